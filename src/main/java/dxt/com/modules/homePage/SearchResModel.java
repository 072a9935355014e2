/*
 * Static helpers that fetch app-store listings over HTTP and turn the JSON replies into
 * ResourceInfo, CatalogInfo, SubjectInfo or plain string lists. Every request URL first gets the
 * client id appended and is then passed through DxtUtil.signUrl, so callers add their own query
 * parameters before calling in. A reply must be an object whose status equals ok, ignoring case,
 * and whose data field is an array. The fill methods append to a caller's list and return its
 * size, or -1 on failure. The get methods build a new list and return it, empty or partly filled,
 * when something fails.
 */
package dxt.com.modules.homePage;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import dxt.main.AppConfig;
import dxt.main.AppStoreModel;
import dxt.main.DxtUtil;
import dxt.main.Logger;
import dxt.com.sqcutil.ConnectionClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchResModel {

	/**
	 * The parameter starts with an ampersand, so each URL it is appended to must already carry a
	 * query string.
	 */
	private static String clientIdParam() {
		return "&clientId=" + AppConfig.clientId;
	}
	
	/**
	 * Appends the reply's products for the given rank type to list and returns the list's total
	 * size, which includes items the caller already had. Returns -1 when the request, JSON parsing
	 * or the status check fails. Items parsed before a failure stay in the list.
	 */
	public static int fillRankingList(String req_url, int rankType,
			List<ResourceInfo> list) {

		// Rank types 1 to 4 choose a topType and, for types 2 and 3, a sort field; any other value
		// sends the URL with no ranking parameters. For example, rankType 3 appends
		// &topType=1&orderName=downloadCount.
		switch (rankType) {

		case 1:
			req_url += "&topType=2";
			break;
		case 2:
			req_url += "&topType=1&orderName=totalComment";
			break;
		case 3:
			req_url += "&topType=1&orderName=downloadCount";
			break;
		case 4:
			req_url += "&topType=3";
			break;
		}
		
		req_url += clientIdParam();
		// Signing happens after every parameter is appended; anything added to the URL afterward
		// is not part of what signUrl was given.
		req_url = DxtUtil.signUrl(req_url);
		Logger.logDebug("SearchResModel", "RankingList request url:" + req_url);
		try {
			String json_info = ConnectionClient.httpGet(req_url);
			// A null reply fails to parse here; the exception is caught below and the method
			// returns -1.
			JSONObject json_data = new JSONObject(json_info);
			String status = json_data.getString("status");
			if (!status.equalsIgnoreCase("ok")) {
				return -1;
			}
			JSONArray jsondata = json_data.getJSONArray("data");
			if (jsondata.length()>=0) {
				for (int i = 0; i < jsondata.length(); i++) {
					JSONObject ap = jsondata.getJSONObject(i);
					list.add(parseProduct(ap));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logErrorMessage("SearchResModel", e.toString());
			return -1;
		}
		return list.size();
	}

	/**
	 * Same contract as fillRankingList without rank parameters: it appends parsed products and
	 * returns the list size or -1. An empty data array simply returns the current size.
	 */
	public static int fillProductList(String req_url, List<ResourceInfo> list) {
		req_url += clientIdParam();
		req_url = DxtUtil.signUrl(req_url);
		Logger.logDebug("SearchResModel", "ProductList request url:" + req_url);
		try {
			String json_info = ConnectionClient.httpGet(req_url);
			JSONObject json_data = new JSONObject(json_info);
			String status = json_data.getString("status");
			if (!status.equalsIgnoreCase("ok")) {
				return -1;
			}
			JSONArray jsondata = json_data.getJSONArray("data");
			if (jsondata.length() > 0) {
				for (int i = 0; i < jsondata.length(); i++) {
					JSONObject ap = jsondata.getJSONObject(i);
					list.add(parseProduct(ap));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logErrorMessage("SearchResModel", e.toString());
			return -1;
		}
		return list.size();
	}

	/** The boutique (recommended) list: same reply and contract as fillProductList. */
	public static int fillBoutiqueList(String req_url, List<ResourceInfo> list) {
		return fillProductList(req_url, list);
	}

	/**
	 * Builds one ResourceInfo from a product object. A missing or mistyped field stops the copy at
	 * that field, so later fields keep their defaults. The partly filled object is still returned
	 * and added to the caller's list.
	 */
	private static ResourceInfo parseProduct(JSONObject ap) {
		Logger.logDebug("sqc2", ap.toString());
		ResourceInfo product = new ResourceInfo();
		try {
			Logger.logDebug("SearchResModel", "name=" + ap.getString("name"));
			product.subId = ap.getString("subId");
			product.fid = ap.getString("fileId");
			product.filePath = ap.getString("path");
			product.fileSize=ap.getLong("size");
			product.iconUrl = ap.getString("icon");
			product.logoUrl = ap.getString("logo");
			// The price arrives as an integer in hundredths and is formatted with at most two
			// decimals: 1250 gives 12.5, 199 gives 1.99 and 0 gives 0.
			product.price = new DecimalFormat("0.##").format((ap
					.getInt("price") * 1.0 / 100));
			product.fatherName = ap.getString("category");
			product.name = ap.getString("name");
			product.previewSize = DxtUtil.formatFileSize(ap.getLong("size"));
			product.hotTag = ap.getInt("hotst");
			product.newTag = ap.getInt("newst");
			product.filePackageName = ap.getString("packageName");
			product.fileVersionCode=ap.getString("versionCode");
			product.fileVersion = ap.getString("versionName");
			product.downloadCount = ap.getInt("downloadCount");
			product.crc = ap.getString("crc");//获取crc
			// productDesc is optional and becomes an empty string when absent; a missing key for
			// any field read above ends the copy instead.
			if(ap.has("productDesc"))
				product.fileDesc = ap.getString("productDesc");
			else{
				product.fileDesc = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logErrorMessage("SearchResModel", e.toString());
		}
		Logger.logDebug("SearchResModel", product.toString());
		return product;
	}
	
	/**
	 * Returns catalog entries from the reply, or an empty list when the status is not ok, data is
	 * empty or anything throws; data is read before status, so a reply without data also yields an
	 * empty list.
	 */
	public static List getCatalog(String req_url) {
		req_url += clientIdParam();
		req_url = DxtUtil.signUrl(req_url);
		Logger.logDebug("SearchResModel", "Catalog request url:" + req_url);
		List<CatalogInfo> list = new ArrayList<CatalogInfo>();
		try {
			String json_info = ConnectionClient.httpGet(req_url);
			JSONObject json_data = new JSONObject(json_info);
			JSONArray jsondata = json_data.getJSONArray("data");
			String status = json_data.getString("status");
			if (status.equalsIgnoreCase("ok") && jsondata != null && jsondata.length()>0) {
				for (int i = 0; i < jsondata.length(); i++) {
					JSONObject ca = jsondata.getJSONObject(i);
					list.add(parseCategory(ca));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logDebug("SearchResModel", e.toString());
		}
		return list;
	}

	/**
	 * List-returning variant of fillRankingList that uses the same rank-type mapping. It returns a
	 * list instead of -1 on failure, keeping any items parsed before an exception.
	 */
	public static List getRankingList(String req_url, int rankType) {

		switch (rankType) {

		case 1:
			req_url += "&topType=2";
			break;
		case 2:
			req_url += "&topType=1&orderName=totalComment";
			break;
		case 3:
			req_url += "&topType=1&orderName=downloadCount";
			Log.i("download",req_url);
			break;
		case 4:
			req_url += "&topType=3";
			break;
		}

		req_url += clientIdParam();
		
		req_url = DxtUtil.signUrl(req_url);
		Logger.logDebug("SearchResModel", "RankingList request url:" + req_url);
		List<ResourceInfo> list = new ArrayList<ResourceInfo>();
		try {
			
			String json_info = ConnectionClient.httpGet(req_url);
			JSONObject json_data = new JSONObject(json_info);
			String status = json_data.getString("status");
			JSONArray jsondata = json_data.getJSONArray("data");
			if (status.equalsIgnoreCase("ok") && jsondata.length() > 0) {
				for (int i = 0; i < jsondata.length(); i++) {
					JSONObject ap = jsondata.getJSONObject(i);
					list.add(parseProduct(ap));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logErrorMessage("SearchResModel", e.toString());
		}
		return list;
	}
	
	/**
	 * Starts LauncherProductLoader on a new thread and returns at once; the handler's message 9
	 * signals that a non-empty reply was stored.
	 */
	public static void startLauncherLoad(Context context,Handler handler){  

		new Thread(new LauncherProductLoader(context,handler)).start();

	}
	
	/**
	 * Fills list from a hot-words product reply and returns its size, or -1 for a null reply, a
	 * non-ok status or an exception. A reply without a data key returns the current size
	 * unchanged.
	 */
	public static int getHotWordsCount(String request_url, List<ResourceInfo> list){
		int result = -1;

		request_url += clientIdParam();
		
		request_url = DxtUtil.signUrl(request_url);
		try {
			String json_str = ConnectionClient.httpGet(request_url);
			if (json_str == null) {
				return result;
			}
			JSONObject json_data = new JSONObject(json_str);
			String status = json_data.getString("status");
			if (!status.equalsIgnoreCase("ok")) {
				return result;
			}
			if (json_data.has("data")) {
				JSONArray jsondata = json_data.getJSONArray("data");
				
				if (jsondata.length() > 0) {
					for (int i = 0; i < jsondata.length(); ++i) {
						JSONObject ap = jsondata.getJSONObject(i);
						list.add(parseProduct(ap));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logErrorMessage("SearchResModel", e.toString());
			return result;
		}

		result = list.size();
		return result;
	}

	/**
	 * Same partial-fill behaviour as parseProduct: once a key is missing, the fields after it keep
	 * their defaults, and the object is still returned.
	 */
	private static SubjectInfo parseSubject(JSONObject sub) {
		Logger.logDebug("SearchResModel", sub.toString());
		SubjectInfo subject = new SubjectInfo();
		try {
			subject.name = sub.getString("name");
			subject.id = sub.getString("id");
			subject.logoUrl = sub.getString("logo");
			subject.productCount = sub.getInt("count");
			subject.type = sub.getString("type");
			subject.desc = sub.getString("describe");
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logDebug("SearchResModel", e.toString());
		}
		Logger.logDebug("SearchResModel", subject.toString());
		return subject;
	}

	/**
	 * Unlike the product fetches, this goes through AppStoreModel.requestGet with an HttpGet and
	 * expects data to be an array of plain strings rather than objects.
	 */
	public static List getHotWords(String req_url) {
		req_url += clientIdParam();
		req_url = DxtUtil.signUrl(req_url);
		Logger.logDebug("SearchResModel", "HotWords request url:" + req_url);
		HttpGet req = new HttpGet(req_url);
		List<String> list = new ArrayList<String>();
		try {
			byte[] json_info = AppStoreModel.requestGet(req);
			JSONObject json_data = DxtUtil.bytesToJson(json_info);
			JSONArray jsondata = json_data.getJSONArray("data");
			String status = json_data.getString("status");
			if (status.equalsIgnoreCase("ok") && jsondata != null && jsondata.length()>0) {
				for (int i = 0; i < jsondata.length(); i++) {
					list.add(jsondata.getString(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logErrorMessage("SearchResModel", e.toString());
		}
		return list;
	}

	/**
	 * Reads the catalog id from _id and keeps productCount as a string; a missing key leaves the
	 * remaining fields unset, as in parseProduct.
	 */
	private static CatalogInfo parseCategory(JSONObject ca) {
		Logger.logDebug("SearchResModel", ca.toString());
		CatalogInfo catalog = new CatalogInfo();
		try {
			catalog.name = ca.getString("name");
			catalog.id = ca.getString("_id");
			catalog.fatherId = ca.getString("parentTypeId");
			catalog.fatherName = ca.getString("parentType");
			catalog.hasChild = ca.getBoolean("hasChild");
			catalog.childCount = ca.getString("productCount");
			catalog.iconUrl = ca.getString("iconUrl");
			catalog.desc = ca.getString("shortDesc");
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logDebug("SearchResModel", e.toString());
		}
		Logger.logDebug("SearchResModel", catalog.toString());
		return catalog;
	}

	/**
	 * Returns SubjectInfo entries for one page of subjects, or an empty or partial list on a
	 * non-ok status, empty data or any exception. SubjectInitLoader and SubjectMoreLoader put the
	 * page and num parameters into req_url.
	 */
	public static List getSubjects(String req_url) {

		req_url += clientIdParam();
		
		req_url = DxtUtil.signUrl(req_url);
		Logger.logDebug("SearchResModel", "Subject request url:" + req_url);
		List<SubjectInfo> list = new ArrayList<SubjectInfo>();
		try {
			String json_info = ConnectionClient.httpGet(req_url);
			JSONObject json_data = new JSONObject(json_info);
			JSONArray jsondata = json_data.getJSONArray("data");
			String status = json_data.getString("status");
			if (status.equalsIgnoreCase("ok") && jsondata.length() > 0) {
				for (int i = 0; i < jsondata.length(); i++) {
					JSONObject sub = jsondata.getJSONObject(i);
					list.add(parseSubject(sub));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logErrorMessage("SearchResModel", e.toString());
		}
		return list;
	}

	/**
	 * Like fillProductList, but it fetches through AppStoreModel.requestGet and returns a new
	 * list; after a failure the list holds whatever was parsed before it, possibly nothing.
	 */
	public static List getProductList(String req_url) {
		req_url += clientIdParam();
		req_url = DxtUtil.signUrl(req_url);
		Logger.logDebug("SearchResModel", "ProductList request url:" + req_url);
		List<ResourceInfo> list = new ArrayList<ResourceInfo>();
		final HttpGet req = new HttpGet(req_url);
		Log.i("search144", req_url);
		try {
			byte[] json_info = AppStoreModel.requestGet(req);
			JSONObject json_data = DxtUtil.bytesToJson(json_info);
			JSONArray jsondata = json_data.getJSONArray("data");
			String status = json_data.getString("status");
			if (status.equalsIgnoreCase("ok") && jsondata.length() > 0) {
				for (int i = 0; i < jsondata.length(); i++) {
					JSONObject ap = jsondata.getJSONObject(i);
					list.add(parseProduct(ap));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logErrorMessage("SearchResModel", e.toString());
		}
		return list;
	}
}
