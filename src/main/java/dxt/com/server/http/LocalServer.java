package dxt.com.server.http;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;

/** Small HTTP server; subclasses answer requests in serve(HttpSession). A null hostname binds every interface. */
public class LocalServer extends NanoHTTPD {

	public LocalServer(String hostname, int port) {
		super(hostname, port);
	}

	@Override
	public final Response serve(IHTTPSession session) {
		// Every request goes through serve(HttpSession); this method is final so subclasses cannot
		// skip the wrapper.
		return serve(new HttpSession(session)).response;
	}

	/** Fallback for requests nobody answers. */
	public HttpResponse serve(HttpSession session) {
		return new HttpResponse(HttpStatus.NOT_FOUND, MIME_PLAINTEXT, null, new ByteArrayInputStream("Not Found".getBytes()));
	}
}
