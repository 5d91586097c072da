/*
 * Shows one channel's page, keyed by the cname argument: a header loaded into a FrequencyTop and a
 * paged list of topics. It also sends row and header taps to other screens or to the shared
 * RadioManager player. The topic list is one ArrayList, shared with FrequencyView through
 * initList, so the fragment changes that list and then calls a notify method on the view. Once a
 * refresh has filled the list, row 0 is a header wrapper around mFrequencyTop, and mLocalCache
 * keeps one LcTopic per topic id so that a topic seen again is not added twice. onCreate builds
 * every field that the view and the callbacks use, and it registers the radio listener that
 * onDestroy removes.
 */
package org.velbevik.module.frequency.ui;

import com.google.gson.Gson;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajvideo.model.MetaData;
import com.belnoro.PlayStatus;
import com.belnoro.audio.SimpleAudioPlayListener;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.audio.bean.VideoAttach;
import com.example.ajhttp.retrofit.module.frequency.bean.Announcement;
import com.example.ajhttp.retrofit.module.frequency.bean.FrequencyTop;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.db.ACache;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.EnterExhibitionManager;
import org.velbevik.event.SchemaPath;
import org.velbevik.http.OnResponse;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.audiolibrary.ui.PaidAlbumFragment;
import org.velbevik.module.community.ui.AnounceFragment;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.community.ui.ProgramFormFragment;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.frequency.model.FrequencyModel;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.stat.FrequencyStat;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;
import org.velbevik.module.frequency.ui.view.FrequencyView;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.player.presenter.VideoHelper;
import com.belnoro.android.base.utils.MD5;
import org.velbevik.utils.ToastUtil;

/**
 * Plays three listener roles: FrequencyView.ViewListener for header, refresh and scroll events,
 * FrequencyAdapter.AdapterListener for row taps, and RadioManager.OnRadioChangedListener to keep
 * play indicators in step with the shared player.
 */
