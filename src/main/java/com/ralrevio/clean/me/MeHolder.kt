/*
 * View model for the account screen. It holds only a login flag, which the fragment sets when a
 * stored phone number is found.
 */
package com.ralrevio.clean.me

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ralrotix.base.base.BaseViewModel
import com.ralrotix.base.data.TasksRepository

class MeHolder(application: Application,tasksRepository: TasksRepository?) :
    BaseViewModel<TasksRepository>(application, tasksRepository){

    var isLogin: MutableLiveData<Boolean> = MutableLiveData()


}
