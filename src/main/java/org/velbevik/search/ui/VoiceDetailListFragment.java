/*
 * Shows a paged list of voice search results for one category, tag and keyword, and lets the user
 * play an item or open its topic. onCreate reads the arguments into fields. The view listener's
 * callbacks then drive the private searchAudio. Each response writes into mDatas, which is the
 * same list the view was built with, and advances mCurPage. Status changes from MediaManager
 * repaint which row is marked as playing.
 */
package org.velbevik.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceGroupAgent;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.player.model.ConvertHelper;
import org.velbevik.recommendhome.model.bean.AudioItem;
import org.velbevik.search.model.VoiceModel;
import org.velbevik.search.ui.view.VoiceDetailListView;
import org.velbevik.topic.ui.ParentTopicFragment;

public class VoiceDetailListFragment extends BaseFragment {
    private VoiceDetailFragment mVoiceDetailFragment;
    private VoiceDetailListView mVoiceDetailListView;
    private String mCate;//搜索分类
    private String mTag;
    private String mKeywords;//关键词
    /**
     * Counts the pages loaded so far. At 0, the next response replaces the list instead of
     * appending to it.
     */
    private int mCurPage;//当前的页码
    /**
     * Shared with VoiceDetailListView through its constructor and changed in place by the
     * callbacks, so it must not be reassigned after onCreateView.
     */
    private ArrayList<AudioItem> mDatas;

    private VoiceModel mVoiceModel;

    /**
     * The parent fragment is held in a field, not in the Bundle, so a fragment recreated by the
     * system looks it up again as its parent.
     */
    public static VoiceDetailListFragment newInstance(VoiceDetailFragment fragment, String key, String tag, String aKeywords) {
        VoiceDetailListFragment intance = new VoiceDetailListFragment();
        intance.mVoiceDetailFragment = fragment;
        Bundle args = new Bundle();
        args.putString("cate", key);
        args.putString("tag", tag);
        args.putString("keyWord", aKeywords);
        intance.setArguments(args);
        return intance;
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView hands it to the view.
        mDatas = new ArrayList<>();

        mCate = getArguments().getString("cate");
        mTag = getArguments().getString("tag");
        // A missing or null keyword becomes "", so the first searchAudio(String) with "" is a
        // no-op.
        mKeywords = getArguments().getString("keyWord", "");

        mVoiceModel = new VoiceModel();
        // The field set by newInstance is lost when the system recreates the fragment, so it is
        // restored from the parent here.
        if (mVoiceDetailFragment == null && getParentFragment() instanceof VoiceDetailFragment) {
            mVoiceDetailFragment = (VoiceDetailFragment) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = mVoiceDetailListView = new VoiceDetailListView(getContext(), mDatas);
        mVoiceDetailListView.setViewListener(new VoiceDetailListView.ViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0 and re-reads the keywords from the parent
                // fragment, which must therefore be non-null here.
                mCurPage = 0;
                mKeywords = mVoiceDetailFragment.getKeywords();
                searchAudio();
            }

            @Override
            public void onClickPlay(List<AudioItem> list, int position) {
                // Converts the whole list, not just the tapped item, so the player gets the full
                // queue and starts at position.
                ArrayList<MediaInfo> items = new ArrayList<>();
                for (AudioItem item : list) {
                    MediaInfo programItem = ConvertHelper.convertToItem(item);
                    items.add(programItem);
                }
                VoiceGroupAgent agent = new VoiceGroupAgent();
                agent.setPlayList(items);
                agent.setPlayPosition(position);
                MediaManager.sharedInstance().toggle(agent);
            }

            @Override
            public void onLoadMoreRequested() {
                // No reset here, because mCurPage already points at the next page after each
                // successful response.
                searchAudio();
            }

            @Override
            public void onClickItem(AudioItem audioItem) {
                // Opens the topic only when the item has an attachment at index 0; otherwise the
                // click does nothing.
                if (ListUtil.exist(audioItem.getAudioAttachList(), 0))
                    pushFragment(ParentTopicFragment.newInstance(audioItem.getAudioAttachList().get(0).getPhId(), audioItem.topicId, audioItem.topicType));
            }
        });
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVoiceDetailListView.refresh();
        // Registers for playback changes so that didStatusChanged keeps the playing marker
        // current.
        MediaManager.sharedInstance().addListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels outstanding requests, so their callbacks don't reach a list view that is being
        // torn down.
        mVoiceModel.cancelAll();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from outside with new keywords. Equal keywords, including both null, change nothing.
     * Otherwise it resets to page 0 and refreshes, but only once the view exists; before that only
     * the fields change.
     */
    public void searchAudio(String aKeywords) {
        if (TextUtils.equals(mKeywords, aKeywords))
            return;
        mKeywords = aKeywords;
        mCurPage = 0;
        if (mVoiceDetailListView != null)
            mVoiceDetailListView.refresh();
    }

    private void searchAudio() {
        // Asks for page mCurPage of the current category, keywords and tag.
        mVoiceModel.searchAudio(mCate, mKeywords, mTag, mCurPage, new AjCallback<ArrayList<AudioItem>>() {
            @Override
            public void onResponse(ArrayList<AudioItem> list) {
                super.onResponse(list);
                // A response for page 0 replaces the list. For example, after a refresh the old 40
                // rows are dropped and the new page becomes the whole list.
                if (mCurPage == 0)
                    mDatas.clear();
                // Incremented before the rows are added. The first response moves 0 to 1, so the
                // next load-more asks for page 1.
                mCurPage++;
                mDatas.addAll(list);

                // Exactly 20 rows counts as a full page that may have a successor. Any other
                // count, such as 19 or 0, hides load-more.
                if (list.size() == 20) {
                    mVoiceDetailListView.getRecyclerWrapper().showLoadMore();
                } else {
                    mVoiceDetailListView.getRecyclerWrapper().hideLoadMore();
                }

                updatePlayStatus();
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // Failing on the first page empties the list. Failing on a later page keeps the
                // loaded rows and leaves mCurPage unchanged, so a retry asks for the same page.
                if (mCurPage == 0) {
                    mDatas.clear();
                    updatePlayStatus();
                }
                mVoiceDetailListView.getRecyclerWrapper().hideLoadMore();
                mVoiceDetailListView.notifyFailure();
            }
        });
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        super.didStatusChanged(context);
        mVoiceDetailListView.changePadding();
        updatePlayStatus();
    }

    /**
     * Works out the id of what is playing: the album id for an AlbumAgent, the play phId for a
     * VoiceAgent, and 0 when nothing plays or another agent is active. The view uses that id to
     * mark the matching row.
     */
    private void updatePlayStatus() {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        long currentAudioId = 0;
        if (mediaContext != null) {
            if (mediaContext.mediaStatus != null && mediaContext.mediaStatus.isPlay()) {
                MediaAgent agent = BaseAgent.currentAgent();
                if (agent instanceof AlbumAgent) {
                    AlbumAgent albumAgent = (AlbumAgent) agent;
                    currentAudioId = NumberUtil.stringToLong(albumAgent.albumId);
                } else if (agent instanceof VoiceAgent) {
                    VoiceAgent voiceAgent = (VoiceAgent) agent;
                    currentAudioId = NumberUtil.stringToLong(voiceAgent.getPlayPhId());
                }
            }
        }

        mVoiceDetailListView.notifyDataSetChanged(currentAudioId);
    }
}
