/*
 * Base for the SDK's full dialogs, built on the SDK activity or a given context. The constructor
 * requests a title-less window, inflates getLayoutId, and wires the optional title_view's close
 * and back buttons to onCloseAction and onBackAction, which by default route to the navigator.
 * Subclass setup waits for initView, called from onAttachedToWindow. show adds a small
 * LeftTopDialog overlay depending on DialogRegistry, and dismiss removes it. setupFullScreen turns
 * the dialog into a left-docked panel whose back key and outside cancel also bring back the
 * floating button.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.registry.DialogRegistry;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StatusBarUtil;
import com.q1.sdk.widget.TitleView;

public abstract class BaseDialog extends Dialog {

    private TitleView titleView;
    /**
     * Created lazily by showLeftTopDialog, reused on later shows and dismissed with this dialog.
     */
    LeftTopDialog leftTopDialog;
    /**
     * Set only by the Context constructor; the no-arg constructor leaves it null.
     */
    Context context;
    /**
     * Set true by setupFullScreen; the back key then also shows the float manager.
     */
    private boolean fullScreen;

    public BaseDialog() {
        // Builds on the SDK's current activity, so the SDK must hold one before any dialog is
        // constructed.
        super(Q1Sdk.getInstance().getActivity(), R.style.DialogTheme);
        initWindow();
    }

    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
        initWindow();
        this.context = context;
    }

    private void initWindow() {
        // requestFeature must come before setContentView or the platform throws. getLayoutId is
        // called here during construction, so subclasses must not read their own fields in it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(getLayoutId());
        // Back and outside touches do not cancel the dialog unless setupFullScreen later switches
        // both on.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        fullScreen = false;
        // title_view is optional; every title setter below does nothing when the layout lacks it.
        titleView = findViewById(getResId("title_view"));
        if (titleView != null) {
            titleView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCloseAction();
                }
            });
            titleView.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackAction();
                }
            });
        }
    }

    protected int getResId(String idStr) {
        return ResUtils.getId(idStr);
    }

    // Subclasses override either initView or initViews; the default initView runs initViews.
    protected void initView() {
        initViews();
    }

    protected void initViews() {
    }

    protected abstract int getLayoutId();

    protected void setClickListener(int resId, View.OnClickListener listener) {
        findViewById(resId).setOnClickListener(listener);
    }

    protected void setViewClickListener(int resId, View.OnClickListener listener) {
        setClickListener(resId, listener);
    }

    protected void setTitleRes(int resId) {
        if (titleView == null) return;

        titleView.setTitle(resId);
    }

    protected void setTitleTextSize(int size) {
        if (titleView != null) {
            titleView.setTitleTextSize(size);
        }
    }

    protected void setTitleText(String title) {
        if (titleView == null) return;

        titleView.setTitle(title);
    }

    protected void setCloseText(int resId) {
        if (titleView != null) {
            titleView.setCloseText(resId);
        }
    }

    protected void setTitleBarVisible(boolean visible) {
        if (titleView == null) return;

        titleView.setTitleBarVisible(visible);
    }

    protected void setClickListener(String idStr, View.OnClickListener listener) {
        findViewById(getResId(idStr)).setOnClickListener(listener);
    }

    protected void setViewClickListener(String idStr, View.OnClickListener listener) {
        setClickListener(idStr, listener);
    }

    protected void setBackIcon(int resId) {
        if (titleView == null) return;
        titleView.setBackIcon(resId);
    }

    protected void setTitleBarShown(Boolean visible) {
        if (titleView == null) return;
        titleView.setTitleBarVisible(visible);
    }

    protected void setBackButtonVisible(boolean state) {
        if (titleView == null) return;

        titleView.setBackVisible(state);
    }

    protected void setCloseVisible(boolean state) {
        if (titleView == null) return;

        titleView.setCloseVisible(state);
    }

    /**
     * Hides the keyboard first where hideSoftInputForPassword applies, then shows the toast.
     */
    public void showTips(String tip) {
        hideSoftInputForPassword();
        Q1ToastUtils.showTips(tip);
    }

    public void showTip(String tip) {
        showTips(tip);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        if (titleView != null) {
            titleView.setOnCloseClickListener(listener);
        }
    }

    /**
     * Replaces any earlier key listener; only the back key's down event is consumed, so its up
     * event and other keys pass on.
     */
    public void enableBackKey() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackAction();
                    return true;
                }
                return false;
            }
        });
    }

    public void bindKeyListener() {
        enableBackKey();
    }

    protected void initFullScreen() {
        setupFullScreen();
    }

    protected void setupFullScreen() {
        //隐藏导航栏/虚拟键
        StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
        // layoutInDisplayCutoutMode exists from API 28, hence the version check; only notched
        // devices extend into the short-edge cutout.
        if (SdkManager.getSystemHelper().hasNotch() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        //悬浮按钮显示状态（变为全屏悬浮）
        fullScreen = true;

        Window window = this.getWindow();

        // 设置宽高 - 固定宽高，与横竖屏有关
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        //计算悬浮球全屏状态时的宽度
        int screenWidth = SdkManager.getSystemHelper().getScreenWidth();

        // Landscape width is a third of the screen: 2400 px gives 800 px, and integer division
        // drops any remainder.
        int windowWidth = (screenWidth / 3);

        // 竖屏铺满宽度，横屏取屏幕宽度的三分之一
        if (Q1Sdk.getInstance().getActivity().getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = windowWidth;
            Log.e("screenWidth:", "" + windowWidth);
        }

        // Becoming cancelable here is what lets the cancel listener below react to outside
        // touches.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        layoutParams.gravity = Gravity.LEFT;

        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        this.getWindow().setDimAmount(0.0f);

        window.setAttributes(layoutParams);

        // Replaces the listener set by enableBackKey; back is consumed and routed to onBackAction,
        // and the floating button is shown again.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (fullScreen) {
                        onBackAction();

                        // 显示左上角悬浮窗
                        SdkManager.getFloatManager().show();
                    } else {
                        onBackAction();
                    }
                    return true;
                }
                return false;
            }
        });

        // An outside touch cancels the dialog, which then leaves as back does.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackAction();
                SdkManager.getFloatManager().show();
            }
        });

    }

    /**
     * Subclasses may override these; AuthenticationDialog's cancel paths use onCloseAction to
     * close through the navigator.
     */
    protected void onCloseAction() {
        SdkManager.getNavigator().close();
    }

    protected void onBackAction() {
        SdkManager.getNavigator().back();
    }

    public void hideSoftInputForPassword() {
        // Applies on one manufacturer only, and only when the focused view is an EditText whose
        // input type equals one of the two password types exactly; a type with extra flags does
        // not match.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            View view = this.getWindow().getDecorView().findFocus();
            if (view instanceof EditText) {
                EditText editText = ((EditText) view);
                if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    hideSoftInput(true);
                }
            }
        }
    }

    public void hideSoftInput(boolean isFocusEdit) {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // peekDecorView returns null instead of creating the decor, so nothing happens before the
        // window exists.
        View localView = this.getWindow().peekDecorView();
        if (null != localView) {
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            if (isFocusEdit) {
                // 清除editText的焦点
                localView.clearFocus();
            }
        }
    }

    /**
     * Returns null when the layout has no title_view.
     */
    protected TitleView getTitleView() {
        if (titleView == null) {
            return null;
        }

        return titleView;
    }

    /**
     * The id must name a TextView in the current layout.
     */
    public void setText(int id, String text) {
        TextView textView = findViewById(id);
        textView.setText(text);
    }

    public void setViewText(int id, String text) {
        setText(id, text);
    }

    private void showLeftTopDialog() {
        if (leftTopDialog == null) {
            leftTopDialog = new LeftTopDialog(getContext());
        }
        leftTopDialog.show();
    }

    @Override
    public void show() {
        super.show();
        // The overlay is added after super.show so it opens over this dialog.
        addDebuggerView();
    }

    public void addDebuggerView() {
        try {
            // A new registry is built on each show. The overlay appears when the registry has no
            // name for the class, or when the class's simple name doesn't contain the registered
            // name. Errors are only logged, so show never fails here.
            DialogRegistry registry = new DialogRegistry();
            String className = this.getClass().getSimpleName();

            Q1LogUtils.d("addDebuggerView：" + className + ",getObject:" + registry.getDialogName(className));

            if (TextUtils.isEmpty(registry.getDialogName(className))) {
                showLeftTopDialog();
            } else if (!className.contains(registry.getDialogName(className))) {
                showLeftTopDialog();
            }
        } catch (Exception e) {
            Q1LogUtils.d("addDebuggerView Exception:" + e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        // The overlay is dismissed together with this dialog so it doesn't remain on screen alone.
        super.dismiss();
        if (null != leftTopDialog) {
            leftTopDialog.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView runs on attach, after the constructors have assigned subclass fields.
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                StatusBarUtil.isSoftShowing(Q1Sdk.getInstance().getActivity())) {
            this.hideSoftInput(true);
        }
        // Hides the keyboard on any touch down while it is showing, then lets the dialog handle
        // the touch, so an outside touch cancels a dialog that allows it.
        return super.onTouchEvent(event);
    }


}
