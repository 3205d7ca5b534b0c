/*
 * Holds no state of its own and only passes application and repository up to BaseViewModel.
 */
package com.ralrevio.clean.main

import android.app.Application
import com.ralrotix.base.base.BaseViewModel
import com.ralrotix.base.data.TasksRepository

class MainHolder(application: Application, mRepository: TasksRepository?) : BaseViewModel<TasksRepository?>(application, mRepository)
