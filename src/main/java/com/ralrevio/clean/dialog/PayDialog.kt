/*
 * Shows a bottom popup that sets a discounted price against a struck-through original price, lets
 * the user choose WeChat or Alipay, and starts the payment on the chosen channel. The pay button
 * reads isWechatWay and calls payWechat or getAlipay. Both read the saved "user" JSON from the
 * account preferences and send its four ids as an order request through ApiClient. They then pass
 * the returned order data to PayManager. On result code "9000" the stored user is rewritten with
 * paid = 1, and showResult opens PayResultDialog, whose confirm action goes to the main activity
 * and closes this dialog. Events are reported through StatReporter and UrlUtil.sendLog when the
 * dialog is viewed, when pay is clicked and when a result arrives.
 */
package com.ralrevio.clean.dialog

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ruffian.library.widget.RTextView
import com.ralrevio.clean.R
import com.ralrevio.clean.UrlUtil
import com.ralrevio.clean.bean.Alipay
import com.ralrevio.clean.bean.User
import com.ralrevio.clean.bean.WxPay
import com.ralrevio.clean.net.ApiClient
import com.ralrevio.clean.net.Iconst
import com.ralrotix.base.analytics.StatReporter
import com.ralrotix.base.base.dialog.BaseBottomPopupDialog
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
import org.json.JSONException
import org.json.JSONObject

