/*
 * Exposes the five identified views of the fragment_player_full_list layout as public final
 * fields. Static inflate and bind factories produce a binding for that layout. Each factory
 * funnels into ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id, and
 * falls back to DataBindingUtil's default component when none is given. The fields are assigned
 * once, in the constructor, which a concrete subclass calls with views it has already located. The
 * class declares no bindable variables.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

public abstract class FragmentPlayerFullListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivMode;
    @NonNull
    public final android.widget.ImageView ivSort;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recy;
    @NonNull
    public final android.widget.TextView tvMode;
    @NonNull
    public final android.widget.TextView tvSort;
    /**
     * Stores each view exactly as passed; _localFieldCount goes straight to ViewDataBinding and is
     * 0 in the concrete subclass.
     */
    protected FragmentPlayerFullListBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.ImageView ivMode
        , @NonNull android.widget.ImageView ivSort
        , @NonNull androidx.recyclerview.widget.RecyclerView recy
        , @NonNull android.widget.TextView tvMode
        , @NonNull android.widget.TextView tvSort
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMode = ivMode;
        this.ivSort = ivSort;
        this.recy = recy;
        this.tvMode = tvMode;
        this.tvSort = tvSort;
    }

    @NonNull
    public static FragmentPlayerFullListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentPlayerFullListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument fixes the return type; inflateInternal selects the concrete
        // binding class from the layout id.
        return ViewDataBinding.<FragmentPlayerFullListBinding>inflateInternal(inflater, R.layout.fragment_player_full_list, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentPlayerFullListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentPlayerFullListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentPlayerFullListBinding>inflateInternal(inflater, R.layout.fragment_player_full_list, null, false, component);
    }
    @NonNull
    public static FragmentPlayerFullListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentPlayerFullListBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the ViewDataBinding that the layout id resolves to; a view from another layout
        // would not yield this type.
        return (FragmentPlayerFullListBinding)bind(component, view, R.layout.fragment_player_full_list);
    }
}
