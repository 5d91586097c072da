/*
 * Holds typed view fields for the fragment_player_audio_live_clip layout and the static methods
 * that create the binding. The three-argument and one-argument inflate overloads add the default
 * component and delegate to the deprecated overloads. Those call ViewDataBinding.inflateInternal
 * with this layout id. The bind overloads route to the library's bind for the same layout id. The
 * concrete subclass pulls the views out of the inflated tree and passes them to the protected
 * constructor.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.view.CustomToolBar2;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;
import org.velbevik.audioclip.ui.view.AudioClipLiveMiddleView;
import org.velbevik.audioclip.ui.view.MicroControlLayout;

public abstract class FragmentPlayerAudioLiveClipBinding extends ViewDataBinding {
    @NonNull
    public final AImageView aivBg;
    @NonNull
    public final CustomToolBar2 customBar;
    @NonNull
    public final LinearLayout llBar;
    @NonNull
    public final MicroControlLayout microControl;
    @NonNull
    public final AudioClipLiveMiddleView middleView;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvNext;

    /**
     * Unlike the plain audio clip binding, this one has no play button field, and its middle view
     * has the live type.
     */
    protected FragmentPlayerAudioLiveClipBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AImageView aivBg, CustomToolBar2 customBar, LinearLayout llBar,
            MicroControlLayout microControl, AudioClipLiveMiddleView middleView,
            TextView tvCancel, TextView tvNext) {
        // The base class receives the observed-field count the subclass declares.
        super(_bindingComponent, _root, _localFieldCount);
        this.aivBg = aivBg;
        this.customBar = customBar;
        this.llBar = llBar;
        this.microControl = microControl;
        this.middleView = middleView;
        this.tvCancel = tvCancel;
        // The view fields are final and set only here, so they keep the same views for the life of
        // the binding.
        this.tvNext = tvNext;
    }

    @NonNull
    public static FragmentPlayerAudioLiveClipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerAudioLiveClipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id selects which layout is inflated. attachToRoot decides whether the result
        // is added to root.
        return (FragmentPlayerAudioLiveClipBinding)ViewDataBinding.<FragmentPlayerAudioLiveClipBinding>inflateInternal(inflater, R.layout.fragment_player_audio_live_clip, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPlayerAudioLiveClipBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerAudioLiveClipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the root view itself.
        return (FragmentPlayerAudioLiveClipBinding)ViewDataBinding.<FragmentPlayerAudioLiveClipBinding>inflateInternal(inflater, R.layout.fragment_player_audio_live_clip, null, false, component);
    }

    public static FragmentPlayerAudioLiveClipBinding bind(@NonNull View view) {
        // Default-component form of bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPlayerAudioLiveClipBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Resolves the binding for a view that is already inflated, using this layout id.
        return (FragmentPlayerAudioLiveClipBinding)bind(component, view, R.layout.fragment_player_audio_live_clip);
    }
}
