/*
 * Hosts one X5 web page inside an Activity and answers the page's bridge calls through the
 * WebActionHandler methods. After construction and a config, setContentView finds the views, sets
 * up the toolbar, the LiveDataBus observers and the web view with its clients and JS interfaces,
 * creates the timeout and message handlers, and loads the configured URL. loadUrl, the timeout
 * runnable, the web view client and onProgressChanged share the hasError, loadSuccess and timeout
 * flags, which decide at 100% progress between showing the page and showing the error view. Page
 * messages flow from sendMessage through SharedDispatcher to handlerWebCallback and back into the
 * page as handleMessage scripts. The host must forward lifecycle events, activity results,
 * permission results and back presses to the matching methods.
 */
package com.ralrotix.web.delegate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.log.util.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ralrotix.base.base.BaseFeedAdLayout;
import com.ralrotix.base.base.DialogCallback;
import com.ralrotix.base.bean.CalendarEventBean;
import com.ralrotix.base.bean.ConfigParams;
import com.ralrotix.base.bus.LiveDataBus;
import com.ralrotix.base.callback.ActionCallback;
import com.ralrotix.base.callback.ActivityCallback;
import com.ralrotix.base.callback.ImageChangeListener;
import com.ralrotix.base.permission.PermissionListener;
import com.ralrotix.base.permission.PermissionsUtils;
import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.utils.AppUtils;
import com.ralrotix.base.utils.CalendarReminderUtils;
import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.base.utils.ImageUtil;
import com.ralrotix.base.utils.Machine;
import com.ralrotix.base.utils.StatusBarUtil;
import com.ralrotix.base.utils.TestUtil;
import com.ralrotix.base.utils.ToastUtils;
import com.ralrotix.base.widge.CommonWebToolbar;
import com.ralrotix.base.widge.NoDataView;
import com.ralrotix.web.DelegateWebChromeClient;
import com.ralrotix.web.MessageIdUtils;
import com.ralrotix.web.R;
import com.ralrotix.web.WebActionHandler;
import com.ralrotix.web.WebViewHelper;
import com.ralrotix.web.messaging.SharedDispatcher;
import com.ralrotix.web.view.ScrollListener;
import com.ralrotix.web.view.X5WebView;
import com.ralrotix.web.webinterface.OnStartScanQrListener;
import com.ralrotix.web.webinterface.WebInterface;
import com.ralrotix.web.webinterface.WebJsBridge;
import com.umeng.socialize.UMShareAPI;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 基于x5的web页面
 */
public class X5WebViewDelegate implements DelegateWebChromeClient.FileChooserCallback, BaseWebDelegate, WebActionHandler, TakeTaxiContainer {
    /**
     * Run through webInterface.onCallbackJs when the user pulls to refresh, so the page reloads
     * its own content instead of the delegate reloading the URL.
     */
    private static final String JS_RELOAD_METHOD_NAME = "javascript:reloadXML()";
    /**
     * Template handed to MessageIdUtils.buildMessageJs together with a registered message name and
     * the message's data, to build the script that handlerWebCallback loads for each matching
     * dispatch.
     */
    public static final String CALLBACK_JS_HANDLE_MESSAGE = "javascript:handleMessage()";
    private RelativeLayout mWebRoot;
    private X5WebView mWebView;
    private Activity mHost;
    /**
     * Request headers for the next GET load; cleared at the start of each one and sent with the
     * URL only when something was put in it.
     */
    private HashMap<String, String> mDatas = new HashMap<>();
    private SmartRefreshLayout smartRefreshLayout;
    private PermissionsUtils permissionsUtils;
    private PermissionListener mPermissionsListener;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    private ActivityCallback mBaseAvatar;
    private WebJsBridge mWebJsBridge;
    private CommonWebToolbar mToolbar;
    /**
     * Counts page navigations: raised in shouldOverrideUrlLoading and lowered in
     * takeOverBackPress. While it is 0, onReceivedTitle keeps the configured title instead of the
     * page's.
     */
    private int mWebTitleCount;
    /**
     * Number of goBack steps taken; once it reaches 2 the toolbar's close button is shown.
     */
    private int mWebBackCount;
    private CalendarEventBean mCalendarEvent;
    private boolean isOpenGdLocation;
    private DialogCallback mClickListener;
    /**
     * Set by close so that messages still arriving at handlerWebCallback are dropped once the
     * activity is finishing.
     */
    private boolean mIsDestory;
    /**
     * True once the latest load reached 100% without hasError; loadUrl also sets it to true,
     * together with hasError, when it has no web view or interface to load with.
     */
    private boolean loadSuccess;
    private WebInterface webInterface;
    private Runnable mTimeoutRunnable;
    private Handler mHandler;
    private NoDataView mNoDataView;
    /**
     * Message names the page asked to receive, in the order registered; duplicates are kept, so a
     * name registered twice gets two handleMessage calls per dispatch.
     */
    private ArrayList<String> mRegisterMessages = null;
    /**
     * Main-looper handler given to SharedDispatcher under each registered message id; it exists
     * only after initHandleAndRunnable, and registerMessage ignores requests before that.
     */
    private Handler handlerWebCallback;
    private Map<String, Observer> msgObservers;
    /**
     * Set to 1 by openScanQr; when the scan is started from the JS bridge listener it is reset to
     * 0 right after openScanQr returns.
     */
    private int mScanOpenType;
    /**
     * Chosen from the accept type of the latest file chooser request; when true, showOptions skips
     * the dialog and opens the picker with index 2.
     */
    private boolean isVideoType = false;
    private FrameLayout mAdContain;
    private BaseFeedAdLayout mFeedAdLayout;
    /**
     * Referer for payment-page loads, taken once from the first URL loaded while it is empty and
     * then kept for later loads.
     */
    private String mReferer;
    private ConfigParams configParams;

