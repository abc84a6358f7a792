/*
 * Posts a JSON body to the remote service at a fixed base path with the method name appended. The
 * body starts with the Id and Password fields, followed by the caller's name/value pairs.
 * receiveData sends that JSON as the raw request body and returns the response text. receiveData2
 * wraps the same JSON in a jsonString form field and only prints the decoded reply. Both run the
 * request synchronously and wrap any failure in a RuntimeException, so they belong off the main
 * thread.
 */
package com.solrirel.myyaya.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public class SendService {

    public static Context context;

    /**
     * Returns "" for a null stream, which is what receiveData passes on a non-200 reply. Bytes are
     * read in 1024-byte blocks and each block is decoded with the platform charset; an IOException
     * keeps whatever was appended before it.
     */
    public static String streamToString(InputStream is) {
        if (is == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        byte buffer[] = new byte[1024];
        try {
            for (int i = -1; (i = is.read(buffer)) != -1;) {
                sb.append(new String(buffer, 0, i));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Blocks until the reply arrives and returns its body text only for status 200; other statuses
     * give "". Params are copied after Id and Password, so a pair named Id replaces that field,
     * and every value is stored as a string. A null params list throws inside the try and surfaces
     * as a RuntimeException.
     */
    public static String receiveData(String sMethodsName, List<NameValuePair> params) {
        String url = "http://api.service.example:8080/wsdl/IMyYaya/" + sMethodsName;
        HttpPost httpPost = new HttpPost(url);
        try {
            new URL(url);
            JSONObject json = new JSONObject();
            json.put("Id", 68330328);
            json.put("Password", "PASSWORD_PLACEHOLDER");
            for (NameValuePair param : params) {
                json.put(param.getName(), param.getValue());
            }
            StringEntity se = new StringEntity(json.toString());
            se.setContentType("application/json");
            httpPost.setEntity(se);// json传递

            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httpPost);
            // 判断是否正确执行post请求
            InputStream is = null;
            // A non-200 status leaves is null, which streamToString turns into an empty result.
            if (response.getStatusLine().getStatusCode() == 200) {

                try {
                    is = response.getEntity().getContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return streamToString(is);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Builds the same JSON as receiveData but URL-encodes it into one form parameter named
     * jsonString. The reply, decoded by readInputStream, is only written to standard output, and
     * nothing is returned to the caller.
     */
    public static void receiveData2(String sMethodsName, List<NameValuePair> params) {
        HttpClient httpClient = new DefaultHttpClient();
        String url = "http://api.service.example:8080/wsdl/IMyYaya/" + sMethodsName;
        HttpPost httpPost = new HttpPost(url);
        try {
            HttpPost httpRequest = new HttpPost(url);

            //设置参数
            BasicHttpParams httpParams = new BasicHttpParams();

            List<NameValuePair> httpparams = new ArrayList<>();
            JSONObject json = new JSONObject();
            json.put("Id", 68330328);
            json.put("Password", "PASSWORD_PLACEHOLDER");
            for (NameValuePair param : params) {
                json.put(param.getName(), param.getValue());
            }
            String jsonstr = json.toString();
            httpparams.add(new BasicNameValuePair("jsonString", jsonstr));

            httpRequest.setEntity(new UrlEncodedFormEntity(httpparams));

            httpRequest.setParams(httpParams);

            // 发送请求
            //取得HTTP response
            HttpResponse httpResponse = httpClient.execute(httpRequest);

            //若状态码为200(HTTP OK)，则读取返回数据
            StatusLine status = httpResponse.getStatusLine();

            // A missing status line is handled the same as a failed request.
            if (status != null && status.getStatusCode() == 200) // 判断响应码是否约定的一样
            {
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    System.out.println("服务器处理返回结果：" + readInputStream(entity.getContent()));
                } else {
                    System.out.println("没有返回相关数据");
                }

            } else {
                System.out.println("发送失败，可能服务器忙，请稍后再试");
            }

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * 输入流转成字符串
     */
    private static String readInputStream(InputStream inputStream) throws IOException {
        // Returns null for a null stream. Otherwise it reads to the end, closes the stream, builds
        // a string with the platform charset and then URL-decodes it as UTF-8. As a result, %XX
        // sequences in the reply come back as characters and plus signs as spaces.
        if (inputStream == null) return null;

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;

        while((len = inputStream.read(buffer)) != -1){
            output.write(buffer, 0 , len);
        }
        inputStream.close();
        return URLDecoder.decode(new String(output.toByteArray()),"utf-8");
    }

}
