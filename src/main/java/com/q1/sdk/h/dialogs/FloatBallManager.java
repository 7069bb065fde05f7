package com.q1.sdk.h.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.ui.fragment.FloatCenterManager;

/**
 * 悬浮球: a small icon over the game that can be dragged and opens the float centre when tapped.
 * It hides while the centre is open and shows again when the centre closes.
 */
public class FloatBallManager {

    public static final String TAG = "FloatBallManger";

    private static final int SIZE_DP = 48;

    private Activity activity;
    private ImageView ballView;
    private int iconRes;

    public void create(Activity activity) {
        // the ball is added again by the content's listener (addBall) when the game replaces the content
        if (activity == null || (ballView != null && ballView.getParent() != null && this.activity == activity)) {
            return;
        }
        destroy();
        this.activity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addBall();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addBall() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        int size = (int) (SIZE_DP * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.TOP | Gravity.START;
        params.topMargin = size;
        ballView = new ImageView(activity);
        if (iconRes == 0) {
            iconRes = SdkManager.getConfigManager().getRedPacketIcon();
        }
        ballView.setImageResource(iconRes);
        ballView.setOnTouchListener(new DragListener());
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the user centre fetches the VIP entrance only after a tap on the ball
                SpUtils.putBoolean(SpConstants.FIRST_GET_VIP_INFO, true);
                hide();
                FloatCenterManager.getInstance().showFloatCenter(activity);
            }
        });
        ballView.setVisibility(Q1Sdk.getInstance().showInitHint() ? View.VISIBLE : View.GONE);
        content.addView(ballView, params);
        // the game's setContentView drops the ball with the old content: it goes back over the new one
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, final View child) {
                if (child == ballView) {
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            if (child == ballView && child.getParent() == null) {
                                content.addView(child);
                            }
                        }
                    });
                }
            }
        });
    }

    private void runOnBall(final Runnable action) {
        if (activity == null || ballView == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ballView != null) {
                    action.run();
                }
            }
        });
    }

    public void destroy() {
        final ImageView view = ballView;
        ballView = null;
        if (activity != null && view != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                }
            });
        }
        activity = null;
    }

    public void hide() {
        runOnBall(new Runnable() {
            @Override
            public void run() {
                ballView.setVisibility(View.GONE);
            }
        });
    }

    public void show() {
        runOnBall(new Runnable() {
            @Override
            public void run() {
                ballView.setVisibility(View.VISIBLE);
                ballView.bringToFront();
            }
        });
    }

    // applies the current icon again; the ball stays under a centre that is open over it
    public void refresh() {
        runOnBall(new Runnable() {
            @Override
            public void run() {
                ballView.setImageResource(iconRes);
            }
        });
    }

    public void setIcon(final int resId) {
        iconRes = resId;
        runOnBall(new Runnable() {
            @Override
            public void run() {
                ballView.setImageResource(resId);
            }
        });
    }

    // back to the plain icon, e.g. when the account changes
    public void reset() {
        setIcon(SdkManager.getConfigManager().getRedPacketIcon());
    }

    /**
     * Moves the ball with the finger; a press that barely moves stays a click.
     */
    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX() - params.leftMargin;
                    downY = event.getRawY() - params.topMargin;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    int left = (int) (event.getRawX() - downX);
                    int top = (int) (event.getRawY() - downY);
                    if (!dragging && Math.abs(left - params.leftMargin) + Math.abs(top - params.topMargin) < v.getWidth() / 4) {
                        return false;
                    }
                    dragging = true;
                    params.leftMargin = Math.max(0, left);
                    params.topMargin = Math.max(0, top);
                    v.setLayoutParams(params);
                    return true;
                default:
                    if (dragging) {
                        v.setPressed(false);
                    }
                    return dragging;
            }
        }
    }
}
