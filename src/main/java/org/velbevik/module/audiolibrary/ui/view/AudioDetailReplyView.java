package org.velbevik.module.audiolibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.module.community.ui.adapter.ReplyListAdapter;
import org.velbevik.module.community.ui.view.ReplyItemView;

/**
 * The older audio page's reply list (its fragment's view), written from that fragment's calls on the
 * model of its newer copy in content.ui.view: replies in the ajhttp bean, the community rows.
 */
public class AudioDetailReplyView extends RelativeLayout implements OnLoadMoreListener {

    private static final int ALBUM_SPAN_COUNT = 3;
    private static final int OTHER_SPAN_COUNT = 1;

    AutoRecyclerView mRecy;
    AjSwipeRefreshLayout mRefreshLayout;

    private LayoutInflater inflater;
    private RecyclerWrapper mMultiWrapperHelper;
    private ReplyListAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private ArrayList<Long> replyIds;

    private ViewListener mListener;
    private int position;

    public AudioDetailReplyView(Context context) {
        super(context);
        init(context);
    }

    public AudioDetailReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioDetailReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.audio_detail_reply_layout, this);
        ButterKnife.bind(this, view);
        mRecy.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ReplyListAdapter(context, new ArrayList<>());
        // Starts with position 0 for the adapter; setHideLinePosition here only stores a field and
        // does not reach the adapter.
        mAdapter.setHideLinePosition(0);
        mRefreshLayout.setEnabled(false);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        // The adapter is wrapped twice: in header/footer, then in the load-more wrapper that the
        // RecyclerView receives.
        mMultiWrapperHelper = new RecyclerWrapper(mHeaderAndFooterWrapper, LayoutInflater.from(getContext()), mRefreshLayout);
        mMultiWrapperHelper.setTipNoMore("暂无更多评论");
        mMultiWrapperHelper.setOnLoadMoreListener(this);
        mRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mRecy.setAdapter(mMultiWrapperHelper.getWrapper());

        replyIds = new ArrayList<>();
    }

    private AudioDetail mAudioDetail;

    /** The audio the replies are about. */
    public void setAudioDetail(AudioDetail audioDetail) {
        mAudioDetail = audioDetail;
    }

    public void unBind() {
        ButterKnife.unbind(this);
    }


    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    public void setHideLinePosition(int position) {
        this.position = position;
    }


    public void setAdapterListener(ReplyItemView.ViewListener listener) {
        mAdapter.setAdapterListener(listener);
    }

    public void notifyDataSetChanged() {
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    /**
     * With isFirst the list and the id set are cleared together so the dedup state matches the
     * shown rows.
     */
    public void setReplyList(ArrayList<Reply> list, boolean isFirst, boolean isSortOrder,
                             boolean isAdmin) {
        setReplyList(list, isFirst, isSortOrder, isAdmin, String.valueOf(list == null ? 0 : list.size()));
    }

    public void setReplyList(ArrayList<Reply> list, boolean isFirst, boolean isSortOrder,
                             boolean isAdmin, String totalNum) {
        mRefreshLayout.setRefreshing(false);
        if (isFirst) {
            mAdapter.getDatas().clear();
            replyIds.clear();
        }
        mAdapter.setAdmin(isAdmin);
        addReplyList(list);
        // A totalNum above 0 keeps load-more enabled; at 0 the empty image is shown only when no
        // rows remain.
        if (NumberUtil.stof(totalNum) > 0) {
            mMultiWrapperHelper.showLoadMore();
        } else {
            if (!ListUtil.exist(mAdapter.getDatas())) {
                mMultiWrapperHelper.showEmptyImage();
            } else {
                mMultiWrapperHelper.hideLoadMore();
            }
        }
        mMultiWrapperHelper.notifyDataSetChanged();
        if(isSortOrder) {
            // After a sort change, scrolls to position 2.
            mRecy.scrollTo(2);
        }
    }

    private void addReplyList(List<Reply> list) {
        for(int i=0; list != null && i<list.size(); i++) {
            Reply data = list.get(i);
            // Null entries and ids already shown are skipped, so overlapping pages add no repeats.
            if(data != null && !replyIds.contains(data.getReplyId())) {
                mAdapter.getDatas().add(data);
                replyIds.add(data.getReplyId());
            }
        }
    }

    public void showEmpty() {
        mRefreshLayout.setRefreshing(false);
        mAdapter.getDatas().clear();
        mMultiWrapperHelper.showEmptyImage();
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    /**
     * Replaces the rows and rebuilds replyIds from them, so later addReplyList calls match the
     * shown rows.
     */
    public void setReplyList(ArrayList<Reply> list) {
        mAdapter.getDatas().clear();
        mAdapter.getDatas().addAll(list);
        replyIds.clear();
        for (Reply data : list) {
            if (data != null) {
                replyIds.add(data.getReplyId());
            }
        }
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    // Pages hold 20 replies each; hot replies are not counted
    public int getPage() {
        if (mAdapter.getDatas() != null) {
            ArrayList<Reply> obtain = new ArrayList<>();
            for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                if (mAdapter.getDatas().get(i) != null && !mAdapter.getDatas().get(i).getIsHot().equalsIgnoreCase("1")) {
                    obtain.add(mAdapter.getDatas().get(i));
                }
            }
            int newPage;
            // Rounds up: 41 non-hot replies give 2 + 1 = 3 pages; none gives 0.
            newPage = obtain.size() / 20;
            if (obtain.size() % 20 != 0) {
                newPage++;
            }
            return newPage;
        } else {
            return 0;
        }
    }


    @Override
    public void onLoadMoreRequested() {
        if(mListener != null) {
            mListener.onLoadMoreRequested();
        }
    }

    public interface ViewListener {
        void onLoadMoreRequested();
    }
}
