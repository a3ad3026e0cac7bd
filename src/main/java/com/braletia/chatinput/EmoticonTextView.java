/*
 * Text view that shows a string with its emoticon codes replaced by images, using a map that must
 * be set through setEmoticonMap before setContent is called.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.emoticon2.EmoticonSpanHelper;
import com.app.model.protocol.bean.Emoticon;

import java.util.Map;

public class EmoticonTextView extends AppCompatTextView {

    public EmoticonTextView(Context context) {
        this(context,null);
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
    }


    public void setContent(String content){
        // Calling setContent before a map is set throws a RuntimeException instead of showing the
        // raw text.
        if(emoticonMap == null){
            throw new RuntimeException("emoticonMap is not null");
        }
        // Images are sized from the current text size, so set the text size before the content.
        Spannable spannable= EmoticonSpanHelper.buildEmoticonText(getContext(),content,emoticonMap,(int)getTextSize());
        setText(spannable);
    }

    public Map<String,Emoticon> emoticonMap;
    public void setEmoticonMap(Map<String,Emoticon> map){
        this.emoticonMap=map;
    }

}
