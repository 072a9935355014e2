/*
 * ContentProvider over one SQLite database, mapping each of two exact URIs to a table and passing
 * query, insert, update and delete straight to SQLiteDatabase with the caller's selection. Any
 * other URI, including one with a row id appended, makes table throw IllegalArgumentException.
 */
package dxt.com.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The download table (DownloadModel reads its columns by position, so their order is fixed) and
 * the launcher folder-app table.
 */
public final class DXTProvider extends ContentProvider {
	public static final String AUTHORITY = "dxt.com.db.dxtprovider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/download");
	public static final Uri FOLDER_APP_URI = Uri.parse("content://" + AUTHORITY + "/folderapp");

	/**
	 * SQLiteOpenHelper runs onCreate only when dxt.db does not yet exist, so editing these
	 * statements leaves existing databases unchanged.
	 */
	private static final String CREATE_DOWNLOAD = "CREATE TABLE download (_id INTEGER PRIMARY KEY,"
			+ " name TEXT, filename TEXT, Destination TEXT, url TEXT, percentage REAL, state INTEGER,"
			+ " startTime INTEGER, finishTime INTEGER, stoptime INTEGER, currentbytes INTEGER,"
			+ " totalbytes INTEGER, rate REAL, averagerate REAL, imageurl TEXT, imagedata BLOB,"
			+ " packagename TEXT, hasoperate INTEGER, protocol INTEGER, mimetype TEXT, useragent TEXT,"
			+ " username TEXT, password TEXT, block INTEGER, blockinfo TEXT, resource_id TEXT,"
			+ " stopmillis INTEGER, previewSize TEXT, iDownload INTEGER, iInstall INTEGER, iOpen INTEGER,"
			+ " isAutoInstall INTEGER, mDownloadType INTEGER, mVersionCode TEXT, crc TEXT, flag TEXT)";
	private static final String CREATE_FOLDER_APP = "CREATE TABLE folderapp (_id INTEGER PRIMARY KEY"
			+ " AUTOINCREMENT, name TEXT, icon TEXT, packageName TEXT, subId TEXT, path TEXT, folder TEXT,"
			+ " versionCode TEXT, versionName TEXT, isDownloading INTEGER)";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// The helper opens or creates the file lazily, on the first getReadableDatabase or
		// getWritableDatabase call.
		helper = new DatabaseHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		// Uri.equals compares the whole URI, so the download URI with /5 appended does not match.
		if (CONTENT_URI.equals(uri)) {
			return "download";
		}
		if (FOLDER_APP_URI.equals(uri)) {
			return "folderapp";
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// No grouping; a null projection returns every column.
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long row = helper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, mapped to null; row 12 gives the request
		// URI with /12 appended.
		return row < 0 ? null : ContentUris.withAppendedId(uri, row);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Unknown URIs throw here too, as in every other method.
		return "vnd.android.cursor.dir/vnd.dxt." + table(uri);
	}

	private static final class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Version 1 with an empty onUpgrade, so no migration code runs on a version change.
			super(context, "dxt.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_DOWNLOAD);
			db.execSQL(CREATE_FOLDER_APP);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
