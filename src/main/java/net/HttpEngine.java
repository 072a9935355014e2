/*
 * Runs blocking GET and POST requests through one shared Apache HttpClient and turns every outcome
 * into a byte array or null. The client is built from EngineConfig.create() when the class loads,
 * and replaced when init is called with another config; both go through build. executeGet and
 * executePost both end in execute, which treats any status but 200, and any exception, as null.
 */
package net;

import android.content.Context;

import dxt.com.engine.config.EngineConfig;
import dxt.main.Logger;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * The app's HTTP client; requests give the response body, or null on failure.
 */
public final class HttpEngine {
	private static final HttpEngine instance = new HttpEngine();
	/**
	 * volatile, so a client swapped in by init on one thread is seen by requests on other threads.
	 */
	private static volatile CloseableHttpClient client = build(EngineConfig.create());

	public static HttpEngine getInstance() {
		return instance;
	}

	public void init(EngineConfig config, Context context) {
		client = build(config);
	}

	/** Plain http only: the store speaks http, and the platform's own old org.apache.http.conn.ssl clashes. */
	private static CloseableHttpClient build(EngineConfig config) {
		// Only the http scheme is registered, so an https URL fails in execute and gives null;
		// each host gets at most 10 pooled connections.
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		connections.setDefaultMaxPerRoute(10);
		return HttpClients.custom().setUserAgent(config.userAgent).setConnectionManager(connections)
				.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(config.connectTimeout)
						.setSocketTimeout(config.socketTimeout).build()).build();
	}

	public static byte[] executeGet(HttpGet httpGet) {
		return execute(httpGet);
	}

	/** Posts the params (NameValuePairs) as a form. */
	public static byte[] executePost(HttpPost httpPost, List params) {
		// If the form cannot be encoded, the error is logged and null is returned without sending
		// anything.
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (Exception e) {
			Logger.logError("HttpEngine", "executePost", e);
			return null;
		}
		return execute(httpPost);
	}

	private static byte[] execute(HttpRequestBase request) {
		try {
			HttpResponse response = client.execute(request);
			try {
				// A 404 or a 500, for example, logs the status line and yields null, the same as a
				// network error.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					Logger.logErrorMessage("HttpEngine", request.getURI() + " -> " + response.getStatusLine());
					return null;
				}
				return EntityUtils.toByteArray(response.getEntity());
			} finally {
				// Runs after the body is read and on the non-200 return, consuming the entity so
				// its connection goes back to the pool.
				EntityUtils.consumeQuietly(response.getEntity());
			}
		} catch (Exception e) {
			Logger.logError("HttpEngine", "execute " + request.getURI(), e);
			return null;
		}
	}
}
