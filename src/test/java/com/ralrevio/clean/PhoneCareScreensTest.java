/*
 * Robolectric tests of the app's screens: the agreement gate, the pay screen with prices served by
 * the test server, the two-tab main screen, and HomeHolder's count of today's runs per item.
 * Screens are built with Robolectric and driven by clicks, and navigation is checked through the
 * next started activity. Loads are awaited by polling a view until its placeholder changes or rows
 * appear. State the screens read, such as agree, user and active_time, is written to or read from
 * the account preference file.
 */
package com.ralrevio.clean;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.alibaba.fastjson.JSON;
import com.ralrevio.clean.agree.AgreementActivity;
import com.ralrevio.clean.bean.ItemSpeed;
import com.ralrevio.clean.bean.Speed;
import com.ralrevio.clean.home.HomeHolder;
import com.ralrevio.clean.main.MainActivity;
import com.ralrevio.clean.pay.PayActivity;
import com.ralrotix.base.utils.PreferencesManager;
import com.ralrotix.commonproject.AppTestCase;
import com.ralrotix.web.CommonWebViewActivity;

import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneCareScreensTest extends AppTestCase {
    /**
     * Shadow of the test application, used to confirm that no activity was started.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void agreementNeedsTheTickThenOpensPay() {
        Activity screen = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals("手机保养大师", ((TextView) screen.findViewById(R.id.tv_welcome)).getText().toString());

        // Enter without the tick only toasts a please-tick message and starts nothing.
        screen.findViewById(R.id.rt_enter).performClick();
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());

        // The user-agreement link opens the common web view whether or not the box is ticked.
        screen.findViewById(R.id.tv_user_url).performClick();
        assertEquals(CommonWebViewActivity.class.getName(), AppTestCase.nextStartedActivity());

        // After ticking, enter stores agree as true, starts PayActivity and finishes the agreement
        // screen.
        screen.findViewById(R.id.iv_check).performClick();
        screen.findViewById(R.id.rt_enter).performClick();
        assertTrue(PreferencesManager.getAccountPrivatePreference(screen).getBoolean("agree", false));
        assertEquals(PayActivity.class.getName(), AppTestCase.nextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payScreenShowsServedPricesAndPayOpensMain() {
        // An activated user ties the price request and the later open actions to a server-side id.
        String userId = JSON.parseObject(AppTestCase.activateUser(RuntimeEnvironment.getApplication())).getString("userId");
        Activity screen = Robolectric.buildActivity(PayActivity.class).setup().get();
        TextView finalPrice = screen.findViewById(R.id.tv_final_price);
        // The final price shows -- until the served price arrives, so the wait ends on the first
        // other value.
        AppTestCase.waitFor(() -> !"--".contentEquals(finalPrice.getText()));
        assertEquals("19.9", finalPrice.getText().toString());
        // The served 19.9 and 99 are formatted into three views, the original price with one
        // decimal as 99.0.
        assertEquals("限时优惠¥19.9", ((TextView) screen.findViewById(R.id.tv_banner_price)).getText().toString());
        assertEquals("原价￥99.0", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());

        NestedScrollView scroll = screen.findViewById(R.id.scroll_view);
        // The content is made 5000 px tall and laid out after idling, so the scrolls have room to
        // reach the bottom.
        scroll.getChildAt(0).setMinimumHeight(5_000);
        scroll.getChildAt(0).requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Two scrolls past the end must record look_finish once, not twice.
        scroll.scrollTo(0, 10_000);
        scroll.scrollTo(0, 20_000);
        assertEquals(1, MobclickAgent.recordedEvents().stream().filter(e -> "look_finish".equals(e.get("eventId"))).count());

        screen.findViewById(R.id.tv_pay).performClick();
        assertEquals(MainActivity.class.getName(), AppTestCase.nextStartedActivity());
        // The open actions reach the server asynchronously; it must hold VIEW_OPEN then CLICK_OPEN
        // for this user and nothing else.
        AppTestCase.waitFor(() -> server().actions(userId).size() >= 2);
        assertEquals(List.of("VIEW_OPEN", "CLICK_OPEN"), server().actions(userId));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payScreenOpensForAStoredUserWithoutAnAdvertiser() {
        // A user only written into preferences, not created through activateUser, is served 29.9
        // as the final price instead of 19.9.
        PreferencesManager.getAccountPrivatePreference(RuntimeEnvironment.getApplication()).putString("user", "{\"userId\":\"u1\"}");
        Activity screen = Robolectric.buildActivity(PayActivity.class).setup().get();
        TextView finalPrice = screen.findViewById(R.id.tv_final_price);
        AppTestCase.waitFor(() -> !"--".contentEquals(finalPrice.getText()));
        assertEquals("29.9", finalPrice.getText().toString());
    }

    @Test
    public void mainScreenTabsFollowThePageAndHomeShowsTodaysRuns() {
        // 61 s since activation gives 61 / 600 + 1 = 1 run today and 61 * 100 / 600 = 10 percent
        // progress, the rule the last test traces.
        PreferencesManager.getAccountPrivatePreference(RuntimeEnvironment.getApplication())
                .putLong("active_time", System.currentTimeMillis() - 61_000);
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("我的", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_title)).getText().toString());

        LinearLayout rows = screen.findViewById(R.id.ll_speed);
        // One row is added per ItemSpeed value; the wait also needs the first row's count text,
        // which is filled after the rows exist.
        waitFor(() -> rows.getChildCount() == ItemSpeed.values().length
                && ((TextView) rows.getChildAt(0).findViewById(R.id.tv_count)).getText().length() > 0);
        assertEquals("今日已完成1次", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals(10, ((ProgressBar) rows.getChildAt(0).findViewById(R.id.pb_progress)).getProgress());

        ((ViewPager2) screen.findViewById(R.id.vp_contain)).setCurrentItem(1, false);
        // Moving the pager to page 1 must move the tab selection and swap both icons to their
        // selected and unselected drawables.
        waitFor(() -> tabs.getSelectedTabPosition() == 1);
        ImageView meIcon = tabs.getTabAt(1).getCustomView().findViewById(R.id.iv_icon);
        ImageView homeIcon = tabs.getTabAt(0).getCustomView().findViewById(R.id.iv_icon);
        // Drawables are compared by the resource id they were created from.
        assertEquals(R.mipmap.ic_me_select, shadowOf(meIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_home_unselect, shadowOf(homeIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void itemRunsCountFromTodaysActivationOrFromMidnight() {
        // Only getItemSpeed and getSpeedData are used, so no view is passed.
        HomeHolder holder = new HomeHolder(RuntimeEnvironment.getApplication(), null);
        PreferencesManager prefs = PreferencesManager.getAccountPrivatePreference(RuntimeEnvironment.getApplication());
        // 3_700_000 ms is 3700 s. If activation fell today, runs count every 600 s from it: 3700 /
        // 600 + 1 = 7 runs, and 3700 % 600 = 100 s into the next gives 100 * 100 / 600 = 16
        // percent.
        prefs.putLong("active_time", System.currentTimeMillis() - 3_700_000L);
        holder.getItemSpeed(RuntimeEnvironment.getApplication());
        // The speed data is read only after the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // Just after midnight the activation can fall on the previous day, so the exact check runs
        // only when it was today.
        boolean activatedToday = System.currentTimeMillis() - 3_700_000L >= midnight.getTimeInMillis();
        Speed junk = holder.getSpeedData().getValue().get(ItemSpeed.JUNK);
        if (activatedToday) {
            assertEquals(3700 / 600 + 1, junk.getTodayCount());
            assertEquals(3700 % 600 * 100 / 600, junk.getProgress());
        }

        // Activation three days ago counts from midnight instead, one run per hour: sinceMidnight
        // / 3600 + 1, with one either way allowed for an hour boundary crossed between the
        // holder's clock reading and the test's.
        prefs.putLong("active_time", System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
        holder.getItemSpeed(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        int sinceMidnight = (int) ((System.currentTimeMillis() - midnight.getTimeInMillis()) / 1000);
        Speed battery = holder.getSpeedData().getValue().get(ItemSpeed.BATTERY);
        assertTrue(Math.abs(sinceMidnight / 3600 + 1 - battery.getTodayCount()) <= 1);
    }
}
