/*
 * Works out the app's integer channel code. getChannel first asks the Walle reader for a channel
 * string stored in the APK and parses it as a number. A null result or any failure gives 3000, and
 * a 3000 result then falls through to a numeric 360_CHANNEL manifest meta-data value, which itself
 * falls back to 3000. A private helper also scans the APK's zip entries for a META-INF/channel
 * name and returns the text after its first underscore.
 */
package com.ralrotix.base.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.meituan.android.walle.WalleChannelReader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号管理工具
 */

public class ChannelUtil {
    /**
     * 默认渠道号
     */
    public final static int DEFAULT_CHANNEL_CODE = 3000;
    /**
     * Returned by read360Channel when the meta-data value is absent or not a number; it equals
     * DEFAULT_CHANNEL_CODE.
     */
    public final static int FALLBACK_CHANNEL_CODE = 3000;

    private static int read360Channel(Context context) {
        int channel = FALLBACK_CHANNEL_CODE;

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key, or a non-numeric string, throws here, and the
            // empty catch keeps the fallback value.
            String channelStr = ai.metaData.getString("360_CHANNEL");
            channel = Integer.parseInt(channelStr);
        } catch (Exception e) {
        }

        return channel;

    }

    /**
     * 读取META-INF/channel_XXXX文件中的字段
     *
     * @return 读取META-INF/channel_XXXX文件中的字段
     */
    private static String readWalleChannel(Context context) {
        // Stays empty when no entry matches or the APK cannot be read; splitting it then yields
        // one part, so the method returns an empty string.
        String channelNumber = "";
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                String entryName = zipEntry.getName();
                // Only the first matching entry counts, in the zip's own entry order.
                if (entryName.startsWith("META-INF/channel")) {
                    channelNumber = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != zipfile) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: META-INF/channel_abc splits into META-INF/channel and abc, so abc is returned;
        // with more underscores, only the second part is kept.
        String[] parts = channelNumber.split("_");
        return parts.length >= 2 ? parts[1] : "";
    }

    /**
     * 获取渠道号
     *
     * @param context 本地context
     * @return 渠道号
     */
    public static int getChannel(Context context) {
        int channel;
        try {
            // Any exception, including a NumberFormatException from a non-numeric name, is caught
            // below and replaced by the default.
            String walleChannelName = WalleChannelReader.getChannel(context.getApplicationContext());
            if (walleChannelName != null) {
                channel = Integer.parseInt(walleChannelName);
            } else {
                channel = DEFAULT_CHANNEL_CODE;
            }
        } catch (Exception e) {
            channel = DEFAULT_CHANNEL_CODE;
        }
        // A Walle value that is itself 3000 also triggers the meta-data lookup. Example: with no
        // Walle channel and a 360_CHANNEL value of 55, the result is 55.
        if (channel == DEFAULT_CHANNEL_CODE) {
            channel = read360Channel(context.getApplicationContext());
        }
        return channel;
    }
}
