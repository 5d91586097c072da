/*
 * Runs a search screen with two modes: an index list of search groups (history, hot tags and
 * similar) shown in an AutoRecyclerView, and a tabbed ViewPager of result pages for the typed
 * keyword. Typing, tag clicks and the keyboard search action all go through onSearch. onSearch
 * records statistics, saves the keyword to the local history table, rebuilds the history group and
 * swaps the list for the result pager. The fragment shares timing fields with a weak-referenced
 * Handler. Together they measure how long results stay visible and how long the user stays inside
 * an opened result, capped at 15 seconds.
 */
package org.velbevik.search.elderSearch;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment;
import org.velbevik.newliveroom.ui.LiveRoomParentFragment;
import org.velbevik.player.ui.VideoFullListFragment;
import org.velbevik.radiostation.model.bean.BoCaiBean;
import org.velbevik.radiostation.ui.RadioLiveFragment;
import org.velbevik.search.elderSearch.adapter.ElderSearchAdapter;
import org.velbevik.search.elderSearch.listener.OnElderSearchListener;
import org.velbevik.search.elderSearch.model.ElderSearchModel;
import org.velbevik.search.model.SearchModel;
import org.velbevik.search.model.bean.HotTag;
import org.velbevik.search.model.bean.SearchGroup;
import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.presenter.SearchTagsDatabase;
import org.velbevik.search.stat.SearchBurriedPointManager;
import org.velbevik.search.ui.ResultAllFragment;
import org.velbevik.search.ui.ResultFragment;
import org.velbevik.search.ui.listener.OnSearchResultListener;
import org.velbevik.search.ui.stat.SearchStat;

public class ElderSearchFragment extends BaseFragment2 implements OnElderSearchListener, OnSearchResultListener, ViewPager.OnPageChangeListener {


    /**
     * Scene labels passed to onSearch and forwarded unchanged to
     * SearchBurriedPointManager.setSearchScene.
     */
    private final static String INPUT_SEARCH_TYPE = "input";//手动输入
    private final static String RECOMMEND_SEARCH_TYPE = "recommend";//推荐搜索
    private final static String HISTORY_SEARCH_TYPE = "history";//历史搜索

    RelativeLayout rlHeader;
    AutoRecyclerView mArvIndex;
    LinearLayout mLlResult;
    TextView mTvSearch;
    EditText mEdtSearch;
    ImageView mIvDel;
    RelativeLayout elderSearchHintView;
    TextView tvSearchHint;
    ViewPager mVpResult;
    TabLayout mTabLayout;
    View lineView;
    ImageView mIvBack;
    /**
     * Route-injected keyword; when non-empty, onCreate lets it override the "searchKey" argument
     * and sets mIsShowResult so onViewCreated searches at once.
     */
    @Autowired(name = "keyword")
    String keyword;

    /**
     * True only when a keyword arrived through the injected field; it makes onViewCreated run a
     * search without recording the keyword to statistics.
     */
    private boolean mIsShowResult;

    private ElderSearchAdapter mSearchAdapter;
    private ElderSearchModel mSearchModel;

    private String mSearchKey;

    /**
     * Stays true until the first search or page switch; it drives the searchAgain value (0 first,
     * 1 repeat search, 2 tab switch) sent to the stat manager.
     */
    private boolean isFirstSearch = true;

    /**
     * viewpager 选中的页数标示
     */
    private int chooseIndex = 0;

    /**
     * Null until the first search; created once by initResultUI with one page per
     * SearchModel.SEARCH_GROUPS entry, in the same order.
     */
    private ArrayList<ResultFragment> mFragments;

    /**
     * 统计对象
     */
    private SearchStat stat;
    /**
     * Created in onCreate before any view exists, so onSupportVisible and the click handlers can
     * post timing messages.
     */
    private SearchHandler myHandler;

