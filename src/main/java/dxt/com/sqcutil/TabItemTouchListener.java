/*
 * Touch listener that keeps a tab item's pressed look in step with the finger. Down sets pressed,
 * up or cancel clears it, and each change is followed by a redraw.
 */
package dxt.com.sqcutil;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * Tab颗粒触摸监听
 */
final class TabItemTouchListener implements View.OnTouchListener{

	final TabItemView tabItem;//颗粒
	
	TabItemTouchListener(TabItemView tabItem){
		this.tabItem = tabItem;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		//处理按下、抬起、取消事件
		switch (event.getAction()) {
		
		//按下
		case MotionEvent.ACTION_DOWN:
			
			//设置选中属性
			tabItem.pressed = true;
			//改变背景颜色
			tabItem.updateView();
			
			break;
			
			//up事件
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			//取消选中
			tabItem.pressed = false;
			//改变背景颜色
			tabItem.updateView();
			
			break;
			
		default:
			break;
		}
		// Returning false lets the view's own onTouchEvent handle the event as well.
		return false;
	}

}
