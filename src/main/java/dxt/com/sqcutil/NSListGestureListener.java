/*
 * Adds edge dragging to NSHorizontialListView: down and fling are not consumed, and taps are
 * consumed only while the view itself is scrolling. onScroll records where a drag began and, when
 * dragging outward past the first or last index, scrolls the view by half the finger's movement.
 */
package dxt.com.sqcutil;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Implements basic gesture detection based upon regular simple gestures.
 */
final class NSListGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final NSHorizontialListView listView;
	
	NSListGestureListener(NSHorizontialListView view) {
		listView = view;
	}

	public final boolean onDown(MotionEvent e) {
		return false;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
        return false;
	}
	
	public final void onLongPress(MotionEvent e) {
    }

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		 listView.getCount();
		 // On the first scroll event of a drag (touchState 0) the start comes from the down event;
		 // later events use the previous currentX.
		 if (listView.touchState == 0) { 
	         listView.lastX = (int)e1.getRawX(); 
	         listView.startX = listView.lastX; 
	     } else { 
	         listView.lastX = listView.currentX; 
	     } 
		
	     if (listView.touchState == 0) 
	            listView.touchState = 1; 

        listView.currentX = (int)e2.getRawX(); 
        
        // only scroll the view itself when dragging past either end
        if((listView.currentIndex > 0 || listView.startX - e2.getRawX() >= 0.0F) && 
                (listView.currentIndex < listView.maxIndex || listView.startX - e2.getRawX() <= 0.0F)) 
        { 
        	listView.isScrolling = false; 
            return false; 
        } else 
        { 
        	// Example: at index 0 with startX 100, a move from 140 to 150 is outward, so delta is
        	// -10 and the view scrolls by -5.
        	listView.scrollDelta = listView.lastX - listView.currentX; 
            listView.scrollBy(listView.scrollDelta / 2, 0); 
            listView.isScrolling = true; 
            return true; 
        } 
    }

	public final void onShowPress(MotionEvent e) {
    }

	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return listView.isScrolling;
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		return listView.isScrolling;
	}
}
