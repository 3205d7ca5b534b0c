/*
 * Builds a horizontal row of equal-width sort tabs from a title array and tracks which tab is
 * selected and whether it points up or down. setTitleList creates one FilterBean and one inflated
 * item per title, and tags each item with its index. A click reads that tag, updates the beans in
 * setClickStatus, repaints every item's text color and arrow, and then tells the listener.
 * setOrderStatus does the same repaint from code but does not notify the listener. The filters and
 * itemLayouts lists share indexes, and the first tab never shows an arrow.
 */
package com.ralrotix.base.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ralrotix.base.R;

import java.util.ArrayList;
import java.util.List;

public class FilterOrderView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Holds the inner container of each item rather than the FrameLayout, so child 0 is the title
     * TextView and child 1 is the arrow ImageView; index i here matches index i in filters.
     */
    private List<LinearLayout> itemLayouts = new ArrayList<LinearLayout>();//保存合成view
    public List<FilterBean> filters = new ArrayList<FilterBean>();//保存过滤实体
    private OnFilterItemListener filterListener;
    /**
     * setTitleList sets this to the first bean, and createItemView reads it, so it must be
     * non-null before createItemView runs.
     */
    private FilterBean selectedFilter;//当前选中状态过滤item

    public FilterOrderView(Context context) {
        this(context, null);
    }


    public FilterOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.color.sdh_white);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tag is the Integer index set in setTitleList, so it unboxes to the same value as
        // FilterBean.position.
        int position = (int) v.getTag();
        setClickStatus(position);
        if (filterListener != null) {
            // The listener runs after the beans and views are updated, so it sees the new status.
            filterListener.onFilterItemSelected(FilterOrderView.this, selectedFilter);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Status 0 shows the down arrow and 1 the up arrow on the selected tab. Every unselected tab
     * after the first is reset to 1, so a newly picked tab flips from 1 to 0 and shows down first,
     * and a second click flips it to 1 and shows up. Example with titles A, B, C: clicking B gives
     * B=0, clicking B again gives B=1, then clicking C gives B=1 and C=0.
     */
    private void setClickStatus(int position) {
        for (int i = 0; i < filters.size(); i++) {
            FilterBean f = filters.get(i);
            if (position == f.position) {
                // The first tab has no direction, so its status stays 0 whether it is clicked or
                // not.
                if (i == 0) {//第一个，默认状态不做处理
                    f.status = 0;
                } else {//其他切换状态
                    if (f.status == 0) {
                        f.status = 1;
                    } else {
                        f.status = 0;
                    }
                }
            } else {
                if (i == 0) {
                    f.status = 0;
                } else {
                    f.status = 1;
                }
            }
        }
        // position comes from the tag, which equals the list index, so get(position) returns the
        // clicked bean.
        selectedFilter = filters.get(position);
        // Every item is repainted, not just the clicked one, because selecting a tab must also
        // clear the color and arrow of the previous one.
        for (int i = 0; i < itemLayouts.size(); i++) {
            LinearLayout l = itemLayouts.get(i);
            TextView t = (TextView) l.getChildAt(0);
            ImageView iv = (ImageView) l.getChildAt(1);
            if (i == selectedFilter.position) {
                t.setTextColor(getSelectColor());
                if (i == 0) {//第一个箭头要消失，其他状态改变icon
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                    if (selectedFilter.status == 0)
                        iv.setImageResource(R.drawable.sdh_order_down);
                    else
                        iv.setImageResource(R.drawable.sdh_order_up);
                }
            } else {
                t.setTextColor(getUnSelectColor());
                if (i == 0) {
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                    // Unselected tabs other than the first show the neutral icon whatever status
                    // they store.
                    iv.setImageResource(R.drawable.sdh_order_default);
                }
            }
        }
    }

    public void setOnFilterItemListener(OnFilterItemListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * 创建每一个Item布局
     */
    public FrameLayout createItemView(String[] mdata, int position) {
        // Inflated without a parent, so setTitleList supplies the layout params when it adds the
        // item.
        FrameLayout itemLayout = (FrameLayout)
                FrameLayout.inflate(context, R.layout.sdh_base_order_view, null);
        LinearLayout itemContainlayout = itemLayout.findViewById(R.id.adh_view_lt);
        TextView tv = (TextView) itemContainlayout.getChildAt(0);
        ImageView iv = (ImageView) itemContainlayout.getChildAt(1);
        tv.setText(mdata[position]);
        // Applies the same color and arrow rules as setClickStatus, once, at creation.
        if (position == selectedFilter.position) {
            tv.setTextColor(getSelectColor());
            //选中则改变icon
            if (position == 0) {
                iv.setVisibility(View.GONE);//第一个固定不显示
            } else {
                iv.setVisibility(View.VISIBLE);
                if (selectedFilter.status == 0)
                    iv.setImageResource(R.drawable.sdh_order_down);
                else
                    iv.setImageResource(R.drawable.sdh_order_up);
            }
        } else {//未选中
            tv.setTextColor(getUnSelectColor());
            if (position == 0) {
                iv.setVisibility(View.GONE);//第一个固定不显示
            } else {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.sdh_order_default);
            }
        }
        // Items are appended, so calls must go in index order from 0 for itemLayouts to line up
        // with filters; setTitleList calls in that order.
        itemLayouts.add(itemContainlayout);
        return itemLayout;
    }

    //选中颜色
    private int getSelectColor() {
        return getResources().getColor(R.color.base_main_price_color);
    }

    //未选中颜色
    private int getUnSelectColor() {
        return getResources().getColor(R.color.action_bar_title_color);

    }



    public interface OnFilterItemListener {
        void onFilterItemSelected(FilterOrderView v, FilterBean filter);
    }

    public static class FilterBean {
        public int position;//当前index
        public int status;//上下状态，正常状态显示为0
        public String title;

        @Override
        public String toString() {
            return "FilterBean{" +
                    "positon=" + position +
                    ", status=" + status +
                    '}';
        }
    }

    public void setTitleList(String[] mData) {
        // The length check is never true, so an empty array goes on to clear all items and add
        // none.
        if (mData == null || mData.length < 0) {
            return;
        }
        // Old views, containers and beans are dropped so that a new title list fully replaces the
        // previous one.
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }
        if (!itemLayouts.isEmpty()) {
            itemLayouts.clear();
        }
        filters.clear();
        // Zero width with weight 1 gives each item an equal share of the row; all items share this
        // one params object.
        LinearLayout.LayoutParams p = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        p.weight = 1;
        p.gravity = Gravity.CENTER_VERTICAL;
        if (mData != null && mData.length > 0) {
            for (int i = 0; i < mData.length; i++) {
                FilterBean bean = new FilterBean();
                bean.position = i;
                // Non-first tabs start at 1, so the first click on any of them toggles it to 0.
                bean.status = 1;
                bean.title = mData[i];
                filters.add(bean);
                // selectedFilter is set before createItemView(mData, 0) runs, because that call
                // reads it.
                if (i == 0) {//第一个要默认选中
                    bean.status = 0;
                    selectedFilter = bean;
                }
                FrameLayout item = createItemView(mData, i);
                item.setTag(i);
                item.setOnClickListener(FilterOrderView.this);
                this.addView(item, p);
            }
        }
    }

    /**
     * position must be a valid index into filters, or get throws IndexOutOfBoundsException. status
     * has the same 0 or 1 meaning as in setClickStatus.
     */
    public void setOrderStatus(int position, int status) {
        for (int i = 0; i < filters.size(); i++) {
            FilterBean f = filters.get(i);
            if (position == f.position) {
                f.status = status;
            } else {
                if (position == 0) {//第一个，默认状态不做处理
                    f.status = 0;
                } else {
                    f.status = 1;
                }
            }
        }
        selectedFilter = filters.get(position);
        // Repaints the items the same way setClickStatus does.
        for (int i = 0; i < itemLayouts.size(); i++) {
            LinearLayout l = itemLayouts.get(i);
            TextView t = (TextView) l.getChildAt(0);
            ImageView iv = (ImageView) l.getChildAt(1);
            if (i == selectedFilter.position) {
                t.setTextColor(getSelectColor());
                if (i == 0) {//第一个箭头要消失，其他状态改变icon
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                    if (selectedFilter.status == 0)
                        iv.setImageResource(R.drawable.sdh_order_down);
                    else
                        iv.setImageResource(R.drawable.sdh_order_up);
                }
            } else {
                t.setTextColor(getUnSelectColor());
                if (i == 0) {
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.sdh_order_default);
                }
            }
        }
    }
}
