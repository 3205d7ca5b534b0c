/*
 * Stores and reads the device's attribution and new-user flags in the private preferences file
 * device_attribution. Every accessor goes through sp(), so the context held by ContextUtil must be
 * set before any call. Each setter opens its own editor and applies it, so the value is readable
 * at once while the disk write happens later. Getters fall back to false, 0 or the empty string
 * when a key has never been written.
 */
package com.ralrotix.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The device's attribution data from activation, read back into the request header.
 */
public final class PreferenceUtils {
    /**
     * All keys below live in this one file; renaming it would make every stored value read back as
     * its default.
     */
    private static final String FILE = "device_attribution";
    /**
     * This key holds a string set rather than a plain string, so it must be read with
     * getStringSet.
     */
    private static final String AB_FIELD_NAMES = "ab_field_names";

    private PreferenceUtils() {
    }

    /**
     * The file is looked up on each call; Android caches the SharedPreferences object per file
     * name, so repeated calls return the same instance.
     */
    private static SharedPreferences sp() {
        return ContextUtil.get().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Each helper writes one key per editor with apply(), so two puts in a row are two separate
     * asynchronous writes.
     */
    private static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    private static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    private static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * is_new_phone and device_has_request have setters only here. getData cannot read them,
     * because it asks for a string and SharedPreferences throws ClassCastException when the stored
     * value is a boolean.
     */
    public static void putIsNewPhone(boolean value) {
        putBoolean("is_new_phone", value);
    }

    public static void putDeviceHasReques(boolean value) {
        putBoolean("device_has_request", value);
    }

    public static void putDeviceGlobalNewUser(boolean value) {
        putBoolean("device_global_new_user", value);
    }

    public static boolean getDeviceGlobalNewUser() {
        return sp().getBoolean("device_global_new_user", false);
    }

    public static void putDeviceProductNewUserr(boolean value) {
        putBoolean("device_product_new_user", value);
    }

    public static boolean getDeviceProductNewUser() {
        return sp().getBoolean("device_product_new_user", false);
    }

    public static void putDeviceProductGroupNewUser(boolean value) {
        putBoolean("device_product_group_new_user", value);
    }

    public static boolean getDeviceProductGroupNewUser() {
        return sp().getBoolean("device_product_group_new_user", false);
    }

    /**
     * Numeric channel values default to 0 when unset, so a stored 0 cannot be told apart from a
     * missing value.
     */
    public static void putproductGroup(int value) {
        putInt("product_group", value);
    }

    public static int getproductGroup() {
        return sp().getInt("product_group", 0);
    }

    public static void putChannelActvity(String value) {
        putString("channel_activity", value);
    }

    public static String getChannelAcivity() {
        return sp().getString("channel_activity", "");
    }

    public static void putBeforeChannels(int value) {
        putInt("before_channel", value);
    }

    public static int getBeforeChannels() {
        return sp().getInt("before_channel", 0);
    }

    public static void putChannelAgent(int value) {
        putInt("channel_agent", value);
    }

    public static int getChannelAgent() {
        return sp().getInt("channel_agent", 0);
    }

    public static void putChannelGroup(int value) {
        putInt("channel_group", value);
    }

    public static int getChannelGroup() {
        return sp().getInt("channel_group", 0);
    }

    public static void putChannelSecondaryGroup(int value) {
        putInt("channel_secondary_group", value);
    }

    public static int getChannelSecondaryGroup() {
        return sp().getInt("channel_secondary_group", 0);
    }

    public static void putAdID(int value) {
        putInt("ad_id", value);
    }

    public static int getAdId() {
        return sp().getInt("ad_id", 0);
    }

    /**
     * Plan, campaign, creative, platform, stage, strategy and advertiser ids are kept as strings;
     * an unset one reads as the empty string.
     */
    public static void putPlanId(String value) {
        putString("plan_id", value);
    }

    public static String getPlanId() {
        return sp().getString("plan_id", "");
    }

    public static void putCAMPAIGN_ID(String value) {
        putString("campaign_id", value);
    }

    public static String getCAMPAIGN_ID() {
        return sp().getString("campaign_id", "");
    }

    public static void putCREATIVE_ID(String value) {
        putString("creative_id", value);
    }

    public static String getCREATIVE_ID() {
        return sp().getString("creative_id", "");
    }

    public static void putChannelPlatform(String value) {
        putString("channel_platform", value);
    }

    public static String getChannelPlatform() {
        return sp().getString("channel_platform", "");
    }

    public static void putPlanStage(String value) {
        putString("plan_stage", value);
    }

    public static String getPlanStage() {
        return sp().getString("plan_stage", "");
    }

    public static void putStrategyId(String value) {
        putString("strategy_id", value);
    }

    public static String getStrategyId() {
        return sp().getString("strategy_id", "");
    }

    public static void putAdvertiserId(String value) {
        putString("advertiser_id", value);
    }

    public static String getAdvertiserId() {
        return sp().getString("advertiser_id", "");
    }

    /**
     * This class only reads first_second_ad_code; it has no setter for it.
     */
    public static String getFirstSecondAdCode() {
        return sp().getString("first_second_ad_code", "");
    }

    /**
     * Names of the AB-test fields the server has set for this device.
     */
    public static List<String> getAbFieldNames() {
        // The set returned by getStringSet must not be modified, so it is copied into a new list.
        // The list follows the set's iteration order and is empty when the key is absent.
        return new ArrayList<>(sp().getStringSet(AB_FIELD_NAMES, new HashSet<String>()));
    }

    /**
     * Reads any key of this file as a string. A key stored as an int or boolean, such as
     * product_group, throws ClassCastException instead of returning defValue.
     */
    public static String getData(String key, String defValue) {
        return sp().getString(key, defValue);
    }
}
