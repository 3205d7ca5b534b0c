package com.ralrotix.base.event;

import android.content.Context;
import android.media.AudioManager;

import com.ralrotix.base.utils.ContextUtil;

/**
 * Keeps the app's sound in step with the screen: media sound is muted while the screen is off and
 * unmuted when it comes back on.
 */
public final class SoundManager {
    private static final SoundManager INSTANCE = new SoundManager();
    private boolean mutedByScreen;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    public void onScreenOff() {
        if (!mutedByScreen) {
            audioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            mutedByScreen = true;
        }
    }

    public void onScreenOn() {
        if (mutedByScreen) {
            audioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            mutedByScreen = false;
        }
    }

    private AudioManager audioManager() {
        return (AudioManager) ContextUtil.get().getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
