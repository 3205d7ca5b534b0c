/*
 * Adds spacing between the items of a grid or staggered-grid RecyclerView by setting each item's
 * offsets. Spacing goes only on an item's leading side or its bottom, and the helper checks drop
 * it for items in the last row or group, so no gap trails the grid. Whether the grid runs
 * vertically is read from the layout manager on every call.
 */
package com.ralrotix.base.base.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 网格布局item间隔
 */

public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 网格的列数
     */
    private int spanCount;
    /**
     * 竖直方向的偏移量
     */
    private int verticalSpacing;
    /**
     * 水平方向的偏移量
     */
    private int horizontalSpacing;
    /**
     * Set by the constructors and setOrientation, which accept only OrientationHelper.HORIZONTAL
     * or VERTICAL. getItemOffsets reads the direction from the layout manager instead.
     */
    private int orientation;

    /**
     * 这里默认的水平和竖直偏移相同且为20px
     *
     * @param spanCount 网格的列数
     */
    public GridLayoutItemDecoration(int spanCount) {
        this.spanCount = spanCount;
        setSpacing(20, 20);//设置默认偏移相等且为20
        orientation = OrientationHelper.VERTICAL;
    }

    public GridLayoutItemDecoration(int spanCount, int orientation) {
        this.spanCount = spanCount;
        setSpacing(20, 20);//设置默认偏移相等且为20
        setOrientation(orientation);
    }

    public GridLayoutItemDecoration(int spanCount, int orientation, int horizontalSpacing, int verticalSpacing) {
        // Chaining first sets the 20 px defaults and vertical orientation, which the next two
        // calls then overwrite.
        this(spanCount);
        setSpacing(horizontalSpacing, verticalSpacing);
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != OrientationHelper.HORIZONTAL && orientation != OrientationHelper.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * 由于Rect类的offset方法要求的参数是px,即int值
     * 所以如果需要以dp为单位，必须把dp转为px再传入offset方法
     *
     * @param horizontalSpacing px为单位的int值
     * @param verticalSpacing   px为单位的int值
     */
    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * Any other layout manager, or none at all, is treated as horizontal.
     */
    private boolean isVertical(RecyclerView parent) {
        // 获取layoutManager的类型
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        //通过判断layoutManager的方法来判断出布局是横向还是竖向的
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getOrientation() == OrientationHelper.VERTICAL;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getOrientation() == OrientationHelper.VERTICAL;
        }
        return false;
    }

    /**
     * In a vertical grid this marks the last column: with span 3, that is positions 2, 5 and 8.
     */
    private boolean isLastItemInLine(RecyclerView parent, int itemPosition, int spanCount, int itemCount) {
        if (isVertical(parent)) {
            if ((itemPosition + 1) % spanCount == 0) {
                return true;
            }
        } else {
            // Items in the last group match. 10 items with span 3 give 10 - 1 = 9, so only
            // position 9 matches; with 9 items a full group of 3 does, positions 6 to 8.
            int lastGroup = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
            if (itemPosition >= itemCount - lastGroup) {
                return true;
            }
        }
        return false;
    }

    private boolean isLastItemInGroup(RecyclerView parent, int itemPosition, int spanCount, int itemCount) {
        if (isVertical(parent)) {
            // The item's row start plus span reaching itemCount means the item is in the last row.
            // With span 3 and 10 items, position 9 gives 9 + 3 = 12 >= 10, so it is true; position
            // 7 gives 6 + 3 = 9, so it is false.
            if (itemPosition - (itemPosition % spanCount) + spanCount >= itemCount) {
                return true;
            }
        } else {
            if ((itemPosition + 1) % spanCount == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 这里不同于ItemDecoration中的默认方法,这里的outRect直接使用int来设置偏移量,需要额外在外面对dp和px转换
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        //获取到当前view在整个recyclerview中的position
        int itemPosition = parent.getChildAdapterPosition(view);

        //itemCount:网格中item的数量
        int itemCount = parent.getAdapter().getItemCount();

        //检查当前item是否在第一列，如果在就不加左边的偏移
        int left = (itemPosition % spanCount) == 0 ? 0 : horizontalSpacing;

        //当前item是否在最后一个span,如果在就不加底部的偏移
        int right = ((itemPosition + 1) % spanCount) == 0 ? 0 : verticalSpacing;


        // spanCount must be above 0, since every position is taken modulo it, and parent must have
        // an adapter. Example, vertical, span 3, spacing 20 and 10, 7 items: position 4 gets left
        // 20 and bottom 10 because 3 + 3 = 6 < 7. Position 6 starts the last row and gets all
        // zeros.
        if (isVertical(parent)) {
            //最后一行，那么就不需要设置竖直方向的偏移
            if (!isLastItemInGroup(parent, itemPosition, spanCount, itemCount)) {
                outRect.set(left, 0, 0, verticalSpacing);
            } else {
                outRect.set(left, 0, 0, 0);
            }
        } else {
            //最后一列，那么就不需要设置水平方向的偏移
            if (!isLastItemInLine(parent, itemPosition, spanCount, itemCount)) {
                // In a horizontal grid the spacing goes on the right unless the item is in the
                // final group. The right value computed above becomes the bottom offset, and it is
                // zero at each position one less than a multiple of spanCount.
                outRect.set(0, 0, horizontalSpacing, right);
            } else {
                outRect.set(0, 0, 0, right);
            }
        }
    }
}
