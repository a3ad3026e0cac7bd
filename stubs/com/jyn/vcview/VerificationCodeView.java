// Stand-in for VerificationCodeView (com.jyn.vcview), a code-entry view that no registry serves.
// The app calls two of its members by other names: MA5() empties the code (the library's
// setEmpty) and the listener's Df0 is told each change (the library's onTextChange).
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes, here a single number field (its first child) that takes the whole
 * code; the listener hears each change and, once the code has all its digits, the code.
 */
public class VerificationCodeView extends LinearLayout {
    public interface OnCodeFinishListener {
        void Df0(View view, String content);

        void onComplete(View view, String content);
    }

    private final EditText editText;
    private int length = 4;
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (listener == null || content.isEmpty()) {
                    return;
                }
                listener.Df0(VerificationCodeView.this, content);
                if (content.length() == length) {
                    listener.onComplete(VerificationCodeView.this, content);
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    public void setLength(int length) {
        this.length = length;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /** Empties the code (setEmpty in the library). */
    public void MA5() {
        editText.setText("");
    }

    public String getContent() {
        return editText.getText().toString();
    }
}
