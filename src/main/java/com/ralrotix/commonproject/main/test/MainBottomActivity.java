/*
 * Hosts a bottom tab bar that switches among the fragments MainTabHelper creates, all kept in one
 * container. onCreate builds the fragments array first and then calls initTabs, which registers
 * the selection listener and adds one custom tab view per fragment, tagged with its title. The
 * array must exist before initTabs because the tab count comes from it. Selecting a tab goes
 * through selectTab to switchFragment and restyles every tab's icon and label. A new intent can
 * select a tab by title, and a second back press within two seconds exits.
 */
package com.ralrotix.commonproject.main.test;

import app.log.util.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;


import com.bumptech.glide.Glide;
import com.ralrotix.base.base.BaseActivity;
import com.ralrotix.base.base.BaseFragment;
import com.ralrotix.base.helper.ReleaseHelper;
import com.ralrotix.base.utils.ThreadUtils;
import com.ralrotix.base.utils.ToastUtils;
import com.ralrotix.base.utils.ViewUtil;
import com.ralrotix.base.widge.tablayout.TabLayout;
import com.ralrotix.commonproject.R;

public class MainBottomActivity extends BaseActivity {

    private Fragment[] fragments;
    /**
     * Static, so once set it stays true for later instances of this activity in the same process.
     */
    public static boolean isFirstOpen = false;
    private TabLayout tabLayout;
    private Fragment currentFragment;
    /**
     * Icon size in pixels for unselected tabs and for selected tabs other than the first. onCreate
     * sets it to 26dp before initTabs, whose listener reads it.
     */
    public int defaultWidth;

    private void initTabs() {
        tabLayout = findViewById(R.id.bottom_tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The fragment is switched first, and then every tab is restyled.
                selectTab(tab.getPosition());


                // Each selection restyles all tabs, because onTabUnselected does nothing. This
                // relies on every tab having the custom view set in initTabs, with both the
                // tab_content_image and tab_content_text children.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View tabView = tabLayout.getTabAt(i).getCustomView();
                    ImageView iv_tab_icon = tabView.findViewById(R.id.tab_content_image);
                    TextView tv_tab_content = tabView.findViewById(R.id.tab_content_text);
                    if (i == tab.getPosition()) {
                        // The first tab, when selected, hides its label and grows its icon to
                        // 40dp. Other selected tabs keep the label and the default size but switch
                        // to the selected colour.
                        if (i == 0) {
                            tv_tab_content.setVisibility(View.GONE);
                            iv_tab_icon.getLayoutParams().width = ViewUtil.dp2px(40);
                            iv_tab_icon.getLayoutParams().height = ViewUtil.dp2px(40);
                            iv_tab_icon.setImageResource(MainTabHelper.selectedIcons[i]);

                        } else {
                            iv_tab_icon.getLayoutParams().width =   defaultWidth;
                            iv_tab_icon.getLayoutParams().height = defaultWidth;
                            tv_tab_content.setVisibility(View.VISIBLE);
                            iv_tab_icon.setImageResource(MainTabHelper.selectedIcons[i]);
                            tv_tab_content.setTextColor(getResources().getColor(R.color.home_tab_selected));
                        }
                    } else {
                        tv_tab_content.setVisibility(View.VISIBLE);
                        iv_tab_icon.getLayoutParams().width = defaultWidth;
                        iv_tab_icon.getLayoutParams().height = defaultWidth;
                        iv_tab_icon.setImageResource(MainTabHelper.unselectedIcons[i]);
                        tv_tab_content.setTextColor(getResources().getColor(R.color.home_tab_no_selected));
                    }

                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The tab count follows fragments.length, and index i also reads MainTabHelper's icon and
        // title arrays, so those arrays need at least as many entries as there are fragments.
        for (int i = 0; i < fragments.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(MainTabHelper.createTabView(this, i)).setTag(MainTabHelper.tabTitles[i]));


        }

    }

    /**
     * Time in milliseconds of the last press that showed the toast. Starting at 0 puts the first
     * press outside the window.
     */
    long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 is 1500
        // ms later, within 2000, so exitApp runs; a press at 12500 would show the toast again
        // instead.
        if (nowTime - lastBackPressTime > 2000) {
            ToastUtils.showSysToast("连续点击，退出登录！");
            lastBackPressTime = nowTime;
        } else {//双击
            exitApp();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bottom);
        if (!isFirstOpen) {
            isFirstOpen = true;
        }
        defaultWidth =ViewUtil.dp2px(26);

        fragments = MainTabHelper.createFragments("TabLayout Tab");
        initTabs();

    }

    @Override
    protected void onDestroy() {
        // The cache clear and release run before super.onDestroy, while the application context
        // and activity are still in place.
        Glide.get(getApplicationContext()).clearMemory();
        ReleaseHelper.release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("跳转到tab");
        handleIntent(intent);
    }

    /**
     * Only onNewIntent calls this, so it acts on intents delivered to a running instance. The
     * tabName extra is compared with each tab's tag, which initTabs set from
     * MainTabHelper.tabTitles; for example, a value equal to tabTitles[2] selects the third tab. A
     * missing or empty extra, or a tab bar not yet built, returns without change.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            final String tabName = intent.getStringExtra("tabName");
            if (tabName == null || TextUtils.isEmpty(tabName)) {
                return;
            }
            if (tabLayout == null) return;

            // Selecting a tab changes views, so the loop is handed to the UI thread.
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {

                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        // Each matching tab is selected in turn, so if titles repeat, the last
                        // match stays selected.
                        if (tabName.equals(tabLayout.getTabAt(i).getTag())) {
                            tabLayout.getTabAt(i).select(); //跳转到指定tab
                        }

                    }

                }
            });

        }
    }

    private void selectTab(int position) {

        Fragment fragment = fragments[position];
        // A null slot is skipped, leaving the current fragment on screen.
        if (fragment != null) {
            switchFragment(fragment);
        }
    }

    private void switchFragment(Fragment fragment) {
        // Selecting the fragment already shown does nothing.
        if (fragment != currentFragment) {
            if (!fragment.isAdded()) {
                // The first switch only adds the fragment, since nothing is on screen to hide.
                // Later switches hide the current fragment in the same transaction that adds the
                // new one.
                if (currentFragment == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.home_container, fragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.home_container, fragment).commit();
                }
            } else {
                // hide and show change only visibility, not lifecycle state, so onResume and
                // BaseFragment.onShow are called directly. The cast requires every tab fragment to
                // extend BaseFragment, or it throws ClassCastException.
                getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
                fragment.onResume();
                ((BaseFragment) fragment).onShow();
            }
            // Set on both the add path and the show path, so the next switch hides this fragment.
            currentFragment = fragment;
        }
    }

}
