/*
 * Shows one category's albums (the "cate" argument, empty for the "全部" tab) as a paged list,
 * optionally narrowed by a keyword. A refresh resets the page to 0 and calls the private
 * searchAlbum, a load-more calls it again with the current page, and each response adds to mDatas,
 * the list handed to the view's constructor, before the view is told to redraw. The fragment also
 * listens to RadioManager from onCreate to onDestroy, and redraws with the current playing album
 * id whenever playback or the stream changes. Album taps either toggle playback or open the
 * album's detail screen.
 */
package org.velbevik.module.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.util.ArrayList;

import org.velbevik.base.BaseFragment;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.home.model.VoiceModel;
import org.velbevik.module.home.ui.view.VoiceAlbumDetailListView;

/**
 * 专辑详情列表
 *
 */
public class VoiceAlbumDetailListFragment extends BaseFragment implements RadioManager.OnRadioChangedListener {

    private VoiceAlbumDetailListView mVoiceAlbumDetailListView;

    private ArrayList<AlbumItem> mDatas;
    /**
     * Page index sent with the next request; 0 means the next successful response replaces mDatas
     * instead of appending.
     */
    private int mCurPage;
    /**
     * Null until searchAlbum(String) sets it; it is sent with every request.
     */
    private String mKeywords;
    private String mCate;
    private VoiceModel mVoiceModel;

    public static VoiceAlbumDetailListFragment newInstance(String cate) {
        VoiceAlbumDetailListFragment fragment = new VoiceAlbumDetailListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate", cate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the listener spans the whole fragment life,
        // not just the view's.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mDatas = new ArrayList<>();
        // Relies on arguments being set, as newInstance always does.
        mCate = getArguments().getString("cate");
        mVoiceModel = new VoiceModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The view is built over mDatas, so the callbacks below change this list in place and then
        // notify.
        mView = mVoiceAlbumDetailListView = new VoiceAlbumDetailListView(getContext(), mDatas);
        mVoiceAlbumDetailListView.setViewListener(new VoiceAlbumDetailListView.ViewListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses mCurPage unchanged, because each successful response has already advanced
                // it to the next page.
                searchAlbum();
            }

            @Override
            public void onRefresh() {
                mCurPage = 0;
                searchAlbum();
            }

            @Override
            public void onClickPlayAlbum(AlbumItem albumItem, int position) {
                // Only albums with at least one audio attachment react; the first attachment's
                // getPhId identifies the album to toggle.
                if(ListUtil.exist(albumItem.getAudioAttachList())){
                    RadioManager.getInstance().toggleAlbum(albumItem.getAudioAttachList().get(0).getPhId(), new ShareInfo(albumItem.getShareInfo()));
                }
            }

            @Override
            public void onClickItem(AlbumItem albumItem) {
                if(ListUtil.exist(albumItem.getAudioAttachList())){
                    // Opens the detail screen for the first attachment's getPhId together with the
                    // album's topic id and type.
                    pushFragment(RecAudioDetailFragment.newInstance(albumItem.getAudioAttachList().get(0).getPhId(), albumItem.topicId, albumItem.topicType));
                }
            }
        });
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load goes through the view's refresh, as a pull-to-refresh would.
        mVoiceAlbumDetailListView.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVoiceModel.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * Reloads only when the keyword really changes; TextUtils.equals treats two nulls as equal.
     * For example null then "jazz" resets to page 0 and refreshes, and "jazz" again does nothing.
     */
    public void searchAlbum(String keyWords){
        if(!TextUtils.equals(this.mKeywords, keyWords)){
            mKeywords = keyWords;
            mCurPage = 0;
            mVoiceAlbumDetailListView.refresh();
        }
    }

    private void searchAlbum() {
        // The third query argument is always an empty string here.
        mVoiceModel.searchAlbum(mCate, mKeywords, "", mCurPage, new AjCallback<ArrayList<AlbumItem>>() {
            @Override
            public void onResponse(ArrayList<AlbumItem> albumItems) {
                super.onResponse(albumItems);
                // A page-0 response starts the list over; later pages append.
                if (mCurPage == 0) {
                    mDatas.clear();
                }
                // Advanced on every success, even one with fewer items, so the next load-more asks
                // for the following page.
                mCurPage += 1;
                mDatas.addAll(albumItems);
                // Load-more stays offered only when exactly 20 items came back: 20 items show it,
                // 7 or 0 hide it.
                if (albumItems.size() == 20) {
                    mVoiceAlbumDetailListView.getRecyclerWrapper().showLoadMore();
                } else {
                    mVoiceAlbumDetailListView.getRecyclerWrapper().hideLoadMore();
                }
                mVoiceAlbumDetailListView.notifyDataSetChanged(RadioManager.getInstance().getCurPlayingAlbumId());
            }

            @Override
            public void onError(String code, String error) {
                super.onError(code, error);
                // A failure on page 0 empties the list. On later pages the loaded items stay, and
                // mCurPage is not advanced, so the next load-more asks for the same page again.
                if (mCurPage == 0) {
                    mDatas.clear();
                    mVoiceAlbumDetailListView.notifyDataSetChanged(RadioManager.getInstance().getCurPlayingAlbumId());
                }
                mVoiceAlbumDetailListView.getRecyclerWrapper().hideLoadMore();
                mVoiceAlbumDetailListView.notifyFailure();
            }
        });
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // A null status, or one whose state is 4096, causes no redraw.
        if (playStatus != null && playStatus.getState() != 4096) {
            mVoiceAlbumDetailListView.notifyDataSetChanged(RadioManager.getInstance().getCurPlayingAlbumId());
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        // A stream change adjusts the list padding as well as redrawing the playing mark.
        mVoiceAlbumDetailListView.changePadding();
        mVoiceAlbumDetailListView.notifyDataSetChanged(RadioManager.getInstance().getCurPlayingAlbumId());
    }
}
