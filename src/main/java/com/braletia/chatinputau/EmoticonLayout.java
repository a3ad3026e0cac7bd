/*
 * Exposes the base emoticon panel through this package's listener, turning the base class's delete
 * callback into onDeleteClicked.
 */
package com.braletia.chatinputau;

import android.content.Context;
import android.util.AttributeSet;

import com.app.model.protocol.bean.Emoticon;

/**
 * The chat input's emoticon panel: the emoticon pages, telling which emoticon or the delete cell
 * was tapped.
 */
public class EmoticonLayout extends com.braletia.chatinput.EmoticonLayout {

    public interface EmoticonSelectListener {
        void onEmoticonSelected(Emoticon emoticon);

        void onDeleteClicked();
    }

    public EmoticonLayout(Context context) {
        super(context);
    }

    public EmoticonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectListener(final EmoticonSelectListener listener) {
        // A null listener clears the base callback; otherwise each tap on the base panel is
        // forwarded unchanged.
        setCallback(listener == null ? null : new com.braletia.chatinput.EmoticonLayout.EmoticonSelectListener() {
            @Override
            public void onEmoticonSelected(Emoticon emoticon) {
                listener.onEmoticonSelected(emoticon);
            }

            @Override
            public void onDeleteSelected() {
                listener.onDeleteClicked();
            }
        });
    }
}
