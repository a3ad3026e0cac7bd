package presenter;

import voicerecord.VoiceRecordListenerAdapter;

/**
 * Hears the chat input's voice button: a recording started, finished (its file and length),
 * cancelled or failed.
 */
public abstract class WebPresenter extends VoiceRecordListenerAdapter {
}
