/*
 * Renders the home bottom tabs from a list of ExportBean. Each tab uses a custom view with a
 * normal icon, an after-click icon, a name and a badge dot, and keeps its ExportBean as the tab
 * tag. changeTabList grows or shrinks the tab count to fit the list and rebinds it.
 * updateTabLayoutFromNet rebinds existing tabs with fresh views and installs the selection
 * listener that switches the ViewPager page, resets all tabs and highlights the chosen one.
 * mCurrentTabId links the selected entry back to an index for getCurrentTabPosition. The strip
 * itself never consumes touches, and the view stays registered with EventBus while attached.
 */
package com.ralrotix.commonproject.main.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ralrotix.base.utils.AppUtils;
import com.ralrotix.base.utils.GlideApp;
import com.ralrotix.base.utils.LocalMarkUtils;
import com.ralrotix.base.utils.ViewUtil;
import com.ralrotix.base.widge.ScrollableViewPager;
import com.ralrotix.commonproject.R;
import com.ralrotix.commonproject.bean.BadgeType;
import com.ralrotix.commonproject.bean.ExportBean;
import com.ralrotix.commonproject.main.adapter.MainSectionsPagerAdapter;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Keep
public class MainTabView extends TabLayout {

    /**
     * Text colors for unselected and selected tab names, read from resources in init and applied
     * by position or by selection.
     */
    public int mTabColorNormal;
    public int mTabColorSelected;
    private OnSkipPageListener mOnSkipPageListener;
    private HashMap<Integer, Drawable> mNormalTabIcon;
    private HashMap<Integer, Drawable> mSelectedTabIcon;
    private MainSectionsPagerAdapter mFragmentAdapter;
    private int mNewMessageCount = 0;
    private List<ExportBean> mMainTabData;
    private int mMessageCenterPosition = -1;
    /**
     * Id of the ExportBean shown as selected. It is set when tab 0 is rendered and on every
     * selection, and getCurrentTabPosition resolves it back to an index.
     */
    private int mCurrentTabId;
    private ScrollableViewPager mViewPager;
    /**
     * Bubble records keyed by tab position, read when a bubble-type tab is selected and on detach.
     */
    private SparseArray<PopInfo> mPopInfos;
    private Context mContext;
    /**
     * Kept so the next updateTabLayoutFromNet can remove it before adding a new one; without that,
     * every call would stack another listener and each selection would be handled several times.
     */
    private OnTabSelectedListener mTabSelectedListener;

