/*
 * Loads the goods offer for the stored user and publishes it through goodInfo. The advertiserId is
 * read from the saved user JSON and placed in a Task. The repository fetches the data from the
 * network and calls back; success results are posted to the LiveData that PayActivity observes.
 */
package com.ralrevio.clean.pay

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.ralrevio.clean.bean.GooInfo
import com.ralrevio.clean.bean.User
import com.ralrotix.base.base.BaseViewModel
import com.ralrotix.base.data.LoadDataCallback
import com.ralrotix.base.data.Task
import com.ralrotix.base.data.TasksRepository
import com.ralrotix.base.utils.GsonUtil
import com.ralrotix.base.utils.PreferencesManager

import org.json.JSONObject

class PayHolder(application: Application, mRepository: TasksRepository?) : BaseViewModel<TasksRepository>(application, mRepository) {
    /**
     * Only ever receives non-null values. postValue lets the repository callback deliver from any
     * thread.
     */
    var goodInfo: MutableLiveData<GooInfo>

    init {
        goodInfo = MutableLiveData<GooInfo>()
    }

    /**
     * With no stored user, or one that cannot be read, the request still goes out with an empty
     * advertiserId.
     */
    fun loadGoodInfo(context: Context) {
        val task = Task()
        task.setLoadingType("goodInfo")
        val json: JSONObject = JSONObject()
        var advertiserId: String=""
        try{
            val userJson =PreferencesManager.getAccountPrivatePreference(context).getString("user","")
            if(userJson!=null&&userJson.length!=0){
                advertiserId = GsonUtil.fromJson(userJson,User::class.java).getAdvertiserId()!!
            }
            // This line is reached only when reading succeeded. If the parse or the non-null
            // assertion throws, the request goes out with no advertiserId key at all.
            json.put("advertiserId",advertiserId)
        }catch (e:Exception){
            e.printStackTrace()
        }
        task.setJsonObject(json)
        mRepository.loadingData(task,object :LoadDataCallback<Any>{
            override fun onLoadingSuccess(o: Any?) {
                if (o!=null){
                    // The result is cast to GooInfo without a type check, so a differently typed
                    // result would throw here.
                    goodInfo.postValue(o as GooInfo?)
                }
            }

            override fun onLoadingFailed(msg: String?) {

            }

        }, TasksRepository.ONLY_NETWORK)
    }

}
