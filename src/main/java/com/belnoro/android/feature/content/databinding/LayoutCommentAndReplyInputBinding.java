/*
 * Base binding for the comment and reply input bar. It exposes the input background TextView, the
 * clickable layoutInput LinearLayout and a divider view, along with four bindable variables: three
 * boxed ids and a BaseViewModel. Subclasses implement the setters, while the getters here return
 * the stored fields. The static inflate and bind factories resolve to
 * layout_comment_and_reply_input and use DataBindingUtil's default component unless one is passed.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.comment.viewmodel.BaseViewModel;

public abstract class LayoutCommentAndReplyInputBinding extends ViewDataBinding {

    @NonNull
    public final TextView commentInputBg;
    @NonNull
    public final LinearLayout layoutInput;
    @NonNull
    public final View lineView;
    /**
     * The ids are boxed Long values and may be null. The subclass passes them unchanged to the
     * view model when the input is clicked.
     */
    @Bindable
    protected Long mProgamId;
    @Bindable
    protected Long mReplyId;
    @Bindable
    protected Long mTopicId;
    /**
     * Receives the input clicks; while it is null, clicks are ignored.
     */
    @Bindable
    protected BaseViewModel mViewModel;

    protected LayoutCommentAndReplyInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView commentInputBg, LinearLayout layoutInput, View lineView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentInputBg = commentInputBg;
        this.layoutInput = layoutInput;
        this.lineView = lineView;
    }

    /**
     * Implementations store the value, mark it dirty and schedule a rebind.
     */
    public abstract void setProgamId(@Nullable Long progamId);
    public abstract void setReplyId(@Nullable Long replyId);
    public abstract void setTopicId(@Nullable Long topicId);
    public abstract void setViewModel(@Nullable BaseViewModel viewModel);

    @Nullable
    public BaseViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public Long getTopicId() {
        return mTopicId;
    }

    @Nullable
    public Long getProgamId() {
        return mProgamId;
    }

    @Nullable
    public Long getReplyId() {
        return mReplyId;
    }

    @NonNull
    public static LayoutCommentAndReplyInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutCommentAndReplyInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the input layout and returns its binding; with attachToRoot true, the view is
        // also added to root.
        return ViewDataBinding.<LayoutCommentAndReplyInputBinding>inflateInternal(inflater, R.layout.layout_comment_and_reply_input, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutCommentAndReplyInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutCommentAndReplyInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent, so the caller is responsible for adding the returned root to a
        // container.
        return ViewDataBinding.<LayoutCommentAndReplyInputBinding>inflateInternal(inflater, R.layout.layout_comment_and_reply_input, null, false, component);
    }

    public static LayoutCommentAndReplyInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutCommentAndReplyInputBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of a layout_comment_and_reply_input
        // layout.
        return (LayoutCommentAndReplyInputBinding)bind(component, view, R.layout.layout_comment_and_reply_input);
    }
}
