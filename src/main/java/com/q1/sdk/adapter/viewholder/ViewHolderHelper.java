/*
 * Caches child-view lookups on a row view and offers chained setters for its text and drawables.
 * getView keeps a SparseArray keyed by view id in the row's tag, so each id is found with
 * findViewById once per row and later calls reuse the stored child. Every setter fetches its child
 * through getView and returns the one shared helper, so calls can be chained.
 */
package com.q1.sdk.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderHelper {

    private ViewHolderHelper() {
    }

    /**
     * Lazy holder idiom: INSTANCE is created when InstanceHolder is first loaded, and the JVM
     * makes that class initialisation thread-safe.
     */
    public static ViewHolderHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True for null, the literal "null" or "NULL", or a string of only spaces ("  " becomes "",
     * length 0). Only the space character is stripped, so "\t" counts as not empty.
     */
    private boolean isEmpty(String str) {
        return str == null || "null".equals(str) || "NULL".equals(str) || str.replace(" ", "").length() == 0;
    }

    public <T extends View> T getView(View view, int viewId) {

        // The row's tag must be unused or already hold this cache; any other tag object makes this
        // cast throw ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = view.findViewById(viewId);
            // An id not found in the row is stored as null, and a null entry fails the check
            // above, so the lookup is simply repeated on the next call.
            viewHolder.put(viewId, childView);
        }

        // Unchecked cast: the caller's target type must match the real view, or a
        // ClassCastException is thrown where the result is assigned.
        return (T) childView;
    }


    public ViewHolderHelper setTextRes(View view, int id, int resId) {
        TextView tv = getView(view, id);
        tv.setText(resId);
        return this;
    }

    public ViewHolderHelper setImageDrawable(View view, int id, Drawable drawable) {
        ImageView iv = getView(view, id);
        iv.setImageDrawable(drawable);
        return this;
    }

    public ViewHolderHelper setText(View view, int id, String text) {
        TextView tv = getView(view, id);
        tv.setText(text);
        return this;
    }

    public ViewHolderHelper setTextWithDrawables(View view, int id, String text, Drawable leftDrawable, Drawable rightDrawable) {
        TextView tv = getView(view, id);
        // Only this setter maps empty-looking text to ""; setText shows the value as given.
        tv.setText(isEmpty(text) ? "" : text);
        // Top and bottom drawables are always cleared, and a null left or right argument removes
        // that side's drawable.
        tv.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
        return this;
    }

    public ViewHolderHelper setRightDrawable(View view, int id, Drawable rightDrawable) {
        TextView tv = getView(view, id);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        return this;

    }

    private static class InstanceHolder {
        private final static ViewHolderHelper INSTANCE = new ViewHolderHelper();
    }
}
