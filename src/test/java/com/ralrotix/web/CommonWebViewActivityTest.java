/*
 * Robolectric tests of the in-app web page opened for the user agreement. Each test replays the
 * intent that UrlUtil.openUserUrl starts into CommonWebViewActivity. It then reads the page's
 * behaviour from the shadow of the system WebView, which records loads, headers, clients and the
 * "Platform" JavaScript interface instead of fetching anything. The second test drives link
 * handling, load errors, the load timeout and permission answers in one activity, so its steps
 * depend on the state left by the ones before.
 */
package com.ralrotix.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralrevio.clean.UrlUtil;
import com.ralrotix.commonproject.BuildConfig;
import com.ralrotix.commonproject.AppTestCase;
import com.ralrotix.web.view.X5WebView;
import com.ralrotix.web.webinterface.WebInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonWebViewActivityTest extends AppTestCase {

    @Test
    public void userAgreementOpensWebPageWithTitleAndHeader() {
        // openUserUrl only starts an activity, so the intent is taken from the shadow application
        // and built by hand below.
        UrlUtil.INSTANCE.openUserUrl(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        assertEquals("用户协议", title.getText().toString());
        X5WebView web = activity.findViewById(R.id.web_view);
        // The custom view wraps a platform WebView, and only that inner view has a Robolectric
        // shadow to inspect.
        WebView system = (WebView) web.getView();
        ShadowWebView shadow = shadowOf(system);
        assertEquals(BuildConfig.USER_URL, shadow.getLastLoadedUrl());
        // The phead header value is JSON text, so a substring check on its platform field is
        // enough here.
        assertTrue(shadow.getLastAdditionalHttpHeaders().get("phead").contains("\"platform\":\"android\""));
    }

    @Test
    public void linksErrorsAndPermissionAnswersOnTheWebPage() {
        UrlUtil.INSTANCE.openUserUrl(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebView system = (WebView) ((X5WebView) activity.findViewById(R.id.web_view)).getView();
        ShadowWebView shadow = shadowOf(system);

        // A link is loaded once, by the page; the header goes only to the page's own host.
        String next = Uri.parse(BuildConfig.USER_URL).buildUpon().path("next.html").build().toString();
        // A true return means the client loaded the link itself, which is why the last loaded URL
        // and header then change.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(system, next));
        assertEquals(next, shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("phead"));
        // A link to a foreign host is still loaded by the client, but the header is left off. The
        // header map may then be null, hence the null check before containsKey.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(system, "https://other.example/page.html"));
        assertEquals("https://other.example/page.html", shadow.getLastLoadedUrl());
        assertFalse(shadow.getLastAdditionalHttpHeaders() != null && shadow.getLastAdditionalHttpHeaders().containsKey("phead"));

        // A failed main-frame load, or one past the timeout, ends with the error page.
        View error = activity.findViewById(R.id.ll_error_tip);
        // Only getErrorCode and getDescription are overridden, which is all the client needs to
        // treat this as a host-lookup failure of the main frame.
        shadow.getWebViewClient().onReceivedError(system, mainFrame(next), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "unreachable"; }
        });
        // The error tip is checked only after progress reaches 100, which is when the page settles
        // on the error state.
        shadow.getWebChromeClient().onProgressChanged(system, 100);
        assertTrue(error.isShown());
        // Loading a fresh link clears the error tip, so the timeout case that follows starts from
        // a visible page.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(system, next));
        assertFalse(error.isShown());
        // Advancing the main looper 31 seconds without a finished load goes past the page's
        // timeout, so the next progress of 100 brings the error tip back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        shadow.getWebChromeClient().onProgressChanged(system, 100);
        assertTrue(error.isShown());

        // Each permission the page asks for is answered for that permission.
        WebInterface platform = (WebInterface) shadow.getJavascriptInterface("Platform");
        // The JSON names the JavaScript callback. The answer comes back as a
        // javascript:onCalendar( load rather than a return value.
        platform.addCalendarEvent("{\"callback\":\"onCalendar\"}");
        // Idling runs the posted permission request, which starts the system request activity for
        // result that deny then answers.
        shadowOf(Looper.getMainLooper()).idle();
        deny(activity, Manifest.permission.WRITE_CALENDAR);
        waitFor(() -> shadow.getLastLoadedUrl().startsWith("javascript:onCalendar("));
        platform.openScanQr();
        shadowOf(Looper.getMainLooper()).idle();
        deny(activity, Manifest.permission.CAMERA);
        // A refused camera permission is reported with a toast, not through a JavaScript callback.
        waitFor(() -> ShadowToast.showedToast("未同意拍照权限，功能不能正常使用"));
    }

    /** Answers the page's last permission request as the system does, with a denial. */
    private static void deny(Activity activity, String permission) {
        // Robolectric records a permission request as an activity started for result. Feeding back
        // the names and results extras is how the activity's result handler learns which
        // permission was refused.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
    }

    /**
     * isForMainFrame returns true so that onReceivedError treats the failure as the page's own
     * load, not one of its resources.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
