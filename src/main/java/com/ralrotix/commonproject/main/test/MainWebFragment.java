/*
 * Hosts one web page inside a tab, in an X5 web view, and acts as the page's native side through
 * the WebActionHandler calls that WebInterface makes. onCreateView reads the URL from the
 * arguments, binds the views, and only for a non-empty URL builds the web view, the load-timeout
 * handler and the message handler before the first loadUrl. loadUrl, the timeout runnable and the
 * chrome client's progress callback share the loadFinished and skipProgress flags that decide what
 * the no-data view shows. Results reach the page as JavaScript callbacks: calendar and permission
 * results, ad clicks, WeChat auth outcomes and messages relayed through SharedDispatcher.
 */
package com.ralrotix.commonproject.main.test;

import app.log.util.Logger;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ralrotix.base.base.BaseFeedAdLayout;
import com.ralrotix.base.base.BaseFragment;
import com.ralrotix.base.base.DialogCallback;
import com.ralrotix.base.bean.CalendarEventBean;
import com.ralrotix.base.bus.LiveDataBus;
import com.ralrotix.base.callback.ActionCallback;
import com.ralrotix.base.permission.PermissionsUtils;
import com.ralrotix.base.permission.PermissionListener;
import com.ralrotix.base.provider.IAdverService;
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
import com.ralrotix.commonproject.R;
import com.ralrotix.web.DelegateWebChromeClient;
import com.ralrotix.web.MessageIdUtils;
import com.ralrotix.web.WebActionHandler;
import com.ralrotix.web.WebViewHelper;
import com.ralrotix.web.messaging.SharedDispatcher;
import com.ralrotix.web.view.X5WebView;
import com.ralrotix.web.webinterface.WebInterface;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 主Tab web页面fragment
 */
@Route(path = "")
public class MainWebFragment extends BaseFragment implements WebActionHandler, DelegateWebChromeClient.FileChooserCallback {

    /**
     * Bundle key written by newInstance and read once in onCreateView.
     */
    private static final String URL_ARG = "url";//网址

    /**
     * Runs on the page when the pull-to-refresh gesture fires, so the page reloads its own data
     * instead of the web view reloading the URL.
     */
    private static final String RELOAD_JS = "javascript:reloadXML()";
    /**
     * Prefix handed to MessageIdUtils.buildMessageJs when a dispatched message is forwarded to the
     * page; public so other code can build the same call.
     */
    public static final String HANDLE_MESSAGE_JS = "javascript:handleMessage()";

    /**
     * The hosted page; also the retry target of the no-data view, what reload loads, and the
     * reference host that handleUrlLoading compares links against.
     */
    private String url;
    /**
     * Inflated only once and then kept, so a later onCreateView reuses the same view tree and web
     * view instead of building new ones.
     */
    View rootView;
    private RelativeLayout webRoot;

    private SmartRefreshLayout refreshLayout;// 顶部刷新控件
    private X5WebView webView;//web容器
    private NoDataView noDataView; //错误提示容器

    private CommonWebToolbar toolbar; //web 自定义顶部控件——隐藏

    // 权限帮助类
    PermissionsUtils permissionHelper;
    // 权限回调
    PermissionCallback permissionCallback;

    // 通过异步方式回调的web结果相应处理
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbackArray;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread running
     * initHandlers, which is the main thread when called from onCreateView.
     */
    private Handler timeoutHandler; //页面加载超时的处理
    private Runnable timeoutRunnable;

    /**
     * Set only by the timeout runnable and cleared by the next progress of 100, which then shows
     * the error view instead of the page.
     */
    private boolean skipProgress;
    private static final int LOAD_TIMEOUT_MS = 30000;  // 超时30秒
    /**
     * False from each loadUrl until the page reaches progress 100, the timeout fires, or the
     * network is found to be down; it stays true when loadUrl runs before the web view is ready.
     */
    private boolean loadFinished = false;

