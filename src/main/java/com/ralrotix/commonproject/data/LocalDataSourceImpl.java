/*
 * Caches task results as JSON strings in the default shared preferences, keyed by the task's
 * loading type. saveData writes the task's JSONObject only for three fixed loading types.
 * beginTask reads back whatever string is stored under the task's type, parses it and reports
 * through the callback. A cache hit is therefore possible only for a type whose string was written
 * before.
 */
package com.ralrotix.commonproject.data;

import android.text.TextUtils;

import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;
import com.ralrotix.base.data.local.LocalDataSource;
import com.ralrotix.base.utils.ContextUtil;
import com.ralrotix.base.utils.PreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataSourceImpl implements LocalDataSource {
    @Override
    public void beginTask(Task task, LoadDataCallback callback) {
        String loadingType = task.getLoadingType();
        // A task without a type fails at once, before preferences are read.
        if(loadingType == null){
            callback.onLoadingFailed("请设置task请求类型");
            return;
        }
        // Answers with what saveData stored for this type, as a JSONObject.
        String cached = PreferencesManager.getDefaultSharedPreference(ContextUtil.get().getContext())
                .getString(loadingType, "");
        // The default value is an empty string. A missing key and a stored empty string both
        // report as no cached data.
        if (TextUtils.isEmpty(cached)) {
            callback.onLoadingFailed("无缓存数据");
            return;
        }
        try {
            // A stored string that is not a valid JSON object goes to onLoadingFailed with the
            // parser's message.
            callback.onLoadingSuccess(new JSONObject(cached));
        } catch (JSONException e) {
            callback.onLoadingFailed(e.getMessage());
        }
    }

    @Override
    public void saveData(Task task) {
        String loadingType = task.getLoadingType();
        JSONObject jsonObject = task.getJsonObject();
        // A null JSON object is ignored silently, so nothing is saved and the old cache stays.
        if(jsonObject == null) return;
        // loadingType must be non-null here because equals is called on it. Any type other than
        // these three is not stored, so beginTask for it reports no cache.
        if(loadingType.equals("main_activity_get_export")){
            PreferencesManager preferencesManager = PreferencesManager
                    .getDefaultSharedPreference(ContextUtil.get().getContext());
            preferencesManager.putString("main_activity_get_export", jsonObject.toString());
            preferencesManager.commit();
        }else if(loadingType.equals("sdm_fragment_loading_data")){
            PreferencesManager preferencesManager = PreferencesManager
                    .getDefaultSharedPreference(ContextUtil.get().getContext());
            preferencesManager.putString("sdm_fragment_loading_data", jsonObject.toString());
            preferencesManager.commit();
        }else if(loadingType.equals("main_activity_get_start_adver")){
            PreferencesManager preferencesManager = PreferencesManager
                    .getDefaultSharedPreference(ContextUtil.get().getContext());
            preferencesManager.putString("main_activity_get_start_adver", jsonObject.toString());
            preferencesManager.commit();
        }
    }
}
