package com.ralrevio.clean.agree

import android.app.Application
import com.ralrotix.base.base.BaseViewModel
import com.ralrotix.base.data.TasksRepository

/**
 * State of the agreement screen: whether the agreement box is ticked.
 */
class AgreementHolder(application: Application, mRepository: TasksRepository?) :
    BaseViewModel<TasksRepository?>(application, mRepository) {

    var isChecked = false
}
