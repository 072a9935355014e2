/*
 * Backs the boutique grid, where each cell shows a resource's icon, name, download progress and
 * one action: price tag, install or open. It keeps three caches, all filled in the constructor:
 * installed packages from the package manager, finished download tasks from DownloadModel, and a
 * progress snapshot built from DownloadingList.taskList. They are refreshed through
 * loadInstalledPackages, reloadDownloadList and refreshDownloads. getView reads these caches to
 * choose the visible button, and passes the adapter to the per-row click listeners, which read its
 * fields when clicked. Binding the last row asks the DataRefreshListener for more data.
 */
package dxt.com.modules.homePage.ui;

import DPhoneAppStore.com.R;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dxt.main.DPhoneAppStoreApplication;
import dxt.main.DxtUtil;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.sqcutil.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 精品列表适配器
 * 
 */
public final class BoutiqueAdapter extends BaseAdapter {

	Context context; // 上下文
	public ImageLoader imageLoader; // 位图下载
	public GridView gridView; // 精品列表
	/**
	 * Passed unchanged to the price-tag listener, which forwards it to the detail screen or the
	 * download request.
	 */
	Map paramMap; // 参数列表
	/**
	 * Rows by position, each a ResourceInfo; setItems can replace it with null, which getCount
	 * reports as zero rows.
	 */
	List items = new ArrayList(); // 全部应用列表
	DataRefreshListener refreshListener; // 监听翻页器
	/**
	 * When true, getView treats the last row as a placeholder; hideFooter turns this off.
	 */
	private boolean footerEnabled = true; // 启用
	public boolean footerVisible = false; // 可见
	int pageIndex = 0; // 页码
	int pageSize = 20; // 页大小
	/**
	 * PackageInfo snapshot; it stays stale until loadInstalledPackages runs again.
	 */
	List installedPackages = new ArrayList(); // 已安装列表
	/**
	 * DownloadEntry snapshot of queued downloads, matched to rows where entry.resourceId equals
	 * the item's subId.
	 */
	List downloadItems = new ArrayList(); // 下载列表
	/**
	 * DownloadTask list of finished downloads; a row whose subId matches one of these shows the
	 * install button.
	 */
	List downloadTasks = new ArrayList(); // 已下载列表
	static int sequence = 0;

	/**
	 * prepare
	 * 
	 * @param context
	 * @param paramMap
	 */
	public BoutiqueAdapter(Context context, Map paramMap) {
		super();

		// context is assigned before the calls below because loadInstalledPackages reads it.
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		this.paramMap = paramMap;

		// init the installed packages
		loadInstalledPackages();
		// 已下载的列表
		downloadTasks = DownloadModel
				.getDownloadedList(DPhoneAppStoreApplication.context);
		// to refresh the downloading-queue
		syncDownloadItems();

	}

