/*
 * Exercises the static DBHelp store on Robolectric's application context, first for ad records and
 * then for plain URL rows. An ad added twice is read back once, and after eight pushes the list
 * getter returns null. Once the ad is removed, getRecordAppId answers "-1". A URL row inserted
 * through the instance is listed and then removed. The shared instance is reset first, so every
 * later call works on a freshly opened database.
 */
package com.hc.data.updates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelpTest {

	@Test
	public void addsReadsUpdatesAndRemovesRecords() {
		Context ctx = RuntimeEnvironment.getApplication();
		// a closed database must be opened again by the next call
		DBHelp.close(ctx);
		DBHelp.instance = null;
		AppInfo ad = new AppInfo();
		ad.adId = "7";
		ad.packageName = "com.example.ad";
		ad.previewUrl = new String[] { "p1", "p2" };
		DBHelp.addRecordAppInfo(ctx, ad);
		// Adding the same ad a second time must still leave a single record, as the size check
		// below shows.
		DBHelp.addRecordAppInfo(ctx, ad);
		List<AppInfo> ads = DBHelp.getRecordAppInfos(ctx);
		assertEquals(1, ads.size());
		assertArrayEquals(ad.previewUrl, ads.get(0).previewUrl);
		// pushed 8 times today: no longer offered
		for (int i = 0; i < 8; i++) {
			DBHelp.setRecordAppInfos(ctx, ad);
		}
		// After the eighth push the getter returns null, not an empty list.
		assertNull(DBHelp.getRecordAppInfos(ctx));
		DBHelp.removeRecordAppInfo(ctx, ad);
		assertEquals("-1", DBHelp.getRecordAppId(ctx, ad));

		ContentValues url = new ContentValues();
		url.put("URL", "http://127.0.0.1/report");
		// The row is written through the helper instance directly, but it is read back and removed
		// through the static URL methods.
		DBHelp.getInstance(ctx).insert(url, DBHelp.TABLENAME);
		assertEquals(Arrays.asList("http://127.0.0.1/report"), DBHelp.getRecords(ctx));
		DBHelp.removeRecord(ctx, "http://127.0.0.1/report");
		assertTrue(DBHelp.getRecords(ctx).isEmpty());
	}
}
