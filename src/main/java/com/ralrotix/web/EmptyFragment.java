/*
 * Shows one fixed empty layout as a fragment page; it keeps no state and does nothing beyond
 * inflating that layout.
 */
package com.ralrotix.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrotix.base.base.BaseFragment;

/**
 * Placeholder page of a tab that has nothing to show.
 */
public class EmptyFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment system; the container only supplies
        // layout parameters for the inflated root.
        return inflater.inflate(R.layout.fragment_empty2, container, false);
    }
}
