package dxt.com.server.http;

import fi.iki.elonen.NanoHTTPD;

/** One request as the local server's handlers see it. */
public final class HttpSession {

	private final NanoHTTPD.IHTTPSession session;

	HttpSession(NanoHTTPD.IHTTPSession session) {
		this.session = session;
	}

	/** GET, POST, or null for any other method. */
	public HttpMethod getMethod() {
		NanoHTTPD.Method method = session.getMethod();
		// HEAD, PUT and every other method map to null, so callers must check for it.
		return method == NanoHTTPD.Method.GET ? HttpMethod.GET : method == NanoHTTPD.Method.POST ? HttpMethod.POST : null;
	}

	/** The request text after "/?", still percent-encoded; "" when there is none. */
	public String getUri() {
		String query = session.getQueryParameterString();
		return query == null ? "" : query;
	}
}
