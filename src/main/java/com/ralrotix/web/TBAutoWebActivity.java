/*
 * Starts this screen with the address and title in its intent extras, and turns those extras back
 * into page options when the base class asks for them.
 */
package com.ralrotix.web;

import android.app.Activity;
import android.content.Intent;

import com.ralrotix.base.bean.ConfigParams;

/**
 * The web page screen opened with a plain address and an optional title.
 */
public class TBAutoWebActivity extends CommonWebViewActivity {
    /**
     * launchTbWeb writes these keys and buildConfigParams reads them back, so both sides must use
     * the same keys.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void launchTbWeb(Activity activity, String url) {
        launchTbWeb(activity, url, null);
    }

    public static void launchTbWeb(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, TBAutoWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected ConfigParams buildConfigParams() {
        ConfigParams params = new ConfigParams();
        // A missing extra gives null here; the two-argument launcher always leaves the title null.
        params.setHtmlUrl(getIntent().getStringExtra(EXTRA_URL));
        params.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        return params;
    }
}
