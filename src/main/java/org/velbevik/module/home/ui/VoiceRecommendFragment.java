/*
 * Shows one RecommendItem passed in the arguments and pages more entries into that item's own list
 * through getRecommendDetail, keyed by its srId. The fragment itself implements the view's
 * listener: onRefresh resets mCurPage to 0 and onLoadMoreRequested continues from it, both through
 * getData. A page-0 response clears the item's list before adding, and the load-more footer
 * follows the size of what came back. Rows are redrawn with the playing album id when the item's
 * type is 1, and with the current phid otherwise. Clicks start playback through RadioManager, push
 * a detail fragment or open a schema URI.
 */
package org.velbevik.module.home.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.PlayStatus;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.example.ajhttp.retrofit.module.home.bean.RecommendItem;
import com.example.ajhttp.retrofit.module.home.bean.TemplateItem;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.base.BaseFragment;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.SchemaPath;
import org.velbevik.module.home.model.VoiceModel;
import org.velbevik.module.home.ui.view.VoiceRecommendView;

/**
 * 语音
 */
public class VoiceRecommendFragment extends BaseFragment implements VoiceRecommendView.ViewListener, RadioManager.OnRadioChangedListener {

    public static VoiceRecommendFragment newInstance(RecommendItem item) {
        VoiceRecommendFragment fragment = new VoiceRecommendFragment();
        Bundle args = new Bundle();
        // The item travels as a Serializable, so the fragment keeps its own copy rather than the
        // caller's object.
        args.putSerializable("RecommendItem", item);
        fragment.setArguments(args);
        return fragment;
    }

    private VoiceRecommendView mVoiceRecommendView;
    private RecommendItem mRecommendItem;
    private int mCurPage;
    private VoiceModel mVoiceModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        // A missing item is replaced by an empty RecommendItem, so mRecommendItem is never null
        // once onCreate has run.
        mRecommendItem = (RecommendItem) getArguments().getSerializable("RecommendItem");
        if(mRecommendItem == null) {
            mRecommendItem = new RecommendItem();
        }
        mVoiceModel = new VoiceModel();
    }


    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mView = mVoiceRecommendView = new VoiceRecommendView(getContext(), mRecommendItem);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVoiceRecommendView.refresh();
    }

    @Override
    protected void onSupportVisible(boolean isVisible) {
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

    private void getData() {
        if(mRecommendItem == null) {
            mVoiceRecommendView.getRecyclerWrapper().hideLoadMore();
            mVoiceRecommendView.notifyFailure();
        }
        // mCurPage is the page to request, counted from 0, and only moves after a successful
        // response.
        mVoiceModel.getRecommendDetail(mRecommendItem.getSrId(), mCurPage, new AjCallback<ArrayList<RecommendItem>>() {
            @Override
            public void onResponse(ArrayList<RecommendItem> response) {
                super.onResponse(response);
                if (mCurPage == 0) {
                    // The item's own list holds the rows, so a page-0 response starts it over
                    // before the new entries are added.
                    mRecommendItem.getList().clear();
                }
                mCurPage++;
                // Only the first RecommendItem in the response is read; one item holding 20
                // entries appends all 20 and shows load more, while an empty response or an empty
                // first list hides it.
                if(ListUtil.exist(response) && ListUtil.exist(response.get(0).getList())) {
                    mRecommendItem.getList().addAll(response.get(0).getList());
                    if(response.get(0).getList().size() == 20) {
                        mVoiceRecommendView.getRecyclerWrapper().showLoadMore();
                    }
                } else {
                    mVoiceRecommendView.getRecyclerWrapper().hideLoadMore();
                }
                notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // A failed first page empties the list; a failed later page keeps what is shown
                // and asks for the same page next time.
                if (mCurPage == 0) {
                    mRecommendItem.getList().clear();
                    notifyDataSetChanged();
                }
                mVoiceRecommendView.getRecyclerWrapper().hideLoadMore();
                mVoiceRecommendView.notifyFailure();
            }
        });

    }

    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        // Null and state 4096 are skipped; any other state redraws.
        if(status != null && status.getState() != 4096) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> items, int index) {
        mVoiceRecommendView.changePadding();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Type 1 rows are albums, so the playing mark follows the album id; every other type
        // follows the current audio's phid.
        if(mRecommendItem.getType() == 1) {
            mVoiceRecommendView.notifyDataSetChanged(RadioManager.getInstance().getCurPlayingAlbumId());
        } else {
            mVoiceRecommendView.notifyDataSetChanged(RadioManager.getInstance().getCurrentPhid());
        }
    }

    @Override
    public void onClickBack() {
        popFragment();
    }

    @Override
    public void onClickMore() {
        if(mRecommendItem != null) {
            // 1专辑，默认都是音频
            if(mRecommendItem.getType() == 1) {
                pushFragment(VoiceAlbumDetailFragment.newInstance());
            } else {
                // Every type other than 1 opens VoiceDetailFragment with an empty first argument
                // and the item's type.
                pushFragment(VoiceDetailFragment.newInstance("", mRecommendItem.getType()));
            }
        }
    }


    @Override
    public void onLoadMoreRequested() {
        getData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next response replace the list rather than append.
        mCurPage = 0;
        getData();
    }

    @Override
    public void onClickPlay(List<AudioItem> datas, int pos) {
        // The whole list is converted so toggleAudio knows the full queue and the tapped index;
        // tapping the first of five rows passes five items and pos 0.
        ArrayList<PlayListItem> items = new ArrayList<>();
        for(AudioItem item : datas) {
            items.add(ConvertHelper.convertToItem(item));
        }
        RadioManager.getInstance().toggleAudio(items, pos);
    }

    @Override
    public void onClickItem(AudioItem audioItem) {
        if(ListUtil.exist(audioItem.getAudioAttachList(), 0)) {
            pushFragment(RecAudioDetailFragment.newInstance(audioItem.getAudioAttachList().get(0).getPhId(), audioItem.topicId, audioItem.topicType));
        }
    }

    @Override
    public void onClickPlayAlbum(AlbumItem item, int pos) {
        // An album plays from its first attachment's phId, together with a ShareInfo built from
        // the album's share data; an album with no attachments does nothing.
        if(ListUtil.exist(item.getAudioAttachList())) {
            RadioManager.getInstance().toggleAlbum(
                    item.getAudioAttachList().get(0).getPhId(),new ShareInfo(item.getShareInfo()));
        }
    }

    @Override
    public void onClickItem(AlbumItem albumItem) {
        if(ListUtil.exist(albumItem.getAudioAttachList())) {
            // Same detail page as for a single audio item, opened with the album's first
            // attachment, topic id and topic type.
            pushFragment(RecAudioDetailFragment.newInstance(albumItem.getAudioAttachList().get(0).getPhId(), albumItem.topicId, albumItem.topicType));
        }
    }

    @Override
    public void onClickItem(TemplateItem templateItem) {
        // The item's schema string is parsed to a Uri and handed to SchemaPath to open the
        // matching page.
        SchemaPath.schemaResponseFromRec(mContext, Uri.parse(templateItem.getSchema()));
    }
}
