package com.ralrotix.base.data.local;

import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;

/**
 * Cached data: beginTask answers from the cache, saveData stores the task's data.
 */
public interface LocalDataSource {
    void beginTask(Task task, LoadDataCallback callback);

    void saveData(Task task);
}
