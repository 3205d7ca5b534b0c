/*
 * Declares the main module's services exposed as an ARouter IProvider. They cover application
 * setup, opening the main page or a page named by an action string, dialogs, update checks, and
 * refreshing or loading main data.
 */
package com.ralrotix.base.provider;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralrotix.base.bean.DialogInfo;
import com.ralrotix.base.callback.ActionCallback;
import com.ralrotix.base.data.LoadDataCallback;

public interface IMainService extends IProvider {

    void initApplication(Application application);

    void showMainPage();

    /**
     * The action is passed as a raw string; how it is interpreted is left to the implementation.
     */
    void openPage(Context context, String action);

    void showDialogFragment(FragmentManager fm, String tag);

    void showDialog(DialogInfo dialogInfo);

    void registerListener(ActionCallback callback);

    void checkUpdate(LoadDataCallback nextCallback);

    void refreshMain();

    void loadMainData(LoadDataCallback callback);

}
