/*
 * Stand-in replacement for ksoap2's SoapEnvelope (org.ksoap2 is served by no registry here).
 * Written from this app's callers only: it holds the SOAP version and the body going out (bodyOut)
 * and the body that came back (bodyIn, a SoapObject or a SoapFault). It is not the real library.
 */
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1 */
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
