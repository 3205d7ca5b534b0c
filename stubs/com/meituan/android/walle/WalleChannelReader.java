package com.meituan.android.walle;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the Walle channel reader (not served by any registry). It reads the channel from
 * the installed APK: an entry named META-INF/channel_VALUE gives VALUE. Returns null when the APK
 * has no such entry or cannot be read.
 */
public final class WalleChannelReader {
    private static final String PREFIX = "META-INF/channel_";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
