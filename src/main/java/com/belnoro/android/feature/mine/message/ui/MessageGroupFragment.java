/*
 * Shows the signed-in user's message groups in a list with pull-to-refresh and load-more, and
 * sends taps to the matching message page. onViewCreated calls refresh, which loads offset 0.
 * loadMore loads from the current group count. Both go through loadGroups, and the isLoading flag
 * lets only one request run at a time. Answers accumulate in groups, which is copied into the
 * adapter after each answer. A pin, a delete or a read reported through onRead reloads from offset
 * 0.
 */
package com.belnoro.android.feature.mine.message.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.message.model.MessageModel;
import com.belnoro.android.feature.mine.message.model.bean.GroupMessage;
import com.belnoro.android.feature.mine.message.ui.adapter.MessageGroupAdapter;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的消息: the list of the user's message groups (private messages, program groups, system
 * messages). A tap opens the group; a long press offers top/untop and delete.
 */
public class MessageGroupFragment extends BaseFragment implements MessageGroupAdapter.Listener, MessageListFragment.OnReadListener {

    /**
     * Sent as c. A page with fewer items than this ends paging.
     */
    private static final int PAGE_SIZE = 20;

    private MessageModel model;
    private MessageGroupAdapter adapter;
    private RecyclerWrapper mMultiWrapperHelper;
    private AjSwipeRefreshLayout refreshLayout;
    private ImageView ivEmpty;
    private TextView tvEmpty;
    /**
     * Holds every group loaded so far, across all pages. Its size is the offset of the next page.
     */
    private final ArrayList<GroupMessage> groups = new ArrayList<>();
    /**
     * Set before each request and cleared in both callbacks, so a pull and a load-more cannot
     * overlap and ask for the same offset twice.
     */
    private boolean isLoading = false;

    public static MessageGroupFragment newInstance() {
        return new MessageGroupFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is created before the login check so that onDestroy can still call it when the
        // page pops itself at once.
        model = new MessageModel();
        if (!UserCenter.getInstance().isLogin()) {
            ToastUtil.showToast(mContext, "账号尚未登陆");
            popFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message_group, container, false);
        // 对齐系统状态栏
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mView.findViewById(R.id.rl_bar).getLayoutParams();
        // Adds the status bar height to the bar's top margin. The layout must give rl_bar
        // LinearLayout parameters, or this cast throws.
        layoutParams.topMargin = layoutParams.topMargin + ScreenSize.getStatusHeight(mContext);
        ((TextView) mView.findViewById(R.id.tv_title)).setText("我的消息");
        mView.findViewById(R.id.iv_back).setOnClickListener(v -> popFragment());

        AutoRecyclerView arvList = mView.findViewById(R.id.arv_list);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        ivEmpty = mView.findViewById(R.id.iv_empty);
        tvEmpty = mView.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无消息");
        ivEmpty.setImageResource(R.mipmap.ic_private_message_empty_reply);
        adapter = new MessageGroupAdapter(mContext, this);
        arvList.setLayoutManager(new LinearLayoutManager(mContext));
        // The RecyclerView gets the wrapper, not the adapter, so data changes must be notified on
        // the wrapper, as loadGroups does.
        mMultiWrapperHelper = new RecyclerWrapper(adapter, inflater, refreshLayout);
        mMultiWrapperHelper.setOnRefreshListener(this::refresh);
        mMultiWrapperHelper.setOnLoadMoreListener(this::loadMore);
        arvList.setAdapter(mMultiWrapperHelper.getWrapper());
        // 需要预留播放器的高度
        arvList.setPadding(0, 0, 0, ScreenSize.playerHeight);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts only once the view exists, because the callbacks touch
        // refreshLayout and the empty views.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAll();
    }

    private void refresh() {
        loadGroups(0);
    }

    private void loadMore() {
        // The offset is the count already held: with 40 groups loaded, the next request sends
        // i=40.
        loadGroups(groups.size());
    }

    /**
     * @param index offset of the first group (i), with pages of PAGE_SIZE (c)
     */
    private void loadGroups(int index) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("i", String.valueOf(index));
        params.put("c", PAGE_SIZE);
        model.getMessageGroupList(params, new AjCallback<ArrayList<GroupMessage>>() {
            @Override
            public void onResponse(ArrayList<GroupMessage> list) {
                super.onResponse(list);
                isLoading = false;
                refreshLayout.setRefreshing(false);
                // The callback captures index. An answer for offset 0 replaces the list; any other
                // offset appends to it.
                if (index == 0) {
                    groups.clear();
                }
                if (list != null) {
                    groups.addAll(list);
                }
                // The adapter's list is rebuilt from groups, so after each answer it matches
                // groups exactly.
                adapter.getDatas().clear();
                adapter.getDatas().addAll(groups);
                mMultiWrapperHelper.getWrapper().notifyDataSetChanged();
                // The empty hint shows only when no group is held. An empty later page therefore
                // keeps the rows already shown.
                boolean empty = groups.isEmpty();
                ivEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                // A short page means there is nothing more to load.
                if (list == null || list.size() < PAGE_SIZE) {
                    mMultiWrapperHelper.hideLoadMore();
                } else {
                    mMultiWrapperHelper.showLoadMore();
                }
            }

            @Override
            public void onError(String code, String error) {
                super.onError(code, error);
                isLoading = false;
                refreshLayout.setRefreshing(false);
                // On failure, groups and the adapter stay unchanged. The footer switches to its
                // error state, and because isLoading is cleared the user can retry.
                mMultiWrapperHelper.showErrorMore();
            }
        });
    }

    @Override
    public void onClickMessage(GroupMessage groupMessage, int position) {
        // System groups open SystemMessageListFragment and all others open MessageListFragment.
        // Either way this fragment is the read listener, so a read reloads the list.
        if (groupMessage.isSystemMessage()) {
            SystemMessageListFragment fragment = SystemMessageListFragment.Companion.newInstance(groupMessage.getGroup_id(), groupMessage.getDisplayName());
            fragment.setOnReadListener(this);
            pushFragment(fragment);
        } else {
            MessageListFragment fragment = MessageListFragment.newInstance(groupMessage.getGroup_id(), groupMessage.getDisplayName());
            fragment.setOnReadListener(this);
            pushFragment(fragment);
        }
    }

    @Override
    public void onLongClickMessage(GroupMessage groupMessage, int position) {
        // Item 0 toggles the pin and item 1 deletes. The which check below depends on this order.
        String[] items = {groupMessage.isTop() ? "取消置顶" : "置顶", "删除"};
        new AlertDialog.Builder(mContext)
                .setItems(items, (dialog, which) -> {
                    // Both actions share this callback. Success reloads from offset 0 so the
                    // change shows; failure only shows a toast.
                    AjCallback<String> callback = new AjCallback<String>() {
                        @Override
                        public void onResponse(String s) {
                            super.onResponse(s);
                            refresh();
                        }

                        @Override
                        public void onError(String code, String error) {
                            super.onError(code, error);
                            ToastUtil.showToast(mContext, "操作失败，请稍候再试");
                        }
                    };
                    if (which == 0) {
                        model.topMessage(groupMessage.getGroup_id(), groupMessage.isTop() ? 0 : 1, callback);
                    } else {
                        model.deleteMessage(groupMessage.getGroup_id(), callback);
                    }
                })
                .show();
    }

    /**
     * A group was read: its unread count changed, so the list is reloaded.
     */
    @Override
    public void onRead() {
        refresh();
    }
}
