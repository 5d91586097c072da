/*
 * Declares the typed handle for the fragment_audio_split layout: eighteen view fields fixed at
 * construction, plus two bindable variables, the owning AudioSplitFragment and the
 * AudioSplitHeaderBean the layout displays. Callers push data through setFragment and setHeadBean.
 * Their bodies live in the concrete subclass and schedule a rebind. The getters return whatever
 * was set last, or null before any set. Every inflate and bind factory goes through
 * ViewDataBinding with the layout id, and the overloads without a component use DataBindingUtil's
 * default.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.bean.AudioSplitHeaderBean;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.feature.content.comment.ui.view.TopicInputView;
import com.belnoro.android.support.frame.view.AImageView;
import com.google.android.material.appbar.AppBarLayout;

import org.velbevik.R;
import org.velbevik.content.ui.AudioSplitFragment;

public abstract class FragmentAudioSplitBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivImage;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout cdLayout;

  @NonNull
  public final TopicInputView inputView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AImageView ivProducer;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ConstraintLayout llTitle;

  @NonNull
  public final ImageView playAniView;

  @NonNull
  public final AutoRecyclerView recy;

  @NonNull
  public final RelativeLayout rlBar;

  @NonNull
  public final RelativeLayout rlBarContainer;

  @NonNull
  public final RelativeLayout rlFavorite;

  /**
   * An ImageView. The subclass shows it when the header's isFav is 0 and sends its clicks to the
   * fragment's fav().
   */
  @NonNull
  public final ImageView tvFav;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  /**
   * The subclass reads this when a click arrives, so replacing it needs no view update.
   */
  @Bindable
  protected AudioSplitFragment mFragment;

  /**
   * Feeds the blurred image, the producer image, the title, the source text and the visibility of
   * the favourite image.
   */
  @Bindable
  protected AudioSplitHeaderBean mHeadBean;

  /**
   * Views arrive in alphabetical parameter order, and a subclass must cast each array slot to the
   * matching type.
   */
  protected FragmentAudioSplitBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AImageView aivImage, AppBarLayout appBarLayout,
      CoordinatorLayout cdLayout, TopicInputView inputView, ImageView ivBack, AImageView ivProducer,
      ImageView ivShare, ConstraintLayout llTitle, ImageView playAniView, AutoRecyclerView recy,
      RelativeLayout rlBar, RelativeLayout rlBarContainer, RelativeLayout rlFavorite,
      ImageView tvFav, TextView tvFavorite, TextView tvFrom, TextView tvName, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivImage = aivImage;
    this.appBarLayout = appBarLayout;
    this.cdLayout = cdLayout;
    this.inputView = inputView;
    this.ivBack = ivBack;
    this.ivProducer = ivProducer;
    this.ivShare = ivShare;
    this.llTitle = llTitle;
    this.playAniView = playAniView;
    this.recy = recy;
    this.rlBar = rlBar;
    this.rlBarContainer = rlBarContainer;
    this.rlFavorite = rlFavorite;
    this.tvFav = tvFav;
    this.tvFavorite = tvFavorite;
    this.tvFrom = tvFrom;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  /**
   * Abstract so that the subclass can store the value, set its own dirty bit and request a rebind
   * in one call.
   */
  public abstract void setFragment(@Nullable AudioSplitFragment Fragment);

  @Nullable
  public AudioSplitFragment getFragment() {
    return mFragment;
  }

  /**
   * Same pattern as setFragment, for the header shown by the layout.
   */
  public abstract void setHeadBean(@Nullable AudioSplitHeaderBean HeadBean);

  @Nullable
  public AudioSplitHeaderBean getHeadBean() {
    return mHeadBean;
  }

  @NonNull
  public static FragmentAudioSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout by its resource id and returns its binding typed as this class.
    return ViewDataBinding.<FragmentAudioSplitBinding>inflateInternal(inflater, R.layout.fragment_audio_split, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAudioSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioSplitBinding>inflateInternal(inflater, R.layout.fragment_audio_split, null, false, component);
  }

  public static FragmentAudioSplitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAudioSplitBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated. The cast holds only if the view came from this
    // layout.
    return (FragmentAudioSplitBinding)bind(component, view, R.layout.fragment_audio_split);
  }
}
