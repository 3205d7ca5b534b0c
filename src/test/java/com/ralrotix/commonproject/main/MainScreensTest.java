/*
 * Drives the app's entry and main screens against the local backend. It covers the splash's
 * routing by stored user and consent, the main tab screen built from served exports with its error
 * and reload path, and tab selection by name through a new intent. It also covers the tab list and
 * tab position helpers fed from the backend's exportation.json, the bottom-tab test activity, and
 * the main screen's muting and double-back exit. State goes in through account preferences, the
 * server's offline switch and LiveDataBus "logout_success" posts. Results are read back from
 * views, the next started activity and the server's request log.
 */
package com.ralrotix.commonproject.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrevio.clean.pay.PayActivity;
import com.ralrotix.base.bus.LiveDataBus;
import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.utils.PreferencesManager;
import com.ralrotix.base.widge.ScrollableViewPager;
import com.ralrotix.base.widge.tablayout.TabLayout;
import com.ralrotix.commonproject.AppTestCase;
import com.ralrotix.commonproject.R;
import com.ralrotix.commonproject.bean.ExportBean;
import com.ralrotix.commonproject.main.adapter.MainSectionsPagerAdapter;
import com.ralrotix.commonproject.main.test.MainBottomActivity;
import com.ralrotix.commonproject.main.viewholder.MainViewHolder;
import com.ralrotix.commonproject.main.widget.MainTabView;
import com.ralrotix.web.EmptyFragment;
import com.ralrotix.web.ThirdWebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreensTest extends AppTestCase {

    /**
     * Permissions are granted and the user JSON and agree flag stored in the account preferences
     * before the splash is built, so the splash sees them when it starts.
     */
    private void splashWithUser(String user, boolean agreed) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PreferencesManager prefs = PreferencesManager.getAccountPrivatePreference(RuntimeEnvironment.getApplication());
        prefs.putString("user", user);
        prefs.putBoolean("agree", agreed);
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @Test
    public void splashSendsAnAgreedUnpaidUserToPay() {
        // An agreed user with paid 0 must be routed to PayActivity.
        splashWithUser("{\"userId\":\"u9\",\"paid\":0}", true);
        assertEquals(PayActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void splashSendsAPaidUserToTheCleanMain() {
        // A user with paid 1 reaches the clean MainActivity even though agree is false.
        splashWithUser("{\"userId\":\"u9\",\"paid\":1}", false);
        assertEquals(com.ralrevio.clean.main.MainActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void mainTabsComeFromTheServedExportsWithErrorViewAndReload() {
        // Set offline before the screen is built, so the first tab fetch fails, the error view
        // appears and the tab container stays hidden.
        server().setOffline(true);
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = screen.findViewById(R.id.ll_error_tip);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_container).getVisibility());

        server().setOffline(false);
        // Back online, the refresh icon reloads; the pager is awaited until it has three pages,
        // and the request log must include the tab fetch.
        screen.findViewById(R.id.iv_refresh).performClick();
        ScrollableViewPager pager = screen.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_container).getVisibility());
        MainTabView tabs = screen.findViewById(R.id.main_tab);
        assertEquals(3, tabs.getTabCount());
        assertTrue(server().requests().contains("GET /novel-app/exportation/tab"));
        View first = tabs.getTabAt(0).getCustomView();
        View second = tabs.getTabAt(1).getCustomView();
        // The first tab is selected, so it shows its after-icon with the normal icon hidden; the
        // second tab shows the reverse.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tab_icon_after).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.tab_icon).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tab_icon_after).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tab_icon).getVisibility());

        // Disabled tabs take the touch themselves; enabled ones pass it on.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0);
        // The same down event is dispatched twice, and setClickables is the only change between
        // the two dispatches.
        tabs.setClickables(false);
        assertTrue(second.dispatchTouchEvent(down));
        tabs.setClickables(true);
        assertFalse(second.dispatchTouchEvent(down));

        // A logout reload starts again at the first page, and one that fails closes its dialog.
        pager.setCurrentItem(2);
        // Adapter identity signals that the reload finished, because a reload installs a new
        // adapter instance.
        Object before = pager.getAdapter();
        LiveDataBus.get().with("logout_success").postValue(true);
        waitFor(() -> pager.getAdapter() != before);
        // The current fragment must be the very instance the new adapter holds at position 0.
        assertSame(((MainSectionsPagerAdapter) pager.getAdapter()).getItem(0), ((MainActivity) screen).getCurrentFragment());
        server().setOffline(true);
        LiveDataBus.get().with("logout_success").postValue(true);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The server is static and shared, so offline is switched back before the assertion, which
        // keeps a failure here from leaving it offline for later tests.
        server().setOffline(false);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTabAskedForByNameReachesTheRunningScreenAndTitlesSurviveALogoutReload() throws Exception {
        // The controller is kept so newIntent can deliver the intent to this same instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = controller.get();
        MainTabView tabs = screen.findViewById(R.id.main_tab);
        // Titles are joined without separators; the three served titles must appear in order.
        waitFor(() -> "首页福利我的".equals(tabTitles(tabs)));

        // launchHomeTab starts an intent; the test reads it from the shadow application, checks
        // that the target is declared singleTask, and delivers it with newIntent as the system
        // does for a running singleTask activity.
        ARouterUtils.launchHomeTab("PROFILE");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                screen.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
        controller.newIntent(intent);
        // PROFILE must select the tab at index 2.
        waitFor(() -> tabs.getSelectedTabPosition() == 2);

        ScrollableViewPager pager = screen.findViewById(R.id.view_pager);
        Object before = pager.getAdapter();
        LiveDataBus.get().with("logout_success").postValue(true);
        waitFor(() -> pager.getAdapter() != before);
        // The titles must be unchanged after the adapter is rebuilt.
        assertEquals("首页福利我的", tabTitles(tabs));
    }

    /**
     * A tab without a custom view adds an empty string, so a missing view shows up as a shorter
     * join instead of an exception.
     */
    private static String tabTitles(MainTabView tabs) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View view = tabs.getTabAt(i).getCustomView();
            titles.append(view == null ? "" : ((TextView) view.findViewById(R.id.tab_name)).getText());
        }
        return titles.toString();
    }

    @Test
    public void shrinkingTheTabListKeepsTheFirstTabs() {
        List<ExportBean> exports = servedExports();
        // Duplicating the first export makes four tabs from the three served ones.
        exports.add(exports.get(0));
        MainTabView tabs = new MainTabView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        tabs.changeTabList(exports);
        assertEquals(4, tabs.getTabCount());
        TabLayout.Tab first = tabs.getTabAt(0);
        TabLayout.Tab second = tabs.getTabAt(1);
        // Shrinking to the first two must remove only the extra tabs and keep the same Tab objects
        // rather than rebuild them.
        tabs.changeTabList(exports.subList(0, 2));
        assertEquals(2, tabs.getTabCount());
        assertSame(first, tabs.getTabAt(0));
        assertSame(second, tabs.getTabAt(1));
    }

    @Test
    public void tabPositionIsFoundByCodeForWebTabsAndByTabOtherwise() {
        List<ExportBean> exports = servedExports();
        MainViewHolder holder = new MainViewHolder(RuntimeEnvironment.getApplication(), null);
        // Web tabs are matched by code, so "welfare" is at 1; PROFILE is matched by tab name alone
        // with a null code, at 2; an unknown code or a null list gives -1.
        assertEquals(1, holder.findTabPosition(exports, "web", "welfare"));
        assertEquals(2, holder.findTabPosition(exports, "PROFILE", null));
        assertEquals(-1, holder.findTabPosition(exports, "web", "missing"));
        assertEquals(-1, holder.findTabPosition(null, "web", "home"));
        // The first entry's action is empty, so matching must skip entries with missing fields
        // without throwing and still find the later ones.
        List<ExportBean> partial = new Gson().fromJson("[{\"action\":{}},{\"action\":{\"tab\":\"web\",\"code\":\"home\"}},"
                + "{\"action\":{\"tab\":\"PROFILE\"}}]", new TypeToken<List<ExportBean>>() { }.getType());
        assertEquals(2, holder.findTabPosition(partial, "PROFILE", null));
        assertEquals(1, holder.findTabPosition(partial, "web", "home"));
    }

    private static List<ExportBean> servedExports() {
        // The exports are the "tab" array of the same resource the backend serves, read with
        // fastjson and mapped to beans with Gson.
        return new Gson().fromJson(JSON.parseObject(read()).getString("tab"),
                new TypeToken<List<ExportBean>>() { }.getType());
    }

    private static String read() {
        // The relative name is resolved against BackendServer's package on the classpath.
        try (java.io.InputStream in = com.ralrotix.stub.server.BackendServer.class.getResourceAsStream("exportation.json")) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void bottomTabsSwitchPagesAndIcons() {
        MainBottomActivity screen = Robolectric.buildActivity(MainBottomActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.bottom_tab_layout);
        assertEquals(3, tabs.getTabCount());
        // Selecting index 2 and then idling lets the selection handling swap the icon and the
        // fragment before the checks.
        tabs.getTabAt(2).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ImageView icon = tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_content_image);
        // The icon must be created from the third entry of MainTabHelper.selectedIcons, and the
        // first fragment in the manager must then be a ThirdWebFragment.
        assertEquals(MainTabHelperIcons.SELECTED_3, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof ThirdWebFragment);
    }

    /** The selected icon of the third bottom tab. */
    private static final class MainTabHelperIcons {
        /**
         * Read from the helper's array when the test runs, so the assertion follows whatever id
         * sits at index 2.
         */
        static final int SELECTED_3 = com.ralrotix.commonproject.main.test.MainTabHelper.selectedIcons[2];
    }

    @Test
    public void mainScreenMutesWithTheScreenAndExitsOnADoubleBack() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // Screen-off and screen-on broadcasts must mute and then unmute the music stream; waitFor
        // lets the receiver run on the looper.
        screen.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor(() -> audio.isStreamMute(AudioManager.STREAM_MUSIC));
        screen.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitFor(() -> !audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // The first back press only shows the exit toast and keeps the activity; the second, right
        // after it, must finish it.
        screen.onBackPressed();
        waitFor(() -> ShadowToast.showedToast("连续点击，退出手机保养大师！"));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        waitFor(screen::isFinishing);
    }
}
