/*
 * Response statuses available to server handlers, each wrapping the matching NanoHTTPD status that
 * is passed to the response.
 */
package dxt.com.server.http;

import fi.iki.elonen.NanoHTTPD;

public enum HttpStatus {
	OK(NanoHTTPD.Response.Status.OK),
	NOT_FOUND(NanoHTTPD.Response.Status.NOT_FOUND);

	final NanoHTTPD.Response.Status status;

	HttpStatus(NanoHTTPD.Response.Status status) {
		this.status = status;
	}
}
