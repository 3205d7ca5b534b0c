/*
 * Fragment whose only behaviour is inflating the fragment_empty2 layout. Passing false as
 * attachToRoot leaves attaching the view to the container to the fragment manager.
 */
package com.ralrotix.commonproject.main.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrotix.base.base.BaseFragment;
import com.ralrotix.commonproject.R;

public class Empty2Fragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty2, container, false);
    }
}
