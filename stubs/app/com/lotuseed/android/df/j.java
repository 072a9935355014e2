// Stand-in for the Lotuseed analytics SDK (obfuscated class j): onEvent a(..), onResume b(..),
// onPause c(..). The SDK can't be had; this one only logs the events.
package com.lotuseed.android.df;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class j {
	private static final String TAG = "Lotuseed";

	public static void a(String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void a(String eventId, Map<?, ?> values) {
		Log.i(TAG, "event " + eventId + " " + values);
	}

	public static void b(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void c(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}
}
