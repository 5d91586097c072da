/*
 * Shows a pageable list of group messages and opens a group's detail screen when one is tapped.
 * newInstance supplies a programId and title. onCreateView binds views and wraps the adapter in a
 * RecyclerWrapper that adds pull-to-refresh and load-more. Every request goes through
 * getHomeMessages, which allows one pending ResultToken at a time in rt. onRecvResult accepts only
 * the reply matching rt, replaces or appends rows by the page index sent, and switches between the
 * list and an empty or error image. A nonzero programId turns paging off.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.entity.GroupMessage;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.community.ui.adapter.MessageListAdapter;
import org.velbevik.module.community.ui.adapter.MessageListDelegate;
import org.velbevik.module.mine.ui.MyMessageListFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

/**
 * 消息列表
 */

public class MessageListFragment extends BaseFragment implements OnRecvResultListener , InputMediaToggle.MediaResponse {
    @Bind(R.id.common_top_back)
    ImageView commonTopBack;
    @Bind(R.id.common_top_title)
    TextView commonTopTitle;
    @Bind(R.id.arv_my_fav)
    AutoRecyclerView arvMyFav;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    @Bind(R.id.message_error_empty_img)
    ImageView messageErrorEmptyImg;

    /**
     * Rows gathered across pages; only a successful page-0 reply clears it.
     */
    public ArrayList<GroupMessage> data;
    private RecyclerWrapper mMultiWrapperHelper;
    private MessageListAdapter adapter;

    /**
     * Zero selects the paged home list; any other value is sent as "p" and disables load-more.
     */
    private long programId;
    private String title;
    /**
     * Token of the one request in flight, null when idle; it blocks new requests and filters
     * replies.
     */
    private ResultToken rt;

