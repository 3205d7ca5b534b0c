/*
 * Exercises the base module's custom widgets and helpers inside a MainBottomActivity that
 * Robolectric builds fresh before each test, so every view gets a themed, attached host. Each test
 * drives one control through public calls, simulated clicks or raw touch events. Listener
 * callbacks are recorded into local lists and compared with the expected order. Timed behaviour
 * such as image menus, the countdown and the slide animation is pushed forward by running the main
 * looper, through waitFor from AppTestCase or by idling for a fixed duration, so assertions see
 * the state after pending posts have run.
 */
package com.ralrotix.base.widge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrotix.base.R;
import com.ralrotix.base.utils.AnimationUtil;
import com.ralrotix.commonproject.AppTestCase;
import com.ralrotix.commonproject.main.test.MainBottomActivity;
import com.ralrotix.web.view.CustomSmartRefreshLayout;
import com.ralrotix.web.view.SdhRecyclerView;
import com.ralrotix.web.view.X5WebView;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gets the Robolectric runner and the per-test router release from AppTestCase.
 */
public class ControlsTest extends AppTestCase {
    private Activity activity;

    @Before
    public void host() {
        // setup() takes the activity through create, start and resume, so it has a window and a
        // content frame; the refresh layout test attaches its layout to that frame.
        activity = Robolectric.buildActivity(MainBottomActivity.class).setup().get();
    }

