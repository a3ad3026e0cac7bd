package com.app.util;

import android.content.Context;
import android.media.AudioManager;

import com.app.model.RuntimeData;

/**
 * The level the phone's audio is at: the call level while a call of the app holds it (the audio
 * in communication mode, as the call engine sets it), the normal level otherwise.
 */
public class SoundManager {
    private static final SoundManager INSTANCE = new SoundManager();

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    private AudioManager audio() {
        Context context = RuntimeData.getInstance().getContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isCallLevel() {
        AudioManager audio = audio();
        return audio != null && audio.getMode() == AudioManager.MODE_IN_COMMUNICATION;
    }

    /** Back to the normal level, the call being over. */
    public void resetLevel() {
        AudioManager audio = audio();
        if (audio != null) {
            audio.setMode(AudioManager.MODE_NORMAL);
        }
    }
}
