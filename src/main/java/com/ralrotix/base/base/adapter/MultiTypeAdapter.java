/*
 * Shows a plain list of TypedItem entries in a RecyclerView, where each item's type is the
 * data-binding layout resource inflated for its row. The mutators change the list directly and
 * none of them notify the adapter, so the caller follows each change with a notify call.
 */
package com.ralrotix.base.base.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个支持多类型、无差分回调的RecyclerView适配器
 *
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<MultiTypeAdapter.BindingViewHolder> {
    private List<TypedItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        // 绑定数据源到对应View
        holder.bind(items.get(position));
    }

    /**
     * Returns the live list, so changes made through it also alter the adapter's contents.
     */
    public List<TypedItem> getItems() {
        return items;
    }

    public void setSingleItem(TypedItem item) {
        clearItems();
        addItem(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value reaches onCreateViewHolder as viewType and is inflated as a layout id, so
        // getType must return a data-binding layout resource.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 根据不同的type创建不同的viewholder
        return BindingViewHolder.create(parent, viewType);
    }

    /**
     * 定义可以接入该适配器的数据，需要返回其类型
     */
    public interface TypedItem {
        int getType();
    }

    public void addItem(@NonNull TypedItem item) {
        items.add(item);
    }

    public void setItems(@NonNull List<TypedItem> items) {
        clearItems();
        addItems(items);
    }

    /**
     * Throws IndexOutOfBoundsException when index is below 0 or above the current size.
     */
    public void insertItem(@NonNull TypedItem item, int index) {
        items.add(index, item);
    }

    public void addItems(@NonNull List<TypedItem> items) {
        this.items.addAll(items);
    }

    /**
     * Removes only the first entry that equals item, as judged by its equals method.
     */
    public void removeItem(@NonNull TypedItem item) {
        items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    static class BindingViewHolder extends RecyclerView.ViewHolder {

        private final ViewDataBinding binding;

        BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        static BindingViewHolder create(ViewGroup parent, int viewType) {
            final ViewDataBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    viewType, parent, false);
            return new BindingViewHolder(binding);
        }

        /**
         * Runs pending binding expressions now, so the row is up to date when RecyclerView
         * measures it.
         */
        void bind(TypedItem item) {
            binding.executePendingBindings();
        }

    }
}
