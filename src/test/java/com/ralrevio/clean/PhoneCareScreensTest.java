package com.ralrevio.clean;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.ralrevio.clean.agree.AgreementActivity;
import com.ralrevio.clean.main.MainActivity;
import com.ralrevio.clean.pay.PayActivity;
import com.ralrotix.base.utils.PreferencesManager;
import com.ralrotix.commonproject.AppTestCase;
import com.ralrotix.web.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneCareScreensTest extends AppTestCase {
    private ShadowApplication app;

    @Before
    public void setUp() {
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void agreementNeedsTheTickThenOpensPay() {
        Activity screen = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals("手机保养大师", ((TextView) screen.findViewById(R.id.tv_welcome)).getText().toString());

        screen.findViewById(R.id.rt_enter).performClick();
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());

        screen.findViewById(R.id.tv_user_url).performClick();
        assertEquals(CommonWebViewActivity.class.getName(), AppTestCase.nextStartedActivity());

        screen.findViewById(R.id.iv_check).performClick();
        screen.findViewById(R.id.rt_enter).performClick();
        assertTrue(PreferencesManager.getAccountPrivatePreference(screen).getBoolean("agree", false));
        assertEquals(PayActivity.class.getName(), AppTestCase.nextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payScreenShowsServedPricesAndPayOpensMain() {
        AppTestCase.activateUser(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(PayActivity.class).setup().get();
        TextView finalPrice = screen.findViewById(R.id.tv_final_price);
        AppTestCase.waitFor(() -> !"--".contentEquals(finalPrice.getText()));
        assertEquals("19.9", finalPrice.getText().toString());
        assertEquals("限时优惠¥19.9", ((TextView) screen.findViewById(R.id.tv_banner_price)).getText().toString());
        assertEquals("原价￥99.0", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());

        screen.findViewById(R.id.tv_pay).performClick();
        assertEquals(MainActivity.class.getName(), AppTestCase.nextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
