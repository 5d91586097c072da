/*
 * Exposes three views of the include_brand_head_type1 layout as public final fields: line,
 * llCapacity and the root simpleRoot. Static inflate and bind factories create the binding, either
 * by inflating the layout id through ViewDataBinding.inflateInternal or by attaching to an already
 * inflated view. Overloads without a component use DataBindingUtil's default component. The class
 * declares no bindable variables.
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

public abstract class IncludeBrandHeadType1Binding extends ViewDataBinding {
    @NonNull
    public final android.view.View line;
    @NonNull
    public final android.widget.LinearLayout llCapacity;
    @NonNull
    public final android.widget.LinearLayout simpleRoot;
    /**
     * Stores the three views as given; in the concrete binding simpleRoot is slot 0, the layout's
     * root view.
     */
    protected IncludeBrandHeadType1Binding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.view.View line
        , @NonNull android.widget.LinearLayout llCapacity
        , @NonNull android.widget.LinearLayout simpleRoot
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.line = line;
        this.llCapacity = llCapacity;
        this.simpleRoot = simpleRoot;
    }

    @NonNull
    public static IncludeBrandHeadType1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static IncludeBrandHeadType1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal maps the layout id to the concrete binding class; the type argument
        // fixes the return type.
        return ViewDataBinding.<IncludeBrandHeadType1Binding>inflateInternal(inflater, R.layout.include_brand_head_type1, root, attachToRoot, component);
    }
    @NonNull
    public static IncludeBrandHeadType1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static IncludeBrandHeadType1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<IncludeBrandHeadType1Binding>inflateInternal(inflater, R.layout.include_brand_head_type1, null, false, component);
    }
    @NonNull
    public static IncludeBrandHeadType1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static IncludeBrandHeadType1Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the layout id resolving to this binding type.
        return (IncludeBrandHeadType1Binding)bind(component, view, R.layout.include_brand_head_type1);
    }
}
