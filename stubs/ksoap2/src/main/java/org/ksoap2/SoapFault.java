/*
 * Stand-in replacement for ksoap2's SoapFault (org.ksoap2 is served by no registry here).
 * A SOAP 1.1 Fault read from a reply body; it is an IOException, so the app's
 * catch (IOException) clauses take it. It is not the real library.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;
	public String faultactor;

	public SoapFault(String faultcode, String faultstring, String faultactor) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
		this.faultactor = faultactor;
	}
}
