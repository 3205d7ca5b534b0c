/*
 * Supplies the static data and views behind the bottom tab bar: parallel arrays of unselected
 * icons, selected icons and titles indexed by tab position, the tab fragments, and the custom view
 * for each tab. The three arrays and the array createFragments returns must stay the same length,
 * because MainBottomActivity indexes them all with the same position. createFragments builds one
 * parameter object from a JSON template and turns it into three WebFragment instances that differ
 * only in titleUrl.
 */
package com.ralrotix.commonproject.main.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.commonproject.R;
import com.ralrotix.commonproject.main.bean.MainTab;
import com.ralrotix.web.WebFragment;

public class MainTabHelper {

    public static final int[] unselectedIcons = {
            R.drawable.icon_tab1,
            R.drawable.icon_tab2,
            R.drawable.icon_tab3
    };

    public static final int[] selectedIcons = {
            R.drawable.icon_tab1_selected,
            R.drawable.icon_tab2_selected,
            R.drawable.icon_tab3_selected
    };

    public static final String[] tabTitles = {
            "抽奖",
            "抽奖喵",
            "我的"
    };


    /**
     * One ActionParams object is reused. Each setTitleUrl is followed by toJson before the next
     * change, so every WebFragment gets its own JSON snapshot; serializing only after the last
     * setTitleUrl would give all three the same titleUrl.
     */
    public static Fragment[] createFragments(String mHomePage) {
        Fragment[] fragments = new Fragment[3];
        MainTab.TabAction.ActionParams urlParams = GsonUtil.fromJson("{\"title\":\"任务中心\",\"titleUrl\":\"\",\"htmlUrl\":\"https://test.app.example/frontend_service/common?appid=3&funid=159&service=shop_user&isapp=1&sdh_advert_id=98\",\"withHead\":true,\"showToolbar\":false,\"clearTop\":true,\"canBlockNetworkImg\":false,\"reloadWhenLogin\":false,\"reloadWhenAddCoin\":false,\"takeOverBackPressed\":false,\"callbackWhenResumeAndPause\":true,\"isTitleBarImmerse\":true,\"showTitle\":false,\"injectCss\":false,\"mustWechatAuth\":false,\"mustRelationRecord\":true,\"jumpType\":\"second_jump\",\"advertId\":\"98\"}",
                MainTab.TabAction.ActionParams.class);
        urlParams.setTitleUrl("https://www.zhihu.com/lives/926765039829024768");
        WebFragment webFragment = WebFragment.newInstance(toJson(urlParams));
        fragments[0] = webFragment;
        urlParams.setTitleUrl("https://www.baidu.com/");
        fragments[1] = WebFragment.newInstance(toJson(urlParams));
        urlParams.setTitleUrl("https://www.jianshu.com/p/6021f3f61fa6");
        fragments[2] = WebFragment.newInstance(toJson(urlParams));
        return fragments;
    }

    private static String toJson(MainTab.TabAction.ActionParams params) {
        // A null argument gives an empty string and skips GsonUtil.
        if (params == null) return "";
        return GsonUtil.toJson(params);
    }

    public static View createTabView(Context context, int position) {
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab_content, null);
        ImageView imageView = view.findViewById(R.id.tab_content_image);
        // Each tab view starts with its unselected icon, and MainBottomActivity swaps the icon
        // when the tab is selected. position must be 0..2 to stay inside the arrays.
        imageView.setImageResource(unselectedIcons[position]);
        TextView textView = view.findViewById(R.id.tab_content_text);

        textView.setText(tabTitles[position]);
        return view;
    }
}
