/*
 * Base binding for the reply title row: it holds the row's three TextViews and offers static
 * inflate and bind factories, all of which resolve to the item_reply_title layout. The overloads
 * without a component use DataBindingUtil's default component, while the deprecated ones take a
 * component directly.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.feature.content.R;

/**
 * Declares no bindable variables, so a subclass only has to resolve views.
 */
public abstract class ItemReplyTitleBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvAsc;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvTitle;

    /**
     * The subclass supplies the views in the order tvAsc, tvDesc, tvTitle; swapping them would
     * assign the wrong view to a field.
     */
    protected ItemReplyTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView tvAsc, TextView tvDesc, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAsc = tvAsc;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ItemReplyTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemReplyTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_reply_title and returns its binding. With attachToRoot
        // true, the inflated view is added to root.
        return ViewDataBinding.<ItemReplyTitleBinding>inflateInternal(inflater, R.layout.item_reply_title, root, attachToRoot, component);
    }

    @NonNull
    public static ItemReplyTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemReplyTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller must attach the root view itself.
        return ViewDataBinding.<ItemReplyTitleBinding>inflateInternal(inflater, R.layout.item_reply_title, null, false, component);
    }

    public static ItemReplyTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemReplyTitleBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of an item_reply_title layout.
        return (ItemReplyTitleBinding)bind(component, view, R.layout.item_reply_title);
    }
}
