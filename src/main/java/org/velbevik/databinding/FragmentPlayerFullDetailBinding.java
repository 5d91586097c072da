/*
 * Declares typed view fields for the fragment_player_full_detail layout: a comment icon, a
 * RecyclerView and two text views. It also provides static inflate and bind methods. The inflate
 * overloads end in ViewDataBinding.inflateInternal with this layout id. The bind overloads end in
 * the library's bind for that id. The concrete subclass passes the resolved views to the protected
 * constructor in parameter order.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.velbevik.R;

public abstract class FragmentPlayerFullDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivComment;
    @NonNull
    public final RecyclerView recy;
    @NonNull
    public final TextView tvComment;
    @NonNull
    public final TextView tvCount;

    /**
     * Subclass casts must follow this parameter order so that each view lands in the matching
     * field.
     */
    protected FragmentPlayerFullDetailBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView ivComment, RecyclerView recy, TextView tvComment,
            TextView tvCount) {
        // The base class gets the observed-field count declared by the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivComment = ivComment;
        this.recy = recy;
        this.tvComment = tvComment;
        this.tvCount = tvCount;
    }

    @NonNull
    public static FragmentPlayerFullDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component before delegating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerFullDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates this layout id and adds the result to root only when attachToRoot is true.
        return (FragmentPlayerFullDetailBinding)ViewDataBinding.<FragmentPlayerFullDetailBinding>inflateInternal(inflater, R.layout.fragment_player_full_detail, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPlayerFullDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Default-component form with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerFullDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with a null parent and no attachment, so the caller places the root view.
        return (FragmentPlayerFullDetailBinding)ViewDataBinding.<FragmentPlayerFullDetailBinding>inflateInternal(inflater, R.layout.fragment_player_full_detail, null, false, component);
    }

    public static FragmentPlayerFullDetailBinding bind(@NonNull View view) {
        // Uses the default component for the lookup.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPlayerFullDetailBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Resolves the binding attached to an already inflated fragment_player_full_detail root.
        return (FragmentPlayerFullDetailBinding)bind(component, view, R.layout.fragment_player_full_detail);
    }
}
