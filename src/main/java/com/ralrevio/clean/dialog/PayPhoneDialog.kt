/*
 * Shows a purchase popup that renders the price and a struck-through original price, cycles six
 * hard-coded review entries, and scrolls its content to the bottom shortly after creation. Tapping
 * pay checks that the typed phone number has exactly 11 characters. It then fires a phone-binding
 * request and a WeChat order request one after the other, without either waiting on the other.
 * Both requests take their IDs from the "user" JSON kept in account preferences. When the order
 * arrives, PayManager runs the payment, and its status string decides whether the stored user is
 * marked paid before PayResultDialog reports the outcome.
 */
package com.ralrevio.clean.dialog

import android.app.Activity
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.ruffian.library.widget.RTextView
import com.ralrevio.clean.R
import com.ralrevio.clean.UrlUtil
import com.ralrevio.clean.bean.Alipay
import com.ralrevio.clean.bean.User
import com.ralrevio.clean.bean.WxPay
import com.ralrevio.clean.net.ApiClient
import com.ralrevio.clean.net.Iconst
import com.ralrevio.clean.weight.Item
import com.ralrevio.clean.weight.UserAdapter
import com.ralrevio.clean.weight.VerticalScrollLayout
import com.ralrotix.base.analytics.StatReporter
import com.ralrotix.base.base.dialog.BasePopupDialog
import com.ralrotix.base.base.dialog.SureListener
import com.ralrotix.base.data.LoadDataCallback
import com.ralrotix.base.data.Task
import com.ralrotix.base.pay.PayCallback
import com.ralrotix.base.pay.PayManager
import com.ralrotix.base.utils.ARouterUtils
import com.ralrotix.base.utils.AppUtils
import com.ralrotix.base.utils.GsonUtil
import com.ralrotix.base.utils.PreferencesManager
import com.ralrotix.base.utils.ToastUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * price and originalPrice are nullable; a null one is shown as the text "null", because toString
 * and the string template both print it that way.
 */
class PayPhoneDialog(context: Activity, private val price: Float?, private val originalPrice: Float?) : BasePopupDialog(context) {

    /**
     * Avatars paired by index with nameList and desrcibeList; onCreate reads indices 0 through 5,
     * so each of the three arrays must keep at least six entries.
     */
    private val imgList = arrayOf(
            R.mipmap.ic_header_one, R.mipmap.ic_header_two, R.mipmap.ic_header_three,
            R.mipmap.ic_header_four, R.mipmap.ic_header_five, R.mipmap.ic_header_six
    )

    private val nameList = arrayOf("野的像风", "清歌不尽", "清酒与你", "段念﹍尘", "傲&寒", "一生所求")

    private val desrcibeList = arrayOf(
            "不得不说，效果很明显，还送话费，真的太良心了！",
            "这返话费相当于免费啊！这商家挺走心！手机的保养还在尝试中。",
            "觉得这软件看着挺高级的，哈哈哈哈还挺好用的，都不需要我操作！",
            "抱着试试的心态，没想到还真挺管用",
            "兄弟姐妹们，给我冲！亲测有效，而且话费也返了...",
            "手机保养大师yyds！好用还返话费，相当于免费了")

