/*
 * Declares the account operations that other modules reach through ARouter as an IProvider, for
 * example via the path used by ARouterUtils.newAccountService. It covers login through a
 * TaobaoUser, storing and clearing the token, user info and login state, status queries such as
 * guest, VIP and phone binding, and opening the login and bind pages. Asynchronous results come
 * back through ActionCallback or LoadDataCallback rather than return values.
 */
package com.ralrotix.base.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralrotix.base.bean.ChangeUserInfo;
import com.ralrotix.base.bean.TaobaoUser;
import com.ralrotix.base.bean.UserInfo;
import com.ralrotix.base.callback.ActivityCallback;
import com.ralrotix.base.callback.ActionCallback;
import com.ralrotix.base.callback.ImageChangeListener;
import com.ralrotix.base.data.LoadDataCallback;

public interface IAccountService extends IProvider {

    void loginByTaobao(TaobaoUser taobaoUser, ActionCallback actionCallback);

    void updateUserInfo(ChangeUserInfo changeUserInfo, ActionCallback actionCallback);

    void saveUserInfo(UserInfo accountInfo);

    void saveToken(String token);

    /**
     * Takes token, phone, user info and the auto-login flag in one call; saveToken, saveUserInfo
     * and setAutoLogin set these items separately.
     */
    void saveLoginState(String token, String phone, UserInfo accountInfo, boolean isAutoLogin);

    void setAutoLogin(String phone, boolean isAutoLogin);

    void setLoggedIn(boolean isLoggedIn);

    boolean checkBindState(int bindtype);

    void refreshUserInfo(LoadDataCallback loadDataCallback);

    boolean isIsTaoBao();

    String getUserId();

    void fetchUserInfo(LoadDataCallback loadDataCallback);

    void loadAccountInfo(LoadDataCallback loadDataCallback);

    boolean isGuest();

    void logout();

    /**
     * Callback-taking counterpart of logout, for callers that must act once logout has finished.
     */
    void logoutWithCallback(LoadDataCallback loadDataCallback);

    boolean isVip();

    boolean isNewUser();

    boolean isRealNameAuthed();

    String getToken();

    void clearUserInfo();

    void clearLoginState();

    UserInfo getUserInfo();

    String getNickname();

    /**
     * Returns an ActivityCallback and also takes an ImageChangeListener, so the caller receives
     * both a handle and change notifications.
     */
    ActivityCallback choosePhoto(Activity activity, int requestCode, ImageChangeListener imageChangeListener);

    void setLoginCallback(int requestCode, ActionCallback actionCallback);

    void openLoginPage();

    void openBindPage();

    boolean isPhoneBound();

    boolean isTaobaoLinked();

    /**
     * Takes both a type code and a LoadDataCallback, unlike loginByTaobao, which uses an
     * ActionCallback.
     */
    void bindTaobaoUser(TaobaoUser taobaoUser, int type, LoadDataCallback loadDataCallback);
}
