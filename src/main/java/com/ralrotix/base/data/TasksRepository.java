/*
 * Routes a Task to a local source, a remote source or both, according to a mode, and relays each
 * outcome to the caller's callback. In modes 2 to 4, each successful network load is also stored
 * locally. Storing builds a fresh Task holding only the request's loading type and the result when
 * it is a JSONObject. Cache-then-network can report success twice, cached value first, and a
 * network failure after a cache hit is only logged.
 */
package com.ralrotix.base.data;

import app.log.util.Logger;

import android.content.Context;


import com.ralrotix.base.data.local.LocalDataSource;
import com.ralrotix.base.data.remote.RemoteDataSource;

import org.json.JSONObject;

/**
 * 数据仓库
 * 实现对数据的存储及获取的逻辑封装
 */

public class TasksRepository {
    private RemoteDataSource mRemoteDataSource;
    private LocalDataSource mLocalDataSource;
    private boolean mCacheIsDirty = false;
    private Context context;

    /**
     * 仅获取缓存数据
     */
    public static final int ONLY_CACHE = 0;
    /**
     * 仅获取网络数据
     */
    public static final int ONLY_NETWORK = 1;
    /**
     * 先缓存后网络
     */
    public static final int FIRST_CACHE_THEN_NETWORK = 2;
    /**
     * 优先缓存，缓存失败获取网络数据
     */
    public static final int FIRST_CACHE_FAIL_NETWORK = 3;
    /**
     * 优先网络，缓存网络数据
     */
    public static final int FIRST_NETWORK_SAVE_NETWORK = 4;

    /**
     * Sources are used as given; a mode that reaches a null source throws a NullPointerException
     * when it calls beginTask.
     */
    public TasksRepository(Context context,RemoteDataSource remoteDataSource,LocalDataSource localDataSource) {
        this.context = context;
        mRemoteDataSource = remoteDataSource;
        mLocalDataSource = localDataSource;
    }

    public LocalDataSource getmLocalDataSource() {
        return mLocalDataSource;
    }

    /**
     * Callbacks read this field at the moment they save, so swapping it while a load is pending
     * sends that save to the new source.
     */
    public void setmLocalDataSource(LocalDataSource mLocalDataSource) {
        this.mLocalDataSource = mLocalDataSource;
    }

    /**
     * Defaults to FIRST_CACHE_THEN_NETWORK, so the callback may fire twice.
     */
    public void loadingData(final Task task, final LoadDataCallback<Object> callback) {
        loadingData(task,callback,FIRST_CACHE_THEN_NETWORK);
    }
    /**
     * A mode outside 0 to 4 matches no branch: nothing is loaded and the callback is never
     * called.
     */
    public void loadingData(final Task task, final LoadDataCallback<Object> callback, int mode) {
        // Both outcomes are passed straight through, and nothing is saved.
        if (mode == ONLY_CACHE) {
            mLocalDataSource.beginTask(task, new LoadDataCallback() {
                @Override
                public void onLoadingSuccess(Object result) {
                    callback.onLoadingSuccess(result);
                }

                @Override
                public void onLoadingFailed(String msg) {
                    callback.onLoadingFailed(msg);
                }

            });
        } else if (mode == ONLY_NETWORK) {
            mRemoteDataSource.beginTask(task, new LoadDataCallback<Object>() {
                @Override
                public void onLoadingSuccess(Object result) {
                    callback.onLoadingSuccess(result);
                }

                @Override
                public void onLoadingFailed(String msg) {
                    callback.onLoadingFailed(msg);
                }
            });
        } else if (mode == FIRST_CACHE_THEN_NETWORK) {
            mLocalDataSource.beginTask(task, new LoadDataCallback<Object>() {
                @Override
                public void onLoadingSuccess(Object result) {
                    // The caller receives the cached value before the network request is started.
                    callback.onLoadingSuccess(result);
                    mRemoteDataSource.beginTask(task, new LoadDataCallback<Object>() {
                        @Override
                        public void onLoadingSuccess(Object result) {
                            callback.onLoadingSuccess(result);
                            // The saved task carries the loading type and a JSON network result,
                            // which saveData stores.
                            Task cacheTask = new Task();
                            // A fresh Task is used, so the username, phone number, code and other
                            // request fields are not passed to saveData.
                            cacheTask.setLoadingType(task.getLoadingType());
                            // For any other result type the JSON field stays null, but saveData is
                            // still called.
                            if (result instanceof JSONObject) cacheTask.setJsonObject((JSONObject) result);

                            mLocalDataSource.saveData(cacheTask);
                        }

                        @Override
                        public void onLoadingFailed(String msg) {
                            // The cached result has already gone to the caller, so this failure is
                            // not reported to it.
                            Logger.debug(msg);
                        }
                    });
                }

                @Override
                public void onLoadingFailed(String msg) {
                    // Cache miss: the network result is both relayed and saved, and a network
                    // failure does reach the caller.
                    mRemoteDataSource.beginTask(task, new LoadDataCallback<Object>() {
                        @Override
                        public void onLoadingSuccess(Object result) {
                            callback.onLoadingSuccess(result);
                            Task cacheTask = new Task();
                            cacheTask.setLoadingType(task.getLoadingType());
                            if (result instanceof JSONObject) cacheTask.setJsonObject((JSONObject) result);
                            mLocalDataSource.saveData(cacheTask);
                        }

                        @Override
                        public void onLoadingFailed(String msg) {
                            callback.onLoadingFailed(msg);
                        }
                    });
                }
            });

        } else if (mode == FIRST_CACHE_FAIL_NETWORK) {
            // A cache hit ends here with one success and no network request.
            mLocalDataSource.beginTask(task, new LoadDataCallback() {
                @Override
                public void onLoadingSuccess(Object result) {
                    callback.onLoadingSuccess(result);
                }

                @Override
                public void onLoadingFailed(String msg) {
                    mRemoteDataSource.beginTask(task, new LoadDataCallback<Object>() {
                        @Override
                        public void onLoadingSuccess(Object result) {
                            callback.onLoadingSuccess(result);
                            Task cacheTask = new Task();
                            cacheTask.setLoadingType(task.getLoadingType());
                            if (result instanceof JSONObject) cacheTask.setJsonObject((JSONObject) result);
                            mLocalDataSource.saveData(cacheTask);
                        }

                        @Override
                        public void onLoadingFailed(String msg) {
                            callback.onLoadingFailed(msg);
                        }
                    });
                }
            });
        } else if (mode == FIRST_NETWORK_SAVE_NETWORK) {
            // There is no cache fallback here: a network failure goes straight to the caller.
            mRemoteDataSource.beginTask(task, new LoadDataCallback<Object>() {
                @Override
                public void onLoadingSuccess(Object result) {
                    callback.onLoadingSuccess(result);
                    Task cacheTask = new Task();
                    cacheTask.setLoadingType(task.getLoadingType());
                    if (result instanceof JSONObject) cacheTask.setJsonObject((JSONObject) result);
                    mLocalDataSource.saveData(cacheTask);
                }

                @Override
                public void onLoadingFailed(String msg) {
                    // The source's message is dropped, and this fixed text is sent instead.
                    callback.onLoadingFailed("TAB列表获取失败");
                }
            });
        }
    }
}
