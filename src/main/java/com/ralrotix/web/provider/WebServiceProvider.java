/*
 * Implements the IWebService routing provider by passing web-view work to delegate classes and
 * opening pages through TBAutoWebActivity. loadWebView runs one SpiderWebDelegate on the given
 * WebView. loadSpiderWeb schedules one NewSpiderWebDelegate per list entry on the UI thread. init
 * and handleYzLogin do nothing.
 */
package com.ralrotix.web.provider;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralrotix.base.bean.SpiderWebBean;
import com.ralrotix.base.bean.YzLoginBean;
import com.ralrotix.base.callback.ActionCallback;
import com.ralrotix.base.provider.IWebService;
import com.ralrotix.base.utils.ThreadUtils;
import com.ralrotix.web.TBAutoWebActivity;
import com.ralrotix.web.delegate.NewSpiderWebDelegate;
import com.ralrotix.web.delegate.SpiderWebDelegate;

import java.util.List;

@Route(path = "/web/provider/WebService")
public class WebServiceProvider implements IWebService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void loadWebView(int type, Activity activity, WebView webView, ActionCallback callback) {
        SpiderWebDelegate spiderWebDelegate = new SpiderWebDelegate(webView);
        spiderWebDelegate.beginSpider(type,callback,activity);
    }

    @Override
    public void loadSpiderWeb(final Activity activity, final ActionCallback callback, List<SpiderWebBean> webs) {
        // Each entry's delay is its index times 1000, so entries are staggered: index 0 gets 0,
        // index 2 gets 2000.
        for (int i = 0; i < webs.size(); i++) {
            // The entry is captured as a final local so each Runnable keeps its own bean rather
            // than reading the list later.
            final SpiderWebBean bean = webs.get(i);
            ThreadUtils.runInUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // A fresh delegate per entry, so scheduled runs share no delegate state.
                    NewSpiderWebDelegate newSpiderWebDelegate = new NewSpiderWebDelegate();
                    newSpiderWebDelegate.beginSpider(bean.getType(), callback, activity, bean.getWeb());
                }
            }, i * 1000);
        }
    }

    @Override
    public void handleYzLogin(YzLoginBean bean) {
    }

    @Override
    public void openWebPage(Activity activity, String url) {
        TBAutoWebActivity.launchTbWeb(activity, url);
    }

    @Override
    public void openWebPageWithTitle(Activity activity, String url, String title) {
        TBAutoWebActivity.launchTbWeb(activity, url, title);
    }
}
