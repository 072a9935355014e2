/*
 * Custom tab bar item that draws its background, icon, title color and tip badge from a pressed
 * flag. The constructor reads styled attributes, inflates the item layout, attaches the touch
 * listener and draws once. updateView redraws from the fields whenever pressed changes. The
 * background mode chooses between solid colors, drawables and resource ids.
 */
package dxt.com.sqcutil;

import DPhoneAppStore.com.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * Tabbar导航条颗粒
 */
public class TabItemView extends RelativeLayout{
	//boolean选中状态
	boolean pressed = false;
	
	//所处背景模式 0：单色,1：Drawable,2:Resource
	int bgMode = 0;
	
	//当背景为单色模式时生效
	//正常背景颜色
	int normalBgColor = 0;
	
	//选中背景颜色
	int pressedBgColor = 0;
	
	//当背景为resource时生效
	//正常背景id
	int normalBgRes;
	
	//选中背景id
	int pressedBgRes;
	
	//当背景为drawable时生效
	//正常背景drawable
	Drawable normalBgDrawable;
	
	//选中背景drawable
	Drawable pressedBgDrawable;
	
	//正常图标
	Drawable normalIcon;
	
	//选中图标
	Drawable pressedIcon;
	
	//正常字体颜色
	int normalTextColor = Color.GRAY;
	
	//选中字体颜色
	int pressedTextColor = Color.WHITE;
	
	//title
	String title = "";
	
	//是否提示
	boolean tipVisible = false;
	
	//字体大小
	float textSize = 12;
	
	/**
	 * Kept from the constructor argument.
	 */
	Context context;
	
	//title字体view
	TextView titleView;
	
	//背景view
	ImageView bgView;
	
	//图标view
	ImageView iconView;
	
	//提示view
	TextView tipView;
	
	/**
	 * 配置
	 */
	public TabItemView(Context context, AttributeSet attrs) {
		// Delegates with a defStyle of 0.
		this(context, attrs, 0);
	}
	public TabItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TabItemView);
		
		textSize = a.getDimension(R.styleable.TabItemView_tabTitleSize, textSize);
		//标题字符串
			title = a.getString(R.styleable.TabItemView_tabTitle);
			//无标题设为空
			if (title==null) {
				title = "";
			}
			//正常背景drawable
			normalBgDrawable = a.getDrawable(R.styleable.TabItemView_tabItemBgNormal);
			//选中背景drawable
			pressedBgDrawable = a.getDrawable(R.styleable.TabItemView_tabItemBgPressed);
			
			//如果正常、选中drawable都为null则为单色模式否则为drawable模式
			if (normalBgDrawable==null&&pressedBgDrawable==null) {
				// No attribute sets the background colors, so mode 0 draws color 0 for both
				// states, which is transparent.
				bgMode = 0;
			} else {
				// One drawable is enough for mode 1. The other may be null, which clears the
				// background in that state.
				bgMode = 1;
			}
			
			normalIcon = a.getDrawable(R.styleable.TabItemView_tabIconNormal);
			pressedIcon = a.getDrawable(R.styleable.TabItemView_tabIconPressed);
			
			//是否选中
			pressed = a.getBoolean(R.styleable.TabItemView_tabPressed, false);
			
			//正常字体颜色
			normalTextColor = a.getColor(R.styleable.TabItemView_tabColorNormal, Color.GRAY);
			
			//选中字体颜色
			pressedTextColor = a.getColor(R.styleable.TabItemView_tabColorPressed, Color.WHITE);
			
			//是否提示
			tipVisible = a.getBoolean(R.styleable.TabItemView_tabTitleTip, false);
		
			// Recycled after the last attribute read and before the layout is inflated.
			a.recycle();
		
			this.context = context;
		// Inflation into this view must come before the findViewById calls below, which would
		// otherwise find nothing.
		View.inflate(context, R.layout.tabbaritem, this);
		
		// These ids must exist in tabbaritem. A missing one leaves a null field, and updateView
		// then throws NullPointerException.
		titleView = (TextView) this.findViewById(R.id.tbitem_tv);
		iconView = (ImageView) this.findViewById(R.id.tbitem_topimg);
		
		tipView = (TextView) this.findViewById(R.id.tbitem_tv_tip);
		//背景view
		bgView = (ImageView) this.findViewById(R.id.tbitem_bg);
		//设置title
		titleView.setText(title);
		//注册事件
		this.setOnTouchListener(new TabItemTouchListener(this));
		//刷新view
		this.updateView();
	}
	
	/**
	 * 刷新颗粒状态
	 */
	protected final void updateView(){
		//根据背景模式调整
		switch (bgMode) {
		//单色模式
		case 0:
			//设置选中状态
			bgView.setBackgroundColor(pressed?pressedBgColor:normalBgColor);
			break;

			//drawable模式
		case 1:
			bgView.setBackgroundDrawable(pressed?pressedBgDrawable:normalBgDrawable);
			break;

			//resource模式
		case 2:
			
			//设置选中状态
			bgView.setBackgroundResource(pressed?pressedBgRes:normalBgRes);
			
			break;
		// The constructor only sets mode 0 or 1. Any other mode leaves the background as it was,
		// while the title color, tip and icon still update.
		default:
			break;
		}
		
		//设置标题颜色
		titleView.setTextColor(pressed?pressedTextColor:normalTextColor);
		//设置菜单提示
		tipView.setVisibility(tipVisible?View.VISIBLE:View.GONE);
		//设置菜单icon
		iconView.setBackgroundDrawable(pressed?pressedIcon:normalIcon);
	}
	

}
