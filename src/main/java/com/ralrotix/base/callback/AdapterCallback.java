/*
 * Callback that receives a MultiTypeAsyncAdapter item through onAdapterAttached.
 */
package com.ralrotix.base.callback;

import com.ralrotix.base.base.adapter.MultiTypeAsyncAdapter;

public interface AdapterCallback {
    void onAdapterAttached(MultiTypeAsyncAdapter.Item item);
}
