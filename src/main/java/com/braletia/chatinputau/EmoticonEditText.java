package com.braletia.chatinputau;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat input's edit box: the emoticon edit text, with a delete that acts like the keyboard's.
 */
public class EmoticonEditText extends com.braletia.chatinput.EmoticonEditText {

    /** Hears each finished layout of the text. */
    public interface LayoutCompleteListener extends OnLayoutCompleteListener {
    }

    public EmoticonEditText(Context context) {
        super(context);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Deletes before the cursor, as the keyboard's delete key does. */
    public void deleteEmoticon() {
        deleteBackward();
    }
}
