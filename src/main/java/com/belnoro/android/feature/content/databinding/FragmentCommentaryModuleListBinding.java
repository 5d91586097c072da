/*
 * Declares the typed binding for the fragment_commentary_module_list layout: it holds the layout's
 * views, a nested input-row binding and five bindable variables (a CommentViewModel, three Long
 * ids and a reply list). A subclass supplies the setters, and the getters here only return the
 * stored fields. The static inflate and bind methods build an instance from the layout resource or
 * from a view tree that is already inflated. Their shorter overloads pass the library's default
 * binding component.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.bean.BaseReplyBean;
import com.belnoro.android.base.widget.recycler.SuperRecyclerView;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel;

import java.util.List;

public abstract class FragmentCommentaryModuleListBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout commentaryBg;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ImageView ivBack;

  /**
   * Binding of the included comment-and-reply input row. The constructor registers it as contained
   * in this binding.
   */
  @NonNull
  public final LayoutCommentAndReplyInputBinding layoutInput;

  @NonNull
  public final SuperRecyclerView recy;

  @NonNull
  public final TextView tvCount;

  /**
   * The bindable fields stay null until a setter or setVariable writes them, and each getter below
   * returns the value as last stored.
   */
  @Bindable
  protected CommentViewModel mViewModel;

  @Bindable
  protected Long mTopicId;

  @Bindable
  protected Long mProgamId;

  @Bindable
  protected Long mReplyId;

  @Bindable
  protected List<BaseReplyBean> mData;

  protected FragmentCommentaryModuleListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout commentaryBg, FrameLayout header, ImageView ivBack,
      LayoutCommentAndReplyInputBinding layoutInput, SuperRecyclerView recy, TextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentaryBg = commentaryBg;
    this.header = header;
    this.ivBack = ivBack;
    this.layoutInput = layoutInput;
    // Marks the included binding as contained in this one, so its rebind requests are routed
    // through this binding. It must come after the field assignment because it uses
    // this.layoutInput.
    setContainedBinding(this.layoutInput);
    this.recy = recy;
    this.tvCount = tvCount;
  }

  public abstract void setViewModel(@Nullable CommentViewModel viewModel);

  @Nullable
  public CommentViewModel getViewModel() {
    return mViewModel;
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

  public abstract void setData(@Nullable List<BaseReplyBean> data);

  @Nullable
  public List<BaseReplyBean> getData() {
    return mData;
  }

  @NonNull
  public static FragmentCommentaryModuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, the returned tree is not yet added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentaryModuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects what is inflated, and the type argument only types the result.
    return ViewDataBinding.<FragmentCommentaryModuleListBinding>inflateInternal(inflater, R.layout.fragment_commentary_module_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommentaryModuleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentaryModuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the tree comes back detached and no
    // parent layout params are applied.
    return ViewDataBinding.<FragmentCommentaryModuleListBinding>inflateInternal(inflater, R.layout.fragment_commentary_module_list, null, false, component);
  }

  @NonNull
  public static FragmentCommentaryModuleListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentaryModuleListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that is already inflated. The cast requires that view to be the root of
    // fragment_commentary_module_list.
    return (FragmentCommentaryModuleListBinding)bind(component, view, R.layout.fragment_commentary_module_list);
  }
}
