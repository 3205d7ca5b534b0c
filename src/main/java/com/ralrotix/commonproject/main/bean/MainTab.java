/*
 * Serializable bean that describes one main tab: identity and display text, icon URLs for the
 * normal, clicked and rendered states, a badge, flags for required login and auth, an open type,
 * and an action. The nested TabAction carries a url, a label, an untyped value and an ActionParams
 * object. ActionParams is a flat holder of page-display flags, strings and untyped extras.
 * MainTabHelper fills ActionParams from a JSON string through GsonUtil and serializes it back for
 * WebFragment. Apart from is_big, each getter returns its field unchanged.
 */
package com.ralrotix.commonproject.main.bean;

import com.ralrotix.base.bean.BadgeBean;

import java.io.Serializable;

public class MainTab implements Serializable {

    /**
     * These fields are stored as given with no validation, and the strings stay null until set.
     */
    private String id;
    private String name;
    private String extra;
    private String content;
    /**
     * Defaults to 0 when unset; nothing in this class orders tabs by it.
     */
    private int orderNum;
    private String imgurl;
    private String after_click_img_url;
    private String  render_img_url;
    /**
     * The setter stores the reference itself, so later changes to the BadgeBean show through
     * getBadge.
     */
    private BadgeBean badge;

    /**
     * Like every boolean in this class, this is false until a setter runs.
     */
    private boolean must_login;

    /**
     * These accessors sit above the must_wechat_auth field they read and write.
     */
    public boolean isMust_wechat_auth() {
        return must_wechat_auth;
    }

    public void setMust_wechat_auth(boolean must_wechat_auth) {
        this.must_wechat_auth = must_wechat_auth;
    }

    private boolean must_wechat_auth;
    /**
     * The property is exposed as isSkip/setSkip, while the backing field is itself named isSkip.
     */
    public boolean isSkip() {
        return isSkip;
    }

    public void setSkip(boolean skip) {
        isSkip = skip;
    }

    private boolean isSkip;


    /**
     * Null until setAction is called, so callers must check for null before reading its params or
     * url.
     */
    private TabAction action;

    /**
     * Kept as a raw int; getIs_Big is the only place it is turned into a boolean.
     */
    private int is_big;

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /**
     * Defaults to 0, and this class gives no meaning to any particular value.
     */
    private int openType;

    /**
     * Stored independently of action: setting one never updates the other, so the two can
     * disagree.
     */
    private String action_json_str;

    public Object getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(Object titleUrl) {
        this.titleUrl = titleUrl;
    }

    /**
     * Typed Object rather than String, so it can hold any type and callers must check the runtime
     * type before casting. ActionParams.titleUrl, by contrast, is a String.
     */
    private Object titleUrl;

    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getAfter_click_img_url() {
        return after_click_img_url;
    }

    public void setAfter_click_img_url(String after_click_img_url) {
        this.after_click_img_url = after_click_img_url;
    }

    public String getRender_img_url() {
        return render_img_url;
    }

    public void setRender_img_url(String render_img_url) {
        this.render_img_url = render_img_url;
    }

    public BadgeBean getBadge() {
        return badge;
    }

    public void setBadge(BadgeBean badge) {
        this.badge = badge;
    }

    public TabAction getAction() {
        return action;
    }

    public void setAction(TabAction action) {
        this.action = action;
    }

    public boolean getIs_Big() {

        // Only exactly 1 counts as big: 0, 2 and -1 all give false.
        return is_big == 1;
    }

    /**
     * Stores the raw int, so after setIs_Big(2) getIs_Big returns false.
     */
    public void setIs_Big(int is_big) {
        this.is_big = is_big;
    }

    public boolean isMust_login() {
        return must_login;
    }

    public void setMust_login(boolean must_login) {
        this.must_login = must_login;
    }

    public String getAction_json_str() {
        return action_json_str;
    }

