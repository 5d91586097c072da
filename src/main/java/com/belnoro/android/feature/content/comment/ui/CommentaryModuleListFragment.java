/*
 * Shows the replies of one topic as a paged list, with an optional header, an optional input bar
 * and an optional title row. onCreate takes the topic id, and onCreateView then builds the
 * binding, creates the view model and subscribes to its reply list. It then sets up the recycler,
 * requests the first page and the brand id, and applies the visibility flags. Each emission of the
 * reply list rebuilds the whole row list and pushes it into the binding. The flag setters must be
 * called before onCreateView, because the view is built from the values they hold at that point.
 */
package com.belnoro.android.feature.content.comment.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belnoro.android.base.bean.UserOperationBean;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.dialog.UserOperationFragment;
import com.belnoro.android.base.event.UserOperationEvent;
import com.belnoro.android.base.manager.UserCenter;
import com.belnoro.android.base.widget.recycler.AbsPullListener;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.comment.OnReplyClickListener;
import com.belnoro.android.feature.content.comment.adapter.CommenAdapterDelegate;
import com.belnoro.android.feature.content.comment.adapter.CommentAdapter;
import com.belnoro.android.feature.content.comment.model.bean.BaseReplyBean;
import com.belnoro.android.feature.content.comment.model.bean.Comment;
import com.belnoro.android.feature.content.comment.model.bean.Reply;
import com.belnoro.android.feature.content.comment.model.bean.ReplyTitleBean;
import com.belnoro.android.feature.content.comment.viewmodel.CommentaryModuleListViewModel;
import com.belnoro.android.feature.content.databinding.FragmentCommentaryModuleListBinding;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 评论模块列表
 */
public class CommentaryModuleListFragment extends BaseFragment2 implements OnReplyClickListener, OnLoadMoreListener {

    private CommentaryModuleListViewModel viewModel; // ViewModel
    public long topicId; // 话题ID
    public static final String TOPIC_ID = "topicId";
    FragmentCommentaryModuleListBinding viewDatBinding; // 数据绑定

    private boolean isHideCount; // 是否隐藏评论数（全部评论）
    private boolean isShowHeader; // 显示头部
    private boolean isShowFooter; // 显示底部
    private boolean isShowInput; // 显示底部输入框
    private MyHandler handler;
    private OnLifeCycleListener listener;

    public static CommentaryModuleListFragment newInstance(long topicId) {
        CommentaryModuleListFragment fragment = new CommentaryModuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(TOPIC_ID, topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read only when topicId is not yet positive, so a value assigned to the
        // public field before onCreate is kept. After the fragment is recreated the field starts
        // at 0 again and is restored from the arguments.
        if (getArguments() != null && topicId <= 0) {
            topicId = getArguments().getLong(CommentaryModuleListFragment.TOPIC_ID);
        }
        // The handler keeps only a weak reference to this fragment, so a delayed message still
        // queued does not keep the fragment reachable.
        handler = new MyHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        viewDatBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_commentary_module_list, container, false);
        mView = viewDatBinding.getRoot();
        // The view model must exist before initRecy, since the adapter receives it. Loading starts
        // only after the recycler and adapter are in place.
        obtainViewModel();
        initRecy();
        viewModel.loadReplyList(topicId);
        viewModel.getBrandId(topicId);
        initView();
        return mView;
    }

