package com.ralrotix.base.bean;

/**
 * A page to load in the background: its type and its web address.
 */
public class SpiderWebBean {
    private int type;
    private String web;

    public SpiderWebBean(int type, String web) {
        this.type = type;
        this.web = web;
    }

    public int getType() {
        return type;
    }

    public String getWeb() {
        return web;
    }
}
