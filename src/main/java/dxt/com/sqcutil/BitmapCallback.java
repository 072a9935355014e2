/*
 * Callback that receives a loaded icon bitmap, or null, with its URL.
 */
package dxt.com.sqcutil;

import android.graphics.Bitmap;

public abstract interface BitmapCallback
{
  public abstract void onBitmapLoaded(Bitmap bitmap, String url);
}
