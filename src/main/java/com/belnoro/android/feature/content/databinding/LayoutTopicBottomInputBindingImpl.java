/*
 * Keeps the topic bottom input bar in step with its three values. Each setter stores its value,
 * sets a dirty bit, notifies observers and requests a rebind. executeBindings later takes and
 * clears the bits and refreshes only what they select: one of two drawables for each icon, and the
 * five click listeners on a full invalidate. Clicks return through id-tagged OnClickListener
 * objects into _internalCallbackOnClick, which forwards them to whatever listener is set at that
 * moment.
 */
package com.belnoro.android.feature.content.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.common.CommonDataBinding;
import com.belnoro.android.base.widget.PlayAniView;
import com.belnoro.android.feature.content.BR;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.comment.ui.view.TopicInputView;
import com.belnoro.android.feature.content.generated.callback.OnClickListener;
import com.belnoro.android.support.frame.view.AImageView;

public class LayoutTopicBottomInputBindingImpl extends LayoutTopicBottomInputBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These three views are found by id and stored in slots 8, 9 and 10; the lower slots hold the
    // root and the other bound views.
    sViewsWithIds.put(R.id.line_view, 8);
    sViewsWithIds.put(R.id.topic_bottom_input_bg, 9);
    sViewsWithIds.put(R.id.tv_count, 10);
  }
  // views
  @NonNull
  private final LinearLayout mboundView1;
  // listeners
  private final View.OnClickListener mCallback4;
  /**
   * Each callback is built once in the constructor and attached in executeBindings, and carries
   * the id that _internalCallbackOnClick switches on.
   */
  private final View.OnClickListener mCallback2;
  private final View.OnClickListener mCallback5;
  private final View.OnClickListener mCallback3;
  private final View.OnClickListener mCallback1;

  public LayoutTopicBottomInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private LayoutTopicBottomInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root FrameLayout, exposed as topicInputBg; slot 1 is the inner LinearLayout
    // kept as mboundView1.
    super(bindingComponent, root, 0
        , (AImageView) bindings[3]
        , (ImageView) bindings[6]
        , (ImageView) bindings[7]
        , (ImageView) bindings[5]
        , (View) bindings[8]
        , (PlayAniView) bindings[4]
        , (TextView) bindings[9]
        , (FrameLayout) bindings[0]
        , (TextView) bindings[10]
        , (FrameLayout) bindings[2]
        );
    this.aivPlayer.setTag(null);
    this.ivFav.setTag(null);
    this.ivLike.setTag(null);
    this.ivScroll.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.playAniView.setTag(null);
    this.topicInputBg.setTag(null);
    this.vPlayer.setTag(null);
    setRootTag(root);
    // listeners
    mCallback4 = new OnClickListener(this, 4);
    mCallback2 = new OnClickListener(this, 2);
    mCallback5 = new OnClickListener(this, 5);
    mCallback3 = new OnClickListener(this, 3);
    mCallback1 = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 alone selects every block in executeBindings because it is part of both the 0xa and
        // 0xc masks, so the first pass attaches the listeners and sets both icons.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Routes a BR id to its typed setter. A value of the wrong type throws ClassCastException,
      // and an unknown id returns false without storing anything.
      if (BR.listener == variableId) {
        setListener((TopicInputView.ViewListener) variable);
      }
      else if (BR.isLike == variableId) {
        setIsLike((Boolean) variable);
      }
      else if (BR.isCollect == variableId) {
        setIsCollect((Boolean) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setListener(@Nullable TopicInputView.ViewListener Listener) {
    this.mListener = Listener;
    synchronized(this) {
      // 0x1 is in none of the masks in executeBindings, so a new listener changes no view; clicks
      // still see it because each callback reads mListener when it fires.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }
  @Override
  public void setIsLike(@Nullable Boolean IsLike) {
    this.mIsLike = IsLike;
    synchronized(this) {
      // 0x2 matches the 0xa mask, so only the like icon is refreshed.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.isLike);
    super.requestRebind();
  }
  @Override
  public void setIsCollect(@Nullable Boolean IsCollect) {
    this.mIsCollect = IsCollect;
    synchronized(this) {
      // 0x4 matches the 0xc mask, so only the favourite icon is refreshed.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.isCollect);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means a setter that runs during the pass sets
      // a fresh bit and requests its own rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean isLike = mIsLike;
    TopicInputView.ViewListener listener = mListener;
    Boolean isCollect = mIsCollect;
    Drawable likeDrawable = null;
    Drawable collectDrawable = null;

    if ((dirtyFlags & 0xaL) != 0) {
                    // safeUnbox maps null to false, so a null isLike shows pic_topic_un_like. For
                    // example, after setIsLike(true) the flags are 0x2, 0x2 & 0xa is nonzero, and
                    // pic_topic_like is loaded.
                    likeDrawable = ViewDataBinding.safeUnbox(isLike)?AppCompatResources.getDrawable(ivLike.getContext(), R.drawable.pic_topic_like):AppCompatResources.getDrawable(ivLike.getContext(), R.drawable.pic_topic_un_like);
    }
    if ((dirtyFlags & 0xcL) != 0) {
                    collectDrawable = ViewDataBinding.safeUnbox(isCollect)?AppCompatResources.getDrawable(ivFav.getContext(), R.drawable.pic_topic_fav):AppCompatResources.getDrawable(ivFav.getContext(), R.drawable.pic_topic_un_fav);
    }
    // Only invalidateAll sets 0x8, so the listeners are attached on the first pass and after each
    // invalidateAll, not on ordinary variable changes.
    if ((dirtyFlags & 0x8L) != 0) {
      this.aivPlayer.setOnClickListener(mCallback3);
      this.ivScroll.setOnClickListener(mCallback5);
      this.mboundView1.setOnClickListener(mCallback1);
      this.playAniView.setOnClickListener(mCallback4);
      this.vPlayer.setOnClickListener(mCallback2);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // Uses the same mask as the computation above, so the drawable passed here was resolved in
      // this pass.
      CommonDataBinding.setLocalRes(this.ivFav, collectDrawable);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      CommonDataBinding.setLocalRes(this.ivLike, likeDrawable);
    }
  }
  // dirty flags: 0x1 listener, 0x2 isLike, 0x4 isCollect, 0x8 click listeners
  private  long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * Ids 2, 3 and 4 (vPlayer, aivPlayer, playAniView) all call onClickPlay, 5 (ivScroll) calls
   * onReplyClick, and 1 (the inner LinearLayout) passes the clicked view to onInputClick. With no
   * listener set the click is ignored, and an unknown id does nothing.
   */
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    switch(sourceId) {
      case 4: {
        // localize variables for thread safety
        TopicInputView.ViewListener listener = mListener;
        if (listener != null) {
          listener.onClickPlay();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        TopicInputView.ViewListener listener = mListener;
        if (listener != null) {
          listener.onClickPlay();
        }
        break;
      }
      case 5: {
        // localize variables for thread safety
        TopicInputView.ViewListener listener = mListener;
        if (listener != null) {
          listener.onReplyClick();
        }
        break;
      }
      case 3: {
        // localize variables for thread safety
        TopicInputView.ViewListener listener = mListener;
        if (listener != null) {
          listener.onClickPlay();
        }
        break;
      }
      case 1: {
        // localize variables for thread safety
        TopicInputView.ViewListener listener = mListener;
        if (listener != null) {
          listener.onInputClick(callbackArg_0);
        }
        break;
      }
    }
  }
}
