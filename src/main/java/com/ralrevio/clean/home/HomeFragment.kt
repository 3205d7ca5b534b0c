/*
 * Inflates one row per ItemSpeed value into the home container, tagging each row with its item.
 * The fragment then observes the view model's map from item to Speed and writes the count text and
 * the progress into the matching rows. Each onResume asks the view model to rebuild that map, and
 * the observer redraws every row the map has an entry for.
 */
package com.ralrevio.clean.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ralrevio.clean.R
import com.ralrevio.clean.ViewModelFactory
import com.ralrevio.clean.bean.ItemSpeed
import com.ralrevio.clean.databinding.FragmentHomeBinding
import main.java.com.product.bearbill.base.BaseMVVMFragment

/**
 * Home tab: a row per protection item with how many runs it has made today and the progress of
 * the current run, refreshed each time the tab comes back.
 */
class HomeFragment : BaseMVVMFragment<FragmentHomeBinding, HomeHolder>() {
    override fun getLayoutId() = R.layout.fragment_home

    override fun getViewModelFactory(): ViewModelProvider.NewInstanceFactory {
        return ViewModelFactory.getInstance(requireActivity().application)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val inflater = LayoutInflater.from(requireContext())
        for (item in ItemSpeed.values()) {
            // attachToRoot false returns the row itself, so its text and tag can be set before
            // addView, while the parent still supplies its layout params.
            val row = inflater.inflate(R.layout.item_speed, mDataBinding.llSpeed, false)
            row.findViewById<TextView>(R.id.tv_name).text = item.title
            // The tag links each row back to its enum key; the observer uses it to pick that row's
            // entry out of the map.
            row.tag = item
            mDataBinding.llSpeed.addView(row)
        }
        // viewLifecycleOwner ties this observer to the fragment's view, so an observer for a
        // destroyed view stops receiving updates.
        mViewModel.speedData.observe(viewLifecycleOwner, Observer { speeds ->
            for (i in 0 until mDataBinding.llSpeed.childCount) {
                val row = mDataBinding.llSpeed.getChildAt(i)
                // A row whose item has no map entry keeps its previous text and progress. The cast
                // holds only while every child of the container is a tagged row.
                val speed = speeds[row.tag as ItemSpeed] ?: continue
                row.findViewById<TextView>(R.id.tv_count).text = "今日已完成${speed.todayCount}次"
                // ProgressBar clamps the value to its range; for example, 120 with a max of 100
                // shows a full bar.
                row.findViewById<ProgressBar>(R.id.pb_progress).progress = speed.progress
            }
        })
    }

    override fun onResume() {
        super.onResume()
        mViewModel.getItemSpeed(requireContext())
    }

    companion object {
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
