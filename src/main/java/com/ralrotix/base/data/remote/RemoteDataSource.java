package com.ralrotix.base.data.remote;

import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;

/**
 * Data from the server, chosen by the task's loading type.
 */
public interface RemoteDataSource {
    void beginTask(Task task, LoadDataCallback callback);
}