    private var isWechatWay = true

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay
    }

    /**
     * Wires every view once per creation: close, pricing text, pay button, the three link labels,
     * the review ticker and the delayed scroll, then reports the dialog view event.
     */
    override fun onCreate() {
        super.onCreate()
        val tvMarketPrice: TextView = findViewById(R.id.tv_market_price)
        val tvPrice: TextView = findViewById(R.id.tv_price)
        val ivClose: ImageView = findViewById(R.id.iv_close)
        val verticalScrollLayout: VerticalScrollLayout = findViewById(R.id.scroll_layout)
        val etPhone: EditText = findViewById(R.id.et_phone)
        val contentScrollView : NestedScrollView = findViewById(R.id.scroll_view)
        val tvPayUrl : TextView = findViewById(R.id.tv_pay_url)
        val tvPrivateUrl : TextView = findViewById(R.id.tv_private_url)
        val tvUserUrl : TextView = findViewById(R.id.tv_user_url)

        ivClose.setOnClickListener {
            dismiss()
        }

        tvPrice.text = price.toString()
        // The prefix "原价￥" is three characters long, which is why the size spans split at index 3;
        // with originalPrice 29.9 the text is "原价￥29.9", the prefix draws at 16dp and "29.9" at
        // 18dp.
        val builder = SpannableStringBuilder("原价￥$originalPrice")
        //中划线
        val span = StrikethroughSpan()
        // The strikethrough covers the whole string, prefix included, and is applied before the
        // two size spans, which cover disjoint ranges.
        builder.setSpan(span, 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //字体大小  true表示前面的字体大小单位为dip，false表示前面的字体大小单位为px
        builder.setSpan(
            AbsoluteSizeSpan(16, true),
            0,
            3,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Starts at 3 so the number's span begins exactly where the prefix span ends.
        builder.setSpan(
            AbsoluteSizeSpan(18, true),
            3,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvMarketPrice.text = builder
        // The click is reported to both StatReporter and UrlUtil before any validation, so every
        // tap counts even when the number is rejected.
        findViewById<RTextView>(R.id.rt_pay).setOnClickListener {
            StatReporter.reportEvent(getActivity()!!, "click_pay")
            UrlUtil.sendLog(Iconst.State.click.name, "click_pay", "click_pay")
            // Empty input and input of the wrong length show the same toast; for example, a
            // 10-digit "1380013800" fails the length check, and only an 11-character string goes
            // on.
            if(etPhone.text.toString().isNotEmpty()){
                if(etPhone.text.toString().length == 11){
                    // login and payWechat each start their own ApiClient task and return at once,
                    // so the order request is sent without waiting for the phone binding to
                    // finish.
                    login(etPhone.text.toString())
                    payWechat()
                } else {
                    ToastUtils.showSysToast("请输入正确的手机号码")
                }
            } else {
                ToastUtils.showSysToast("请输入正确的手机号码")
            }
        }

        tvPrivateUrl.setOnClickListener {
            UrlUtil.openPrivateUrl(getActivity())
        }
        tvUserUrl.setOnClickListener {
            UrlUtil.openUserUrl(getActivity())
        }
        tvPayUrl.setOnClickListener {
            UrlUtil.openPayUrl(getActivity())
        }

        //  自动滚动下面的评论,底部评论用户信息滑动播放
        val adapter = UserAdapter()
        verticalScrollLayout.setAdapter(adapter)
        val list= arrayListOf<Item>()
        // The range 0..5 is inclusive and yields six Items, one per array slot, before the adapter
        // receives the list and flipping starts.
        for (i in 0..5){
            list.add(Item(imgList[i],nameList[i],desrcibeList[i]))
        }
        adapter.setList(list)
        verticalScrollLayout.startFlipping()

        // The no-argument Handler posts to the looper of the thread running onCreate, so the
        // scroll runs on that thread 500 ms later.
        Handler().postDelayed(ScrollToBottomTask(contentScrollView), 500L)

        StatReporter.reportEvent(getActivity()!!, "view_dialog_pay")
    }

    /**
     * A static nested class holds only the scroll view, not the dialog, and jumps it to its last
     * child with FOCUS_DOWN.
     */
    private class ScrollToBottomTask(private val scrollView: NestedScrollView) : Runnable {

        override fun run() {
            scrollView.fullScroll(View.FOCUS_DOWN)
        }

    }


    /**
     * Builds an Alipay order request from the four stored user IDs, then hands the returned
     * payPath to PayManager as "orderStr".
     */
    private fun getAlipay(){
        var advertiserId = ""
        var userId = ""
        var aid = ""
        var campaignId = ""
        val accountPrivatePreference = PreferencesManager.getAccountPrivatePreference(getContext())
        val userStr = accountPrivatePreference.getString("user", "")
        // Without a stored user, all four IDs stay empty strings and are still sent; with one,
        // each field is read with !!, so the stored JSON must carry all four.
        if (!userStr.isNullOrEmpty()) {
            val user = GsonUtil.fromJson(userStr, User::class.java)
            advertiserId = user.advertiserId!!
            userId = user.userId!!
            aid = user.aid!!
            campaignId = user.campaignId!!
        }
        val task = Task()
        task.loadingType = "alipay"

        val jsonObject = JSONObject()
        try {
            jsonObject.put("advertiserId", advertiserId)
            jsonObject.put("userId", userId)
            jsonObject.put("aid", aid)
            jsonObject.put("campaignId", campaignId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        task.jsonObject = jsonObject
        ApiClient().beginTask(task, object : LoadDataCallback<Alipay> {
            override fun onLoadingSuccess(data: Alipay?) {
                val json = JSONObject()
                json.put("orderStr", data!!.payPath)
               PayManager.pay(getActivity(),"alipay", json.toString(), object : PayCallback {
                    override fun onBackResult(resultStatus: String?, memo: String?) {
                        // Only a status string equal to "9000" counts as success; the user JSON is
                        // then read again, given paid = 1 and written back before the result
                        // dialog opens.
                        if ("9000" == resultStatus) {

                            val accountPrivatePreference = PreferencesManager.getAccountPrivatePreference(getActivity())
                            val userStr1 = accountPrivatePreference.getString("user", "")
                            if (!userStr1.isNullOrEmpty()) {
                                val user = GsonUtil.fromJson(userStr1, User::class.java)
                                user.paid = 1
                                PreferencesManager.getAccountPrivatePreference(getActivity())
                                    .putString("user", GsonUtil.toJson(user))
                            }
                            showResult(true)
                        } else {
                            showResult(false)
                        }
                    }
                })
            }

            override fun onLoadingFailed(code: String?) {
                ToastUtils.showSysToast("获取订单失败，请重试")
            }
        })
    }

    /**
     * Requests a WeChat prepay order with the same four stored IDs as the Alipay path, under the
     * loading type "wxPay".
     */
    private fun payWechat(){
        var advertiserId = ""
        var userId = ""
        var aid = ""
        var campaignId = ""
        val accountPrivatePreference = PreferencesManager.getAccountPrivatePreference(getContext())
        val userStr = accountPrivatePreference.getString("user", "")
        if (!userStr.isNullOrEmpty()) {
            val user = GsonUtil.fromJson(userStr, User::class.java)
            advertiserId = user.advertiserId!!
            userId = user.userId!!
            aid = user.aid!!
            campaignId = user.campaignId!!
        }
        val task = Task()
        task.loadingType = "wxPay"

        val jsonObject = JSONObject()
        try {
            jsonObject.put("advertiserId", advertiserId)
            jsonObject.put("userId", userId)
            jsonObject.put("aid", aid)
            jsonObject.put("campaignId", campaignId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        task.jsonObject = jsonObject
        ApiClient().beginTask(task, object : LoadDataCallback<WxPay> {
            override fun onLoadingSuccess(data: WxPay?) {
                // A null response ends the flow silently, with no toast and no result dialog.
                if (data != null) {
                    val json = JSONObject()
                    // The app ID comes from a build config value named WECHAT_APPID; the other six
                    // fields are copied from the server's prepay response under the key names
                    // PayManager is given.
                    json.put("appId", AppUtils.getBuildConfigValue(getActivity(), "com.ralrotix.commonproject", "WECHAT_APPID"))
                    json.put("partnerId", data.partnerid)
                    json.put("prepayId", data.prepayid)
                    json.put("package", data.packageName)
                    json.put("nonceStr", data.noncestr)
                    json.put("timeStamp", data.timestamp)
                    json.put("sign", data.sign)
                    PayManager.pay(getActivity(), "wxpay", json.toString(),
                        object : PayCallback {
                            override fun onBackResult(resultStatus: String?, memo: String?) {
                                // The success check and the paid-flag update are the same as in
                                // the Alipay callback.
                                if ("9000" == resultStatus) {

                                    val accountPrivatePreference =
                                        PreferencesManager.getAccountPrivatePreference(getActivity())
                                    val userStr1 =
                                        accountPrivatePreference.getString("user", "")
                                    if (!userStr1.isNullOrEmpty()) {
                                        val user = GsonUtil.fromJson(userStr1, User::class.java)
                                        user.paid = 1
                                        PreferencesManager.getAccountPrivatePreference(
                                            getActivity()
                                        )
                                            .putString("user", GsonUtil.toJson(user))
                                    }
                                    showResult(true)
                                } else {
                                    showResult(false)
                                }
                            }
                        })
                }
            }

            override fun onLoadingFailed(code: String?) {
                ToastUtils.showSysToast("获取订单失败，请重试")
            }

        })
    }

    /**
     * Reports success or failure to both analytics channels, then opens PayResultDialog; this
     * dialog stays open until the user confirms there.
     */
    private fun showResult(result: Boolean) {
        if(result){
            StatReporter.reportEvent(getActivity()!!, "pay_result_success")
            UrlUtil.sendLog(Iconst.State.state.name, "pay_result_success", "pay_result_success")
        } else {
            StatReporter.reportEvent(getActivity()!!, "pay_result_faild")
            UrlUtil.sendLog(Iconst.State.state.name, "pay_result_fail", "pay_result_fail")
        }
        val payResultDialog = PayResultDialog(getActivity(), result)
        payResultDialog.setOnSureListener(object :
            SureListener {
            // Confirming opens the main activity route and only then dismisses this pay dialog.
            override fun onSure() {
                ARouterUtils.navigationPath("/clean/mainActivity", getActivity())
                dismiss()
            }
        })
        payResultDialog.showPopup()
    }
    /**
     * Binds the phone to the stored userId, sending an empty userId when no user JSON is saved.
     */
    fun login(phone : String) {
        var userId = ""
        val userStr = PreferencesManager.getAccountPrivatePreference(getContext())
            .getString("user", "")
        if (!userStr.isNullOrEmpty()) {
            val user = GsonUtil.fromJson(userStr, User::class.java)
            userId = user.userId!!
        }
        val task = Task()
        task.setLoadingType("bindPhone")
        val jsonObject = JSONObject()
        try {
            jsonObject.put("phone", phone)
            jsonObject.put("userId", userId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        task.jsonObject = jsonObject
        ApiClient().beginTask(task, object : LoadDataCallback<String> {
            override fun onLoadingSuccess(data: String?) {
                // MainScope dispatches on the main thread, so the preference writes and the
                // failure toast run there whatever thread ApiClient calls back on.
                MainScope().launch {
                    PreferencesManager.getAccountPrivatePreference(getActivity()).putString("phone", phone)
                    // active_time stores the moment the bind succeeded, in epoch milliseconds.
                    PreferencesManager.getAccountPrivatePreference(getActivity()).putLong("active_time", System.currentTimeMillis())
                }
            }

            override fun onLoadingFailed(code: String?) {
                MainScope().launch {
                    ToastUtils.showSysToast("绑定手机号失败，请重试")
                }
            }
        })
    }

}
