package com.q1.sdk.widget.slidinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * List row that slides left to reveal a menu (e.g. a delete button) placed to the right of its
 * content. ListViewCompat feeds it the touch events of its row.
 */
public class SlideView extends LinearLayout {

    private final Scroller scroller;
    private final int menuWidth;
    private float lastX;
    private float lastY;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        // The menu width is also the scroll range, e.g. 240px at density 3.
        menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
    }

    /**
     * The row content, as wide as the row.
     */
    public void setContentView(View content) {
        // Index 0 keeps the content left of the menu, whichever setter is called first.
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The menu, laid out just beyond the right edge and revealed by sliding.
     */
    public void setMenuView(View menu) {
        addView(menu, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
    }

    public void onRequireTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    // A finger down stops a running slide where it is.
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - lastX;
                // Mostly vertical moves belong to the list.
                if (Math.abs(deltaX) > Math.abs(y - lastY)) {
                    // Dragging left makes deltaX negative and opens the row further; the result is
                    // held between 0 (closed) and menuWidth (fully open).
                    int scrollX = (int) (getScrollX() - deltaX);
                    scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the row snaps open past half the menu, e.g. beyond 120px of 240px;
                // otherwise it closes.
                smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                break;
            default:
                break;
        }
        // These are updated on every event, so the first move is measured from the down point.
        lastX = x;
        lastY = y;
    }

    /**
     * Hides the menu again.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        // The slide takes 3 ms per pixel, so closing from 240px takes 720 ms.
        scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
