/*
 * Shows a consent popup with the policy text, two tappable links inside it, and agree and refuse
 * buttons. initView binds the views and routes both buttons to this dialog's onClick. It then
 * creates the permission helper and renders the text with coloured, clickable ranges. On API 23
 * and above, agreeing first checks five runtime permissions and requests them if they are not all
 * granted. Consent is then recorded whatever the result, the sure listener is called and the text
 * scrolls back to the top. Below API 23, consent is recorded at once. Refusing only calls the
 * cancel listener.
 */
package com.ralrotix.commonproject.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ralrotix.base.base.dialog.BasePopupDialog;
import com.ralrotix.base.permission.PermissionsUtils;
import com.ralrotix.base.utils.NativeJumpUtil;
import com.ralrotix.base.utils.PreferencesManager;
import com.ralrotix.commonproject.R;

import java.util.List;

public class AgreenAndPolicyDialog extends BasePopupDialog implements View.OnClickListener {

    private TextView policyContent;
    private TextView noAgreeButton;
    private NestedScrollView scrollView;

    private int state = 1;

    /**
     * Created in initView. Before that, onRequestPermissionsResult drops results.
     */
    private PermissionsUtils permissionResultHandler;

    public AgreenAndPolicyDialog(Activity context) {
        super(context);
    }

    private void initPermissionHandler() {
        if(permissionResultHandler == null) {
            permissionResultHandler = new PermissionsUtils();
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void showPolicyContent() {
        // The two format arguments fill the placeholders in policy_content.
        String privateprotocol = getActivity().getResources().getString(R.string
                .policy_content);
        SpannableString spannableString = new SpannableString(String.format(privateprotocol,
                "手机保养大师 ",
                "手机保养大师 "));
        // The span offsets are fixed character positions in the formatted string. Changing the
        // resource text or the inserted name shifts what they cover. End indices are exclusive, so
        // the ranges cover characters 50 to 62 and 64 to 76.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FA8746")),
                50, 63, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FA8746")),
                64, 77, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each link range reuses its colour range. The first range opens link type 1, the second
        // type 2.
        spannableString.setSpan(new PolicyLinkSpan(1),50, 63, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PolicyLinkSpan(2), 64, 77, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        policyContent.setMovementMethod(LinkMovementMethod.getInstance());
        policyContent.setText(spannableString);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_agreen_policy;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView)findViewById(R.id.tv_title)).setText("感谢您选择手机保养大师 APP");
        policyContent = findViewById(R.id.policy_content);
        noAgreeButton = findViewById(R.id.policy_no_agreen);
        scrollView = findViewById(R.id.policy_scroll_view);
        noAgreeButton .setOnClickListener(this);
        findViewById(R.id.policy_agreen).setOnClickListener(this);
        // Created before the text is rendered.
        initPermissionHandler();
        showPolicyContent();
    }

    class PolicyLinkSpan extends ClickableSpan {

        /**
         * Type 1 opens the protocol page. Any other value opens the privacy policy.
         */
        private int type;

        public PolicyLinkSpan(int url) {
            this.type = url;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if(type == 1) {
                NativeJumpUtil.jumpProtocalPage();
            }else {
                NativeJumpUtil.jumpPrivacyPolicy();
            }
            // Sensors Data records the click after navigation starts.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Does not call super, so ClickableSpan's default link colour is never applied. The
            // orange ForegroundColorSpan stays visible, with no underline.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Stores "show_private" as true, then notifies the sure listener if one is set. The scroll
     * reset runs last, so a reopened dialog starts at the top.
     */
    public void onAgreed() {
        PreferencesManager preferencesManager = PreferencesManager.getDefaultSharedPreference(getActivity());
        preferencesManager.putBoolean("show_private",true);
        preferencesManager.commit();
        if(sureListener != null) {
            sureListener.onSure();
        }
        resetScroll();
    }

    /**
     * If XXPermissions.isGranted returns true for these five permissions, onAgreed runs at once.
     * Otherwise the same five are asked for, and both callbacks of the listener call onAgreed.
     */
    private void checkAndRequestPermissions() {
        if (XXPermissions.isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)) {
            onAgreed();
        } else {
            XXPermissions.with(getActivity()).permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    onAgreed();
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // The never flag is not checked, so even a permanent denial still counts as
                    // agreement.
                    onAgreed();
                }
            });
        }
    }

    /**
     * Forwards only when the handler exists, which is after initView.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(permissionResultHandler != null) {
            permissionResultHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void resetScroll() {
        super.resetScroll();
        if(scrollView != null){
            scrollView.scrollTo(0,0);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //不同意
        if(id == R.id.policy_no_agreen) {
            // A refusal stores no consent; the cancel listener decides what follows.
            if(cancelListener != null) {
                cancelListener.onCancel();
            }
            //同意
        } else if(id == R.id.policy_agreen) {
            // Runtime permissions exist only from API 23, so older devices agree without a
            // permission step.
            if(Build.VERSION.SDK_INT >= 23) {
                checkAndRequestPermissions();
            }else {
                onAgreed();
            }
        }
        // Tracking runs for every click, including ids that match neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
