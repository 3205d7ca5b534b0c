/*
 * Mutable parameter holder that callers fill through setters and pass to TasksRepository and its
 * data sources. It has no logic and validates nothing, so unset strings and the JSON object read
 * as null, and unset ints read as 0.
 */
package com.ralrotix.base.data;

import android.os.Handler;

import org.json.JSONObject;

/**
 * 任务
 */
public class Task {

    private String username;
    private String loadingType;
    private String phoneNumber;
    private String code;
    private int verifyType;
    private int numType;
    private int account_type;
    /**
     * In a task saved by TasksRepository, this stays null when the network result was not a
     * JSONObject.
     */
    private JSONObject jsonObject;
    /**
     * Held only as a reference; nothing in this class posts to it.
     */
    private Handler handle;
    /**
     * Raw-typed; TasksRepository.loadingData takes its callback as a separate parameter and does
     * not read this field.
     */
    private LoadDataCallback mCallback;

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public LoadDataCallback getCallback() {
        return mCallback;
    }

    public void setCallback(LoadDataCallback callback) {
        this.mCallback = callback;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumbers) {
        this.phoneNumber = phoneNumbers;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Handler getHandle() {
        return handle;
    }

    public void setHandle(Handler handle) {
        this.handle = handle;
    }

    public int getNumType() {
        return numType;
    }

    public void setNumType(int numType) {
        this.numType = numType;
    }

    /**
     * TasksRepository copies this value, and a JSON network result, into the task it passes to
     * saveData.
     */
    public String getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }
}