    @OnClick(R.id.common_top_back)
    public void onViewClicked() {
        popFragment();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    public interface OnMessageClickListener {
        void onMessageClick(int position);
    }

    /**
     * Uses programId 0, the paged list.
     */
    public static MessageListFragment newInstance(String title) {
        return newInstance(0, title);
    }

    public static MessageListFragment newInstance(long programId, String title) {
        MessageListFragment messageListFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("programId", programId);
        bundle.putString("title", title);
        messageListFragment.setArguments(bundle);
        return messageListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new ArrayList<>();
        // getArguments must be non-null, so create the fragment through newInstance; missing keys
        // fall back to 0 and "".
        programId = getArguments().getLong("programId", 0);
        title = getArguments().getString("title", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.homelist_view, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Must run before commonTopTitle is used, since it fills the bound fields.
        ButterKnife.bind(this, mView);
        commonTopTitle.setText(title);
        adapter = new MessageListAdapter(mContext, new MessageListDelegate.onMessageItemClickListener() {
            @Override
            public void onMessageClick(GroupMessage groupMessage, int position) {
                MyMessageListFragment myMessageListFragment = new MyMessageListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", groupMessage.group_id);
                bundle.putString("type", "g");
                bundle.putString("title", groupMessage.name);
                bundle.putLong("programId", programId);
                // The tapped position travels to the detail screen, which hands it back through
                // the listener below.
                bundle.putInt("position", position);
                myMessageListFragment.setArguments(bundle);
                myMessageListFragment.setListener(new OnMessageClickListener() {
                    @Override
                    public void onMessageClick(int position) {
                        // Only indices 0 to size-1 are touched; with 3 rows, positions 0, 1 and 2
                        // qualify, which guards against the list changing before the detail screen
                        // reports back.
                        if (position >= 0 && position <= adapter.getDatas().size() - 1) {
                            if (adapter.getDatas().get(position).count != 0) {
                                adapter.getDatas().get(position).count = 0;
                                // Notifies through the wrapper because the wrapper, not the
                                // adapter, is what the RecyclerView holds.
                                mMultiWrapperHelper.notifyDataSetChanged();
                            }
                        }
                    }
                });
                pushFragment(myMessageListFragment);
            }
        });
        arvMyFav.setLayoutManager(new LinearLayoutManager(mContext));
        mMultiWrapperHelper = new RecyclerWrapper(adapter, inflater, refreshLayout, true);

        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more only requests pages for the home list.
                if (0 == programId) {
                    // Next page index is the row count divided by 20, rounded up: 40 rows gives 2,
                    // 45 rows gives 2 + 1 = 3. The 20 must match the "c" page size.
                    getHomeMessages((adapter.getDatas().size() / 20) + (adapter.getDatas().size() % 20 == 0 ? 0 : 1));
                }
            }
        });
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 0, so a successful reply replaces all rows.
                getHomeMessages(0);
            }
        });

        arvMyFav.setAdapter(mMultiWrapperHelper.getWrapper());
        // Bottom padding of the player height lets the last rows scroll clear of that space.
        arvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
        if (programId != 0) {
            mMultiWrapperHelper.hideFooter();
        }
        return FragmentAgent.onCreateView(mView , this, inflater, container, savedInstanceState);
    }

    @Override
    protected void onSupportVisible(boolean visiable) {
        super.onSupportVisible(visiable);
        // mView is null before onCreateView, so no refresh is attempted then.
        if (visiable &&mView != null ) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Cancels a request still pending when the fragment is destroyed.
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRecvResult(final Result<?> result, final ResultToken resultToken) {
        // Replies not matching the current token are dropped.
        if (resultToken == rt) {
            // The page index is read back from the request's own parameters, where it was stored
            // as a string.
            int index = NumberUtil.stringToInt(StringUtils.getStringData(resultToken.getParametets().get("i")));
            // Cleared before handling so a new request can start at once.
            rt = null;
            refreshLayout.setRefreshing(false);
            if (result.getSuccess() && result.getData() != null) {
                // Page 0 replaces the list; later pages append.
                if (index == 0) {
                    data.clear();
                }
                ArrayList<GroupMessage> group_list = (ArrayList<GroupMessage>) result.getData();
                data.addAll(group_list);
                // The check is on the merged list, so an empty later page still leaves earlier
                // rows shown.
                if (0 == data.size()) {
                    refreshLayout.setVisibility(View.GONE);
                    messageErrorEmptyImg.setVisibility(View.VISIBLE);
                    messageErrorEmptyImg.setImageResource(R.mipmap.message_empty_img);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    messageErrorEmptyImg.setVisibility(View.GONE);
                    adapter.setData(data);
                    if (0 == programId) {
                        // Any non-empty page keeps load-more on, e.g. a page of 5 rows; only an
                        // empty page hides it.
                        if (group_list.size() > 0) {
                            mMultiWrapperHelper.showLoadMore();
                        } else {
                            mMultiWrapperHelper.hideLoadMore();
                        }
                    } else {
                        // Lists for a program have no paging, so the footer stays hidden.
                        mMultiWrapperHelper.hideEmpty();
                        mMultiWrapperHelper.hideFooter();
                    }
                }
                mMultiWrapperHelper.notifyDataSetChanged();
            } else {
                // On failure the rows already shown are kept; the error image appears only when
                // nothing has loaded.
                ToastUtil.showToast(mContext, result.getMessage());
                if (data.isEmpty()) {
                    refreshLayout.setVisibility(View.GONE);
                    messageErrorEmptyImg.setVisibility(View.VISIBLE);
                    messageErrorEmptyImg.setImageResource(R.mipmap.message_error_img);
                }
            }
        }
    }

    /**
     * Returns false without requesting when a request is already pending, so page requests never
     * overlap.
     */
    private boolean getHomeMessages(int index) {
        if (rt != null) {
            return false;
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("i", String.valueOf(index));
        // Page size; the load-more index calculation divides by the same 20.
        param.put("c", 20);
        if (programId != 0) {
            param.put("p", programId);
        }
        // This fragment receives the reply in onRecvResult, matched by the returned token.
        rt = DataManager.getInstance().getData("msg_get_grouplist", this, param);
        return true;
    }
}
