/*
 * Builds a single row in code: a weighted edit text that grows to three lines, and a send text
 * view. Typing is reported to the callback as it happens, and the send tap hands over the text.
 * softInputShown is this bar's own record of the keyboard: the input tap and showSoftInput set it,
 * and hideSoftInput clears it. The host passes touch events to interceptTouch, which reads that
 * flag to close the keyboard on a tap elsewhere.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.app.util.DisplayHelper;

/**
 * A one-line text input with a send button, as a comment bar. The send button hands the text to
 * the callback; a touch outside the bar while the keyboard is up closes the keyboard.
 */
public class ChatInput2 extends LinearLayout {

    /**
     * Within this bar only onSend, onTextChanged, onInputStateChanged and onInputClick are called.
     */
    public interface InputCallback {
        void onSend(int voiceTime, String content, String voiceFilePath);

        void onInputStateChanged();

        void onTextChanged(CharSequence sequence);

        void onEmoticonSelected(EmoticonImage image);

        void onVoiceRecordStart();

        void onVoiceRecordEnd();

        void onVoiceRecordCancel();

        void onQuickReplySelected(QuickReply reply);

        void onMoreClick(View view);

        void onPanelOpened();

        void onGiftClick(View view);

        void onPanelClosed();

        void onInputClick();
    }

    private final EditText editText;
    private final TextView sendButton;
    private InputCallback callback;
    /**
     * Set by the input tap or showSoftInput, cleared by hideSoftInput; it is not read from the
     * system, so a keyboard closed by the back key leaves it true.
     */
    private boolean softInputShown;
    private boolean showBottom = true;
    private boolean showVoiceBtn = true;

    public ChatInput2(Context context) {
        this(context, null);
    }

    public ChatInput2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInput2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayHelper.dp2px(8);
        setPadding(padding, padding, padding, padding);
        editText = new EditText(context);
        editText.setId(R.id.et_content);
        editText.setSingleLine(false);
        editText.setMaxLines(3);
        // Width 0 with weight 1 gives the input all the width the send button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new TextView(context);
        sendButton.setId(R.id.tv_send);
        sendButton.setText("发送");
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setPadding(padding * 2, padding, padding * 2, padding);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = getContent();
                // Text of only spaces is not sent, but other text goes as typed, untrimmed. The
                // input is not cleared here, so clearing is up to the caller.
                if (TextUtils.isEmpty(content.trim()) || callback == null) {
                    return;
                }
                // Text is sent with 0 and an empty path in the voice arguments.
                callback.onSend(0, content, "");
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                softInputShown = true;
                if (callback != null) {
                    callback.onInputClick();
                }
            }
        });
        // A tap on the unfocused input only gives it focus and raises the keyboard: it counts as
        // the click that it doesn't fire.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && v.isInTouchMode()) {
                    v.performClick();
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Receives the whole current text on every change, not just the changed part.
                if (callback != null) {
                    callback.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires whenever a change leaves the input empty, whether from deleting or from
                // setContent with an empty string.
                if (callback != null && s.length() == 0) {
                    callback.onInputStateChanged();
                }
            }
        });
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public void setContent(String content) {
        editText.setText(content);
        // Puts the cursor after the new text.
        editText.setSelection(editText.getText().length());
    }

    public boolean isContentEmpty() {
        // Unlike the send check, spaces count as content here.
        return TextUtils.isEmpty(editText.getText());
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public CharSequence getHint() {
        return editText.getHint();
    }

    /**
     * The most characters the input takes.
     */
    public void setMaxEms(int maxLength) {
        // setFilters replaces any filters already set, so only this length limit is left.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setBtnText(String text) {
        sendButton.setText(text);
    }

    /**
     * Whether the emoticon and more panels may open below the bar; this bar has none.
     */
    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    /**
     * Whether the voice button shows; this bar records no voice.
     */
    public void setShowVoiceBtn(boolean showVoiceBtn) {
        this.showVoiceBtn = showVoiceBtn;
    }

    public void showSoftInput() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, and the flag is set even if
            // the system declines.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        softInputShown = true;
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Dropping focus lets the next tap on the input take focus again, and the focus listener
        // then turns that tap into a click.
        editText.clearFocus();
        softInputShown = false;
    }

    public boolean isSoftInputShown() {
        return softInputShown;
    }

    /**
     * A touch outside the bar while the keyboard is up closes the keyboard and is consumed.
     */
    public boolean interceptTouch(MotionEvent event) {
        // Only the first touch of a gesture is judged, and nothing happens while the flag says the
        // keyboard is down.
        if (event.getAction() != MotionEvent.ACTION_DOWN || !softInputShown) {
            return false;
        }
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        // A touch inside the bar's visible rectangle is left to the bar itself.
        if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            return false;
        }
        hideSoftInput();
        // Returning true tells the caller the touch was used, so it does not reach the view below.
        return true;
    }
}
