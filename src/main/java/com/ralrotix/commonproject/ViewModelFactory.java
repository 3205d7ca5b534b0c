/*
 * A singleton factory that builds the main screen's MainViewHolder on a new TasksRepository over
 * the remote and local data sources, and rejects any other model class.
 */
package com.ralrotix.commonproject;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralrotix.base.data.TasksRepository;
import com.ralrotix.commonproject.data.LocalDataSourceImpl;
import com.ralrotix.commonproject.data.RemoteDataSourceImpl;
import com.ralrotix.commonproject.main.viewholder.MainViewHolder;

/**
 * Creates the main tabs screen's view model over the server and the local cache.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * volatile, so the double-checked locking in getInstance sees a fully built object. The
     * Application from the first call is kept and later arguments are ignored.
     */
    private static volatile ViewModelFactory instance;
    private final Application application;

    private ViewModelFactory(Application application) {
        this.application = application;
    }

    public static ViewModelFactory getInstance(Application application) {
        if (instance == null) {
            synchronized (ViewModelFactory.class) {
                if (instance == null) {
                    instance = new ViewModelFactory(application);
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // This is also true when modelClass is a supertype of MainViewHolder, such as ViewModel
        // itself. Each call builds a new repository; caching per owner is left to
        // ViewModelProvider.
        if (modelClass.isAssignableFrom(MainViewHolder.class)) {
            return (T) new MainViewHolder(application, new TasksRepository(application,
                    new RemoteDataSourceImpl(), new LocalDataSourceImpl()));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
