package com.ralrotix.base.bean;

/**
 * The app configuration the server sends: the newest version and where to get it.
 */
public class ConfigBean {
    private int version_code;
    private String version_name;
    private String download_url;
    private String update_content;
}
