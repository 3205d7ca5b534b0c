/*
 * Keeps the adapter's items in an AsyncListDiffer. The differ diffs each submitted list against
 * the current one with the given callback and sends the change notifications to this adapter.
 * Every mutator submits a new list instead of changing the current one.
 */
package com.ralrotix.base.base.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<B, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    protected AsyncListDiffer<B> differ;

    public BaseAdapter(@NonNull DiffUtil.ItemCallback<B> diffCallback) {
        differ = new AsyncListDiffer<>(this,diffCallback);
    }

    public void addItem(B b) {
        if (b != null && differ != null) {
            // The current list is read-only, so it is copied before the item is appended.
            List<B> items=new ArrayList<>(differ.getCurrentList());
            items.add(b);
            differ.submitList(items);
        }
    }

    /**
     * Submits the caller's list as is. Submitting that same instance again is ignored, so after
     * changing it in place, use setItemsCopy.
     */
    public void setItems(List<B> items) {
        if (items != null&&differ!=null) {
            differ.submitList(items);
        }
    }

    public List<B> getItems() {
        return differ.getCurrentList();
    }

    public void setItemsCopy(List<B> items) {
        if (items != null&&differ!=null) {
            List<B> newItems=new ArrayList<>(items);
            differ.submitList(newItems);
        }
    }

    public void removeItem(int position) {
        if (differ==null){
            return;
        }
        List<B> items=new ArrayList<>(differ.getCurrentList());
        items.remove(position);
        differ.submitList(items);
    }

    public void clearItems() {
        if (differ==null){
            return;
        }
        differ.submitList(null);
    }
}
