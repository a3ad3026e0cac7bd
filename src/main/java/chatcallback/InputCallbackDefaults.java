/*
 * Static do-nothing handlers, one for each ChatInput2.InputCallback event. Each handler takes the
 * callback it stands in for plus the event's arguments, and ignores both. An implementation can
 * forward the events it has no use for here instead of writing empty bodies.
 */
package chatcallback;

import android.view.View;

import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.braletia.chatinput.ChatInput2;

/**
 * What a ChatInput2.InputCallback does about the input's events it has no use for: nothing.
 */
public final class InputCallbackDefaults {
    /**
     * Not instantiated; the class holds only static methods.
     */
    private InputCallbackDefaults() {
    }

    public static void onTextChanged(ChatInput2.InputCallback callback, CharSequence text) {
    }

    public static void onEmoticonSelected(ChatInput2.InputCallback callback, EmoticonImage image) {
    }

    public static void onVoiceRecordStart(ChatInput2.InputCallback callback) {
    }

    public static void onVoiceRecordEnd(ChatInput2.InputCallback callback) {
    }

    public static void onVoiceRecordCancel(ChatInput2.InputCallback callback) {
    }

    public static void onQuickReplySelected(ChatInput2.InputCallback callback, QuickReply reply) {
    }

    public static void onMoreClick(ChatInput2.InputCallback callback, View view) {
    }

    public static void onPanelOpened(ChatInput2.InputCallback callback) {
    }

    public static void onGiftClick(ChatInput2.InputCallback callback, View view) {
    }

    public static void onPanelClosed(ChatInput2.InputCallback callback) {
    }

    public static void onInputClick(ChatInput2.InputCallback callback) {
    }
}
