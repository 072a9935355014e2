/*
 * Fills the recommended-apps list. Each row shows an icon, a name, a size, a QR code button and an
 * action button whose background is chosen from the item's buttonText. A click on the action
 * button goes to RecommendClickListener, which stores the item in selectedItem and may start a
 * download thread. toastHandler shows the download toasts through the activity.
 */
package dxt.com.modules.homePage.ui;

import DPhoneAppStore.com.R;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dxt.com.modules.homePage.DXTRecommendAct;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.sqcutil.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 推荐应用列表
 * 
 */
public final class RecommendAdapter extends BaseAdapter {
	
	public ImageLoader imageLoader; // 图标加载
	/**
	 * Created without a Looper, so it posts to the thread that builds the adapter, normally the UI
	 * thread.
	 */
	Handler toastHandler = new DownloadToastHandler(this);
	/**
	 * Set by RecommendClickListener just before it starts the download thread, which receives this
	 * adapter.
	 */
	ResourceInfo selectedItem; // 被选中项
	Map extras; // 属性
	List items; // 数据
	DXTRecommendAct activity; // 主窗口
	/**
	 * Static, so one flag is shared by every adapter instance; RecommendClickListener starts no
	 * new thread while it is true.
	 */
	static boolean threadRunning = false;
	private String keyword = ""; // 关键字
	
	/**
	 * to create a new adapter for resource-list
	 * 
	 * @param activity
	 * @param extras
	 */
	public RecommendAdapter(DXTRecommendAct activity, Map extras) {
		super();
		
		this.activity = activity;
		this.extras = extras;
		this.imageLoader = ImageLoader.getInstance();
	}
	
	public final List getItems() { return items;}
	/**
	 * Does not notify; the caller redraws after replacing the list.
	 */
	public final void setItems(List items) { this.items = items; }

	public final int getCount() {
		// return any empty list if no data set.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int index) {
		// Unlike getCount, this has no null check; items must be set first.
		return items.get(index);
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {
		
		RecommendViewHolder holder; //视图

		String title = ""; // 名称
		String sizeText = ""; // 大小

		ResourceInfo item = (ResourceInfo) items.get(index);
		
		// convertView will be null for first time
		if (convertView == null) {
			// no view is passed, create a new
			holder = new RecommendViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.recommend_res_list_item, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.soft_icon);
			holder.name = (TextView) convertView.findViewById(R.id.soft_name);
			holder.size = (TextView) convertView.findViewById(R.id.soft_size);
			holder.qrcodeIcon = (ImageView) convertView.findViewById(R.id.recommend_listitem_qrcode_wifi_icon);// wifi二维码生成按钮

			holder.actionButton = (Button) convertView.findViewById(R.id.soft_price);
			convertView.setTag(holder);
		} else {
			// an old view is passed, reuse it
			holder = (RecommendViewHolder) convertView.getTag();
		}
		
		// For a null item only the QR listener is set and the name shows the unknown text; icon,
		// size text and button keep the recycled row's state.
		if (item != null) {
			// 资源icon
			holder.icon.setTag(item.iconUrl);
			
			// The default logo shows until RecommendImageCallback finds the view by its url tag.
			Bitmap bitmap = imageLoader.loadBitmap(activity, item.iconUrl,new RecommendImageCallback(this, convertView));
			if (bitmap == null) {
				holder.icon.setImageResource(R.drawable.soft_logo_default);
			} else {
				holder.icon.setImageBitmap(bitmap);
			}
			
			title = item.name;
			sizeText = item.previewSize;
			// Six labels map to four backgrounds; any other text leaves the button's visibility
			// and background as the recycled row had them.
			if ("重新下载".equals(item.buttonText)) {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setBackgroundResource(R.drawable.btn_download_again);
			} else if ("下载".equals(item.buttonText)) {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setBackgroundResource(R.drawable.btn_download_install);
			} else if ("打开".equals(item.buttonText)) {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setBackgroundResource(R.drawable.open_btn);
			} else if ("安装".equals(item.buttonText)) {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setBackgroundResource(R.drawable.installapp_btn);
			} else if ("继续".equals(item.buttonText)) {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setBackgroundResource(R.drawable.btn_download_install);
			} else if ("下载中".equals(item.buttonText)) {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setBackgroundResource(R.drawable.btn_download_install);
			}
			holder.actionButton.setOnClickListener(new RecommendClickListener(this, index));
		}

		// 资源二维码

		holder.qrcodeIcon.setOnClickListener(new QrcodeClickListener(this, item));

		
		// A null or empty name falls back to the unknown string resource.
		if (title == null || "".equals(title)) {
			holder.name.setText(R.string.unknown);
		} else {
			holder.name.setText(title);
		}
		holder.size.setText(sizeText);

		return convertView;
	}

}
