package com.ralrotix.web;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A main tab's web page, made from the tab's action JSON: its "params" object (or the JSON itself)
 * gives the page options, and its "url" the address when the options have no htmlUrl.
 */
public class WebFragment extends ThirdWebFragment {

    public static WebFragment newInstance(String json) {
        JSONObject params = new JSONObject();
        try {
            JSONObject action = new JSONObject(TextUtils.isEmpty(json) ? "{}" : json);
            JSONObject options = action.optJSONObject("params");
            params = options != null ? options : action;
            if (TextUtils.isEmpty(params.optString("htmlUrl"))) {
                params.put("htmlUrl", action.optString("url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle args = new Bundle();
        args.putString(ARG_PARAMS, params.toString());
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
