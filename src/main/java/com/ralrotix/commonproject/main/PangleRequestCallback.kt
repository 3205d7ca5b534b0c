/*
 * Receives the reply to the package-name request, and neither handler does anything with it.
 */
package com.ralrotix.commonproject.main

import com.ralrotix.base.data.LoadDataCallback

import org.json.JSONObject

class PangleRequestCallback : LoadDataCallback<JSONObject> {
    override fun onLoadingSuccess(jsonObject: JSONObject?) {

    }

    override fun onLoadingFailed(errorMsg: String?) {
    }

}