class PayDialog(
    context: Activity,
    private val price: Float?,
    private val originalPrice: Float?
) : BaseBottomPopupDialog(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay
    }

    /**
     * Selected payment channel. It starts as WeChat and is changed only by the two row listeners
     * below. It is read only when the pay button is pressed.
     */
    private var isWechatWay: Boolean = true

    override fun onCreate() {
        super.onCreate()

        val tvMarketPrice = findViewById<TextView>(R.id.tv_market_price)
        val tvPrice = findViewById<TextView>(R.id.tv_price)
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        val llWechat = findViewById<LinearLayout>(R.id.ln_wechat)
        val llAliba = findViewById<LinearLayout>(R.id.ln_aliba)
        val ivWechatStatus = findViewById<ImageView>(R.id.iv_wechat_status)
        val ivAlibaStatus = findViewById<ImageView>(R.id.iv_aliba_status)
        val tvPayUrl = findViewById<TextView>(R.id.tv_pay_url)
        val tvPrivateUrl = findViewById<TextView>(R.id.tv_private_url)
        val tvUserUrl = findViewById<TextView>(R.id.tv_user_url)

        ivClose.setOnClickListener {
            dismiss()
        }
        // Shown exactly as passed in, with no currency formatting.
        tvPrice.text = price.toString()

        // For originalPrice 99.0 this builds "原价￥99.0": the strikethrough spans all 7 characters,
        // the 3-character prefix is 20dp and "99.0" is 28dp.
        var sb = SpannableStringBuilder("原价￥${originalPrice}")
        sb.setSpan(StrikethroughSpan(),0,sb.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Index 3 is the end of the fixed three-character prefix "原价￥", so the number that follows
        // gets the larger size.
        sb.setSpan(AbsoluteSizeSpan(20,true),0,3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(AbsoluteSizeSpan(28,true),3,sb.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvMarketPrice.setText(sb)

        val rtPay = findViewById<RTextView>(R.id.rt_pay)
        // Both channels are logged under the same "click_pay" event before the request starts.
        rtPay.setOnClickListener {
            StatReporter.reportEvent(activity!!,"click_pay")
            UrlUtil.sendLog(Iconst.State.click.name,"click_pay","click_pay")
            if(isWechatWay){
                payWechat()
            }else{
                getAlipay()
            }
        }

        // Each row sets the flag and swaps both icons, so only the chosen channel shows as
        // checked.
        llWechat.setOnClickListener {
            isWechatWay = true
            ivWechatStatus.setImageResource(R.mipmap.ic_agreement_check)
            ivAlibaStatus.setImageResource(R.mipmap.ic_agreement_uncheck)
        }

        llAliba.setOnClickListener {
            isWechatWay = false
            ivAlibaStatus.setImageResource(R.mipmap.ic_agreement_check)
            ivWechatStatus.setImageResource(R.mipmap.ic_agreement_uncheck)
        }

        tvPrivateUrl.setOnClickListener {
            UrlUtil.openPrivateUrl(activity)
        }

        tvUserUrl.setOnClickListener {
            UrlUtil.openUserUrl(activity)
        }

        tvPayUrl.setOnClickListener {
            UrlUtil.openPayUrl(activity)
        }

        // Sent once each time onCreate runs, separate from the click events.
        StatReporter.reportEvent(activity!!,"view_dialog_pay")


    }
    /**
     * Requests a WeChat order for the stored user and, if an order comes back, launches WeChat
     * payment through PayManager.
     */
    private fun payWechat() {
        var advertiserId = ""
        var userId  = ""
        var aid = ""
        var campaignId  = ""

        // If no user is saved, the four ids stay empty strings and the order request is still sent
        // with them.
        var userJson =
            PreferencesManager.getAccountPrivatePreference(context).getString("user", "")
        if (userJson != null && !userJson.isEmpty()){
            advertiserId = GsonUtil.fromJson(userJson, User::class.java).advertiserId!!
            userId =  GsonUtil.fromJson(userJson, User::class.java).userId!!
            aid =  GsonUtil.fromJson(userJson, User::class.java).aid!!
            campaignId =  GsonUtil.fromJson(userJson, User::class.java).campaignId!!
        }

        // ApiClient.beginTask receives the loading type "wxPay" together with the JSON body of
        // ids.
        val task = Task()
        task.setLoadingType("wxPay")
        val requestObject = JSONObject()

        try {
            requestObject.put("advertiserId",advertiserId)
            requestObject.put("userId",userId)
            requestObject.put("aid",aid)
            requestObject.put("campaignId",campaignId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        task.setJsonObject(requestObject)

        ApiClient().beginTask(task, object : LoadDataCallback<WxPay?> {
            override fun onLoadingSuccess(wxPay: WxPay?) {
                // A null order does nothing: no toast and no result dialog, and the pay dialog
                // stays open.
                if (wxPay != null) {
                    // 启动微信支付的代码
                    var jsonObject = JSONObject()
                    // The appId comes from the build config of the named package, not from the
                    // order response. The remaining fields are copied from the WxPay order.
                    jsonObject.put("appId",
                        AppUtils.getBuildConfigValue(
                            activity,
                            "com.ralrotix.commonproject",
                            "WECHAT_APPID"))
                    jsonObject.put("partnerId",wxPay.partnerid)
                    jsonObject.put("prepayId",wxPay.prepayid)
                    jsonObject.put("package",wxPay.packageName)
                    jsonObject.put("nonceStr",wxPay.noncestr)
                    jsonObject.put("timeStamp",wxPay.timestamp)
                    jsonObject.put("sign",wxPay.sign)

                    // The channel name "wxpay" and the serialized JSON are what PayManager gets.
                    // The outcome comes back through onBackResult.
                    PayManager.pay(
                        activity,
                        "wxpay",
                        jsonObject.toString(),
                        object : PayCallback {
                            override fun onBackResult(resultCode: String?, resultMessage: String?) {
                                // Only the exact string "9000" counts as success. Any other code,
                                // including null, shows the failure result.
                                if ("9000" == resultCode) {

                                    // The user is read from preferences again at callback time. A
                                    // copy with paid = 1 is then written back under the same
                                    // "user" key. If nothing is stored, no write happens but
                                    // success is still shown.
                                    var userJson = PreferencesManager.getAccountPrivatePreference(activity).getString("user", "")
                                    if(userJson != null && !userJson.isEmpty()){
                                        var user = GsonUtil.fromJson(userJson, User::class.java)
                                        user.paid = 1
                                        PreferencesManager.getAccountPrivatePreference(activity).putString("user",
                                            GsonUtil.toJson(user))

                                    }
                                    showResult(true)
                                } else {
                                    showResult(false)
                                }
                            }
                        })
                }
            }

            // The order request failed. Only a toast is shown, and the dialog stays open so the
            // user can press pay again.
            override fun onLoadingFailed(errorCode: String?) {
                ToastUtils.showSysToast("获取订单失败，请重试")
            }
        })
    }

    /**
     * Follows the same request flow as payWechat with loading type "alipay". The order is then
     * handed to PayManager as a single "orderStr" value.
     */
    private fun getAlipay() {

        var advertiserId = ""
        var userId  = ""
        var aid = ""
        var campaignId  = ""

        var userJson =
            PreferencesManager.getAccountPrivatePreference(context).getString("user", "")
        if (userJson != null && !userJson.isEmpty()){
            advertiserId = GsonUtil.fromJson(userJson, User::class.java).advertiserId!!
            userId =  GsonUtil.fromJson(userJson, User::class.java).userId!!
            aid =  GsonUtil.fromJson(userJson, User::class.java).aid!!
            campaignId =  GsonUtil.fromJson(userJson, User::class.java).campaignId!!
        }

        val task = Task()
        task.setLoadingType("alipay")
        val requestObject = JSONObject()
        try {
            requestObject.put("advertiserId",advertiserId)
            requestObject.put("userId",userId)
            requestObject.put("aid",aid)
            requestObject.put("campaignId",campaignId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        task.setJsonObject(requestObject)
        ApiClient().beginTask(task, object : LoadDataCallback<Alipay?> {
            override fun onLoadingSuccess(alipay: Alipay?) {
                // 启动支付宝支付的代码
                var jsonObject = JSONObject()
                // The whole Alipay order string from getPayPath is passed through under the key
                // "orderStr".
                jsonObject.put("orderStr",alipay!!.getPayPath())

                PayManager.pay(
                    activity,
                    "alipay",
                    jsonObject.toString(),
                    object : PayCallback {
                        override fun onBackResult(resultCode: String?, resultMessage: String?) {
                            // Same success rule and paid = 1 write as the WeChat path.
                            if ("9000" == resultCode){

                                var userJson = PreferencesManager.getAccountPrivatePreference(activity).getString("user", "")
                                if(userJson != null && !userJson.isEmpty()){
                                    var user = GsonUtil.fromJson(userJson, User::class.java)
                                    user.paid = 1
                                    PreferencesManager.getAccountPrivatePreference(activity).putString("user",
                                        GsonUtil.toJson(user))
                                }

                                showResult(true)
                            }
                            else{
                                showResult(false)
                            }
                        }
                    })
            }

            override fun onLoadingFailed(errorCode: String?) {
                ToastUtils.showSysToast("获取订单失败，请重试")
            }
        })
    }

    /**
     * Logs the outcome to both analytics channels and opens PayResultDialog on top of this dialog.
     * The failure event name differs between the two channels.
     */
    private fun showResult(showSuccess: Boolean) {
        if(showSuccess){
            StatReporter.reportEvent(activity!!,"pay_result_success")
            UrlUtil.sendLog(Iconst.State.state.name,"pay_result_success","pay_result_success")

        }else{
            StatReporter.reportEvent(activity!!,"pay_result_faild")
            UrlUtil.sendLog(Iconst.State.state.name,"pay_result_fail","pay_result_fail")
        }
        // This dialog is not dismissed here. It closes only when the result dialog calls onSure.
        var dialog = PayResultDialog(activity, showSuccess)
        dialog.setOnSureListener(object : SureListener{
            override fun onSure() {
                // PayResultDialog calls onSure only when showSuccess was true. After a success,
                // confirming navigates to the main activity and closes this dialog.
                ARouterUtils.navigationPath("/clean/mainActivity",activity)
                dismiss()
            }
        })
        dialog.showPopup()
    }

}