    /**
     * init runs before mContext is assigned, so init must take what it needs from its parameter or
     * getResources, never from mContext.
     */
    public MainTabView(Context context) {
        super(context);
        init(context);
        mContext = context;
    }


    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mContext = context;
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        mContext = context;
    }

    /**
     * This is the mark saved when a bubble is dismissed by a tab selection: markTime plus
     * keyOffset, so 1000 and 3 give 1003.
     */
    private long getKeyMark(PopInfo popInfo) {
        long lasttime = popInfo.markTime + popInfo.keyOffset;
        return lasttime;
    }

    /**
     * 取文件地址末尾一段（去掉后4位）并拼接序号作为key
     */
    private String getRenderKey(int urlLength, String fileURL) {
        // Example: a 24-character fileURL made of a to t followed by .png, with urlLength 3, gives
        // end 20 and begin 9, so the key is jklmnopqrst3. URLs of 15 characters or fewer start at
        // 0, and URLs of 4 or fewer are kept whole.
        int fileLength = fileURL.length();
        int end = fileLength > 4 ? fileLength - 4 : fileLength;
        int begin = 0;
        if (fileURL.length() > 15) {
            begin = fileURL.length() - 15;
        }

        return fileURL.substring(begin, end).concat(String.valueOf(urlLength));

    }

    /**
     * Both icon maps start empty; changeTabList clears them again when it rebinds tab 0.
     */
    private void init(Context context) {
        mTabColorNormal = getResources().getColor(R.color.home_tab_no_selected);
        mTabColorSelected = getResources().getColor(R.color.home_tab_selected);
        mNormalTabIcon = new HashMap<>();
        mSelectedTabIcon = new HashMap<>();
    }

    private void initTabView(int position, ExportBean exportBean, View convertView) {
        ImageView ivTabIcon = convertView.findViewById(R.id.tab_icon);
        ImageView tabAfterIcon = convertView.findViewById(R.id.tab_icon_after);
        TextView tvTabName = convertView.findViewById(R.id.tab_name);
        ViewGroup.LayoutParams layoutParams = ivTabIcon.getLayoutParams();
        // Both icon views get the same square size from main_tab_size, so swapping visibility
        // between them does not shift the layout.
        layoutParams.width = (int) (convertView.getResources().getDimension(R.dimen.main_tab_size));
        layoutParams.height = layoutParams.width;
        ivTabIcon.setLayoutParams(layoutParams);
        tabAfterIcon.setLayoutParams(layoutParams);
        if (exportBean == null || ivTabIcon == null || tvTabName == null)
            return;
        Context context = getContext();
        int tabId = exportBean.getId();
        tvTabName.setText(exportBean.getName());
        showRedPoint(exportBean, convertView);
        loadDrawable(context, ivTabIcon, exportBean.getImg_url());
        // The after-click image falls back to the normal image when no separate one is given, so
        // selecting such a tab changes only the text color.
        loadDrawable(context, tabAfterIcon, exportBean.getAf_click_img_url() == null ? exportBean.getImg_url() : exportBean.getAf_click_img_url());


        // set title
        if (position == 0) {
            // Tab 0 is drawn as selected: it sets the activity title, records its id as current
            // and shows the after-click icon, while every other position is drawn in the normal
            // state.
            if (context instanceof Activity)
                ((Activity) context).setTitle(exportBean.getTitle());

            mCurrentTabId = exportBean.getId();
            tabAfterIcon.setVisibility(View.VISIBLE);
            ivTabIcon.setVisibility(View.INVISIBLE);
            tvTabName.setTextColor(mTabColorSelected);


        }
        if (position != 0) {
            tabAfterIcon.setVisibility(View.INVISIBLE);
            ivTabIcon.setVisibility(View.VISIBLE);
            tvTabName.setTextColor(mTabColorNormal);

        }

    }

    private void loadDrawable(Context context, ImageView imageView, String url) {
        if (url == null)
            return;
        // A null url leaves whatever image is already in the view. The extension test ignores
        // case, so .GIF also goes through GlideApp; all other urls go through plain Glide.
        if (url.toLowerCase().endsWith(".gif")) {
            GlideApp.with(context).load(url).into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * Puts every tab that has both a custom view and an ExportBean tag back in the normal state.
     * The selection listener calls this before resetSelectedTabIcon so the previously selected tab
     * loses its highlight.
     */
    private void resetAllTabIcon() {
        for (int i = 0; i < this.getTabCount(); i++) {
            TabLayout.Tab tabAt = this.getTabAt(i);
            if (tabAt == null)
                continue;
            View convertView = tabAt.getCustomView();
            if (convertView == null)
                continue;
            ExportBean exportBean = (ExportBean) tabAt.getTag();
            ImageView ivTabIcon = convertView.findViewById(R.id.tab_icon);
            ImageView tabAfterIcon = convertView.findViewById(R.id.tab_icon_after);
            TextView tvTabName = convertView.findViewById(R.id.tab_name);
            if (exportBean == null || ivTabIcon == null)
                continue;
            tvTabName.setTextColor(mTabColorNormal);
            showRedPoint(exportBean, convertView);
            int tabId = exportBean.getId();
            ivTabIcon.setVisibility(View.VISIBLE);
            tabAfterIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void resetSelectedTabIcon(TabLayout.Tab tab) {
        // Title and mCurrentTabId are updated even when the tab has no custom view, so
        // getCurrentTabPosition stays in step with the selection.
        ExportBean exportBean = (ExportBean) tab.getTag();
        if (exportBean != null) {
            if (getContext() instanceof Activity)
                ((Activity) getContext()).setTitle(exportBean.getTitle());
            mCurrentTabId = exportBean.getId();
            View convertView = tab.getCustomView();
            if (convertView == null)
                return;
            ImageView ivTabIcon = convertView.findViewById(R.id.tab_icon);
            ImageView tabAfterIcon = convertView.findViewById(R.id.tab_icon_after);
            TextView tvTabName = convertView.findViewById(R.id.tab_name);
            if (ivTabIcon == null) {
                return;
            }
            int tabId = exportBean.getId();
            tabAfterIcon.setVisibility(View.VISIBLE);
            ivTabIcon.setVisibility(View.INVISIBLE);
            tvTabName.setTextColor(mTabColorSelected);
            // Runs after the highlight so a badge of click type 2 can close its bubble when the
            // tab is selected.
            setClickPointOrBubble(tab, exportBean, convertView);

        }

    }

    private void setClickPointOrBubble(TabLayout.Tab tab, ExportBean exportBean, View convertView) {
        if (exportBean.getBadge() != null) {
            String bType = exportBean.getBadge().getClick_type();//1点击红点消失 2点击气泡消失
            switch (bType) {
                // Click type 1 needs no work here.
                case "1":
                    break;
                case "2":
                    if (mPopInfos != null && mPopInfos.size() > 0) {
                        int tabPosition = tab.getPosition();
                        PopInfo pi = mPopInfos.get(tabPosition);
                        // Only a bubble in state 0 is handled: the mark from getKeyMark is saved
                        // through LocalMarkUtils, and the popup is closed if it is still showing.
                        // The lookup uses the tab's position, so mPopInfos must be keyed by
                        // position.
                        if (pi != null && pi.state == 0) {
                            long keyMark = getKeyMark(pi);
                            LocalMarkUtils.INSTANCE.saveComDayBubbleMark(keyMark);
                            if (pi.popWindow.isShowing()) {
                                pi.popWindow.dismiss();
                            }

                        }

                    }
                    break;
            }
        }

    }

    /**
     * Only makes the dot visible, for a badge whose type is not NONE; nothing in this class hides
     * it again.
     */
    private void showRedPoint(ExportBean exportBean, View convertView) {
        if (exportBean.getBadge() != null && exportBean.getBadge().getType() != BadgeType.NONE) {
            View view = convertView.findViewById(R.id.iv_new);
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 动态修改集合tab
     */
    public void changeTabList(List<ExportBean> tabData) {
        // Resizes the strip to fit the list. With 3 tabs and 5 entries, cout is 2, and tabs are
        // appended at 3 and 4 with entries 3 and 4 as tags and the big tab layout. With 5 tabs and
        // 3 entries, the last two are removed. A null or empty list leaves the tabs as they are.
        mMainTabData = tabData;
        mMessageCenterPosition = -1;

        if (mMainTabData != null && mMainTabData.size() > 0) {
            if (mMainTabData.size() > this.getTabCount()) {
                int cout = mMainTabData.size() - this.getTabCount();
                for (int i = 0; i < cout; i++) {
                    int tabIndex = mMainTabData.size() - cout + i;
                    TabLayout.Tab tab = this.newTab();
                    // tabIndex equals the current tab count here, so each new tab is appended at
                    // the end.
                    this.addTab(tab, tabIndex);
                    // Each tab's own view is bottom-aligned and full width, with a 6dp bottom
                    // margin.
                    if (tab.view instanceof LinearLayout) {
                        LinearLayout.LayoutParams layo_ = (LinearLayout.LayoutParams) ((LinearLayout) tab.view).getLayoutParams();
                        layo_.setMargins(0, 0, 0, ViewUtil.dp2px(6));
                        layo_.gravity = Gravity.BOTTOM;
                        layo_.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layo_.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    tab.setTag(mMainTabData.get(tabIndex));
                    tab.setCustomView(R.layout.view_main_big_tab);
                }
            } else if (mMainTabData.size() < this.getTabCount()) {
                int cout = this.getTabCount() - mMainTabData.size();
                for (int i = 0; i < cout; i++) {
                    // Removing from the end keeps the earlier tabs and their positions.
                    this.removeTabAt(this.getTabCount() - 1);
                }
            }

            for (int i = 0; i < mMainTabData.size(); i++) {
                ExportBean exportBean = mMainTabData.get(i);
                TabLayout.Tab tabAt = this.getTabAt(i);
                if (tabAt == null)
                    continue;
                if (i == 0) {
                    // Tab 0 is selected before its new tag is set, so any selection listener that
                    // runs now sees the tag the tab held before this call.
                    tabAt.select();
                }
                tabAt.setTag(exportBean);
                View convertView = tabAt.getCustomView();
                if (convertView == null)
                    continue;
                if (i == 0 && !mSelectedTabIcon.isEmpty()) {
                    mSelectedTabIcon.clear();
                    mNormalTabIcon.clear();
                }
                // initTabView draws position 0 as selected and every other position as normal,
                // matching the select() above.
                initTabView(i, exportBean, convertView);
            }
        }

    }


    /**
     * Returns false so the strip itself never handles a touch; events still reach the tab views
     * through dispatchTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Never intercepts, so touches always go on to the child tab views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * While the policy is not agreed, onSkip is called for every dispatched event, so a single tap
     * calls it at least for its down and up events. The event is still dispatched normally
     * afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //协议没有同意的情况下，通知跳转监听
        if (AppUtils.getIsAgreenPolicy()) {
            return super.dispatchTouchEvent(ev);
        }
        if (mOnSkipPageListener != null)
            mOnSkipPageListener.onSkip();
        return super.dispatchTouchEvent(ev);
    }

    public void setOnSkipPageListener(OnSkipPageListener onSkipPageListener) {
        mOnSkipPageListener = onSkipPageListener;
    }


    public interface OnSkipPageListener {

        void onSkip();

        void onSkipWithUrl(String url);
    }

    /**
     * Returns the index of the entry whose id equals mCurrentTabId, or 0 when none match.
     * mMainTabData must be set, and it is cleared on detach.
     */
    public int getCurrentTabPosition() {
        for (int i = 0; i < mMainTabData.size(); i++) {
            if (mMainTabData.get(i).getId() == mCurrentTabId) {
                return i;
            }
        }
        return 0;
    }
    public void setViewPager(ScrollableViewPager viewPager) {
        // The parameter is already a ScrollableViewPager, so this check only rejects null, which
        // keeps the earlier pager.
        if (!(viewPager instanceof ScrollableViewPager))
            return;
        mViewPager = (ScrollableViewPager) viewPager;
    }

    public void setFragmentAdapter(MainSectionsPagerAdapter fragmentAdapter) {
        mFragmentAdapter = fragmentAdapter;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // Keeps the pager for page switching only when it is a ScrollableViewPager; super has
        // already linked whatever pager was passed, null included.
        if (!(viewPager instanceof ScrollableViewPager))
            return;
        mViewPager = (ScrollableViewPager) viewPager;
    }

    /**
     * Installs a touch listener on each bound tab's custom view. When clickable is false the
     * listener consumes every event, so the tab's own click handling never receives it and taps do
     * not select the tab. Each call replaces the listeners set by the call before.
     */
    public void setClickables(boolean clickable ){
        if (mMainTabData != null && mMainTabData.size() > 0){
            for (int i = 0; i < mMainTabData.size(); i++) {
                TabLayout.Tab tab = this.getTabAt(i);
                if (tab == null) continue;
                View view = tab.getCustomView();
                if (view != null){
                    view.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            //true--disable,false--enable
                            if (clickable)
                                return false;
                            return true;
                        }
                    });
                }
            }
        }
    }
    public void updateTabLayoutFromNet(List<ExportBean> data) {
        // This only rebinds tabs that already exist and never adds or removes any. Each call
        // replaces the OnTabSelectedListener of the call before.
        mMainTabData = data;
        mMessageCenterPosition = -1;

        // mMainTabData must be non-null here. Entries beyond the current tab count are skipped
        // because getTabAt returns null for them.
        for (int i = 0; i < mMainTabData.size(); i++) {
            ExportBean exportBean = mMainTabData.get(i);
            TabLayout.Tab tabAt = this.getTabAt(i);
            if (tabAt == null)
                continue;
            if (tabAt.view instanceof LinearLayout) {
                LinearLayout.LayoutParams layo_ = (LinearLayout.LayoutParams) ((LinearLayout) tabAt.view).getLayoutParams();
                layo_.setMargins(0, 0, 0, ViewUtil.dp2px(6));
                layo_.gravity = Gravity.BOTTOM;
                layo_.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layo_.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            tabAt.setTag(exportBean);
            // Each tab gets a newly inflated view with no parent, replacing its old custom view
            // before initTabView draws it, so tab 0 is again shown as selected.
            tabAt.setCustomView(LayoutInflater.from(getContext()).inflate(R.layout.view_main_big_tab, null));
            View convertView = tabAt.getCustomView();
            if (convertView == null)
                continue;
            initTabView(i, exportBean, convertView);
        }

        if (mTabSelectedListener != null) {
            removeOnTabSelectedListener(mTabSelectedListener);
        }
        mTabSelectedListener = new OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(Tab tab) {
                // Only ExportBean-tagged tabs move the pager and the icons. All tabs are reset
                // before the chosen one is highlighted, which removes the previous highlight.
                if (tab.getTag() instanceof ExportBean) {
                    ExportBean exportBean = ((ExportBean) tab.getTag());
                    String tabName = exportBean.getTitle();

                    int position = tab.getPosition();

                    if (mViewPager != null)
                        mViewPager.setCurrentPage(position);
                    resetAllTabIcon();
                    resetSelectedTabIcon(tab);

                }
                // Tracking runs for every selection, whether the tab is tagged or not.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {
                if (tab.getTag() instanceof ExportBean) {
                    ExportBean exportBean = (ExportBean) tab.getTag();

                }
            }
        };
        addOnTabSelectedListener(mTabSelectedListener);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePushEvent(com.ralrotix.base.base.PushEvent pushEvent) {
        if (pushEvent == null) {
            return;
        }
        pushEvent.getType();
    }

    /**
     * Per-tab bubble record. This class reads popWindow, state, markTime and keyOffset from it.
     */
    private static class PopInfo {
        public BubblePopWindow popWindow;
        public View anchorView;

        public long markTime;
        public int keyOffset;
        public int state;
        public int position;
        public int priority;
        public boolean shown;
    }

    /**
     * Colors by index, not by selection: tab 0 gets the selected color and every other bound tab
     * the normal color, whichever tab is actually selected.
     */
    public void updateTabTextColors() {
        if (mMainTabData != null && mMainTabData.size() > 0) {
            for (int i = 0; i < mMainTabData.size(); i++) {
                TabLayout.Tab tab = this.getTabAt(i);
                if (tab == null) continue;
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.tab_name);
                    if (i == 0) {
                        textView.setTextColor(mTabColorSelected);
                    }
                    if (i != 0) {
                        textView.setTextColor(mTabColorNormal);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and unregistered on detach. EventBus throws when the same
        // object is registered twice, so the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mNormalTabIcon = null;
        mNormalTabIcon = null;
        mFragmentAdapter = null;
        // Because the data is cleared here, getCurrentTabPosition must not be called after detach.
        mMainTabData = null;
        EventBus.getDefault().unregister(this);


        if (mPopInfos != null && mPopInfos.size() > 0 && mMainTabData != null) {
            for (int i = 0; i < mMainTabData.size(); i++) {
                PopInfo popInfo = mPopInfos.get(i);
                if (popInfo != null && !popInfo.popWindow.isShowing()) {
                    popInfo.popWindow.cancelDismiss();
                }
            }
        }

    }

    private void showPop(View anchorView, View popContainerView) {
    }
}
