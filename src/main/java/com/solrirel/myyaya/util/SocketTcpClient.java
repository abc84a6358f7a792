/*
 * Keeps one shared TCP connection to the server and turns its messages into stored settings.
 * startClient opens the socket on a background thread and logs in with loginSocket, which also
 * starts a heartbeat every 60 seconds. It then reads frames ended by '\r' and hands each one to
 * dealResponse. dealResponse parses the JSON, clears the saved login when the server rejects it,
 * stores state and location fields through CarSet and notifies the current handler. The static
 * socket is the shared state: the reader's finally block sets it to null, which stops that
 * connection's heartbeat and lets the next startClient call connect again.
 */
package com.solrirel.myyaya.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.solrirel.myyaya.activity.IndexActivity;
import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.activity.socket.CallbackSender;
import com.solrirel.myyaya.entity.AirStatus;
import com.solrirel.myyaya.entity.VhlBaseState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketTcpClient {
    /**
     * The single shared connection, non-null while a reader thread owns it; sendTcpMessage, heart
     * and disconnect act on whatever it holds at that moment.
     */
    public static Socket socket;
    // 连接在登录时建立并一直保留，推送交给最后一次启动连接的页面
    private static Context pushContext;
    /**
     * Both push targets are read again for each frame, so swapping them takes effect from the next
     * complete message without reconnecting.
     */
    private static Handler pushHandler;

    /**
     * Does nothing for a null or empty address. Only the part before the first ':' is used as the
     * host, so an address stored as host:9000 still connects on the port argument. When a socket
     * already exists, only the push targets change and no second connection is made.
     */
    public static void startClient(final Context context, String addrOfSub, final int port, final Handler handler) {
        if (null == addrOfSub || TextUtils.isEmpty(addrOfSub)) {//ip
            return;
        }
        pushContext = context;
        pushHandler = handler;
        final String finalAddress = addrOfSub.split(":")[0];
        if (socket == null) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i("socketTcp", "启动客户端");
                        // The blocking connect runs here, off the caller's thread; a failure lands
                        // in the catch and then the finally block below.
                        socket = new Socket(finalAddress, port);// 连接服务器端
                        Log.i("socketTcp", "客户端连接成功");

                        // The login is sent before the read loop starts, so its reply is picked up
                        // by the same loop.
                        loginSocket(context,handler);

                        if (null != socket && socket.isConnected() && socket.getOutputStream() != null) {
                            PrintWriter out = new PrintWriter(socket.getOutputStream()); // 输出
                            InputStream is = socket.getInputStream();
                            byte[] data = new byte[1024];
                            // 每条消息以\r结束，可能分几次读到，一次也可能读到几条
                            ByteArrayOutputStream message = new ByteArrayOutputStream();
                            if (null != is && socket != null && socket.isConnected()) {
                                int len;
                                // The read blocks until data arrives; it returns -1 when the
                                // server closes the stream, and it throws when disconnect closes
                                // the socket.
                                while ((len = is.read(data)) != -1) {
                                    // 再读取,阻塞直到异常或读取到输出
                                    for (int i = 0; i < len; i++) {
                                        // Bytes accumulate until a '\r', which is dropped, and
                                        // message is then emptied for the next frame. Reads of
                                        // A\rB followed by C\r dispatch A and then BC. Bytes after
                                        // the last '\r' wait for the next read and are lost if the
                                        // stream ends.
                                        if (data[i] != '\r') {
                                            message.write(data[i]);
                                            continue;
                                        }
                                        // Each frame is decoded with the platform charset only
                                        // after all its bytes are collected, so a multi-byte
                                        // character split across two reads stays whole.
                                        String buffer = new String(message.toByteArray());
                                        message.reset();
                                        // dealResponse runs on this reader thread; only its
                                        // handler notification is moved to the UI thread.
                                        dealResponse(pushContext, buffer, pushHandler);
                                        Log.i("socketTcp", "收到服务器的数据---------------------------------------------:" + buffer);
                                    }
                                }
                                Log.i("socketTcp", "客户端断开连接");
                            }
                            out.close();
                            if (null != is) {
                                is.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("socketTcp", "客户端无法连接服务器");
                    } finally {
                        try {
                            if (socket != null) {
                                socket.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        socket = null;
                    }
                }
            }).start();
        }
    }

    /**
     * Sends the login frame and starts a heartbeat for the current socket. With no connected
     * socket, it calls reConnect instead, which opens one and comes back here from the reader
     * thread.
     */
    public static void loginSocket(Context context, final Handler handler){
        if (socket != null && socket.isConnected()) {
            CallbackSender callbackSender = new CallbackSender();
            callbackSender.setCmd(769);
            callbackSender.setAppName("丫丫车联网");
            // Password and id come from stored settings, defaulting to "" and 0 when absent.
            callbackSender.setPassword(CarSet.get(context,"psd",""));
            callbackSender.setPlatform("Android");
            callbackSender.setId(CarSet.get(context,"id",0));
            Gson gson = new Gson();
            // Gson serializes the sender object, and '\r' ends the frame, the same terminator the
            // reader splits incoming frames on.
            String sendData = gson.toJson(callbackSender) + "\r";
            sendTcpMessage(sendData);

            final Socket loggedIn = socket; // 连接重建后，旧连接的心跳随之结束
            // The loop sleeps before each heartbeat, so the first one goes out a minute after
            // login. Once the reader clears or replaces socket, the check fails after the next
            // wake-up and the thread ends. A heartbeat attempted in between is dropped by the null
            // check in sendTcpMessage.
            new Thread(() -> { while (socket == loggedIn && loggedIn.isConnected()) {
                try {
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                heart();
            } }).start();
        }else{
            reConnect(context,handler);
        }
    }

    /**
     *  解析接收道的socket模块
     */
    public static void dealResponse(final Context context, String s, final Handler handler) {
        // Empty frames, such as those from consecutive '\r' bytes, are ignored. A frame that is
        // not valid JSON, or a field of the wrong type read with a get method, ends processing
        // with a logged JSONException, and anything already stored is kept.
        if (!TextUtils.isEmpty(s)) {
            Log.v("socketTopClient", "socket resp =>" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                int cmd = 0;// 本次请求的类型
                int subCmd = 0;// 下级命令
                int result = 0;//结果返回

                // Missing Cmd, SubCmd or Result keys leave 0, so a frame without Cmd is handled as
                // command 0; the casts expect integer values.
                if (jsonObject.has("Cmd")) {
                    cmd = (int) jsonObject.get("Cmd");
                }
                if (jsonObject.has("SubCmd")) {
                    subCmd = (int) jsonObject.get("SubCmd");
                }
                if (jsonObject.has("Result")) {
                    result = (int) jsonObject.get("Result");
                }

                // For SubCmd 0 and 769, a Result other than 1 clears the stored id, password,
                // isNeedPasswore and zd_sim, calls MainActivity.stopTimer and returns to
                // IndexActivity. Other SubCmd values and successful results change nothing.
                // Context must be an Activity here, since it is finished.
                if (cmd == 768) {//socket注册
                    switch (subCmd) {
                        case 0://登录
                            if (result != 1) {// 登录失败，清除登录信息并返回首页
                                CarSet.set(context, "id", 0);
                                CarSet.set(context, "psd", "");
                                CarSet.set(context, "isNeedPasswore", false);
                                CarSet.set(context, "zd_sim", "");
                                MainActivity.stopTimer();
                                Intent intent = new Intent(context, IndexActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 去除在IndexActivity之上的所有Activity
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                            break;
                        case 769:// 应用注册
                            if (result != 1) {// 注册失败，清除登录信息并返回首页
                                CarSet.set(context, "id", 0);
                                CarSet.set(context, "psd", "");
                                CarSet.set(context, "isNeedPasswore", false);
                                CarSet.set(context, "zd_sim", "");
                                MainActivity.stopTimer();
                                Intent intent = new Intent(context, IndexActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 去除在IndexActivity之上的所有Activity
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                            break;
                    }
                }

                // Command 0 frames carry state updates, and their VhlBaseState and Location parts
                // are each optional and handled independently.
                if (cmd == 0) {
                    if (jsonObject.has("VhlBaseState")) {
                        // The raw VhlBaseState text is stored under vhlBaseState and also passed
                        // to VhlBaseState.cache.
                        String vbsJson = jsonObject.optString("VhlBaseState", "{}");
                        CarSet.set(context, "vhlBaseState", vbsJson);
                        VhlBaseState.cache(context, vbsJson);
                    }
                    if (jsonObject.has("Location")) {
                        JSONObject jsObjLocation = jsonObject.getJSONObject("Location");

                        if (jsObjLocation.has("id")) {
                            CarSet.set(context, "id", jsObjLocation.getInt("id"));
                        }

                        String nowTime = "";
                        // lasthbdt arrives as yyyy-MM-dd HH:mm:ss text. It is parsed to a long,
                        // passed through DateUtil.getCurrentTimeZoneUnixTimeFormBJTime and stored
                        // as the resulting long.
                        if (jsObjLocation.has("lasthbdt")) {
                            long lasthbdtLong = TimeHelp.FormatToLong(jsObjLocation.getString("lasthbdt"), "yyyy-MM-dd HH:mm:ss");//字符串时间转long类型
                            long lasthbdtLocal = DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(lasthbdtLong);
                            nowTime = DateUtil.formatUnixTime(lasthbdtLocal, "yyyy-MM-dd HH:mm:ss");//转为当前时区的时间再转为long存入
                            CarSet.set(context, "lasthbdt", lasthbdtLocal);
                        }

                        // A Location with gpsdt stores the whole Location JSON under location and
                        // the raw gpsdt text under gpsdtUnix. After the same time conversion, it
                        // also stores a minute-precision text under gpsdt and the long under
                        // gpsdtlong.
                        if (jsObjLocation.has("gpsdt")) {
                            CarSet.set(context, "location", jsObjLocation.toString());

                            String gpsdtString = jsObjLocation.getString("gpsdt");
                            CarSet.set(context, "gpsdtUnix", gpsdtString);
                            long dtOfYayaLong = TimeHelp.FormatToLong(gpsdtString, "yyyy-MM-dd HH:mm");//字符串时间转long类型
                            long gpsdtLocal = DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(dtOfYayaLong);//转为当前时区的时间再转为long存入
                            String gpsdtText = DateUtil.formatUnixTime(gpsdtLocal, "yyyy-MM-dd HH:mm");
                            CarSet.set(context, "gpsdt", gpsdtText);//年月日时分
                            CarSet.set(context, "gpsdtlong", gpsdtLocal);
                        }

                        if (jsObjLocation.has("valid")) {
                            CarSet.set(context, "valid", jsObjLocation.getString("valid"));
                        }

                        if (jsObjLocation.has("address")) {
                            CarSet.set(context, "address", jsObjLocation.getString("address"));
                        }

                        //状态值
                        if (jsObjLocation.has("astate")) {
                            // Each remaining field is copied under its own key only when present,
                            // using the typed getter chosen for that field. A value of another
                            // type throws JSONException, which skips the rest of the fields and
                            // the handler notice.
                            CarSet.set(context, "astate", jsObjLocation.getInt("astate"));
                        }
                        if (jsObjLocation.has("bv")) {
                            CarSet.set(context, "bv", jsObjLocation.getDouble("bv"));
                        }
                        if (jsObjLocation.has("ist")) {
                            CarSet.set(context, "ist", jsObjLocation.getDouble("ist"));
                        }
                        if (jsObjLocation.has("spd")) {
                            CarSet.set(context, "spd", jsObjLocation.getInt("spd"));
                        }
                        if (jsObjLocation.has("dire")) {
                            CarSet.set(context, "dire", jsObjLocation.getInt("dire"));
                        }
                        if (jsObjLocation.has("lng")) {
                            CarSet.set(context, "lng", jsObjLocation.getDouble("lng"));
                        }
                        if (jsObjLocation.has("lat")) {
                            CarSet.set(context, "lat", jsObjLocation.getDouble("lat"));
                        }
                        if (jsObjLocation.has("acc")) {
                            CarSet.set(context, "acc", jsObjLocation.getBoolean("acc"));
                        }
                        if (jsObjLocation.has("hr")) {
                            CarSet.set(context, "hr", jsObjLocation.getBoolean("hr"));
                        }
                        if (jsObjLocation.has("copsa")) {
                            CarSet.set(context, "copsa", jsObjLocation.getBoolean("copsa"));
                        }
                        if (jsObjLocation.has("ata")) {
                            CarSet.set(context, "ata", jsObjLocation.getBoolean("ata"));
                        }
                        if (jsObjLocation.has("osa")) {
                            CarSet.set(context, "osa", jsObjLocation.getBoolean("osa"));
                        }
                        if (jsObjLocation.has("cla")) {
                            CarSet.set(context, "cla", jsObjLocation.getBoolean("cla"));
                        }
                        if (jsObjLocation.has("toosa")) {
                            CarSet.set(context, "toosa", jsObjLocation.getBoolean("toosa"));
                        }
                        if (jsObjLocation.has("vba")) {
                            CarSet.set(context, "vba", jsObjLocation.getBoolean("vba"));
                        }
                        if (jsObjLocation.has("dpa")) {
                            CarSet.set(context, "dpa", jsObjLocation.getBoolean("dpa"));
                        }

                        // After storing, the handler gets what = 100001 on the UI thread;
                        // handleMessage is called directly inside runOnUiThread rather than queued
                        // with sendMessage. This requires context to be an Activity whenever a
                        // handler is given.
                        final Message msg = new Message();
                        msg.what = 100001;
                        if (handler != null) {
                            Activity activity = (Activity) context;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.handleMessage(msg);
                                }
                            });
                        }
                    }
                }
                // AirStatus is checked for every command value and passed as text to
                // AirStatus.applyIfNewer.
                if (jsonObject.has("AirStatus")) {
                    AirStatus.applyIfNewer(context, String.valueOf(jsonObject.get("AirStatus")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reconnects to the stored addrofsub host on the fixed port 20226. It does nothing if the
     * stored address is empty or a socket object still exists.
     */
    public static void reConnect(Context context,Handler handler) {
        startClient(context, CarSet.get(context, "addrofsub", ""), 20226, handler);
    }

    /**
     * Heartbeat frame: command 0 with no other fields, ended by '\r'.
     */
    public static void heart() {
        sendTcpMessage("{\"Cmd\":0}\r");
    }


    /**
     * Drops msg silently when no connected socket exists, and callers must include the '\r'
     * terminator themselves. Each send writes the platform-charset bytes of msg on a new thread,
     * so sends issued close together are not ordered relative to each other. I/O errors are only
     * logged.
     */
    public static void sendTcpMessage(final String msg) {
        if (socket != null && socket.isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != socket && socket.isConnected() && socket.getOutputStream() != null) {
                            socket.getOutputStream().write(msg.getBytes());
                            socket.getOutputStream().flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Closing the socket makes the reader thread's blocked read throw, and its finally block then
     * clears socket, which also ends the heartbeat; the field itself is not cleared here.
     */
    public static void disconnect() {
        if (socket != null && socket.isConnected()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
