/*
 * Builds on BaseAdapter to show an asynchronously diffed list of Item entries through data
 * binding. Each item's type is the layout resource inflated for its row, and its variable id names
 * the binding variable that receives the item. An optional LayoutParamsCallback may adjust
 * staggered-grid layout params as each holder is created.
 */
package com.ralrotix.base.base.adapter;

import app.log.util.Logger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 一个支持多类型、异步差分的RecyclerView适配器
 *
 */
public class MultiTypeAsyncAdapter extends BaseAdapter<MultiTypeAsyncAdapter.Item, MultiTypeAsyncAdapter.ItemViewHolder> {

    public View rootView;
    private LayoutParamsCallback layoutParamsCallback;

    /**
     * Holds the binding from the most recent onCreateViewHolder call. Each new holder overwrites
     * it, so it need not match any given row.
     */
    private ViewDataBinding binding;

    public MultiTypeAsyncAdapter(DiffUtil.ItemCallback<Item> diffCallback) {
        super(diffCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // 绑定数据源到对应View

        holder.bind(differ.getCurrentList().get(position));
        Logger.debug(holder.isRecyclable());
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Passed to onCreateViewHolder as viewType, where it is inflated as a layout id.
        return differ.getCurrentList().get(position).getType();
    }

    public MultiTypeAsyncAdapter(DiffUtil.ItemCallback<Item> diffCallback, LayoutParamsCallback layoutParamsCallback) {
        super(diffCallback);
        this.layoutParamsCallback = layoutParamsCallback;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 根据不同的type创建不同的viewholder
        binding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()),
                        viewType, parent, false);
        // Inflating against parent takes the layout params from the RecyclerView's layout manager.
        // So this branch runs only under a StaggeredGridLayoutManager, and only when a callback
        // was given.
        if (layoutParamsCallback != null && binding.getRoot().getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)  binding.getRoot().getLayoutParams();
            layoutParamsCallback.applyLayoutParams(layoutParams,viewType);
        }

        ItemViewHolder itemViewHolder = new ItemViewHolder(binding);

        Logger.debug("onCreateViewHolder");
        return itemViewHolder;
    }

    /**
     * 定义可以接入该适配器的数据，需要返回其类型
     */
    public interface Item {
        int getType();

        /**
         * The binding variable id that bind uses to pass the item through setVariable.
         */
        int getVariableId();
    }

    public interface LayoutParamsCallback {
        void applyLayoutParams(StaggeredGridLayoutManager.LayoutParams item, int viewType);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ViewDataBinding binding;

        ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        void bind(Item item) {
            // Assigns the item to the variable named by its id. Pending bindings then run at once,
            // so the row shows the item before layout.
            binding.setVariable(item.getVariableId(), item);

            binding.executePendingBindings();
        }
    }
}
