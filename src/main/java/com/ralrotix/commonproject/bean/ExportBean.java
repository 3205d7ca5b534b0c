package com.ralrotix.commonproject.bean;

import com.ralrotix.base.bean.BadgeBean;

/**
 * One main tab as the server exports it: name and title, the icons before and after a click, its
 * badge and its action.
 */
public class ExportBean {
    private int id;
    private String name;
    private String title;
    private String img_url;
    private String af_click_img_url;
    private BadgeBean badge;
    private ActionBean action;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getAf_click_img_url() {
        return af_click_img_url;
    }

    public BadgeBean getBadge() {
        return badge;
    }

    public ActionBean getAction() {
        return action;
    }
}
