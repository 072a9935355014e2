/*
 * Keeps a local SQLite database of five tables: failed request URLs, pushed app advertisements
 * with per-day counters, one daily task row, a single status flag, and per-thread download
 * progress. Almost every method is static: it lazily takes the one shared writable connection from
 * the singleton helper, then runs a query or a transaction against it. Dates are stored as
 * yyyy-MM-dd text in the device's default time zone. Today's date is the key that links the
 * daily-task, reset and cleanup methods. close() drops the shared connection, and the next call to
 * any method fetches it again.
 */
package com.hc.data.updates;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Opening the helper runs onCreate on first install and onUpgrade when DB_VERSION is raised.
 * Callers reach the database only through the static methods below.
 */
public class DBHelp extends SQLiteOpenHelper {

	/**
	 * Both the file name and the version are passed to SQLiteOpenHelper. Changing DB_VERSION makes
	 * onUpgrade drop every table, so all stored data is lost.
	 */
	public static final String DB_NAME = "push.db";
	public static final int DB_VERSION = 1;

	public static final String TABLENAME = "FAILURLINFO";
	public static final String TABLENAMEPUSH = "PUSHLIST";
	public static final String TABLENAMEPUSHTASK = "PUSHTASK";
	public static final String TABLE_GOBACK = "GOBACK";

	/**
	 * PUSHLEVEL is declared text, so the ordering in getRecordAppInfos compares it as a string.
	 * PREVIEWURLS holds the preview URLs joined with commas.
	 */
	public static final String SQL_CREATETABLE_PL = "CREATE TABLE IF NOT EXISTS PUSHLIST (ID integer primary key autoincrement, PUSHCOUNT integer, PACKNAME text, PUSHTITLE text, PUSHTIME text, PUSHLEVEL text, ADID text, CHANNELID text, IMGPATH text, PUSHCONTENT text, PUSHTYPE text, CLICKTYPE text, ADURL text,APPNAME text,VERSIONAME text,VERSIONCODE integer,APPSIGN text,PREVIEWURLS text,PREVIEWPRICE text,PREVIEWSIZE text,DOWNLOADCOUNT integer,ADDESC text);";

	public static final String SQL_CREATETABLE_PT = "CREATE TABLE IF NOT EXISTS PUSHTASK (id integer primary key autoincrement, PUSHTIME text, PUSHSTATUS text);";

	public static final String SQL_CREATETABLE_FI = "CREATE TABLE IF NOT EXISTS FAILURLINFO (id integer primary key autoincrement, URL text, PARAM text);";

	/**
	 * This table has no name constant, so the download methods and onUpgrade spell the name out
	 * literally.
	 */
	public static final String SQL_CREATETABLE_SFD = "CREATE TABLE IF NOT EXISTS SmartFileDownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER);";

	public static final String SQL_CREATETABLE_GOBACK = "CREATE TABLE IF NOT EXISTS GOBACK (id integer primary key autoincrement, CREATETIME text, GOBACKSTATUS text);";

	/**
	 * Stays non-null once created; close() resets only the connection, not this helper.
	 */
	public static DBHelp instance = null;

	/**
	 * Shared by every static helper. It is fetched once from the singleton and reused until
	 * close().
	 */
	private static SQLiteDatabase db = null;

	/**
	 * Creates the helper lazily and without locking, so two threads calling it first at the same
	 * time could each build one.
	 */
	public static DBHelp getInstance(Context context) {
		if (instance == null) {

			instance = new DBHelp(context);

		}
		return instance;
	}

	private DBHelp(Context ctx) {

		// Passing a null CursorFactory gives the default cursors.
		super(ctx, DB_NAME, null, DB_VERSION);

		// Opening the database here creates or upgrades the tables as soon as the singleton is
		// built, before any static method runs.
		getWritableDatabase();

	}

