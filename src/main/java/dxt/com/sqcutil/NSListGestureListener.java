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

	public final boolean onDown(MotionEvent motionEvent) {
		return false;
	}

	public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f,
			float f1) {
        return false;
	}
	
	public final void onLongPress(MotionEvent motionevent) {
    }

	public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
		 // Gesture tracking here: touchState 0 means a new drag, so the start point is recorded
		 // once; later events continue from the previous currentX.
		 listView.getCount();
		 if (listView.touchState == 0) { 
	         listView.lastX = (int)motionevent.getRawX(); 
	         listView.startX = listView.lastX; 
	     } else { 
	         listView.lastX = listView.currentX; 
	     } 
		
	     if (listView.touchState == 0) 
	            listView.touchState = 1; 

        listView.currentX = (int)motionevent1.getRawX(); 
        
        // only scroll the view itself when dragging past either end
        if((listView.currentIndex > 0 || listView.startX - motionevent1.getRawX() >= 0.0F) && 
                (listView.currentIndex < listView.maxIndex || listView.startX - motionevent1.getRawX() <= 0.0F)) 
        { 
        	listView.isScrolling = false; 
            return false; 
        } else 
        { 
        	listView.scrollDelta = listView.lastX - listView.currentX; 
            // Moving by half the finger distance gives resistance at the edges, e.g. a 40 px drag
            // moves 20 px.
            listView.scrollBy(listView.scrollDelta / 2, 0); 
            listView.isScrolling = true; 
            return true; 
        } 
    }

	public final void onShowPress(MotionEvent motionevent) {
    }

	public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
		// Consumes taps while an edge scroll is in progress so they don't count as clicks.
		return listView.isScrolling;
	}

	public final boolean onSingleTapUp(MotionEvent motionevent) {
		return listView.isScrolling;
	}
}
