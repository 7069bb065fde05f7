package com.q1.sdk.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a redeem-code field in its normal form: blanks removed and letters in upper case.
 */
public class CodeTextWatcher implements TextWatcher {

    /**
     * Must be the field this watcher is attached to, because the normal form is written back into
     * it.
     */
    private final EditText editText;

    public CodeTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // \\s also removes tabs and line breaks, and upper case follows the default locale.
        String code = text.replaceAll("\\s", "").toUpperCase();
        // Setting the text calls this watcher again; the second pass finds nothing to change.
        if (!code.equals(text)) {
            editText.setText(code);
            editText.setSelection(code.length());
        }
    }
}
