/*
 * Compound widget that shows exactly one of six action buttons at a time for a downloadable app.
 * The constructor inflates the layout, collects the buttons in a fixed order and starts on
 * download. updateState chooses the button from the installed state and the download label. One
 * click listener serves all six buttons.
 */
package dxt.com.sqcutil;

import DPhoneAppStore.com.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class SoftOperatorLayout extends FrameLayout {
	public Button downloadButton, installButton, openButton, pauseButton,
			updateButton,continueButton;
	List<Button> buttons;

	public SoftOperatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.xq_softoperate, this);

		// 下载按钮
		downloadButton = (Button) findViewById(R.id.soft_btn_download);
		// 安装按钮
		installButton = (Button) findViewById(R.id.soft_btn_install);

		// 打开按钮
		openButton = (Button) findViewById(R.id.soft_btn_open);

		// 暂停按钮
		pauseButton = (Button) findViewById(R.id.soft_btn_pause);
		// 更新按钮
		updateButton = (Button) findViewById(R.id.soft_btn_update);
		// 继续按钮
		continueButton = (Button) findViewById(R.id.soft_btn_goon);

		// The insertion order fixes the showState indices: 0 download, 1 update, 2 install, 3
		// open, 4 pause, 5 continue. Reordering these changes every caller's meaning.
		buttons = new ArrayList<Button>();
		buttons.add(downloadButton);
		buttons.add(updateButton);
		buttons.add(installButton);
		buttons.add(openButton);
		buttons.add(pauseButton);
		buttons.add(continueButton);

		showState(0);
	}

	/**
	 * Hides every button and then shows the one at index. An index outside 0 to 5 throws
	 * IndexOutOfBoundsException after all the buttons are already hidden.
	 */
	public final void showState(int index) {

		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setVisibility(View.GONE);
		}

		buttons.get(index).setVisibility(View.VISIBLE);

	}

	/**
	 * 设置按钮监听
	 */
	public final void setClickListener(View.OnClickListener listener) {
		// The listener has to tell the buttons apart by view, since the same instance is set on
		// all six.
		downloadButton.setOnClickListener(listener);
		installButton.setOnClickListener(listener);
		openButton.setOnClickListener(listener);
		pauseButton.setOnClickListener(listener);
		updateButton.setOnClickListener(listener);
		continueButton.setOnClickListener(listener);
	}

	/**
	 * 根据下载任务的状态显示对应的按钮
	 */
	public final void updateState(DownloadTask dt, Context ctx) {
		// An installed package shows open at once, before any download label is read.
		if (AppManagerModel.hasPackage(dt.packageName, ctx)) {
			showState(3);
			return;
		}
		String buttonText = DownloadModel.getDownloadButtonText(dt.resourceId);
		if ("安装".equals(buttonText) && AppManagerModel.hasPackage(dt.packageName, ctx)) {
			buttonText = "打开";
		}
		// Only these four labels change the display; any other label leaves the current button
		// shown. Update (1) and pause (4) are never chosen here.
		if ("下载".equals(buttonText)) {
			showState(0);
		} else if ("打开".equals(buttonText)) {
			showState(3);
		} else if ("安装".equals(buttonText)) {
			showState(2);
		} else if ("继续".equals(buttonText)) {
			showState(5);
		}

	}

	/**
	 * 设置暂停、继续按钮上的字符
	 */
	public final void setLabel(String label) {
		// Both buttons get the same text, whichever of pause or continue is visible.
		pauseButton.setText(label);
		continueButton.setText(label);
	}
}
