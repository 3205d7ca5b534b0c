/*
 * Derives, for every ItemSpeed constant, how many cycles of its speed in seconds have begun since
 * a start time today and the percent done of the current one, then posts the map to speedData.
 */
package com.ralrevio.clean.home

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ralrevio.clean.bean.ItemSpeed
import com.ralrevio.clean.bean.Speed
import com.ralrotix.base.base.BaseViewModel
import com.ralrotix.base.data.TasksRepository
import com.ralrotix.base.utils.DateUtils
import com.ralrotix.base.utils.PreferencesManager
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class HomeHolder(application: Application, mRepository: TasksRepository?) :
    BaseViewModel<TasksRepository?>(application, mRepository) {

    var isLogin = MutableLiveData<Boolean>()

    var speedData = MutableLiveData<HashMap<ItemSpeed, Speed>>()

    fun getItemSpeed(context: Context) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        var todayZero = calendar.timeInMillis
        val now = System.currentTimeMillis()
        // Epoch milliseconds; the default 0 never falls on today's date, so midnight is used.
        val activeDay: Long =
            PreferencesManager.getAccountPrivatePreference(context)
                .getLong("active_time", 0)
        val date:String = DateUtils.getDateFormatStr(activeDay, "yyyy-MM-dd")
        val nowBegin:String = DateUtils.getDateFormatStr(now, "yyyy-MM-dd")
        // count from the stored active time if it is today, otherwise from midnight
        val beginTime = if (date.equals(nowBegin, ignoreCase = true)) activeDay else todayZero
        val itemSpeedHashMap = HashMap<ItemSpeed, Speed>()
        val offsetSeconds = ((now - beginTime) / 1000).toInt()
        for (itemSpeed in ItemSpeed.values()) {
            val speed = Speed()
            val times = itemSpeed.speed
            // Example: speed 600 and 1500 elapsed seconds give todayCount 1500/600+1 = 3 and
            // progress (1500%600)*100/600 = 50; the +1 counts the cycle in progress.
            speed.todayCount = offsetSeconds / times + 1
            speed.progress = offsetSeconds % times * 100 / times
            itemSpeedHashMap[itemSpeed] = speed
        }
        // postValue lets this run off the main thread, and observers get the whole map at once.
        speedData.postValue(itemSpeedHashMap)
    }

}
