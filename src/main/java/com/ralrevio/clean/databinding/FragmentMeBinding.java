/*
 * Holds the views of the Me tab and its view model. Setting the holder links the login entry's
 * visibility to the holder's login state, but only if a lifecycle owner is already set. So the
 * owner must be set before the holder for that link to form.
 */
package com.ralrevio.clean.databinding;

import android.view.View;
import android.widget.TextView;

import com.ralrevio.clean.R;
import com.ralrevio.clean.me.MeHolder;
import com.ralrotix.base.base.PlainDataBinding;

/**
 * Binding of fragment_me; holder is the Me tab's view model.
 */
public class FragmentMeBinding extends PlainDataBinding {
    public final TextView tvActive;
    public final TextView tvName;
    public final TextView tvPhone;
    public final TextView tvDay;
    public final TextView tvVersion;
    public final View enterButton;
    public final View userLayout;
    public final View privateLayout;
    public final View updateLayout;
    public final View cacheLayout;
    /**
     * The holder is only stored and read back through getHolder; no text view here is filled from
     * it.
     */
    private MeHolder holder;

    public FragmentMeBinding(View root) {
        super(root);
        tvActive = root.findViewById(R.id.tv_active);
        tvName = root.findViewById(R.id.tv_name);
        tvPhone = root.findViewById(R.id.tv_phone);
        tvDay = root.findViewById(R.id.tv_day);
        tvVersion = root.findViewById(R.id.tv_version);
        enterButton = root.findViewById(R.id.enter_button);
        userLayout = root.findViewById(R.id.user_layout);
        privateLayout = root.findViewById(R.id.private_layout);
        updateLayout = root.findViewById(R.id.update_layout);
        cacheLayout = root.findViewById(R.id.cache_layout);
    }

    /** The login entry is hidden once the holder reports a login. */
    public void setHolder(MeHolder holder) {
        this.holder = holder;
        // With a null holder or no owner, only the field is stored. Each further call with a
        // holder adds another observer rather than replacing the first.
        if (holder != null && getLifecycleOwner() != null) {
            holder.isLogin().observe(getLifecycleOwner(), isLogin ->
                    enterButton.setVisibility(Boolean.TRUE.equals(isLogin) ? View.GONE : View.VISIBLE));
        }
    }

    public MeHolder getHolder() {
        return holder;
    }
}
