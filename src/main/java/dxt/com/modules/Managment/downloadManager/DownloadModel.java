package dxt.com.modules.Managment.downloadManager;

import DPhoneAppStore.com.R;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import dxt.main.DPhoneAppStoreActivity;
import dxt.main.DPhoneAppStoreApplication;
import dxt.main.DxtUtil;
import dxt.main.Logger;
import dxt.com.db.DXTProvider;
import dxt.com.modules.Managment.appManager.ui.AppRenewableList;
import dxt.com.modules.Managment.appManager.ui.ProgressListener;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.com.modules.appDetail.AppDetailActivity;
import dxt.com.modules.appDetail.AppDetailMain;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.modules.homePage.ui.TranslucentDialog;
import dxt.com.sqcutil.ResultCallback;
import downloader.TaskController;
import downloader.data.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DownloadModel {

	
	/**
	 * Handler() binds to the Looper of the thread that first initialises this class, so that
	 * thread must have a Looper; DownloadHandler decides what the messages do.
	 */
	public static Handler handler = new DownloadHandler();
	
	/** The last _id given to a new row. */
	private static long lastId;
	
	
	private static ContentValues toContentValues(DownloadTask info,int p) {
		ContentValues values=new ContentValues();
		values.put("_id", new Long(info.id));
		values.put("name", info.name);
		values.put("filename", info.fileName);
		values.put("Destination", info.destination);
		values.put("url", info.url);
		values.put("percentage", new Double(info.percentage));
		values.put("state", new Integer(info.state));
		values.put("startTime", new Long(info.startTime));
		values.put("finishTime", new Long(info.finishTime));
		values.put("stoptime",new Long(info.stopTime));
		values.put("currentbytes", new Long(info.currentBytes));
		values.put("totalbytes", new Long(info.totalBytes));
		values.put("rate", new Double(info.rate));
		values.put("averagerate", new Double(info.averageRate));
		values.put("imageurl",info.imageUrl);
		// the image blob is only written on insert, not on update
		if (p == 0&&info.image!=null) {
			values.put("imagedata",DxtUtil.bitmapToPng(info.image));
		}
		values.put("packagename",info.packageName);
		values.put("hasoperate",info.hasOperate);
		
		values.put("protocol", new Integer(info.protocol));
		values.put("mimetype", info.mimeType);
		values.put("useragent", info.userAgent);
		values.put("username", info.userName);
		values.put("password", info.password);
		values.put("block", new Integer(info.block));
		values.put("blockinfo", info.blockInfo);
		values.put("resource_id",info.resourceId);
		values.put("stopmillis", new Long(info.stopMillis));
		values.put("previewSize", info.previewSize);
		values.put("iDownload", new Integer(info.iDownload));
		values.put("iInstall", new Integer(info.iInstall));
		values.put("iOpen", new Integer(info.iOpen));
		values.put("isAutoInstall", new Boolean(info.isAutoInstall));
		values.put("mDownloadType", new Integer(info.downloadType));
		values.put("mVersionCode", info.versionCode);
		values.put("crc", info.crc);
		values.put("flag", info.flag);
		Log.e("DownloadModel", "DownloadInfo2ContentValues mName: "+info.name);
		Log.e("DownloadModel", "DownloadInfo2ContentValues mFileName: "+info.fileName);
		Log.e("DownloadModel", "DownloadInfo2ContentValues mDestination: "+info.destination);
		Logger.logDebug("[db]", "Successful to DownloadInfo2ContentValues "+info.name);
		return values;
	}

	/**
	 * Latest unfinished download task for the given package name.
	 */
	public static synchronized DownloadTask getActiveDownloadInfo(
			Context context, String packageName) {
		// Newest start time comes first, so the single row read below is the most recent task.
		// State is passed as the string "1" because selection arguments are strings.
		String orderBy = " startTime desc";
		String selection = " state!=? and packagename=?";
		String[] selectionArgs = new String[] { "1", packageName };
		Cursor c = null;
		try {
			c = context.getContentResolver().query(DXTProvider.CONTENT_URI, null,
					selection, selectionArgs, orderBy);

			// Only the first row is mapped. No match, or a failing query, gives null, and the
			// finally block closes any cursor that was opened.
			if (c != null&&c.moveToNext()) {
				return toDownloadInfo(c);
			}

		} catch (Exception e) {
			Logger.logError("DownloadModel", "getDownloadInfo Exception", e);
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return null;
	}

	/**
	 * Latest download task of any state for the given package name.
	 */
	public static synchronized DownloadTask getDownloadInfo(
			Context context, String packageName) {
		// Works like getActiveDownloadInfo without the state filter, so a finished task in state 1
		// can be returned.
		Cursor c = null;
		try {
			c = context.getContentResolver().query(DXTProvider.CONTENT_URI, null,
					" packagename=?", new String[] { packageName }, " startTime desc");

			if (c != null&&c.moveToNext()) {
				return toDownloadInfo(c);
			}

		} catch (Exception e) {
			Logger.logError("DownloadModel", "getDownloadInfo Exception", e);
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return null;
	}
	
	/**
	 * Looks only at the in-memory downloading list, not the database, and returns the object the
	 * list holds, so callers change the list entry itself. A null or empty resource_id, or a list
	 * that does not exist yet, gives null.
	 */
	public static DownloadTask getDownloadingInfo(String resource_id){
		if(TextUtils.isEmpty(resource_id) || (DownloadingList.taskList == null)){
			return null;
		}
		
		int size = DownloadingList.taskList.size();
		for(int i = 0;i<size;i++){
			DownloadTask task = DownloadingList.taskList.get(i);
			if (resource_id.equals(task.resourceId)) {
				return task;
			}
		}
		
		return null;
	}

	/**
	 * Returns every row not in state 1, newest start first, or null when the provider gives no
	 * cursor or the query throws. An empty table gives an empty list.
	 */
	public static synchronized List<DownloadTask> getDownloadingList(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(DXTProvider.CONTENT_URI, null,
					" state!=1", null, " startTime desc");
			return toDownloadInfoList(c);

		} catch (Exception e) {
			Logger.logError("DownloadModel", "getDownloadingList Exception", e);
			e.printStackTrace();
		} finally {

			if (c != null) {
				c.close();
			}

		}
		return null;
	}

	/**
	 * Reads every remaining row into a new list and closes the cursor itself. If a row fails to
	 * map, the rows read so far are returned instead of null.
	 */
	private static List toDownloadInfoList(Cursor c) {
		List downloadInfoList = null;
		try {
			if (c == null) {
				Logger
						.logErrorMessage("[db]",
								"havn't get any data in this querry!");
				return downloadInfoList;
			}

			downloadInfoList = new ArrayList();
			while (c.moveToNext()) {
				downloadInfoList.add(toDownloadInfo(c));
			}

			Logger.logDebug("[db]", "Successful to get "+downloadInfoList.size()+" data from DB");
		} catch (Exception e) {
			Logger.logErrorMessage("[db]", "Failed to get data from DB,e:"
					+ e.toString());
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return downloadInfoList;
	}

	/**
	 * Columns are read by position, so this depends on the column order the provider returns for a
	 * null projection; adding or moving a column shifts every later index.
	 */
	private static DownloadTask toDownloadInfo(Cursor c) {
		DownloadTask info = new DownloadTask();
		info.id = c.getLong(0);
		info.name = c.getString(1);
		info.fileName = c.getString(2);
		info.destination = c.getString(3);
		info.url = c.getString(4);
		info.percentage = c.getDouble(5);
		int state = c.getInt(6);
		// tasks stored as 0 or 2 are restored as paused
		info.state = (state == 0 || state == 2) ? 3 : state;
		info.startTime = c.getLong(7);
		info.finishTime = c.getLong(8);
		info.stopTime = c.getLong(9);
		info.currentBytes = c.getLong(10);
		info.totalBytes = c.getLong(11);
		info.rate = c.getDouble(12);
		info.averageRate = c.getDouble(13);
		info.imageUrl = c.getString(14);
		byte[] baImage = c.getBlob(15);
		// A missing or empty blob leaves image unset instead of decoding zero bytes.
		if (baImage != null && baImage.length > 0) {
			info.image = DxtUtil.decodeBitmap(baImage);
		}
		info.packageName = c.getString(16);
		info.hasOperate = c.getInt(17) == 0 ? false : true;
		
		info.protocol = c.getInt(18);
		info.mimeType = c.getString(19);
		info.userAgent = c.getString(20);
		info.userName = c.getString(21);
		info.password = c.getString(22);
		info.block = c.getInt(23);
		info.blockInfo = c.getString(24);
		info.resourceId = c.getString(25);
		info.stopMillis = c.getLong(26);
		info.previewSize = c.getString(27);
		info.iDownload = c.getInt(28);
		info.iInstall = c.getInt(29);
		info.iOpen = c.getInt(30);
		info.isAutoInstall = c.getInt(31) == 0 ? false : true;
		info.downloadType = c.getInt(32);
		info.versionCode = c.getString(33);
		info.crc = c.getString(34);
		info.flag = c.getString(35);
		Logger.logDebug("[db]", "Successful to cursor2DownloadInfo "+info.name);
		return info;
	}
	


	/**
	 * Resets the progress fields in place and returns the same object. id, url, totalBytes and
	 * state are kept, so a finished task can be fetched again from the start with redownload set.
	 */
	public static DownloadTask changeDownloadedToDownloading(DownloadTask info) {
		Logger.logDebug("[managment]", "DownloadModel->changeDownloaded2Downloading:"+info.toString());
		info.percentage = 0.0;
		info.currentBytes = 0;
		info.averageRate = 0;
		info.redownload=true;
		info.stopTime = 0;
		info.stopMillis = 0;
		return info;
	}

	/**
	 * Searches the downloading list first, so a resource found in both lists resolves to its
	 * downloading entry. A downloaded match has its state forced to 1 on the shared object before
	 * it is returned. A null id or no match gives null.
	 */
	public static DownloadTask findDownloadInfo(String resourceID) {
		DownloadTask info = null;
		if (resourceID != null) {
			if (DownloadingList.taskList != null) {
				for (Iterator it = DownloadingList.taskList.iterator(); it.hasNext();) {
					info = (DownloadTask) it.next();
					if (resourceID.equals(info.resourceId)) {
						Logger.logDebug("[managment]", "DownloadModel->checkDownloadInfo DownloadingList info:"+info.toString());
						return info;
					}
				}
			}
			if (DownloadedList.taskList != null) {
				for (Iterator it = DownloadedList.taskList.iterator(); it.hasNext();) {
					DownloadTask info2 = (DownloadTask) it.next();
					if (resourceID.equals(info2.resourceId)) {
						info2.state = 1;
						
						Logger.logDebug("[managment]", "DownloadModel->checkDownloadInfo DownloadedList info2:"+info2.toString());
						return info2;
					}
				}
			}
			
			
		}
		else{
			Logger.logDebug("[managment]", "DownloadModel->checkDownloadInfo resourceID is null");
		}
		return null;
	}

	public static synchronized List<DownloadTask> getDownloadedList(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(DXTProvider.CONTENT_URI, null,
					" state=1", null, " finishTime desc");
			return toDownloadInfoList(c);
		} catch (Exception e) {
			Logger.logError("DownloadModel", "getDownloadedList Exception", e);
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return null;
	}

	/**
	 * A downloading match in state 0 or 2 reads "下载中" and one in state 3 "继续"; otherwise the
	 * search goes on to the downloaded list and then to the default "下载" text. As in
	 * findDownloadInfo, a downloaded match is forced to state 1.
	 */
	public static String getDownloadButtonText(String resourceID) {
		DownloadTask info = null;
		if (resourceID != null) {
			if (DownloadingList.taskList != null) {
				for (Iterator it = DownloadingList.taskList.iterator(); it.hasNext();) {
					info = (DownloadTask) it.next();
					if (resourceID.equals(info.resourceId)) {
						Logger.logDebug("[managment]", "DownloadModel->checkDownloadInfo DownloadingList info:"+info.toString());
						if(info.state == 0 || info.state == 2){
							return "下载中";
						}
						if(info.state == 3){
							return "继续";
						}
					}
				}
			}
			if (DownloadedList.taskList != null) {
				for (Iterator it = DownloadedList.taskList.iterator(); it.hasNext();) {
					DownloadTask info2 = (DownloadTask) it.next();
					if (resourceID.equals(info2.resourceId)) {
						info2.state = 1;
						Logger.logDebug("[managment]", "DownloadModel->checkDownloadInfo DownloadedList info2:"+info2.toString());
						return "安装";
					}
				}
			}
		}
		else{
			Logger.logDebug("[managment]", "DownloadModel->checkDownloadInfo resourceID is null");
		}
		
		return "下载";
	}

	/**
	 * The cast requires info to be a DownloadTask. A task with notifyViaHandler and a handler gets
	 * only message 7 with itself as obj; the list entry is then not updated and no screen is told.
	 * Otherwise the list entry is updated in memory only, because syncDownloadInfo persists no
	 * event 7, and each screen with a live instance is told.
	 */
	public static void notifyDownloadProgress(DownloadInfo info) {
		DownloadTask task = (DownloadTask) info;
		if ((task != null)&&task.notifyViaHandler&&(task.notifyHandler!=null)) {
			Message msg = Message.obtain();
			msg.what = 7;
			msg.obj = info; 
			task.notifyHandler.sendMessage(msg);
		}
		else {
			syncDownloadInfo(info,7);
			if (DownloadingList.instance != null) {
				DownloadingList.instance.handler.sendEmptyMessage(7);
			}
			// The renewable list is told only while bytes are arriving, that is, while rate is
			// above zero.
			if(info.rate>0 && AppRenewableList.instance != null){
				AppRenewableList.instance.handler.sendEmptyMessage(7);
			}
			// The detail page is told only when it shows the same resource. Its message carries
			// bytes and percentage in a Bundle, not the task.
			if(AppDetailMain.instance != null && AppDetailActivity.currentApp != null 
					&& info.resourceId.equals(AppDetailActivity.currentApp.resourceId)){
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putLong("mCurrentBytes", info.currentBytes);
				bundle.putDouble("mPercentage", info.percentage);
				msg.setData(bundle);
				msg.what = 7;
				AppDetailMain.instance.handler.sendMessage(msg);
			}
			
			// The main activity is reached by a broadcast with action "wolegequa" whose data
			// bundle holds mid, mCurrentBytes and mPercentage.
			if(DPhoneAppStoreActivity.instance != null){
				Bundle bundle = new Bundle();
				bundle.putString("mid", info.resourceId);
				bundle.putLong("mCurrentBytes", info.currentBytes);
				bundle.putDouble("mPercentage", info.percentage);
				Intent intent = new Intent("wolegequa");
				intent.putExtra("data", bundle);
				DPhoneAppStoreActivity.instance.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Routes like notifyDownloadProgress, using code 8. On the fallback path, syncDownloadInfo
	 * also saves the entry on a background thread, and the downloading list gets the task name and
	 * errorType. Any exception, including a failed cast, is logged and swallowed.
	 */
	public static void notifyDownloadError(DownloadInfo info, int errorType) {
		try {
			DownloadTask task = (DownloadTask) info;
			if ((task != null)&&task.notifyViaHandler&&(task.notifyHandler!=null)) {
				Message msg = Message.obtain();
				msg.what = 8;
				msg.obj = info;
				task.notifyHandler.sendMessage(msg);
			} else {
				syncDownloadInfo(info,8);
				if (DownloadingList.instance != null) {
					Message msg = Message.obtain();
					msg.what = 8;
					Bundle b = new Bundle();
					b.putString("mName", info.name);
					b.putInt("errorType", errorType);
					msg.setData(b);
					DownloadingList.instance.handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Logger.logDebug("[managment]", "DownloadModel->notifyDownlaodError:"+e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Routes code 3 like the other notify methods. On the fallback path, syncDownloadInfo writes
	 * the row on this thread before the main activity is sent the resourceID. Exceptions are
	 * logged and swallowed.
	 */
	public static void notifyDownloadFinished(DownloadInfo info) {
		
			try {
				DownloadTask task = (DownloadTask) info;
				if ((task != null)&&task.notifyViaHandler&&(task.notifyHandler!=null)) {
					Message msg = Message.obtain();
					msg.what = 3;
					msg.obj = info;
					task.notifyHandler.sendMessage(msg);
				} else {
					syncDownloadInfo(info,3);
					
					Message msg = Message.obtain();
					msg.what=3;
					Bundle bundle = new Bundle();
					bundle.putString("resourceID", info.resourceId);
					msg.setData(bundle);
					DPhoneAppStoreActivity.instance.handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Logger.logError("DownloadModel", "notifyDownlaodFinish Exception:", e);
				e.printStackTrace();
			}
		
	}

	/**
	 * Copies the downloader's fields onto the matching entry of the in-memory downloading list,
	 * matched by resourceId. When no entry matches, nothing is copied and nothing is persisted.
	 * Only events 3 and 8 reach the database.
	 */
	private static void syncDownloadInfo(DownloadInfo info,int event) {
		DownloadTask localInfo = getDownloadingInfo(info.resourceId);
		
		if (localInfo!=null){
			localInfo.tag = info.tag;
			// The id comes from the downloader's copy, and the database update below matches rows
			// on that id.
			localInfo.id = info.id;
			localInfo.name=info.name;
			localInfo.fileName=info.fileName;
			localInfo.url = info.url;
			localInfo.startTime = info.startTime;
			localInfo.finishTime = info.finishTime;
			localInfo.stopTime = info.stopTime;
			localInfo.state = info.state;
			localInfo.destination = info.destination;
			localInfo.totalBytes = info.totalBytes;
			localInfo.currentBytes = info.currentBytes;
			localInfo.protocol = info.protocol;
			localInfo.userAgent = info.userAgent;
			localInfo.mimeType = info.mimeType;
			localInfo.block = info.block;
			localInfo.blockCount = info.blockCount;
			localInfo.rate = info.rate;
			localInfo.averageRate = info.averageRate;
			localInfo.percentage = info.percentage;
			localInfo.blockInfo = info.blockInfo;
			localInfo.userName = info.userName;
			localInfo.password = info.password;
			localInfo.imageUrl = info.imageUrl;
			localInfo.imagePath = info.imagePath;
			localInfo.image = info.image;
			localInfo.description = info.description;
			localInfo.category = info.category;
			localInfo.resourceId = info.resourceId;
			localInfo.hasOperate = info.hasOperate;
			localInfo.packageName=info.packageName;
			localInfo.extra=info.extra;
			
			localInfo.stopMillis = info.stopMillis;
			localInfo.redownload = info.redownload;
			
			switch(event){
			case 3:
				// Event 3 is written on the calling thread, so the row is current before the
				// finish message goes out. Event 8 is saved on a new thread instead.
				updateDownloadInfoInDb(DPhoneAppStoreApplication.context,localInfo,String.valueOf(localInfo.id));
				break;
			case 8:
				updateDownloadInfoAsync(DPhoneAppStoreApplication.context, localInfo);
				break;
				default:
					break;
			}
		}
	}

	/**
	 * pauseDownloadTask changes only the task, not the list, so the iterator stays valid. One save
	 * thread is started for each task.
	 */
	public static void pauseAllDownloadingTasks() {
		if (DownloadingList.taskList != null) {
			for (Iterator it = DownloadingList.taskList.iterator(); it.hasNext();) {
				DownloadTask info = (DownloadTask) it.next();
				pauseDownloadTask(DPhoneAppStoreApplication.context, info);
			}
		}
	}

	
	/**
	 * The id is joined into the where clause as text and matched on _id; the number of deleted
	 * rows is only logged.
	 */
	private static synchronized void deleteDownloadInfoFromDb(Context context, String id) {
		
		Logger.logDebug("[db]", "prepare to delete downloadInfo from DB,id:"+id );
		int i=context.getContentResolver().delete(DXTProvider.CONTENT_URI, "_id=" + id,
				null);
		Logger.logDebug("[db]", "Successful to delete " + i + " items");
	}


	/**
	 * Uses the update form of toContentValues, so the stored image blob is kept. Runs on the
	 * calling thread and matches rows by _id.
	 */
	public static synchronized void updateDownloadInfoInDb(Context context,
			DownloadTask info, String id) {
		//update
		Logger.logDebug("[db]", "prepare to update downloadInfo to DB,id:"+id + " ,downloadInfo:"+info);
		ContentValues values = toContentValues(info,1);
		int updatenum=context.getContentResolver().update(DXTProvider.CONTENT_URI, values,
				" _id=" + id, null);
		Logger.logDebug("[db]", "Successful to update " + updatenum + " items to DB.");
	}

	/**
	 * Returns at once. The write happens in UpdateDownloadInfoRunnable on a new thread, so the
	 * caller cannot see whether it succeeded.
	 */
	private static synchronized void updateDownloadInfoAsync(Context context, DownloadTask info) {
		new Thread(new UpdateDownloadInfoRunnable(info, context)).start();
	}


	private static synchronized void insertDownloadInfoToDb(Context context, DownloadTask info) {
		
		try {
			
			if(info == null){
				Logger.logErrorMessage("[db]", "Can't insert null to DB!");
				return;
			}
			
			if (info.id == 0) {
				// Ids come from the clock but always move past lastId: two inserts in millisecond
				// 1000 get 1000 and then max(1000, 1001) = 1001. The id is written back onto the
				// task, so later updates and deletes find its row.
				info.id = lastId = Math.max(System.currentTimeMillis(), lastId + 1);
			}
			Logger.logDebug("[db]", "prepare to insert downloadInfo into DB,DownloadInfo:"+info.toString());
			ContentValues values = toContentValues(info,0);
			context.getContentResolver().insert(DXTProvider.CONTENT_URI,
					values);
			Logger.logDebug("[db]", "Successful to insert downloadInfo into DB.");
		} catch (Exception e) {
			Logger.logErrorMessage("[db]", "Failed to insert data into Db,e:"
					+ e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Hands each task to the threaded addDownloadTask overload, so the items have only been
	 * started, not checked, when the toast is built. pl gets the zero-based position of each item
	 * after it is handed over. The main screen, and the detail screen if it exists, get code 30
	 * once at the end.
	 */
	public static synchronized void addBatchDownloadTask(Context context, List updateList,Map headers,ProgressListener pl){
		int index = 0;
		int i = 0;
		try {
			for (Iterator it = updateList.iterator(); it.hasNext();) {
				DownloadTask downLoadinfo = (DownloadTask) it.next();
				addDownloadTask(context, downLoadinfo,headers);
				index++;
				if(pl!=null)
				{
					pl.onProgress(i);
				}
				i++;
			}
			DPhoneAppStoreActivity.instance.handler.sendEmptyMessage(30);
			if (AppDetailActivity.instance != null) {
				AppDetailActivity.instance.handler.sendEmptyMessage(30);
			}
		
			// The toast shows the total, then size minus index, then index. index counts the items
			// handed over before any exception, and an exception skips the toast.
			Toast.makeText(
					context,
					new StringBuilder(context.getString(R.string.task_batch_total)).append(updateList.size())
							.append(context.getString(R.string.task_batch_unit)).append(",")
							.append(context.getString(R.string.task_batch_err)).append(updateList.size()-index).append(context.getString(R.string.task_batch_unit))
							.append(",")
							.append(context.getString(R.string.task_batch_ok))
							.append(index).append(context.getString(R.string.task_batch_unit)).append(",")
							.append(context.getString(R.string.task_batch_wait)).toString(), Toast.LENGTH_SHORT)
					.show();
			Logger.logDebug("[managment]", "DownloadModel->addBatchDownloadTask TaskCount:"+index+" total:"+updateList.size());
		} catch (Exception e) {
			Logger.logDebug("[managment]", "DownloadModel->addBatchDownloadTask:"+e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts SaveDownloadInfoRunnable on a new thread and returns at once.
	 */
	private static synchronized void saveDownloadInfoAsync(DownloadTask info) {
		new Thread(new SaveDownloadInfoRunnable(info)).start();
	}
	
	/**
	 * Returns true when an active network is available and, if the download_only_wifi setting is
	 * on (it defaults to off), that network is Wi-Fi. A non-Wi-Fi network under that setting shows
	 * a toast. No network at all shows a dialog whose yes button uses NetworkSettingsClickListener
	 * and whose no button dismisses it. A null context gives false with no UI.
	 */
	public static boolean checkNetworkAvailable(Context context) {
		if (context == null)
			return false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		boolean i = false;
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			if(DPhoneAppStoreActivity.getSettings(context).getBoolean("download_only_wifi", false)){
				if(activeNetworkInfo.getType()!=ConnectivityManager.TYPE_WIFI){
					i=false;
					
					Toast.makeText(context, R.string.wifi_tip, Toast.LENGTH_SHORT).show();
				}
				else{
					i = true;
				}
			}
			else{
				i = true;
			}
		} else {
			final Dialog dlg = new TranslucentDialog(context);
			dlg.setContentView(R.layout.dialog_network_set);
			Button m_BtnYes = (Button)dlg.findViewById(R.id.dialog_yes);
			Button m_BtnNo = (Button)dlg.findViewById(R.id.dialog_no);
			m_BtnYes.setOnClickListener(new NetworkSettingsClickListener(context, dlg));
			m_BtnNo.setOnClickListener(new DismissClickListener(dlg));
			dlg.show();
			
			i = false;
		}
		return i;
	}

	/**
	 * Unlike addDownloadTask, skips the duplicate, network and space checks, and neither adds the
	 * task to DownloadingList nor inserts a row here. It sets state 2 and leaves the save to
	 * SaveDownloadInfoRunnable. Returns false only when a step throws.
	 */
	public static synchronized boolean addDownloadTaskFromDesktop(Context context,
			DownloadTask downLoadinfo){
		boolean bRst = false;
		try{
			TaskController.getInstance().syncTask(downLoadinfo);
			
			if(!DxtUtil.isSdCardMounted()){
				downLoadinfo.destination = DxtUtil.getDownloadDir(context, false);
			}
			
			downLoadinfo.state = 2;
			DxtUtil.postOnMainThread(
					context,
					new StringBuilder().append(downLoadinfo.name)
							.append(context.getString(R.string.app_download_start)).toString());
			
			saveDownloadInfoAsync(downLoadinfo);
			bRst = true;
		} catch (Exception e) {
			Logger.logError("DownloadModel", "addDownloadTaskFromDesktopfolder Exception:", e);
			e.printStackTrace();
		}
		return bRst;
	}
	
	/**
	 * Returns true at once whatever the outcome; the work runs in AddDownloadTaskRunnable on a new
	 * thread, with the headers map.
	 */
	public static synchronized boolean addDownloadTask(Context context,
			DownloadTask downLoadinfo,Map head){
		Logger.logDebug("[managment]", "DownloadModel->addDownloadTask ResourceInfo start");
		Logger.logDebug("sqc33", "" +downLoadinfo.name+" oldurl is "+     downLoadinfo.url );
		new Thread(new AddDownloadTaskRunnable(downLoadinfo, context, head)).start();
		return true;
	}
	/**
	 * Same pattern for a ResourceInfo: true is returned before any work is done, and opType, the
	 * headers and resultCallback go to AddResourceDownloadRunnable.
	 */
	public static synchronized  boolean addResourceDownloadTask(Context context,
			ResourceInfo resourceInfo,int opType,Map head,ResultCallback resultCallback){
		Logger.logDebug("[managment]", "DownloadModel->addDownloadTask ResourceInfo start");
		
		new Thread(new AddResourceDownloadRunnable(resourceInfo, context, opType, head, resultCallback)).start();
		return true;
	}
	
	
	/**
	 * Decides through p: -1 means not yet decided, 0 means refused with a message, and 1 means
	 * start. A task that is still downloading is refused. A downloaded one is refused only if its
	 * file is still at the same destination. With no earlier copy, a network check and a
	 * free-space check decide.
	 */
	public static synchronized boolean addDownloadTask(Context context,
			DownloadTask downLoadinfo) {
		boolean flag = false;

		try {

			DownloadTask localDownloadinfo = DownloadModel
					.findDownloadInfo(downLoadinfo.resourceId);

			int p = -1;
			if (localDownloadinfo != null) {
				if (localDownloadinfo.state != 1) {
					p = 0;
					Toast.makeText(
							context,
							new StringBuilder().append(downLoadinfo.name)
									.append(context.getString(R.string.app_downloading_repeat))
									.toString(), Toast.LENGTH_SHORT).show();
					Logger.logDebug("[managment]", "Fail to checkDownload in downloadingList!"+downLoadinfo.name);
				} else if (!localDownloadinfo.destination.equals(downLoadinfo.destination)
						|| !DxtUtil.isApkExist(new StringBuilder().append(
								localDownloadinfo.destination).append(
								localDownloadinfo.fileName).toString())) {
					// The earlier copy is stale when its destination differs or its APK is gone
					// from destination plus fileName, so its list entry and row are dropped and
					// the download starts again.
					DownloadedList.taskList.remove(localDownloadinfo);
					deleteDownloadInfoFromDb(context, String.valueOf(localDownloadinfo.id));
					p = 1;
				} else {
					p = 0;
					Toast.makeText(context,
							context.getString(R.string.app_downloaded_repeat), Toast.LENGTH_SHORT).show();
					Logger.logDebug("[managment]", "Fail to checkDownload in downloadedList!"+downLoadinfo.name);
				}
			}

			if (p == -1) {

				if (checkNetworkAvailable(context)) {
					long availableSize = DxtUtil.getAvailableStorage(DxtUtil.isSdCardMounted());
					// Free space must be strictly greater than totalBytes: 100 bytes free with
					// totalBytes 100 is refused.
					if (availableSize>downLoadinfo.totalBytes) {
						p = 1;

					} else {
						p = 0;
						Toast.makeText(context, R.string.app_space_need,
								Toast.LENGTH_SHORT).show();
						Logger.logDebug("[managment]", "Fail to checkDownload no space!"+downLoadinfo.name);
					}
				} else {
					// checkNetworkAvailable has already shown its own toast or dialog, so no
					// message is added here.
					p = 0;
				}
			}
			if (p != -1) {
				if (p == 1) {
					// Clears any leftover APK, .cfg file, list entries and row tied to this task's
					// current id and path before it is added again.
					deleteDownloadedTask(context, downLoadinfo);
					deleteDownloadTask(context, downLoadinfo);
					
					// Without an SD card, the task goes to the directory DxtUtil.getDownloadDir
					// returns for false.
					if(!DxtUtil.isSdCardMounted()){
						downLoadinfo.destination = DxtUtil.getDownloadDir(context, false);
					}
					downLoadinfo.state = 2;
					Toast.makeText(
							context,
							new StringBuilder().append(downLoadinfo.name)
									.append(context.getString(R.string.app_download_start))
									.toString(), Toast.LENGTH_SHORT).show();
					// The newest task goes to the front, matching the startTime desc order of
					// getDownloadingList. The insert runs first, on this thread, so a new task has
					// its id before the save thread reads it.
					DownloadingList.taskList.add(0,downLoadinfo);
					insertDownloadInfoToDb(context, downLoadinfo);
					saveDownloadInfoAsync(downLoadinfo);
					
					if (DPhoneAppStoreActivity.instance != null) {
						if (DPhoneAppStoreActivity.instance.handler != null) {
							DPhoneAppStoreActivity.instance.handler.sendEmptyMessage(30);
						}
					}
					if (AppDetailActivity.instance != null) {
						AppDetailActivity.instance.handler.sendEmptyMessage(30);
					}
					flag = true;
				} else {
					flag = false;
				}
			} else {
				flag = false;
			}
		} catch (Exception e) {
			Logger.logDebug("[managment]", "DownloadModel->addDownloadTask:"+e.toString());
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Marks the task as paused and saves it in the background.
	 */
	public static synchronized void pauseDownloadTask(Context context,
			DownloadTask downLoadinfo) {
		try {
			downLoadinfo.state = 3;
			updateDownloadInfoAsync(context, downLoadinfo);
			Logger.logDebug("[managment]", "DownloadModel->pauseDownloadTask:"+downLoadinfo.name);
		} catch (Exception e) {
			Logger.logDebug("[managment]", "DownloadModel->pauseDownloadTask:"+e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Sets state 2 and clears redownload, then runs ContinueDownloadRunnable on a new thread;
	 * nothing is written to the database here.
	 */
	public static synchronized void continueDownloadTask(
			DownloadTask downLoadinfo) {
		try {
			downLoadinfo.state = 2;
			downLoadinfo.redownload=false;
			continueDownloadAsync(downLoadinfo);
			Logger.logDebug("[managment]", "DownloadModel->continueDownloadTask:"+downLoadinfo.name);
		} catch (Exception e) {
			Logger.logDebug("[managment]", "DownloadModel->continueDownloadTask:"+e.toString());
			e.printStackTrace();
		}
	}

	private static synchronized void continueDownloadAsync(DownloadTask downLoadinfo) {
		new Thread(new ContinueDownloadRunnable(downLoadinfo)).start();
	}

	/**
	 * Removes the task from the downloading list, broadcasting wolegequaCancel with its resourceID
	 * only if it was in the list. Then deletes its row, its file and the .cfg file beside it. The
	 * .cfg path joins destination and fileName with no separator, so destination must end with
	 * one. An exception is logged, and the steps after it are skipped.
	 */
	public static synchronized void deleteDownloadTask(Context context,
			DownloadTask downLoadinfo) {
		try {
			TaskController.getInstance().syncTask(downLoadinfo);
			
			if (DownloadingList.taskList.remove(downLoadinfo)) {
				Bundle bundle = new Bundle();
				bundle.putString("resourceID", downLoadinfo.resourceId);
				context.sendBroadcast(new Intent("wolegequaCancel").putExtra("data", bundle));
			}
			deleteDownloadInfoFromDb(context, String.valueOf(downLoadinfo.id));
			
			File file = new File(DxtUtil.resolveFileName(downLoadinfo));
			if(file.exists()){
				file.delete();
			}
			File cfgfile = new File(new StringBuilder().append(downLoadinfo.destination)
					.append(downLoadinfo.fileName).append(".cfg")
					.toString());
			if (cfgfile.exists()) {
				cfgfile.delete();
			}
			Logger.logDebug("[managment]", "DownloadModel->deleteDownloadTask:"+downLoadinfo.name);
		} catch (Exception e) {
			Logger.logDebug("[managment]", "DownloadModel->deleteDownloadTask:"+e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the APK at the resolved path; a missing file is only logged. Then removes the task
	 * from the downloaded list and deletes its row on the calling thread.
	 */
	public static synchronized void deleteDownloadedTask(Context context,
			DownloadTask downLoadinfo) {
		boolean flag=DxtUtil.deleteApkFile(DxtUtil.resolveFileName(downLoadinfo));
		if(flag)
		{
			Logger.logDebug("[managment]", "DownloadModel->deleteDownloadedTask->deleteApkFile success!");
		}
		else{
			Logger.logDebug("[managment]", "DownloadModel->deleteDownloadedTask->deleteApkFile can't find file!");
		}
		if (DownloadedList.taskList != null) {
			DownloadedList.taskList.remove(downLoadinfo);
		}
		deleteDownloadInfoFromDb(context, String.valueOf(downLoadinfo.id));
	}
	
}
