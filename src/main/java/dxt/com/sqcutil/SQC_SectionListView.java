package dxt.com.sqcutil;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose current section title stays pinned at the top while its rows scroll under it.
 */
public class SQC_SectionListView extends ListView {
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public SQC_SectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The view drawn as the pinned header; the adapter binds its text. */
	public void setPinnedHeaderView(View view) {
		headerView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof SectionAdapter) {
			// A SectionAdapter becomes the scroll listener and replaces any listener set before.
			setOnScrollListener((SectionAdapter) adapter);
		}
	}

	/** Binds the header to the section of the first visible row and moves it up at a section's end. */
	public void updateHeader(int firstVisibleItem) {
		if (headerView == null || !(getAdapter() instanceof SectionViewProvider)) {
			return;
		}
		SectionViewProvider provider = (SectionViewProvider) getAdapter();
		int type = provider.getSectionViewType(firstVisibleItem);
		// Type 0 hides the header. With type 2 the header is pushed up once the first row's bottom
		// rises above its height.
		headerVisible = type != 0;
		if (headerVisible) {
			provider.bindHeader(headerView, firstVisibleItem);
			int top = 0;
			View first = getChildAt(0);
			if (type == 2 && first != null && first.getBottom() < headerHeight) {
				// Example: first row bottom 30 and header height 48 give top -18.
				top = first.getBottom() - headerHeight;
			}
			headerView.layout(0, top, headerWidth, top + headerHeight);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not a child, so it is measured and laid out here by hand.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			updateHeader(getFirstVisiblePosition());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
