// Stand-in for the UMeng analytics SDK (obfuscated class): onPause a(..), onResume b(..).
// The SDK can't be had; this one only logs the calls.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public final class a_2 {
	private static final String TAG = "UMeng";

	public static void a(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void b(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}
}
