/*
 * Callback reporting, through one boolean, whether an operation found a result.
 */
package dxt.com.sqcutil;

public interface ResultCallback {
	void onResult(boolean hasResult);
}
