package com.q1.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * Two-button confirmation shown over another dialog and kept off the navigator's stack. Either
 * button dismisses it before the listener runs, and so does the back key.
 */
public class ConfirmAndCancelDialog extends BaseDialog {

    private final String tip;
    private final String confirmText;
    private final String cancelText;
    /**
     * Must be set before either button is tapped, because both handlers call it without a check.
     */
    private OnConfirmAndCancelClickListener listener;

    public interface OnConfirmAndCancelClickListener {
        void onConfirmClick(View v);

        void onCancelClick(View v);
    }

    /**
     * The three texts are fixed at construction and shown exactly as given.
     */
    public ConfirmAndCancelDialog(String tip, String confirmText, String cancelText) {
        this.tip = tip;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public void setOnConfirmAndCancelClickListener(OnConfirmAndCancelClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm_cancel;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_tip)).setText(tip);
        TextView confirmButton = findViewById(R.id.btn_confirm);
        TextView cancelButton = findViewById(R.id.btn_cancel);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        bindKeyListener();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so a listener that opens another dialog is
                // not undone by a later dismiss.
                dismiss();
                listener.onConfirmClick(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancelClick(v);
            }
        });
    }

    /**
     * The dialog is not on the navigator's stack, so back only closes it and leaves the dialog
     * under it in place.
     */
    @Override
    protected void onBackAction() {
        dismiss();
    }
}
