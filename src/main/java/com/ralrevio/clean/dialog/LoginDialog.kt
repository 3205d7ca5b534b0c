/*
 * A bottom popup dialog that takes a phone number, checks it, and sends it with the stored user's
 * id as a "bindPhone" task through ApiClient. On success it saves the phone and a timestamp to
 * account preferences, calls sureListener if one is set, and closes. On failure it shows a toast
 * and stays open.
 */
package com.ralrevio.clean.dialog

import android.app.Activity
import android.view.View
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView
import com.ralrevio.clean.R
import com.ralrevio.clean.bean.User
import com.ralrevio.clean.net.ApiClient
import com.ralrotix.base.analytics.StatReporter
import com.ralrotix.base.base.dialog.BaseBottomPopupDialog
import com.ralrotix.base.base.dialog.SureListener
import com.ralrotix.base.data.LoadDataCallback
import com.ralrotix.base.data.Task
import com.ralrotix.base.utils.GsonUtil
import com.ralrotix.base.utils.PhoneFormatCheckUtils
import com.ralrotix.base.utils.PreferencesManager
import com.ralrotix.base.utils.ToastUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class LoginDialog(context: Activity) : BaseBottomPopupDialog(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_login
    }
    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.close).setOnClickListener{ 
            dismiss()
        }
        findViewById<RTextView>(R.id.rt_login).setOnClickListener {

            StatReporter.reportEvent(getActivity(),"click_open")
            // The empty check runs before the format check so blank input gets its own message.
            // The field's text is read again at each step.
            if (findViewById<REditText>(R.id.ret_phone).text.toString().isEmpty()){
                ToastUtils.showSysToast("手机号码不能为空")
                return@setOnClickListener
            }
            if (!PhoneFormatCheckUtils.isPhoneLegal(findViewById<REditText>(R.id.ret_phone).text.toString())){
                ToastUtils.showSysToast("请填写正确的手机号码")
                return@setOnClickListener
            }

            login(findViewById<REditText>(R.id.ret_phone).text.toString())
        }
        // The view event is reported once, when the dialog is created. The !! throws if
        // getActivity() returns null here.
        StatReporter.reportEvent(getActivity()!!,"view_dialog_login")

    }
    
    fun login(phone : String){
        val pref = PreferencesManager.getAccountPrivatePreference(getContext())
        var userStr = pref.getString("user", "")
        // userId stays an empty string when no user is stored, and it is still sent in the
        // request.
        var userId = ""
        if (userStr!=null&&userStr.isNotEmpty()){
            var user = GsonUtil.fromJson(userStr,User::class.java)
            // This throws if the stored user JSON has no userId.
            userId = user.userId!!
        }
        val task = Task()
        task.loadingType = "bindPhone"
        val jsonObject = JSONObject()
        // If either put fails, the exception is only printed and the task is sent with whatever
        // fields were added.
        try {
            jsonObject.put("phone", phone) 
            jsonObject.put("userId", userId)
           
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        task.jsonObject = jsonObject
        ApiClient().beginTask(task,object : LoadDataCallback<String>{
            override fun onLoadingSuccess(data: String?) {
                // MainScope runs on the main dispatcher, so the preference writes, listener call
                // and dismiss happen on the UI thread.
                MainScope().launch {
                    PreferencesManager.getAccountPrivatePreference(getActivity()).putString("phone",phone)
                    PreferencesManager.getAccountPrivatePreference(getActivity()).putLong("active_time",System.currentTimeMillis())
                    // The phone and time are written before the listener runs, so it sees the
                    // updated preferences.
                    sureListener?.onSure()
                    dismiss()

                }
            }

            override fun onLoadingFailed(msg: String?) {
                MainScope().launch {
                    ToastUtils.showSysToast("登录失败，请重试")

                }
            }
        })

    }
}
