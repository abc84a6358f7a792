/*
 * Stand-in replacement for ksoap2's HttpResponseException (org.ksoap2 is served by no registry here).
 * Thrown by HttpTransportSE.call when the service answers with an HTTP status that carries
 * no SOAP reply. It is not the real library.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public HttpResponseException(String detailMessage, int statusCode) {
		super(detailMessage);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
