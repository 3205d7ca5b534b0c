/*
 * Robolectric tests of the web screens and of the service that preloads pages. A page's behaviour
 * is read from the shadow of the system WebView inside each screen, found through webOf or the
 * fragment's view. The tests drive the "Platform" JavaScript interface: messages, title style,
 * right button, close, pull to refresh. They also cover the main and third web fragments inside
 * MainBottomActivity and WebServiceProvider's timed loading of several pages. Page URLs come from
 * the test server provided by AppTestCase.
 */
package com.ralrotix.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrotix.base.bean.SpiderWebBean;
import com.ralrotix.base.callback.ActionCallback;
import com.ralrotix.commonproject.AppTestCase;
import com.ralrotix.commonproject.main.test.MainBottomActivity;
import com.ralrotix.commonproject.main.test.MainWebFragment;
import com.ralrotix.web.provider.WebServiceProvider;
import com.ralrotix.web.view.X5WebView;
import com.ralrotix.web.webinterface.WebInterface;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTestCase {

    /**
     * The screens host a wrapper view whose getView returns the platform WebView, and only that
     * inner view can be shadowed.
     */
    private static ShadowWebView webOf(Activity activity) {
        X5WebView web = activity.findViewById(R.id.web_view);
        return shadowOf((WebView) web.getView());
    }

    @Test
    public void platformBridgeDeliversARegisteredMessageToThePage() {
        // The url and title extras are what TBAutoWebActivity reads to choose its page and
        // heading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TBAutoWebActivity.class)
                .putExtra("url", server().rootUrl() + "h5/page.html").putExtra("title", "页面");
        Activity page = Robolectric.buildActivity(TBAutoWebActivity.class, intent).setup().get();
        ShadowWebView web = webOf(page);
        assertEquals(server().rootUrl() + "h5/page.html", web.getLastLoadedUrl());

        WebInterface platform = (WebInterface) web.getJavascriptInterface("Platform");
        // Only a registered message name is forwarded, so registerMessage must come before
        // sendMessage.
        platform.registerMessage("refresh");
        platform.sendMessage("refresh", "{\"n\":1}");
        waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:"));
        // The JSON payload is quoted again as a JavaScript string, so {"n":1} arrives as
        // "{\"n\":1}" inside the handleMessage call.
        assertEquals("javascript:handleMessage(\"refresh\",\"{\\\"n\\\":1}\")", web.getLastLoadedUrl());

        platform.setTitleStyle("#00000000", "#ffffff", "新标题", "center", false);
        waitFor(() -> "新标题".contentEquals(((TextView) page.findViewById(R.id.title)).getText()));
        platform.addRightButton("text", "分享", "", "#333333", "onShare");
        ViewGroup menu = page.findViewById(R.id.action_bar_menu_container);
        // The button is built on a later main-thread pass, so the first child of the menu
        // container is polled until it is a TextView reading 分享.
        waitFor(() -> menu.getChildAt(0) instanceof TextView && "分享".contentEquals(((TextView) menu.getChildAt(0)).getText()));
        // The click goes to the menu container, not to the TextView, and still ends in a
        // javascript:onShare() load.
        menu.performClick();
        waitFor(() -> web.getLastLoadedUrl().equals("javascript:onShare()"));
        platform.close();
        waitFor(page::isFinishing);
    }

    @Test
    public void actionPageOptionsReachThePageAndAPageRefreshEnds() {
        // The action JSON names the screen's route, and its launchParams carry the page URL and
        // showToolbar false. That is why the toolbar is GONE below.
        String action = "{\"launch\":\"/web/CommonWebViewActivity\",\"launchParams\":{\"htmlUrl\":\""
                + server().rootUrl() + "h5/page.html\",\"showToolbar\":false}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("action", action);
        Activity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.toolbar).getVisibility());

        WebInterface platform = (WebInterface) webOf(page).getJavascriptInterface("Platform");
        SmartRefreshLayout refresh = page.findViewById(R.id.smart_layout);
        platform.enablePullToRefresh(true);
        // autoRefresh returns false until pull to refresh has taken effect, so it is retried until
        // it starts a refresh.
        waitFor(() -> refresh.autoRefresh(0));
        waitFor(() -> refresh.getState() == RefreshState.Refreshing);
        // A started refresh asks the page to reload by loading javascript:reloadXML().
        assertEquals("javascript:reloadXML()", webOf(page).getLastLoadedUrl());
        platform.onRefreshComplete();
        waitFor(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void mainWebFragmentLoadsItsUrlWithTheHeader() {
        MainBottomActivity host = Robolectric.buildActivity(MainBottomActivity.class).setup().get();
        MainWebFragment fragment = MainWebFragment.newInstance(server().rootUrl() + "h5/main.html");
        // commitNow attaches the fragment and creates its view at once, so getView is usable on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(R.id.home_container, fragment).commitNow();
        ShadowWebView web = shadowOf((WebView) ((X5WebView) fragment.getView().findViewById(R.id.web_view)).getView());
        assertEquals(server().rootUrl() + "h5/main.html", web.getLastLoadedUrl());
        assertTrue(web.getLastAdditionalHttpHeaders().containsKey("phead"));

        // A link on the page's own host is loaded once, here, with the header; another host's
        // page is left to the web view.
        WebView view = (WebView) ((X5WebView) fragment.getView().findViewById(R.id.web_view)).getView();
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, server().rootUrl() + "h5/next.html"));
        assertEquals(server().rootUrl() + "h5/next.html", web.getLastLoadedUrl());
        assertTrue(web.getLastAdditionalHttpHeaders().containsKey("phead"));
        // A false return leaves the foreign link to the WebView itself, so the last loaded URL
        // stays on next.html.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/page.html"));
        assertEquals(server().rootUrl() + "h5/next.html", web.getLastLoadedUrl());

        // A load past the timeout ends with the error view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertTrue(fragment.getView().findViewById(R.id.ll_error_tip).isShown());
        // After the timeout the loading view is hidden as well as the error tip shown, so the two
        // never appear together.
        assertFalse(fragment.getView().findViewById(R.id.ll_loading).isShown());

        // A video file input gets an empty answer.
        List<Uri> answers = new ArrayList<>();
        fragment.openFileChooserCallBack(answers::add, "video/*");
        // The cast makes Arrays.asList build a one-element list holding null rather than take null
        // as its array. The fragment therefore answered a video chooser exactly once, with no
        // file.
        assertEquals(Arrays.asList((Uri) null), answers);
    }

    @Test
    public void thirdWebFragmentTakesBackPressOnlyWithHistory() {
        MainBottomActivity host = Robolectric.buildActivity(MainBottomActivity.class).setup().get();
        // In MainBottomActivity the first fragment is a ThirdWebFragment, which the cast relies
        // on.
        ThirdWebFragment fragment = (ThirdWebFragment) host.getSupportFragmentManager().getFragments().get(0);
        ShadowWebView web = shadowOf((WebView) ((X5WebView) fragment.getView().findViewById(R.id.web_view)).getView());
        // With no history the fragment declines the back press, leaving it to the activity.
        assertFalse(fragment.handleBackPressed());
        web.pushEntryToHistory("https://page/1");
        web.pushEntryToHistory("https://page/2");
        assertTrue(fragment.handleBackPressed());
        // Two history entries make back navigation possible, and one press calls goBack exactly
        // once.
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void spiderPagesStartOneSecondApartAndReportLoads() {
        Activity activity = Robolectric.buildActivity(MainBottomActivity.class).setup().get();
        List<String> outcomes = new ArrayList<>();
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onSuccess() {
                outcomes.add("loaded");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                outcomes.add("failed");
            }
        };
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        WebServiceProvider service = new WebServiceProvider();
        // Three pages are passed in, and the test name says each starts one second after the one
        // before.
        service.loadSpiderWeb(activity, callback, Arrays.asList(new SpiderWebBean(1, "https://a"),
                new SpiderWebBean(1, "https://b"), new SpiderWebBean(1, "https://c")));
        looper.idle();
        // The looper reports the next task's time on the uptime clock. Subtracting the current
        // uptime gives its delay, one second for the next page.
        assertEquals(Duration.ofSeconds(1), looper.getNextScheduledTaskTime().minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));
        looper.idleFor(Duration.ofSeconds(2));
        // Two more seconds run the remaining starts, after which nothing is left queued.
        assertTrue(looper.isIdle());

        WebView view = new WebView(activity);
        service.loadWebView(0, activity, view, callback);
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://a");
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://a");
        // onPageFinished fires twice for the same load, yet the callback records a single success,
        // so a load is reported once.
        assertEquals(List.of("loaded"), outcomes);
    }
}
