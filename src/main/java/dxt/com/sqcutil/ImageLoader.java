/*
 * Lazily created singleton that returns an icon from the local cache at once. On a cache miss it
 * queues a download on a five-thread pool and returns null, and the callback is told later.
 */
package dxt.com.sqcutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import dxt.main.DxtUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader
{
	private Bitmap bitmap = null;
	private static ImageLoader instance = null;
	private ExecutorService executor;

	private ImageLoader()
	{
		this.executor = Executors.newFixedThreadPool(5);
	}

	public static ImageLoader getInstance()
	{
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public final synchronized Bitmap loadBitmap(Context ctx, String url, BitmapCallback callback)
	{
		if (TextUtils.isEmpty(url)) return null;
		// The Handler binds to the calling thread, so results are posted back to that thread,
		// which must have a Looper.
		Handler handler = new Handler();
		this.bitmap = DxtUtil.loadLocalIcon(ctx, url);
		if (this.bitmap == null) {
			this.executor.submit(new IconLoadTask(this,ctx, url, callback, handler));
			return null;
		}
		return this.bitmap;
	}


}
