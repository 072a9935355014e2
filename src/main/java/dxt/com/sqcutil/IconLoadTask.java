/*
 * Background job that makes sure an icon file is cached on disk and then reports back on the
 * handler's thread. run first checks the preferences and the network, downloads the URL to the
 * icon path if the file is absent, and then decodes the local file. With no bitmap it posts
 * CallbackNotifyTask, which passes null to the callback; otherwise the task is posted wrapped in
 * DelayedRefresh. Nothing is posted when the callback is null.
 */
package dxt.com.sqcutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;

import dxt.main.DxtUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class IconLoadTask implements Runnable
{
	private Context context;
	String url;
	BitmapCallback callback;
	private Handler handler;
	Bitmap bitmap;
	final ImageLoader owner;

	public IconLoadTask(ImageLoader owner, Context ctx, String url, BitmapCallback callback, Handler handler)
	{
		this.owner = owner;
		context = ctx;
		this.url = url;
		this.callback = callback;
		this.handler = handler;
	}

	/**
	 * True only when there is an active network that is available and is of wifi type; with no
	 * active network the result is false.
	 */
	private final synchronized boolean isWifiConnected(Context ctx)
	{
		ConnectivityManager connMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if ((info != null) && (info.isAvailable())) {
			return info.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return false;
	}

	/**
	 * Returns true once the icon file exists. Returns false without loading when load_icon is off,
	 * or when load_icon_only_wifi is on and wifi is not the active network. An existing file
	 * counts as cached without any check of its content. A null url or any exception also gives
	 * false.
	 */
	private final synchronized boolean ensureIconCached(Context ctx, String url) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		if ((prefs.getBoolean("load_icon", true)) && ((!(prefs.getBoolean("load_icon_only_wifi", false))) || 
			(isWifiConnected(ctx)))) {
			try
			{
				if (url != null) {
					File f = new File(DxtUtil.getIconFilePath(ctx, url));
					if (f.exists()) {
						return true;
					}
					if (!(f.getParentFile().exists())) {
						f.getParentFile().mkdirs();
					}
					// After a first failure it waits 500 ms and tries exactly once more, returning
					// that second result as is.
					if (!(downloadToFile(url, f))) {
						Thread.sleep(500L);
						return downloadToFile(url, f); 
					}
					return true;
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Streams the URL into the file in 4096-byte chunks. A null stream or a null file falls
	 * through to false. On any exception the partial file is deleted and false is returned.
	 */
	private synchronized boolean downloadToFile(String url, File file)
	{
		{
			InputStream in = null;
			OutputStream out = null;
			BufferedOutputStream bout = null;

			try
			{
				URLConnection conn = new URL(url).openConnection();
				// Both timeouts are 20 seconds, so a stalled server ends the attempt with an
				// exception instead of blocking a pool thread.
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				in = conn.getInputStream();

				if ((in != null) && (file != null)) {
					if (file.exists())
						file.delete();
					// Any old file is deleted first; a failed copy deletes its partial file, so it
					// is never treated as cached.
					file.createNewFile();
					out = new FileOutputStream(file);
					bout = new BufferedOutputStream(out);
					byte[] buffer = new byte[4096];
					while (true) {
						int len = in.read(buffer);
						if (len == -1)
							break;
						bout.write(buffer, 0, len);
					}
					// Closing here flushes the buffer, so a failed flush counts as a failure.
					bout.close();
					return true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				file.delete();
			}
			finally {
				if (in != null) {
					try {
						in.close();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}if (bout != null)
				{
					try {
						bout.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}if (out != null)
					try {
						out.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
			}
		}
		return false;
	}

	@Override
	public final void run()
	{
		try
		{
			if (ensureIconCached(this.context, this.url)) {
				this.bitmap = DxtUtil.loadLocalIcon(this.context, this.url);
			}

			// bitmap stays null when caching or decoding failed, which selects the null-result
			// notification.
			if (this.callback != null)
				if (this.bitmap == null)
					this.handler.post(new CallbackNotifyTask(this));
				else
					this.handler.post(new DelayedRefresh(this));
		}
		catch (Exception e)
		{
			// Exceptions are rethrown unchecked and end this task.
			throw new RuntimeException(e);
		}
	}
}
