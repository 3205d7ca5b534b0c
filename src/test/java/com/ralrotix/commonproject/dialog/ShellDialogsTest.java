/*
 * Tests two shell UI pieces on a MainBottomActivity host. The first is the agreement and policy
 * dialog, whose text carries two clickable links and whose buttons decide and record consent. The
 * second is a bubble popup anchored over the bottom tab bar. Link clicks are checked through the
 * next activity the app starts, consent through AppUtils.getIsAgreenPolicy, and the bubble's
 * timeout by idling the main looper.
 */
package com.ralrotix.commonproject.dialog;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.base.utils.AppUtils;
import com.ralrotix.commonproject.AppTestCase;
import com.ralrotix.commonproject.R;
import com.ralrotix.commonproject.main.test.MainBottomActivity;
import com.ralrotix.commonproject.main.widget.BubblePopWindow;
import com.ralrotix.web.CommonWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShellDialogsTest extends AppTestCase {

    @Test
    public void policyDialogLinksTheAgreementsAndRecordsConsent() {
        Activity host = Robolectric.buildActivity(MainBottomActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AgreenAndPolicyDialog dialog = new AgreenAndPolicyDialog(host);
        List<String> agreed = new ArrayList<>();
        dialog.setOnSureListener(() -> agreed.add("sure"));
        // The dialog is dismissed first; its content views stay reachable through findViewById
        // afterwards.
        dialog.dismissPopup();
        TextView content = dialog.findViewById(R.id.policy_content);
        // Copying the shown text into a SpannableString lets getSpans read its ClickableSpans and
        // their ranges.
        SpannableString text = new SpannableString(content.getText());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《手机保养大师 用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The click is simulated by calling the second span's onClick with the text view; it must
        // open the web page activity.
        links[1].onClick(content);
        assertEquals(CommonWebViewActivity.class.getName(), nextStartedActivity());

        // Consent starts unset; declining must leave it unset and call only the cancel listener,
        // while agreeing sets it and calls only the sure listener.
        assertFalse(AppUtils.getIsAgreenPolicy());
        dialog.setOnCancelListener(() -> agreed.add("cancel"));
        dialog.findViewById(R.id.policy_no_agreen).performClick();
        assertFalse(AppUtils.getIsAgreenPolicy());
        assertEquals(List.of("cancel"), agreed);
        agreed.clear();
        dialog.findViewById(R.id.policy_agreen).performClick();
        assertTrue(AppUtils.getIsAgreenPolicy());
        assertEquals(List.of("sure"), agreed);
    }

    @Test
    public void bubbleShowsOverItsTabAndHidesItselfAfterFiveSeconds() {
        Activity host = Robolectric.buildActivity(MainBottomActivity.class).setup().get();
        View anchor = host.findViewById(R.id.bottom_tab_layout);
        BubblePopWindow bubble = new BubblePopWindow(host,
                "android.resource://com.ralrotix.commonproject/" + R.drawable.icon_tab1_selected);
        bubble.showAt(anchor, 7, 1, true, 2);
        // waitFor runs the looper until the popup reports it is showing, so the five-second timer
        // counts from that point.
        waitFor(bubble::isShowing);
        // Five seconds of looper time after it appears must be enough for the bubble to dismiss
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(bubble.isShowing());
    }
}
