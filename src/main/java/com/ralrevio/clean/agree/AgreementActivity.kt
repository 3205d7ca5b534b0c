/*
 * Shows the welcome screen: the app name drawn in a gradient, a checkbox, links to the privacy and
 * user pages, and an enter button. The checkbox state lives in the view model's isChecked, and the
 * enter button is refused with a toast until it is set. Once it is set, the enter button stores
 * agree = true in the account preferences, opens /clean/payActivity and finishes this screen.
 */
package com.ralrevio.clean.agree

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrevio.clean.R
import com.ralrevio.clean.UrlUtil
import com.ralrevio.clean.ViewModelFactory
import com.ralrevio.clean.databinding.ActivityAgreementBinding
import com.ralrotix.base.analytics.StatReporter
import com.ralrotix.base.utils.ARouterUtils
import com.ralrotix.base.utils.AppUtils
import com.ralrotix.base.utils.PreferencesManager
import com.ralrotix.base.utils.ToastUtils

import main.java.com.product.bearbill.base.BaseMVVMActivity

@Route(path = "/clean/agreementActivity")
class AgreementActivity : BaseMVVMActivity<ActivityAgreementBinding, AgreementHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_agreement
    }

    override fun getViewModelFactory(): ViewModelProvider.NewInstanceFactory {
        return ViewModelFactory.getInstance(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if APP_NAME is missing from that BuildConfig or is not a String.
        val appName = AppUtils.getBuildConfigValue(
            this,
            "com.ralrotix.commonproject",
            "APP_NAME"
        ) as String
        mDataBinding.tvWelcome.text = appName

        // Approximates the text width as font size times character count; for example, 40 px and 4
        // characters give a 160 px gradient, and past that width CLAMP keeps the end color.
        val width = mDataBinding.tvWelcome.paint.textSize * mDataBinding.tvWelcome.text.length
        val mLinearGradient = LinearGradient(
            0f,
            0f,
            width,
            0f,
            intArrayOf(Color.parseColor("#DEB48E"), Color.parseColor("#F3E4C2"), Color.parseColor("#DEB48E")),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        mDataBinding.tvWelcome.paint.shader = mLinearGradient
        // Redraws the view so the new shader takes effect.
        mDataBinding.tvWelcome.invalidate()

        mDataBinding.rtEnter.setOnClickListener {
            // Returns early, so nothing is stored and the screen stays open.
            if (!mViewModel.isChecked) {
                ToastUtils.showSysToast("请勾选用户协议")
                return@setOnClickListener
            }
            // Stored before navigating, so the agreement is recorded even though finish() then
            // removes this screen.
            PreferencesManager.getAccountPrivatePreference(this@AgreementActivity).putBoolean("agree", true)
            ARouterUtils.navigationPath("/clean/payActivity", this@AgreementActivity)
            finish()
        }
        mDataBinding.ivCheck.setOnClickListener {
            // The icon is picked from the state before the toggle and then the flag flips, so the
            // icon and the flag change together.
            if (mViewModel.isChecked) {
                mDataBinding.ivCheck.setImageResource(R.mipmap.ic_agreement_uncheck)
            } else {
                mDataBinding.ivCheck.setImageResource(R.mipmap.ic_agreement_check)
            }
            mViewModel.isChecked = !mViewModel.isChecked

        }
        mDataBinding.tvPrivateUrl.setOnClickListener {
            UrlUtil.openPrivateUrl(this@AgreementActivity)
        }
        mDataBinding.tvUserUrl.setOnClickListener {
            UrlUtil.openUserUrl(this@AgreementActivity)
        }
        // Reported on every onCreate, including when the activity is recreated.
        StatReporter.reportEvent(this, "view_weclome")
    }


}
