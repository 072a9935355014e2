/*
 * Runs the recommended-apps home screen. It shows three pages of app lists fetched from the
 * recommend server, queues batch downloads and lets nearby phones fetch apps from a local HTTP
 * server that listens on this device's IPv4 address, which QR codes advertise. The pages list is
 * indexed the same way as the tabs and the ViewPager, and that index plus one is the list type
 * sent to the server. Loading a page also fills a package-to-CRC map that the share and upload
 * checks compare against. Clicks pass through one debounced handler, and scan results come back
 * through onActivityResult, which hands "first#~#second" strings to handleParams to queue
 * downloads. The static instance and pendingParams are set at launch and creation and are cleared
 * in onDestroy.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dxt.main.ActivityLauncher;
import dxt.main.DxtUtil;
import dxt.main.Logger;
import dxt.main.ServerConfig;
import dxt.com.server.http.LocalServer;
import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.appManager.AppPackageInfo;
import dxt.com.modules.Managment.appManager.ui.AppInstalledList;
import dxt.com.modules.Managment.appManager.ui.AppRenewableList;
import dxt.com.modules.Managment.downloadManager.DownloadActivity;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.homePage.ui.RecommendAdapter;
import dxt.com.modules.homePage.ui.RecommendItemClickListener;
import dxt.com.modules.homePage.ui.TranslucentDialog;
import dxt.com.sqcutil.ApkSignatureCrc;
import dxt.com.sqcutil.UMengBaseAct;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DXTRecommendAct extends UMengBaseAct implements View.OnClickListener{
	private static final String TAG = "DXTRecommendAct";

	static {
		// the local server should be reached through an IPv4 address
		System.setProperty("java.net.preferIPv6Addresses", "false");
	}

	private Button downloadButton;
	private Button scanCodeButton;
	private Button uploadButton;
	private ImageView statusIcon;
	private ImageView qrcodeWifiIcon;
	private ImageView scanCodeIcon;
	TextView titleText;
	TextView phoneText;
	private ViewPager viewPager;
	private TextView tabRecommend1;
	private TextView tabRecommend2;
	private TextView tabRecommend3;
	//local HTTP server
	private LocalServer server;
	/**
	 * Used both to start the server and to find the host part of a scanned URL in
	 * onActivityResult; the offset of 7 there counts this port's five digits plus two following
	 * characters.
	 */
	public static int port =24568;

	public static final int MSG_SHOW_START_DIALOG = 41;
	public static final int MSG_SHOW_EMPLOYEE_DIALOG = 42;

	/**
	 * Holds exactly three AppListHolder pages, added in onCreate; position i is tab i, ViewPager
	 * item i and server list type i+1.
	 */
	List pages = new ArrayList();
	List installList;
	boolean hasLoaded;
	/**
	 * Index into pages of the visible tab, kept current by selectTab; the batch download button
	 * acts only on this page.
	 */
	private int currentTab = 0;
	/**
	* 保存广播下载事件监听.
	*/
	private BroadcastReceiver deleteApkReceiver = new DeleteApkReceiver(this);
	/**
	* 保存ViewPager page 事件改变监听.
	*/
	private ViewPager.OnPageChangeListener pageChangeListener = new TabPageListener(this);
	private Handler messageHandler = new TipHandler(this);

	/**
	 * Starts an icon download for every item that has a non-empty logo URL and skips the others;
	 * items must be ResourceInfo or the cast throws.
	 */
	@SuppressWarnings("unchecked")
	private void loadIcons(List list) {

			Iterator it= list.iterator();
			while (it.hasNext()) {
				ResourceInfo info = (ResourceInfo) it.next();
				Logger.logDebug(TAG," iconUrl ="+info.logoUrl);

				if(info.logoUrl!=null && !info.logoUrl.equals("")){
						DxtUtil.downloadIcon(this, info.logoUrl);
				}
			}
	}
	public static String localIp=null;
	/**
	 * Minimum gap between handled clicks; a click within this window of the last handled one is
	 * dropped.
	 */
	private long clickIntervalMs = 500;
	private long lastClickTime = 0;
    /**
     * Handles every button, tab and icon on this screen. Example: a handled click at t=1000 ms
     * makes a click at 1400 ms (400 ≤ 500) be ignored, while one at 1600 ms is handled. Any
     * exception is logged and swallowed, so a failing action leaves the screen as it was.
     */
    @Override
	public void onClick(View v) {
		try {
			long currentTime = System.currentTimeMillis();
			
			if (currentTime - lastClickTime > clickIntervalMs) {
				lastClickTime = System.currentTimeMillis();
				switch (v.getId()) {
				case R.id.status_icon:
					Intent intent=new Intent(this, DownloadActivity.class);
					intent.putExtra("checkFlag", 1);
					startActivity(intent);
					break;
				case R.id.btndown:
					if (!DxtUtil.isNetworkAvailable(instance)) {
						DxtUtil.postOnMainThread(instance, instance.getString(R.string.app_network_tip));
						break;
					}
					// Only the currently selected page's visible apps are queued.
					AppListHolder appHolder = (AppListHolder)pages.get(currentTab);
					if(appHolder!=null){
						Iterator it= appHolder.visibleApps.iterator();
						while (it.hasNext()) {
							ResourceInfo info = (ResourceInfo) it.next();
							// Only apps whose button reads download or re-download are queued;
							// installed apps ("打开") and others are skipped.
							if("下载".equals(info.buttonText)||"重新下载".equals(info.buttonText)){

								DownloadTask downloadInfo = DownloadModel.getActiveDownloadInfo(this, info.filePackageName);
								// An app that already has an active download task is not queued
								// twice; messageHandler is sent message 2 for it instead.
								if(downloadInfo==null){
									DownloadModel.addResourceDownloadTask(
											this,
											info,
											1,
											extraParams, new AddTaskFailureToast(this));

								}else{
									messageHandler.sendEmptyMessage(2);
								}
							}
						}
					}
					break;
				case R.id.recommend_scan_code_icon:
					ActivityLauncher.startCaptureActivity(this);
					break;
				case R.id.recommend_qrcode_wifi_icon:
					ActivityLauncher.startQRCodeActivity(this, localIp, port+"", URLEncoder.encode(getPackageName()+"#~#installed"), getString(R.string.app_name));
					break;
				case R.id.tv_recommend1:
					viewPager.setCurrentItem(0);
					break;
				case R.id.tv_recommend2:
					viewPager.setCurrentItem(1);
					break;
				case R.id.tv_recommend3:
					viewPager.setCurrentItem(2);
					break;
				case R.id.btnscancode:
					// Sharing all apps needs a local APK for every visible, not-yet-opened app on
					// every page, and that APK's CRC must match the server CRC for its package.
					boolean hasUndownload = false;
					for (int i = 0; i < pages.size(); i++) {
						AppListHolder holder = (AppListHolder) pages.get(i);
						Iterator it= holder.visibleApps.iterator();

						while (it.hasNext()) {
							ResourceInfo info = (ResourceInfo) it.next();
							if(!"打开".equals(info.buttonText)){
								String savePath = DxtUtil.getDownloadDir(instance, DxtUtil.isSdCardMounted());
								// The expected file name is the URL-encoded app name plus ".apk";
								// for example the name "My App" gives "My+App.apk" in the download
								// directory.
								String fileName = URLEncoder.encode(info.name) + ".apk";

								String apkPath = savePath + fileName;
								if (!DxtUtil.isApkExist(apkPath)) {
									hasUndownload = true;
									// Ends only the inner loop; the outer loop keeps going, but
									// hasUndownload stays true so the share is refused anyway.
									break;
								}else{
									String signature = ApkSignatureCrc.getSignatureCrc(apkPath);
									String version = instance.getAppVersion(info.filePackageName);
									// An empty signature counts as a match, so only a non-empty
									// CRC that differs from the server value blocks the share.
									if(!TextUtils.isEmpty(signature)&&!signature.equals(version) ){
										hasUndownload = true;
										break;
									}
								}
							}
						}
					}
					if (hasUndownload) {
						DxtUtil.postOnMainThread(instance, instance.getString(R.string.DXTRecommend_app_nodownload));
						break;
					}
					// The QR code carries this device's IP, the port and the encoded
					// "allapp#~#allapp" payload, which handleParams later recognises on the
					// scanning phone.
					ActivityLauncher.startQRCodeActivity(this, localIp, port + "",URLEncoder.encode("allapp#~#allapp"), getString(R.string.DXTRecommend_allapp));
					break;
				case R.id.btnupload:
					if (DxtUtil.isNetworkAvailable(instance)) {
						// Shows the upload dialog built under id 30 in onCreateDialog.
						showDialog(30);
		
						for (int i = 0; i < pages.size(); i++) {
							AppListHolder holder = (AppListHolder) pages.get(i);
		
							RecommendAdapter adapter = holder.getAdapter();
							if (adapter != null) {
								List list = adapter.getItems();
								if (list != null && list.size() > 0) {
									Iterator it = list.iterator();
									while (it.hasNext()) {
										ResourceInfo info = (ResourceInfo) it.next();
										// For each installed app the CRC of its installed APK is
										// compared with the server CRC recorded when the page
										// loaded; only an exact match is reported as installed.
										if (AppManagerModel.isAppInstalled(info, this)) {
											String sourcePath = getPackageManager().getApplicationInfo(
													info.filePackageName, 0).sourceDir;
											String signature = ApkSignatureCrc.getSignatureCrc(sourcePath);
											String serverCrc = (String)appVersions.get(info.filePackageName);
											
											if(!TextUtils.isEmpty(signature)){
												if (signature.equals(serverCrc)) {
													AppManagerModel.notifyAppInstalled(instance,
															info.subId,
															info.filePackageName,
															info.fileVersionCode, 
															info.fileVersion,
															info.name,
															info.sortOrder,
															info.crc,
															info.extraInfo);
												}
											}
										}
									}
								}
							}
						}
		
						// With behaviour recording on, an upload thread runs; otherwise the lists
						// are only refreshed on the UI thread.
						if (DxtUtil.isBehaviorRecorded(instance)) {
							new UploadThread(this).start();
						} else {
							notifyUiRefresh();
						}
		
					} else {
						DxtUtil.postOnMainThread(instance,
								instance.getString(R.string.app_network_tip));
					}
					break;
				}

			}
			
		} catch (Exception e) {
			Logger.logError(TAG, "onClick Exception", e);
		}
		
	}
	
	/**
	 * Posts the refresh to the UI thread, so worker threads may call this.
	 */
	final void notifyUiRefresh() {
		this.runOnUiThread(new UiRefreshRunnable(this));
	}

	/**
	 * Maps package name to the CRC the server lists for it, filled in loadAllPages; a package that
	 * has not been loaded yet gives null.
	 */
	Map appVersions = new HashMap();
	public final String getAppVersion(String packageName) {
		if (appVersions != null) {
			return (String)appVersions.get(packageName);
		}
		return null;
	}
	
	/**
	 * Looks up the installed-app record for the package by a linear scan; if the list is null or
	 * has no match, null is passed along with the package name.
	 */
	public final void startAppAction(String packageName, String buttonText, String subId, String resourceId) {
		AppPackageInfo info = null;
		if (AppInstalledList.installedApps != null) {
			Iterator it = AppInstalledList.installedApps.iterator();
			while(it.hasNext()){
				AppPackageInfo app = (AppPackageInfo)it.next();
				if(app.packageName.equals(packageName)){
					info = app;
					break;
				}
			}
		}
		
		AppManagerModel.openAppWithStats(this, info, packageName, buttonText, subId, resourceId);
	}

	/**
	 * Sends message 61 to the activity handler with the matching download task, which may be null
	 * if none is found.
	 */
	public final void sendDownloadStatus(String name){
		DownloadTask task = DownloadModel.findDownloadInfo(name);
		Message msg = handler.obtainMessage();
		msg.what = 61;
		msg.obj = task;
		handler.sendMessage(msg);
	}
	
	/**
	 * Starts the system uninstall screen for the package; the user confirms it there.
	 */
	public final void uninstallApp(String packageName) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DELETE);
		intent.setData(Uri.parse("package:"+packageName));
		startActivity(intent);
	}
	static String staffName;
	static String storeName;
	static String storePhone;
	static String accountId;
	static String defaultStore;
	/**
	 * Set by launch before the activity starts and read in onCreate, so launch must come first for
	 * the params to reach the staff check.
	 */
	static String pendingParams = null;
	public static void launch(Context context, String params) {
		pendingParams = params;
		context.startActivity(new Intent(context, DXTRecommendAct.class));
	}
	/**
	 * Set at the start of onCreate and cleared in onDestroy; code reading it while no activity
	 * exists gets null.
	 */
	public static DXTRecommendAct instance=null;
	/**
	 * Builds the screen, starts the local server and the three pages, then shows the
	 * non-cancelable start dialog until the staff check thread reports back. Any exception stops
	 * setup at that point and is only logged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Logger.logDebug(TAG, "=====onCreate====");
			instance = this;

			// extraParams is filled before the item click listeners are built, since they are
			// given this same map.
			extraParams.put("osc", "11");
			setContentView(R.layout.recommend);

			// May be null when no suitable IPv4 address exists; the server is still created with
			// it.
			localIp =getLocalIp();
			server = new ApkFileServer(this, localIp, port, getApplication());
			// A server start failure is logged and the activity keeps running without the local
			// server.
			try {
				server.start();
			} catch (Exception e) {
				Logger.logError(TAG, "initUI nanoHttpd.start() Exception", e);
				e.printStackTrace();
			}
			
			tabRecommend1 = (TextView) findViewById(R.id.tv_recommend1);
			tabRecommend2 = (TextView) findViewById(R.id.tv_recommend2);
			tabRecommend3 = (TextView) findViewById(R.id.tv_recommend3);
			titleText = (TextView) findViewById(R.id.title_text);
			phoneText = (TextView) findViewById(R.id.tv_phone);
			
			tabRecommend1.setOnClickListener(this);
			tabRecommend2.setOnClickListener(this);
			tabRecommend3.setOnClickListener(this);
			
			statusIcon = (ImageView)findViewById(R.id.status_icon);
			qrcodeWifiIcon = (ImageView)findViewById(R.id.recommend_qrcode_wifi_icon);
			scanCodeIcon = (ImageView)findViewById(R.id.recommend_scan_code_icon);	
			statusIcon.setOnClickListener(this);
			qrcodeWifiIcon.setOnClickListener(this);
			scanCodeIcon.setOnClickListener(this);
			
			loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
			
			
			downloadButton = (Button) findViewById(R.id.btndown);
			downloadButton.setOnClickListener(this);
			
			scanCodeButton = (Button) findViewById(R.id.btnscancode);
			scanCodeButton.setOnClickListener(this);
			
			uploadButton = (Button)findViewById(R.id.btnupload);
			uploadButton.setOnClickListener(this);

			/* three recommend pages, each with its own list view */
			LayoutInflater inflater = LayoutInflater.from(this);

			AppListHolder page1 = new AppListHolder(this);
			page1.listView =  (ListView)inflater.inflate(R.layout.recommand_listview, null);
			page1.listView.setOnItemClickListener(new RecommendItemClickListener(this, extraParams));
			pages.add(page1);

			AppListHolder page2 = new AppListHolder(this);
			page2.listView =  (ListView)inflater.inflate(R.layout.recommand_listview, null);
			page2.listView.setOnItemClickListener(new RecommendItemClickListener(this, extraParams));
			pages.add(page2);

			AppListHolder page3 = new AppListHolder(this);
			page3.listView =  (ListView)inflater.inflate(R.layout.recommand_listview, null);
			page3.listView.setOnItemClickListener(new RecommendItemClickListener(this, extraParams));
			pages.add(page3);
			viewPager = (ViewPager) findViewById(R.id.recommend_viewpager);
			ArrayList<View> views = new ArrayList<View>();

			// The pager views are added in the same order as pages, so tab, page and view indexes
			// match.
			for(int i = 0; i < pages.size(); i++){
				AppListHolder holder = (AppListHolder)pages.get(i);
				views.add(holder.listView);
			}

			RecommendPagerAdapter pagerAdapter = new RecommendPagerAdapter(this, views);
			viewPager.setAdapter(pagerAdapter);
			// The page change listener keeps the selected tab in step when the user swipes.
			viewPager.setOnPageChangeListener(pageChangeListener);

			// Marks the first tab selected; currentTab starts at 0 to match the pager's first
			// item.
			selectTab(0);

			showDialog(MSG_SHOW_START_DIALOG);

			IntentFilter intentFilter = new IntentFilter(
					"delApk");
			
			// Receives "delApk" broadcasts through DeleteApkReceiver; it is unregistered in
			// onDestroy.
			registerReceiver(deleteApkReceiver, intentFilter);

			// Runs the staff check off the UI thread with the params stored by launch.
			new StaffCheckThread(this, pendingParams).start();
			
		} catch (Exception e) {
			Logger.logError(TAG, "onCreate Exception", e);
			e.printStackTrace();
		}
	}

	/**
	 * Starts a loader thread for each page that is neither loading nor flagged, so returning to
	 * the screen retries pages that are still pending.
	 */
	final void loadPendingPages() {
	  	for(int i=0;i<pages.size();i++){
		  	AppListHolder holder = (AppListHolder)pages.get(i);
		  	if (holder != null && !holder.loading && !holder.flag) {
			  	new Thread(new PageLoadRunnable(this, holder)).start();
		  	}
	  	}
  	}

	/** Deletes the downloaded apk of a task and notifies the update list and other listeners. */
	void deleteApk(DownloadTask task) {
		try {
			DownloadModel.deleteDownloadedTask(this, task);
			// The update list is told which resource was removed only while that screen exists.
			if (AppRenewableList.instance != null) {
				Message message = Message.obtain();
				message.what = 5;
				Bundle bundle = new Bundle();
				bundle.putString("resourceID", task.resourceId);
				message.setData(bundle);
				AppRenewableList.instance.handler.sendMessage(message);
			}
			// After the delete, the activity handler gets message 16 and an "install" broadcast
			// goes out so other listeners can refresh.
			handler.sendEmptyMessage(16);
			sendBroadcast(new Intent("install"));
		} catch (Exception e) {
			Logger.logError(TAG, "delApk Exception", e);
			e.printStackTrace();
		}
	}

	void markDataLoaded() {
		dataLoaded = true;
	}

	void startResourceLoad() {
		new Thread(new LoadLocalAppsTask(this)).start();
	}

	void startResourceReload() {
		new Thread(new ReloadAppsTask(this)).start();
	}

	/** Fetches the resource list of every page that has not been loaded yet. */
	void loadAllPages() {
		for (int i = 0; i < pages.size(); i++) {
			AppListHolder holder = (AppListHolder) pages.get(i);
			if (holder != null && !holder.loading) {
				// Set before the fetch and never cleared here, so each page is fetched at most
				// once per holder.
				holder.loading = true;
				// The time value makes each URL unique, and the type is the page number 1 to 3.
				List list = RecommendApi.fetchResourceList(ServerConfig.recommendListUrl + "&time="
						+ System.currentTimeMillis() + "&type=" + (i + 1));
				if (list != null) {
					if (list.size() > 0) {
						Iterator it = list.iterator();
						while (it.hasNext()) {
							ResourceInfo info = (ResourceInfo) it.next();
							// Records the server CRC per package; the share and upload checks
							// compare against these values.
							appVersions.put(info.filePackageName, info.crc);
							if (AppManagerModel.isAppInstalled(info, this)) {
								// Installed apps get the open label; the others get the label from
								// their download state.
								info.buttonText = "打开";
							} else {
								info.buttonText = DownloadModel.getDownloadButtonText(info.subId);
							}
							info.sortOrder = 1;
							// extraInfo holds the page number as text, such as "2" for the second
							// page.
							info.extraInfo = String.valueOf(i + 1);
						}
					}
					holder.allApps.addAll(list);
					loadIcons(list);
					// The page's own handler gets message 20 only when a list came back, while the
					// activity handler gets 40 for every page tried, even on failure.
					holder.handler.sendEmptyMessage(20);
				}
				handler.sendEmptyMessage(40);
			}
		}
	}

    boolean dataLoaded = false;
    Dialog uploadDialog = null;

	/**
	 * @param Dialog号
	 * @return 对应Dialog的创建
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 30:
				try {
					uploadDialog = new TranslucentDialog(this);
					uploadDialog.setContentView(R.layout.upload_alert_dialog);
					Button yesButton = (Button) uploadDialog.findViewById(R.id.dialog_yes);
					TextView messageText = (TextView) uploadDialog.findViewById(R.id.dialog_tv_msg);
					yesButton.setOnClickListener(new UploadClickListener(this));
					messageText.setText(R.string.uploading);
					dialog = uploadDialog;
				} catch (Exception e) {
					Logger.logError(TAG, "onCreateDialog Exception", e);
					e.printStackTrace();
					dialog = super.onCreateDialog(id);
				}
				break;
			case MSG_SHOW_START_DIALOG:
				try {
					TranslucentDialog startDialog = new TranslucentDialog(this);
					startDialog.setContentView(R.layout.dialog_loading);
					TextView tv = (TextView) startDialog.findViewById(R.id.msg);
					tv.setText(R.string.verifing);
					// The start dialog cannot be dismissed by back or an outside touch; it stays
					// until code dismisses it.
					startDialog.setCancelable(false);
					startDialog.setCanceledOnTouchOutside(false);
					dialog = startDialog;
				} catch (Exception e) {
					Logger.logError(TAG, "onCreateDialog Exception", e);
					e.printStackTrace();
					dialog = super.onCreateDialog(id);
				}
				break;
			case MSG_SHOW_EMPLOYEE_DIALOG:
				try {
					TranslucentDialog employeeDialog = new TranslucentDialog(this);
					View v = LayoutInflater.from(this).inflate(R.layout.dialog_employees_login, null);
					// The staff login dialog is modal too; the confirm and cancel listeners decide
					// when it closes.
					employeeDialog.setCancelable(false);
					final EditText staffNumText = (EditText) v.findViewById(R.id.staff_id);
					Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
					Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
					employeeDialog.setContentView(v);
					btn_sure.setOnClickListener(new ConfirmClickListener(this, staffNumText, employeeDialog));
					btn_cancel.setOnClickListener(new CancelClickListener(this, staffNumText));
					dialog = employeeDialog;
				} catch (Exception e) {
					Logger.logError(TAG, "onCreateDialog Exception", e);
					e.printStackTrace();
					dialog = super.onCreateDialog(id);
				}
				break;
			// Id 51 shows the verification error, with retry-style confirm and cancel actions.
			case 51:
				try {
					TranslucentDialog ensureDialog = new TranslucentDialog(this);
					ensureDialog.setCancelable(false);
					ensureDialog.setContentView(R.layout.dialog_ensure);
					TextView msg = (TextView) ensureDialog.findViewById(R.id.msg);
					Button ensureBtn = (Button) ensureDialog.findViewById(R.id.ensure);
					Button cancelBtn = (Button) ensureDialog.findViewById(R.id.cancel);
					msg.setText(R.string.verify_error);
					ensureBtn.setText(R.string.button_ok);
					cancelBtn.setText(R.string.cancel);
					ensureBtn.setOnClickListener(new EnsureClickListener(this, ensureDialog));
					cancelBtn.setOnClickListener(new CancelAction(this));
					dialog = ensureDialog;
				} catch (Exception e ) {
					Logger.logError(TAG, "onCreateDialog Exception", e);
					e.printStackTrace();
					dialog = super.onCreateDialog(id);
				}
				break;
			// Id 52 shows the network error; its confirm button triggers a retry through
			// RetryClickListener.
			case 52:
				try {
					TranslucentDialog netDialog = new TranslucentDialog(this);
					netDialog.setCancelable(false);
					netDialog.setContentView(R.layout.dialog_ensure);
					TextView msg = (TextView) netDialog.findViewById(R.id.msg);
					Button ensureBtn = (Button) netDialog.findViewById(R.id.ensure);
					Button cancelBtn = (Button) netDialog.findViewById(R.id.cancel);
					msg.setText(R.string.network_error);
					ensureBtn.setText(R.string.app_network_retry);
					cancelBtn.setText(R.string.cancel);
					ensureBtn.setOnClickListener(new RetryClickListener(this, netDialog));
					cancelBtn.setOnClickListener(new CancelAction(this));
					dialog = netDialog;
				} catch (Exception e) {
					Logger.logError(TAG, "onCreateDialog Exception", e);
					e.printStackTrace();
					dialog = super.onCreateDialog(id);
				}
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	
	/**
	 * Records the tab and highlights exactly one title; a value outside 0 to 2 changes currentTab
	 * but no highlight.
	 */
	final void selectTab(int which) {
		currentTab = which;
		switch (which) {
		case 0:
			tabRecommend1.setSelected(true);
			tabRecommend2.setSelected(false);
			tabRecommend3.setSelected(false);
			break;
		case 1:
			tabRecommend1.setSelected(false);
			tabRecommend2.setSelected(true);
			tabRecommend3.setSelected(false);
			break;
		case 2:
			tabRecommend1.setSelected(false);
			tabRecommend2.setSelected(false);
			tabRecommend3.setSelected(true);
			break;
		}
	}

  @Override
  protected void onResume() {
	  super.onResume();
	  this.loadPendingPages();
  }

  ProgressBar loadingProgress;
    public Handler handler = new HomeHandler(this);

	Map installSignatures = new HashMap();
	/**
	 * Extra request parameters shared with every download task and item click listener; onCreate
	 * adds "osc" before they are used.
	 */
	Map extraParams = new HashMap();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					try {
						String path = data.getStringExtra("resourceInfo");
						if (!TextUtils.isEmpty(path)) {
							Logger.logErrorMessage(TAG,"path: "+path);
							int hostEnd=path.indexOf(port+"")+7;
							String host=path.substring(0,hostEnd);
							String queryParams=path.substring(path.indexOf(port+"")+7);
							Log.e(TAG, "host : "+host);
							Log.e(TAG, "queryParams : "+queryParams);
							String params = URLDecoder.decode(queryParams);
                            if(!TextUtils.isEmpty(params)){
                                boolean handled = handleParams(host,params);
                                if(!handled){
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
						}
					} catch (Exception e) {
						Log.e(TAG, "onActivityResult Exception", e);
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	/**
	 * Splits the decoded params into exactly two non-empty parts around "#~#" and queues downloads
	 * from the scanning host. Returns true when the request was handled here, so the caller does
	 * not open it in a browser.
	 */
	private boolean handleParams(String host,String params)
	{
		try {
			String[] paramList = params.split("#~#");
			if(paramList!=null&&paramList.length==2&&!TextUtils.isEmpty(paramList[0])&&!TextUtils.isEmpty(paramList[1])){
				// The payload names this app itself: its own APK is downloaded from the host and
				// installed automatically.
				if (paramList[1].equals("installed")&&paramList[0].equals(getPackageName())) {
					DownloadTask info = new DownloadTask();
					info.startTime = System.currentTimeMillis();
					info.url=host+ URLEncoder.encode(params);
					info.name=getString(getApplicationInfo().labelRes);
					info.resourceId="2687960688";
					info.packageName=getPackageName();
					// The file name is the package name without dots plus ".apk", so "a.b.c"
					// becomes "abc.apk"; any old copy is deleted first.
					info.fileName = info.packageName.replaceAll("\\.", "")+ ".apk";
					info.destination = DxtUtil.getDownloadDir(instance,DxtUtil.isSdCardMounted());
					info.isAutoInstall = true;
					info.notifyViaHandler=true;
					info.state=0;
					info.notifyHandler = handler;
					DxtUtil.deleteApkFile(info.destination + info.fileName);
					new Thread(new DownloadStarter(this, info)).start();
					return true;
				}
				else if((paramList[1].equals("installed")||paramList[1].equals("noinstalled"))){
					for (int p = 0; p < pages.size(); p++) {
					RecommendAdapter adapter = ((AppListHolder)pages.get(p)).getAdapter();
					if (adapter != null) {
						int count = adapter.getCount();
						ResourceInfo resourceInfo =null;
						for (int i = 0; i < count; i++) {
							ResourceInfo item = (ResourceInfo) adapter.getItem(i);
							if (item == null) {
								continue;
							}
							if(paramList[1].equals("installed")&&paramList[0].equals(item.filePackageName)){
								resourceInfo = item;
								break;
							}
							if(paramList[1].equals("noinstalled")&&paramList[0].equals(URLEncoder.encode(item.name))){
								Logger.logErrorMessage(TAG, "handleParams 444");
								resourceInfo = item;
								break;
							}
						}
						if(resourceInfo != null){
							// The file path points the download at the scanning host instead of
							// the recommend server.
							resourceInfo.filePath=host+ URLEncoder.encode(params);
							DownloadModel.addResourceDownloadTask(instance, resourceInfo, 1, extraParams, new AddTaskFailureToast(this));
							return true;
						}
					}
					}
				}
				else if((paramList[1].equals("allapp"))){
					for (int p = 0; p < pages.size(); p++) {
					AppListHolder holder = (AppListHolder)pages.get(p);
					// A null page ends the search with false, which sends the URL to the browser.
					if (holder == null) {
						return false;
					}
					Iterator datas = holder.visibleApps.iterator();
					while (datas.hasNext()) {
						ResourceInfo info = (ResourceInfo) datas.next();
						
						if ("下载".equals(info.buttonText)||
								"重新下载".equals(info.buttonText)) {
							DownloadTask downloadInfo = DownloadModel.getActiveDownloadInfo(this,  info.filePackageName);
							if(downloadInfo == null){
								info.filePath = host+ URLEncoder.encode(info.filePackageName + "#~#" + "allapp");
								DownloadModel.addResourceDownloadTask(this, info, 1, extraParams, new ActivityAddTaskFailureToast(this));
							}
						}
					}
					}
					return true;
				}
			}
		} catch (Exception e) {
			Logger.logError(TAG, "handleParams Exception", e);
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Calls super first, then unregisters the receiver, clears the statics and stops the server;
	 * an exception in any step skips the remaining ones and is only logged.
	 */
	@Override
  	protected void onDestroy() {
		try {
			super.onDestroy();
		    unregisterReceiver(deleteApkReceiver);
		    pendingParams = null;
		    instance = null;
			server.stop();
		} catch (Exception e) {
			Logger.logError(TAG, "onDestroy Exception", e);
			e.printStackTrace();
		}
	}
	/**
	 * 枚举网络接口，取得本地服务器的 hostAddress.
	 * @return 设置 dxt.localIp 优先；否则第一个非回环、非链路本地的 IPv4 地址；没有则为 null
	 */
    private static String getLocalIp() {
	        if (System.getProperty("dxt.localIp") != null) return System.getProperty("dxt.localIp");
	        try {
	            for (Enumeration<NetworkInterface> en = NetworkInterface
	                    .getNetworkInterfaces(); en.hasMoreElements();) {
	                NetworkInterface intf = en.nextElement();
	                for (Enumeration<InetAddress> enumIpAddr = intf
	                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                    InetAddress inetAddress = enumIpAddr.nextElement();
	                    // Loopback, link-local and IPv6 addresses are skipped, so another phone on
	                    // the same network can reach the returned address.
	                    if (!inetAddress.isLoopbackAddress()&&!inetAddress.isLinkLocalAddress()&&inetAddress instanceof java.net.Inet4Address){
	                        return inetAddress.getHostAddress();

	                    }
	                }
	            }
	        } catch (SocketException ex) {
	        	Logger.logError(TAG, "getLocalIpAddress Exception", ex);
	        }
	     return null;
    }
    
}
