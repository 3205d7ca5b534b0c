package com.ralrotix.base.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.ralrotix.base.data.TasksRepository;

/**
 * View model base that loads its data through a repository.
 */
public class BaseViewModel<T extends TasksRepository> extends AndroidViewModel {
    protected T mRepository;

    public BaseViewModel(@NonNull Application application, T repository) {
        super(application);
        this.mRepository = repository;
    }
}
