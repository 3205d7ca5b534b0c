package com.ralrotix.commonproject.bean;

import java.util.Map;

/**
 * What a main tab opens: tab names the page type ("web" for a web page), code identifies a web
 * tab, url is the page address and params its options.
 */
public class ActionBean {
    private String tab;
    private String code;
    private String url;
    private Map<String, Object> params;

    public String getTab() {
        return tab;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
