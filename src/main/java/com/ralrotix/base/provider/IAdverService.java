/*
 * Declares the advertising operations exposed to other modules as an ARouter IProvider. They cover
 * requesting and loading ads by source type and position id, building feed ad views and splash
 * screens, and reporting ad start, completion and events.
 */
package com.ralrotix.base.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralrotix.base.base.AdLoader;
import com.ralrotix.base.base.BaseFeedAdLayout;
import com.ralrotix.base.data.LoadDataCallback;

public interface IAdverService extends IProvider {

    /**
     * Same inputs as requestAd, plus a fetchAll flag.
     */
    void requestAdOptional(int sourceType, String posId, LoadDataCallback loadDataCallback, boolean fetchAll);

    void loadAdver(int sourceType);

    void requestAd(int sourceType, String posId, LoadDataCallback cb);

    void loadAdver(int sourceType, String posId);

    /**
     * The only loader here that needs an Activity and an owner id, and it reports back through the
     * callback.
     */
    void loadAdver(Activity activity, String posId, String ownerId, LoadDataCallback callback);

    AdLoader getAdLoader(Activity mActivity);

    void reportAd(int type, String adverItemId);

    BaseFeedAdLayout creatAdverItemView(Activity hostActivity, String posId);

    void adverStart(String posId);

    void adverComplete(String posId);

    void showSplash(Activity activity, String posId);

}
