/*
 * Holds the one container of the home tab, found by id. The home fragment adds a row per
 * protection item into it.
 */
package com.ralrevio.clean.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.ralrevio.clean.R;
import com.ralrotix.base.base.PlainDataBinding;

/**
 * Binding of fragment_home.
 */
public class FragmentHomeBinding extends PlainDataBinding {
    public final LinearLayout llSpeed;

    public FragmentHomeBinding(View root) {
        super(root);
        llSpeed = root.findViewById(R.id.ll_speed);
    }
}
