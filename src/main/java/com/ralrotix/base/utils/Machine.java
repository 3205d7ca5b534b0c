/*
 * Reads identifiers, network state, display and locale from system services. Every method swallows
 * its failures or null results into a default value, so callers can concatenate results without
 * checks.
 */
package com.ralrotix.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device and app facts for the request header. Each gives "" (or 0) when the device withholds it.
 */
public final class Machine {
    private Machine() {
    }

    public static String getAndroidId(Context context) {
        // ANDROID_ID can be null on some devices, so it is normalised to "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this throws SecurityException, which the catch
            // turns into "".
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getCnUser(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The subscriber id needs the same permission and fails the same way as getIMEI.
            String imsi = manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only the interface named wlan0 is used; if none reports a hardware address the
                // result is "".
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder out = new StringBuilder();
                for (byte b : mac) {
                    if (out.length() > 0) {
                        out.append(':');
                    }
                    // Formatter treats a negative byte as unsigned, so bytes 0x0A and 0xFF print
                    // as "0A:FF".
                    out.append(String.format("%02X", b));
                }
                return out.toString();
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address in interface enumeration order;
                    // IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String buildVersion(Context context) {
        return AppUtils.getAppVersion(context);
    }

    public static int buildVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Reads the integer version code; 0 signals that the package lookup failed.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String language(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Joins language and country, for example "zh_CN"; an empty country gives "zh_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width first, for example "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String buildNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected non-Wi-Fi type, such as ethernet, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isNetworkOK(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static String getSystemUa() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service yields null, which both callers treat as offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
