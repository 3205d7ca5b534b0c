/*
 * Shows a two-page ViewPager2 with a bottom TabLayout, the home page and the me page. initTab
 * builds the fragment list, sets the adapter, registers changeCallback and then attaches a
 * TabLayoutMediator. The mediator needs the adapter already set, and it creates one tab per page
 * with a custom icon-and-title view. On each page change the callback walks every tab and sets the
 * selected or unselected icon and color. The lists of titles, icons and fragments share the same
 * index order.
 */
package com.ralrevio.clean.main

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralrevio.clean.R
import com.ralrevio.clean.ViewModelFactory
import com.ralrevio.clean.databinding.ActivityCleanMainBinding
import com.ralrevio.clean.home.HomeFragment
import com.ralrevio.clean.me.MeFragment
import main.java.com.product.bearbill.base.BaseMVVMActivity

@Route(path = "/clean/mainActivity")
class MainActivity : BaseMVVMActivity<ActivityCleanMainBinding, MainHolder>() {

    /**
     * Indexed by tab position, in the same order as fragments, tabUnselect and tabSelect.
     */
    private val tabTitles = listOf("首页", "我的")

    private val activeColor = Color.parseColor("#DFB38C")

    /**
     * Same color as activeColor with alpha 0x88, so unselected titles are translucent.
     */
    private val normalColor = Color.parseColor("#88DFB38C")

    private val tabUnselect = listOf(R.mipmap.ic_home_unselect, R.mipmap.ic_me_unselect)

    private val tabSelect = listOf(R.mipmap.ic_home_select, R.mipmap.ic_me_select)

    private val fragments: ArrayList<Fragment> = ArrayList()

    var mBottomTab = arrayOfNulls<TabLayout.Tab>(2)
    override fun getLayoutId() = R.layout.activity_clean_main

    override fun getViewModelFactory(): ViewModelProvider.NewInstanceFactory {
        return ViewModelFactory.getInstance(application)
    }

    /**
     * Its setTextColor calls replace the ColorStateList given in onConfigureTab with a fixed
     * color, so after a page change the title colors come from here.
     */
    private val changeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val tablayout = mDataBinding.tabLayout
            for (i in 0 until tablayout.tabCount) {
                val tab = mDataBinding.tabLayout.getTabAt(i)
                val custom: View? = tab?.customView
                val icon = custom?.findViewById<ImageView>(R.id.iv_icon)
                val title = custom?.findViewById<TextView>(R.id.tv_title)
                // Only the tab at the selected position gets the select icon and activeColor;
                // every other tab is reset to the unselected look.
                if (tab!!.position == position) {
                    icon?.setImageResource(tabSelect[tab.position])
                    title?.setTextColor(activeColor)
                } else {
                    icon?.setImageResource(tabUnselect[tab.position])
                    title?.setTextColor(normalColor)
                }
            }
        }
    }

    fun initTab() {

        fragments.add(HomeFragment.newInstance())
        fragments.add(MeFragment.newInstance())

        // ViewPager2's default limit leaves offscreen page retention to RecyclerView caching.
        mDataBinding.vpContain.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        // Each position returns the instance built above, and getItemCount returns fragments.size,
        // so the page count matches the fragment list.
        mDataBinding.vpContain.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount() = fragments.size
        }

        mDataBinding.vpContain.registerOnPageChangeCallback(changeCallback)

        TabLayoutMediator(mDataBinding.tabLayout, mDataBinding.vpContain, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                val custView = LayoutInflater.from(this@MainActivity).inflate(R.layout.view_tab, null, false)
                // The first matching state wins: selected tabs get activeColor, and the empty set
                // matches everything else for normalColor.
                val stateList = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
                val colorList = intArrayOf(activeColor, normalColor)
                val colorStateList = ColorStateList(stateList, colorList)
                val title = custView.findViewById<TextView>(R.id.tv_title)
                val icon = custView.findViewById<ImageView>(R.id.iv_icon)
                // Every tab starts with its unselected icon; changeCallback switches it to the
                // selected one.
                icon.setImageResource(tabUnselect[position])
                title.text = tabTitles[position]
                title.setTextColor(colorStateList)
                tab.customView = custView
            }
        }).attach()

        // Shows page 0, the home fragment.
        findViewById<ViewPager2>(R.id.vp_contain).currentItem = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTab()
    }
}
