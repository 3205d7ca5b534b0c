/*
 * Callback for the log request from UrlUtil.sendLog; it ignores both success and failure.
 */
package com.ralrevio.clean

import com.ralrotix.base.data.LoadDataCallback

class LogCallback : LoadDataCallback<String?> {

    override fun onLoadingSuccess(data: String?) {
    }

    override fun onLoadingFailed(error: String?) {
    }

}
