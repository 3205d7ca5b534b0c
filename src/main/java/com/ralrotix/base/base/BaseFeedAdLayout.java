package com.ralrotix.base.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Layout that shows a feed ad described by a JSON string and reports its show and click to a
 * DialogCallback.
 */
public class BaseFeedAdLayout extends FrameLayout {
    protected String adJson;
    protected DialogCallback clickListener;

    public BaseFeedAdLayout(Context context) {
        super(context);
        setTag("feedAdLayout");
    }

    public void setAdJson(String adJson) {
        this.adJson = adJson;
    }

    public void setClickListener(DialogCallback clickListener) {
        this.clickListener = clickListener;
    }
}
