/*
 * Shows a paged list of audio items for one category and tag, loaded through VoiceModel with
 * keywords read from the parent VoiceDetailFragment. The view's refresh and load-more callbacks
 * both go to the private searchAudio, which uses mCurPage as the next page to ask for: page 0
 * replaces mDatas, later pages append, and a full page of 20 keeps the load-more footer. The
 * parent can push new keywords through searchAudio(String), which restarts from page 0 unless the
 * keywords are unchanged. Radio callbacks redraw the rows with the current phid. The radio
 * listener is added in onCreate and removed in onDestroy, and the model's requests are cancelled
 * when the view is destroyed.
 */
package org.velbevik.module.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.PlayStatus;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.base.BaseFragment;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.home.model.VoiceModel;
import org.velbevik.module.home.ui.view.VoiceDetailListView;

/**
 * 语音--that_list
 */
public class VoiceDetailListFragment extends BaseFragment implements RadioManager.OnRadioChangedListener {

    /**
     * Builds the list for one category and tag. The parent fragment is kept as a field rather than
     * put in the arguments, so a fragment the system recreates looks it up again as its parent.
     */
    public static VoiceDetailListFragment newInstance(VoiceDetailFragment voiceFragment, String cate, String tag) {
        VoiceDetailListFragment fragment = new VoiceDetailListFragment();
        fragment.mVoiceDetailFragment = voiceFragment;
        Bundle args = new Bundle();
        args.putString("cate", cate);
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    private VoiceDetailListView mVoiceDetailListView;

    /**
     * The same list object is handed to the view in onCreateView; the callbacks clear and fill it,
     * then ask the view to redraw.
     */
    private ArrayList<AudioItem> mDatas;
    private VoiceModel mVoiceModel;

    /**
     * Next page to request, starting at 0; it only goes up after a successful response, so a
     * failed load-more asks for the same page again.
     */
    private int mCurPage;

    private String mCate;
    private String mTag;
    /**
     * Null until the first refresh or search; TextUtils.equals treats two nulls as equal, so
     * searchAudio(null) at that point does nothing.
     */
    private String mKeywords;

    private VoiceDetailFragment mVoiceDetailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mDatas = new ArrayList<>();
        mCate = getArguments().getString("cate");
        mTag = getArguments().getString("tag");
        mVoiceModel = new VoiceModel();
        // Used only when newInstance did not set the field, as for a fragment the system
        // recreated; if the parent is of another type the field stays null.
        if (mVoiceDetailFragment == null && getParentFragment() instanceof VoiceDetailFragment) {
            mVoiceDetailFragment = (VoiceDetailFragment) getParentFragment();
        }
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
        mView = mVoiceDetailListView = new VoiceDetailListView(getContext(), mDatas);
        mVoiceDetailListView.setViewListener(new VoiceDetailListView.ViewListener() {
            @Override
            public void onLoadMoreRequested() {
                searchAudio();
            }

            @Override
            public void onRefresh() {
                // A pull-to-refresh always goes back to page 0 and reads the keywords from the
                // parent again, so the parent's latest text wins.
                mCurPage = 0;
                mKeywords = mVoiceDetailFragment.getKeywords();
                searchAudio();
            }

            @Override
            public void onClickPlay(List<AudioItem> datas, int pos) {
                // Every row is converted, so toggleAudio gets the whole visible list and the
                // tapped index; tapping the third of ten rows passes ten items and pos 2.
                ArrayList<PlayListItem> items = new ArrayList<>();
                for(AudioItem item : datas) {
                    items.add(ConvertHelper.convertToItem(item));
                }
                RadioManager.getInstance().toggleAudio(items, pos);
            }

            @Override
            public void onClickItem(AudioItem audioItem) {
                // Opens the detail page only when the item has a first attachment, using that
                // attachment's phId with the item's topic id and type.
                if(ListUtil.exist(audioItem.getAudioAttachList(), 0)) {
                    pushFragment(RecAudioDetailFragment.newInstance(audioItem.getAudioAttachList().get(0).getPhId(), audioItem.topicId, audioItem.topicType));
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
        // The first load is started here, after onCreateView has built mVoiceDetailListView, which
        // the callbacks write to.
        mVoiceDetailListView.refresh();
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

    public void searchAudio(String keywords) {
        // Same keywords as the last search mean no reload; searching "rain" twice loads once.
        if(TextUtils.equals(mKeywords, keywords)) {
            return;
        }
        mKeywords = keywords;
        mCurPage = 0;
        mVoiceDetailListView.refresh();
    }

    private void searchAudio() {
        mVoiceModel.searchAudio(mCate, mKeywords, mTag, mCurPage, new AjCallback<ArrayList<AudioItem>>() {
            @Override
            public void onResponse(ArrayList<AudioItem> response) {
                super.onResponse(response);
                // The old rows are cleared when page 0 arrives, not when it is requested, so they
                // stay on screen while it loads.
                if (mCurPage == 0) {
                    mDatas.clear();
                }
                mCurPage ++;
                mDatas.addAll(response);
                // Exactly 20 items counts as a full page: 20 shows the load-more footer, while 7
                // hides it.
                if(response.size() == 20) {
                    mVoiceDetailListView.getRecyclerWrapper().showLoadMore();
                } else {
                    mVoiceDetailListView.getRecyclerWrapper().hideLoadMore();
                }
                mVoiceDetailListView.notifyDataSetChanged(RadioManager.getInstance().getCurrentPhid());
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // A failed first page leaves an empty list; a failed later page keeps the rows
                // already shown.
                if (mCurPage == 0) {
                    mDatas.clear();
                    mVoiceDetailListView.notifyDataSetChanged(RadioManager.getInstance().getCurrentPhid());
                }
                mVoiceDetailListView.getRecyclerWrapper().hideLoadMore();
                mVoiceDetailListView.notifyFailure();
            }
        });
    }

    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        // Null and state 4096 are ignored; any other state redraws the rows so the playing item's
        // mark follows the player.
        if(status != null && status.getState() != 4096) {
            mVoiceDetailListView.notifyDataSetChanged(RadioManager.getInstance().getCurrentPhid());
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> items, int index) {
        // A stream change adjusts the padding before redrawing the rows with the new phid.
        mVoiceDetailListView.changePadding();
        mVoiceDetailListView.notifyDataSetChanged(RadioManager.getInstance().getCurrentPhid());
    }

}
