/*
 * Hosts the app's main tabbed screen. A shared ViewModel loads the tab data. The observer built in
 * initObservers shows the no-data view when any part is missing or empty; otherwise it swaps in a
 * fresh pager adapter and rebuilds the tab bar from the export list. A value on the
 * "logout_success" bus channel starts a guarded reload with a loading dialog, tracked by the
 * ViewModel's pendingRefresh flag. Screen on and off broadcasts come back as EventBus messages for
 * SoundManager, and intents naming a tab select that tab once exports are known.
 */
package com.ralrotix.commonproject.main;

import app.log.util.Logger;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.ralrotix.base.base.BaseActivity;
import com.ralrotix.base.base.BaseFragment;
import com.ralrotix.base.bean.AppConfigInfo;
import com.ralrotix.base.bus.LiveDataBus;
import com.ralrotix.base.event.MessageEvent;
import com.ralrotix.base.event.SoundManager;
import com.ralrotix.base.helper.CleanupHelper;
import com.ralrotix.base.utils.PreferencesManager;
import com.ralrotix.base.utils.StatusBarUtil;
import com.ralrotix.base.utils.ThreadUtils;
import com.ralrotix.base.utils.ToastUtils;
import com.ralrotix.base.widge.NoDataView;
import com.ralrotix.base.widge.loading.LoadingDialog;
import com.ralrotix.commonproject.DialogManager;
import com.ralrotix.commonproject.R;
import com.ralrotix.commonproject.ViewModelFactory;
import com.ralrotix.commonproject.bean.ExportBean;
import com.ralrotix.commonproject.databinding.ActivityMainBinding;
import com.ralrotix.commonproject.main.adapter.MainSectionsPagerAdapter;
import com.ralrotix.commonproject.main.bean.MainTabData;
import com.ralrotix.commonproject.main.viewholder.MainViewHolder;
import com.ralrotix.commonproject.main.widget.MainTabView;
import com.ralrotix.commonproject.router.SchemeJumper;
import com.ralrotix.web.ThirdWebFragment;
import com.ralrotix.web.WebFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter route for this screen; navigating by this path string opens this activity.
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity {
    private MainViewHolder viewHolder;
    private ActivityMainBinding binding;
    /**
     * Index of the selected page. onPageSelected sets it, each new adapter resets it to 0, and
     * getCurrentFragment reads it.
     */
    private int currentPosition;
    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 means the first
     * press always exceeds the 2000 ms gap and shows the toast.
     */
    private long lastBackPressTime = 0;
    ScreenStatusReceiver screenStatusReceiver;

    private PreferencesManager preferences;
    private boolean isFirstLaunch;
    private LoadingDialog loadingDialog;
    private Observer<MainTabData> dataObserver;
    private SchemeJumper routerHelper;
    private List<ExportBean> exportBeans;
    /**
     * Static, so it is shared by every instance of this activity; it is true from onCreate until
     * onDestroy.
     */
    public static boolean isFirstOpen = false;
    private MainSectionsPagerAdapter pagerAdapter;
    private Fragment currentFragment;
    private ArrayList<Fragment> fragments;
    /**
     * Latest intent from onNewIntent. It is replayed after each successful data load, so a tab
     * request that arrives before exports load still takes effect.
     */
    private Intent pendingIntent;

    @NonNull
    public static MainViewHolder obtainViewModel(FragmentActivity activity) {
        // The ViewModel is scoped to the given activity and built by the application-wide
        // ViewModelFactory, so callers passing the same activity share one instance.
        return ViewModelProviders.of(activity, ViewModelFactory.getInstance(activity.getApplication())).get(MainViewHolder.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception from super.onCreate is printed and swallowed, so the layout and observers
        // are still set up.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isFirstOpen = true;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        StatusBarUtil.setTranslate(this, false);
        viewHolder = obtainViewModel(this);
        binding.setViewHolder(viewHolder);
        //注册屏幕状态监听类
        registerScreenReceiver();
        EventBus.getDefault().register(this);
        // initObservers must run before initPreferences, because initPreferences subscribes
        // dataObserver to the ViewModel; in the reverse order that observer would still be null.
        initObservers();
        initPreferences();
        initListeners();
        // The first load is posted 40 ms later on the decor view, so it starts only after onCreate
        // has returned.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 40);
    }

    private void showLoadingDialog() {
        //防止重复
        if (viewHolder.pendingRefresh) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        viewHolder.pendingRefresh = true;
        // This uses the same loading path as loadData, with a dialog added on top.
        binding.noDataView.showLoading(true);
        viewHolder.loadExportData();
    }

    /**
     * 处理返回退出
     */
    private void handleBackExit() {
        // Two-press exit. Example: a press at t=10000 shows the toast; a press at 11500 (a 1500 ms
        // gap) finishes the activity; a press at 12500 instead (a 2500 ms gap) shows the toast
        // again and restarts the window.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    // The toast text is built around the app's desk_name string resource.
                    String backText = "\u8fde\u7eed\u70b9\u51fb\uff0c\u9000\u51fa" + getResources().getString(R.string.desk_name) + "\uff01";
                    ToastUtils.showSysToast(backText);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    MainActivity.this.finish();
                }
                ThreadUtils.removeFromUIThread(this::run);
            }
        });
    }

    private Fragment getFragmentAt(int index) {
        // Returns null until a load has filled the list; otherwise it indexes the same list the
        // adapter was built from.
        Fragment fragment = null;
        if (fragments != null && fragments.size() > 0) {
            fragment = fragments.get(index);
        }
        return fragment;
    }

    /**
     * 获取当前选中的Fragment
     */
    public Fragment getCurrentFragment() {
        return getFragmentAt(currentPosition);
    }


    private void updateCurrentFragment() {
        if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
            // Points at page 0 of the new adapter, matching the reset of currentPosition to 0.
            currentFragment = pagerAdapter.getFragments().get(0);
        }
    }

    private void initObservers() {
        dataObserver = new Observer<MainTabData>() {
            @Override
            public void onChanged(@Nullable MainTabData mainTabData) {
                try {
                    // A null MainTabData, or a null or empty fragments or exports list, counts as
                    // a failed load, and the error view replaces the pager container.
                    if (mainTabData == null
                            || mainTabData.getFragments() == null
                            || mainTabData.getExports() == null
                            || mainTabData.getFragments().size() == 0
                            || mainTabData.getExports().size() == 0) {
                        binding.noDataView.setVisibility(View.VISIBLE);
                        binding.noDataView.setStyle(NoDataView.STYLE_LOAD_FAILED);
                        binding.noDataView.showError(true);
                        binding.rlContainer.setVisibility(View.GONE);
                        // A failed reload after a logout closes its loading dialog too.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        return;
                    }
                    binding.rlContainer.setVisibility(View.VISIBLE);
                    binding.noDataView.setVisibility(View.GONE);

                    // The old adapter's fragments and the pager's child views are cleared before
                    // the new adapter is attached, so pages from the previous load do not linger.
                    resetPagerAdapter();
                    pagerAdapter = new MainSectionsPagerAdapter(getSupportFragmentManager());
                    fragments = mainTabData.getFragments();
                    pagerAdapter.setFragments(fragments);
                    if (fragments != null) {
                        // The offscreen limit equals the page count, so every tab's page is kept
                        // once created; with 4 tabs, all 4 stay alive.
                        binding.viewPager.setOffscreenPageLimit(fragments.size());
                    }
                    // The tab bar and the pager share this one adapter instance.
                    binding.mainTab.setFragmentAdapter(pagerAdapter);
                    binding.viewPager.setAdapter(pagerAdapter);
                    binding.viewPager.setCurrentItem(0, false);
                    // A new adapter starts at page 0 without a page-selected call.
                    currentPosition = 0;
                    pagerAdapter.notifyDataSetChanged();

                    exportBeans = mainTabData.getExports();
                    // A refresh started by logout also closes the dialog and clears the flag; the
                    // tab layout is rebuilt from exports on every load.
                    if (viewHolder.pendingRefresh) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        viewHolder.pendingRefresh = false;
                    }
                    // The tab bar is rebuilt only after exportBeans is assigned. handleIntent runs
                    // after it because it resolves tab positions from exportBeans.
                    binding.mainTab.updateTabLayoutFromNet(exportBeans);
                    updateCurrentFragment();
                    // pendingIntent is never cleared, so each later reload selects the tab it
                    // named again; it is null until onNewIntent runs.
                    handleIntent(pendingIntent);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    // An exception while rebuilding is printed and dropped, and the views keep
                    // whatever state they had reached.
                    e.printStackTrace();
                }
            }
        };
        // Each value posted on this channel starts a reload through showLoadingDialog.
        LiveDataBus.get().with("logout_success").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                showLoadingDialog();
            }
        });
    }

    private void initListeners() {
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition is updated before the page is notified, so getCurrentFragment
                // already returns the new page inside onSelected.
                currentPosition = position;
                Fragment fragment = getFragmentAt(position);
                // Only BaseFragment pages are notified. Other pages are skipped, as is a null page
                // before data loads.
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onSelected();
                    Logger.info("SDHSELECT", "onPageSelected onSelected");
                }

            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        binding.mainTab.setViewPager(binding.viewPager);
        binding.mainTab.setupWithViewPager(binding.viewPager);
        binding.mainTab.setOnSkipPageListener(new MainTabView.OnSkipPageListener() {
            @Override
            public void onSkipWithUrl(String url) {
                // The SchemeJumper is created on the first URL tab tap and reused afterwards.
                if (routerHelper == null) {
                    routerHelper = new SchemeJumper(MainActivity.this);
                }
                routerHelper.jump(url);
            }

            @Override
            public void onSkip() {

            }
        });

        // A reload from the error view goes straight to loadData, with no dialog and no
        // pendingRefresh guard.
        binding.noDataView.setmListener(new NoDataView.OnReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
    }

    private void initPreferences() {
        preferences = PreferencesManager.getDefaultSharedPreference(this);
        if (preferences != null) {
            // A missing key reads as true, so a fresh install counts as a first launch. False is
            // committed at once, so only the first onCreate after install sees true.
            isFirstLaunch = preferences.getBoolean("app_is_first_in", true);
            AppConfigInfo.getIntance().setFirstLaunch(isFirstLaunch);
            // 存储打开标识
            if (isFirstLaunch) {
                preferences.putBoolean("app_is_first_in", false);
                preferences.commit();
            }
        }
        // dataObserver receives every MainTabData this LiveData emits while the activity's
        // lifecycle allows it.
        viewHolder.getMainData().observe(this, dataObserver);
    }

    /**
     * Puts the no-data view in its loading state and starts a fetch. The outcome is handled only
     * by dataObserver.
     */
    private void loadData() {
        binding.noDataView.showLoading(true);
        viewHolder.loadExportData();
    }

    private void registerScreenReceiver() {
        //注册屏幕状态广播
        screenStatusReceiver = new ScreenStatusReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered here and unregistered in onDestroy. ScreenStatusReceiver turns these
        // broadcasts into EventBus messages that setSound handles.
        registerReceiver(screenStatusReceiver, filter);
    }

    private int getColorById(int colorId) {
        return getResources().getColor(colorId);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment;
        boolean result = false;
        // Back goes first to the adapter's primaryFragment when it is a ThirdWebFragment. If that
        // fragment returns true, the press is consumed and the exit logic is skipped.
        if (pagerAdapter != null
                && pagerAdapter.primaryFragment != null) {
            fragment = pagerAdapter.primaryFragment;
            if (fragment instanceof ThirdWebFragment) {
                result = ((ThirdWebFragment) fragment).handleBackPressed();
            }
        }
        if (result)
            return;
        handleBackExit();
    }

    private void resetPagerAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
            pagerAdapter.notifyDataSetChanged();
        }
        ViewGroup viewPager = binding.viewPager;
        // removeAllViewsInLayout drops the pager's child views without requesting a new layout
        // pass.
        if (viewPager != null)
            viewPager.removeAllViewsInLayout();
    }


    @Override
    protected void onDestroy() {
        try {
            // All cleanup shares one try block, so an exception in an earlier step skips the later
            // ones; super.onDestroy still runs because it sits outside the block.
            AppConfigInfo.getIntance().setHasShowGuideDone(false);
            //清理glide资源
            Glide.get(getApplicationContext()).clearMemory();
            //清理对话框
            DialogManager.getInstance().clear();
            if (screenStatusReceiver != null) {
                unregisterReceiver(screenStatusReceiver);
            }
            isFirstOpen = false;
            // The ViewModel can outlive this instance across a configuration change, so the flag
            // is reset here to keep it from blocking the next instance's showLoadingDialog.
            viewHolder.pendingRefresh = false;
            CleanupHelper.clear();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("homeTag", "onDestory");
        super.onDestroy();
    }


    /**
     * Delivered on the main thread whatever thread posted it. The codes come from
     * ScreenStatusReceiver, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSound(MessageEvent messageEvent) {
        // 101：屏幕熄灭，102：屏幕点亮
        switch (messageEvent.code) {
            case 101:
                SoundManager.getInstance().onScreenOff();

                break;
            case 102:
                SoundManager.getInstance().onScreenOn();

                break;
            default:
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on only to the selected page, and only when that page is a
        // WebFragment.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof WebFragment) {
            ((WebFragment) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored for replay after the next load and also handled now against
        // whatever exports are already loaded.
        pendingIntent = intent;
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String tabName = intent.getStringExtra("tabName");
            final String code = intent.getStringExtra("code");
            // Only a non-empty tabName leads to a lookup. A result of -1 from findTabPosition
            // means no match, and nothing is selected.
            if (tabName != null && !TextUtils.isEmpty(tabName)) {
                final int position = viewHolder.findTabPosition(exportBeans, tabName, code);
                // The tab selection is run through ThreadUtils.runInUIThread, so it executes on
                // the UI thread.
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (position != -1) {
                            TabLayout.Tab tab = binding.mainTab.getTabAt(position);
                            if (tab != null) {
                                tab.select();
                            }
                        }
                    }
                });

            }

        }
    }
}
