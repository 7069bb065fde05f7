package com.q1.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Spinner: an arc that turns while started and is not drawn while stopped.
 */
public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean started;
    private float angle;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    public boolean isStart() {
        return started;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While stopped nothing is drawn and no next frame is scheduled, so the loop ends here.
        if (!started) {
            return;
        }
        // The inset is the full stroke width, so the round-capped stroke, which is centred on the
        // oval, stays inside the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A 270-degree arc leaves a quarter-circle gap.
        canvas.drawArc(bounds, angle, 270, false, paint);
        // 10 degrees per frame gives 36 frames per turn, about 0.6 s.
        angle = (angle + 10) % 360;
        // about 60 frames a second until stop()
        postInvalidateDelayed(16);
    }
}
