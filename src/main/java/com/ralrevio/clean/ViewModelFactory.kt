/*
 * Builds the screens' view models from their class, handing each one the application and a
 * repository made of the remote client and the local data source. One factory per process sits in
 * a volatile field and is built lazily in getInstance under double-checked locking. Fragments pass
 * it to a ViewModelProvider, which calls create only when it has no cached view model of that
 * class.
 */
package com.ralrevio.clean

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralrevio.clean.agree.AgreementHolder
import com.ralrevio.clean.home.HomeHolder
import com.ralrevio.clean.main.MainHolder
import com.ralrevio.clean.me.MeHolder
import com.ralrevio.clean.net.ApiClient
import com.ralrevio.clean.pay.PayHolder
import com.ralrotix.base.data.TasksRepository
import com.ralrotix.commonproject.data.LocalDataSourceImpl

/**
 * Creates the view models of the phone-care screens, each over a repository of the server
 * (ApiClient) and the local cache.
 */
class ViewModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A fresh repository, client and local source are built on every create call, so no two
        // view models share a repository instance.
        val repository = TasksRepository(application, ApiClient(), LocalDataSourceImpl())
        // The match is by exact class equality, so a subclass of a listed holder falls to the else
        // branch and throws.
        return when (modelClass) {
            AgreementHolder::class.java -> AgreementHolder(application, repository)
            PayHolder::class.java -> PayHolder(application, repository)
            MainHolder::class.java -> MainHolder(application, repository)
            HomeHolder::class.java -> HomeHolder(application, repository)
            MeHolder::class.java -> MeHolder(application, repository)
            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        } as T
    }

    companion object {
        /**
         * Volatile lets a factory published by one thread be seen by another thread's unlocked
         * read in getInstance.
         */
        @Volatile
        private var instance: ViewModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): ViewModelFactory {
            // The outer check skips the lock once a factory exists. The inner check, under the
            // lock, stops two threads that both saw null from each building one. A later call with
            // a different Application still gets the first factory.
            return instance ?: synchronized(this) {
                instance ?: ViewModelFactory(application).also { instance = it }
            }
        }
    }
}
