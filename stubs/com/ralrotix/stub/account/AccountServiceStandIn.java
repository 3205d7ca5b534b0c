/*
 * Answers every account request as if no one is signed in. Sign-in, profile updates and user-info
 * loads call their callback's failure method at once, before returning, with the same
 * not-signed-in message. Every check answers false except isGuest, getters give empty strings or
 * null, and saves do nothing. Logout with a callback reports success with null, and choosing a
 * photo hands the listener a null uri straight away.
 */
package com.ralrotix.stub.account;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralrotix.base.bean.ChangeUserInfo;
import com.ralrotix.base.bean.TaobaoUser;
import com.ralrotix.base.bean.UserInfo;
import com.ralrotix.base.callback.ActionCallback;
import com.ralrotix.base.callback.ActivityCallback;
import com.ralrotix.base.callback.ImageChangeListener;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.provider.IAccountService;

/**
 * Plain stand-in for the account (sign-in) service, which is not rebuilt here: no one is signed
 * in, every sign-in or account request fails, and choosing a photo gives no image.
 */
@Route(path = "/account/provider/AccountServiceImp")
public class AccountServiceStandIn implements IAccountService {
    private static final String NOT_SIGNED_IN = "未登录";

    @Override
    public void init(Context context) {
    }

    @Override
    public void loginByTaobao(TaobaoUser taobaoUser, ActionCallback actionCallback) {
        actionCallback.onFailure(-1, NOT_SIGNED_IN);
    }

    @Override
    public void updateUserInfo(ChangeUserInfo changeUserInfo, ActionCallback actionCallback) {
        actionCallback.onFailure(-1, NOT_SIGNED_IN);
    }

    @Override
    public void saveUserInfo(UserInfo accountInfo) {
    }

    @Override
    public void saveToken(String token) {
    }

    @Override
    public void saveLoginState(String token, String phone, UserInfo accountInfo, boolean isAutoLogin) {
    }

    @Override
    public void setAutoLogin(String phone, boolean isAutoLogin) {
    }

    @Override
    public void setLoggedIn(boolean isLoggedIn) {
    }

    @Override
    public boolean checkBindState(int bindtype) {
        return false;
    }

    @Override
    public void refreshUserInfo(LoadDataCallback loadDataCallback) {
        loadDataCallback.onLoadingFailed(NOT_SIGNED_IN);
    }

    @Override
    public boolean isIsTaoBao() {
        return false;
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public void fetchUserInfo(LoadDataCallback loadDataCallback) {
        loadDataCallback.onLoadingFailed(NOT_SIGNED_IN);
    }

    @Override
    public void loadAccountInfo(LoadDataCallback loadDataCallback) {
        loadDataCallback.onLoadingFailed(NOT_SIGNED_IN);
    }

    @Override
    public boolean isGuest() {
        return true;
    }

    @Override
    public void logout() {
    }

    @Override
    public void logoutWithCallback(LoadDataCallback loadDataCallback) {
        loadDataCallback.onLoadingSuccess(null);
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public boolean isNewUser() {
        return false;
    }

    @Override
    public boolean isRealNameAuthed() {
        return false;
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public void clearUserInfo() {
    }

    @Override
    public void clearLoginState() {
    }

    @Override
    public UserInfo getUserInfo() {
        return null;
    }

    @Override
    public String getNickname() {
        return "";
    }

    @Override
    public ActivityCallback choosePhoto(Activity activity, int requestCode, ImageChangeListener imageChangeListener) {
        imageChangeListener.onReceivedChangedUri(null);
        return null;
    }

    @Override
    public void setLoginCallback(int requestCode, ActionCallback actionCallback) {
    }

    @Override
    public void openLoginPage() {
    }

    @Override
    public void openBindPage() {
    }

    @Override
    public boolean isPhoneBound() {
        return false;
    }

    @Override
    public boolean isTaobaoLinked() {
        return false;
    }

    @Override
    public void bindTaobaoUser(TaobaoUser taobaoUser, int type, LoadDataCallback loadDataCallback) {
        loadDataCallback.onLoadingFailed(NOT_SIGNED_IN);
    }
}
