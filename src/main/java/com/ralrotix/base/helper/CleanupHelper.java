package com.ralrotix.base.helper;

import com.ralrotix.base.event.SoundManager;
import com.ralrotix.base.utils.ThreadUtils;

/**
 * Clears what the main screen leaves behind when it is destroyed: pending UI tasks, and the sound
 * muted while the screen was off.
 */
public final class CleanupHelper {
    private CleanupHelper() {
    }

    public static void clear() {
        ThreadUtils.removeAllFromUIThread();
        SoundManager.getInstance().onScreenOn();
    }
}
