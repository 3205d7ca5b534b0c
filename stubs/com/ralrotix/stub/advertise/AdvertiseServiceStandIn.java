/*
 * Every ad request calls its callback's failure method with the same no-fill message before
 * returning. The other calls do nothing, and the loader and item-view getters give null.
 */
package com.ralrotix.stub.advertise;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralrotix.base.base.AdLoader;
import com.ralrotix.base.base.BaseFeedAdLayout;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.provider.IAdverService;

/**
 * Plain stand-in for the ad service, which is not rebuilt here: no ad ever fills, so every
 * request fails and no ad view is made.
 */
@Route(path = "/advertise/provider/AdvertiseTaskService")
public class AdvertiseServiceStandIn implements IAdverService {
    private static final String NO_FILL = "no ad fill";

    @Override
    public void init(Context context) {
    }

    @Override
    public void requestAdOptional(int sourceType, String posId, LoadDataCallback loadDataCallback, boolean fetchAll) {
        loadDataCallback.onLoadingFailed(NO_FILL);
    }

    @Override
    public void loadAdver(int sourceType) {
    }

    @Override
    public void requestAd(int sourceType, String posId, LoadDataCallback cb) {
        cb.onLoadingFailed(NO_FILL);
    }

    @Override
    public void loadAdver(int sourceType, String posId) {
    }

    @Override
    public void loadAdver(Activity activity, String posId, String ownerId, LoadDataCallback callback) {
        callback.onLoadingFailed(NO_FILL);
    }

    @Override
    public AdLoader getAdLoader(Activity mActivity) {
        return null;
    }

    @Override
    public void reportAd(int type, String adverItemId) {
    }

    @Override
    public BaseFeedAdLayout creatAdverItemView(Activity hostActivity, String posId) {
        return null;
    }

    @Override
    public void adverStart(String posId) {
    }

    @Override
    public void adverComplete(String posId) {
    }

    @Override
    public void showSplash(Activity activity, String posId) {
    }
}
