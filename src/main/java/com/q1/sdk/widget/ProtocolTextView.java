package com.q1.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.q1.sdk.manager.SdkManager;

/**
 * Agreement sentence under the login forms. Each 《…》 part links to an agreement page in the
 * order of ViewManager.showAgreement (user agreement, privacy policy, children's privacy, SDK
 * list); a tap elsewhere on the sentence toggles the attached check box.
 */
public class ProtocolTextView extends TextView {

    private static final String DEFAULT_TEXT = "我已阅读并同意《用户协议》和《隐私政策》";
    private static final int LINK_COLOR = Color.parseColor("#3C8CF0");

    private boolean linkClicked;

    public ProtocolTextView(Context context) {
        this(context, null);
    }

    public ProtocolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the layout's android:text, read after super has applied it; an empty one falls
        // back to DEFAULT_TEXT.
        String text = getText().toString();
        if (TextUtils.isEmpty(text)) {
            text = DEFAULT_TEXT;
        }
        SpannableString spannable = new SpannableString(text);
        int type = 0;
        int start = text.indexOf('《');
        // At most four links are made, types 0 to 3; a fifth 《…》 and anything after an unclosed 《
        // stay plain. The default text yields types 0 and 1.
        while (start >= 0 && type <= 3) {
            int end = text.indexOf('》', start);
            if (end < 0) {
                break;
            }
            // end + 1 includes the closing 》 in the link.
            spannable.setSpan(new AgreementSpan(type), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            type++;
            start = text.indexOf('《', end);
        }
        setText(spannable);
        // Without a movement method the spans receive no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        // A tapped link shows no colour flash.
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setCheckBox(final CheckBox checkBox) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a link also reaches this listener; only taps beside the links toggle.
                if (linkClicked) {
                    linkClicked = false;
                    return;
                }
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    private class AgreementSpan extends ClickableSpan {
        private final int agreementType;

        AgreementSpan(int agreementType) {
            this.agreementType = agreementType;
        }

        @Override
        public void onClick(View widget) {
            linkClicked = true;
            SdkManager.getLoginNavigator().showAgreement(agreementType, 0);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }
}
