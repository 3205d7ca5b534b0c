/*
 * Holds the price texts, the pay text and the scroll container of the pay screen, each found once
 * by id on the inflated root. The binding writes no values, so the screen's code must fill them.
 */
package com.ralrevio.clean.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ralrevio.clean.R;
import com.ralrotix.base.base.PlainDataBinding;

/**
 * Binding of activity_pay.
 */
public class ActivityPayBinding extends PlainDataBinding {
    public final TextView tvFinalPrice;
    public final TextView tvBannerPrice;
    public final TextView tvPrice;
    public final TextView tvPay;
    public final NestedScrollView scrollView;

    public ActivityPayBinding(View root) {
        super(root);
        tvFinalPrice = root.findViewById(R.id.tv_final_price);
        tvBannerPrice = root.findViewById(R.id.tv_banner_price);
        tvPrice = root.findViewById(R.id.tv_price);
        tvPay = root.findViewById(R.id.tv_pay);
        // The result is assigned to a typed field, so the view with this id must be a
        // NestedScrollView or a subclass, or a ClassCastException arises here.
        scrollView = root.findViewById(R.id.scroll_view);
    }
}
