/*
 * Callback that receives a single user bean through onUserLoaded.
 */
package com.ralrotix.base.callback;

import com.ralrotix.base.bean.TaobaoUser;

public interface TaobaoUserCallback {

    void onUserLoaded(TaobaoUser taobaoUser);
}
