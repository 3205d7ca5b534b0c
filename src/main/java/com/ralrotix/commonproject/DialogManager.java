package com.ralrotix.commonproject;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dialogs the main screen shows so they can all be closed with it.
 */
public final class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();
    private final List<Dialog> dialogs = new ArrayList<>();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void add(Dialog dialog) {
        dialogs.add(dialog);
    }

    /**
     * Dismisses every kept dialog that is still showing and forgets them all.
     */
    public void clear() {
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }
}
