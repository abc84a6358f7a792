/*
 * Stand-in replacement for ksoap2's HttpTransportSE (org.ksoap2 is served by no registry here).
 * Written from this app's callers only. call() POSTs the envelope as a SOAP 1.1 request over
 * java.net.HttpURLConnection (Content-Type text/xml;charset=utf-8, SOAPAction header, connect and
 * read timeout 20 s unless given) and parses the reply with an XmlPullParser into envelope.bodyIn.
 * A status other than 200 throws HttpResponseException, except 500 with a body, which is read
 * as a SOAP Fault. It is not the real library.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {

	private final String url;
	private final int timeout;

	public boolean debug;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws HttpResponseException, IOException, XmlPullParserException {
		String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + envelope.write();
		byte[] requestBytes = request.getBytes(StandardCharsets.UTF_8);

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setFixedLengthStreamingMode(requestBytes.length);
			OutputStream os = connection.getOutputStream();
			os.write(requestBytes);
			os.close();

			int status = connection.getResponseCode();
			InputStream is;
			if (status == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
			} else if (status == HttpURLConnection.HTTP_INTERNAL_ERROR && connection.getErrorStream() != null) {
				is = connection.getErrorStream();
			} else {
				throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
			}
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
				is = new GZIPInputStream(is);
			}
			byte[] responseBytes = readAll(is);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new ByteArrayInputStream(responseBytes), null);
			envelope.parse(parser);
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
		} finally {
			is.close();
		}
		return bos.toByteArray();
	}
}
