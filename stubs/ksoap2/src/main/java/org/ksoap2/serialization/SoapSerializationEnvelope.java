/*
 * Stand-in replacement for ksoap2's SoapSerializationEnvelope (org.ksoap2 is served by no registry here).
 * Written from this app's callers only. It writes the SOAP 1.1 request envelope around the
 * SoapObject given to setOutputSoapObject (with dotNet the method element takes the service
 * namespace as its default namespace), and reads the reply: the first child of Body becomes
 * bodyIn, a SoapObject whose properties are its child elements (text children as String,
 * nested elements as SoapObject), or a SoapFault. It is not the real library.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the reply's body element, or null when it has none; a Fault is thrown. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		if (body == null || body.getPropertyCount() == 0) {
			return null;
		}
		return body.getProperty(0);
	}

	/** The request envelope as XML text. */
	public String write() {
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header /><v:Body>");
		SoapObject so = (SoapObject) bodyOut;
		String tag = dotNet ? so.getName() : "n0:" + so.getName();
		sb.append('<').append(tag);
		if (dotNet) {
			sb.append(" xmlns=\"").append(escape(so.getNamespace())).append("\" id=\"o0\" c:root=\"1\">");
		} else {
			sb.append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"").append(escape(so.getNamespace())).append("\">");
		}
		for (int i = 0; i < so.getPropertyCount(); i++) {
			String name = so.getPropertyName(i);
			Object value = so.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:null=\"true\" />");
			} else {
				sb.append('<').append(name).append(" i:type=\"d:").append(xsdType(value)).append("\">")
						.append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
		sb.append("</").append(tag).append('>');
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Reads a reply envelope; sets bodyIn. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if ("Header".equals(parser.getName())) {
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		bodyIn = null;
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		SoapObject body = readObject(parser);
		if (ENV.equals(body.getNamespace()) && "Fault".equals(body.getName())) {
			bodyIn = new SoapFault(text(body, "faultcode"), text(body, "faultstring"), text(body, "faultactor"));
		} else {
			bodyIn = body;
		}
	}

	private SoapObject readObject(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				object.addProperty(parser.getName(), readValue(parser));
			}
		}
		return object;
	}

	private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		String nil = parser.getAttributeValue(XSI, "nil");
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				object.addProperty(parser.getName(), readValue(parser));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (object != null) {
			return object;
		}
		if ("true".equals(nil)) {
			return null;
		}
		return text.toString();
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG) {
				depth++;
			} else if (type == XmlPullParser.END_TAG) {
				depth--;
			}
		}
	}

	private static String text(SoapObject object, String name) {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			if (name.equals(object.getPropertyName(i))) {
				Object value = object.getProperty(i);
				return value == null ? null : value.toString();
			}
		}
		return null;
	}

	private static String xsdType(Object value) {
		if (value instanceof Integer) {
			return "int";
		} else if (value instanceof Long) {
			return "long";
		} else if (value instanceof Boolean) {
			return "boolean";
		} else if (value instanceof Double) {
			return "double";
		}
		return "string";
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
