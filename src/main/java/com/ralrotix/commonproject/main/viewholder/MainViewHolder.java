/*
 * Fetches the home tab configuration through the shared repository and turns it into a MainTabData
 * that carries both the raw ExportBean list and one Fragment per entry, posted to a lazily created
 * LiveData. loadExportData sends a task of type main_activity_get_export with the JSON body
 * {"CODE":"tab"}. On success the result is treated as a List<ExportBean>, buildFragments maps each
 * entry's action tab to a page, and the combined result is posted; a failure posts null.
 * findTabPosition lets callers locate a tab in that same list by tab type or web code.
 */
package com.ralrotix.commonproject.main.viewholder;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrotix.base.base.BaseViewModel;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;
import com.ralrotix.base.data.TasksRepository;
import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.commonproject.bean.ActionBean;
import com.ralrotix.commonproject.bean.ExportBean;
import com.ralrotix.commonproject.main.bean.MainTabData;
import com.ralrotix.web.EmptyFragment;
import com.ralrotix.web.WebFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main ActivityViewHolder
 */

public class MainViewHolder extends BaseViewModel {

    /**
     * Created on the first getMainData call. Both load callbacks post to this field directly, so
     * getMainData must have been called before loadExportData's callback runs.
     */
    private MutableLiveData<MainTabData> mainData;
    public boolean pendingRefresh = false;
    public MainViewHolder(@NonNull Application application,TasksRepository tasksRepository) {
        super(application,tasksRepository);
    }

    public MutableLiveData<MainTabData> getMainData() {
        if(mainData == null){
            mainData = new MutableLiveData<>();
        }
        return mainData;
    }

    /**
     * 加载首页TabBean
     */
    public void loadExportData(){
        Task task = new Task();
        task.setLoadingType("main_activity_get_export");
        JSONObject object = new JSONObject();
        try {

            // CODE=tab is the only key in the request body; if put throws, the task is still sent
            // with an empty object.
            object.put("CODE","tab");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setJsonObject(object);
            mRepository.loadingData(task, new LoadDataCallback<Object>() {
                @Override
                public void onLoadingSuccess(Object o) {
                    // Unchecked cast: the repository must deliver a List<ExportBean> for this
                    // loading type, otherwise a ClassCastException follows.
                    List<ExportBean> exportList = (List<ExportBean>) o;
                    MainTabData result = new MainTabData();
                    if(exportList!= null&& exportList.size()>0){
                        for (int i=0;i<exportList.size(); i++){
                            ExportBean e = exportList.get(i);
                            ActionBean action = e.getAction();
                            if(action == null){
                                break;
                            }
                        }
                    }
                    result.setExports(exportList);
                    result.setFragments(buildFragments(exportList));
                    // postValue is used because the callback may run off the main thread;
                    // observers still receive the value on the main thread.
                    mainData.postValue(result);
                }

                @Override
                public void onLoadingFailed(String strError) {
                    // A null value is the failure signal, so observers must check for null before
                    // reading exports or fragments.
                    mainData.postValue(null);
                }
            }, TasksRepository.FIRST_NETWORK_SAVE_NETWORK);

    }

    /**
     * 根据导航信息生成Fragment
     * @param exportList 导航信息
     * @return Fragment集合
     */
    private ArrayList<Fragment> buildFragments(List<ExportBean> exportList){
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Fragments are built in list order, so fragment i belongs to export i. The loop stops at
        // the first entry without an action, so the result can be shorter than the list: [web, no
        // action, PROFILE] yields one fragment.
        for (ExportBean e : exportList) {
            ActionBean action = e.getAction();
            if (action == null) {//说明这个fragment没有action信息
                break;
            }
            String tab = action.getTab();
            // An entry with an action but no tab still gets a placeholder, so later positions stay
            // aligned with their exports.
            if (TextUtils.isEmpty(tab)) {
                fragments.add(new EmptyFragment());
                continue;
            }

            if ("web".equals(tab)) {
                // Web tabs receive their whole action serialized to JSON as the fragment argument.
                fragments.add(WebFragment.newInstance(actionToJson(action)));
                continue;
            }
            String routMap = "";
            // Only GD_INDEX and PROFILE map to router paths; any other non-empty tab leaves
            // routMap empty and falls through to a placeholder.
            if ("GD_INDEX".equals(tab)) {
                routMap = "/fruit/shareHoldersFragment";
            }
            // 判断一下，属于我的Tab
            if("PROFILE".equals(tab)){
                routMap = "/fruit/meFragment";
            }

            if (!TextUtils.isEmpty(routMap)) {
                // navigation() returns an Object that is cast to Fragment; a null result is
                // replaced by a placeholder rather than leaving a gap in the positions.
                Fragment fragment = (Fragment) ARouter.getInstance().build(routMap).navigation();
                if (fragment != null) {

                    fragments.add(fragment);
                } else {
                    fragments.add(new EmptyFragment());
                }
            } else {
                fragments.add(new EmptyFragment());
            }
        }
        return fragments;

    }


    /**
     * A null action becomes an empty string instead of a JSON null.
     */
    private String actionToJson(ActionBean action) {
        if (action == null)
            return "";
        return GsonUtil.toJson(action);
    }


    /**
     * 寻找对应的 Tab position
     *
     * @param tabData tabtype：tabname/tabaction  web:webaction
     * @return tab list position, default return -1
     */
    public int findTabPosition(List<ExportBean> exportList, String tabType, String tabData) {
        // A null or empty list returns -1. For tabType web, in any letter case, an entry matches
        // when its action code equals tabData; otherwise it matches when its action tab equals
        // tabType exactly, so (PROFILE, anything) returns the index of the first PROFILE tab.
        // Entries without an action are skipped, and the first match wins.
        if (exportList == null || exportList.size() == 0)
            return -1;
        for (int i = 0; i < exportList.size(); i++) {
            ExportBean exportBean = exportList.get(i);
            if (exportBean.getAction() == null)
                continue;
            if ("web".equalsIgnoreCase(tabType)) {
                if (TextUtils.equals(exportBean.getAction().getCode(), tabData))
                    return i;
            } else {
                if (TextUtils.equals(exportBean.getAction().getTab(), tabType))
                    return i;
            }
        }

        return -1;
    }

}