    public void setAction_json_str(String action_json_str) {
        this.action_json_str = action_json_str;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Action attached to a tab: a target url, a label, an untyped value, and the ActionParams that
     * describe how the target page is shown. Its fields default to null until set.
     */
    public static class TabAction {

        private ActionParams params;
        private String label;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public ActionParams getParams() {
            return params;
        }

        public String getLabel() {
            return label;
        }

        public void setParams(ActionParams params) {
            this.params = params;
        }

        private String url;

        public String getUrl() {
            return url;
        }

        /**
         * Typed Object, so the caller has to check what was stored before casting.
         */
        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        private Object value;


        /**
         * Flat set of options for the page a tab opens. MainTabHelper parses it from a JSON
         * template, changes titleUrl, then serializes it into the argument for
         * WebFragment.newInstance. Any change to these fields therefore changes the JSON each tab
         * fragment receives.
         */
        public static class ActionParams {


            /**
             * These two fields and the four Object fields below accept any value, so their runtime
             * types depend on how the object was built; check them before casting.
             */
            private Object extraFlags;
            private Object extraConfig;

            /**
             * Primitive booleans cannot be null, so an absent value reads as false and "unset"
             * cannot be told apart from "false".
             */
            private boolean canBlockNetworkImg;
            private boolean clearTop;
            private boolean showToolbar; //是否展示toolbar
            private boolean withHead;
            private boolean takeOverBackPressed;   //是否接管返回键
            private boolean titleBarImmerse;    //标题栏是否沉浸式
            private boolean reloadWhenLogin;   //登录情况变更是是否重新reload
            private boolean reloadWhenAddCoin; //余额变更是否重新reload
            private boolean callbackWhenResumeAndPause; //页面是否暂停情况需要回调
            private boolean showTitle;  //显示当前页面标题
            private boolean mustRelationRecord;
            private boolean injectCss;

            private Object extraParams;
            private Object callback;
            private Object payload; //自定义参数
            private Object extraData;

            /**
             * All four strings stay null unless set; MainTabHelper overwrites titleUrl before each
             * serialization.
             */
            private String title;
            private String jumpType;
            private String titleUrl;
            private String htmlUrl;

            public void setTitleUrl(String titleUrl) {
                this.titleUrl = titleUrl;
            }

            public void setHtmlUrl(String htmlUrl) {
                this.htmlUrl = htmlUrl;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setJumpType(String jumpType) {
                this.jumpType = jumpType;
            }

            public void setTitleBarImmerse(boolean titleBarImmerse) {
                this.titleBarImmerse = titleBarImmerse;
            }

            public void setExtraData(Object extraData) {
                this.extraData = extraData;
            }

            public String getHtmlUrl() {
                return htmlUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getJumpType() {
                return jumpType;
            }

            public void setShowToolbar(boolean showToolbar) {
                this.showToolbar = showToolbar;
            }

            public void setTakeOverBackPressed(boolean takeOverBackPressed) {
                this.takeOverBackPressed = takeOverBackPressed;
            }


            public void setWithHead(boolean withHead) {
                this.withHead = withHead;
            }

            public boolean isClearTop() {
                return clearTop;
            }

            public boolean isInjectCss() {
                return injectCss;
            }

            public boolean isTitleBarImmerse() {
                return titleBarImmerse;
            }

            public boolean isMustRelationRecord() {
                return mustRelationRecord;
            }

            public boolean isReloadWhenAddCoin() {
                return reloadWhenAddCoin;
            }

            public boolean isReloadWhenLogin() {
                return reloadWhenLogin;
            }

            public boolean isShowTitle() {
                return showTitle;
            }

            public boolean isShowToolbar() {
                return showToolbar;
            }

            public boolean isTakeOverBackPressed() {
                return takeOverBackPressed;
            }

            public boolean isWithHead() {
                return withHead;
            }

            public Object getPayload() {
                return payload;
            }

            public String getTitleUrl() {
                return titleUrl;
            }

            public Object getCallback() {
                return callback;
            }

            public Object getExtraData() {
                return extraData;
            }

            public Object getExtraParams() {
                return extraParams;
            }

            public boolean isCallbackWhenResumeAndPause() {
                return callbackWhenResumeAndPause;
            }

            public boolean isCanBlockNetworkImg() {
                return canBlockNetworkImg;
            }

            public void setPayload(Object payload) {
                this.payload = payload;
            }

            public void setCanBlockNetworkImg(boolean canBlockNetworkImg) {
                this.canBlockNetworkImg = canBlockNetworkImg;
            }

            public void setClearTop(boolean clearTop) {
                this.clearTop = clearTop;
            }

            public void setInjectCss(boolean injectCss) {
                this.injectCss = injectCss;
            }

            /**
             * Returns the stored reference as is, with no conversion to a concrete type.
             */
            public Object getExtraFlags() {
                return extraFlags;
            }

            public void setMustRelationRecord(boolean mustRelationRecord) {
                this.mustRelationRecord = mustRelationRecord;
            }

            public void setCallbackWhenResumeAndPause(boolean callbackWhenResumeAndPause) {
                this.callbackWhenResumeAndPause = callbackWhenResumeAndPause;
            }

            public void setExtraParams(Object extraParams) {
                this.extraParams = extraParams;
            }

            public void setExtraFlags(Object extraFlags) {
                this.extraFlags = extraFlags;
            }

            public void setCallback(Object callback) {
                this.callback = callback;
            }

            public void setExtraConfig(Object extraConfig) {
                this.extraConfig = extraConfig;
            }

            public Object getExtraConfig() {
                return extraConfig;
            }

            public void setReloadWhenAddCoin(boolean reloadWhenAddCoin) {
                this.reloadWhenAddCoin = reloadWhenAddCoin;
            }

            public void setReloadWhenLogin(boolean reloadWhenLogin) {
                this.reloadWhenLogin = reloadWhenLogin;
            }

            /**
             * showTitle is independent of title: setting this flag neither sets nor clears the
             * title string.
             */
            public void setShowTitle(boolean showTitle) {
                this.showTitle = showTitle;
            }
        }
    }




}
