package com.ralrotix.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * App facts: BuildConfig fields, version, name, installed apps, foreground state, and the stored
 * device ids and policy consent.
 */
public final class AppUtils {
    private static final String KEY_OAID = "oaid_phone";

    private AppUtils() {
    }

    /**
     * Reads a static field of packageName.BuildConfig; null when the class or field is missing.
     */
    public static Object getBuildConfigValue(Context context, String packageName, String fieldName) {
        try {
            Class<?> clazz = Class.forName(packageName + ".BuildConfig");
            return clazz.getField(fieldName).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSelfAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean hasInstallTaoBao(Context context) {
        return isInstalled(context, "com.taobao.taobao");
    }

    public static boolean hasInstallAliPay(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True unless this app's process is the foreground one.
     */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * The device ids JSON (oaid, vaid, aaid) saved when the ids arrived.
     */
    public static String getOaIdPhone() {
        return PreferencesManager.getDefaultSharedPreference(ContextUtil.get().getContext()).getString(KEY_OAID, "");
    }

    public static void saveOaIdPhone(String ids) {
        PreferencesManager.getDefaultSharedPreference(ContextUtil.get().getContext()).putString(KEY_OAID, ids);
    }

    /**
     * Whether the user has agreed to the agreement and policy dialog.
     */
    public static boolean getIsAgreenPolicy() {
        return PreferencesManager.getDefaultSharedPreference(ContextUtil.get().getContext()).getBoolean("show_private", false);
    }
}