	@Override
	public void onCreate(SQLiteDatabase btdb) {
		// Each statement uses IF NOT EXISTS, so rerunning this on an existing file only adds
		// missing tables. Any exception is printed and swallowed, and the tables created before it
		// remain.
		try {
			btdb.execSQL(SQL_CREATETABLE_PL);

			btdb.execSQL(SQL_CREATETABLE_PT);

			btdb.execSQL(SQL_CREATETABLE_FI);

			btdb.execSQL(SQL_CREATETABLE_SFD);

			btdb.execSQL(SQL_CREATETABLE_GOBACK);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drops all five tables and rebuilds them empty through onCreate, whatever the old and new
		// versions are.
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAMEPUSH);
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAMEPUSHTASK);
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOBACK);
		db.execSQL("DROP TABLE IF EXISTS SmartFileDownlog");
		onCreate(db);

	}

	/**
	 * 存储url记录
	 * 
	 * @param context
	 * @param url
	 */
	public static void addRecord(Context context, String url) {
		// This lazy fetch appears in every static method. It binds the shared static connection to
		// the singleton the first time any method is called after start-up or after close().
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {

			ContentValues values = new ContentValues();
			values.put("URL", url);
			// PARAM is left as SQL NULL, so getRecordsWithParams returns null as the second
			// element for this row.
			db.insert(TABLENAME, null, values);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * url带参数
	 * 
	 * @param context
	 * @param url
	 * @param param
	 */
	public static void addRecord(Context context, String url, String param) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("URL", url);
			values.put("PARAM", param);

			db.insert(TABLENAME, null, values);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 获取任务记录
	 * 
	 * @param context
	 * @return
	 */
	public static int getPushTask(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		Cursor cursor = null;
		// Counts every task row, not only today's. After iFDoTaskToday has run today, older rows
		// are already gone.
		cursor = db.rawQuery("select count(*) from " + TABLENAMEPUSHTASK,
				new String[] {});
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		// The cursor was already dereferenced above, so this null check never matters.
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * 添加任务
	 * 
	 * @param context
	 */
	public static void addPushTaskInfo(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			// New rows start with status "0". iFDoTaskToday reads this as not done, and
			// setPushTask changes it to 1.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			values.put("PUSHTIME", format.format(new Date()));
			values.put("PUSHSTATUS", "0");
			db.insert(TABLENAMEPUSHTASK, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 修改任务状态
	 * 
	 * @param context
	 */
	public static void setPushTask(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String date = format.format(new Date());
			// Only rows dated today change. If today's row hasn't been added yet, nothing is
			// updated and iFDoTaskToday will still add a fresh "0" row.
			db.execSQL("update " + TABLENAMEPUSHTASK
					+ " set PUSHSTATUS = 1 where PUSHTIME = '" + date + "'");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 获取url
	 * 
	 * @param context
	 * @return
	 */
	public static List getRecords(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		List list = new ArrayList();
		// Returns only the URL column in insertion order, or an empty list when the table has no
		// rows.
		Cursor cursor = db.rawQuery("select * from " + TABLENAME,
				new String[] {});
		if (cursor.moveToFirst()) {
			do {
				String url = cursor.getString(cursor.getColumnIndex("URL"));
				list.add(url);
			} while (cursor.moveToNext());
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return list;
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 获取url,参数
	 * 
	 * @param context
	 * @return
	 */
	public static List getRecordsWithParams(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		List list = new ArrayList();
		Cursor cursor = db.rawQuery("select * from " + TABLENAME,
				new String[] {});
		if (cursor.moveToFirst()) {
			do {
				String url = cursor.getString(cursor.getColumnIndex("URL"));
				String param = cursor.getString(cursor.getColumnIndex("PARAM"));
				// Each element is a two-element String array of URL and PARAM.
				list.add(new String[] { url, param });
			} while (cursor.moveToNext());
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return list;
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 清空url记录
	 * 
	 * @param context
	 * @param url
	 */
	public static void removeRecord(Context context, String url) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			// Removes every row of FAILURLINFO, whatever arguments are passed.
			db.execSQL("delete from " + TABLENAME);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 按参数删除记录
	 * 
	 * @param context
	 * @param url
	 * @param param
	 */
	public static void removeRecord(Context context, String url, String param) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			// String.valueOf turns a null param into the text "null". Such a call matches rows
			// whose PARAM is that text, not rows where it is SQL NULL.
			db.execSQL("delete from " + TABLENAME + " where PARAM = ?",
					new Object[] { String.valueOf(param) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Inserts one row per map entry, with the key as threadid and the value as downlength. Calling
	 * it twice for the same path stores duplicate rows, so later progress changes should go
	 * through update.
	 */
	public static void save(Context context, String path, Map map) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			Iterator iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				db.execSQL(
						"insert into SmartFileDownlog(downpath, threadid, downlength) values(?,?,?)",
						new Object[] { path, entry.getKey(), entry.getValue() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 添加数据记录-新广告单
	 * 
	 * @param context
	 * @param appInfo
	 */
	public static void addRecordAppInfo(Context context, AppInfo appInfo) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();
		db.beginTransaction();
		try {
			// Inserts the ad only when no row with this ADID exists, so repeated calls with the
			// same ad keep the first copy and its counters. The "-1" sentinel marks the not-found
			// case.
			String sql = "select * from " + TABLENAMEPUSH + " where "
					+ "ADID" + " = ?";
			Cursor cursor = db.rawQuery(sql,
					new String[] { String.valueOf(appInfo.adId) });
			String storedAdId = "";
			if (cursor.moveToFirst()) {
				storedAdId = cursor.getString(cursor.getColumnIndex("ADID"));
			} else {
				storedAdId = "-1";
			}

			cursor.close();

			// 广告id不存在
			if ("-1".equals(storedAdId)) {
				ContentValues values = new ContentValues();
				values.put("PACKNAME", appInfo.packageName);
				// A new ad starts at zero pushes and is dated today. setRecordPushCount and
				// removePushRecord later compare against that date.
				values.put("PUSHCOUNT", 0);// 当天获取次数
				values.put("PUSHTITLE", appInfo.textTitle);
				values.put("PUSHLEVEL", appInfo.level);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				values.put("PUSHTIME", format.format(new Date()));
				values.put("ADID", appInfo.adId);// 广告id
				values.put("CHANNELID", appInfo.channelId);
				values.put("IMGPATH", appInfo.imgPath);
				values.put("PUSHCONTENT", appInfo.textContent);
				values.put("PUSHTYPE", appInfo.type);
				values.put("CLICKTYPE", appInfo.ct);
				values.put("ADURL", appInfo.adUrl);
				values.put("APPNAME", appInfo.appName);
				values.put("VERSIONAME", appInfo.versionName);
				values.put("VERSIONCODE", appInfo.versionCode);
				values.put("APPSIGN", appInfo.appSign);
				// previewUrl must be non-null because its length is read. getRecordAppInfos splits
				// the stored text on commas, so the round trip depends on no URL containing a
				// comma.
				String previewUrls = MUtil.join(appInfo.previewUrl, ",", 0,
						appInfo.previewUrl.length);
				values.put("PREVIEWURLS", previewUrls);
				values.put("PREVIEWPRICE", appInfo.previewPrice);
				values.put("PREVIEWSIZE", appInfo.previewSize);
				values.put("DOWNLOADCOUNT", appInfo.iDownload);
				values.put("ADDESC", appInfo.adDesc);
				db.insert(TABLENAMEPUSH, null, values);
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 获取单条app数据记录，返回packageName
	 * 
	 * @param context
	 * @param appInfo
	 * @return
	 */
	public static String getRecordAppInfo(Context context, AppInfo appInfo) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		// Returns the stored package name when a row matches, or an empty string when none does.
		String sql = "select * from " + TABLENAMEPUSH + " where "
				+ "PACKNAME" + " = ?";
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(appInfo.packageName) });
		String packageName = "";
		if (cursor.moveToFirst()) {
			packageName = cursor.getString(cursor
					.getColumnIndex("PACKNAME"));
		}
		if (cursor != null) {
			cursor.close();
		}

		return packageName;
	}

	/**
	 * 获取单条app数据记录，返回广告id
	 * 
	 * @param context
	 * @param appInfo
	 * @return
	 */
	public static String getRecordAppId(Context context, AppInfo appInfo) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		String sql = "select * from " + TABLENAMEPUSH + " where "
				+ "ADID" + " = ?";
		// Returns "-1" when no row has this ADID, the same sentinel used by addRecordAppInfo.
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(appInfo.adId) });
		String adId = "";
		if (cursor.moveToFirst()) {
			adId = cursor.getString(cursor
					.getColumnIndex("ADID"));
		} else {
			adId = "-1";
		}
		if (cursor != null) {
			cursor.close();
		}

		return adId;
	}

	/**
	 * 当天没有记录时重置每日获取个数
	 * 
	 * @param context
	 */
	public static void setRecordPushCount(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(new Date());
		// The date is spliced into the SQL as a quoted literal. This is safe to build here only
		// because it comes from the fixed yyyy-MM-dd format.
		String sql = "select count(*) from " + TABLENAMEPUSH + " where "
				+ "PUSHTIME" + " = " + "'" + date + "'";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		int count = -1;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		// If no row is dated today, every row gets PUSHCOUNT 0 and today's date. For example,
		// three rows all dated the day before are reset. A second call the same day then counts
		// three and changes nothing. On an empty table the update touches no rows.
		if (count == 0) {
			// 修改每日获取个数
			db.execSQL("update " + TABLENAMEPUSH + " set "
					+ "PUSHCOUNT = 0,PUSHTIME='" + date + "'");
		}

		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 推送次数加一
	 * 
	 * @param context
	 * @param appInfo
	 */
	public static void setRecordAppInfos(Context context, AppInfo appInfo) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			// Increments every row with this package name. Once a row reaches 8 the filter in
			// getRecordAppInfos excludes it, for example 7 becomes 8 here, until
			// setRecordPushCount resets the counters on a later day.
			db.execSQL("update " + TABLENAMEPUSH + " set " + "PUSHCOUNT"
					+ " = " + "PUSHCOUNT" + "+1 where " + "PACKNAME" + " = ?",
					new Object[] { String.valueOf(appInfo.packageName) });

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 获取推送次数小于8的前4条数据，没有数据时返回null
	 * 
	 * @param context
	 * @return
	 */
	public static List getRecordAppInfos(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		List list = null;
		// Takes rows with PUSHCOUNT below 8, orders them by PUSHLEVEL descending (compared as
		// text), and keeps at most 4, starting at offset 0.
		Cursor cursor = db.rawQuery("select * from " + TABLENAMEPUSH
				+ " where PUSHCOUNT<8 order by PUSHLEVEL desc limit 0,4",
				new String[] {});
		if (cursor.moveToFirst()) {
			list = new ArrayList();
			do {
				AppInfo info = new AppInfo();
				info.packageName = cursor.getString(cursor
						.getColumnIndex("PACKNAME"));
				info.textTitle = cursor.getString(cursor
						.getColumnIndex("PUSHTITLE"));
				info.level = cursor.getString(cursor
						.getColumnIndex("PUSHLEVEL"));
				info.pushTime = cursor.getString(cursor
						.getColumnIndex("PUSHTIME"));
				info.adId = cursor.getString(cursor.getColumnIndex("ADID"));// 广告id
				info.channelId = cursor.getString(cursor
						.getColumnIndex("CHANNELID"));
				info.imgPath = cursor.getString(cursor
						.getColumnIndex("IMGPATH"));
				info.textContent = cursor.getString(cursor
						.getColumnIndex("PUSHCONTENT"));
				info.type = cursor.getString(cursor.getColumnIndex("PUSHTYPE"));
				info.ct = cursor.getString(cursor.getColumnIndex("CLICKTYPE"));
				info.adUrl = cursor.getString(cursor.getColumnIndex("ADURL"));
				info.appName = cursor.getString(cursor
						.getColumnIndex("APPNAME"));
				info.versionName = cursor.getString(cursor
						.getColumnIndex("VERSIONAME"));
				info.versionCode = cursor.getInt(cursor
						.getColumnIndex("VERSIONCODE"));
				info.appSign = cursor.getString(cursor
						.getColumnIndex("APPSIGN"));
				String previewUrls = cursor.getString(cursor
						.getColumnIndex("PREVIEWURLS"));
				// This reverses the comma join done in addRecordAppInfo.
				info.previewUrl = previewUrls.split(",");
				info.previewPrice = cursor.getString(cursor
						.getColumnIndex("PREVIEWPRICE"));
				info.previewSize = cursor.getString(cursor
						.getColumnIndex("PREVIEWSIZE"));
				info.iDownload = cursor.getInt(cursor
						.getColumnIndex("DOWNLOADCOUNT"));
				info.adDesc = cursor
						.getString(cursor.getColumnIndex("ADDESC"));
				list.add(info);
			} while (cursor.moveToNext());
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return list;
		}

		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 按包名删除记录
	 * 
	 * @param context
	 * @param appInfo
	 */
	public static void removeRecordAppInfo(Context context, AppInfo appInfo) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			db.execSQL("delete from " + TABLENAMEPUSH + " where " + "PACKNAME"
					+ " = ?", new Object[] { String.valueOf(appInfo.packageName) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 移除旧记录
	 * 
	 * @param context
	 * @param date
	 */
	public static void removePushRecord(Context context, String date) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			// Because yyyy-MM-dd is zero-padded and fixed-width, the text comparison orders dates
			// the same way as the calendar. Passing today's date therefore deletes everything from
			// earlier days in both tables.
			db.execSQL("delete from " + TABLENAMEPUSHTASK + " where "
					+ "PUSHTIME" + " < " + "'" + date + "'");
			db.execSQL("delete from " + TABLENAMEPUSH + " where " + "PUSHTIME"
					+ " < " + "'" + date + "'");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 查询当前任务状态，判断是否需要删除旧记录
	 * 
	 * @param context
	 * @return
	 */
	public static boolean iFDoTaskToday(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		boolean bl = false;
		Cursor cursor = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String time = format.format(new Date());
		String[] columns = { "PUSHSTATUS" };
		// Returns true only when today's task row exists and its status isn't "0". The first call
		// on a new day finds no row, so it adds today's row with status 0 and clears older task
		// and push rows, then returns false.
		cursor = db.query(TABLENAMEPUSHTASK, columns, "PUSHTIME=?",
				new String[] { time }, null, null, null);
		if (cursor.moveToFirst()) {
			String status = cursor.getString(cursor
					.getColumnIndex("PUSHSTATUS"));
			// 没有开始任务
			if ("0".equals(status)) {
				bl = false;
				cursor.close();
				return bl;
			} else {
				bl = true;
				cursor.close();
				return bl;
			}
		} else {
			// 添加当天任务并清空非当天记录
			addPushTaskInfo(context);
			removePushRecord(context, time);
		}
		if (cursor != null) {
			cursor.close();
		}
		return bl;
	}

	/**
	 * 判断设备是否存在自推商店.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean iFInstallStore(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		boolean bl = false;
		Cursor cursor = null;
		String[] columns = { "GOBACKSTATUS" };
		// Reads the first GOBACK row, which is normally the only one because rows are added only
		// when the table is empty. Statuses 1 and 2 both give true.
		cursor = db.query(TABLE_GOBACK, columns, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			String status = cursor.getString(cursor
					.getColumnIndex("GOBACKSTATUS"));
			// status: 0 初始, 1 setGoBackLogInStore, 2 setGoBackLogInSim
			if ("0".equals(status)) {
				bl = false;
				cursor.close();
				return bl;
			} else {
				bl = true;
				cursor.close();
				return bl;
			}
		} else {
			// 没有记录时添加初始标记
			addGoBackLog(context);
		}
		if (cursor != null) {
			cursor.close();
		}
		return bl;
	}

	/**
	 * 添加篮子标记
	 * 
	 * @param context
	 */
	public static void addGoBackLog(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			values.put("CREATETIME", format.format(new Date()));
			values.put("GOBACKSTATUS", "0");
			db.insert(TABLE_GOBACK, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 获取篮子状态
	 * 
	 * @param context
	 * @return
	 */
	public static String getGoBackLogStatus(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		Cursor cursor = null;
		// Returns the first row's status as text, or "-1" when the table is empty.
		cursor = db.rawQuery("select * from " + TABLE_GOBACK, new String[] {});
		String status = "";
		if (cursor.moveToFirst()) {
			status = cursor.getString(cursor.getColumnIndex("GOBACKSTATUS"));

		} else {
			status = "-1";
		}
		if (cursor != null) {
			cursor.close();
		}

		return status;
	}

	/**
	 * 修改篮子状态为1
	 * 
	 * @param context
	 */
	public static void setGoBackLogInStore(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			// This update and the one in setGoBackLogInSim have no WHERE clause, so every row
			// changes. Neither inserts a row, so both have no effect until addGoBackLog or
			// iFInstallStore has seeded the table.
			db.execSQL("update " + TABLE_GOBACK
					+ " set GOBACKSTATUS = 1 ");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 修改篮子状态为2
	 * 
	 * @param context
	 */
	public static void setGoBackLogInSim(Context context) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			db.execSQL("update " + TABLE_GOBACK
					+ " set GOBACKSTATUS = 2");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 删除下载记录 */
	public static void delete(Context context, String path) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		// Runs without a transaction and removes every thread row for the path.
		db.execSQL("delete from SmartFileDownlog where downpath=?",
				new Object[] { path });
	}

	/** 获取下载记录 */
	public static Map getData(Context context, String path) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		// Builds a map from thread id to downloaded length, both as Integer. The result is empty
		// when the path has no rows. moveToNext from the initial position also covers the first
		// row.
		Cursor cursor = db
				.rawQuery(
						"select threadid, downlength from SmartFileDownlog where downpath=?",
						new String[] { path });
		Map data = new HashMap();
		while (cursor.moveToNext()) {
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		return data;
	}

	/** 更新下载记录 */
	public static void update(Context context, String path, Map map) {
		if (db == null)
			db = DBHelp.getInstance(context).getDb();

		db.beginTransaction();
		try {
			Iterator iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// Only rows already created by save change. An entry whose thread id has no row
				// updates nothing and adds nothing.
				db.execSQL(
						"update SmartFileDownlog set downlength=? where downpath=? and threadid=?",
						new Object[] { entry.getValue(), path, entry.getKey() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Inserts into the helper's writable database. Returns the new row id, or -1 when the insert
	 * fails.
	 */
	public long insert(ContentValues values, String tableName) {

		SQLiteDatabase db = null;

		// Uses a local connection from the helper rather than the shared static one. After close()
		// it still works because getWritableDatabase reopens the file.
		db = this.getWritableDatabase();

		return db.insert(tableName, null, values);

	}

	public synchronized boolean notEmpty(Context context, String tableName) {

		boolean is = true;

		// True when the table has at least one row. Only the call itself is synchronized, since
		// the static methods use the same connection without locking.
		Cursor cursor = query(context, tableName);

		is = cursor.moveToFirst();
		cursor.close();
		return is;

	}

	public Cursor query(Context context, String tableName) {

		if (db == null) {
			db = DBHelp.getInstance(context).getDb();
		}

		// Selects all columns and all rows. The caller owns the returned cursor and must close it.
		return db.query(tableName, null, null, null, null, null, null);
	}

	public SQLiteDatabase getDb() {

		// Caches the helper's writable database in the shared static field, so every later static
		// call reuses it.
		if (db == null) {

			db = this.getWritableDatabase();

		}

		return db;

	}

	public static synchronized void close(Context context) {

		// If nothing was open yet, a connection is opened just so it can be closed. Any exception
		// is swallowed, and the field is cleared either way so the next call reconnects.
		try {

			if (db == null)

				db = DBHelp.getInstance(context).getDb();

			db.close();

		} catch (Exception e) {

		}
		db = null;

	}
}