    private WebInterface webInterface;//与js交互的桥接类

    /**
     * Cleared and refilled on every loadUrl, so only the current "phead" value is sent.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();//给webview带上跟app相关的一些参数信息
    /**
     * Set by close before the activity finishes; from then on messageHandler drops every message.
     */
    private boolean closing = false;//标记是否正在关闭

    //js传来的注册消息
    private ArrayList<String> registeredMessages = null;//已经注册的js消息
    private Handler messageHandler;//消息处理的handler

    /**
     * Created by the ad service on the first "open" request and then reused, with only its JSON
     * replaced on later opens.
     */
    private BaseFeedAdLayout feedAdLayout;//信息流广告布局
    private DialogCallback feedAdListener;//信息流广告回调

    /**
     * Decided by each file chooser request from its accept type; a video request skips the dialog
     * and is answered as a cancel.
     */
    private boolean isVideoChooser = false;//是否是上传视频
    /**
     * Held across the permission request so that PermissionCallback can add the events or report
     * the denial once the user answers.
     */
    private CalendarEventBean calendarEvent;//日历事件


    /**
     * 添加日历详情
     */
    private void addCalendarEvents() {
        // With no parsed event, or an empty list, nothing is added and the page's callback is not
        // called.
        if (null != calendarEvent) {
            List<CalendarEventBean.CalendarEventInnertBean> events = calendarEvent.getEvents();
            if (null != events && events.size() > 0) {
                for (int i = 0; i < events.size(); i++) {
                    CalendarReminderUtils.addCalendarEvent(mActivity.getApplication(), events.get(i));
                }

                // 回调js方法
                if (!TextUtils.isEmpty(calendarEvent.getCallback())) {
                    if (null != webInterface) {
                        webInterface.onCallbackJs(calendarEvent.getCallback(), "1");
                    }
                }
            }
        }
    }



    /**
     * Wires the retry of the no-data view first, so a failed load can be retried even though the
     * rest of the setup depends on the URL.
     */
    private void initPage() {
        // 无网动态数据
        noDataView.setmListener(new NoDataView.OnReloadListener() {
            @Override
            public void onReload() {
                loadUrl(url);
            }
        });

        if (TextUtils.isEmpty(url)) {
            Logger.error("webView", "网页链接为空！");

            // With no URL the web view, handlers and auth observers are never set up, so
            // webInterface stays null and loadUrl only marks the load finished.
            mActivity.finish();
        } else {
            observeWxAuth();
            initWebView();
            initHandlers();
        }
    }

