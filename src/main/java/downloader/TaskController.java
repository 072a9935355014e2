/*
 * Runs each download as a Transfer submitted to the shared ThreadPool and keeps live transfers in
 * a list, so starting or changing a task first stops any older transfer of it. A Transfer opens an
 * HTTP GET, writes the body into the file from the resume offset, saves the cfg about every 500 ms
 * and ends by reporting finish or failure to DownloadModel. Its own monitor guards stopped and
 * each file write, so a stop from another thread never falls between a write and its byte count
 * update.
 */
package downloader;

import app.threadpool.PoolTask;
import app.threadpool.ThreadPool;

import downloader.data.DownloadInfo;

import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.main.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Moves the bytes of each download over HTTP on the ThreadPool's threads. A transfer resumes with a
 * Range request from the byte count kept in the ".cfg" file beside the download.
 */
public final class TaskController {
	/**
	 * Error kinds for notifyDownloadError: ERROR_FILE only when run lets a FileNotFoundException
	 * escape, ERROR_NETWORK for every other failure.
	 */
	public static final int ERROR_NETWORK = 1;
	public static final int ERROR_FILE = 2;

	private static final TaskController instance = new TaskController();
	private final List<Transfer> transfers = new ArrayList<Transfer>();

	public static TaskController getInstance() {
		return instance;
	}

	/**
	 * The caller is about to change the task (delete, restart, pause): its running transfer, or one
	 * of the same resource, stops, and writes nothing after this returns.
	 */
	public void syncTask(DownloadInfo task) {
		synchronized (transfers) {
			for (Iterator<Transfer> it = transfers.iterator(); it.hasNext();) {
				Transfer t = it.next();
				// Matches the same DownloadInfo object or any task sharing its non-null
				// resourceId, so a second record of one resource also stops the first.
				if (t.task == task || (task.resourceId != null && task.resourceId.equals(t.task.resourceId))) {
					// stop takes the transfer's lock, so it waits for any write in progress;
					// afterwards running() is false and the loop returns before its next write.
					t.stop();
					it.remove();
				}
			}
		}
	}

	/** Starts the transfer: from byte 0 when task.redownload is set, else where it stopped. */
	public void startTask(DownloadInfo task) {
		syncTask(task);
		Transfer t = new Transfer(task);
		synchronized (transfers) {
			transfers.add(t);
		}
		if (!ThreadPool.getInstance().submit(t)) {
			t.fail(ERROR_NETWORK, null);
		}
	}

	private void forget(Transfer t) {
		synchronized (transfers) {
			transfers.remove(t);
		}
	}

	private final class Transfer implements PoolTask {
		final DownloadInfo task;
		private final File file;
		private final File cfg;
		private boolean stopped;
		private long runStart;

		Transfer(DownloadInfo task) {
			this.task = task;
			file = new File(task.destination + task.fileName);
			cfg = new File(file.getPath() + ".cfg");
		}

		@Override
		public String getDescription() {
			return "download " + task.name + " " + task.url;
		}

		@Override
		public void cancel(String reason) {
			fail(ERROR_NETWORK, new IOException(reason));
		}

		/** Records where the transfer stopped; returns false when it had stopped already. */
		synchronized boolean stop() {
			if (stopped) {
				return false;
			}
			stopped = true;
			task.stopTime = System.currentTimeMillis();
			if (runStart > 0) {
				// stopMillis accumulates active time over runs: runStart 10,000 and stop at 13,500
				// add 3,500 ms.
				task.stopMillis += task.stopTime - runStart;
			}
			saveCfg();
			return true;
		}

		/** Pauses the task and reports the error, unless the transfer was stopped already. */
		void fail(int errorType, Exception e) {
			synchronized (this) {
				if (!stop()) {
					return;
				}
				task.state = 3;
				task.rate = 0;
			}
			Logger.logError("TaskController", "download failed: " + getDescription(), e);
			forget(this);
			DownloadModel.notifyDownloadError(task, errorType);
		}

		private boolean running() {
			// Any state other than 0 or 2, or a stop, ends the loop at its next check.
			return !stopped && (task.state == 0 || task.state == 2);
		}

		private void saveCfg() {
			Properties p = new Properties();
			p.setProperty("url", String.valueOf(task.url));
			p.setProperty("currentBytes", String.valueOf(task.currentBytes));
			p.setProperty("totalBytes", String.valueOf(task.totalBytes));
			try (FileOutputStream out = new FileOutputStream(cfg)) {
				p.store(out, null);
			} catch (IOException e) {
				Logger.logError("TaskController", "saveCfg " + cfg, e);
			}
		}