	/**
	 * Linear scan for the first entry whose resourceId equals the item's subId, formatted by
	 * DxtUtil.formatPercent; null means no progress text is shown.
	 */
	private String getProgressText(ResourceInfo item) {
		if (downloadItems != null) {
			for (int i = 0; i < downloadItems.size(); i++) {
				DownloadEntry entry = (DownloadEntry) downloadItems.get(i);
				if (item.subId.equals(entry.resourceId)) {
					return DxtUtil.formatPercent(entry.percent);
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Rebuilds the progress snapshot from the live download queue, copying only id and percentage;
	 * if the queue is null, the previous list is kept.
	 */
	private void syncDownloadItems() {
		List list = DownloadingList.taskList;
		if (list != null) {
			downloadItems = new ArrayList(list.size());
			for (int i = 0; i < list.size(); i++) {
				DownloadTask task = (DownloadTask) list.get(i);
				DownloadEntry entry = new DownloadEntry(this);
				entry.resourceId = task.resourceId;
				entry.percent = task.percentage;
				downloadItems.add(entry);
			}
		}
	}

	/**
	 * Only switches off the last-row placeholder; the grid is not redrawn here.
	 */
	public final void hideFooter() {
		this.footerEnabled = false;
	}

	/**
	 * to refresh the downloading-item list
	 * 
	 * @param bundle
	 *            event data
	 * @param type
	 *            0 : update download progress 1 : download complete 2 :
	 *            download deleted 3 : remove download item without refresh
	 */
	public final void refreshDownloads(Bundle bundle, int type) {
		try {
			// Type 0 rebuilds the snapshot in queue order, reusing matching entries and dropping
			// ones no longer queued. Example: snapshot [A, B], queue [B, C], mid=B gives [B with
			// the bundle's mPercentage, C with its task percentage].
			if (type == 0) {
				// update download items

				List tasks = DownloadingList.taskList;
				List entries = new ArrayList();
				String mid = "";
				double percent = 0.0D;
				mid = bundle.getString("mid");
				percent = bundle.getDouble("mPercentage");

				if (tasks != null) {
					boolean found = false;
					for (int i = 0; i < tasks.size(); i++) {
						DownloadTask task = (DownloadTask) tasks.get(i);
						for (int k = 0; k < downloadItems.size(); k++) {
							// Reset for each candidate, so only the break after a match leaves it
							// true for the check below.
							found = false;
							if (downloadItems != null && downloadItems.get(k) != null && ((DownloadEntry) downloadItems.get(k)).resourceId != null
								&& ((DownloadEntry) downloadItems.get(k)).resourceId.equals(task.resourceId)) {
								found = true;
								if (((DownloadEntry) downloadItems.get(k)).resourceId.equals(mid)) {
									((DownloadEntry) downloadItems.get(k)).percent = percent;
								}
								entries.add(downloadItems.get(k));
								break;
							}
						}
						if (!found) {
							DownloadEntry entry = new DownloadEntry(this);
							entry.resourceId = task.resourceId;
							entry.percent = task.percentage;
							entries.add(entry);
						}
					}

					downloadItems = entries;
					notifyDataSetChanged();
				}
			} else if (type == 1) {
				// Type 1 removes the finished item's entry and reloads the downloaded list, so the
				// row switches to the install button on redraw.
				for (int j = 0; j < downloadItems.size(); j++) {
					if (bundle.getString("resourceID").equals(((DownloadEntry) downloadItems.get(j)).resourceId)) {
						downloadItems.remove(j);
						break;
					}
				}
				// update download list
				downloadTasks = DownloadModel.getDownloadedList(DPhoneAppStoreApplication.context);
				this.notifyDataSetChanged();

			} else if (type == 2) {
				// delete download item
				for (int j = 0; j < downloadItems.size(); j++) {
					// Type 2 removes the entry but leaves downloadTasks unchanged before
					// redrawing.
					if (bundle.getString("resourceID").equals(((DownloadEntry) downloadItems.get(j)).resourceId)) {
						downloadItems.remove(j);
						break;
					}
				}

				this.notifyDataSetChanged();
			} else if (type == 3) {
				// Type 3 removes the entry without notifying, so visible rows keep their old
				// progress until the next redraw.
				for (int j = 0; j < downloadItems.size(); j++) {
					if (bundle.getString("resourceID").equals(((DownloadEntry) downloadItems.get(j)).resourceId)) {
						downloadItems.remove(j);
						break;
					}
				}
			}
		} catch (Exception e) {
			// Exceptions from any branch are logged and swallowed; changes made before the failure
			// stay in place.
			Log.e("BoutiqueAdapter", "refreshDL Exception", e);
			e.printStackTrace();
		}
	}

	/**
	 * update the data refresh listener
	 * 
	 * @param listener
	 */
	public final void setRefreshListener(DataRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Does not notify the grid; the caller has to trigger a redraw after replacing the list.
	 */
	public final void setItems(List items) {
		this.items = items;

		// re-check progressText
		if (this.items != null) {

			for (ResourceInfo item : (List<ResourceInfo>) this.items) {
				getProgressText(item);
			}

		}
	}

	/**
	 * to refresh the installed-packages cache
	 */
	public final void loadInstalledPackages() {
		// The result decides which rows show the open button, so call this again after packages
		// are installed or removed.
		PackageManager manager = context.getPackageManager(); // 获得包管理器
		installedPackages = manager.getInstalledPackages(0); // 获得列表
	}

	/**
	 * to refresh the download-list cache
	 */
	public final void reloadDownloadList() {
		// reload
		downloadTasks = DownloadModel.getDownloadedList(DPhoneAppStoreApplication.context);
		// Redraws so rows whose download has just finished show the install button.
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int index) {
		return items == null ? null : items.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int index, View view, ViewGroup parent) {
		// 执行数据加载
		if (index == items.size() - 1 && refreshListener != null) {
			// Fires each time the last row is bound, not once per page, so repeated scrolling to
			// the end calls the listener again.
			refreshListener.onLoadMore();
		}

		// 显示数据
		BoutiqueViewHolder holder;

		// A recycled view brings its holder through the tag; a new view is inflated once and its
		// child lookups are cached in a new holder.
		if (view != null) {
			holder = (BoutiqueViewHolder) view.getTag();
		} else {
			holder = new BoutiqueViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.boutique_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.boutique_icon);
			holder.priceTag = (ImageView) view.findViewById(R.id.boutique_price_tag);
			holder.name = (TextView) view.findViewById(R.id.boutique_softname);
			holder.progress = (ProgressBar) view.findViewById(R.id.loading_progress);
			holder.progressText = (TextView) view.findViewById(R.id.dljindu);
			holder.openButton = (ImageView) view.findViewById(R.id.boutique_openbtn);
			holder.installButton = (ImageView) view.findViewById(R.id.boutique_installbtn);
			view.setTag(holder);
		}

		// Resets visibility and enabled on every bind, because a recycled holder still carries the
		// previous row's state.
		holder.icon.setVisibility(View.VISIBLE);
		holder.priceTag.setVisibility(View.VISIBLE);
		holder.openButton.setVisibility(View.VISIBLE);
		holder.installButton.setVisibility(View.VISIBLE);
		holder.progress.setVisibility(View.GONE);
		holder.enabled = true;

		// 获取项目数据
		ResourceInfo bean = (ResourceInfo) items.get(index);

		// 显示图标
		Bitmap bitmap;

		// May return null and deliver the bitmap later through the callback, which writes to this
		// holder only while its icon still carries this url.
		holder.icon.setTag(bean.iconUrl);
		bitmap = imageLoader.loadBitmap(context, bean.iconUrl, new BoutiqueImageCallback(this, holder));

		if (bitmap == null) {
			// Clearing keeps a recycled cell from showing the previous row's icon until the
			// callback delivers this one.
			holder.icon.setImageBitmap(null); // 清空图标
		} else {
			holder.icon.setImageBitmap(bitmap);
		}

		// 显示名称
		holder.name.setText(bean.name);

		// Same object as bean, taken through getItem; it is null only if the list holds null at
		// this index.
		ResourceInfo resInfo = (ResourceInfo) getItem(index);

		if (resInfo != null) {

			// 免费或价格显示添加点击事件
			holder.priceTag.setOnClickListener(new PriceClickListener(this, resInfo, holder, index));

		}

		// 显示进度
		String progressText = getProgressText(bean);

		// Progress text is visible only while the item appears in the download snapshot.
		if (progressText == null) {
			holder.progressText.setVisibility(View.GONE);
		} else {
			holder.progressText.setText(progressText);
			holder.progressText.setVisibility(View.VISIBLE);
		}

		// Button precedence: price tag by default, install if downloaded, open if installed; the
		// placeholder check below hides them all. Example: an item that is both downloaded and
		// installed ends with only the open button.
		holder.priceTag.setVisibility(View.VISIBLE);
		holder.installButton.setVisibility(View.GONE);
		holder.openButton.setVisibility(View.GONE);

		holder.installButton.setOnClickListener(new InstallClickListener(this, index));
		holder.openButton.setOnClickListener(new OpenClickListener(this, index));

		// Each match sets the same state, so duplicate tasks for one subId do no harm.
		for (int i = 0; i < downloadTasks.size(); i++) {
			if (((ResourceInfo) items.get(index)).subId.equals(((DownloadTask) downloadTasks
				.get(i)).resourceId)) {
				holder.priceTag.setVisibility(View.GONE);
				holder.installButton.setVisibility(View.VISIBLE);
				holder.openButton.setVisibility(View.GONE);
			}
		}

		// 已安装的应用显示打开按钮
		String packageName = ((ResourceInfo) items.get(index)).filePackageName;
		// Names are collected on every bind from the cached PackageInfo list, not queried again
		// from the package manager.
		List packageNames = new ArrayList();
		if (installedPackages != null) {
			for (int i = 0; i < installedPackages.size(); i++) {
				packageNames.add(((PackageInfo) installedPackages.get(i)).packageName);
			}
		}
		if (packageNames.contains(packageName)) {
			holder.priceTag.setVisibility(View.GONE);
			holder.installButton.setVisibility(View.GONE);
			holder.openButton.setVisibility(View.VISIBLE);
		}

		// 列表最后一项隐藏
		if (footerEnabled && index == getCount() - 1) {
			// The placeholder row keeps its name and progress text visible; icon, buttons and
			// progress bar are hidden and the holder is marked disabled.
			holder.icon.setVisibility(View.GONE);
			holder.priceTag.setVisibility(View.GONE);
			holder.openButton.setVisibility(View.GONE);
			holder.installButton.setVisibility(View.GONE);
			holder.progress.setVisibility(View.GONE);
			holder.enabled = false;
		}
		

		return view;
	}

}
