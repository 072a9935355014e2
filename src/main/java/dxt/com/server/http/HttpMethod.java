/*
 * The two request methods that server sessions report; HttpSession maps any other method to null.
 */
package dxt.com.server.http;

public enum HttpMethod {
	GET,
	POST
}
