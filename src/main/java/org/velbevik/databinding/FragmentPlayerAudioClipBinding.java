/*
 * Declares typed view fields for the fragment_player_audio_clip layout, together with static
 * methods that inflate it or attach to an existing root. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id. Every bind overload ends in the library's
 * bind for the same id. Overloads without a component pass DataBindingUtil.getDefaultComponent().
 * A concrete subclass resolves the views and hands them to the protected constructor.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.view.CustomToolBar2;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;
import org.velbevik.audioclip.ui.view.AudioClipMiddleView;
import org.velbevik.audioclip.ui.view.MicroControlLayout;

public abstract class FragmentPlayerAudioClipBinding extends ViewDataBinding {
    @NonNull
    public final AImageView aivBg;
    @NonNull
    public final CustomToolBar2 customBar;
    @NonNull
    public final ImageButton ibPlay;
    @NonNull
    public final LinearLayout llBar;
    @NonNull
    public final MicroControlLayout microControl;
    @NonNull
    public final AudioClipMiddleView middleView;
    @NonNull
    public final TextView tvCancelClip;
    @NonNull
    public final TextView tvNextStep;

    /**
     * The subclass passes views in this parameter order. Its casts from the bindings array must
     * follow the same order, or the fields receive the wrong views.
     */
    protected FragmentPlayerAudioClipBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AImageView aivBg, CustomToolBar2 customBar, ImageButton ibPlay, LinearLayout llBar,
            MicroControlLayout microControl, AudioClipMiddleView middleView,
            TextView tvCancelClip, TextView tvNextStep) {
        // _localFieldCount tells the base class how many observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.aivBg = aivBg;
        this.customBar = customBar;
        this.ibPlay = ibPlay;
        this.llBar = llBar;
        this.microControl = microControl;
        this.middleView = middleView;
        this.tvCancelClip = tvCancelClip;
        this.tvNextStep = tvNextStep;
    }

    @NonNull
    public static FragmentPlayerAudioClipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerAudioClipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout id and returns the binding for its root. When attachToRoot is true,
        // the new view is added to root.
        return (FragmentPlayerAudioClipBinding)ViewDataBinding.<FragmentPlayerAudioClipBinding>inflateInternal(inflater, R.layout.fragment_player_audio_clip, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPlayerAudioClipBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, with no parent and no attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerAudioClipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent and false, inflation gives the layout root no parent layout params.
        return (FragmentPlayerAudioClipBinding)ViewDataBinding.<FragmentPlayerAudioClipBinding>inflateInternal(inflater, R.layout.fragment_player_audio_clip, null, false, component);
    }

    public static FragmentPlayerAudioClipBinding bind(@NonNull View view) {
        // view must be the root of a fragment_player_audio_clip layout so that the library can
        // resolve the binding.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPlayerAudioClipBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Cast to this abstract type; the object returned comes from the library's lookup for this
        // layout id.
        return (FragmentPlayerAudioClipBinding)bind(component, view, R.layout.fragment_player_audio_clip);
    }
}
