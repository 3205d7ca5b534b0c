/*
 * A single instance per process, created eagerly, keeps the server config in memory and writes it
 * as JSON to a private preferences file. The two launch flags live only in memory and reset with a
 * new process. Preferences are reached through ContextUtil, which must already hold a context when
 * a save runs.
 */
package com.ralrotix.base.bean;

import android.content.SharedPreferences;

import com.ralrotix.base.utils.ContextUtil;
import com.ralrotix.base.utils.GsonUtil;

/**
 * App-wide state: the server's ConfigBean, kept in memory and in preferences, and two launch
 * flags.
 */
public class AppConfigInfo {
    private static final String PREF_NAME = "app_config";
    private static final String KEY_CONFIG = "config";
    private static final AppConfigInfo INSTANCE = new AppConfigInfo();
    private ConfigBean config;
    private boolean firstLaunch;
    private boolean hasShowGuideDone;

    public static AppConfigInfo getIntance() {
        return INSTANCE;
    }

    /**
     * Stores the config in the background.
     */
    public void saveConfig(ConfigBean configBean) {
        config = configBean;
        // Both saves set the field before writing, so the in-memory config changes even when the
        // write fails. They differ only in apply versus commit.
        preferences().edit().putString(KEY_CONFIG, GsonUtil.toJson(configBean)).apply();
    }

    /**
     * Stores the config before it returns.
     */
    public void saveConfigSync(ConfigBean configBean) {
        config = configBean;
        preferences().edit().putString(KEY_CONFIG, GsonUtil.toJson(configBean)).commit();
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public void setHasShowGuideDone(boolean hasShowGuideDone) {
        this.hasShowGuideDone = hasShowGuideDone;
    }

    private SharedPreferences preferences() {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        return ContextUtil.get().getContext().getSharedPreferences(PREF_NAME, 0);
    }
}
