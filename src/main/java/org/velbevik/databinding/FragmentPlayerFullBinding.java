/*
 * Declares typed view fields for the fragment_player_full layout: a background image, a tool bar,
 * a middle view, a bottom sheet, a tab strip, a count text and a pager. It also provides static
 * inflate and bind methods. The inflate overloads reach ViewDataBinding.inflateInternal with this
 * layout id. The bind overloads reach the library's bind for the same id. Overloads without a
 * component use DataBindingUtil.getDefaultComponent(). The concrete subclass resolves each view
 * and passes it to the protected constructor.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.view.CustomToolBar2;
import com.belnoro.android.support.frame.view.AImageView;
import com.google.android.material.tabs.TabLayout;

import org.velbevik.R;
import org.velbevik.player.ui.view.FullPlayerMiddleView;

public abstract class FragmentPlayerFullBinding extends ViewDataBinding {
    @NonNull
    public final AImageView aivBg;
    @NonNull
    public final CoordinatorLayout bottomSheet;
    @NonNull
    public final CustomToolBar2 customBar;
    @NonNull
    public final LinearLayout llBottomSheet;
    @NonNull
    public final FullPlayerMiddleView middleView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView tvListCount;
    @NonNull
    public final ViewPager vp;

    /**
     * The parameter order is a contract with the subclass. Its casts from the bindings array must
     * match this order, or each field receives the wrong view.
     */
    protected FragmentPlayerFullBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AImageView aivBg, CoordinatorLayout bottomSheet, CustomToolBar2 customBar,
            LinearLayout llBottomSheet, FullPlayerMiddleView middleView, TabLayout tabLayout,
            TextView tvListCount, ViewPager vp) {
        // Passes the observed-field count through to the base class.
        super(_bindingComponent, _root, _localFieldCount);
        this.aivBg = aivBg;
        this.bottomSheet = bottomSheet;
        this.customBar = customBar;
        this.llBottomSheet = llBottomSheet;
        this.middleView = middleView;
        this.tabLayout = tabLayout;
        this.tvListCount = tvListCount;
        this.vp = vp;
    }

    @NonNull
    public static FragmentPlayerFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding for the inflated root. When attachToRoot is true, that root is also
        // added to root.
        return (FragmentPlayerFullBinding)ViewDataBinding.<FragmentPlayerFullBinding>inflateInternal(inflater, R.layout.fragment_player_full, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPlayerFullBinding inflate(@NonNull LayoutInflater inflater) {
        // Default-component form with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlayerFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent, the layout root is inflated without parent layout params and is not
        // attached.
        return (FragmentPlayerFullBinding)ViewDataBinding.<FragmentPlayerFullBinding>inflateInternal(inflater, R.layout.fragment_player_full, null, false, component);
    }

    public static FragmentPlayerFullBinding bind(@NonNull View view) {
        // Default-component form of bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPlayerFullBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a fragment_player_full layout for the lookup to yield this
        // binding.
        return (FragmentPlayerFullBinding)bind(component, view, R.layout.fragment_player_full);
    }
}
