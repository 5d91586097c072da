/*
 * Declares the view fields and two bindable variables for the item_audio_split layout: an int
 * position and an AudioSplitBean.ListBean data item. The setters are abstract, and the concrete
 * binding implements them by storing the value, marking a dirty bit and requesting a rebind. The
 * getters return the protected fields directly. Static inflate and bind factories create bindings
 * for the layout and fall back to DataBindingUtil's default component when none is given.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

public abstract class ItemAudioSplitBinding extends ViewDataBinding {
    @NonNull
    public final com.belnoro.android.support.frame.view.ATextView atvDescription;
    @NonNull
    public final android.widget.ImageView ivExpand;
    @NonNull
    public final android.view.View line;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llContainer;
    @NonNull
    public final com.belnoro.android.support.frame.view.AImageView playAniView;
    @NonNull
    public final android.widget.TextView tvContentCount;
    @NonNull
    public final android.widget.TextView tvDuration;
    @NonNull
    public final android.widget.TextView tvPosition;
    /**
     * Written only through setPosition; the concrete executeBindings turns it into the tvPosition
     * text with String.valueOf.
     */
    @Bindable
    protected int mPosition;
    /**
     * May be null; executeBindings then binds play as false, a null title and a zero duration.
     */
    @Bindable
    protected com.belnoro.android.base.bean.AudioSplitBean.ListBean mData;
    protected ItemAudioSplitBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull com.belnoro.android.support.frame.view.ATextView atvDescription
        , @NonNull android.widget.ImageView ivExpand
        , @NonNull android.view.View line
        , @NonNull androidx.constraintlayout.widget.ConstraintLayout llContainer
        , @NonNull com.belnoro.android.support.frame.view.AImageView playAniView
        , @NonNull android.widget.TextView tvContentCount
        , @NonNull android.widget.TextView tvDuration
        , @NonNull android.widget.TextView tvPosition
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.atvDescription = atvDescription;
        this.ivExpand = ivExpand;
        this.line = line;
        this.llContainer = llContainer;
        this.playAniView = playAniView;
        this.tvContentCount = tvContentCount;
        this.tvDuration = tvDuration;
        this.tvPosition = tvPosition;
    }
    /**
     * Implementations must mark the position dirty and request a rebind. Writing mPosition
     * directly leaves the views stale until some other change triggers a rebind.
     */
    public abstract void setPosition(int position);
    /**
     * Returns the last value set, even if the views have not been rebound with it yet.
     */
    public int getPosition() {
        return mPosition;
    }
    /**
     * Accepts null; same contract as setPosition, with the data's own dirty bit.
     */
    public abstract void setData(@Nullable com.belnoro.android.base.bean.AudioSplitBean.ListBean data);
    public com.belnoro.android.base.bean.AudioSplitBean.ListBean getData() {
        return mData;
    }

    @NonNull
    public static ItemAudioSplitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ItemAudioSplitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal selects the concrete binding for item_audio_split; the type argument
        // fixes the return type.
        return ViewDataBinding.<ItemAudioSplitBinding>inflateInternal(inflater, R.layout.item_audio_split, root, attachToRoot, component);
    }
    @NonNull
    public static ItemAudioSplitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ItemAudioSplitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemAudioSplitBinding>inflateInternal(inflater, R.layout.item_audio_split, null, false, component);
    }
    @NonNull
    public static ItemAudioSplitBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ItemAudioSplitBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the layout id resolving to this binding type.
        return (ItemAudioSplitBinding)bind(component, view, R.layout.item_audio_split);
    }
}
