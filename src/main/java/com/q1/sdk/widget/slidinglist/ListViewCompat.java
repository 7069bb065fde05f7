package com.q1.sdk.widget.slidinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows are SlideViews: the row touched first gets the touch events, and a row
 * left open is closed when another row is touched.
 */
public class ListViewCompat extends ListView {

    private SlideView focusedItemView;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            // pointToPosition counts from the adapter start and children count from the first
            // visible row. A row that is not itself a SlideView counts as none.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            SlideView touched = row instanceof SlideView ? (SlideView) row : null;
            if (focusedItemView != null && focusedItemView != touched) {
                // A touch anywhere else, including empty space, closes the open row.
                focusedItemView.shrink();
            }
            focusedItemView = touched;
        }
        if (focusedItemView != null) {
            // The row sees every event before the list does, from down through up.
            focusedItemView.onRequireTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
