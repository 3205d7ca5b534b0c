package com.ralrotix.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrevio.clean.UrlUtil;
import com.ralrotix.commonproject.BuildConfig;
import com.ralrotix.commonproject.AppTestCase;
import com.ralrotix.web.view.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonWebViewActivityTest extends AppTestCase {

    @Test
    public void userAgreementOpensWebPageWithTitleAndHeader() {
        UrlUtil.INSTANCE.openUserUrl(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        assertEquals("用户协议", title.getText().toString());
        X5WebView web = activity.findViewById(R.id.web_view);
        WebView system = (WebView) web.getView();
        ShadowWebView shadow = shadowOf(system);
        assertEquals(BuildConfig.USER_URL, shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastAdditionalHttpHeaders().get("phead").contains("\"platform\":\"android\""));
    }
}
