package com.ralrotix.base.utils;

import java.util.regex.Pattern;

/**
 * Mainland China mobile numbers: 11 digits starting with 13 to 19.
 */
public final class PhoneFormatCheckUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneFormatCheckUtils() {
    }

    public static boolean isPhoneLegal(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
