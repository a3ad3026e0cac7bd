/*
 * Chat input field that inserts emoticon images as spans at the cursor, sends a simulated
 * soft-keyboard backspace, and reports each finished layout to a listener. When a map has been set
 * with setEmoticonMap, setText(String) turns emoticon codes into images; without a map the text is
 * set unchanged.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.KeyEvent;

import app.emoticon2.EmoticonSpanHelper;
import com.braletia.shape.AnsenEditText;
import com.app.model.protocol.bean.Emoticon;
import com.bee.beeprobe.BeeProbe;

import java.util.Map;

public class EmoticonEditText extends AnsenEditText {
    public EmoticonEditText(Context context) {
        this(context,null);
    }


    public EmoticonEditText(Context context, AttributeSet attrs) {
        this(context, attrs ,R.attr.editTextStyle);
    }

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initView();

    }

    public final void initView(){

    }






    /**
     * 向输入框输入表情
     */
    public void insertEmoticon(Emoticon emoticon) {
        // getSelectionStart returns -1 when the field has no selection, and nothing is inserted
        // then. With a range selected, the emoticon goes in before the range and the range is
        // kept.
        int cursor = getSelectionStart();
        Editable editable = getEditableText();
        // The image is sized from the current text size in pixels so it lines up with the
        // surrounding text.
        Spannable spannable = EmoticonSpanHelper.buildEmoticonSpannable(getContext(), emoticon, (int) getTextSize());

        if (cursor >= 0) {
            editable.insert(cursor, spannable);
        }
    }

    /**
     * 模拟按下软键盘的删除键
     */
    public void deleteBackward(){
        // Only a key-down event is sent, carrying the soft-keyboard flag, so the field handles it
        // as a backspace from the on-screen keyboard.
        dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // This runs after the superclass has laid out the text, so the Layout passed on reflects
        // the new line breaks.
        super.onLayout(changed, left, top, right, bottom);
        if (layoutListener != null) {
            layoutListener.onLayoutComplete(getLayout());
        }
    }

    public OnLayoutCompleteListener layoutListener;

    public interface OnLayoutCompleteListener{
        void onLayoutComplete(Layout layout);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // A paste from the context menu resets the BeeProbe counter before the superclass
            // performs the paste.
            BeeProbe.instance().resetCounter();
        }
        return super.onTextContextMenuItem(id);
    }

    public Map<String,Emoticon> emoticonMap;

    public void setEmoticonMap(Map<String,Emoticon> emoticonMap){
        this.emoticonMap=emoticonMap;
    }

    public void setOnLayoutComplete(OnLayoutCompleteListener listener) {
        this.layoutListener = listener;
    }

    /**
     * 设置文本，有表情映射时把其中的表情替换为表情图
     */
    public void setText(String text){
        // This overloads setText(CharSequence) for plain strings. The builder gives
        // replaceEmoticons a mutable copy in which codes can be swapped for image spans.
        SpannableStringBuilder builder=new SpannableStringBuilder(text);
        if (emoticonMap != null) {
            Spannable spannable = EmoticonSpanHelper.replaceEmoticons(getContext(), builder, emoticonMap,(int) getTextSize());
            setText(spannable);
        } else {
            setText(builder);
        }
    }
}
