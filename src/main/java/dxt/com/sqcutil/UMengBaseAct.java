/*
 * Activity base that makes two static calls, passing itself, after each onPause and onResume.
 */
package dxt.com.sqcutil;

import android.app.Activity;

public class UMengBaseAct extends Activity {

	@Override
	protected void onPause() {
		super.onPause();
		com.lotuseed.android.df.j.c(this);
		com.umeng.a.a_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.lotuseed.android.df.j.b(this);
		com.umeng.a.a_2.b(this);
	}
}
