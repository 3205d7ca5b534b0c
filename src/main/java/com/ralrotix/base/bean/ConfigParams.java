/*
 * Gson maps a page's launch parameters onto these options. Field initialisers give showToolbar and
 * showTitle a default of true, while every other flag defaults to false when its key is absent. A
 * few flags have setters, so the page's code can change them after parsing.
 */
package com.ralrotix.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Options of one web page, read from the launch parameters of its action. The toolbar shows
 * unless showToolbar is false.
 */
public class ConfigParams {
    private String htmlUrl;
    private String title;
    private String postData;
    /**
     * Either key fills this field when Gson reads it; if the JSON holds both keys, the one that
     * comes last wins. When Gson writes, it always uses usePost.
     */
    @SerializedName(value = "usePost", alternate = {"userPost"})
    private boolean usePost;
    private boolean withHead;
    /**
     * These defaults survive parsing because Gson builds the object through its no-argument
     * constructor; a key present with false still overrides them.
     */
    private boolean showToolbar = true;
    private boolean showTitle = true;
    private boolean titleBarImmerse;
    private boolean takeOverBackPressed;
    private boolean reloadWhenLogin;
    private boolean reloadWhenAddCoin;
    private boolean callbackWhenResumeAndPause;
    /**
     * Null when the key is absent, so code calling getData must check for null before reading the
     * domain or the user agent.
     */
    private ConfigData data;

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostData() {
        return postData;
    }

    public boolean isUsePost() {
        return usePost;
    }

    public boolean isWithHead() {
        return withHead;
    }

    public boolean isShowToolbar() {
        return showToolbar;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isTitleBarImmerse() {
        return titleBarImmerse;
    }

    public boolean isTakeOverBackPressed() {
        return takeOverBackPressed;
    }

    public void setTakeOverBackPressed(boolean takeOverBackPressed) {
        this.takeOverBackPressed = takeOverBackPressed;
    }

    public boolean isReloadWhenLogin() {
        return reloadWhenLogin;
    }

    public void setReloadWhenLogin(boolean reloadWhenLogin) {
        this.reloadWhenLogin = reloadWhenLogin;
    }

    public boolean isReloadWhenAddCoin() {
        return reloadWhenAddCoin;
    }

    public boolean isCallbackWhenResumeAndPause() {
        return callbackWhenResumeAndPause;
    }

    public void setCallbackWhenResumeAndPause(boolean callbackWhenResumeAndPause) {
        this.callbackWhenResumeAndPause = callbackWhenResumeAndPause;
    }

    public ConfigData getData() {
        return data;
    }

    /**
     * Extra page data: the Referer domain of a WeChat pay page and a user agent to use.
     */
    public static class ConfigData {
        /**
         * With no SerializedName here, Gson's default naming matches these snake_case keys by
         * their field names as written.
         */
        private String wechat_pay_domain;
        private String ua;

        public String getWechat_pay_domain() {
            return wechat_pay_domain;
        }

        public String getUa() {
            return ua;
        }
    }
}
