/*
 * Shows topic search results in three tabs: topic content, poster and on-demand. Pages are fetched
 * through DataManager under "search_topic", and each tab's list is cached separately. At most one
 * request is outstanding, tracked by rt: getTopics sends nothing while rt is set, and onRecvResult
 * ignores any reply whose token is not rt. A page 0 reply replaces a tab's cache, later pages
 * append, and a page shorter than 20 stops further loading for that tab. Play-state callbacks from
 * RadioManager and newly shown results both go through resetPlayingState, which marks the audio
 * item whose id matches the current play id and refreshes only the rows that changed.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.SearchTopicResultAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.db.SearchTagsDatabase;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import com.belnoro.android.base.utils.CompatibleFunction;
import org.velbevik.utils.KeyBoard;
import com.belnoro.android.base.view.SingleLayoutListView;

/**
 * Registers with RadioManager in onCreate and unregisters in onDestroy. It also serves as the
 * adapter's event listener and as the list's refresh, load-more and scroll listener.
 */
public class SearchTopicResultFragment extends Fragment implements OnRecvResultListener,
        RadioManager.OnRadioChangedListener, OnOpenListener, SingleLayoutListView.OnRefreshListener,
        SingleLayoutListView.OnLoadMoreListener, View.OnClickListener, SingleLayoutListView.OnMyScrollListener {

    public interface OnHeadlineSelectedListener {
        public void onArticleSelected(int position, Program url);
    }

    private TextView contentTextView, sendTopicTextView, demandTopicTextView;
    /**
     * Per-tab caches for the type strings "0", "1" and "2". onSearch clears them and onRecvResult
     * fills them; the adapter is always given one of these lists whole.
     */
    private ArrayList<Topic> contentTopics, sendTopics, denmandTopics;
    private SingleLayoutListView singleLayoutListView;
    private SearchTopicResultAdapter adapter;
    private ResultToken rt;
    private View mView;
    /**
     * Whether each tab may request another page. A reply shorter than loadProgramCount sets the
     * tab's flag false, and a full reply sets it true.
     */
    private boolean contentMore = true, sendTopicMore = true, demandTopicMore = true;
    /**
     * Maps to the request type strings below: 4 gives "0", 5 gives "1", and any other value gives
     * "2".
     */
    private int searchType = 4;// 4话题内容，5发帖人，6点播
    /**
     * Sent as request parameter "t". onRecvResult compares the token's "t" against these values to
     * pick the cache that receives the data.
     */
    private String topicContent = "0", sendTopic = "1", demandTopic = "2", content;
    /**
     * Play id last applied to the rows; resetPlayingState does nothing while the player's id
     * equals it. It is set to 0 on tab switches and when on-demand results arrive, so the next
     * pass rescans unless the player's id is itself 0.
     */
    private long lastPlayid = 0;
    /**
     * A reply with fewer items than this ends paging for its tab. onLoadMore divides the row count
     * by the literal 20, which equals this value.
     */
    private static final int loadProgramCount = 20;
    private MusicView.PlaceHolderView placeHolderView;

    /**
     * Gates every toast in onRecvResult and is set from outside through setLive. When false,
     * failures only change the list's end state.
     */
    private boolean isLive = false;

    public SearchTopicResultFragment() {

    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * Clears all three caches so other tabs refetch for the new text, then loads page 0 of the
     * current tab. Any request still pending is cancelled first.
     */
    public void onSearch(String content) {
        this.content = content;
        // Stores the new text in SearchTagsDatabase before the caches are cleared and the current
        // tab is refetched.
        SearchTagsDatabase.getinstance(getActivity()).addSearchTagSingle(content, 2);
        contentTopics.clear();
        sendTopics.clear();
        denmandTopics.clear();
        cancleRt();
        reloadTopics(0, searchType == 4 ? topicContent : searchType == 5 ? sendTopic : demandTopic);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        adapter = new SearchTopicResultAdapter(getActivity());
        adapter.setEventListener(this);
        Bundle args = getArguments();
        // Needs an arguments Bundle holding "searchValue"; with no Bundle this line throws. The
        // value may be null, and it is then sent as "q" unchanged.
        content = (String) args.getSerializable("searchValue");
        contentTopics = new ArrayList<Topic>();
        sendTopics = new ArrayList<Topic>();
        denmandTopics = new ArrayList<Topic>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view destruction. Inflation, listener setup and the
        // first page-0 request for the content tab therefore run once per instance, and later
        // calls only refresh the play marks.
        if (mView == null) {
            mView = inflater.inflate(R.layout.search_topic_result, container, false);
            initViews();
            getTopics(0, topicContent);
        }
        resetPlayingState();
        return mView;
    }

    private void initViews() {
        contentTextView = (TextView) mView.findViewById(R.id.topic_content1);
        sendTopicTextView = (TextView) mView.findViewById(R.id.send_topic_people1);
        demandTopicTextView = (TextView) mView.findViewById(R.id.demand_topic1);
        singleLayoutListView = (SingleLayoutListView) mView.findViewById(R.id.search_topic_result);
        singleLayoutListView.setSelector(getResources().getDrawable(R.drawable.list_selector));
        singleLayoutListView.setVerticalScrollBarEnabled(false);
        singleLayoutListView.setOnMyScrolListener(this);

        singleLayoutListView.setOnRefreshListener(this);
        singleLayoutListView.setDividerHeight(0);
        singleLayoutListView.setAutoLoadMore(true);
        singleLayoutListView.setCanLoadMore(true);
        singleLayoutListView.setOnLoadListener(this);
        singleLayoutListView.setMoveToFirstItemAfterRefresh(true);

        // The placeholder is visible when RadioManager has a current play-list item and hidden
        // otherwise. resetPlayingState also makes it visible on each play id change.
        placeHolderView = new MusicView.PlaceHolderView(getActivity());
        if (RadioManager.getInstance().getPlayListItem() == null) {
            placeHolderView.setVisibility(View.GONE);
        } else {
            placeHolderView.setVisibility(View.VISIBLE);
        }

        singleLayoutListView.setAdapter(adapter);

        // Highlights the tab that matches searchType. A value outside 4 to 6 leaves all three tabs
        // unstyled.
        if (searchType == 4) {
            setViewTopicContent();
        } else if (searchType == 5) {
            setViewSendTopic();
        } else if (searchType == 6) {
            setViewDemand();
        }
        contentTextView.setOnClickListener(this);
        sendTopicTextView.setOnClickListener(this);
        demandTopicTextView.setOnClickListener(this);
        contentMore = true;
        sendTopicMore = true;
        demandTopicMore = true;

    }

    public void onResume() {
        MobclickAgent.onPageStart("Search-result");
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("Search-result");
    }

    @Override
    public void onDestroyView() {
        // Detaches the retained view from its old container so that onCreateView can hand it to a
        // new container.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the retained view, unregisters from RadioManager and cancels any pending request.
        // With rt cleared, a late reply also fails the token check in onRecvResult.
        mView = null;
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> r, ResultToken t) {
        // Handles only the reply to the current request; replies to cancelled or superseded
        // requests fail this identity check. rt is cleared first so the next getTopics call can
        // send.
        if (t == rt) {
            rt = null;
            // A first page clears the adapter before the outcome is checked; a failed later page
            // keeps the rows already shown.
            if (String.valueOf(t.getParametets().get("page")).equals("0")) {
                adapter.removeAll();
            }
            singleLayoutListView.onRefreshComplete();
            MobclickAgent.onEvent(getActivity(), "search");
            if (!r.getSuccess()) {
                if (isLive) {
                    Toast.makeText(getActivity(), r.getMessage() == null ? "搜索失败" : r.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                // Both a failed reply and a successful reply with null data set end state 4. Short
                // or empty pages set 5 instead.
                singleLayoutListView.setEndState(4);
            } else {
                if ((ArrayList<Topic>) r.getData() == null) {
                    if (isLive) {
                        Toast.makeText(getActivity(), "搜索失败", Toast.LENGTH_SHORT).show();
                    }
                    singleLayoutListView.setEndState(4);
                } else {// 获取到数据
                    // The adapter is emptied again and then given the tab's whole cached list, not
                    // only the new page.
                    adapter.removeAll();
                    // An empty page also counts as short below, so the tab's more flag is cleared
                    // and an empty list is installed as its cache.
                    if (((ArrayList<Topic>) r.getData()).size() == 0) {
                        if (isLive) {
                            Toast.makeText(getActivity(), "没有数据-_-", Toast.LENGTH_SHORT).show();
                        }
                        singleLayoutListView.setEndState(5);
                    }

                    // Example: a reply of 12 topics for type "1" sets sendTopicMore false and end
                    // state 5, so onLoadMore stops asking. A reply of 20 sets the flag true and
                    // calls onLoadMoreComplete.
                    if (((ArrayList<Topic>) r.getData()).size() < loadProgramCount) {
                        if (String.valueOf(t.getParametets().get("t")).equalsIgnoreCase(topicContent)) {
                            contentMore = false;
                        } else if (String.valueOf(t.getParametets().get("t")).equalsIgnoreCase(sendTopic)) {
                            sendTopicMore = false;
                        } else if (String.valueOf(t.getParametets().get("t")).equalsIgnoreCase(demandTopic)) {
                            demandTopicMore = false;
                        }
                        singleLayoutListView.setEndState(5);
                    } else {
                        if (String.valueOf(t.getParametets().get("t")).equalsIgnoreCase(topicContent)) {
                            contentMore = true;
                        } else if (String.valueOf(t.getParametets().get("t")).equalsIgnoreCase(sendTopic)) {
                            sendTopicMore = true;
                        } else if (String.valueOf(t.getParametets().get("t")).equalsIgnoreCase(demandTopic)) {
                            demandTopicMore = true;
                        }
                        singleLayoutListView.onLoadMoreComplete();
                    }
                    adapter.setSearchText(content == null ? "" : content);
                    // Page 0 replaces the cache with the returned list itself, and later pages
                    // append to it. For example, after pages 0 and 1 of 20 items each,
                    // contentTopics holds 40 and onLoadMore asks for page 2.
                    if (String.valueOf(t.getParametets().get("t")).equals(topicContent)) {
                        if (String.valueOf(t.getParametets().get("page")).equals("0")) {
                            contentTopics = (ArrayList<Topic>) r.getData();
                        } else {
                            contentTopics.addAll(((ArrayList<Topic>) r.getData()));
                        }
                        adapter.setType(0);
                        adapter.setData(contentTopics);
                    } else if (String.valueOf(t.getParametets().get("t")).equals(sendTopic)) {
                        if (String.valueOf(t.getParametets().get("page")).equals("0")) {
                            sendTopics = (ArrayList<Topic>) r.getData();
                        } else {
                            sendTopics.addAll((ArrayList<Topic>) r.getData());
                        }
                        adapter.setType(1);
                        adapter.setData(sendTopics);
                    } else if (String.valueOf(t.getParametets().get("t")).equals(demandTopic)) {
                        if (String.valueOf(t.getParametets().get("page")).equals("0")) {
                            denmandTopics = (ArrayList<Topic>) r.getData();
                        } else {
                            denmandTopics.addAll((ArrayList<Topic>) r.getData());
                        }
                        // Makes resetPlayingState below rescan the on-demand rows even when the
                        // play id has not changed.
                        lastPlayid = 0;
                        adapter.setType(2);
                        adapter.setData(denmandTopics);
                    }
                    // Marks the currently playing audio in the rows just installed.
                    resetPlayingState();
                }
            }
        }
    }

    /**
     * When a request is already pending, getTopics returns false and nothing is sent.
     */
    private void reloadTopics(int page, String typeString) {
        if (!getTopics(page, typeString)) {
        }
    }

    /**
     * Returns false without sending while rt is set. This keeps at most one request in flight and
     * lets onRecvResult match replies by token identity. It sends "q" as the search text, "t" as
     * the tab type string and "page" as the zero-based page number.
     */
    private boolean getTopics(int page, String typeString) {
        boolean requested = false;
        if (rt == null) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("q", content);
            param.put("t", typeString);
            param.put("page", page);
            rt = DataManager.getInstance().getData("search_topic", this, param);
            // Scrolls back to the top only for a first page; later pages keep the scroll position.
            if (page == 0) {
                singleLayoutListView.setSelection(0);
            }
            singleLayoutListView.pull2RefreshManually(false);
            requested = true;
        }
        return requested;
    }

    /**
     * Ignores the program passed in and only re-runs the play-state pass.
     */
    public void setPlayingProgram(Program pi) {
        resetPlayingState();
    }

    @Override
    public void onRadioTimeChanged(RadioTime rt) {// 电台时间变化
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for page 0 of the current tab, whose reply replaces that tab's
        // cache. The request is dropped if one is already pending.
        getTopics(0, searchType == 4 ? topicContent : searchType == 5 ? sendTopic : demandTopic);
    }

    @Override
    public void onLoadMore() {
        String typeString = searchType == 4 ? topicContent : searchType == 5 ? sendTopic
                : demandTopic;
        if (typeString.equals(topicContent) && !contentMore) {
            singleLayoutListView.setEndState(5);
        } else if (typeString.equals(sendTopic) && !sendTopicMore) {
            singleLayoutListView.setEndState(5);
        } else if (typeString.equals(demandTopic) && !demandTopicMore) {
            singleLayoutListView.setEndState(5);
        } else {
            // The next page comes from the rows already shown, using integer division. With 0 rows
            // it asks for page 0, with 40 rows page 2, and with 45 rows also page 2.
            reloadTopics(adapter.getCount() == 0 ? 0 : adapter.getCount() / 20, typeString);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (v == contentTextView) {
            setTopicContent();
        } else if (v == sendTopicTextView) {
            setSendTopic();
        } else if (v == demandTopicTextView) {
            setDemand();
        }
    }

    /**
     * Gives the content tab the selected background and color and dims the other two tabs. It
     * changes no data or state.
     */
    @SuppressLint("NewApi")
    public void setViewTopicContent() {
        CompatibleFunction.setBackground(contentTextView, getResources().getDrawable(
                R.mipmap.activity_on));
        CompatibleFunction.setBackground(sendTopicTextView, null);
        CompatibleFunction.setBackground(demandTopicTextView, null);
        contentTextView.setTextColor(getResources().getColor(R.color.messsage_background));
        sendTopicTextView.setTextColor(getResources().getColor(R.color.text_hint_color));
        demandTopicTextView.setTextColor(getResources().getColor(R.color.text_hint_color));
    }

    /**
     * Selecting the tab that is already active does nothing. Switching cancels any pending
     * request, so a late reply for the old tab cannot fill the new one. A cached list is shown at
     * once, and an empty cache triggers a page-0 fetch.
     */
    public void setTopicContent() {
        if (searchType != 4) {
            lastPlayid = 0;
            cancleRt();
            searchType = 4;
            setViewTopicContent();
            if (contentTopics.size() == 0) {
                getTopics(0, topicContent);
            } else {
                singleLayoutListView.onRefreshComplete();
                adapter.setType(0);
                adapter.setData(contentTopics);
                singleLayoutListView.setSelection(0);
            }
        }
    }

    @SuppressLint("NewApi")
    public void setViewSendTopic() {
        CompatibleFunction.setBackground(contentTextView, null);
        CompatibleFunction.setBackground(sendTopicTextView, getResources().getDrawable(
                R.mipmap.activity_on));
        CompatibleFunction.setBackground(demandTopicTextView, null);
        contentTextView.setTextColor(getResources().getColor(R.color.text_hint_color));
        sendTopicTextView.setTextColor(getResources().getColor(R.color.messsage_background));
        demandTopicTextView.setTextColor(getResources().getColor(R.color.text_hint_color));
    }

    /**
     * Same steps as setTopicContent, for the poster tab with adapter type 1.
     */
    public void setSendTopic() {
        if (searchType != 5) {
            lastPlayid = 0;
            cancleRt();
            searchType = 5;
            setViewSendTopic();
            if (sendTopics.size() == 0) {
                getTopics(0, sendTopic);
            } else {
                singleLayoutListView.onRefreshComplete();
                adapter.setType(1);
                adapter.setData(sendTopics);
                singleLayoutListView.setSelection(0);
            }
        }
    }

    @SuppressLint("NewApi")
    public void setViewDemand() {
        CompatibleFunction.setBackground(contentTextView, null);
        CompatibleFunction.setBackground(sendTopicTextView, null);
        CompatibleFunction.setBackground(demandTopicTextView, getResources().getDrawable(
                R.mipmap.activity_on));
        contentTextView.setTextColor(getResources().getColor(R.color.text_hint_color));
        sendTopicTextView.setTextColor(getResources().getColor(R.color.text_hint_color));
        demandTopicTextView.setTextColor(getResources().getColor(R.color.messsage_background));
    }

    /**
     * Same steps for the on-demand tab with adapter type 2. Showing a cached list here also
     * re-runs the play-state pass on those rows.
     */
    public void setDemand() {
        if (searchType != 6) {
            lastPlayid = 0;
            cancleRt();
            searchType = 6;
            setViewDemand();
            if (denmandTopics.size() == 0) {
                getTopics(0, demandTopic);
            } else {
                singleLayoutListView.onRefreshComplete();
                adapter.setType(2);
                adapter.setData(denmandTopics);
                resetPlayingState();
                singleLayoutListView.setSelection(0);
            }
        }
    }

    /**
     * Cancels the pending request and clears rt. Clearing rt is what lets getTopics send again.
     */
    public void cancleRt() {
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
    }

    @Override
    public void onScrolling(AbsListView view, int scrollState) {
        // Any scroll of the result list hides the soft keyboard.
        KeyBoard.closKeyBoard(getActivity(), mView);

    }

    @Override
    public void onScrollStop(AbsListView view, int scrollState) {

    }

    /**
     * Handles adapter events. Type 1 toggles audio using the topic id as a string, the tag "t" and
     * the event id narrowed to int. Type 5 opens the topic. Any exception is swallowed, including
     * a failed cast of the event data or of the activity.
     */
    @Override
    public void onOpen(OpenEvent e) {
        try {
            if (e.getType() == 1) {
                RadioManager.getInstance().toggleAudio(String.valueOf(((Topic) e.getData()).topicId), "t",  (int)e.getId());
            } else if (e.getType() == 5) {
                Topic topic = (Topic) e.getData();
                if (topic == null) {
                    Toast.makeText(getActivity(), "无效节目", Toast.LENGTH_SHORT).show();
                } else {
                    if (topic.user != null) {
                        //去掉用户名中的高亮标签
                        if (topic.user.username != null && topic.user.username.contains("<em>") && topic.user.username.contains("</em>")) {
                            String username = topic.user.username.replaceAll("<em>", "").replaceAll("</em>", "");
                            topic.user.username = username;
                        }
                    }
                    // topicType 5 pushes VoteTopicFragment with the topic and its program fields.
                    // Type 9 pushes ExhibitionFragment with push_url, or an empty string when it
                    // is null. Every other value goes to the community reply screen.
                    if (topic.topicType == 5) {
                        VoteTopicFragment voteTopicFragment = new VoteTopicFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("topic", topic);
                        args.putString("programName", topic.name);
                        args.putLong("programId", topic.programId);
                        args.putString("programImg", topic.imgPath);
                        voteTopicFragment.setArguments(args);
                        ((NavigateCallback) getActivity()).pushFragment(voteTopicFragment, "");
                    } else if (topic.topicType == 9) {
                        ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("link", topic.push_url == null ? "" : topic.push_url);
                        exhibitionFragment.setArguments(bundle);
                        ((NavigateCallback) getActivity()).pushFragment(exhibitionFragment, "");
                    } else {
                        // A Gson round trip converts the topic into the other Topic class. Fields
                        // whose JSON names match are copied, and the rest keep their defaults.
                        EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.name, topic.imgPath, topic.programId);
                    }
                }
            }

        } catch (Exception e2) {

        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        // 电台播放状态变化
        resetPlayingState();
    }

    /**
     * Runs only when the player's id differs from lastPlayid. A null or "p" play type turns the id
     * into -1, which clears every mark unless an audio id is -1. Because -1 is then stored, the
     * next call with the same player id passes the check again. Exceptions are swallowed.
     */
    private void resetPlayingState() {

        try {
            long mPlayid = RadioManager.getInstance().getCurrentPlayid();
            String playType = RadioManager.getInstance().getmType();
            if (mPlayid != lastPlayid) {
                if(playType  == null || playType.equalsIgnoreCase("p")){
                    mPlayid = -1;
                }
                lastPlayid = mPlayid;
                placeHolderView.setVisibility(View.VISIBLE);
                ArrayList<Integer> positionList = new ArrayList<Integer>();
                int i;
                Topic p;
                for (i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i) instanceof Topic) {
                        p = (Topic) adapter.getItem(i);
                        if (p == null || p.audioList == null
                                ) {
                            // A topic with a null audio list is skipped and the pass goes on.
                            continue;
                        }
                        for (int j = 0; j < p.audioList.size(); j++) {
                            boolean isPlaying = getPlayPosition(p, mPlayid, j);
                            if (p.audioList.get(j).isPlaying != isPlaying) {
                                p.audioList.get(j).isPlaying = isPlaying;
                                // The contains check stops a row from being refreshed twice when
                                // several of its audio items change.
                                if (!positionList.contains(i)) {
                                    positionList.add(i);
                                }
                            }
                        }
                    }
                }
                for (int position : positionList) {
                    adapter.refreshItem(position);

                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true when the item at index has the given id; an index outside audioList throws.
     * Example: with play id 37 and audio ids [12, 37], index 1 gives true and index 0 gives false.
     */
    public boolean getPlayPosition(Topic p, long playID, int index) {
        if (p == null || p.audioList == null || p.audioList.size() == 0) {
            return false;
        }

        return p.audioList.get(index).id == playID;
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> program2, int index) {
        // Any stream change re-runs the play-state pass.
        resetPlayingState();
    }
}
