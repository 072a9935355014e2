/*
 * Horizontal AdapterView that scrolls by x positions: nextX is the target, currentX the position
 * last drawn, and maxX the right limit once known. Each layout pass clamps nextX, recycles
 * children scrolled past either edge, adds adapter views to fill gaps on the right and then the
 * left, and lays the children side by side from displayOffset. A Scroller drives flings, and
 * layout is reposted until it finishes; flings and touch-downs enter through onFling and onDown.
 */
package dxt.com.sqcutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its items out from left to right and scrolls and flings sideways.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/**
	 * Adapter position of the item just left of the first child; -1 while the first item is shown.
	 */
	int leftViewIndex = -1;
	/**
	 * Adapter position of the next item to add on the right.
	 */
	private int rightViewIndex = 0;
	private int currentX;
	int nextX;
	/**
	 * Stays Integer.MAX_VALUE until the last item has been measured, so scrolling right has no
	 * bound until then.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child, zero or negative; it shifts by dx each pass and by the width
	 * of each child removed or added on the left.
	 */
	private int displayOffset = 0;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Children removed while scrolling, handed back to the adapter as convertView.
	 */
	private final LinkedList<View> recycled = new LinkedList<View>();
	AdapterView.OnItemSelectedListener onItemSelectedListener;
	AdapterView.OnItemClickListener onItemClickListener;
	private boolean dataChanged = false;
	private final ListDataObserver dataObserver = new ListDataObserver(this);

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new ListGestureListener(this));
	}

	/** Keeps the scroll position; the next layout rebuilds the children from the adapter. */
	void markDataChanged() {
		dataChanged = true;
	}

	/** Clears the children and the scroll position. */
	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = listAdapter;
		adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Children default to wrap-content width and full height, and are measured with at most this
	 * view's size.
	 */
	private void addAndMeasureChild(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0, params.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST), 0, params.height));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// A data change rebuilds every child from the adapter but keeps the scroll offset, so
			// the list does not jump back to the start.
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		// While a fling runs, its current position becomes the target.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Clamping at either end also stops a running fling.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// dx is the shift to apply to the children: moving from currentX 0 to nextX 30 gives dx =
		// -30, moving the content 30 px left.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// Each fling frame schedules another pass until the scroller finishes.
		if (!scroller.isFinished()) {
			post(new LayoutRunnable(this));
		}
	}

	private void fillList(int dx) {
		// Adds items on the right while the right edge, after the shift, falls short of the view's
		// width.
		int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, recycled.poll(), this);
			addAndMeasureChild(child, -1);
			edge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Known only once the last item is added: for example, currentX 0, edge 900 and
				// width 480 give maxX 420; content narrower than the view gives 0.
				maxX = currentX + edge - getWidth();
				if (maxX < 0) {
					maxX = 0;
				}
			}
			rightViewIndex++;
		}
		// Then fills on the left while the first child's shifted left edge is past 0, moving
		// displayOffset left by each new width.
		edge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
		while (edge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, recycled.poll(), this);
			addAndMeasureChild(child, 0);
			edge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// Children whose shifted right edge is at or left of 0 are recycled; displayOffset grows
		// by their width so the first remaining child keeps its place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycled.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Children starting at or past the right edge are recycled, and rightViewIndex steps back
		// so they are added again later.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycled.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Children are laid out one after another from displayOffset, so only their measured
			// widths decide their places.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit OR lets the gesture detector see every event, even when a child
		// handled it.
		return super.dispatchTouchEvent(ev) | gestureDetector.onTouchEvent(ev);
	}

	boolean onFling(float velocityX) {
		synchronized (this) {
			// Flings from the target position; the velocity is negated because a leftward swipe
			// scrolls to larger x, and the result is bounded between 0 and maxX.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	boolean onDown() {
		// A touch stops a running fling where it is.
		scroller.forceFinished(true);
		return true;
	}
}