public class FrequencyFragment extends BaseFragment implements FrequencyView.ViewListener, FrequencyAdapter.AdapterListener,
        RadioManager.OnRadioChangedListener {
    /**
     * Sort codes sent to getChannelTopicList; getLastTime also uses them to choose which end of
     * the list the cursor is read from.
     */
    private static final int LOADMORE = 0;
    private static final int REFRESH = 1;
    /**
     * Channel key from the arguments; it goes into every request and into the local cache key, and
     * stays null if no arguments were set.
     */
    private String cname;

    /**
     * Starts as a blank bean and is replaced whenever getProgram gets a response; the click
     * handlers read getChannelInfo() from it, so they depend on the header having loaded.
     */
    private FrequencyTop mFrequencyTop;
    /**
     * The same instance is handed to the view in onCreateView and is never reassigned, so every
     * change here must be followed by a notify call on the view.
     */
    private ArrayList<LcTopic> mLcTopicList;
    /**
     * Maps topic id to the wrapper already built for it, for the fragment's whole life;
     * handleTopicList uses it to drop topics that have already been seen.
     */
    private HashMap<Long, LcTopic> mLocalCache;

    private FrequencyModel mFrequencyModel;
    private FavoriteModel mFavModel;
    private VideoHelper mVideoHelper;
    /**
     * The record attachment toggled most recently, kept so that starting a new one can mark the
     * previous one as stopped.
     */
    private MediaAttach mLastMediaAttach;
    private FrequencyStat stat;

    /**
     * Passes cname through the arguments Bundle rather than a field, so the value survives when
     * the framework recreates the fragment.
     */
    public static FrequencyFragment newInstance(String cname) {
        FrequencyFragment fragment = new FrequencyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cname", cname);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed only in onDestroy, so radio callbacks can arrive after
        // onDestroyView; that is why those handlers check mView for null.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        stat = new FrequencyStat();
        if (getArguments() != null) {
            cname = getArguments().getString("cname");
        }
        mFrequencyModel = new FrequencyModel();
        mFavModel = new FavoriteModel();
        mFrequencyTop = new FrequencyTop();
        mLcTopicList = new ArrayList<>();
        mLocalCache = new HashMap<>();
        mVideoHelper = new VideoHelper(mContext);
    }

    @Override
    protected void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        // Forwards visibility changes so the video helper can react when the page is hidden or
        // shown again.
        mVideoHelper.onSupportVisible(visible);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each push is matched by the pop of the same kind in the return statement, so no early
        // return may be added between them.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.layout_frequency, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ((FrequencyView) mView).initList(mLcTopicList, this, this);
        // Both requests run at once. If the topics arrive first, the header row wraps the bean
        // held at that moment, and getProgram's later response updates row 0 through
        // setFrequencyTop.
        getProgram();
        getTopicList(REFRESH);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The topic and header callbacks cast mView without a null check, so pending requests are
        // cancelled here, before the view is unbound.
        mFrequencyModel.cancelAll();
        ((FrequencyView) mView).unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Video players are released here, and the radio listener is removed only now, matching
        // the registration in onCreate.
        mVideoHelper.releaseAll();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // For the first group of state codes, inline video is paused and the rows and header play
        // button are redrawn. State 1 redraws without pausing, and any other state is ignored.
        switch (playStatus.getState()) {
            case 0:
            case 2:
            case 4097:
            case 4113:
            case 8192: {
                mVideoHelper.pause();
                if (mView != null) {
                    ((FrequencyView) mView).notifyDataSetChanged();
                    ((FrequencyView) mView).changePlay(RadioManager.getInstance().isProgramPlaying(mFrequencyTop.getChannelInfo().getProgramId()));
                }
                break;
            }
            case 1: {
                if (mView != null) {
                    ((FrequencyView) mView).notifyDataSetChanged();
                    ((FrequencyView) mView).changePlay(RadioManager.getInstance().isProgramPlaying(mFrequencyTop.getChannelInfo().getProgramId()));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int position) {
        mVideoHelper.pause();
        if (mView != null) {
            ((FrequencyView) mView).notifyDataSetChanged();
            ((FrequencyView) mView).changePlay(RadioManager.getInstance().isProgramPlaying(mFrequencyTop.getChannelInfo().getProgramId()));
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * Releases all video players before loading the header. On success it stores the bean, updates
     * row 0 if the list has rows, and sets the header with the current play state. On error only
     * the base handling runs, so the previous bean stays.
     */
    public void getProgram() {
        mVideoHelper.releaseAll();
        mFrequencyModel.getChannelHomepage(cname, new AjCallback<FrequencyTop>() {
            @Override
            public void onResponse(FrequencyTop frequencyTop) {
                super.onResponse(frequencyTop);
                mFrequencyTop = frequencyTop;
                if (ListUtil.exist(mLcTopicList)) {
                    // Row 0 holds the header wrapper when a refresh filled the list, so that
                    // wrapper is pointed at the new bean and redrawn.
                    mLcTopicList.get(0).setFrequencyTop(mFrequencyTop);
                    ((FrequencyView) mView).notifyItemChanged(0);
                }
                boolean isPlay = RadioManager.getInstance().isProgramPlaying(mFrequencyTop.getChannelInfo().getProgramId());
                ((FrequencyView) mView).setHeaderInfo(frequencyTop, isPlay);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    /**
     * Builds the time cursor for a request, or "" when the list is empty. REFRESH scans from the
     * top for the first special topic; if none is special, item is left at the last row scanned.
     * LOADMORE scans from the bottom for the first row that has a topic and is not marked
     * isLastRead. For example, with rows [header, A, B] and B not marked, load more uses B's time.
     */
    private String getLastTime(int sort) {
        String lastTime = "";
        LcTopic item = null;
        if (REFRESH == sort) {
            for (int i = 0; i < mLcTopicList.size(); i++) {
                item = mLcTopicList.get(i);
                if (item != null && item.getTopic() != null && item.getTopic().isSpecial()) {
                    break;
                }
            }
        } else {
            for (int i = mLcTopicList.size() - 1; i >= 0; i--) {
                item = mLcTopicList.get(i);
                if (item != null && !item.isLastRead && item.getTopic() != null) {
                    break;
                }
            }
        }

        if (item != null && item.getTopic() != null) {
            // The reply time is preferred, and the post time is used only when the reply time is
            // empty, so a topic with new replies moves the cursor forward.
            if (TextUtils.isEmpty(item.getTopic().getReplyTime())) {
                lastTime = item.getTopic().getPostTime();
            } else {
                lastTime = item.getTopic().getReplyTime();
            }
        }

        return lastTime;
    }

    /**
     * 刷新时新帖插在置顶帖之后，加载更多时追加到末尾
     */
    private void getTopicList(final int sort) {
        // The cursor is taken from the list as it is now, before the response can change it.
        String lastTime = getLastTime(sort);

        mFrequencyModel.getChannelTopicList(cname, lastTime, sort, new AjCallback<ArrayList<Topic>>() {
            @Override
            public void onResponse(ArrayList<Topic> topicList) {
                super.onResponse(topicList);

                // An empty or null response leaves the list as it is but still reaches notifyList
                // with the response's size.
                boolean isRefresh = (sort == REFRESH);
                ArrayList<LcTopic> lcTopics = new ArrayList<>();
                if (ListUtil.exist(topicList)) {
                    // Topics already known and unchanged are dropped here. Changed ones are also
                    // removed from mLcTopicList, so the insertion below moves them instead of
                    // duplicating them.
                    lcTopics = handleTopicList(topicList, isRefresh);
                    if (ListUtil.exist(lcTopics)) {
                        if (isRefresh) {
                            if (ListUtil.exist(mLcTopicList)) {
                                // Taking the header out first means the insertion index found in
                                // the loop counts topic rows only; the header is put back at 0
                                // afterwards.
                                mLcTopicList.remove(0); // 删掉头部
                                boolean inserted = false;
                                for (int i = 0; i < mLcTopicList.size(); i++) {
                                    Topic mTopic = mLcTopicList.get(i).getTopic();
                                    if (mTopic != null) {
                                        // Rows whose type2 is 0 or 5 and that are marked top, and
                                        // rows whose type2 is 3, count as pinned unless they are
                                        // special. For example, [P1 type2 3, P2 type2 0 and top,
                                        // T1] inserts at index 2, before T1.
                                        boolean isFixedTop = (mTopic.getTopicType2() == 0 || mTopic.getTopicType2() == 5)
                                                && mTopic.isTop() && mTopic.isSpecial() == false;
                                        boolean isNormalTop = mTopic.getTopicType2() == 3 && mTopic.isSpecial() == false;
                                        if (isFixedTop || isNormalTop) {
                                            continue;
                                        }

                                        // Inserts before the first non-pinned topic. If every row
                                        // is pinned or has no Topic, the new topics are appended
                                        // at the end.
                                        mLcTopicList.addAll(i, lcTopics);
                                        inserted = true;
                                        break;
                                    }
                                }
                                if (!inserted) {
                                    mLcTopicList.addAll(lcTopics);
                                }
                            } else {
                                // With no existing rows, the fresh topics simply become the list,
                                // and the header goes in front of them below.
                                mLcTopicList.addAll(0, lcTopics);
                            }

                            // The header wrapper is re-created from the current bean, so it
                            // reflects whatever getProgram has stored so far.
                            mLcTopicList.add(0, new LcTopic(mFrequencyTop));
                        } else {
                            // Load more only appends; handleTopicList has already dropped ids the
                            // list contains, so repeated pages add nothing.
                            mLcTopicList.addAll(lcTopics);
                        }

                    }
                }
                ((FrequencyView) mView).notifyList(sort == REFRESH, ListUtil.size(topicList));
            }

            @Override
            public void onError(String code, String msg) {
                // After the base error handling, the view is told through notifyFailure; the list
                // itself is left unchanged.
                super.onError(code, msg);
                ((FrequencyView) mView).notifyFailure();
            }
        });
    }

    /**
     * 缓存到本地
     */
    private void setTopicListIntoDB() {
        // 缓存200
        int cacheNum = 200;
        ArrayList<Topic> topicDBList = new ArrayList<>();
        // At most the first 200 rows are scanned, and rows without a topic, such as the header,
        // are skipped. With 250 rows, the header plus 199 topics are scanned, so 199 topics are
        // stored.
        cacheNum = mLcTopicList.size() <= cacheNum ? mLcTopicList.size() : cacheNum;
        for (int i=0; i<cacheNum; i++) {
            if (mLcTopicList.get(i) != null && mLcTopicList.get(i).getTopic() != null) {
                topicDBList.add(mLcTopicList.get(i).getTopic());
            }
        }
        // The key includes cname, so each channel keeps its own cached list.
        ACache.get(mContext).put("frequency_topic_list:" + cname, topicDBList);
    }

    /**
     * 获取本地缓存
     */
    private void getTopicListFromDB() {
        // A missing entry returns something that fails the instanceof check, so nothing happens
        // when there is no cache.
        Object localObj = ACache.get(mContext).getAsObject("frequency_topic_list:" + cname);
        if (localObj instanceof ArrayList) {
            // The elements are taken to be Topic objects, as setTopicListIntoDB writes them; they
            // pass through handleTopicList, so they also enter mLocalCache.
            ArrayList<LcTopic> lcTopics = handleTopicList((ArrayList<Topic>) localObj, true);
            // Cached rows fill only an empty list, so they never mix with rows from the network;
            // the header is put first, as a refresh does.
            if (!ListUtil.exist(mLcTopicList) && ListUtil.exist(lcTopics)) {
                mLcTopicList.add(0, new LcTopic(mFrequencyTop));
                mLcTopicList.addAll(lcTopics);
                ((FrequencyView) mView).notifyList(true, ListUtil.size(mLcTopicList));
            }
        }
    }

    /**
     * Turns fetched topics into the rows to add. An unknown id gets a new wrapper that is cached
     * and returned. A known id is returned again only on refresh, and only when its content
     * differs. Example: on refresh, [X known and unchanged, Y new, Z known and edited] returns [Y,
     * Z'], and Z's old row is taken out of the shown list.
     */
    private ArrayList<LcTopic> handleTopicList(ArrayList<Topic> topicList, boolean isRefresh) {
        ArrayList<LcTopic> tempList = new ArrayList<>();
        for (Topic topic : topicList) {
            LcTopic lcTopic = mLocalCache.get(topic.getTopicId());
            if (lcTopic == null) {
                lcTopic = new LcTopic(topic);
                mLocalCache.put(topic.getTopicId(), lcTopic);
                tempList.add(lcTopic);
            } else {
                if (isRefresh) {
                    // The MD5 of toString() serves as a content fingerprint, so a change to any
                    // field that toString includes counts as an edit.
                    String newResult = MD5.md5Encode(topic.toString());
                    String oldResult = MD5.md5Encode(lcTopic.getTopic().toString());
                    if (TextUtils.equals(newResult, oldResult) == false) {
                        LcTopic newLcTopic = new LcTopic(topic);
                        mLocalCache.put(topic.getTopicId(), newLcTopic);
                        // The old wrapper is removed from the shown list, so after the caller
                        // inserts the new one the topic appears only once.
                        mLcTopicList.remove(lcTopic);
                        tempList.add(newLcTopic);
                    }
                }
            }
        }
        return tempList;
    }

    @Override
    public void onLoadMoreRequested() {
        getTopicList(LOADMORE);
    }

    @Override
    public void onRefresh() {
        // Topics are requested first and the header second; getProgram also releases every video
        // player during a pull-to-refresh.
        getTopicList(REFRESH);
        getProgram();
    }

    @Override
    public void onScrolled() {
        mVideoHelper.onScrolled();
    }

    @Override
    public void onClickBack() {
        popFragment();
    }

    @Override
    public void onClickMore() {
        // The dialog gets the current channel info, so it reflects the last header that loaded.
        FrequencyMoreDialog.newInstance(mFrequencyTop.getChannelInfo()).show(getFragmentManager(), "");
    }

    @Override
    public void onClickNewList(int newNum) {
    }

    @Override
    public void onClickFavorite(boolean isFavorite) {
        // Following happens at once, while unfollowing first asks for confirmation. Button 2
        // confirms and calls favoriteProgram(false), and button 1 only closes the dialog.
        if (isFavorite) {
            favoriteProgram(true);
        } else {
            final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(mContext);
            dialogBuilder
                    .withTitle("Modal Dialog")
                    .withMessage("确认取消关注吗？")
                    .withDuration(700)
                    .withButton2Text("确认")
                    .withButton1Text("取消")
                    .isCancelableOnTouchOutside(true)
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            favoriteProgram(false);
                            dialogBuilder.dismiss();
                        }
                    })
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            dialogBuilder.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends 1 to follow or 0 to unfollow, for a Program built from the channel's program id. On
     * success, the header's favorite flag and view are updated with the current play state.
     */
    private void favoriteProgram(final boolean isFavorite) {
        final Program program = new Program(mFrequencyTop.getChannelInfo().getProgramId());
        mFavModel.favoriteProgram(program, isFavorite ? 1 : 0, new OnResponse<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data, Object obj) {
                ToastUtil.showToast(mContext, isFavorite ? "关注成功" : "取消关注成功");
                mFrequencyTop.setFavorited(isFavorite);
                if (mView != null) {
                    ((FrequencyView) mView).setHeaderInfo(mFrequencyTop, RadioManager.getInstance().isProgramPlaying(mFrequencyTop.getChannelInfo().getProgramId()));
                }
            }

            @Override
            public void onFailure(String error) {
                // An error string equal to "1005", ignoring case, opens the login screen; any
                // other error shows a failure toast for the action attempted.
                if (error.equalsIgnoreCase("1005")) {
                    ToastUtil.showToast(getActivity(), "账号未登陆");
                    pushFragment(new LoginFragment());
                } else {
                    ToastUtil.showToast(getActivity(), isFavorite ? "关注失败" : "取消关注失败");
                }
            }
        });
    }

    @Override
    public void onClickPlay() {
        // The header button toggles the channel's own program in the shared player, and the play
        // indicator updates through onPlayStatusChanged.
        RadioManager.getInstance().toggleProgram(mFrequencyTop.getChannelInfo().getProgramId());
    }

    @Override
    public void onAdapterClickProgram(Program program) {
        // The click is recorded for any non-null program, but a screen opens only when the program
        // id is positive.
        if (program != null) {
            //進入圈子主頁
            HashMap<String, Object> params = new HashMap<>();
            params.put("pid", program.programId);
            params.put("frequ", mFrequencyTop.getChannelInfo().getRadioId());
            StatisticManager.getInstance().statClick(stat.getParam1("2.2.0|1.节目列表|click|frequ|list|block|pg|program|pid ,frequ"), params);

            if (program.programId > 0) {
                pushFragment(CommunityHomeFragment.newInstance(program.programId));
            }
        }
    }

    @Override
    public void onAdapterClickProduct() {
        pushFragment(ExhibitionFragment.newInstance(mFrequencyTop.getProgramShopUrl()));
    }

    @Override
    public void onAdapterClickAnnouncement(int position) {
        // ListUtil.exist is given the list and the position, and it guards the get() below.
        if (ListUtil.exist(mFrequencyTop.getChannelInfo().getAnnouncementList(), position)) {
            Announcement announcement = mFrequencyTop.getChannelInfo().getAnnouncementList().get(position);
            pushFragment(TopicDetailFragment.newInstance(announcement.getTopicId(), true, false));
        }
    }

    @Override
    public void onAdapterClickAnnouncementMore() {
        pushFragment(AnounceFragment.newInstance((int) mFrequencyTop.getChannelInfo().getProgramId()));
    }

    @Override
    public void onAdapterClickAudio() {
        if (mFrequencyTop != null) {

            HashMap<String, Object> params = new HashMap<>();
            params.put("pid", "ept");
            params.put("frequ", mFrequencyTop.getChannelInfo().getRadioId());
            StatisticManager.getInstance().statClick(stat.getParam1("2.2.0|1.音象馆|click|frequ|nav|block|music|music|pid ,frequ"), params);

            pushFragment(ExhibitionFragment.newInstance(mFrequencyTop.getAudioLink()));
        }
    }

    @Override
    public void onAdapterClickProgramForm() {
        if (mFrequencyTop != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("pid", "ept");
            params.put("frequ", mFrequencyTop.getChannelInfo().getRadioId());
            StatisticManager.getInstance().statClick(stat.getParam1("2.2.0|1.节目单|click|frequ|nav|block|program|program|pid ,frequ"), params);

            pushFragment(ProgramFormFragment.newInstance(mFrequencyTop.getChannelInfo().getProgramId(), cname, mFrequencyTop.getChannelInfo().getProgramSlider(), true));
        }
    }

    @Override
    public void onAdapterClickItem(Topic topic) {
        if (topic != null) {
            // A chargeable album is checked before the plain audio case. Both read the first audio
            // attachment, so they require a non-empty attachment list, and any other topic opens
            // the generic detail screen.
            if (topic.isAlbum() && topic.isAudioAttachChargeable()) {     // 付费专辑
                long phId = topic.getAudioAttach().get(0).getPhId();
                pushFragment(PaidAlbumFragment.newInstance(phId, topic.getTopicId(), topic.getTopicType2()));
            } else if (topic.isAudioTopic()){ // 音频集
                long phId = topic.getAudioAttach().get(0).getPhId();
                pushFragment(AudioDetailFragment.newInstance(phId, topic.getTopicId(), topic.getTopicType2()));
            } else {
                pushFragment(TopicDetailFragment.newInstance(topic.getTopicId()));
            }
        }
    }

    @Override
    public void onAdapterClickAudio(Topic topic, ArrayList<AudioAttach> audioList, int position) {
        // The topic and its attachments are turned into a play list, and playback starts at the
        // tapped position.
        RadioManager.getInstance().toggleAudio(ConvertHelper.convertToList(topic, audioList), position);
    }

    @Override
    public void onAdapterClickAlbum(long phId, ShareInfo shareInfo) {
        RadioManager.getInstance().toggleAlbum(phId, shareInfo);
    }

    @Override
    public void onAdapterClickVideo(VideoAttach videoAttach, MetaData metaData) {
        if (mVideoHelper != null) {
            // The full-screen pager takes the program's video bean; it keeps no metadata.
            com.belnoro.android.base.bean.VideoAttach video = new Gson().fromJson(new Gson().toJson(videoAttach), com.belnoro.android.base.bean.VideoAttach.class);
            // The video is added to the helper's list before entering full screen, so the helper
            // already knows it when the full-screen view opens.
            mVideoHelper.addList(video);
            mVideoHelper.onClickEnterFull(video);
        }
    }

    @Override
    public void onAdapterClickRecord(final MediaAttach mediaAttach) {
        final String urls = mediaAttach.getMediaUrl();
        // Plays or stops the record's AAC URL through the shared audio helper; the listener keeps
        // the play flags in step with each state change.
        RadioManager.getInstance().getAudioHelper().toggleAudioAac(urls, new SimpleAudioPlayListener() {
            @Override
            public void onPlayStateChanged(String audioPath, boolean isPlaying) {
                // Example: while A plays, tapping B reports B playing, so A is set to stopped, B
                // to playing, and B becomes the last attachment.
                if (isPlaying && mLastMediaAttach != null) {
                    mLastMediaAttach.toggle(false);
                }

                mediaAttach.toggle(isPlaying);
                mLastMediaAttach = mediaAttach;
                if (mView != null) {
                    ((FrequencyView) mView).notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onAdapterClickPlug(String url) {
        EnterExhibitionManager.enterExhibitionFragment(mContext, url);
    }

    @Override
    public void onAdapterClickCalendarPlay(String recordUrl) {
        // An empty URL shows a toast instead of starting playback.
        if (StringUtils.isEmptyData(recordUrl)) {
            ToastUtil.showToast(mContext, "声音日历播放失败");
        } else {
            RadioManager.getInstance().getAudioHelper().toggleAudioAac(recordUrl, new SimpleAudioPlayListener() {
                @Override
                public void onPlayStateChanged(String audioPath, boolean isPlaying) {
                    // On every state change, all rows are walked. For each topic with a calendar
                    // plugin, the first plugin attachment is marked playing only if its URL equals
                    // audioPath and audio is playing, and the topic's record attachment is set to
                    // stopped.
                    for (int i=0; i<mLcTopicList.size(); i++) {
                        Topic topic = mLcTopicList.get(i).getTopic();
                        if (topic != null && topic.hasCalendarPlugin()) {
                            // Only the first calendar attachment is checked, so only it can show
                            // as playing.
                            if (topic.getCalendarPluginAttach().get(0) != null) {
                                topic.getCalendarPluginAttach().get(0).setPlaying(topic.getCalendarPluginAttach().get(0).getRecordUrl().equals(audioPath) && isPlaying);
                            }
                            topic.getLcMediaAttach().toggle(false);
                        }
                    }

                    if (mView != null) {
                        ((FrequencyView) mView).notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onAdapterClickLink(String link) {
        // The link is parsed into a Uri and passed to the scheme router, which chooses the
        // destination.
        SchemaPath.schemaResponse(mContext, Uri.parse(link));
    }

    @Override
    public void onAdapterClickPaidAlbumPlay(Topic topic) {
        // Uses the first audio attachment's phId, and re-parses the share info through JSON into
        // the ShareInfo type that togglePaidAlbum takes; a topic with no attachments does nothing.
        if (ListUtil.exist(topic.getAudioAttach())) {
            com.belnoro.android.base.bean.AudioAttach audioAttach = topic.getAudioAttach().get(0);
            RadioManager.getInstance().togglePaidAlbum(audioAttach.getPhId(), new Gson().fromJson(new Gson().toJson(topic.getShareInfo()), com.example.ajhttp.services.communuty.model.topiclist.ShareInfo.class));
        }
    }

}
