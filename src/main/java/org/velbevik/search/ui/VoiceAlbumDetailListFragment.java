/*
 * Lists audio albums for one category as a paged, refreshable list, filtered by optional keywords.
 * The category comes from the argument Bundle, and keywords are pushed in through
 * searchAlbum(String). Refresh and load-more events from VoiceAlbumDetailListView both call the
 * private searchAlbum. That method requests page mCurPage, fills mDatas (the same list object
 * handed to the view) and tells the view to redraw. Item callbacks play the first audio attachment
 * of an album, open its topic page, or toggle its favourite state through CollectModel. The
 * fragment also listens to MediaManager and redraws when playback status changes.
 */
package org.velbevik.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;

import org.velbevik.recommendhome.model.bean.AlbumItem;
import org.velbevik.search.model.VoiceModel;
import org.velbevik.search.ui.view.VoiceAlbumDetailListView;
import org.velbevik.topic.model.CollectModel;
import org.velbevik.topic.ui.ParentTopicFragment;

public class VoiceAlbumDetailListFragment extends BaseFragment2 {

    private String mCate;
    /**
     * Null until searchAlbum(String) sets it; sent with every page request.
     */
    private String mKeywords;
    private VoiceModel mVoiceModel;

    private VoiceAlbumDetailListView mVoiceAlbumDetailListView;


    /**
     * Page to request next; 0 means the next response replaces mDatas instead of appending to it.
     */
    private int mCurPage;
    /**
     * Passed to the view's constructor and only mutated in place, so the view sees each change
     * after notifyDataSetChanged.
     */
    private ArrayList<AlbumItem> mDatas;
    private CollectModel collectModel;

    public static VoiceAlbumDetailListFragment newInstance(String name) {
        VoiceAlbumDetailListFragment fragment = new VoiceAlbumDetailListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatas = new ArrayList<>();
        // Assumes arguments exist, which newInstance guarantees.
        mCate = getArguments().getString("cate");
        mVoiceModel = new VoiceModel();
        collectModel = new CollectModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mVoiceAlbumDetailListView = new VoiceAlbumDetailListView(getContext(), mDatas);
        mVoiceAlbumDetailListView.setViewListener(new VoiceAlbumDetailListView.ViewListener() {
            @Override
            public void onLoadMoreRequested() {
                // Keeps mCurPage, so the request asks for the page after the last one loaded.
                searchAlbum();
            }

            @Override
            public void onRefresh() {
                // Resetting to 0 makes the response clear the old items first.
                mCurPage = 0;
                searchAlbum();

            }

            @Override
            public void onClickPlayAlbum(AlbumItem item, int position) {
                // Albums without audio attachments can't be played; the first attachment supplies
                // the id and cover image.
                if (!ListUtil.exist(item.getAudioAttachList())) {
                    return;
                }

                AlbumAgent albumAgent = new AlbumAgent(item.getAudioAttachList().get(0).getPhId());
                albumAgent.topicId = String.valueOf(item.topicId);
                albumAgent.albumShareInfo = item.getShareInfo();
                albumAgent.subject = item.getSubject();
                albumAgent.imgPath = item.getAudioAttachList().get(0).getImageUrl();
                MediaManager.sharedInstance().toggle(albumAgent);
            }

            @Override
            public void onClickItem(AlbumItem item) {
                if (ListUtil.exist(item.getAudioAttachList())) {
                    pushFragment(ParentTopicFragment.newInstance(item.getAudioAttachList().get(0).getPhId(),
                            item.topicId, item.topicType));
                }
            }

            @Override
            public void onClickItemCollect(final AlbumItem albumItem) {
                if (!UserCenter.getInstance().checkLogin()) {
                    return;
                }
                // 0 removes the favourite and 1 adds it, chosen from the item's current state;
                // final so the callback below can read it.
                final int action = CollectModel.isCollected(albumItem) ? 0 : 1;
                collectModel.collect(albumItem, action, new AjCallback() {
                    @Override
                    public void onResponse(Object o) {
                        // The local flag changes only after the server call succeeds; on error the
                        // item keeps its old state.
                        if (action == 0) {
                            albumItem.setIsFavorited("0");
                            ToastUtil.showToast(mContext, "取消收藏成功");
                        } else {
                            albumItem.setIsFavorited("1");
                            ToastUtil.showToast(mContext, "收藏成功");
                        }
                        mVoiceAlbumDetailListView.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(mContext, action == 0 ? "取消收藏失败" : "收藏失败");

                    }
                });

            }
        });
        mView = mVoiceAlbumDetailListView;
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVoiceAlbumDetailListView.refresh();
        // Registers for playback status changes, which arrive in didStatusChanged.
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVoiceModel.cancelAll();
        collectModel.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void searchAlbum(String keywords) {
        // Repeated keywords are ignored, and TextUtils.equals treats two nulls as equal. Otherwise
        // paging restarts from page 0.
        if (TextUtils.equals(mKeywords, keywords)) {
            return;
        }
        mKeywords = keywords;
        mCurPage = 0;
        // Before onCreateView the view is null, so the keywords are only stored for later
        // requests.
        if (mVoiceAlbumDetailListView != null)
            mVoiceAlbumDetailListView.refresh();
    }

    private void searchAlbum() {
        mVoiceModel.searchAlbum(mCate, mKeywords, "", mCurPage, new AjCallback<ArrayList<AlbumItem>>() {
            @Override
            public void onResponse(ArrayList<AlbumItem> albumItems) {
                super.onResponse(albumItems);
                if (mCurPage == 0) {
                    mDatas.clear();
                }
                // Incremented only on success, so a failed load-more retries the same page.
                mCurPage++;
                mDatas.addAll(albumItems);

                // A full page of 20 items means more may exist: 20 results show load-more, while
                // 13 hide it. A last page of exactly 20 leads to one further request.
                if (albumItems.size() == 20) {
                    mVoiceAlbumDetailListView.getRecyclerWrapper().showLoadMore();
                } else {
                    mVoiceAlbumDetailListView.getRecyclerWrapper().hideLoadMore();
                }
                mVoiceAlbumDetailListView.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // A failed first page empties the list; a failed later page keeps what was already
                // loaded.
                if (mCurPage == 0) {
                    mDatas.clear();
                    mVoiceAlbumDetailListView.notifyDataSetChanged();
                }
                mVoiceAlbumDetailListView.getRecyclerWrapper().hideLoadMore();
                mVoiceAlbumDetailListView.notifyFailure();

            }
        });
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        super.didStatusChanged(mediaContext);
        // Adjusts padding and redraws the list whenever playback status changes.
        mVoiceAlbumDetailListView.changePadding();
        mVoiceAlbumDetailListView.notifyDataSetChanged();
    }
}
