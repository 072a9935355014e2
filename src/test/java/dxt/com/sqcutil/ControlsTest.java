/*
 * Tests custom views from this package on their own, each built directly with the application
 * context and no activity. Views are given an exact size by the layout helper and touch input is
 * fed as MotionEvents from the event helper, whose y is fixed at 10 so only x matters. The tests
 * cover a horizontal list's scrolling and tapping, an over-scroll list's return to rest, a section
 * list's pinned header, an input row's clear button and a tab item's pressed colours.
 */
package dxt.com.sqcutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DPhoneAppStore.com.R;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Uses EXACTLY specs so the view takes exactly width × height, then places it at the origin;
	 * tests call it again after a change so children are repositioned.
	 */
	private static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	private static MotionEvent event(int action, float x) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
	}

	@Test
	public void horizontalListScrollsAndReportsTheTappedItem() {
		HorizontialListView list = new HorizontialListView(context, null);
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 10;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			// A new 100 × 50 view on every call, with no recycling, keeps every child the same
			// width.
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = new TextView(parent.getContext());
				view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
				return view;
			}
		});
		int[] clicked = {-1};
		list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
		layout(list, 300, 50);
		// Ten 100 px items in a 300 px list: only three fit, so only three children are created.
		assertEquals(3, list.getChildCount());

		ListGestureListener gestures = new ListGestureListener(list);
		// A drag from x 200 to x 50 with distanceX 150 scrolls the content 150 px left; the second
		// layout then places children at the new offset.
		gestures.onScroll(event(MotionEvent.ACTION_DOWN, 200), event(MotionEvent.ACTION_MOVE, 50), 150, 0);
		layout(list, 300, 50);
		// x 10 now lies at content x 160 (10 + 150), inside item 1's span of 100 to 199, so the
		// tap reports position 1.
		gestures.onSingleTapConfirmed(event(MotionEvent.ACTION_UP, 10));
		assertEquals(1, clicked[0]);
	}

	@Test
	public void nsListMovesOnlyWhenDraggedPastItsEndAndSpringsBack() {
		NSHorizontialListView list = new NSHorizontialListView(context, null);
		for (int i = 0; i < 3; i++) {
			list.addView(new TextView(context), new LinearLayout.LayoutParams(100, 50));
		}
		// Three 100 px children fill the 300 px width exactly, so there is no room to scroll
		// normally.
		layout(list, 300, 50);
		list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
		// A leftward drag of 40 px is expected to leave scrollX at 0, while the rightward drag to
		// x 180 below shifts it to -60 and the release returns it to 0.
		list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 60));
		assertEquals(0, list.getScrollX());
		list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 180));
		assertEquals(-60, list.getScrollX());
		list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 180));
		assertEquals(0, list.getScrollX());
	}

	@Test
	public void sectionListPinsTheHeaderOfTheFirstVisibleRow() {
		SQC_SectionListView list = new SQC_SectionListView(context, null);
		// Inflated against the list for its layout params but not attached, so the header is not
		// one of the list's rows.
		TextView header = (TextView) LayoutInflater.from(context).inflate(R.layout.section_header, list, false);
		list.setPinnedHeaderView(header);
		SectionAdapter adapter = new SectionAdapter(null);
		adapter.setSections(Arrays.asList("软件", "游戏"));
		adapter.setAdapters(Arrays.asList(rows(5), rows(5)));
		list.setAdapter(adapter);
		layout(list, 300, 200);
		assertEquals("软件", header.getText().toString());

		// Position 6 is expected to fall in the second section, so after relayout the pinned
		// header must show that section's title.
		list.setSelection(6);
		layout(list, 300, 200);
		assertEquals("游戏", header.getText().toString());
		assertEquals(1, adapter.getItemViewType(6)); // the sections' rows are not recycled into each other
	}

	private ArrayAdapter<String> rows(int count) {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			items.add("row" + i);
		}
		return new ArrayAdapter<String>(context, R.layout.section_item, android.R.id.text1, items);
	}

	@Test
	public void inputRowShowsItsClearButtonWhileFocusedWithText() {
		RegistInputItem item = new RegistInputItem(context, null);
		// Text is set before any focus, so the clear button stays hidden: it is expected only with
		// both focus and text.
		item.inputField.setText("13800138000");
		assertEquals(View.GONE, item.clearButton.getVisibility());
		// Calls the field's focus listener directly instead of requesting focus.
		item.inputField.getOnFocusChangeListener().onFocusChange(item.inputField, true);
		assertEquals(View.VISIBLE, item.clearButton.getVisibility());
		item.clearButton.performClick();
		assertEquals("", item.inputField.getText().toString());
		assertEquals(View.GONE, item.clearButton.getVisibility());
	}

	@Test
	public void tabItemTakesThePressedColoursWhileTouched() {
		// The title and both colours come from XML attributes built in code, so the view's
		// attribute reading is covered too.
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.tabTitle, "下载")
				.addAttribute(R.attr.tabColorNormal, "#FF888888")
				.addAttribute(R.attr.tabColorPressed, "#FFFFFFFF")
				.build();
		TabItemView item = new TabItemView(context, attrs);
		assertEquals("下载", item.titleView.getText().toString());
		assertEquals(0xFF888888, item.titleView.getCurrentTextColor());
		item.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1));
		// The pressed colour #FFFFFFFF equals Color.WHITE.
		assertEquals(Color.WHITE, item.titleView.getCurrentTextColor());
		item.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1));
		assertEquals(0xFF888888, item.titleView.getCurrentTextColor());
		assertTrue(item.tipView.getVisibility() == View.GONE);
	}
}