    private void initHandlers() {
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // 超时了
                skipProgress = true;
                loadFinished = true;
            }
        };

        // Receives messages that SharedDispatcher delivers for the ids this page registered;
        // msg.what carries the id and msg.obj the payload.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (closing) {
                    return;
                }
                int objId = msg.what;
                // Every registered name whose id equals msg.what produces its own JavaScript call,
                // so names with the same id each reach the page.
                if (null != registeredMessages && !registeredMessages.isEmpty()) {
                    for (String message : registeredMessages) {
                        if (null != message && !TextUtils.isEmpty(message.trim())) {
                            // 比对是否是注册了的消息
                            int mId = MessageIdUtils.getMessageId(message);
                            if (objId == mId) {
                                // 是同一个，通知js
                                String js = MessageIdUtils.buildMessageJs(HANDLE_MESSAGE_JS, message, msg.obj);
                                loadJs(js);
                            }
                        }
                    }

                }
            }
        };
    }

    private void observeWxAuth() {
        // Both observers are tied to the view lifecycle; each calls the page's stored callback
        // name only when the page has set one.
        LiveDataBus.get().with("sdhWxAuthSuccess").observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (webInterface == null || TextUtils.isEmpty(webInterface.wxAuthSuccCallBack)) return;
                webInterface.onCallbackJs(webInterface.wxAuthSuccCallBack);
            }
        });
        LiveDataBus.get().with("sdhWxAuthFail").observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (webInterface == null || TextUtils.isEmpty(webInterface.wxAuthFailCallBack)) return;
                webInterface.onCallbackJs(webInterface.wxAuthFailCallBack);
            }
        });
    }

    /**
     * Created lazily and attached to the host activity; addCalendarEvent and savePicture call this
     * before using the helper, and requestPermissions relies on it already existing.
     */
    private void ensurePermissionHelper() {
        if (null == permissionHelper) {
            permissionHelper = new PermissionsUtils();
            permissionHelper.attach(this.mActivity);
        }
    }

    private void findViews() {
        webRoot = rootView.findViewById(R.id.web_root);
        refreshLayout = rootView.findViewById(R.id.smart_layout);
        webView = rootView.findViewById(R.id.web_view);
        noDataView = rootView.findViewById(R.id.no_data_view);
        toolbar = rootView.findViewById(R.id.toolbar);

        // Hidden, yet setBackGround still applies theme colors to it.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void addCalendarEvent(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // A JSON string that does not parse leaves calendarEvent as GsonUtil returns it;
        // addCalendarEvents checks it for null before use.
        calendarEvent = GsonUtil.fromJson(json, CalendarEventBean.class);
        // 1.判断是否有日历权限
        ensurePermissionHelper();
        // Only write access is checked, but both calendar permissions are requested when it is
        // missing; PermissionCallback then uses WRITE_CALENDAR, the first one passed, as its key.
        boolean check = permissionHelper.hasPermissions(null, new String[]{Manifest.permission.WRITE_CALENDAR});

        if (!check) {
            // 2.申请权限
            requestPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        } else {
            // 3.添加日历
            addCalendarEvents();
        }
    }

    @Override
    public void addFeedAdLayout(String json) {
        // Without the root layout there is nowhere to show or remove the ad.
        if (null == webRoot) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.optString("type");
            final String callbackClickJs = jsonObject.optString("callback_click_js");//广告点击回调js
            final String callbackShowJs = jsonObject.optString("callback_show_js");//广告展示回调js
            // Any type other than "open", including a missing one, is treated as a request to
            // remove the ad.
            if ("open".equals(type)) {

                // A new listener each time, with this call's callback scripts.
                feedAdListener = new DialogCallback() {
                    @Override
                    public void onShow() {
                        if (webInterface != null) {
                            webInterface.onCallbackJs(callbackShowJs);//广告展示
                        }
                    }

                    @Override
                    public void onClick() {
                        if (webInterface != null) {
                            webInterface.onCallbackJs(callbackClickJs);//广告点击
                        }
                    }
                };

                if (null == feedAdLayout) {
                    // The ad view comes from the advertising module's service, looked up through
                    // ARouter by its route path, and is built from the same JSON the page sent.
                    feedAdLayout = ((IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation()).creatAdverItemView(mActivity, json);
                } else {
                    feedAdLayout.setAdJson(json);
                }

                if (null != feedAdListener && null != feedAdLayout) {
                    feedAdLayout.setClickListener(feedAdListener);
                }

                // It is added at full size over the page only when no child of the root carries
                // the "feedAdLayout" tag, so repeated opens do not stack copies; a view without
                // that tag is not seen as present.
                if (null != feedAdLayout && !hasFeedAdLayout()) {
                    RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    webRoot.addView(feedAdLayout, confirmParams);
                }
            } else {
                if (null == webRoot || null == feedAdLayout) {
                    return;
                }

                // 判断webRoot是否有feedAdLayout
                if (hasFeedAdLayout()) {
                    int childCount = webRoot.getChildCount();
                    // From the end, so a removal does not shift the children still to check.
                    for (int i = childCount - 1; i >= 0; i--) {
                        View view = webRoot.getChildAt(i);

                        if ("feedAdLayout".equals(view.getTag())) {
                            webRoot.removeViewAt(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the ad by the "feedAdLayout" view tag, not by reference, so it matches whatever child
     * carries that tag.
     */
    private boolean hasFeedAdLayout() {
        if (null == webRoot) {
            return false;
        }

        int childCount = webRoot.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = webRoot.getChildAt(i);

            if ("feedAdLayout".equals(view.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The two callbacks are independent: a page that set both gets both, with "0" passed only to
     * the first.
     */
    private void notifyLocationFailed() {
        // 通知普通的定位失败js
        if (null != webInterface && !TextUtils.isEmpty(webInterface.mLocationCallBack)) {
            webInterface.onCallbackJs(webInterface.mLocationCallBack, "0");
        }
        // 通知高德的定位失败js
        if (null != webInterface && !TextUtils.isEmpty(webInterface.mGdLocationFailCallBack)) {
            webInterface.onCallbackJs(webInterface.mGdLocationFailCallBack);
        }
    }

    @Override
    public void close() {
        if (null != this.mActivity) {
            // Set before finish so that no message is forwarded to the page while the activity is
            // closing.
            closing = true;
            this.mActivity.finish();
        }
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        // Pull-to-refresh starts disabled in initWebView; the page turns it on through this call.
        refreshLayout.setEnableRefresh(enable);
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

        return null;
    }

    @Override
    public void gotoTab(String tabId) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    /**
     * Hides the whole no-data view and resets both of its states, so the web view below can be
     * seen.
     */
    @Override
    public void hideLoadingPage() {
        noDataView.showLoading(false);
        noDataView.showError(false);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void loadAd(String adId) {

    }

    @Override
    public void openGdLocation() {
    }

    @Override
    public void openLocationNotiy() {

    }

    @Override
    public void openScanQr() {

    }

    @Override
    public void payByAlipay(String payBody) {

    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void setActionButtons(String actionButtons) {

    }

    @Override
    public void setTitleStyle(String title, String titleColor, String backgroundColor, String backButtonColor, boolean isFull) {

    }

    /**
     * Every path ends with the pending callbacks either still waiting on the dialog or answered
     * with null and cleared, so a later request starts from a clean state.
     */
    public void showFileChooserDialog() {
        DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消时回传空值给网页
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                if (fileCallbackArray != null) {
                    fileCallbackArray.onReceiveValue(null);
                    fileCallbackArray = null;
                }
            }
        };
        if (isVideoChooser) {
            // No video picker here: the page gets the same empty answer as a cancel, so its file
            // input works again.
            listener.onCancel(null);
            return;
        }
        // The dialog carries only a title, so the pending callbacks are answered only when it is
        // cancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("选择");
        builder.setOnCancelListener(listener);
        builder.show();
    }

    @Override
    public void showAnswerGdtDialog(String gdtUrl) {

    }

    @Override
    public void showLoadingDialog() {

    }

    /**
     * Makes the no-data view visible with only its loading state, covering the page until progress
     * reaches 100.
     */
    @Override
    public void showLoadingPage() {
        noDataView.showLoading(true);
        noDataView.showError(false);
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void spiderWeb(int depth, ActionCallback cb) {

    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uriValueCallback, String acceptType) {
        fileCallback = uriValueCallback;
        // "video" is matched anywhere in the accept type, so a value such as "video/mp4" counts as
        // a video request.
        if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
            isVideoChooser = true;
        } else {
            isVideoChooser = false;
        }

        showFileChooserDialog();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Kept until answered; a new request replaces the previous callback without answering it.
        fileCallbackArray = filePathCallback;

        if (null != fileChooserParams) {
            // 判断什么类型文件
            String[] accept_types = fileChooserParams.getAcceptTypes();
            if (null != accept_types && accept_types.length > 0) {
                // Only the first accept type decides; a request listing an image type first and a
                // video type second is treated as non-video.
                String accept_type = fileChooserParams.getAcceptTypes()[0];

                if (!TextUtils.isEmpty(accept_type) && accept_type.contains("video")) {
                    isVideoChooser = true;
                } else {
                    isVideoChooser = false;
                }
            } else {
                isVideoChooser = false;
            }
        } else {
            isVideoChooser = false;
        }

        showFileChooserDialog();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the Umeng share SDK, which needs it to finish share and login
        // flows started from the page.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Arguments are read only on first inflation, so the URL stays the same for the life of
        // the fragment.
        if (null == rootView) {
            //初始化根布局视图
            rootView = inflater.inflate(R.layout.activity_common_web_view, container, false);
            // 加载参数
            if (null != getArguments()) {
                url = getArguments().getString(URL_ARG);
            }
        }
        StatusBarUtil.setTranslate(getActivity(),true);

        // 找到相对应的视图
        findViews();
        // 初始化界面
        initPage();

        // 刷新H5界面
        if (!TextUtils.isEmpty(url)) {
            // The first load starts here; onSelected loads again later only when no load has
            // reached progress 100.
            loadUrl(url);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Teardown runs in this order so the web view is gone before the bridge that refers to it
        // is destroyed; any failure is printed and ignored.
        super.onDestroy();

        try {
            if (null != webView) {
                WebViewHelper.destroy(webView);
                webView = null;
            }

            if (null != webInterface) {
                webInterface.onDestroy();
                webInterface = null;
            }

            // 注销解绑
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webInterface) {
            // Lets the page react to the fragment pausing by calling its onPause function.
            webInterface.onCallbackJs("javascript:onPause()");
        }
    }

    @Override
    public void onRefreshComplete() {
        // Refresh is ended only while the web view reports swipe enabled; otherwise the gesture
        // state is left as it is.
        if (null == webView || !webView.isEnableSwipe()) {
            return;
        }

        if (null != refreshLayout) {
            refreshLayout.finishRefresh();//结束刷新
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != permissionHelper) {
            // Passes the result on so the helper can call PermissionCallback.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webInterface) {
            // Mirrors onPause: the page's onResume function runs each time the fragment resumes.
            webInterface.onCallbackJs("javascript:onResume()");
        }
    }

    public void onUrlChanged(String url) {

    }

    @Override
    public void registerMessage(String message) {
        // Blank names are ignored, and so is every name sent before initHandlers has run, because
        // messageHandler is then still null.
        if (null != message && !TextUtils.isEmpty(message.trim())) {
            // 1.保存在注册列表
            // 2.去分发器里注册这个消息id
            if (null != messageHandler) {
                if (null == registeredMessages) {
                    registeredMessages = new ArrayList<String>();
                }
                registeredMessages.add(message);
                // The dispatcher is keyed by the numeric id from MessageIdUtils, so messages sent
                // by name from any page with the same name reach this handler.
                SharedDispatcher.getInstance().registerForKey(MessageIdUtils.getMessageId(message), messageHandler);
            }
        }
    }

    @Override
    public void reload() {
        // Always reloads the original URL, not whatever page the web view has navigated to since.
        loadUrl(url);
    }

    @Override
    public void savePicture(String imgUrl) {
        // The storage permission is only checked, never requested; without it the user gets a
        // toast and nothing is saved.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ensurePermissionHelper();
        // The argument is not a plain URL but a JSON object with "type" and "imgUrl" fields.
        boolean check = permissionHelper.hasPermissions(null, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        if (!check) {
            ToastUtils.showSingleToast(mActivity.getApplicationContext(), "请去抽奖喵设置，开启存储权限，才能使用次功能！");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(imgUrl);
            int type = jsonObject.optInt("type");
            String imUrl = jsonObject.optString("imgUrl");
            // Type 1 means "imgUrl" holds image data that ImageUtil decodes on this thread; any
            // other type, including a missing one (0), downloads the image with Glide first.
            if (type == 1) {
                Bitmap bitmap = ImageUtil.stringtoBitmap(imUrl);
                ImageUtil.saveBitmap(bitmap);
            } else {
                // Glide loads asynchronously; the bitmap is saved in onResourceReady, and a failed
                // load only shows a toast.
                Glide.with(mActivity)
                        .asBitmap()
                        .load(imUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                ToastUtils.showSysToast("图片保存失败，稍后重试");
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                ImageUtil.saveBitmap(bitmap);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMessage(String message, String msgObj) {
        // Blank names are ignored; the payload travels as msg.obj and ends up in the JavaScript
        // that each receiving handler builds.
        if (null != message && !TextUtils.isEmpty(message.trim())) {
            Message msg = new Message();
            msg.what = MessageIdUtils.getMessageId(message);
            msg.obj = msgObj;
            // Delivery goes through the shared dispatcher, so this fragment's own handler also
            // receives the message if it registered the same name.
            SharedDispatcher.getInstance().dispatch(msg.what, msg);
        }
    }

    @Override
    public void setBackGround(int color, String titleColor) {
        if (null != toolbar) {
            toolbar.applyThemeColor(color, titleColor, getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void unregisterMessage(String message) {
        if (null != message && !TextUtils.isEmpty(message.trim())) {
            if (null != messageHandler && null != registeredMessages) {
                // Removes only the first matching entry from the list; the handler ignores ids
                // with no listed name, so the page stops getting that message once no entry is
                // left.
                registeredMessages.remove(message);
            }
        }
    }

    //返回此页面的新实例
    public static MainWebFragment newInstance(String param) {
        // The URL is passed through the arguments Bundle so onCreateView can read it on first
        // inflation.
        MainWebFragment fragment = new MainWebFragment();
        Bundle args = new Bundle();
        args.putString(URL_ARG, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // isLoaded becomes true only when a load reaches progress 100, so selecting the tab
        // retries a page that timed out or never loaded.
        if (!isLoaded && !TextUtils.isEmpty(url)) {
            loadUrl(url);
            Logger.info("SDHSELECT", "MainWebFragment  onSelected");
        }
    }

    /**
     * Creates webInterface, on which loadUrl, the auth observers and most page callbacks depend,
     * so until this runs they do nothing.
     */
    public void initWebView() {

        //webview的webChrome客户端
        DelegateWebChromeClient cromeclient = new DelegateWebChromeClient(this) {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Example: offline, progress stays below 100 and the error view shows at once; a
                // page that reaches 100 after the 30 second timeout gets the error view instead of
                // the content.
                if (progress >= 100) {
                    // 如果超时就跳过
                    if (skipProgress) {
                        // The flag is cleared so the next load starts without it; isLoaded is left
                        // false, so onSelected can retry.
                        skipProgress = false;
                        // The timeout ends the load with the error view.
                        resetNoDataView();
                        return;
                    }

                    // A normal finish hides the no-data view; the error state that resetNoDataView
                    // then sets stays invisible because the view is gone.
                    hideLoadingPage();
                    if (!loadFinished) {
                        loadFinished = true;
                        resetNoDataView();
                    }

                    if (null != timeoutHandler && null != timeoutRunnable) {
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                    }

                    // Marks the page as loaded for onSelected.
                    isLoaded = true;
                } else {
                    // 没网的情况 loadfinish改变，不显示进度
                    if (!Machine.isNetworkOK(mActivity.getApplicationContext())) {
                        // Checked on every progress step below 100, so the error view appears as
                        // soon as the network is seen to be down.
                        loadFinished = true;
                        resetNoDataView();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        //webview的webclient客户端
        WebViewClient client = new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不继续加载
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link goes through handleUrlLoading so same-host pages are loaded with the
                // app header.
                return handleUrlLoading(view, url);
            }

        };

        // 填充跟app相关的一些参数到useragent里面去：客户端标识
        setUserAgent();
        // 去除滑动时 所出现的滚动条
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The bridge is created before it is registered below, and it gets this fragment as the
        // handler for page requests.
        webInterface = new WebInterface(this.mActivity, webView, this);
        if (Build.VERSION.SDK_INT >= 12) {
            // Removes the bridge object of that name that older system WebViews register by
            // default, so only the Platform bridge is left to pages.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Pages reach the bridge as the JavaScript object "Platform".
        webView.addJavascriptInterface(webInterface, "Platform");
        // 此行代码添加Js调试功能
        WebViewHelper.init(this.mActivity.getApplicationContext(), webView, TestUtil.isDebugMode());

        // Both clients are set after WebViewHelper.init, so the progress and link handling here
        // take effect.
        webView.setWebChromeClient(cromeclient);
        webView.setWebViewClient(client);

        // 配置下拉刷新
        webView.setmSwipeLayout(refreshLayout);

        /*
         * 去掉下拉刷新，设为false
         */
        refreshLayout.setEnableLoadMore( false );
        // Pull-to-refresh and load-more both start disabled; enablePullToRefresh can turn refresh
        // on later.
        refreshLayout.setEnableRefresh( false );
        refreshLayout.setOnRefreshListener( new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (null != webInterface) {
                    // The page reloads its own data; refresh ends when the page reports back
                    // through onRefreshComplete.
                    webInterface.onCallbackJs(RELOAD_JS);
                }
            }
        } );


        //点击可以下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // APK links go to the system, which picks an app to open them; the web view does
                // not download them.
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    mActivity.startActivity(intent);
                } else if (url.contains("http")) {
                    if (webInterface != null)
                        webInterface.downloadFile("合作平台", url);
                }
            }
        });
    }

    @Override
    public void enableOnBackPressed(boolean enable) {

    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {

    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {

    }

    @Override
    public void enableTaobaoMonitor(boolean enable) {

    }

    @Override
    public void addRightButton(String url, String id, String link, String entryPage, View.OnClickListener onClickListener) {

    }

    /**
     * 处理页面跳转
     */
    public boolean handleUrlLoading(WebView view, String urlL) {
        // Any scheme without an "http" prefix (tel:, mailto:, app schemes) goes to the system;
        // "https" also matches this prefix and stays in the web view.
        if (!urlL.startsWith("http")) {
            try {
                // 否则系统处理，如打电话等
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlL));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector leaves the choice to whatever app handles the
                // URI's scheme.
                intent.setComponent(null);
                intent.setSelector(null);
                mActivity.startActivity(intent);
            } catch (Exception e) {
            }
            // True is returned even when no app could open the link and the exception was
            // swallowed, so the web view never tries to load such a URL.
            return true;
        }
        // Another host's page loads in the web view as it is, without the app's header.
        if (!TextUtils.equals(Uri.parse(urlL).getHost(), Uri.parse(url).getHost())) {
            return false;
        }
        // The page is loaded here, with the header, so the web view does not load it again.
        loadUrl(urlL);
        return true;
    }

    /**
     * 重置界面的数据填充情况
     * 一般使用webview，loadfinish = true 时 ，使用
     */
    private void resetNoDataView() {
        // Shows the error state and stops the loading state; the view is only seen if it is still
        // visible.
        noDataView.showError(true);
        noDataView.showLoading(false);
    }

    /**
     * Does nothing visible until both the web view and the bridge exist; before that it only marks
     * the load finished.
     */
    private void loadUrl(String url) {
        Logger.debug(url);

        if (null != webView && null != webInterface) {
            // 每次loadUrl时先将loadFinished置否
            loadFinished = false;
            // The loading cover stays until progress reaches 100 or the error view replaces it.
            showLoadingPage();

            if (null != timeoutHandler && null != timeoutRunnable) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                // Removing first means only the newest load has a pending timeout, 30 seconds from
                // its start.
                timeoutHandler.postDelayed(timeoutRunnable, LOAD_TIMEOUT_MS);
            }

            // The header is rebuilt from the bridge each time, so a changed "phead" value is sent
            // with the next load.
            headers.clear();
            headers.put( "phead" ,webInterface.getPhead());

            webView.loadUrl(url, headers);
            // Tells the analytics SDK about the same load, with the same headers.
            SensorsDataAutoTrackHelper.loadUrl2(webView, url, headers);
        } else {
            loadFinished = true;
        }
    }

    //执行js代码
    private void loadJs(String jsCode) {
        // JavaScript runs by loading a "javascript:" URL; blank code and a destroyed web view are
        // skipped, and any exception is ignored.
        try {
            // 当前加载的js有效，且不为空的情况才执行
            if (null != webView && null != jsCode && !TextUtils.isEmpty(jsCode.trim())) {
                webView.loadUrl(jsCode);
                SensorsDataAutoTrackHelper.loadUrl2(webView, jsCode);
            }
        } catch (Exception e) {
        }
    }

    //设置UaString
    private void setUserAgent() {
        WebSettings settings = webView.getSettings();
        // The fixed marker and the app version are appended straight after the existing user
        // agent, with no separator before the marker.
        String ua = settings.getUserAgentString().concat("shanmi/").concat(AppUtils.getAppVersion(mActivity.getApplication()));
        settings.setUserAgentString( ua );//设置webVIew的ua字段
        // Set through both setters so the web view uses the same string either way.
        settings.setUserAgent(ua);
        Logger.info("网页的ua: " + ua);
    }

    // ================ 权限回调处理

    private void requestPermissions(String... permissions) {
        // permissionHelper must already exist, which ensurePermissionHelper makes sure of; the
        // callback is built once, keyed by the first permission of that first request.
        if (null == permissionCallback) {
            permissionCallback = new PermissionCallback(permissions[0]);
        }

        // The listener is set before the request so the result of the system dialog reaches
        // PermissionCallback through onRequestPermissionsResult.
        permissionHelper.setListener(permissionCallback).attach(mActivity).request(this.mActivity, 0x64, permissions);
    }

    /**
     * Reports every permission as granted while no helper exists yet.
     */
    private boolean checkPermissions(String... permissions) {
        if (null == permissionHelper) {
            return true;
        }

        return permissionHelper.hasPermissions(null, permissions);

    }

    /**********************************
     * 回调类
     */
    class PermissionCallback implements PermissionListener {
        /**
         * The first permission of the request; it decides which branch the denial and grant
         * callbacks take.
         */
        private String permission;

        // 拒绝回调
        @Override
        public void onDenied(String[] permissions) {
            String toast = null;
            // A location denial tells the page through both location callbacks and shows a toast;
            // a calendar denial only reports to the page; a camera denial only shows a toast.
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    // 获取地理位置权限失败
                    notifyLocationFailed();
                    toast = "未同意定位权限，功能不能正常使用";

                    break;
                case Manifest.permission.WRITE_CALENDAR:
                    // 获取日历权限失败
                    if (!TextUtils.isEmpty(calendarEvent.getCallback()) && null != webInterface) {
                        // The page gets the denial text as its callback argument instead of the
                        // "1" that a successful add sends.
                        webInterface.onCallbackJs(calendarEvent.getCallback(), "未同意日历权限，功能不能正常使用");
                    }

                    break;
                case Manifest.permission.CAMERA:
                    toast = "未同意拍照权限，功能不能正常使用";

                    break;
                default:
            }

            if (!TextUtils.isEmpty(toast)) {
                ToastUtils.showSysToast(toast);
            }
        }

        // 成功回调
        @Override
        public void onGranted() {
            // Only the calendar grant acts, by adding the events held in calendarEvent; a location
            // grant does nothing here.
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    // 获取地理位置权限成功
                    break;
                case Manifest.permission.WRITE_CALENDAR:
                    // 获取日历权限成功
                    addCalendarEvents();
                    break;
                default:
            }
        }

        private PermissionCallback(String permission) {
            this.permission = permission;
        }
    }
}
