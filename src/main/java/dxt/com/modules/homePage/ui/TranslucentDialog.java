/*
 * Dialog in the translucent style; its window is vertically centered with zero offsets and full
 * opacity.
 */
package dxt.com.modules.homePage.ui;

import DPhoneAppStore.com.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 带透明度的弹出框
 * 
 *
 */
public final class TranslucentDialog extends Dialog {

	private Window window = null;


	public TranslucentDialog(Context context) {
		super(context, R.style.DialogTranslucent);
		this.window = getWindow();

		// 获取与该窗口相符的布局属性
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;// 设置坐标
		params.y = 0;
		params.alpha = 1.0f;// 设置浮动窗体总体的透明度
		params.gravity = Gravity.CENTER_VERTICAL;
		// Attributes are applied once, in the constructor.
		window.setAttributes(params);

	}

}
