package com.q1.sdk.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider drawn only between rows of a vertical list: the last row gets no line under it, unlike
 * the plain DividerItemDecoration.
 */
public class ItemLineDecoration extends DividerItemDecoration {

    public ItemLineDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares with the state's item count, so it follows the adapter's current size, not only
        // the visible children.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            // No bottom gap for the last row, to match the line it doesn't draw.
            outRect.setEmpty();
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = getDrawable();
        if (divider == null) {
            return;
        }
        // Lines span the list width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            // Adds translationY so the line moves with its row during item animations.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
