/*
 * Implements IMainService under an ARouter provider path, mostly by running remote data tasks and
 * the SchemeJumper router. Each loading method builds a Task whose loading-type string picks the
 * request, then reports to the caller's callback. Both config methods store the returned
 * ConfigBean in the AppConfigInfo singleton before reporting success. Several interface methods
 * have empty bodies and do nothing when called.
 */
package com.ralrotix.commonproject.provider;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralrotix.base.analytics.StatManager;
import com.ralrotix.base.bean.AppConfigInfo;
import com.ralrotix.base.bean.ConfigBean;
import com.ralrotix.base.bean.DialogInfo;
import com.ralrotix.base.callback.ActionCallback;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;
import com.ralrotix.base.data.TasksRepository;
import com.ralrotix.base.provider.IMainService;
import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.utils.ContextUtil;
import com.ralrotix.base.utils.PreferencesManager;
import com.ralrotix.commonproject.data.LocalDataSourceImpl;
import com.ralrotix.commonproject.data.RemoteDataSourceImpl;
import com.ralrotix.commonproject.router.SchemeJumper;

@Route(path = "/main/provider/MainService")
public class MainServiceProvider implements IMainService {
    @Override
    public void showMainPage() {

    }

    @Override
    public void loadMainData(LoadDataCallback callback) {
        // The caller's callback is passed straight through, so it receives the raw result of the
        // "loading_user_info" task.
        Task task = new Task();
        task.setLoadingType("loading_user_info");
        new RemoteDataSourceImpl().beginTask(task,callback);

    }

    @Override
    public void refreshMain() {
        // With no user info from the account service, nothing happens; otherwise it fetches the
        // account preference and uploads a click statistic.
        if (ARouterUtils.newAccountService().getUserInfo() == null){
            return;
        }
        PreferencesManager.getAccountPrivatePreference(ContextUtil.get().getContext());
        StatManager.getInstance().uploadPosition("click", "sure", "out_login_pop", -1.0, null, null);
    }


    @Override
    public void openPage(Context context, String data) {
        SchemeJumper routerHelper;
        // With an AppCompatActivity, the SchemeJumper is bound to that activity; any other context
        // falls back to the boolean constructor.
        if (context instanceof AppCompatActivity) {
            routerHelper = new SchemeJumper((AppCompatActivity) context);
        }else{
            routerHelper = new SchemeJumper(true);
        }
        routerHelper.jump(data);
    }

    @Override
    public void checkUpdate(final LoadDataCallback loadCallback) {
        Task task = new Task();
        task.setLoadingType("main_activity_get_app_config");
        new RemoteDataSourceImpl().beginTask(task, new LoadDataCallback<Object>() {
            @Override
            public void onLoadingSuccess(Object object) {
                // Success is passed on only for a ConfigBean, which is saved synchronously first.
                // A null or other result reports failure with a null message, and so does a remote
                // failure, so the caller never sees the remote message.
                if (object!=null && object instanceof ConfigBean) {
                    ConfigBean configBean = (ConfigBean) object;
                    AppConfigInfo.getIntance().saveConfigSync(configBean);
                    if (loadCallback!=null) {
                        loadCallback.onLoadingSuccess(object);
                    }
                }else{
                    if (loadCallback != null) {
                        loadCallback.onLoadingFailed(null);
                    }
                }
            }
            @Override
            public void onLoadingFailed(String msg) {
                if (loadCallback != null) {
                    loadCallback.onLoadingFailed(null);
                }
            }
        });
    }


    @Override
    public void registerListener(final ActionCallback listener) {
        // Unlike checkUpdate, this goes through TasksRepository with ONLY_NETWORK and saves the
        // config with saveConfig rather than saveConfigSync. A failure reaches the listener as
        // code 1000 with the remote message.
        TasksRepository repository = new TasksRepository(ContextUtil.get().getContext(),new RemoteDataSourceImpl(),new LocalDataSourceImpl());
        Task task = new Task();
        task.setLoadingType("main_activity_get_app_config");
        repository.loadingData(task, new LoadDataCallback<Object>() {
            @Override
            public void onLoadingSuccess(Object object) {
                ConfigBean configBean = (ConfigBean) object;
                AppConfigInfo.getIntance().saveConfig(configBean);
                if (listener != null) {
                    listener.onSuccess();
                }

            }
            @Override
            public void onLoadingFailed(String msg) {
                if (listener != null) {
                    listener.onFailure(1000, msg);
                }
            }
        }, TasksRepository.ONLY_NETWORK);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void showDialogFragment(FragmentManager fragmentManager, String tag) {

    }

    @Override
    public void showDialog(DialogInfo dialogInfo) {

    }

    @Override
    public void initApplication(Application application) {

    }

}
