/*
 * Robolectric tests that drive the login and payment dialogs inside a freshly set-up MainActivity,
 * checking toasts, the account preference file and what the test server recorded. Each dialog is
 * built against the host activity and then opened with dismissPopup, which the first test shows
 * leaves it attached. The login and payment flows finish asynchronously, so results are polled
 * with waitFor before being read from server() or the stored user JSON.
 */
package com.ralrevio.clean;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.ralrevio.clean.dialog.LoginDialog;
import com.ralrevio.clean.dialog.PayDialog;
import com.ralrevio.clean.dialog.PayPhoneDialog;
import com.ralrevio.clean.dialog.PayResultDialog;
import com.ralrevio.clean.main.MainActivity;
import com.ralrevio.clean.weight.VerticalScrollLayout;
import com.ralrotix.base.pay.PaymentChannel;
import com.ralrotix.base.utils.PreferencesManager;
import com.ralrotix.commonproject.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DialogsTest extends AppTestCase {
    /**
     * Rebuilt before every test, so each dialog attaches to a new, fully started MainActivity.
     */
    private Activity host;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The tests treat a dialog as on screen while its view has a parent; after dismiss the parent
     * is gone and this returns false.
     */
    private static boolean showing(View dialog) {
        return dialog.getParent() != null;
    }

    @Test
    public void popupOpensWithDismissPopupAndClosesWithDismiss() {
        // With false passed in, the done button does not close the dialog and only toasts the
        // not-yet-paid message.
        PayResultDialog dialog = new PayResultDialog(host, false);
        AtomicBoolean dismissed = new AtomicBoolean();
        dialog.setOnDismissListener(() -> dismissed.set(true));
        dialog.dismissPopup();
        assertTrue(showing(dialog));
        // The click only toasts a request to pay again; the dialog stays attached, which the
        // second showing check confirms.
        dialog.findViewById(R.id.rt_done).performClick();
        assertEquals("你尚未支付，请重新支付", ShadowToast.getTextOfLatestToast());
        assertTrue(showing(dialog));
        // Only an explicit dismiss detaches the view and fires the listener set above.
        dialog.dismiss();
        assertFalse(showing(dialog));
        assertTrue(dismissed.get());
    }

    @Test
    public void loginDialogChecksThePhoneBeforeBinding() {
        LoginDialog dialog = new LoginDialog(host);
        dialog.dismissPopup();
        EditText phone = dialog.findViewById(R.id.ret_phone);
        // With the field empty, the phone-required toast appears; 12345678901 is eleven digits but
        // its 12 prefix fails the format check, giving the invalid-number toast instead.
        dialog.findViewById(R.id.rt_login).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("12345678901");
        dialog.findViewById(R.id.rt_login).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());

        // A user written straight into preferences, with an id never activated, makes the bind end
        // in the login-failed toast while the dialog stays open.
        PreferencesManager.getAccountPrivatePreference(host).putString("user", "{\"userId\":\"nobody\"}");
        phone.setText("13812345678");
        dialog.findViewById(R.id.rt_login).performClick();
        // The bind result arrives asynchronously, so the toast is polled rather than read right
        // after the click.
        waitFor(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing(dialog));
    }

    @Test
    public void loginOnTheMeTabBindsThePhoneAndShowsItMasked() {
        // activateUser returns the new user's JSON; only its userId is kept, to look up the server
        // record later.
        String userId = JSON.parseObject(activateUser(host)).getString("userId");
        ViewPager2 pages = host.findViewById(R.id.vp_contain);
        // Page 1 of the pager is the tab holding the enter button; the wait covers the time until
        // its views exist.
        pages.setCurrentItem(1, false);
        waitFor(() -> host.findViewById(R.id.enter_button) != null);
        // A user activated in this test shows 1 in the day counter.
        assertEquals("1", ((TextView) host.findViewById(R.id.tv_day)).getText().toString());
        host.findViewById(R.id.enter_button).performClick();
        View login = host.findViewById(R.id.ret_phone);
        assertNotNull(login);
        ((EditText) login).setText("13812345678");
        host.findViewById(R.id.rt_login).performClick();
        TextView phone = host.findViewById(R.id.tv_phone);
        // The number is shown masked, keeping the first three and last four digits: 13812345678
        // becomes 138****5678, and the enter button is then hidden.
        waitFor(() -> "欢迎 138****5678".contentEquals(phone.getText()));
        waitFor(() -> host.findViewById(R.id.enter_button).getVisibility() == View.GONE);
        assertNull(host.findViewById(R.id.ret_phone));
        // The bound number must reach both the server's user record and the local account
        // preferences.
        assertEquals("13812345678", server().user(userId).getString("phone"));
        assertEquals("13812345678", PreferencesManager.getAccountPrivatePreference(host).getString("phone", ""));
        // update_layout is clicked only to check the already-latest-version toast.
        host.findViewById(R.id.update_layout).performClick();
        assertEquals("当前已经是最新版本，无需更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payDialogWithTheUnpaidPaymentEndsInTheFailureResult() {
        activateUser(host);
        // 19.9 and 99 are the two prices; 19.9 is shown as text in tv_price.
        PayDialog dialog = new PayDialog(host, 19.9f, 99f);
        dialog.dismissPopup();
        assertEquals("19.9", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
        // Choosing ln_aliba makes the recorded order's way alipay; with no result set through
        // PaymentChannel the payment stays unpaid, so the result dialog with rt_undo opens.
        dialog.findViewById(R.id.ln_aliba).performClick();
        dialog.findViewById(R.id.rt_pay).performClick();
        waitFor(() -> host.findViewById(R.id.rt_undo) != null);
        assertEquals("alipay", server().orders().get(server().orders().size() - 1).getString("way"));
        host.findViewById(R.id.rt_done).performClick();
        assertEquals("你尚未支付，请重新支付", ShadowToast.getTextOfLatestToast());
        // The stored user keeps paid at 0 after the failed payment.
        assertEquals(0, JSON.parseObject(PreferencesManager.getAccountPrivatePreference(host).getString("user", "")).getIntValue("paid"));
    }

    @Test
    public void paidWechatOrderMarksTheUserPaidAndOpensMain() {
        activateUser(host);
        // 9000 is the result PaymentChannel reports for this test, which the flow takes as a
        // completed payment.
        PaymentChannel.setResultForTest("9000");
        PayDialog dialog = new PayDialog(host, 19.9f, 99f);
        dialog.dismissPopup();
        // No channel is picked here, and the recorded way is wxpay.
        dialog.findViewById(R.id.rt_pay).performClick();
        waitFor(() -> host.findViewById(R.id.rt_done) != null);
        assertEquals("wxpay", server().orders().get(server().orders().size() - 1).getString("way"));
        // A completed payment rewrites the stored user with paid set to 1; done then starts
        // MainActivity.
        assertEquals(1, JSON.parseObject(PreferencesManager.getAccountPrivatePreference(host).getString("user", "")).getIntValue("paid"));
        host.findViewById(R.id.rt_done).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void payPhoneDialogNeedsElevenDigitsAndScrollsReviews() {
        PayPhoneDialog dialog = new PayPhoneDialog(host, 19.9f, 99f);
        dialog.dismissPopup();
        // The reviews scroller starts with three children.
        assertEquals(3, ((VerticalScrollLayout) dialog.findViewById(R.id.scroll_layout)).getChildCount());
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("1381234");
        dialog.findViewById(R.id.rt_pay).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }
}
