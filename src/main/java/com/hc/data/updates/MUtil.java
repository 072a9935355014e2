/*
 * Static string helper; join inserts sep only between elements, so start >= end yields an empty
 * string.
 */
package com.hc.data.updates;

public final class MUtil {

	/** Joins arr[start..end) with sep. */
	public static String join(String[] arr, String sep, int start, int end) {
		StringBuilder sb = new StringBuilder();
		for (int i = start; i < end; i++) {
			if (i > start) {
				sb.append(sep);
			}
			sb.append(arr[i]);
		}
		return sb.toString();
	}
}
