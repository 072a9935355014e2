package dxt.com.server.http;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;

/** A response whose body is sent in full and then closed; a file name makes it an attachment. */
public final class HttpResponse {

	final NanoHTTPD.Response response;

	public HttpResponse(HttpStatus status, String mimeType, String fileName, InputStream body) {
		long length;
		try {
			// available() is taken as the whole body length.
			length = body.available();
		} catch (IOException e) {
			length = -1;
		}
		// When the length cannot be read, the body is sent chunked.
		response = length < 0 ? NanoHTTPD.newChunkedResponse(status.status, mimeType, body)
				: NanoHTTPD.newFixedLengthResponse(status.status, mimeType, body, length);
		if (fileName != null) {
			response.addHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
		}
	}
}
