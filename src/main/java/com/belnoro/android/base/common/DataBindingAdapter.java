/*
 * A generic RecyclerView ListAdapter that inflates each row through data binding and leaves the
 * binding of item data to subclasses. Layout and view type come from an optional
 * DataBingAdapterDelegate, which also supplies the diff callback. An adapter built with a plain
 * diff callback instead uses getItemLayoutId and a single view type 0. Lists pass through
 * submitList, which keeps its own copy for diffing, and binding goes to one of the two abstract
 * onDataBinding methods depending on whether the update carries payloads.
 */
package com.belnoro.android.base.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Adapter
 *
 * @param <T>
 */
public abstract class DataBindingAdapter<T> extends ListAdapter<T, DataBindingAdapter.CommonViewHolder> {

    protected List<T> mList;

    protected Context context;

    // 代理独立出来
    protected DataBingAdapterDelegate<T> dataBingAdapterDelegate;

    /**
     * The delegate supplies the diff callback, layout id and view type, so it must not be null
     * here.
     */
    protected DataBindingAdapter(DataBingAdapterDelegate<T> dataBingAdapterDelegate) {
        super(dataBingAdapterDelegate.itemDiffCallback());
        this.dataBingAdapterDelegate = dataBingAdapterDelegate;
    }

    /**
     * Without a delegate every row has view type 0 and its layout comes from getItemLayoutId,
     * which a subclass must override because the default returns 0.
     */
    protected DataBindingAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void submitList(List<T> list) {
        // A null list is ignored, so the previous rows stay on screen; pass an empty list to clear
        // them.
        if (list == null) {
            return;
        }
        // Copying means later edits to the caller's list cannot change what ListAdapter diffs
        // against; mList keeps that copy.
        mList = new ArrayList<>(list);
        super.submitList(mList);
    }

    /**
     * Returns the last non-null list submitted, or null before the first one.
     */
    List<T> getList() {
        return mList;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = dataBingAdapterDelegate == null ? getItemLayoutId() : dataBingAdapterDelegate.getItemLayoutId(viewType);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new CommonViewHolder(binding);
    }

    @Override
    public int getItemViewType(int position) {
        return dataBingAdapterDelegate==null?0:dataBingAdapterDelegate.getItemViewType(getCurrentList(), position);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind through the two-argument overload; otherwise
        // the payload variant lets a subclass update only the changed parts.
        if (payloads.size() == 0){
            onBindViewHolder(holder,position);
        }else {
            T t = getItem(position);
            if (t == null) {
                return;
            }
            onDataBinding(holder.viewDataBinding, position, t, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {

        // Null items are skipped, so the holder keeps whatever it showed before.
        T t = getItem(position);
        if (t == null) {
            return;
        }
        onDataBinding(holder.viewDataBinding, position, t);
    }

    public int getItemLayoutId() {
        return 0;
    }

    public abstract void onDataBinding(ViewDataBinding viewDataBinding, int position, T t);
    public abstract void onDataBinding(ViewDataBinding viewDataBinding, int position, T t, List<Object> payloads);

    public static class CommonViewHolder<T> extends RecyclerView.ViewHolder {
        ViewDataBinding viewDataBinding;

        public CommonViewHolder(ViewDataBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            this.viewDataBinding = viewDataBinding;
        }

        public void bind(int id, T t) {
            // executePendingBindings applies the variable at once instead of waiting for the next
            // frame.
            viewDataBinding.setVariable(id, t);
            viewDataBinding.executePendingBindings();
        }
    }
}
