/*
 * Holds the views of the agreement layout, each looked up once by id on the inflated root. With no
 * binding expressions, the screen's code reads these fields and attaches listeners itself.
 */
package com.ralrevio.clean.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevio.clean.R;
import com.ralrotix.base.base.PlainDataBinding;

/**
 * Binding of activity_agreement.
 */
public class ActivityAgreementBinding extends PlainDataBinding {
    public final TextView tvWelcome;
    public final TextView rtEnter;
    public final ImageView ivCheck;
    public final TextView tvPrivateUrl;
    public final TextView tvUserUrl;

    public ActivityAgreementBinding(View root) {
        super(root);
        // If the layout lacks an id, findViewById returns null and that final field stays null;
        // later lookups are not affected.
        tvWelcome = root.findViewById(R.id.tv_welcome);
        rtEnter = root.findViewById(R.id.rt_enter);
        ivCheck = root.findViewById(R.id.iv_check);
        tvPrivateUrl = root.findViewById(R.id.tv_private_url);
        tvUserUrl = root.findViewById(R.id.tv_user_url);
    }
}
