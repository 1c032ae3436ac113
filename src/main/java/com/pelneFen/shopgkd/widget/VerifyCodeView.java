/*
 * Code-entry widget. An EditText from the inflated layout receives the typing, and after every
 * change the TextWatcher copies each character into the matching box of vc_boxes. The listener is
 * then told whether the text length equals the number of boxes (inputComplete) or not
 * (invalidContent). getEditContent returns the raw text.
 */
package com.pelneFen.shopgkd.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;

// 4 格验证码输入框：一个透明输入框盖在 4 个格子上，每格显示一位；输满 4 位回调 inputComplete，否则 invalidContent
public class VerifyCodeView extends RelativeLayout {
    private final EditText editText;
    private final LinearLayout boxes;
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_verify_code, this);
        boxes = (LinearLayout) findViewById(R.id.vc_boxes);
        editText = (EditText) findViewById(R.id.vc_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every child of vc_boxes is cast to TextView, so the layout must hold only
                // TextViews there. Each box shows the character at its own index or is blanked.
                // Example: with text "12" and four boxes, boxes 0 and 1 show 1 and 2, and boxes 2
                // and 3 become empty.
                for (int i = 0; i < boxes.getChildCount(); i++) {
                    ((TextView) boxes.getChildAt(i)).setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // The boxes update even without a listener; only the callbacks are skipped.
                if (inputCompleteListener == null) {
                    return;
                }
                // The box count sets the required length, not a fixed 4. Text longer than the box
                // count also counts as invalid.
                if (s.length() == boxes.getChildCount()) {
                    inputCompleteListener.inputComplete();
                } else {
                    inputCompleteListener.invalidContent();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }
}