    /**
     * Main-frame failure of the current load; also read by takeOverBackPress, which stops routing
     * the back key to JS once the page failed.
     */
    private boolean hasError = false;


    /**
     * Set by the timeout runnable and cleared at the next 100% progress; the error display itself
     * is driven by hasError, which the runnable sets too.
     */
    private boolean timeout;
    /**
     * Milliseconds before a load still under way is marked as failed: 30000 ms, that is 30 seconds
     * after loadUrl posts the runnable.
     */
    private static final int LOAD_TIME_OUT = 30000;
    private int mInterval;

    /**
     * Keeps only the host activity; configParams stays null and EventBus is not registered, so
     * setConfigParams must be called before setContentView or any method that reads the config. A
     * non-Activity context throws IllegalArgumentException.
     */
    public X5WebViewDelegate(Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be extend Activity");
        }
        initData((Activity) context);
    }


    /**
     * Same Activity check as the other constructor, then stores the config and registers with the
     * default EventBus so finishAll can receive events; onDestroy unregisters.
     */
    public X5WebViewDelegate(Context context, ConfigParams configParams) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be extend Activity");
        }
        initData((Activity) context);
        this.configParams = configParams;
        EventBus.getDefault().register(this);
    }

    /**
     * 申请权限
     */
    private void applyPermission(String... permission) {
        // A new listener each time, answering for the permission asked for now.
        mPermissionsListener = new PermissionAdapterListener(permission[0]);
        // Request code 100 is fixed; results come back through onRequestPermissionsResult, which
        // hands them to permissionsUtils and from there to the listener set here.
        permissionsUtils.setListener(mPermissionsListener).attach(mHost).request(mHost, 100, permission);
    }

    /**
     * Runs a javascript: URL in the page; null, blank or a missing web view do nothing, and any
     * exception from the load is swallowed so a bad script never reaches the caller.
     */
    private void callBackJsMethod(String jsName) {
        try {
            if (mWebView == null || jsName == null || TextUtils.isEmpty(jsName.trim())) {
                return;
            }
            mWebView.loadUrl(jsName);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView,jsName);
        } catch (Exception e) {

        }
    }

    /**
     * 判断用户是否同意作出权限申请
     */
    private boolean checkPermission(String... permission) {
        // With no PermissionsUtils created yet, the permission is treated as granted.
        if (permissionsUtils == null) {
            return true;
        }
        return permissionsUtils.hasPermissions(null, permission);
    }

    private String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = null;
        try {
            URL mURL = new URL(url);
            host = mURL.getHost();
            if ("https".equals(mURL.getProtocol())) {
                host = "https://".concat(host).concat("/");
            } else {
                host = "http://".concat(host).concat("/");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * 处理标题，沉浸式状态栏和不沉浸的处理方式
     */
    private void handleToolbarTitle() {
        // Reads configParams and mToolbar, so it runs only after setContentView has found the
        // views and a config is set.
        if (configParams.isShowToolbar()) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setKeepTitleAlpha(configParams.isShowTitle());
            mToolbar.setTitleBarImmerse(configParams.isTitleBarImmerse());
            if (!TextUtils.isEmpty(configParams.getTitle())) {
                mToolbar.setTitle(configParams.getTitle());    //设置标题
            }
            StatusBarUtil.setTranslate(getActivity(), false);
            // Immersive mode lets the page draw under a translucent toolbar; otherwise the content
            // is pushed below the status bar and the toolbar gets the solid light theme color and
            // the dark back icon.
            if (configParams.isTitleBarImmerse()) {
                mToolbar.applyTranslucentStyle(getActivity());
            } else {
                mToolbar.applyStatusBarTopMargin(smartRefreshLayout);
                mToolbar.setBackgroundResource(R.color.web_theme_light);
                mToolbar.backButton.setBackgroundResource(R.drawable.ic_web_back_dart);
                mToolbar.setVisibility(View.VISIBLE);
            }
        } else {
            mToolbar.setVisibility(View.GONE);
        }
    }

    private void initData(Activity activity) {
        mHost = activity;
    }

    private void initHandleAndRunnable() {
        // Bound to the looper of the thread that calls setContentView; the timeout runnable only
        // flips flags, and onProgressChanged reads them at 100% progress.
        mHandler = new Handler();
        mTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timeout = true;
                hasError = true;
            }
        };
        // Receives messages dispatched by SharedDispatcher for ids registered through
        // registerMessage and forwards each to the page as a handleMessage script.
        handlerWebCallback = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mIsDestory) {
                    return;
                }
                int what = msg.what;
                String registerMessage = null;
                // Nothing registered yet, or everything unregistered: the message is dropped.
                if (mRegisterMessages == null) {
                    return;
                }
                if (mRegisterMessages.isEmpty()) {
                    return;
                }
                Iterator<String> iterator = mRegisterMessages.iterator();
                while (iterator.hasNext()) {
                    registerMessage = iterator.next();
                    // The id is recomputed from each name with MessageIdUtils.getMessageId, so
                    // every registered name whose id equals msg.what gets its own script call with
                    // msg.obj as data.
                    if (registerMessage != null && !TextUtils.isEmpty(registerMessage.trim()) && what == MessageIdUtils.getMessageId(registerMessage)) {
                        callBackJsMethod(MessageIdUtils.buildMessageJs(CALLBACK_JS_HANDLE_MESSAGE, registerMessage, msg.obj));
                    }
                }
            }
        };
    }

    /**
     * Creates the helper lazily and attaches it to the host once; later calls reuse the same
     * instance.
     */
    private void initPermission() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
            permissionsUtils.attach(mHost);
        }
    }

    /**
     * Looks through direct children of the web root for one tagged feedAdLayout; nested views are
     * not searched.
     */
    private boolean isHasFeed() {
        if (mWebRoot == null) {
            return false;
        }
        int count = mWebRoot.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mWebRoot.getChildAt(i);
            if ("feedAdLayout".equals(child.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a load: resets the error flags, shows the loading view, restarts the 30-second
     * timeout and then either posts a JSON body or issues a GET with extra headers.
     */
    private void loadUrl(String url) {
        Logger.debug(url);
        // Before setUpWebView has created webInterface there is nothing to load with, so the call
        // only marks the load as finished with an error.
        if (mWebView == null || webInterface == null) {
            loadSuccess = true;
            hasError = true;
            return;
        }
        loadSuccess = false;
        hasError = false;
        showLoadingPage();
        // removeCallbacks first keeps a single pending timeout, so a reload restarts the 30-second
        // window instead of adding a second one.
        if (mHandler != null && mTimeoutRunnable != null) {
            mHandler.removeCallbacks(mTimeoutRunnable);
            mHandler.postDelayed(mTimeoutRunnable, LOAD_TIME_OUT);
        }
        // POST branch: the body is empty JSON unless isWithHead is set; then phead is added and
        // each key of the configured post data is copied over it, so a post-data key named phead
        // replaces the header value.
        if (configParams.isUsePost()) {
            JSONObject jsonObject = new JSONObject();
            if (configParams.isWithHead()) {
                try {
                    jsonObject.put("phead", webInterface.getPhead());
                    if (configParams.getPostData() != null) {
                        // The post data is parsed as a JSON object string; a parse failure is
                        // printed and the body keeps whatever was added before it, such as phead.
                        JSONObject postJsonData = new JSONObject(configParams.getPostData());
                        Iterator<String> it = postJsonData.keys();
                        String key;
                        Object value;
                        while (it.hasNext()) {
                            key = it.next();
                            value = postJsonData.get(key);
                            jsonObject.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            WebViewHelper.postUrl(mWebView, url, jsonObject);
        } else {
            // GET branch: the shared header map is rebuilt for this URL.
            mDatas.clear();
            // The header goes only to the host of the page that was opened.
            if (configParams.isWithHead() && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(configParams.getHtmlUrl()).getHost())) {
                //多加一个请求头
                mDatas.put("phead", webInterface.getPhead());
            }
            if (TextUtils.isEmpty(mReferer)) {
                mReferer = getHost(url);
            }
            // The payment check is a substring match on the whole URL. The Referer is the
            // configured payment domain when present, else mReferer; a non-empty mJiReferer from
            // webInterface then overrides both, and the bridge's key/value pair is added as one
            // more header.
            if (url.contains("wx.tenpay.com") && !TextUtils.isEmpty(mReferer)) {
                String domain = null;
                if (configParams.getData() != null && !TextUtils.isEmpty(configParams.getData().getWechat_pay_domain())) {
                    domain = configParams.getData().getWechat_pay_domain();
                }
                mDatas.put("Referer", TextUtils.isEmpty(domain) ? mReferer : domain);
                if (webInterface != null && !TextUtils.isEmpty(webInterface.mJiReferer)) {
                    mDatas.put("Referer", webInterface.mJiReferer);
                }
                if (mWebJsBridge != null && !TextUtils.isEmpty(mWebJsBridge.getKey())) {
                    mDatas.put(mWebJsBridge.getKey(), mWebJsBridge.getValue());
                }
            }
            // With no headers the plain overload is used; each load is also reported to
            // SensorsDataAutoTrackHelper with the same arguments.
            if (mDatas.isEmpty()) {
                mWebView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
            } else {
                mWebView.loadUrl(url, mDatas);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, url, mDatas);
            }
        }

    }

    private void openGdLocation(int requireNotification) {
    }

    /**
     * index selects the picker mode in the account service's choosePhoto; the returned
     * ActivityCallback is kept so onActivityResult and onRequestPermissionsResult can reach it.
     */
    private void openPhoto(int index) {
        mBaseAvatar = ARouterUtils.newAccountService().choosePhoto(mHost, index, new ImageChangeListener() {
            @Override
            public void onReceivedChangedImg(String path) {
                // A null result still completes the pending chooser with null, so the page's file
                // input is released. The array callback takes precedence over the single-Uri one,
                // and each is cleared after one use.
                if (path == null) {
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    } else if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    return;
                }
                Uri uri = Uri.parse(path);
                // A path is parsed as a Uri string; for the array callback it is wrapped as a
                // one-element array. With no pending callback the user only gets a toast.
                if (mUploadCallbackAboveL != null) {
                    Uri[] uris = new Uri[]{uri};
                    mUploadCallbackAboveL.onReceiveValue(uris);
                    mUploadCallbackAboveL = null;
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                } else {
                    ToastUtils.showSysToast("无法获取数据");
                }
            }

            @Override
            public void onReceivedChangedUri(Uri uri) {
                // Same delivery rules as onReceivedChangedImg, but the picker already supplies a
                // Uri.
                if (uri == null) {
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    } else if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    return;
                }
                if (mUploadCallbackAboveL != null) {
                    Uri[] uris = new Uri[]{uri};
                    mUploadCallbackAboveL.onReceiveValue(uris);
                    mUploadCallbackAboveL = null;
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                } else {
                    ToastUtils.showSysToast("无法获取数据");
                }
            }
        });
    }

    private void setLocationFail() {
        // Each callback is sent only if the page set it: the location callback receives "0", the
        // fail callback receives no argument.
        if (webInterface != null && !TextUtils.isEmpty(webInterface.mLocationCallBack)) {
            webInterface.onCallbackJs(webInterface.mLocationCallBack, "0");
        }
        if (webInterface != null && !TextUtils.isEmpty(webInterface.mGdLocationFailCallBack)) {
            webInterface.onCallbackJs(webInterface.mGdLocationFailCallBack);
        }
    }

    /**
     * Appends shanmi/<app version> straight onto the existing UA with no separator, e.g.
     * ...Safari/537.36 becomes ...Safari/537.36shanmi/<app version>, and sets the result through
     * both setters.
     */
    private void setSdhUa() {
        WebSettings webSettings = mWebView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        String appVersion = AppUtils.getAppVersion(mHost.getApplication());
        StringBuilder stringBuilder = new StringBuilder(userAgent);
        stringBuilder.append("shanmi")
                .append("/")
                .append(appVersion);
        webSettings.setUserAgentString(stringBuilder.toString());
        webSettings.setUserAgent(stringBuilder.toString());
        Logger.info("网页的ua: "+stringBuilder.toString());
    }

    private void setUpReloadWhenLogin() {
        // Checked once when setContentView runs; enableReloadWhenLogin afterwards changes the
        // config but adds or removes no observers.
        if (configParams.isReloadWhenLogin()) {
            // All observers are bound to the host cast to LifecycleOwner, so the host must
            // implement it, and they stop with its lifecycle. Login also invokes the page's
            // phone-login callback after reloading.
            LiveDataBus.get().with("login_success").observe((LifecycleOwner) getActivity(), new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object o) {
                    if (mWebView != null) {
                        loadUrl(configParams.getHtmlUrl());
                    }
                    if (webInterface != null && !TextUtils.isEmpty(webInterface.phoneLoginCallBack)) {
                        webInterface.onCallbackJs(webInterface.phoneLoginCallBack);
                    }
                }
            });
            // Logout and member refresh only reload the configured start URL.
            LiveDataBus.get().with("logout_success").observe((LifecycleOwner) getActivity(), new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object o) {
                    if (mWebView != null) {
                        loadUrl(configParams.getHtmlUrl());
                    }
                }
            });
            LiveDataBus.get().with("freshMember").observe((LifecycleOwner) getActivity(), new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object o) {
                    if (mWebView != null) {
                        loadUrl(configParams.getHtmlUrl());
                    }
                }
            });
        }

        // Reload on task success is registered only when isReloadWhenAddCoin is set at setup time.
        if (configParams.isReloadWhenAddCoin()) {
            LiveDataBus.get().with("taskSuccess").observe((LifecycleOwner) getActivity(), new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object o) {
                    if (mWebView != null) {
                        loadUrl(configParams.getHtmlUrl());
                    }
                }
            });
        }

        // The authorization observers are always registered and just forward to the page's
        // callbacks when the page set them.
        LiveDataBus.get().with("sdhWxAuthSuccess").observe((LifecycleOwner) getActivity(), new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (webInterface != null && !TextUtils.isEmpty(webInterface.wxAuthSuccCallBack)) {
                    webInterface.onCallbackJs(webInterface.wxAuthSuccCallBack);
                }
            }
        });

        LiveDataBus.get().with("sdhWxAuthFail").observe((LifecycleOwner) getActivity(), new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (webInterface != null && !TextUtils.isEmpty(webInterface.wxAuthFailCallBack)) {
                    webInterface.onCallbackJs(webInterface.wxAuthFailCallBack);
                }
            }
        });
        //后台切回前台
        LiveDataBus.get().with("back_to_front").observe((LifecycleOwner) getActivity(), new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                // isCallbackWhenResumeAndPause is read at each event, so enableOnResumeOnPause
                // takes effect immediately.
                if (webInterface != null && configParams.isCallbackWhenResumeAndPause()) {
                    webInterface.onCallbackJs("javascript:onResume()");
                }
            }
        });
    }

    /**
     * Turns the no-data view into its error state; its reload listener calls loadUrl again with
     * the configured URL.
     */
    private void showErrorPage() {
        // hideLoadingPage may have hidden the whole view before an error is known.
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataView.showError(true);
        mNoDataView.showLoading(false);
    }

    /**
     * Every http or https URL is loaded through loadUrl; anything else is sent to another app as a
     * browsable VIEW intent. The method always returns true, so the web view itself never follows
     * a link.
     */
    public boolean handle(WebView view, String url) {
        if (url.startsWith("http")) {
            // Loaded here, with the page's headers, so the web view does not load it again.
            loadUrl(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves only the data and the browsable category
            // to pick the receiving app.
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            mHost.startActivity(intent);
            //淘宝的跳回来
            if (url.contains("tbopen")) {
                // For URLs containing tbopen a back press is issued on the host right after the
                // launch.
                mHost.onBackPressed();
            }
        } catch (Exception e) {
        }
        // A failed start, such as no app for the scheme, is swallowed and still counts as handled.
        return true;
    }

    @Override
    public void addCalendarEvent(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The parsed JSON is kept in mCalendarEvent for the permission callback. When
        // WRITE_CALENDAR is missing, both calendar permissions are requested and the events are
        // added from PermissionAdapterListener.onGranted; otherwise they are added at once.
        mCalendarEvent = GsonUtil.fromJson(json, CalendarEventBean.class);
        initPermission();
        if (!permissionsUtils.hasPermissions(null, new String[]{Manifest.permission.WRITE_CALENDAR})) {
            applyPermission(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        } else {
            addCalendarEvent();
        }
    }

    @Override
    public void addFeedAdLayout(String json) {
    }

    @Override
    public void addRightButton(String option1, String option2, String option3, String option4, View.OnClickListener listener) {
        if (mToolbar != null) {
            mToolbar.addMenu(option1, option2, option3, option4, listener);
        }
    }

    @Override
    public void close() {
        if (mHost == null) {
            return;
        }
        // Raised before finish so late dispatcher messages are dropped.
        mIsDestory = true;
        mHost.finish();
    }

    @Override
    public void enableOnBackPressed(boolean enable) {
        // Read on each back press by takeOverBackPress.
        configParams.setTakeOverBackPressed(enable);
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
        configParams.setCallbackWhenResumeAndPause(enable);
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        // Pull-to-refresh starts disabled in setUpWebView; this is how the page turns it on.
        smartRefreshLayout.setEnableRefresh(enable);
    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {
        configParams.setReloadWhenLogin(enable);
    }

    @Override
    public void enableTaobaoMonitor(boolean enable) {
    }

    /**
     * Receives String events on the main thread; only the two-argument constructor registers, so
     * delegates built without a config never get here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishAll(String event) {
        if ("finishAll".endsWith(event)) {
            if (mHost == null) {
                return;
            }
            mHost.finish();
        }
    }

    @Override
    public void finishWeb() {
        close();
    }

    @Override
    public Activity getActivity() {
        return mHost;
    }

    public ConfigParams getConfigParams() {
        return configParams;
    }

    @Override
    public void getHtmlHeight(int height) {
    }


    @Override
    public String getPathId() {
        return null;
    }

    @Override
    public String getWebviewTitle() {
        // Returns the configured title, not the title currently shown in the toolbar.
        return configParams.getTitle();
    }

    @Override
    public void gotoTab(String option) {
    }

    @Override
    public boolean hasInit() {
        // Becomes true at the first load that reaches 100% progress, whether or not it failed.
        return hasInit;
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void hideLoadingPage() {
        // Hides the whole no-data view, loading and error states alike.
        mNoDataView.showLoading(false);
        mNoDataView.showError(false);
        mNoDataView.setVisibility(View.GONE);
    }

    @Override
    public void hideTopBar() {
        // Also removes the toolbar's margins from the refresh layout so the content moves up into
        // the freed space.
        if (mToolbar != null && mToolbar.isShown()) {
            mToolbar.setVisibility(View.GONE);
            if (smartRefreshLayout != null) {
                mToolbar.clearViewMargins(smartRefreshLayout);
            }
        }
    }

    public boolean hasInit;


    @Override
    public boolean isTransparent() {
        // Applies the status bar style as a side effect and always reports false.
        if (configParams.isTitleBarImmerse()) {
            StatusBarUtil.setTranslate(getActivity(), true);
        } else {
            StatusBarUtil.setTranslateByColor(getActivity(), Color.WHITE);
        }
        return false;
    }

    @Override
    public void launchLocation(int isResident) {
        openGdLocation(isResident);
    }

    @Override
    public void loadAd(String options) {
    }

    @Override
    public void loadUrl() {
        // Loads the configured start URL, not whatever page is shown now; reload does the same.
        loadUrl(configParams.getHtmlUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes first to the share SDK, then to the photo picker callback kept by
        // openPhoto.
        UMShareAPI.get(mHost).onActivityResult(requestCode, resultCode, data);
        if (mBaseAvatar != null) {
            mBaseAvatar.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Release order: the web view, the observer map, the JS interface, then the EventBus
        // registration; an exception is printed and the remaining steps are skipped.
        try {
            if (mWebView != null) {
                WebViewHelper.destroy(mWebView);
                mWebView = null;
            }
            if (msgObservers != null) {
                msgObservers.clear();
                msgObservers = null;
            }
            if (webInterface != null) {
                webInterface.onDestroy();
                webInterface = null;
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        if (webInterface != null && configParams.isCallbackWhenResumeAndPause()) {
            webInterface.onCallbackJs("javascript:onPause()");
        }
    }


    @Override
    public void onRefreshComplete() {
        // The spinner is finished only when the web view reports swipe enabled.
        if (mWebView != null && mWebView.isEnableSwipe()) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded to both the permission helper and the picker so whichever asked can react.
        if (permissionsUtils != null) {
            permissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mBaseAvatar != null) {
            mBaseAvatar.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        if (webInterface != null && configParams.isCallbackWhenResumeAndPause()) {
            webInterface.onCallbackJs("javascript:onResume()");
        }
        // When the location flag is set, returning to the page checks the GPS provider once: if it
        // is off the page gets the failure callbacks, and the flag is cleared either way.
        if (!isOpenGdLocation) {
            return;
        }
        LocationManager locationManager = (LocationManager) mHost.getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        Boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            setLocationFail();
        }
        isOpenGdLocation = false;
    }


    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType) {
        // Single-file chooser path; a video accept type makes showOptions go straight to the video
        // picker.
        this.mUploadMessage = uploadFile;
        if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
            isVideoType = true;
        } else {
            isVideoType = false;
        }
        showOptions();
    }


    @Override
    public void openGdLocation() {
        openGdLocation(-1);
    }

    @Override
    public void openLocationNotiy() {
        openGdLocation();
    }

    @Override
    public void openScanQr() {
        // The camera is requested only when missing; the grant case in PermissionAdapterListener
        // does nothing for CAMERA.
        mScanOpenType = 1;
        initPermission();
        if (!permissionsUtils.hasPermissions(null, new String[]{Manifest.permission.CAMERA})) {
            applyPermission(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void payByAlipay(String alipayInfo) {
    }

    @Override
    public void pullToRefresh() {
    }

    @Override
    public void registerMessage(String message) {
        if (message == null || TextUtils.isEmpty(message.trim())) {
            return;
        }
        // Ignored until initHandleAndRunnable has created the handler. The name is added to the
        // filter list and the handler is registered with SharedDispatcher under the name's id, so
        // sendMessage calls with the same name reach it.
        if (handlerWebCallback == null) {
            return;
        }
        if (mRegisterMessages == null) {
            mRegisterMessages = new ArrayList<>();
        }
        mRegisterMessages.add(message);
        SharedDispatcher.getInstance().registerForKey(MessageIdUtils.getMessageId(message), handlerWebCallback);
    }

    @Override
    public void reload() {
        loadUrl(configParams.getHtmlUrl());
    }

    @Override
    public void savePicture(String options) {
        if (TextUtils.isEmpty(options)) {
            return;
        }
        initPermission();
        // Only READ_EXTERNAL_STORAGE is checked and it is not requested here; without it the user
        // gets a toast.
        if (permissionsUtils.hasPermissions(null, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            try {
                JSONObject json = new JSONObject(options);
                // Example: {"type":1,"imgUrl":"<base64>"} decodes the string into a bitmap; any
                // other type, including a missing one that optInt reads as 0, loads imgUrl through
                // Glide and saves it when ready.
                int type = json.optInt("type");   //1:base64   2.url
                String imgUrl = json.optString("imgUrl");
                if (type == 1) {
                    Bitmap bitmap = ImageUtil.stringtoBitmap(imgUrl);
                    ImageUtil.saveBitmap(bitmap);
                } else {
                    Glide.with(mHost).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ToastUtils.showSysToast("图片保存失败，稍后重试");
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ImageUtil.saveBitmap(resource);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showSingleToast(mHost.getApplicationContext(), "请去设置，开启存储权限，才能使用次功能！");
        }
    }

    @Override
    public void sendMessage(String message, String data) {
        if (message == null || TextUtils.isEmpty(message.trim())) {
            return;
        }
        // Builds a message whose what is the name's id and whose obj is the data, and dispatches
        // it through SharedDispatcher to any handler registered for that id through
        // registerMessage.
        Message msg = new Message();
        msg.what = MessageIdUtils.getMessageId(message);
        msg.obj = data;
        SharedDispatcher.getInstance().dispatch(msg.what, msg);
    }

    @Override
    public void setActionButtons(String options) {
    }

    @Override
    public void setBackGround(int argb, String argb2) {
        if (mToolbar != null) {
            // 只修改toolbar控件的背景
            mToolbar.applyThemeColor(argb, argb2, getActivity());
        }
    }

    @Override
    public void setConfigParams(ConfigParams configParams) {
        this.configParams = configParams;
    }

    @Override
    public void setContentView(View view,boolean isShow) {
        // Views are looked up by id in the given layout, which must contain all of them; the
        // toolbar and no-data view are used right away.
        mWebRoot = view.findViewById(R.id.web_root);
        mWebView = view.findViewById(R.id.web_view);
        mAdContain = view.findViewById(R.id.native_ad_container);
        smartRefreshLayout = view.findViewById(R.id.smart_layout);
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mHost != null) {
                    mHost.onBackPressed();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mToolbar.getCloseIv().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                close();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mNoDataView = view.findViewById(R.id.no_data_view);
        mNoDataView.setmListener(new NoDataView.OnReloadListener() {
            @Override
            public void onReload() {
                loadUrl(configParams.getHtmlUrl());
            }
        });

        // With no start URL the host is finished before the web view is configured, so no clients
        // or JS interfaces are set on it.
        if (TextUtils.isEmpty(configParams.getHtmlUrl())) {
            Logger.error("webView", "网页链接为空！");
            mHost.finish();
            return;
        }
        //处理标题头的逻辑
        handleToolbarTitle();

        //登录、加币等事件后的页面刷新与回调
        setUpReloadWhenLogin();

        //初始化webView相关配置
        setUpWebView();

        // Must run before the first loadUrl so the timeout runnable exists to post, and before
        // registerMessage, which is ignored without the callback handler.
        initHandleAndRunnable();
        Logger.info("是否初始化"+QbSdk.isTbsCoreInited());
        // isShow centers the title and hides the back button.
        if(isShow){
        	mToolbar.centerTitleAndHideBack();
        }

        loadUrl(configParams.getHtmlUrl());
    }

    @Override
    public void setGestureBack(boolean swipe) {
    }

    @Override
    public void setTitle(String title) {
        // Empty titles are ignored, so the previous title stays.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public void setTitleStyle(String option1, String option2, String option3, String option4, boolean option5) {
        if (mToolbar != null) {
            mToolbar.setupToolbar(option1, option2, option3, option4, option5);
        }
    }

    @Override
    public void setUpWebView() {
        // Built with this delegate, which implements its FileChooserCallback.
        DelegateWebChromeClient webChromeClient = new DelegateWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // At 100% the loading view is hidden and the outcome is settled from hasError:
                // success, or the error page is shown again; the timeout is cancelled and hasInit
                // set.
                if (progress >= 100) {
                    // After a timeout hasError is set, so the error page is shown below.
                    if (timeout) {
                        timeout = false;
                    }
                    hideLoadingPage();
                    if (!hasError) {
                        loadSuccess = true;
                    } else {
                        loadSuccess = false;
                        hasError = true;
                        showErrorPage();
                    }
                    if (mHandler != null && mTimeoutRunnable != null) {
                        mHandler.removeCallbacks(mTimeoutRunnable);
                    }
                    hasInit = true;
                } else {
                    // Below 100% each progress step checks the network; when it is down the error
                    // page is shown early, and hasError makes the 100% step show it again.
                    if (!Machine.isNetworkOK(mHost.getApplicationContext())) {
                        hasError = true;
                        showErrorPage();
                        return;
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String finalName) {
                super.onReceivedTitle(webView, finalName);
                // While no navigation has been counted, the configured title wins over the page's
                // own.
                if (mWebTitleCount == 0) {
                    //显示配置中config的标题
                    if (mToolbar != null && !TextUtils.isEmpty(configParams.getTitle())) {
                        mToolbar.setTitle(configParams.getTitle());  //设置标题
                    }
                    return;
                }
                if (TextUtils.isEmpty(finalName) || mToolbar == null) {
                    return;
                }
                //避免react native之类的界面显示的乱码
                if (finalName.contains("组件") || finalName.contains("React")) {
                    //显示定义的标题
                    if (!TextUtils.isEmpty(configParams.getTitle())) {
                        mToolbar.setTitle(configParams.getTitle());
                    }
                } else if (finalName.length() <= 11) {    //如果标题太长，就不显示啦
                    // Titles of 11 characters or fewer replace the current title; a 12-character
                    // one is ignored and the old title stays.
                    mToolbar.setTitle(finalName);
                }
            }

        };

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the main document mark the load as failed; failing images or
                // scripts do not.
                if (request.isForMainFrame()) {
                    hasError = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                if (request.isForMainFrame()) {
                    hasError = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Any SSL error cancels the request instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Each intercepted navigation counts towards mWebTitleCount before handle decides
                // where it goes.
                mWebTitleCount++;
                return handle(webView, url);
            }

        };

        // A UA from the config data replaces the web view's UA outright; otherwise the default one
        // is extended by setSdhUa.
        if (configParams != null && configParams.getData() != null) {
            String ua = configParams.getData().getUa();
            if (!TextUtils.isEmpty(ua)) {
                mWebView.getSettings().setUserAgentString(ua);
                mWebView.getSettings().setUserAgent(ua);
            } else {
                setSdhUa();
            }
        } else {
            setSdhUa();
        }

        //关闭越界滚动效果
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //与js交互
        webInterface = new WebInterface(mHost, mWebView, this);
        mWebJsBridge = new WebJsBridge(mHost.getApplicationContext());
        // A scan started from the bridge runs openScanQr, which sets mScanOpenType to 1, and then
        // resets it to 0, so the two entry points end with different values.
        mWebJsBridge.setOnStartScanQrListener(new OnStartScanQrListener() {
            @Override
            public void onStartScanQr() {
                openScanQr();
                mScanOpenType = 0;
            }
        });
        // The named interface is removed before the app adds its own.
        if (Build.VERSION.SDK_INT >= 12) {
            //hack删除js漏洞
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // The page reaches these objects as the JS globals Platform and dadaInfo.
        mWebView.addJavascriptInterface(webInterface, "Platform");
        mWebView.addJavascriptInterface(mWebJsBridge, "dadaInfo");

        // WebViewHelper.init gets the debug flag from TestUtil; the clients are set after it.
        WebViewHelper.init(mHost.getApplicationContext(), mWebView, TestUtil.isDebugMode());
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setmSwipeLayout(smartRefreshLayout);
        // Load-more and refresh both start disabled; a pull, once enabled, asks the page to reload
        // itself through reloadXML.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (webInterface != null) {
                    webInterface.onCallbackJs(JS_RELOAD_METHOD_NAME);
                }
            }
        });
        //滚动时toolbar背景色渐变
        mWebView.setOnScrollChangedCallback(new ScrollListener() {
            @Override
            public void onScroll(int dy) {
                // Toolbar alpha follows the scroll offset only in immersive mode.
                if (configParams.isTitleBarImmerse()) {
                    mToolbar.updateScrollAlpha(dy, getActivity());
                }
            }
        });
        msgObservers = new HashMap<>();
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // APK links are handed to another app with a VIEW intent; other links containing
                // http go to webInterface.downloadFile; the rest are ignored.
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mHost.startActivity(intent);
                } else if (url.contains("http") && webInterface != null) {
                    webInterface.downloadFile("合作平台", url);
                }
            }
        });

        mWebView.setLongClickable(true);
        // Returning true consumes long presses, so the web view's own long-press handling does not
        // run.
        mWebView.setOnLongClickListener(v -> {
            // 长按页面的处理
            return true;
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes send the same onResume and onPause scripts as the lifecycle calls,
        // under the same config switch.
        if (isVisibleToUser) {
            if (webInterface != null && configParams.isCallbackWhenResumeAndPause()) {
                webInterface.onCallbackJs("javascript:onResume()");
            }
        } else {
            if (webInterface != null && configParams.isCallbackWhenResumeAndPause()) {
                webInterface.onCallbackJs("javascript:onPause()");
            }
        }
    }

    @Override
    public void spiderWeb(int option, ActionCallback action) {
    }

    @Override
    public void showAnswerGdtDialog(String message) {
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadCallbackAboveL = filePathCallback;
        if (fileChooserParams != null) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0) {
                String type = acceptTypes[0];
                if (!TextUtils.isEmpty(type) && type.contains("video")) {
                    isVideoType = true;
                } else {
                    isVideoType = false;
                }
            } else {
                isVideoType = false;
            }
        } else {
            isVideoType = false;
        }

        showOptions();
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void showLoadingPage() {
        // Makes the no-data view visible in its loading state until onProgressChanged hides it.
        mNoDataView.showLoading(true);
        mNoDataView.showError(false);
        mNoDataView.setVisibility(View.VISIBLE);
    }

    public void showOptions() {
        // Video requests skip the dialog and open the picker with index 2.
        if (isVideoType) {
            openPhoto(2);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mHost);
        builder.setTitle("选择");
        // Cancelling the dialog completes both pending callbacks with null so no chooser request
        // stays pending.
        DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
            }
        };
        builder.setOnCancelListener(listener);
        // The chosen row's position is passed as the picker index.
        builder.setItems(isVideoType ? R.array.options_video : R.array.options, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                openPhoto(which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.show();
    }

    @Override
    public boolean takeOverBackPress() {
        // Each back press lowers the navigation count used by onReceivedTitle, whether or not a
        // page is popped.
        mWebTitleCount--;
        // When the page took over the back key and loaded without error, it receives onBackPressed
        // and history is left alone.
        if (configParams.isTakeOverBackPressed() && webInterface != null && !hasError) {    //网页如果加载失败，就不走js了
            webInterface.onCallbackJs("javascript:onBackPressed()");
            return true;
        }

        // Otherwise the web view's history is popped if it has any; with nothing to pop, false
        // leaves the press to the caller.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            mWebBackCount++;
            //回退两次及以上时，左上角显示关闭按钮
            if (mWebBackCount >= 2) {
                if (mToolbar != null) {
                    mToolbar.getCloseIv().setVisibility(View.VISIBLE);
                    mToolbar.centerTitle();
                }
            }
            return true;
        }

        return false;
    }


    @Override
    public void unregisterMessage(String message) {
        if (message == null || TextUtils.isEmpty(message.trim())) {
            return;
        }
        if (handlerWebCallback == null) {
            return;
        }
        if (mRegisterMessages == null) {
            return;
        }
        // Only the first matching entry is removed and the SharedDispatcher registration stays;
        // the message is filtered out in handleMessage once no entry remains.
        mRegisterMessages.remove(message);
    }

    /**
     * Listener for one permission request, keyed by the first permission asked for; the switch on
     * that name decides what happens on grant or denial.
     */
    private class PermissionAdapterListener implements PermissionListener {
        private String mSkipType;

        private PermissionAdapterListener(String skipType) {
            this.mSkipType = skipType;
        }

        @Override
        public void onGranted() {
            // Only the calendar case acts on grant: it adds the stored events.
            switch (mSkipType) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    break;
                case Manifest.permission.CAMERA:
                    break;
                case Manifest.permission.WRITE_CALENDAR:
                    addCalendarEvent();
                    break;
            }
        }

        @Override
        public void onDenied(String[] permissions) {
            String msg = null;
            // Location denial also sends the location failure callbacks; calendar denial answers
            // the page's calendar callback with a message instead of a toast.
            switch (mSkipType) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    setLocationFail();
                    msg = "未同意定位权限，功能不能正常使用";
                    break;
                case Manifest.permission.CAMERA:
                    msg = "未同意拍照权限，功能不能正常使用";
                    break;
                case Manifest.permission.WRITE_CALENDAR:
                    // mCalendarEvent was stored by addCalendarEvent(String) before the request, so
                    // it is set on this path.
                    if (!TextUtils.isEmpty(mCalendarEvent.getCallback()) && webInterface != null) {
                        webInterface.onCallbackJs(mCalendarEvent.getCallback(), "未同意日历权限，功能不能正常使用");
                    }
                    break;
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showSysToast(msg);
            }
        }

    }

    /**
     * Adds each stored event through CalendarReminderUtils, then answers the page's callback with
     * "1"; a missing or empty event list adds nothing and sends no callback.
     */
    private void addCalendarEvent() {
        if (mCalendarEvent != null) {
            List<CalendarEventBean.CalendarEventInnertBean> events = mCalendarEvent.getEvents();
            if (events != null && events.size() > 0) {
                for (int i = 0; i < events.size(); i++) {
                    CalendarReminderUtils.addCalendarEvent(mHost.getApplication(), events.get(i));
                }
                if (!TextUtils.isEmpty(mCalendarEvent.getCallback()) && webInterface != null) {
                    webInterface.onCallbackJs(mCalendarEvent.getCallback(), "1");
                }
            }
        }
    }
}
