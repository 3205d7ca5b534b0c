/*
 * Shows the pay offer and fills in its prices once the holder's goodInfo LiveData emits. The pay
 * button records a click and moves on to the main screen. onCreate reports a page view, hooks up a
 * one-time scroll-to-bottom event and then asks the holder to load the goods. The observer is
 * registered before loadGoodInfo runs, so the loaded value is always delivered to it.
 */
package com.ralrevio.clean.pay

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrevio.clean.R
import com.ralrevio.clean.UrlUtil
import com.ralrevio.clean.ViewModelFactory
import com.ralrevio.clean.bean.GooInfo
import com.ralrevio.clean.databinding.ActivityPayBinding
import com.ralrevio.clean.net.Iconst
import com.ralrotix.base.analytics.StatReporter
import com.ralrotix.base.utils.ARouterUtils

import main.java.com.product.bearbill.base.BaseMVVMActivity

@Route(path = "/clean/payActivity")
class PayActivity : BaseMVVMActivity<ActivityPayBinding, PayHolder>() {
    /**
     * Guards the bottom-reached event. It lives only as long as this instance, so a recreated
     * activity can send the event again.
     */
    var isSend: Boolean =false
    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }

    override fun getViewModelFactory(): ViewModelProvider.NewInstanceFactory {
        return ViewModelFactory.getInstance(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel.goodInfo.observe(this, object :Observer<GooInfo>{
            override fun onChanged(goodInfo: GooInfo?) {
                // PayHolder posts only non-null values, so this non-null assertion holds for
                // values coming from loadGoodInfo.
                mDataBinding.tvFinalPrice.text = goodInfo!!.getPrice().toString()
                mDataBinding.tvBannerPrice.text = "限时优惠¥"+goodInfo.getPrice()
                // The label before the number is three characters long, which is why the size
                // spans split at index 3. For example, an original price of 99 gives six
                // characters: 0..3 is shown at 14sp and 3..6 at 18sp, and a strikethrough covers
                // all of them.
                val text = SpannableStringBuilder("原价￥" + goodInfo.getOriginalPrice())
                text.setSpan(StrikethroughSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text.setSpan(AbsoluteSizeSpan(14, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text.setSpan(AbsoluteSizeSpan(18, true), 3, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mDataBinding.tvPrice.text = text
                // The listener is set again on each emission and replaces the previous one.
                mDataBinding.tvPay.setOnClickListener {
                    StatReporter.reportEvent(this@PayActivity, "click_open")
                    UrlUtil.sendAction(Iconst.Action.CLICK_OPEN.name)
                    UrlUtil.sendLog(Iconst.State.click.name,"click_open","click_open")
                    // Calling finish after navigating removes the pay screen, so Back from the
                    // main screen does not return here.
                    ARouterUtils.navigationPath("/clean/mainActivity", this@PayActivity)
                    finish()
                }
            }

        })
        // Reports once when the content has been scrolled to the bottom
        mDataBinding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if ((mDataBinding.scrollView.getChildAt(0).getHeight() <= (mDataBinding.scrollView.getHeight() + scrollY)) && !isSend) {
                // The flag is set before reporting, so later scroll callbacks that still satisfy
                // the height test send nothing.
                isSend = true
                StatReporter.reportEvent(this@PayActivity, "look_finish");
            }
        })

        // These view reports run on every onCreate, including after a configuration change.
        StatReporter.reportEvent(this, "view_pay")
        UrlUtil.sendAction(Iconst.Action.VIEW_OPEN.name)
        UrlUtil.sendLog(Iconst.State.view.name,"view_pay","view_pay")
        mViewModel.loadGoodInfo(this)
    }


}