    /**
     * The key travels in the arguments bundle under "searchKey", which onCreate reads back.
     */
    public static ElderSearchFragment newInstance(String searchKey) {
        ElderSearchFragment fragment = new ElderSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stat = new SearchStat();
        if (getArguments() != null) {
            mSearchKey = getArguments().getString("searchKey");
        }
        if (!TextUtils.isEmpty(keyword)) {
            mSearchKey = keyword;
            mIsShowResult = true;
        }

        mSearchModel = new ElderSearchModel();
        // Group data is refreshed here, before the view exists; getSearchGroup in onCreateView
        // then asks the model for the lists.
        mSearchModel.updateSearchGroups();
        setHasOptionsMenu(true);
        myHandler = new SearchHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_elder_search, container, false);
        ButterKnife.bind(this, mView);
        /* Tab+ViewPager */
        mVpResult.addOnPageChangeListener(this);
        // A fill-and-stroke style with a 0.85 stroke width draws the search button label slightly
        // heavier than its plain font.
        if (mTvSearch.getPaint() != null) {
            mTvSearch.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            mTvSearch.getPaint().setStrokeWidth(0.85f);
        }
        mEdtSearch.requestFocus();
        // Focus is requested first so the delayed keyboard opening (100 ms) has a focused field to
        // attach to.
        Keyboard.openDelay(mEdtSearch, 100);
        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Handles both the IME search action and a hardware Enter key, for example a physical
            // keyboard sending KEYCODE_ENTER with a non-search actionId; returning true consumes
            // the event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                onSearch(true, INPUT_SEARCH_TYPE);
                return true;
            }
            return false;
        });
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field brings back the hint overlay, hides the delete icon and
                // returns to the index list through showSearch, which also closes the
                // result-visible timer.
                if (TextUtils.isEmpty(editable.toString())) {
                    elderSearchHintView.setVisibility(View.VISIBLE);
                    mEdtSearch.setCursorVisible(false);
                    mIvDel.setVisibility(View.GONE);
                    showSearch();

                } else {
                    elderSearchHintView.setVisibility(View.GONE);
                    mIvDel.setVisibility(View.VISIBLE);
                    mEdtSearch.setCursorVisible(true);
                }
            }
        });

        // Both branches show the hint overlay and hide the cursor; the only difference is that a
        // known key is shown as the hint text.
        if (!TextUtils.isEmpty(mSearchKey)) {
            tvSearchHint.setText(mSearchKey);
            elderSearchHintView.setVisibility(View.VISIBLE);
            mEdtSearch.setCursorVisible(false);
        } else {
            elderSearchHintView.setVisibility(View.VISIBLE);
            mEdtSearch.setCursorVisible(false);
        }

        mSearchAdapter = new ElderSearchAdapter(mContext, this);
        mArvIndex.setLayoutManager(new LinearLayoutManager(mContext));
        mArvIndex.setAdapter(mSearchAdapter);
        // Bottom padding equal to ScreenSize.playerHeight; didStatusChanged restores the same
        // value on certain media states.
        mArvIndex.setPadding(0, 0, 0, ScreenSize.playerHeight);

        getSearchGroup();

        // A fresh search id is created per view, and onDestroyView ends it with quitSearchStat.
        SearchBurriedPointManager.sharedInstance().createSearchId();
        if (AppConfig.get().isSearchNewVersion()) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }

        // Pushes the header below the status bar by setting its top margin to the status bar
        // height.
        RelativeLayout.LayoutParams tittleParams = (RelativeLayout.LayoutParams) rlHeader.getLayoutParams();
        tittleParams.topMargin = ScreenSize.getStatusHeight(mContext);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(mSearchKey)) {
            tvSearchHint.setText(mSearchKey);
            // An injected keyword runs a search straight away as an "input" scene without writing
            // to search statistics, because recordKey is false.
            if (mIsShowResult) {
                onSearch(false, "input");
            }
        }

        // Registers this fragment for media updates; isMediaEnabled and didStatusChanged are the
        // callbacks it then receives.
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onSupportVisible(boolean visible) {
        if (visible) {
            // Returning while results are visible: after 100 ms the handler cancels the 15-second
            // cap and reports how long the user stayed inside the opened result; the
            // result-visible timer restarts.
            if (mLlResult.getVisibility() == View.VISIBLE) {
                myHandler.sendEmptyMessageDelayed(SearchHandler.RESULT_ENTRY_TIME_CODE, 100);
                showSearchTime = SystemClock.elapsedRealtime();
            }
        } else {
            // Leaving while results are visible drops any pending entry report and adds the
            // elapsed visible time to the search duration.
            if (mLlResult.getVisibility() == View.VISIBLE) {
                myHandler.removeMessages(SearchHandler.RESULT_ENTRY_TIME_CODE);
                addSearchResultShowTime();
            }
        }
    }

    @Override
    public void onDestroyView() {
        Keyboard.close(mView);
        SearchBurriedPointManager.sharedInstance().quitSearchStat();
        mVpResult.removeOnPageChangeListener(this);
        // Drops both timing messages so the handler does not report stay time after the view is
        // gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mSearchModel != null) {
            // Cancels outstanding model requests so their callbacks do not touch the adapter after
            // destruction.
            mSearchModel.cancelAll();
        }

        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        // Only these three status codes restore the bottom padding; every status change still
        // refreshes the list rows.
        if (context.mediaStatus.state == 4102
                || context.mediaStatus.state == 4096
                || context.mediaStatus.state == 0) {
            mArvIndex.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        mSearchAdapter.notifyDataSetChanged();
    }



    public void back(View v) {
        popFragment();
    }

    ///清空输入搜索框内容
    public void clearContent(View v) {
        // Setting empty text also fires afterTextChanged, which already shows the hint and hides
        // the cursor; the two lines after it repeat that state directly.
        mEdtSearch.setText("");
        elderSearchHintView.setVisibility(View.VISIBLE);
        mEdtSearch.setCursorVisible(false);
    }

    public void clickShowSuggestion(View v) {

    }


    // 点击搜索键
    public void search(View v) {
        onSearch(true, INPUT_SEARCH_TYPE);
    }

    @Override
    public void onClickTag(String keyword, String scene) {
        // Putting the tag into the field first matters: onSearch reads the keyword from
        // mEdtSearch, and the cursor is moved to its end.
        mEdtSearch.setText(keyword);
        mEdtSearch.setSelection(keyword.length());
        onSearch(false, scene);
    }

    @Override
    public void onClickHotTag(String schema) {
        HashMap<String, Object> statMap = new HashMap<>();
        statMap.put("schema", schema);
        StatisticManager.getInstance().statClick(stat.getParam1("2.4.7|搜索页面热词点击埋点|cli|ctl|searchHome|list|hot|schema|schema"), statMap);
        SchemaPath.schemaResponse(mContext, schema);
    }

    @Override
    public void onClickRight(int type) {
        // Only type 0 is acted on; it reloads the hot-word tags.
        if (type == 0) {
            refreshSearchGroup();
        }
    }

    @Override
    public void onClickRankAll(String schema) {
        SchemaPath.schemaResponse(mContext, schema);
    }

    @Override
    public void onClickNetLiveAll() {
        pushFragment(RadioLiveFragment.newInstance(1));

    }

    @Override
    public void onClickNetLive(BoCaiBean bean) {
        if (bean != null) {
            pushFragment(LiveRoomParentFragment.newInstance(NumberUtil.stol(bean.getPhId())));
        }

    }

    /**
     * 更多
     */
    @Override
    public void onClickMore(int position) {
        // Maps the group type to its pager position through getIndex; the jump is not animated.
        mVpResult.setCurrentItem(getIndex(position), false);
    }

    /**
     * 搜索结果点击
     */
    @Override
    public void onClickResultItem(LocalSearchResult searchResult, SearchGroup group, int showCount) {
        if (searchResult == null)
            return;

        SearchResult.Content content = searchResult.getItem();
        // Stay time is the current visible stretch plus earlier accumulated duration. For example,
        // shown at 10,000 ms, clicked at 13,000 ms with 2,000 ms accumulated, gives 5,000 ms.
        double stayTime = SystemClock.elapsedRealtime() - showSearchTime + SearchBurriedPointManager.sharedInstance().getSearchDuration();
        // Group type 0 is reported as "subject", any other type as "tab".
        String clickType = group.getGroupType() == 0 ? "subject" : "tab";
        SearchBurriedPointManager.sharedInstance().sendSearchResultEntryStat(searchResult, clickType, "page", stayTime, showCount);

        // A 24-hour hot radio station opens the dedicated player with its fields passed as a
        // string map; every other result follows its schema link.
        if (content.getHotStation() != null && content.getHotStation().is24HourHotRadio()) {
            HashMap<String, String> bundle = new HashMap<>();
            bundle.put("hotRadioId", content.getHotStation().getHot_radio_id());
            bundle.put("hotRadioName", content.getHotStation().getName());
            bundle.put("hotRadioIntro", content.getHotStation().getIntro());
            bundle.put("imgPath", content.getHotStation().getImg_path());
            bundle.put("liveUrl", content.getHotStation().getLive_url());
            pushFragment(HotRadioPlayerFragment.newInstance(bundle));
        } else {
            SchemaPath.schemaResponse(mContext, content.getSchema());
        }

        // Starts the entry timer; the report comes on return (onSupportVisible) or after the
        // 15-second cap, whichever fires first.
        startEntryStayTimer();
    }

    @Override
    public void onClickResultItemPlay(LocalSearchResult searchResult, SearchGroup group, int showCount) {
        if (searchResult == null)
            return;

        SearchResult.Content content = searchResult.getItem();
        double stayTime = SystemClock.elapsedRealtime() - showSearchTime + SearchBurriedPointManager.sharedInstance().getSearchDuration();

        // Group type 5 is handled as video: the topicId is parsed from the schema's query string
        // and set on the attachment before the full-screen list opens.
        if (searchResult.getSearchGroup().getGroupType() == 5) {
            String clickType = group.getGroupType() == 0 ? "subject" : "tab";
            SearchBurriedPointManager.sharedInstance().sendSearchResultEntryStat(searchResult, clickType, "page", stayTime, showCount);

            VideoAttach videoAttach = content.getVideo();
            videoAttach.topicId = NumberUtil.stol(SchemaPath.getQueryParameter(content.getSchema(), "topicId"));
            // A video still transcoding only shows a toast, and no entry timer starts because
            // nothing is opened.
            if (videoAttach.isTranscoding()) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.video_transcoding_text));
            } else {
                pushFragment(VideoFullListFragment.newInstance(videoAttach));
                startEntryStayTimer();
            }
        } else {
            if (searchResult.getItem().canPlay()) {
                // The play start time is stored only when the checker reports this media is not
                // already playing, so toggling a playing item does not restart that measurement.
                if (!new BrandAgent.Checker().setMediaData(searchResult.getItem().getMediaData()).isPlay()) {
                    SearchBurriedPointManager.sharedInstance().setStartPlayResultTime(SystemClock.elapsedRealtime());
                }
                String clickType = group.getGroupType() == 0 ? "subject" : "tab";
                SearchBurriedPointManager.sharedInstance().sendSearchResultEntryStat(searchResult,
                        clickType, "play", stayTime, showCount);
                MediaAgent agent = (new BrandAgent.Builder()).setMediaData(searchResult.getItem().getMediaData()).build();
                // Group type 3 uses tryPlay; other playable groups use toggle.
                if (searchResult.getSearchGroup().getGroupType() == 3) {
                    MediaManager.sharedInstance().tryPlay(agent);
                } else {
                    MediaManager.sharedInstance().toggle(agent);
                }
            }
        }

    }

    /**
     * 删除
     */
    @Override
    public void onHistoryDelete(LocalSearchGroup group, HotTag tag) {
        // The adapter list is cast to ArrayList and edited in place, so the next notify redraws
        // from the same object.
        ArrayList<LocalSearchGroup> groups = (ArrayList<LocalSearchGroup>) mSearchAdapter.getDatas();
        if (groups == null) return;

        SearchTagsDatabase.getInstance().deleteSearchFromName(tag.getName(), SearchTagsDatabase.T_HISTORY);
        // Only the first group of type 3 is examined. It is dropped when its tag list is empty,
        // and the loop breaks right after, so removing during the for-each cannot throw
        // ConcurrentModificationException.
        for (LocalSearchGroup searchGroup : groups) {
            if (searchGroup.getType() != 3) continue;
            if (searchGroup.getTagList().size() == 0) {
                groups.remove(searchGroup);
            }
            break;
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    private void getSearchGroup() {
        mSearchModel.getSearchGroup(new AjCallback<ArrayList<LocalSearchGroup>>() {
            @Override
            public void onResponse(ArrayList<LocalSearchGroup> response) {
                // Sorts with LocalSearchGroup's natural ordering before handing the list to the
                // adapter.
                Collections.sort(response);
                mSearchAdapter.setData(response, false);
                mSearchAdapter.notifyDataSetChanged();
            }
        });
    }

    private void refreshSearchGroup() {
        HashMap<String, Object> statMap = new HashMap<>();
        StatisticManager.getInstance().statClick(stat.getParam1("2.3.5|刷新热词表|click|hot_words_update|hot_words_update|block|ept|update|ept"), statMap);
        // Passes the current adapter list to the model. On success only the first group matching
        // isThis(1) is redrawn, and the loop returns after notifying it.
        mSearchModel.refreshGroupTags((ArrayList<LocalSearchGroup>) mSearchAdapter.getDatas(), new AjCallback<ArrayList<LocalSearchGroup>>() {
            @Override
            public void onResponse(ArrayList<LocalSearchGroup> response) {
                ArrayList<LocalSearchGroup> groups = (ArrayList<LocalSearchGroup>) mSearchAdapter.getDatas();
                for (int i = 0; i < groups.size(); i++) {
                    // The existence check guards the index before get in case the list shrank
                    // during the loop.
                    if (ListUtil.exist(groups, i)) {
                        LocalSearchGroup group = groups.get(i);
                        if (group.isThis(1)) {
                            mSearchAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

    /**
     * Start of the current result-visible stretch in elapsedRealtime milliseconds; 0 means no
     * stretch is running.
     */
    private long showSearchTime;

    /**
     * 搜索关键字
     *
     * @param recordKey true:需要记录搜索关键词
     */
    private void onSearch(boolean recordKey, String type) {
        String keyword;
        // An empty or whitespace-only field falls back to mSearchKey, so the hint keyword can be
        // searched without typing.
        if (TextUtils.isEmpty(mEdtSearch.getText().toString().trim())) {
            keyword = mSearchKey;
        } else {
            keyword = mEdtSearch.getText().toString().trim();
        }

        if (!TextUtils.isEmpty(keyword)) {
            // Writing the trimmed keyword back fires afterTextChanged, which hides the hint and
            // shows the delete icon before results appear.
            mEdtSearch.setText(keyword);
            SearchBurriedPointManager.sharedInstance().setSearchScene(type);
            SearchBurriedPointManager.sharedInstance().setSearchValue(keyword);
            // The searchAgain flag must be set before isFirstSearch is cleared below; otherwise
            // the first search would be reported as a repeat.
            SearchBurriedPointManager.sharedInstance().setSearchAgain(isFirstSearch ? 0 : 1);
            if (!isFirstSearch) {
                SearchBurriedPointManager.sharedInstance().increaseSearchTimes();
            }
            showResult(keyword);
            isFirstSearch = false;
            Keyboard.close(mView);
            if (recordKey) {
                //关键字统计
                StatisticManager.getInstance().pushDataSearchValue(keyword);
            }
            //添加入本地本地数据库
            SearchTagsDatabase.getInstance().addSearchTagSingle(keyword, SearchTagsDatabase.T_HISTORY);
            LocalSearchGroup localGroup = mSearchModel.getLocalSearchGroup();
            ArrayList<LocalSearchGroup> listResult = (ArrayList<LocalSearchGroup>) mSearchAdapter.getDatas();
            boolean isExit = false;
            // Replaces the history group (type 3) at the top with the model's fresh local group;
            // the break after remove keeps the for-each from continuing over the edited list.
            for (LocalSearchGroup group : listResult) {
                if (group.getType() != 3)
                    continue;
                isExit = true;
                listResult.remove(group);
                if (localGroup != null) {
                    listResult.add(0, localGroup);
                }
                break;
            }
            // No history group existed yet, so the fresh one is inserted at index 0.
            if (!isExit && localGroup != null) {
                listResult.add(0, localGroup);
            }
        } else {
            ToastUtil.showToast(getActivity(), "您可以试试输入节目或主播名搜索");
        }
        // Runs for empty input too, where nothing changed and only the toast is shown.
        mSearchAdapter.notifyDataSetChanged();
    }

    private void showSearch() {
        mArvIndex.setVisibility(View.VISIBLE);
        mLlResult.setVisibility(View.GONE);
        addSearchResultShowTime();
    }

    private void showResult(String keyword) {
        // First search builds the pages and hands every page the keyword. Later searches only
        // re-run the current page; the others search when selected in onPageSelected.
        if (mFragments == null) {
            initResultUI();
            for (ResultFragment f : mFragments) {
                f.setSearchKeyword(keyword);
            }
        } else {
            mFragments.get(chooseIndex).search(keyword);
        }

        mArvIndex.setVisibility(View.GONE);
        mLlResult.setVisibility(View.VISIBLE);
        // Starts the visible stretch that addSearchResultShowTime later closes.
        showSearchTime = SystemClock.elapsedRealtime();
    }

    private void initResultUI() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < SearchModel.SEARCH_GROUPS.size(); i++) {
            // The group of type 0 becomes an aggregate page that receives a copy of all other
            // groups. For example, types [0,1,5] give a ResultAllFragment for type 0 holding
            // groups 1 and 5, followed by two ResultFragments.
            if (SearchModel.SEARCH_GROUPS.get(i).getGroupType() == 0) {
                List<SearchGroup> datas = new ArrayList<>(SearchModel.SEARCH_GROUPS);
                datas.remove(SearchModel.SEARCH_GROUPS.get(i));
                mFragments.add(ResultAllFragment.newInstance(SearchModel.SEARCH_GROUPS.get(i), datas, this));
            } else {
                mFragments.add(ResultFragment.newInstance(SearchModel.SEARCH_GROUPS.get(i), this));
            }
        }
        mVpResult.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab titles come from SEARCH_GROUPS by position, so they stay aligned with
                // mFragments only because both follow the same order.
                return SearchModel.SEARCH_GROUPS.get(position).getGroupName();
            }
        });
        mTabLayout.setupWithViewPager(mVpResult);
    }

    /**
     * 统计页面滞留时间
     */
    private void addSearchResultShowTime() {
        // Adds now minus the start to the stored search duration and zeroes the start, so a second
        // call with no new stretch adds nothing.
        if (showSearchTime != 0) {
            SearchBurriedPointManager.sharedInstance().addSearchDuration(SystemClock.elapsedRealtime() - showSearchTime);
            showSearchTime = 0L;
        }
    }

    /**
     * Returns the pager position of the first group with the given type, falling back to 0. For
     * example, types [0,1,5] with type 5 give 2; an unknown type gives the first page.
     */
    private int getIndex(int type) {
        for (int i = 0; i < SearchModel.SEARCH_GROUPS.size(); i++) {
            if (type == SearchModel.SEARCH_GROUPS.get(i).getGroupType()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        chooseIndex = position;
        // A tab switch after any search counts as a new search with searchAgain 2 and raises the
        // search count.
        if (!isFirstSearch) {
            SearchBurriedPointManager.sharedInstance().setSearchAgain(2);
            SearchBurriedPointManager.sharedInstance().increaseSearchTimes();
        }
        isFirstSearch = false;
        if (mFragments != null) {
            // The selected page searches the current field text, not mSearchKey.
            String keyword = mEdtSearch.getText().toString().trim();
            ResultFragment f = mFragments.get(chooseIndex);
            f.search(keyword);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void startEntryStayTimer() {
        // Records the entry start and schedules the 15-second cap message; onSupportVisible
        // cancels the cap when the user returns sooner.
        startEntryResultTime = SystemClock.elapsedRealtime();
        myHandler.sendEmptyMessageDelayed(SearchHandler.RESULT_ENTRY_MAX_TIME_CODE, SearchHandler.RESULT_ENTRY_MAX_TIME);
    }

    public void sendEntryStayStat() {
        // Reports at most once per start because the start time is zeroed; a later cap or return
        // message then does nothing.
        if (startEntryResultTime > 0) {
            SearchBurriedPointManager.sharedInstance().setSearchPageResultEntryStayStat(SystemClock.elapsedRealtime() - startEntryResultTime);
            startEntryResultTime = 0L;
        }
    }

    private long startEntryResultTime;// 开始统计时间

    /**
     * Holds the fragment through a WeakReference, so pending delayed messages do not keep a
     * destroyed fragment in memory; handleMessage returns early once it is collected.
     */
    private static final class SearchHandler extends Handler {

        public final static int RESULT_ENTRY_TIME_CODE = 1;

        public final static int RESULT_ENTRY_MAX_TIME_CODE = 2;

        /**
         * Cap in milliseconds (15 seconds) after which an entry stay is reported even if the user
         * has not returned.
         */
        public final static int RESULT_ENTRY_MAX_TIME = 15 * 1000;// 统计时长限制

        private final WeakReference<ElderSearchFragment> ref;

        private SearchHandler(ElderSearchFragment fragment) {
            this.ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref.get() == null) {
                return;
            }

            // The cap message reports directly. The return message first removes the pending cap
            // so the stay is not reported twice, though sendEntryStayStat's zeroing would also
            // prevent that.
            if (msg.what == RESULT_ENTRY_MAX_TIME_CODE) {
                ref.get().sendEntryStayStat();
            } else if (msg.what == RESULT_ENTRY_TIME_CODE) {
                removeMessages(RESULT_ENTRY_MAX_TIME_CODE);
                ref.get().sendEntryStayStat();
            }

        }
    }
}
