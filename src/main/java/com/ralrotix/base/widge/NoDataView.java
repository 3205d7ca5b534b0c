/*
 * Shows either a loading indicator or an error panel with an icon, a message and an optional
 * refresh button, all inflated from one layout into this frame. setStyle picks the icon, the text
 * and the refresh button's visibility for one of five style constants and remembers the style.
 * showError and showLoading switch between the two panels, and while the network is down showError
 * swaps in the no-network style. Clicks on the refresh button go to the OnReloadListener.
 */
package com.ralrotix.base.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ralrotix.base.R;
import com.ralrotix.base.utils.Machine;
import com.ralrotix.base.utils.ViewUtil;

/**
 * Description  无数据页面
 */
public class NoDataView extends FrameLayout {

    /**
     * 无数据（空）
     */
    public static final int STYLE_EMPTY = 0;
    /**
     * 无网络连接
     */
    public static final int STYLE_NO_NET = 1;
    /**
     * 加载失败
     */
    public static final int STYLE_LOAD_FAILED = 2;
    /**
     * 无消息
     */
    public static final int STYLE_NO_MESSAGE = 3;

    /**
     * 无搜索结果
     */
    public static final int STYLE_NO_SEARCH_RESULT = 4;

    public RelativeLayout loadingLayout;
    protected View rootView;
    public LinearLayout errorTipLayout;
    public View loadingProgress;
    private TextView errorTipView;
    private TextView refreshButton;
    private ImageView noDataIcon;

    private OnReloadListener reloadListener;

    public NoDataView(Context context) {
        super(context);
        initView();
    }

    /**
     * Needs rootView to be set, so it runs from initView after inflation; each id must exist in
     * the inflated layout, or later calls on these fields fail on null.
     */
    protected void bindViews() {
        loadingLayout = rootView.findViewById(R.id.ll_loading);
        loadingProgress = rootView.findViewById(R.id.pb_loading);
        errorTipLayout = rootView.findViewById(R.id.ll_error_tip);
        errorTipView = rootView.findViewById(R.id.tv_error_tip);
        noDataIcon = rootView.findViewById(R.id.iv_no_data);
        refreshButton = rootView.findViewById(R.id.iv_refresh);
        // With no listener set, a click does nothing except the tracking call.
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 调整加载进度条的位置和大小
     */
    public void adjustLoadingProgress() {
        // Replaces the progress view's params entirely, so any rules from the layout are dropped;
        // the view ends up centered horizontally, with a fixed top margin and a fixed size.
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dimen_150), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.dimen_180);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_180);
        loadingProgress.setLayoutParams(layoutParams);
        requestLayout();
    }

    public void centerErrorTip() {
        android.widget.RelativeLayout.LayoutParams layoutParams;
        // Only RelativeLayout params are changed; with any other params type nothing happens.
        if (errorTipLayout.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams) {
            layoutParams = (android.widget.RelativeLayout.LayoutParams) errorTipLayout.getLayoutParams();

            // Writing 0 into the rules array clears centering in the parent, so the horizontal
            // rule and the top margin take effect.
            layoutParams.getRules()[RelativeLayout.CENTER_IN_PARENT] = 0;


            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dimen_20dp), 0, 0);

            errorTipLayout.setLayoutParams(layoutParams);


        }

    }

    public TextView getErrorTip() {
        return errorTipView;
    }

    public NoDataView.OnReloadListener getmListener() {
        return reloadListener;
    }

    /**
     * 设置背景颜色
     */
    public void setBackColor(int resId) {
        // Zero or a negative value means no resource, so the default white is used; because
        // inflating with a parent returns that parent, rootView is this view and the background
        // applies to it.
        if (resId <= 0) {
            rootView.setBackgroundResource(R.color.sdh_white);
        } else {
            rootView.setBackgroundResource(resId);
        }
    }

    /**
     * 设置提示内容
     */
    public void setStyle(int style) {
        // The style is stored even when it matches no case, and in that case the views stay as
        // they were.
        this.currentStyle = style;
        switch (style) {
            case STYLE_NO_NET:
                noDataIcon.setImageResource(R.drawable.ic_no_net_tip);
                errorTipView.setText(R.string.no_net_error_tip_new);
                refreshButton.setVisibility(VISIBLE);
                break;
            case STYLE_LOAD_FAILED:
                noDataIcon.setImageResource(R.drawable.ic_no_search_result);
                errorTipView.setText("数据加载失败，试试刷新页面");
                refreshButton.setVisibility(VISIBLE);
                break;
            case STYLE_NO_SEARCH_RESULT:
                noDataIcon.setImageResource(R.drawable.ic_no_msg);
                errorTipView.setText(getResources().getString(R.string.no_search_tip));
                refreshButton.setVisibility(GONE);
                break;
            case STYLE_NO_MESSAGE:
                noDataIcon.setImageResource(R.drawable.ic_no_msg);
                errorTipView.setText("啊哦，消息是空的哦");
                refreshButton.setVisibility(GONE);
                break;
            case STYLE_EMPTY:
                noDataIcon.setImageResource(R.drawable.ic_no_search_result);
                errorTipView.setText(R.string.no_search_empty_tip_result);
                // The empty style resizes the icon to 210 by 175 dp; the other styles set no size,
                // so the icon keeps this size after switching away.
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) noDataIcon.getLayoutParams();
                margin.width = ViewUtil.dp2px(210);
                margin.height = ViewUtil.dp2px(175);
                noDataIcon.setLayoutParams(margin);
                refreshButton.setVisibility(GONE);
                break;
        }
    }

    public void setmListener(NoDataView.OnReloadListener mListener) {
        this.reloadListener = mListener;
    }

    protected void initView() {
        // Inflating with this as the parent attaches the layout to this view and returns this
        // view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.no_data_layout_new, this);
        bindViews();
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Starts at 0, which is STYLE_EMPTY, so calling showError(true) before any setStyle shows the
     * empty style.
     */
    private int currentStyle;

    /**
     * 处理错误的显示情况
     */
    public void showError(boolean isError) {
        // With no network the no-network style is shown, and currentStyle is kept for a later
        // call with the network back.
        if (isError) {
            if (!Machine.isNetworkOK(getContext())) {
                // setStyle overwrites currentStyle, so the value is saved before the call and put
                // back after it.
                int style = currentStyle;
                setStyle(STYLE_NO_NET);
                currentStyle = style;
            } else {
                setStyle(currentStyle);
            }
        }
        // The two panels are always opposite: an error hides loading, and showError(false) shows
        // loading.
        errorTipLayout.setVisibility(isError ? VISIBLE : GONE);
        loadingLayout.setVisibility(isError ? GONE : VISIBLE);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The same toggle as showError, without touching the style.
     */
    public void showLoading(boolean isLoading) {
        errorTipLayout.setVisibility(isLoading ? GONE : VISIBLE);
        loadingLayout.setVisibility(isLoading ? VISIBLE : GONE);
    }


    public interface OnReloadListener {
        void onReload();
    }

}