    /**
     * 初始化列表
     */
    private void initRecy() {
        ((SimpleItemAnimator) viewDatBinding.recy.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        viewDatBinding.recy.setLayoutManager(new LinearLayoutManager(getContext()));

        CommentAdapter adapter = new CommentAdapter(new CommenAdapterDelegate(), getContext(), viewModel);
        adapter.setOnReplyClickListener(this);
        viewDatBinding.recy.setAdapter(adapter);
        viewDatBinding.recy.setPullRefreshEnable(false);
        viewDatBinding.recy.isLoadMoreEnabled(true);
        viewDatBinding.recy.registerPullListener(new AbsPullListener() {

            @Override
            public void onEnter() {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // This is the same call as the first load, and the fragment passes no page index,
                // only the topic id.
                viewModel.loadReplyList(topicId);
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Once the view model reports that everything is loaded, the recycler stops asking
                // for more.
                return viewModel.isLoadAll();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Before onCreateView has run there is no view model, and the call does nothing.
        if (viewModel == null) {
            return;
        }
        viewModel.refreshReplyList(topicId);
    }

    /**
     * 设置隐藏 评论数
     *
     * @param isHideCount
     */
    public void setHideCount(boolean isHideCount) {
        this.isHideCount = isHideCount;
    }

    /**
     * 设置头部 底部显示
     *
     * @param isShowHeader
     * @param isShowFooter
     */
    public void setIsShowFooterAndHeader(boolean isShowHeader, boolean isShowFooter) {
        this.isShowHeader = isShowHeader;
        this.isShowFooter = isShowFooter;
    }

    /**
     * 设置 底部输入框
     *
     * @param isShowInput
     */
    public void setIsShowInput(boolean isShowInput) {
        this.isShowInput = isShowInput;
    }

    private void initView() {
        // This sets the plain title first; once the header is shown, the observer replaces it with
        // the titled count.
        updateHeader("全部评论");
        viewDatBinding.header.setVisibility(isShowHeader ? View.VISIBLE : View.GONE);
        // The input bar's visibility follows isShowFooter, while isShowInput only decides whether
        // the bar is clicked automatically.
        viewDatBinding.layoutInput.getRoot().setVisibility(isShowFooter ? View.VISIBLE : View.GONE);
        viewDatBinding.ivBack.setOnClickListener(view -> {
            popFragment();
        });
        // The listener fires here, after the view model exists, so the host can call
        // observeCommentCount or getCommentCount.
        if (listener != null) {
            listener.onCreateViewModel();
        }
    }

    public int getCommentCount() {
        // The result is 0 before the view model exists or before any count has been posted.
        if (viewModel != null && viewModel.commentCountLiveData.getValue() != null) {
            return viewModel.commentCountLiveData.getValue();
        }
        return 0;
    }

    public void observeCommentCount(LifecycleOwner lifecycleOwner, Observer<Integer> observer) {
        // This may create the view model early. obtainViewModel then sees a non-null field and
        // keeps that same instance.
        if (viewModel == null)
            viewModel = new ViewModelProvider(this).get(CommentaryModuleListViewModel.class);
        viewModel.commentCountLiveData.observe(lifecycleOwner, observer);
    }

    /**
     * 获取viewModel
     */
    private void obtainViewModel() {
        if (viewModel == null)
            viewModel = new ViewModelProvider(this).get(CommentaryModuleListViewModel.class);
        // The observer is tied to the view lifecycle, so it stops with the view and is added again
        // for each new view.
        viewModel.replyListLiveData.observe(getViewLifecycleOwner(), it -> {
            List lists = new ArrayList();
            ReplyTitleBean replyTitleBean = new ReplyTitleBean();
            // With a count of 12 the title becomes 全部评论（12）. With a null or zero count it stays
            // 全部评论.
            replyTitleBean.setTitle("全部评论" + (viewModel.commentCountLiveData.getValue() != null && viewModel.commentCountLiveData.getValue() > 0 ? "（" + viewModel.commentCountLiveData.getValue() + "）" : ""));
            // The title goes to the header when the header is shown. Otherwise it becomes the
            // first row unless isHideCount is set, and with both conditions blocked no title
            // appears.
            if (isShowHeader) {
               updateHeader(replyTitleBean.getTitle());
            } else if (!isHideCount) {
                lists.add(replyTitleBean);
            }

            // When ListUtil.exist accepts the emitted list, its items follow the title. An item of
            // type 4 is appended once everything is loaded. Otherwise a single item of type 3
            // stands in for the replies.
            if (ListUtil.exist(it)) {
                lists.addAll(it);

                if (viewModel.isLoadAll()) {
                    lists.add(new BaseReplyBean(4));
                }
            } else {
                lists.add(new BaseReplyBean(3));
            }
            // Each emission replaces the bound data entirely. The program and reply ids are bound
            // as 0, and only the topic id is real.
            viewDatBinding.setData(lists);
            viewDatBinding.setProgamId(0L);
            viewDatBinding.setReplyId(0L);
            viewDatBinding.setTopicId(topicId);
            viewDatBinding.setViewModel(viewModel);
            if (isShowInput) {
                // The 100 ms delay posts the click after this pass has finished. The handler then
                // clears isShowInput, so the bar is opened once per fragment instance.
                handler.sendEmptyMessageDelayed(0, 100);
            }
        });
    }

    /**
     * 滑动到第一个位置
     */
    public void scrollToFirst() {
        if (viewDatBinding == null) {
            return;
        }
        // This relies on initRecy having set a LinearLayoutManager.
        viewDatBinding.recy.getRecyclerView().getLayoutManager().scrollToPosition(0);
    }

    /**
     * 更新 头部
     */
    public void updateHeader(String msg) {
        if (viewDatBinding == null) {
            return;
        }
        viewDatBinding.tvCount.setText(msg);
    }


    @Override
    public void onReplyClick(long replyId) {
        if (viewModel == null) return;
        viewModel.jumpReplyFragment(getContext(), replyId, 0, topicId);
    }

    @Override
    public void onUserClick(long userId) {
        if (viewModel == null) return;
        viewModel.jumpUser(getContext(), userId);
    }

    @Override
    public void onAudioClick(Reply reply, Comment comment, boolean isProgram) {

    }

    @Override
    public void onAudioClick(Reply reply) {
        if (viewModel == null) return;
        viewModel.clickAudio(reply);
    }

    @Override
    public void onImageClick(String url) {
        if (viewModel == null) return;
        viewModel.jumpImagePagerFragment(getContext(), url);
    }

    @Override
    public void onLikeReply(Reply reply) {
        if (viewModel == null) return;
        // If checkLoginState reports no logged-in user, the like is not sent.
        if (!UserCenter.getInstance().checkLoginState(mContext)) {
            return;
        }
        viewModel.likeReply(reply);
    }

    @Override
    public void onExpandClick(long replyId) {
        if (viewModel == null) return;
        viewModel.jumpReplyFragment(getContext(), replyId, 0, topicId);
    }

    @Override
    public void onReplyLongClick(Reply reply) {
        // Only when the view model reports the forbidden permission does a long press open the
        // user operation dialog. The dialog is filled from the reply's user and from mBrandId, the
        // brand id requested in onCreateView.
        if (viewModel != null && viewModel.isHasForbiddenPermission()) {
            UserOperationBean userOperationBean = new UserOperationBean();
            userOperationBean.setBanWords(reply.getUser().getBanAction());
            userOperationBean.setUserId(reply.getUser().getUserId());
            userOperationBean.setBrandId(viewModel.mBrandId);
            UserOperationFragment userOperationFragment = UserOperationFragment.newInstance(userOperationBean);
            userOperationFragment.setOperationEvent(new UserOperationEvent() {
                @Override
                public void onSuccess(UserOperationBean bean, UserOperationFragment.OperationType operationType) {
                    super.onSuccess(bean, operationType);
                    // The status passed is the opposite of the current one. For example, a user
                    // with isBan false gets 1 and a banned user gets 0.
                    viewModel.onBanReplyUserStatus(reply, reply.getUser().isBan() == false ? 1 : 0);
                }
            });
            userOperationFragment.showAllowingStateLoss(mContext);
        }
    }

    @Override
    public void onCommentLongClick(Reply reply, Comment comment) {
        // This works like onReplyLongClick, but takes the user and ban words from the comment and
        // forwards both the reply and the comment.
        if (viewModel != null && viewModel.isHasForbiddenPermission()) {
            UserOperationBean userOperationBean = new UserOperationBean();
            userOperationBean.setBanWords(comment.getUser().getBanAction());
            userOperationBean.setUserId(comment.getUser().getUserId());
            userOperationBean.setBrandId(viewModel.mBrandId);
            UserOperationFragment userOperationFragment = UserOperationFragment.newInstance(userOperationBean);
            userOperationFragment.setOperationEvent(new UserOperationEvent() {
                @Override
                public void onSuccess(UserOperationBean bean, UserOperationFragment.OperationType operationType) {
                    super.onSuccess(bean, operationType);
                    // A comment author whose isBan is false is passed 1, and one whose isBan is
                    // true is passed 0.
                    viewModel.onBanCommentUserStatus(reply, comment, comment.getUser().isBan() == false ? 1 : 0);
                }
            });
            userOperationFragment.showAllowingStateLoss(mContext);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // This is the same load as the pull listener's onLoadMore, triggered through
        // OnLoadMoreListener.
        viewModel.loadReplyList(topicId);
    }

    //输入框
    public void onInputClick(View view, long programId, long replyId, long commentId) {
        if (viewModel == null) return;
        // As with likes, input is opened only for a logged-in user. The ids are passed through
        // unchanged to the view model.
        if (!UserCenter.getInstance().checkLoginState(mContext)) {
            return;
        }
        viewModel.inputClick(view, programId, replyId, commentId);
    }

    public RecyclerView getCommentRecy() {
        if (viewDatBinding != null) {
            return viewDatBinding.recy.getRecyclerView();
        }
        // Before onCreateView has run there is no binding, so callers get null.
        return null;
    }

    /**
     * The handler is static and holds the fragment weakly, so the message queue holds no strong
     * path to the fragment.
     */
    private static class MyHandler extends Handler {
        WeakReference<CommentaryModuleListFragment> weakReference;

        public MyHandler(CommentaryModuleListFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CommentaryModuleListFragment fragment = weakReference.get();
            if (fragment != null) {
                // This clicks the inner layoutInput view of the included input layout. It assumes
                // the binding from onCreateView is still set.
                fragment.viewDatBinding.layoutInput.layoutInput.performClick();
                fragment.isShowInput = false;
            }
        }
    }

    public void setListener(OnLifeCycleListener listener) {
        this.listener = listener;
    }

    /**
     * The host receives this callback at the end of initView, once the view model has been
     * obtained.
     */
    public interface OnLifeCycleListener {
        void onCreateViewModel();
    }

}
