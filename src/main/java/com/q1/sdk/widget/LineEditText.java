package com.q1.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Single-line input with an underline that darkens while the field has focus. The android:hint
 * of the layout goes to the inner EditText.
 */
public class LineEditText extends LinearLayout {

    private static final int LINE_COLOR = Color.parseColor("#E5E5E5");
    private static final int LINE_FOCUS_COLOR = Color.parseColor("#888888");

    private EditText editText;
    private View lineView;
    private FocusChangeListener focusChangeListener;

    public interface FocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public LineEditText(Context context) {
        this(context, null);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Only android:hint is read; with no attrs or no hint the field gets a null hint.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(array.getText(0));
        // The TypedArray must be recycled once it has been read.
        array.recycle();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        lineView = new View(context);
        lineView.setBackgroundColor(LINE_COLOR);
        // 1dp is truncated to whole pixels, e.g. 3px at density 3 and 1px at density 1.5.
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));

        // The underline depends on this listener, so setting another focus listener through
        // getEditText() replaces it and the line stops changing colour.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                lineView.setBackgroundColor(hasFocus ? LINE_FOCUS_COLOR : LINE_COLOR);
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(hasFocus);
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The input without leading or trailing blanks.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    /**
     * Called with the new focus state after the underline has been recoloured; null stops the
     * calls.
     */
    public void setFocusChangeListener(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }
}
