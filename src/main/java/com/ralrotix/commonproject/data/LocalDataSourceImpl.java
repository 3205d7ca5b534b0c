package com.ralrotix.commonproject.data;

import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;
import com.ralrotix.base.data.local.LocalDataSource;
import com.ralrotix.base.utils.ContextUtil;
import com.ralrotix.base.utils.PreferencesManager;

import org.json.JSONObject;

public class LocalDataSourceImpl implements LocalDataSource {
    @Override
    public void beginTask(Task task, LoadDataCallback callback) {
        String loadingType = task.getLoadingType();
        if(loadingType == null){
            callback.onLoadingFailed("请设置task请求类型");
            return;
        }
    }

    @Override
    public void saveData(Task task) {
        String loadingType = task.getLoadingType();
        JSONObject jsonObject = task.getJsonObject();
        if(jsonObject == null) return;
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
