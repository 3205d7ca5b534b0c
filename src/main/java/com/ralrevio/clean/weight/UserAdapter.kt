/*
 * Feeds a list view whose rows each pair two consecutive items, inflated from the item_lv_user
 * layout. setList replaces the backing list and calls notifyDataSetChanged, so the view asks again
 * for getCount and getView. getView reuses rows and keeps a ViewHolder in each row's tag, so the
 * six findViewById lookups run once per inflated row.
 */
package com.ralrevio.clean.weight

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ralrevio.clean.R

class UserAdapter : BaseAdapter() {
    private var list: List<Item>? = ArrayList()

    fun setList(list: List<Item>?) {
        this.list = list
        notifyDataSetChanged()
    }

    // Each row shows two items side by side
    override fun getCount(): Int {
        // Rounds the row count up. For example, 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, and an
        // empty list gives 0 rows.
        return list!!.size / 2 + list!!.size % 2
    }

    /**
     * Takes an item index, not a row index; getView passes 2 times the row position.
     */
    override fun getItem(position: Int): Item {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val viewHolder: ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_lv_user, parent, false)
            viewHolder = ViewHolder(convertView)
            // Storing the holder in the tag lets the else branch reuse it for recycled rows.
            convertView!!.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }
        // Row p shows items 2p and 2p+1, so row 1 shows items 2 and 3. With an odd count the last
        // row's second half stays empty.
        val item1 = getItem(position * 2)
        // getOrNull returns null past the end instead of throwing, which covers the last row of an
        // odd count.
        val item2 = list!!.getOrNull(position * 2 + 1)
        viewHolder.icon.setImageResource(item1.img)
        viewHolder.name.text = item1.name
        viewHolder.describe.text = item1.text
        // Falls back to resource 0 and null text when there is no second item, so a recycled row
        // does not keep an earlier row's second entry.
        viewHolder.iconTwo.setImageResource(item2?.img ?: 0)
        viewHolder.nameTwo.text = item2?.name
        viewHolder.describeTwo.text = item2?.text
        return convertView
    }

    /**
     * Caches the six child views of one row.
     */
    private class ViewHolder(view: View?) {
        val icon: ImageView
        val name: TextView
        val describe: TextView
        val iconTwo: ImageView
        val nameTwo: TextView
        val describeTwo: TextView

        init {
            icon = view!!.findViewById(R.id.iv_icon)
            name = view.findViewById(R.id.tv_name)
            describe = view.findViewById(R.id.tv_describe)
            iconTwo = view.findViewById(R.id.iv_icon_two)
            nameTwo = view.findViewById(R.id.tv_name_two)
            describeTwo = view.findViewById(R.id.tv_describe_two)
        }
    }
}
