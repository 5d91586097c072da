/*
 * Exposes five views of the include_brand_head_type2 layout as public final fields, including a
 * BrandHeadIconView and the root ConstraintLayout. Static inflate and bind factories create the
 * binding through ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id.
 * Overloads without a component use DataBindingUtil's default component. No bindable variables are
 * declared.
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

public abstract class IncludeBrandHeadType2Binding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.ImageView ivArrowUp;
    @NonNull
    public final android.view.View line;
    @NonNull
    public final org.velbevik.brand.ui.view.BrandHeadIconView llIcon;
    /**
     * This instance field named root is the ConstraintLayout. It is unrelated to the root
     * parameter of the static inflate methods, which is the parent ViewGroup.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    /**
     * _root is the view handed to ViewDataBinding, and root is the ConstraintLayout field. In the
     * concrete binding both come from the layout's single root view.
     */
    protected IncludeBrandHeadType2Binding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.FrameLayout container
        , @NonNull android.widget.ImageView ivArrowUp
        , @NonNull android.view.View line
        , @NonNull org.velbevik.brand.ui.view.BrandHeadIconView llIcon
        , @NonNull androidx.constraintlayout.widget.ConstraintLayout root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivArrowUp = ivArrowUp;
        this.line = line;
        this.llIcon = llIcon;
        this.root = root;
    }

    @NonNull
    public static IncludeBrandHeadType2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static IncludeBrandHeadType2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id selects the concrete binding class inside inflateInternal.
        return ViewDataBinding.<IncludeBrandHeadType2Binding>inflateInternal(inflater, R.layout.include_brand_head_type2, root, attachToRoot, component);
    }
    @NonNull
    public static IncludeBrandHeadType2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static IncludeBrandHeadType2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<IncludeBrandHeadType2Binding>inflateInternal(inflater, R.layout.include_brand_head_type2, null, false, component);
    }
    @NonNull
    public static IncludeBrandHeadType2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static IncludeBrandHeadType2Binding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding resolved for this layout id to the abstract type.
        return (IncludeBrandHeadType2Binding)bind(component, view, R.layout.include_brand_head_type2);
    }
}