    @Test
    public void noDataViewSwitchesLoadingErrorAndReloads() {
        // Built from code with a null attribute set rather than inflated from XML.
        NoDataView view = new NoDataView(activity, null);
        List<String> reloads = new ArrayList<>();
        view.setmListener(() -> reloads.add("reload"));
        // Showing loading and then error checks that each state hides the other panel, not just
        // that it shows its own.
        view.showLoading(true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ll_error_tip).getVisibility());
        view.showError(true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_error_tip).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ll_loading).getVisibility());
        // The refresh icon inside the error panel fires the listener; a list with exactly one
        // entry proves one click calls it once.
        view.findViewById(R.id.iv_refresh).performClick();
        assertEquals(List.of("reload"), reloads);
    }

    @Test
    public void toolbarsShowTitleAndMenu() {
        CommonWebToolbar web = new CommonWebToolbar(activity);
        web.setTitle("标题");
        // The title text must survive the re-centering, and the back button must end up GONE.
        web.centerTitleAndHideBack();
        assertEquals("标题", web.getTitle().getText().toString());
        assertEquals(View.GONE, web.getBackButton().getVisibility());
        List<String> clicks = new ArrayList<>();
        web.addMenu("text", "分享", null, "#333333", v -> clicks.add("menu"));
        // The text menu's listener must be reachable by clicking the menu container itself, not
        // one of its children.
        web.getMenuContainer().performClick();
        assertEquals(List.of("menu"), clicks);

        CommonNorToolbar nor = new CommonNorToolbar(activity);
        nor.setTitle("普通");
        assertEquals("普通", nor.getTitle().getText().toString());

        // An image menu set twice before the first image arrives shows one image.
        String image = "android.resource://" + activity.getPackageName() + "/" + R.drawable.ic_no_msg;
        // The android.resource URI points at a drawable by its numeric id, so the image loads from
        // the app's own resources; both calls go out before the looper runs, so two loads are
        // pending at once.
        web.addMenu("image", image, image, "#333333", v -> clicks.add("image"));
        web.addMenu("image", image, image, "#333333", v -> clicks.add("image"));
        nor.addMenu("image", image, "#333333", v -> clicks.add("image"));
        nor.addMenu("image", image, "#333333", v -> clicks.add("image"));
        waitFor(() -> web.getMenuContainer().getChildCount() == 1 && nor.getMenuContainer().getChildCount() == 1);
        // Runs the looper on after the count first reaches one, so a second load that lands late
        // would show up as a second child in the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, web.getMenuContainer().getChildCount());
        assertEquals(1, nor.getMenuContainer().getChildCount());
    }

    @Test
    public void filterOrderTogglesTheSelectedItemsOrder() {
        FilterOrderView filter = new FilterOrderView(activity);
        // Two titles give two child items, at index 0 and 1, in list order.
        filter.setTitleList(new String[]{"综合", "价格"});
        List<String> picks = new ArrayList<>();
        filter.setOnFilterItemListener((v, bean) -> picks.add(bean.title + bean.status));
        // Trace: the first click on the second item reports status 0, a second click on the same
        // item toggles it to 1, and a click on the first item reports that item at 0, so status
        // flips only when the already selected item is clicked again.
        filter.getChildAt(1).performClick();
        filter.getChildAt(1).performClick();
        filter.getChildAt(0).performClick();
        assertEquals(List.of("价格0", "价格1", "综合0"), picks);

        // A new title list replaces the old items.
        filter.setTitleList(new String[]{"销量", "新品"});
        // The new item at index 1 starts at status 0, so no state carries over from the old item
        // at the same index.
        filter.getChildAt(1).performClick();
        assertEquals("新品0", picks.get(picks.size() - 1));
    }

    @Test
    public void verifyCodeCountsDownAndResets() {
        NewVerifyCodeTv code = new NewVerifyCodeTv(activity);
        // waitFor moves the looper on until the text reads "60s"; while counting, isTimeOut must
        // still be false.
        code.startCountdown();
        waitFor(() -> "60s".contentEquals(code.getText()));
        assertFalse(code.isTimeOut());
        // Resetting in the middle of the countdown must replace the count with the given text at
        // once.
        code.resetWithText("重新获取");
        assertEquals("重新获取", code.getText().toString());
        code.release();
        // pxToSp must undo multiplying by scaledDensity: for example, at a scaledDensity of 2 the
        // argument is 60 px and 30 must come back, within 0.01.
        assertEquals(30f, FitTextView.pxToSp(activity, 30f * activity.getResources().getDisplayMetrics().scaledDensity), 0.01f);
    }

    @Test
    public void recyclerLeavesSidewaysMovesToItsChildren() {
        SdhRecyclerView list = new SdhRecyclerView(activity);
        // Both events share one timestamp; only the action and the coordinates differ.
        long now = SystemClock.uptimeMillis();
        assertFalse(list.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // The move is 50 px sideways and 2 px down from the press, a clearly horizontal drag, so
        // the list must not intercept it and its children keep receiving it.
        assertFalse(list.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 12, 0)));
    }

    @Test
    public void refreshLayoutAutoRefreshesOnceAtATime() {
        CustomSmartRefreshLayout layout = new CustomSmartRefreshLayout(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(layout, 400, 800);
        // The layout is attached at 400 by 800 inside the activity and given a content child; idle
        // then runs the pending layout pass before the refresh is started.
        layout.addView(new TextView(activity));
        shadowOf(Looper.getMainLooper()).idle();
        // The first call starts a refresh and returns true; the second, made while that refresh is
        // running, must return false, and the state must have left None.
        assertTrue(layout.autoRefresh(0, 100, 1f, false));
        assertFalse(layout.autoRefresh(0, 100, 1f, false));
        assertNotEquals(RefreshState.None, layout.getState());
    }

    @Test
    public void slideOutHidesTheParentWhenDone() {
        View content = new View(activity);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(content, 100, 100);
        List<String> steps = new ArrayList<>();
        AnimationUtil.slideOut(content, parent, new AnimationUtil.OnAnimationListener() {
            @Override
            public void onAniStart() {
                steps.add("start");
            }

            @Override
            public void onAnimEnd() {
                steps.add("end");
            }
        });
        // 500 ms of looper time must cover the whole animation, so both callbacks have run, in
        // order, by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("start", "end"), steps);
        // When done, the parent is hidden and the content's height has been brought down to 0.
        assertEquals(View.GONE, parent.getVisibility());
        assertEquals(0, content.getLayoutParams().height);
    }

    @Test
    public void progressBarReadsItsAttributesAndDraws() {
        // The attributes come from a built AttributeSet, as if inflated: a circle drawable, a red
        // start color and a progress of 30.
        HorizontalProgressBar bar = new HorizontalProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circle, "@drawable/icon_tab1_selected")
                .addAttribute(R.attr.startColor, "#FF0000")
                .addAttribute(R.attr.progress, "30")
                .build());
        // Width 300 EXACTLY is kept as given; height AT_MOST 100 lets the bar pick its own height,
        // which must be 30.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertEquals(300, bar.getMeasuredWidth());
        assertEquals(30, bar.getMeasuredHeight());
        bar.layout(0, 0, 300, 30);
        // Draws onto a 300 by 30 bitmap with the circle drawable in place; there are no pixel
        // checks, so the test only requires drawing not to throw.
        bar.setProgress(150);
        bar.draw(new Canvas(Bitmap.createBitmap(300, 30, Bitmap.Config.ARGB_8888)));

        // Without the circle attribute the bar still draws.
        HorizontalProgressBar plain = new HorizontalProgressBar(activity);
        // The plain bar is laid out without measuring first, so drawing has only default
        // attributes to work with.
        plain.layout(0, 0, 300, 30);
        plain.draw(new Canvas(Bitmap.createBitmap(300, 30, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void webViewReportsScrollAndOnlyRefreshesAtTheTop() {
        X5WebView web = new X5WebView(activity);
        CustomSmartRefreshLayout layout = new CustomSmartRefreshLayout(activity);
        List<Integer> scrolls = new ArrayList<>();
        // The refresh layout is handed to the web view directly, not as its parent, so only the
        // scroll position drives whether it is enabled.
        web.setmSwipeLayout(layout);
        web.setOnScrollChangedCallback(scrolls::add);
        // Scrolling the inner view to y 50 must disable pull-to-refresh and report 50 to the
        // callback; scrolling back to 0 must re-enable it and report 0.
        web.getView().scrollTo(0, 50);
        assertFalse(layout.isEnabled());
        assertEquals(50, (int) scrolls.get(scrolls.size() - 1));
        web.getView().scrollTo(0, 0);
        assertTrue(layout.isEnabled());
        assertEquals(0, (int) scrolls.get(scrolls.size() - 1));
    }
}
