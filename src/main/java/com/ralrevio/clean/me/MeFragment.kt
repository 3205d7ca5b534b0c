/*
 * Builds the account screen. It fills labels with the app name, the version, the days since the
 * stored activation time and a masked stored phone number. It also wires each row to a link, a
 * toast or the login dialog. Confirming the dialog posts on the "login" bus channel, and that
 * channel's observer re-reads the phone and marks the view model as logged in.
 */
package com.ralrevio.clean.me

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ralrevio.clean.R
import com.ralrevio.clean.UrlUtil
import com.ralrevio.clean.ViewModelFactory
import com.ralrevio.clean.databinding.FragmentMeBinding
import com.ralrevio.clean.dialog.LoginDialog
import com.ralrotix.base.analytics.StatReporter
import com.ralrotix.base.base.dialog.BaseBottomPopupDialog
import com.ralrotix.base.base.dialog.SureListener
import com.ralrotix.base.bus.LiveDataBus
import com.ralrotix.base.utils.AppUtils
import com.ralrotix.base.utils.DateUtils
import com.ralrotix.base.utils.PreferencesManager
import com.ralrotix.base.utils.ToastUtils
import main.java.com.product.bearbill.base.BaseMVVMFragment

class MeFragment : BaseMVVMFragment<FragmentMeBinding, MeHolder>() {
    override fun getLayoutId() = R.layout.fragment_me

    override fun getViewModelFactory(): ViewModelProvider.NewInstanceFactory {
        // activity!! throws if the fragment is not attached, so this needs an attached fragment.
        return ViewModelFactory.getInstance(activity!!.application)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the layout binding's holder variable this view model, so layout expressions can
        // read it.
        mDataBinding.holder = mViewModel
        mDataBinding.tvActive.text =
            "登录激活" + UrlUtil.getSortName(activity!!) +"服务"
        mDataBinding.tvName.text = "${AppUtils.getSelfAppName(activity!!)}已保护您的手机"
        mDataBinding.enterButton.setOnClickListener(View.OnClickListener {
            openLoginDialog()
        })
        mDataBinding.userLayout.setOnClickListener(View.OnClickListener {
            UrlUtil.openUserUrl(activity!!)
        })
        mDataBinding.privateLayout.setOnClickListener(View.OnClickListener {
            UrlUtil.openPrivateUrl(activity!!)
        })
        mDataBinding.tvVersion.text = AppUtils.getAppVersion(activity!!)
        // This runs before the observer below is registered, so the label is filled even when no
        // login post arrives.
        updatePhoneText()
        // With no activation time stored yet, today is the first day.
        val time = PreferencesManager.getAccountPrivatePreference(activity!!)
            .getLong("active_time", System.currentTimeMillis())
        val dayDiff = DateUtils.dateDiff(
            time, System.currentTimeMillis()
        )
        // The shown count is the dateDiff result plus one, so a zero difference shows 1.
        mDataBinding.tvDay.text = "${dayDiff + 1}"
        // This observer is tied to the view's lifecycle. Each post on "login" re-reads the
        // stored phone and refreshes the text.
        LiveDataBus.get().with("login").observe(viewLifecycleOwner, Observer {
            updatePhoneText()
        })
        mDataBinding.updateLayout.setOnClickListener(View.OnClickListener {
            ToastUtils.showSysToast("当前已经是最新版本，无需更新")
        })

        mDataBinding.cacheLayout.setOnClickListener(View.OnClickListener {
            ToastUtils.showSysToast("后台清理中，请勿频繁点击")
        })
        //埋点:页面浏览
        StatReporter.reportEvent(activity!!, "view_me")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updatePhoneText() {
        val phone = PreferencesManager.getAccountPrivatePreference(activity!!)
            .getString("phone", "")
        if (!phone.isNullOrEmpty()) {
            // Each digit with at least three digits before it and four after becomes a star, so
            // 12345678901 becomes 123****8901. Only this branch posts to isLogin, and it only ever
            // posts true.
            mDataBinding.tvPhone.text = "欢迎 ${phone.replace("(?<=[\\d]{3})\\d(?=[\\d]{4})".toRegex(), "*")}"
            mViewModel.isLogin.postValue(true)
        } else {
            // The phone is null or empty here, so this clears any earlier welcome text.
            mDataBinding.tvPhone.text = phone
        }
    }

    private fun openLoginDialog() {
        val loginDialog: BaseBottomPopupDialog = LoginDialog(activity!!)
        // Confirming the dialog reaches LoginSureListener, which posts on the channel observed in
        // onViewCreated.
        loginDialog.setOnSureListener(LoginSureListener)
        loginDialog.showPopup()
    }



    companion object {
        fun newInstance(): MeFragment {
            val args = Bundle()
            val fragment = MeFragment()
            // The arguments are an empty Bundle, so arguments is non-null but carries no keys.
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This singleton holds no reference to the fragment. It reaches the screen only through the
     * shared "login" channel, so every active observer of that channel is notified.
     */
    private object LoginSureListener : SureListener {
        override fun onSure() {
            LiveDataBus.get().with("login").postValue(true)
        }
    }
}