		/** The bytes already in the file, as the .cfg records them for the same url. */
		private long resumeOffset() {
			Properties p = new Properties();
			try (FileInputStream in = new FileInputStream(cfg)) {
				p.load(in);
				long bytes = Long.parseLong(p.getProperty("currentBytes", "0"));
				// Resume only if the cfg url matches and the file is at least that long: cfg 5,000
				// with a 4,000-byte file gives 0, as does any read error.
				return String.valueOf(task.url).equals(p.getProperty("url")) && file.length() >= bytes ? bytes : 0;
			} catch (Exception e) {
				return 0;
			}
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				synchronized (this) {
					runStart = System.currentTimeMillis();
				}
				long offset = task.redownload ? 0 : resumeOffset();
				file.getParentFile().mkdirs();
				conn = (HttpURLConnection) new URL(task.url).openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				if (offset > 0) {
					conn.setRequestProperty("Range", "bytes=" + offset + "-");
				}
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code + " for " + task.url);
				}
				// A 200 means the server sent the whole body despite Range, so writing restarts at
				// 0.
				if (code == HttpURLConnection.HTTP_OK) {
					offset = 0;
				}
				long length = conn.getContentLengthLong();
				try (InputStream in = conn.getInputStream();
						RandomAccessFile out = new RandomAccessFile(file, "rw")) {
					synchronized (this) {
						if (!running()) {
							stop();
							return;
						}
						// getContentLengthLong is -1 when unknown; otherwise the total is offset
						// plus the remaining length, e.g. 1,000 + 4,000 = 5,000.
						if (length >= 0) {
							task.totalBytes = offset + length;
						}
						task.mimeType = conn.getContentType();
						task.currentBytes = offset;
						task.redownload = false;
						// Truncating to the offset drops bytes beyond it left by an earlier run;
						// after a 200 the file is emptied.
						out.setLength(offset);
						out.seek(offset);
					}
					progress(0);
					byte[] buf = new byte[8192];
					long tick = System.currentTimeMillis();
					long tickBytes = offset;
					int n;
					while ((n = in.read(buf)) > 0) {
						synchronized (this) {
							if (!running()) {
								stop();
								return;
							}
							out.write(buf, 0, n);
							task.currentBytes += n;
						}
						long now = System.currentTimeMillis();
						if (now - tick >= 500) {
							synchronized (this) {
								// Only stopped is checked: stop already wrote the cfg, so a later
								// save is skipped; a state change is caught at the next read.
								if (stopped) {
									return;
								}
								saveCfg();
							}
							progress((task.currentBytes - tickBytes) * 1000.0 / (now - tick));
							tick = now;
							tickBytes = task.currentBytes;
						}
					}
				}
				synchronized (this) {
					if (!running()) {
						stop();
						return;
					}
					// A body shorter than the known total becomes an IOException, so fail keeps
					// the cfg for a later resume.
					if (task.totalBytes > 0 && task.currentBytes < task.totalBytes) {
						throw new IOException("connection closed at " + task.currentBytes + " of " + task.totalBytes);
					}
					// stopped is set directly rather than through stop so no cfg is written; the
					// cfg is deleted below.
					stopped = true;
					long now = System.currentTimeMillis();
					task.stopMillis += now - runStart;
					task.totalBytes = task.currentBytes;
					task.percentage = 100;
					// Math.max keeps a zero duration from dividing by zero: 5,000,000 bytes over
					// 10,000 ms gives 500,000 bytes per second.
					task.averageRate = task.currentBytes * 1000.0 / Math.max(1, task.stopMillis);
					task.finishTime = now;
					task.state = 1;
					cfg.delete();
				}
				DownloadModel.notifyDownloadFinished(task);
			} catch (FileNotFoundException e) {
				// Caught before Exception because FileNotFoundException is an IOException and
				// would otherwise be reported as a network error.
				fail(ERROR_FILE, e);
			} catch (Exception e) {
				fail(ERROR_NETWORK, e);
			} finally {
				// Runs on every exit, including the early returns after a stop, so the ended
				// transfer leaves the list.
				forget(this);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private void progress(double rate) {
			if (rate > 0) {
				task.rate = rate;
			}
			if (task.totalBytes > 0) {
				task.percentage = task.currentBytes * 100.0 / task.totalBytes;
			}
			task.averageRate = task.currentBytes * 1000.0
					/ Math.max(1, task.stopMillis + System.currentTimeMillis() - runStart);
			try {
				DownloadModel.notifyDownloadProgress(task);
			} catch (RuntimeException e) {
				Logger.logError("TaskController", "notifyDownloadProgress", e);
			}
		}
	}
}
