/*
 * Fills a ViewFlipper with one child per adapter row and rebuilds all of them whenever the adapter
 * reports a change. Rows flip every 3 seconds once flipping is started through the ViewFlipper
 * API, and each slide lasts 500 ms.
 */
package com.ralrevio.clean.weight

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.animation.TranslateAnimation
import android.widget.BaseAdapter
import android.widget.ViewFlipper

/**
 * Shows the rows of a BaseAdapter one at a time, each sliding up and out for the next once
 * flipping has started.
 */
class VerticalScrollLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    private var adapter: BaseAdapter? = null

    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            fillRows()
        }
    }

    init {
        flipInterval = 3000
        // RELATIVE_TO_SELF fractions are of the view's own height: 1f to 0f enters from one full
        // height below, and 0f to -1f leaves one height upward.
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    fun setAdapter(adapter: BaseAdapter) {
        // Unregistering first keeps the old adapter from rebuilding this view. It also lets the
        // same adapter be set again, since registering an observer that is already registered
        // throws IllegalStateException.
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter.registerDataSetObserver(observer)
        fillRows()
    }

    private fun fillRows() {
        // Every child is dropped and recreated with no convertView, so no row views are reused; an
        // adapter with zero rows leaves the flipper empty.
        removeAllViews()
        val rows = adapter ?: return
        for (i in 0 until rows.count) {
            addView(rows.getView(i, null, this))
        }
    }

    private fun slide(fromY: Float, toY: Float) = TranslateAnimation(
        TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
        TranslateAnimation.RELATIVE_TO_SELF, fromY, TranslateAnimation.RELATIVE_TO_SELF, toY
    ).apply { duration = 500 }
}
