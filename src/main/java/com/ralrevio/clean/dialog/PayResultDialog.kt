/*
 * Shows the payment outcome, and isSuccess decides what its two buttons do. On success, done calls
 * sureListener and closes, while undo only shows a toast. On failure, undo closes and done only
 * shows a toast. The close icon always dismisses.
 */
package com.ralrevio.clean.dialog

import android.app.Activity
import android.widget.ImageView
import com.ruffian.library.widget.RTextView
import com.ralrevio.clean.R
import com.ralrotix.base.base.dialog.BaseBottomPopupDialog
import com.ralrotix.base.utils.ToastUtils

class PayResultDialog(context: Activity,private val isSuccess: Boolean) : BaseBottomPopupDialog(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_result
    }

    override fun onCreate() {
        super.onCreate()

        val iv_close = findViewById<ImageView>(R.id.iv_close)
        val rtDone = findViewById<RTextView>(R.id.rt_done)
        val rtUndo = findViewById<RTextView>(R.id.rt_undo)

        iv_close.setOnClickListener {
            dismiss()
        }

        rtUndo.setOnClickListener {
            if(isSuccess){
                ToastUtils.showSysToast("你已经支付了该订单，请点击完成支付")
            }else{
                dismiss()
            }
        }

        rtDone.setOnClickListener {
            if(isSuccess){
                // If no listener was set, the call is skipped and the dialog just dismisses.
                sureListener?.onSure()
                dismiss()
            }else{
                ToastUtils.showSysToast("你尚未支付，请重新支付")
            }
        }
    }

}
