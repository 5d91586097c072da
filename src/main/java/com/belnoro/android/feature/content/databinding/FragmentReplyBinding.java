/*
 * Declares the typed binding for the fragment_reply layout. It holds the layout's views, the
 * nested comment-and-reply input binding and six bindable variables, including a ReplyFragment and
 * a ReplyViewModel. A subclass implements the setters, and the getters return the stored fields.
 * The static inflate and bind methods create an instance from the layout resource or from a view
 * that is already inflated. Their short overloads use the default binding component.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.bean.BaseReplyBean;
import com.belnoro.android.base.widget.recycler.SuperRecyclerView;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.comment.ui.ReplyFragment;
import com.belnoro.android.feature.content.comment.viewmodel.ReplyViewModel;

import java.util.List;

public abstract class FragmentReplyBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout fragmentReplyBg;

  /**
   * Included input-row binding, registered as contained by the constructor.
   */
  @NonNull
  public final LayoutCommentAndReplyInputBinding layoutInput;

  @NonNull
  public final SuperRecyclerView replyRecy;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout vTitle;

  /**
   * The implementation reads this fragment when a click arrives, not during a binding pass.
   */
  @Bindable
  protected ReplyFragment mFragment;

  @Bindable
  protected Long mTopicId;

  @Bindable
  protected Long mProgamId;

  @Bindable
  protected Long mReplyId;

  @Bindable
  protected ReplyViewModel mViewModel;

  @Bindable
  protected List<BaseReplyBean> mData;

  protected FragmentReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout fragmentReplyBg, LayoutCommentAndReplyInputBinding layoutInput,
      SuperRecyclerView replyRecy, TextView tvTitle, FrameLayout vTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentReplyBg = fragmentReplyBg;
    this.layoutInput = layoutInput;
    // Registers the included binding as contained, so its rebinds go through this binding. It must
    // follow the assignment above.
    setContainedBinding(this.layoutInput);
    this.replyRecy = replyRecy;
    this.tvTitle = tvTitle;
    this.vTitle = vTitle;
  }

  public abstract void setFragment(@Nullable ReplyFragment fragment);

  @Nullable
  public ReplyFragment getFragment() {
    return mFragment;
  }

  public abstract void setTopicId(@Nullable Long topicId);

  @Nullable
  public Long getTopicId() {
    return mTopicId;
  }

  public abstract void setProgamId(@Nullable Long progamId);

  @Nullable
  public Long getProgamId() {
    return mProgamId;
  }

  public abstract void setReplyId(@Nullable Long replyId);

  @Nullable
  public Long getReplyId() {
    return mReplyId;
  }

  public abstract void setViewModel(@Nullable ReplyViewModel viewModel);

  @Nullable
  public ReplyViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setData(@Nullable List<BaseReplyBean> data);

  @Nullable
  public List<BaseReplyBean> getData() {
    return mData;
  }

  @NonNull
  public static FragmentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, the tree is returned without being
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides what is inflated, and the type argument only types the result.
    return ViewDataBinding.<FragmentReplyBinding>inflateInternal(inflater, R.layout.fragment_reply, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the tree is detached and receives no parent layout params.
    return ViewDataBinding.<FragmentReplyBinding>inflateInternal(inflater, R.layout.fragment_reply, null, false, component);
  }

  @NonNull
  public static FragmentReplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReplyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires view to be the root of fragment_reply.
    return (FragmentReplyBinding)bind(component, view, R.layout.fragment_reply);
  }
}
