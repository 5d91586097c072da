/*
 * Runs a search screen that switches between three mutually exclusive panels: an index list of
 * groups loaded from SearchModel, a suggestion list fed while the user types, and a tabbed result
 * pager with one ResultFragment per entry of SearchModel.SEARCH_GROUPS. Typing goes through the
 * TextWatcher to getSuggestion, and committing a keyword goes through onSearch, which records
 * statistics with SearchBurriedPointManager, stores the keyword as history, shows results and
 * reloads the index. showSearchTime marks when results became visible, and addSearchResultShowTime
 * folds that span into the accumulated duration whenever the results panel is left. After a result
 * item is opened, SearchHandler reports the stay time either when the screen becomes visible again
 * or after 15 seconds, whichever comes first.
 */
package org.velbevik.search.ui;

import android.app.AlertDialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.analyse.AnalyseManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.AVListeningLogManager;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.EnterAgentView;
import com.belnoro.android.feature.login.ui.LoginFragment;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.google.android.material.tabs.TabLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.advertisement.viewmodel.AdvViewModel;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment;
import org.velbevik.main.ui.radioAssistant.ui.RadioAssistantFragment;
import org.velbevik.newliveroom.ui.LiveRoomParentFragment;
import org.velbevik.player.ui.VideoFullListFragment;
import org.velbevik.radiostation.model.bean.BoCaiBean;
import org.velbevik.radiostation.ui.RadioLiveFragment;
import org.velbevik.search.model.SearchModel;
import org.velbevik.search.model.bean.AudioCategory;
import org.velbevik.search.model.bean.HotTag;
import org.velbevik.search.model.bean.SearchGroup;
import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.model.local.LocalSuggestion;
import org.velbevik.search.presenter.SearchTagsDatabase;
import org.velbevik.search.stat.SearchBurriedPointManager;
import org.velbevik.search.ui.adapter.search.SearchAdapter;
import org.velbevik.search.ui.adapter.suggestion.SuggestionAdapter;
import org.velbevik.search.ui.listener.OnSearchListener;
import org.velbevik.search.ui.listener.OnSearchResultListener;
import org.velbevik.search.ui.stat.SearchStat;

/**
 * Acts as the click listener for the index and suggestion adapters, as the listener for the result
 * pages, and as the page-change listener of the result pager. It is also registered with
 * MediaManager in onViewCreated so that didStatusChanged is called.
 */
public class SearchFragment extends BaseFragment2 implements OnSearchListener, OnSearchResultListener, ViewPager.OnPageChangeListener {
    /**
     * Default placeholder text. onSearch compares the hint text against it, so the hint is used as
     * a fallback keyword only when it holds a caller-supplied key rather than this placeholder.
     */
    private final String SEARCH_HINT = "请输入节目名/频率名/主播名或其他关键字";

    /**
     * These three values are passed to SearchBurriedPointManager.setSearchScene and tell whether a
     * search came from typed input, a history tag or a recommended tag.
     */
    private final static String INPUT_SEARCH_TYPE = "input";
    private final static String HISTORY_SEARCH_TYPE = "history";
    private final static String RECOMMEND_SEARCH_TYPE = "recommend";

    /**
     * Gates suggestion requests in afterTextChanged. It is set to false just before the text is
     * set from code, so that single text change does not fetch suggestions. afterTextChanged sets
     * it back to true after every change.
     */
    private boolean mIsShowSuggestion;
    /**
     * Only used so that the first suggestion response applies the player-height bottom padding to
     * the suggestion list once.
     */
    private boolean mIsPlaying;
    /**
     * Key from the arguments, or from keyword when that is set. It is shown in the hint and used
     * by onSearch as the keyword when the input is empty.
     */
    private String mSearchKey;

    /**
     * If this field is non-empty when onCreate runs, it replaces mSearchKey and sets
     * mIsShowResult, so onViewCreated searches it immediately.
     */
    String keyword;

    @Bind(R.id.mIvBack)
    ImageView mIvBack;
    @Bind(R.id.mEdtSearch)
    EditText mEdtSearch;
    @Bind(R.id.mIvDel)
    ImageView mIvDel;
    @Bind(R.id.mTvSearch)
    TextView mTvSearch;
    @Bind(R.id.mTvSearchHint)
    TextView mTvSearchHint;
    @Bind(R.id.mArvIndex)
    AutoRecyclerView mArvIndex;
    @Bind(R.id.mArvSuggestion)
    AutoRecyclerView mArvSuggestion;
    @Bind(R.id.mLlResult)
    LinearLayout mLlResult;
    @Bind(R.id.mTabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.mVpResult)
    ViewPager mVpResult;
    @Bind(R.id.lineView)
    View lineView;
    @Bind(R.id.search_bg)
    RelativeLayout searchBg;
    @Bind(R.id.rlSearch)
    RelativeLayout rlSearch;
    @Bind(R.id.tvSearchBack)
    TextView tvSearchBack;
    @Bind(R.id.e_a_view)
    EnterAgentView enterAgentView;
    @Bind(R.id.rlHeader)
    RelativeLayout rlHeader;

    private SearchModel mSearchModel;
    private SearchAdapter mSearchAdapter;
    private SuggestionAdapter mSuggestionAdapter;
    /**
     * Created lazily by the first showResult. Its order matches SearchModel.SEARCH_GROUPS, so page
     * index i, fragment i and tab title i all refer to the same group.
     */
    private ArrayList<ResultFragment> mFragments;

    /**
     * Group type looked up with getIndex in initResultUI to choose the page shown first. When no
     * group has this type, page 0 is shown.
     */
    private int mGroup;

    /**
     * Set only in onCreate, and only when keyword is non-empty. onViewCreated reads it to decide
     * whether to start a search without user input.
     */
    private boolean mIsShowResult;
    /// 是否首次查询
    private boolean isFirstSearch=true;
    /**
     * Index of the selected result page. After the first search, showResult re-runs only this
     * page, and onPageSelected re-runs the others as they are selected.
     */
    private int chooseIndex = 0;


    /**
     * elapsedRealtime at which the results panel was last shown. A value of 0 means no span is
     * being timed, which keeps addSearchResultShowTime from counting the same span twice.
     */
    private long showSearchTime;


    /**
     * Posts the stay-time messages and holds the fragment only through a weak reference.
     * onDestroyView clears all of its pending messages.
     */
    private SearchHandler myHandler;

    private SearchStat stat;

    /**
     * Scoped to this fragment through ViewModelProvider(this). It loads, exposes, clicks and
     * closes the ad content of type-8 index groups.
     */
    private AdvViewModel advViewModel;


    /**
     * Stores the key under "searchKey"; onCreate reads it back from the arguments, so the key
     * survives the fragment being recreated.
     */
    public static SearchFragment newInstance(String searchKey) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stat = new SearchStat();
        if (getArguments() != null) {
            mSearchKey = getArguments().getString("searchKey");
        }
        // A non-empty keyword takes precedence over the argument key, and only this path turns on
        // the automatic search in onViewCreated.
        if (!TextUtils.isEmpty(keyword)) {
            mSearchKey = keyword;
            mIsShowResult = true;
        }
        mSearchModel = new SearchModel();
        // Runs before any view exists. initResultUI later builds the pages from
        // SearchModel.SEARCH_GROUPS, which this call is expected to have filled.
        mSearchModel.updateSearchGroups();
        setHasOptionsMenu(true);
        // Created here rather than in onCreateView because onSupportVisible and
        // startEntryStayTimer use it and must not find it null.
        myHandler = new SearchHandler(this);

        advViewModel = new ViewModelProvider(this).get(AdvViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, mView);

        mVpResult.addOnPageChangeListener(this);

        if(mTvSearch.getPaint()!=null) {
            mTvSearch.getPaint().setFakeBoldText(true);
        }

        // The keyboard is opened with a 100 ms delay after the focus request, giving the view time
        // to attach before the input method is asked to show.
        mEdtSearch.requestFocus();
        Keyboard.openDelay(mEdtSearch, 100);

        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts both the IME search action and a hardware Enter key event; returning true
            // consumes the action, so the editor does not handle it a second time.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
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
            public void afterTextChanged(Editable s) {
                // An empty field brings back the hint, hides both delete controls and returns to
                // the index panel. Non-empty text shows the delete controls and fetches
                // suggestions unless a programmatic setText has just turned them off.
                String content = s.toString();
                if (TextUtils.isEmpty(content)) {
                    mTvSearchHint.setVisibility(View.VISIBLE);
                    mIvDel.setVisibility(View.GONE);
                    mView.findViewById(R.id.tv_del_word).setVisibility(View.GONE);
                    showSearch();
                } else {
                    mTvSearchHint.setVisibility(View.GONE);
                    mIvDel.setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_del_word).setVisibility(View.VISIBLE);
                    if (mIsShowSuggestion) {
                        getSuggestion(content);
                    }
                }
                // Re-arming here means only the one change right after a programmatic setText
                // skips suggestions; the next keystroke fetches them again.
                mIsShowSuggestion = true;
            }
        });

        // Shows the supplied key in place of the placeholder. onSearch then uses this hint text
        // when the input field is empty.
        if (!TextUtils.isEmpty(mSearchKey)) {
            mTvSearchHint.setText(mSearchKey);
        } else {
            mTvSearchHint.setText(SEARCH_HINT);
        }
        lineView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        searchBg.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());

        mEdtSearch.setTextColor(DarkModeManager.getInstance().currentSkin.getSearchContentColor());
        rlSearch.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getSearchBoxBgNewResId());
        mTvSearchHint.setTextColor(DarkModeManager.getInstance().currentSkin.getSearchPlaceholderColor());

        mTvSearch.setTextColor(DarkModeManager.getInstance().currentSkin.getSearchActionTextColor());
        mTvSearch.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getSearchActionBgResId());
        mIvBack.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());
        tvSearchBack.setTextColor(DarkModeManager.getInstance().currentSkin.getDarkTextColor());

        // The search box gets a negative top margin equal to the x_7_00 dimension, and the header
        // below is pushed down by the status bar height. Both are set on the layout params before
        // the view is first laid out.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlSearch.getLayoutParams();
        params.topMargin = -mContext.getResources().getDimensionPixelOffset(R.dimen.x_7_00);

        mSearchAdapter = new SearchAdapter(mContext, this);
        mArvIndex.setLayoutManager(new LinearLayoutManager(mContext));
        mArvIndex.setAdapter(mSearchAdapter);
        // Bottom padding equal to the player height keeps the last index rows from being covered
        // by the mini player. didStatusChanged sets it again for some media states.
        mArvIndex.setPadding(0, 0, 0, ScreenSize.playerHeight);

        // Loads the index groups asynchronously. The adapter and layout manager are attached on
        // the line before, because the callback writes into mSearchAdapter.
        getSearchGroup();

        mSuggestionAdapter = new SuggestionAdapter(mContext, this);
        mArvSuggestion.setLayoutManager(new LinearLayoutManager(mContext));
        mArvSuggestion.setAdapter(mSuggestionAdapter);

        mIsShowSuggestion = true;
        // A new search id is created for each created view. onDestroyView calls quitSearchStat,
        // which pairs with this.
        SearchBurriedPointManager.sharedInstance().createSearchId();

        if (AppConfig.get().isSearchNewVersion()) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.topMargin = ScreenSize.getStatusHeight(mContext);

        //判断入口
        if (AppConfig.get().hasAgent()) {
            enterAgentView.setVisibility(View.VISIBLE);
            enterAgentView.setRightImageResourceAni(R.drawable.enter_agent_gif);
            enterAgentView.setTextList(AppConfig.get().getSearchAgentIntroArray());

            // Example: with a view height of 200 px and a boundary of 70 px, touches at y of 130
            // px or more return true and are consumed here. Touches higher up return false and
            // reach the view's normal handling.
            int boundary = mContext.getResources().getDimensionPixelOffset(R.dimen.x_7_00);
            // 只消费落在底部区域的触摸
            enterAgentView.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getY() >= view.getHeight() - boundary) {
                    return true;
                }
                return false;
            });
        } else {
            enterAgentView.setVisibility(View.GONE);
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hint is set again once the view exists. When onCreate took the key from the keyword
        // field, the search runs at once with isPushData false, so the keyword is not reported
        // through pushDataSearchValue.
        if (!TextUtils.isEmpty(mSearchKey)) {
            mTvSearchHint.setText(mSearchKey);
            if (mIsShowResult) {
                onSearch(false, INPUT_SEARCH_TYPE);
            }
        }

        MediaManager.sharedInstance().addListener(this);
    }

    /**
     * Called when the screen is shown or hidden. When results are on screen and it becomes
     * visible, the stay-time report is posted 100 ms later and a new results span starts. When it
     * is hidden, that pending report is cancelled and the current span is added to the search
     * duration. The status bar contrast follows dark mode while visible and is reset when hidden.
     */
    @Override
    public void onSupportVisible(boolean isVisible) {
        if (mArvSuggestion == null) {
            return;
        }
        // The padding is applied only when it differs from the player height, which avoids a
        // needless full adapter refresh on each visibility change.
        if (isVisible && mArvSuggestion.getPaddingBottom() != ScreenSize.playerHeight) {
            mArvSuggestion.setPadding(0, 0, 0, ScreenSize.playerHeight);
            mSuggestionAdapter.notifyDataSetChanged();
        }

        if (isVisible) {
            if(mLlResult.getVisibility() == View.VISIBLE){
                // RESULT_ENTRY_TIME_CODE cancels the 15-second fallback message and reports the
                // stay time that startEntryStayTimer began measuring.
                myHandler.sendEmptyMessageDelayed(SearchHandler.RESULT_ENTRY_TIME_CODE,100);
                showSearchTime = SystemClock.elapsedRealtime();
            }
            if(AppManager.INSTANCE.getCurrentActivity() != null){
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), AppConfig.get().isDarkMode());
            }
        } else {
            if(mLlResult.getVisibility() == View.VISIBLE) {
                myHandler.removeMessages(SearchHandler.RESULT_ENTRY_TIME_CODE);
                addSearchResultShowTime();
            }
            if(AppManager.INSTANCE.getCurrentActivity() != null){
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), false);
            }
        }
    }

    /**
     * Closes the keyboard, ends the search statistics session, detaches the page listener and
     * drops every queued handler message. Because the queue is cleared, no stay-time report fires
     * after the views are gone.
     */
    @Override
    public void onDestroyView() {
        Keyboard.close(mView);
        SearchBurriedPointManager.sharedInstance().quitSearchStat();
        mVpResult.removeOnPageChangeListener(this);
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        if (mSearchModel != null) {
            // Cancels the model's outstanding requests, so no network callback writes into
            // adapters of a destroyed fragment.
            mSearchModel.cancelAll();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    // 跳转Agent页
    private void assistantAction() {
        // A user who is not logged in sees the login page first. Its callback opens the assistant
        // only if the login actually succeeded, so closing the login page returns to search.
        if (!UserCenter.getInstance().isLogin()) {
            pushFragment(LoginFragment.Companion.newInstance(() -> {
                if (UserCenter.getInstance().isLogin()) {
                    pushFragment(RadioAssistantFragment.Companion.newInstance());
                }
                return null;
            }));
        } else {
            pushFragment(RadioAssistantFragment.Companion.newInstance());
        }
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        // For these three player state values, the index list's bottom padding is reset to the
        // current player height.
        if (context.mediaStatus.state == 4102
                || context.mediaStatus.state == 4096
                || context.mediaStatus.state == 0) {
            mArvIndex.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
    }

    /**
     * Static, with a weak reference, so a delayed message cannot keep a destroyed fragment alive.
     * Both message codes end in sendEntryStayStat, and that method reports at most once per timer
     * start.
     */
    private static final class SearchHandler extends Handler{
        public static final int RESULT_ENTRY_TIME_CODE = 1;
        public static final int RESULT_ENTRY_MAX_TIME_CODE = 2;
        // 最大停留时间为 15秒
        public static final int RESULT_ENTRY_MAX_TIME = 15 * 1000;


        private final WeakReference<SearchFragment> ref;

        private SearchHandler(SearchFragment fragment) {
            ref = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The fragment may already have been garbage collected when a delayed message arrives;
            // the message is then dropped.
            if(ref.get() == null ){
                return;
            }
            if(msg.what == RESULT_ENTRY_MAX_TIME_CODE){
                // 超过15 秒 上送数据
                ref.get().sendEntryStayStat();
            }else if(msg.what == RESULT_ENTRY_TIME_CODE){
                // 回到 当前页面，移除 超时的 timer
                removeMessages(RESULT_ENTRY_MAX_TIME_CODE);
                ref.get().sendEntryStayStat();

            }
        }
    }

    @OnClick({R.id.mIvBack})
    public void back(View v) {
        popFragment();
    }

    @OnClick({R.id.enter_a_view})
    public void enterAgentViewClick(View view) {
        // Users in the chat's grey release (the login config's gray_chat) get the app's own
        // assistant; the others the agent's page.
        if ("1".equals(SPUtil.readString(AppConfig.KEY_GRAY_CHAT_MODE))) {
            assistantAction();
            return;
        }
        //跳转
        SchemaPath.schemaResponse(mContext, AppConfig.get().getAgentUrl());
    }

    /**
     * Setting empty text goes through afterTextChanged, which hides the delete controls and
     * switches back to the index panel.
     */
    @OnClick({R.id.mIvDel})
    public void clearContent(View v) {
        mEdtSearch.setText("");
    }

    /**
     * Re-enables suggestions. This matters if a programmatic setText left the flag false without a
     * later text change to reset it.
     */
    @OnClick(R.id.mArvSuggestion)
    public void clickShowSuggestion(View v) {
        mIsShowSuggestion = true;
    }

    @OnClick(R.id.mTvSearch)
    public void search(View view) {
        onSearch(true, INPUT_SEARCH_TYPE);
    }

    @Override
    public void onClickTag(String name, String searchType) {
        // Suggestions are turned off first so that filling in the tag name does not start a
        // suggestion request that would race with the search.
        mIsShowSuggestion = false;
        mEdtSearch.setText(name);
        mEdtSearch.setSelection(name.length());

        onSearch(false, searchType);
    }

    /**
     * Records a click statistic carrying the schema and then routes to the schema; no search is
     * started.
     */
    @Override
    public void onClickHotTag(String schema) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("schema", schema);
        StatisticManager.getInstance().statClick(stat.getParam1("2.4.7|搜索页面热词点击埋点|cli|ctl|searchHome|list|hot|schema|schema"), map);

        SchemaPath.schemaResponse(mContext, schema);
    }

    /**
     * Group type 2 asks to clear history and group type 0 reloads the hot tags. Any other type is
     * ignored.
     */
    @Override
    public void onClickRight(int groupType) {
        switch (groupType) {
            case 2:
                clearCache();
                break;
            case 0:
                refreshSearchGroup();
                break;
        }
    }

    @Override
    public void onClickSug(String schema) {
        SchemaPath.schemaResponse(mContext, schema);
    }

    /**
     * Jumps without animation to the result page of the given group type; getIndex returns page 0
     * when the type is not among the groups.
     */
    @Override
    public void onClickMore(int groupType) {
        int index = getIndex(groupType);
        mVpResult.setCurrentItem(index, false);
    }

    @Override
    public void onClickAdv(String schema) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("schema", schema);
        StatisticManager.getInstance().statClick(stat.getParam1("2.3.5|点击图片|click|search_ad_detail|ad|block|detail|close|schema"), map);


        HashMap properties = new HashMap();
        properties.put("ad_url", schema);
        properties.put("ad_location", "app_search_banner");
        properties.put("screen", "phone");
        properties.put("device_type", "phone");
        AnalyseManager.INSTANCE.unRegisterSuperProperty("screen_name");
        AnalyseManager.INSTANCE.track(mContext, "ad_click", properties);


        SchemaPath.schemaResponse(mContext, schema);
    }

    /**
     * Removes the first type-4 group from the adapter's list, records the close time under
     * "search_adv_close_time", and refreshes the whole list.
     */
    @Override
    public void onClickCloseAdv() {
        ArrayList<LocalSearchGroup> datas = (ArrayList) mSearchAdapter.getDatas();
        if (datas == null) {
            return;
        }

        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) != null && datas.get(i).isThis(4)) {
                datas.remove(i);
                break;
            }
        }
        StatisticManager.getInstance().statClick(stat.getParam1("2.3.5|点击关闭|click|search_ad_close|ad|block|close|ept|ept"), new HashMap<String, Object>());


        // 记录关闭时间
        SPUtil.write("search_adv_close_time", TimeUtils.now());

        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickAdv2(Map<String, String> tracks, AdvContent content) {
        advViewModel.clickJump(tracks, content);
    }

    @Override
    public void onClickCloseAdv2() {
        ArrayList<LocalSearchGroup> datas = (ArrayList) mSearchAdapter.getDatas();
        if (datas == null) {
            return;
        }

        // Only the first type-8 group is closed. Its content goes to clickClose before the group
        // is removed, and notifyItemRemoved uses the same index i, so the list animates that one
        // row out.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) != null && datas.get(i).isThis(8)) {
                advViewModel.clickClose(datas.get(i).getAdvContent());
                datas.remove(i);
                mSearchAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * A null program is ignored. Otherwise a click statistic with the program id is sent and the
     * program's brand home page is opened.
     */
    @Override
    public void onClickRecProgram(Program program) {
        if (program != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("pid", program.programId);
            StatisticManager.getInstance().statClick(stat.getParam1("2.3.5|点击热搜节目item|click|search_hot_item|hot_item|block|detail|detail|pid"), map);


            pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(program.getProgramId()));
        }
    }

    /**
     * Toggles playback of the program through a BrandAgent built from it.
     */
    @Override
    public void onClickRecProgramPlay(Program program) {
        MediaAgent agent = new BrandAgent.Builder().setProgram(program).build();
        MediaManager.sharedInstance().toggle(agent);
    }

    /**
     * Reports the entry with action "page", then opens either the 24-hour hot radio player or the
     * item's schema, and starts the stay timer.
     */
    @Override
    public void onClickResultItem(LocalSearchResult result, SearchGroup searchGroup, int itemPosition) {
        if (result == null) {
            return;
        }
        SearchResult.Content content = result.getItem();

        // Example: results shown at 10,000 ms, item clicked at 13,000 ms, with 5,000 ms already
        // accumulated from earlier spans, gives a stayTime of 8,000 ms.
        double intervalTime = SystemClock.elapsedRealtime() - showSearchTime;
        // 上送的 停留时间 = (本次停留时间 + 上一次的停留时间)
        double stayTime = intervalTime + SearchBurriedPointManager.sharedInstance().getSearchDuration();
        // The view object sent with the statistic is "subject" for group type 0 and "tab" for
        // every other type.
        String viewObject = searchGroup.getGroupType() == 0? "subject":"tab";
        SearchBurriedPointManager.sharedInstance().sendSearchResultEntryStat(result, viewObject, "page", stayTime, itemPosition);



        // 特殊处理24小时电台,直接进入播放页
        if (content.getHotStation() != null && content.getHotStation().is24HourHotRadio()){
            HashMap<String, String> map = new HashMap<>();
            map.put("hotRadioId", content.getHotStation().getHot_radio_id());
            map.put("hotRadioName", content.getHotStation().getName());
            map.put("hotRadioIntro", content.getHotStation().getIntro());
            map.put("imgPath", content.getHotStation().getImg_path());
            map.put("liveUrl", content.getHotStation().getLive_url());
            pushFragment(HotRadioPlayerFragment.newInstance(map));
        }else {
            SchemaPath.schemaResponse(mContext, content.getSchema());
        }

        // Started after navigation, so the time spent on the opened page is measured until this
        // screen becomes visible again or 15 seconds pass.
        startEntryStayTimer();
    }

    @Override
    public void onClickResultItemPlay(LocalSearchResult result, SearchGroup searchGroup, int itemPosition) {
        if (result == null) {
            return;
        }
        SearchResult.Content content = result.getItem();

        double intervalTime = SystemClock.elapsedRealtime() - showSearchTime;
        // 上送的 停留时间 = (本次停留时间 + 上一次的停留时间)
        double stayTime = intervalTime + SearchBurriedPointManager.sharedInstance().getSearchDuration();
        // 区分视频
        if (result.getSearchGroup().getGroupType() == 5) {
            // Group type 5 opens a full-screen video list. The topic id is parsed from the
            // schema's topicId query parameter and stored on the attachment before it is used.
            String viewObject = searchGroup.getGroupType() == 0? "subject":"tab";
            SearchBurriedPointManager.sharedInstance().sendSearchResultEntryStat(result, viewObject, "page", stayTime, itemPosition);
            VideoAttach attach = content.getVideo();
            attach.topicId = NumberUtil.stol(SchemaPath.getQueryParameter(content.getSchema(), "topicId"));

            // A video that is still transcoding only shows a toast, and no stay timer starts
            // because nothing was opened.
            if (attach.isTranscoding()) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.video_transcoding_text));
            } else {
                pushFragment(VideoFullListFragment.newInstance(attach));
                startEntryStayTimer();
            }
        }else{
            // Items that cannot be played are ignored, and no statistic is sent for them.
            if (result.getItem().canPlay()) {
                // The play start time is recorded only when this media is not already playing, so
                // a tap that pauses it does not reset the measured start.
                if(!new BrandAgent.Checker().setMediaData(result.getItem().getMediaData()).isPlay()){

                    //记录开始时间
                    SearchBurriedPointManager.sharedInstance().setStartPlayResultTime(SystemClock.elapsedRealtime());
                }

                String viewObject = searchGroup.getGroupType() == 0? "subject":"tab";
                SearchBurriedPointManager.sharedInstance().sendSearchResultEntryStat(result, viewObject, "play", stayTime, itemPosition);

                MediaAgent agent = new BrandAgent
                        .Builder()
                        .setMediaData(result.getItem().getMediaData())
                        .build();
                // Group type 3 turns on audio listening-log upload and asks tryPlay to start
                // playback. Other groups toggle, so a second tap on a playing item pauses it.
                if (result.getSearchGroup().getGroupType() == 3) {
                    AVListeningLogManager.getInstance().setUploadAudioLog(true);
                    MediaManager.sharedInstance().tryPlay(agent);
                } else {
                    MediaManager.sharedInstance().toggle(agent);
                }

            }
        }

    }

    @Override
    public void onHistoryDelete(LocalSearchGroup searchGroup, HotTag hotTag) {
        ArrayList<LocalSearchGroup> datas = (ArrayList) mSearchAdapter.getDatas();

        if (datas == null) {
            return;
        }
        // Removes the history entry with the tag's name from the database table; entries are
        // matched by name.
        SearchTagsDatabase.getInstance().deleteSearchFromName(hotTag.getName(),SearchTagsDatabase.T_HISTORY);
    }

    /**
     * A null category is ignored; otherwise the voice detail page opens for the category's name.
     */
    @Override
    public void onClickCategory(AudioCategory category) {
        if (category == null) {
            return;
        }
        pushFragment(VoiceDetailFragment.newInstance(category.getName()));
    }



    // 累计搜素结果停留时间
    private void addSearchResultShowTime(){
        // Resetting to 0 makes repeated calls safe. For example, showSearch followed by the screen
        // being hidden adds the span only once.
        if(showSearchTime != 0) {
            SearchBurriedPointManager.sharedInstance().addSearchDuration(SystemClock.elapsedRealtime() - showSearchTime);
            showSearchTime = 0;
        }
    }
    /**
     * The callback sorts the groups by their natural order, logs one ad view for the hot image,
     * replaces the adapter data, and only then starts loading type-8 ad content.
     */
    private void getSearchGroup() {
        mSearchModel.getSearchGroup(new AjCallback<ArrayList<LocalSearchGroup>>() {
            @Override
            public void onResponse(ArrayList<LocalSearchGroup> list) {
                Collections.sort(list);
                hotImageAction(list);
                mSearchAdapter.setData(list, false);
                mSearchAdapter.notifyDataSetChanged();
                tryGetAdvContent(list);
            }

        });
    }

    private void hotImageAction(ArrayList<LocalSearchGroup> list) {
        if (!ListUtil.exist(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            LocalSearchGroup group = list.get(i);
            if (group == null) {
                continue;
            }
            // Only the first type-4 group is reported as an "ad_view" event, once for each load of
            // the index.
            if (group.getType() ==  4) {
                HashMap properties = new HashMap();
                properties.put("ad_url", group.getHotImg().getSchema());
                properties.put("ad_location", "app_search_banner");
                properties.put("screen", "phone");
                properties.put("device_type", "phone");
                AnalyseManager.INSTANCE.unRegisterSuperProperty("screen_name");
                AnalyseManager.INSTANCE.track(mContext, "ad_view", properties);
                break;
            }
        }
    }

    private void tryGetAdvContent(ArrayList<LocalSearchGroup> data) {
        for (LocalSearchGroup lsg : data) {
            // Only the first type-8 group is looked at. If its place has been closed the loop
            // stops; otherwise one content request is made and the loop ends.
            if (lsg.getType() != 8) {
                continue;
            }
            if (advViewModel.isClosed(lsg.getAdvPlace())) {
                break;
            }
            advViewModel.getAdvContent(lsg.getAdvPlace(), new AjCallback<AdvContent>() {
                @Override
                public void onResponse(AdvContent advContent) {
                    super.onResponse(advContent);
                    lsg.setAdvContent(advContent);
                    // The position is looked up again when the response arrives, and the row is
                    // refreshed only if the group is still in the list at that time.
                    if (data.indexOf(lsg) >= 0) {
                        mSearchAdapter.notifyItemChanged(data.indexOf(lsg));
                    }
                    advViewModel.sendExposure(advContent);
                }
            });
            break;
        }
    }

    private void refreshSearchGroup() {
        StatisticManager.getInstance().statClick(stat.getParam1("2.3.5|刷新热词表|click|hot_words_update|hot_words_update|block|ept|update|ept"), new HashMap<String, Object>());


        // The adapter's current list is passed to the model. When the response arrives, only the
        // first type-1 group's row is redrawn, and errors are ignored.
        mSearchModel.refreshGroupTags((ArrayList) mSearchAdapter.getDatas(), new AjCallback<ArrayList<LocalSearchGroup>>() {
            @Override
            public void onResponse(ArrayList<LocalSearchGroup> data) {
                ArrayList<LocalSearchGroup> datas = (ArrayList) mSearchAdapter.getDatas();
                for (int i = 0; i < datas.size(); i++) {
                    if (ListUtil.exist(datas, i) && datas.get(i).isThis(1)) {
                        mSearchAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void onError(String errCode, String err) {

            }
        });
    }

    /**
     * Each response replaces the suggestion data together with the keyword it was made for.
     * onSearch calls cancelGetSuggestion to stop a late response from covering the results panel.
     */
    private void getSuggestion(String keyword) {
        mSearchModel.getSuggestion(keyword, new AjCallback<ArrayList<LocalSuggestion>>() {
            @Override
            public void onResponse(ArrayList<LocalSuggestion> list) {
                if (!mIsPlaying) {
                    mArvSuggestion.setPadding(0, 0, 0, ScreenSize.playerHeight);
                    mIsPlaying = true;
                }
                mSuggestionAdapter.setData(list, keyword);
                mSuggestionAdapter.notifyDataSetChanged();
                // A non-empty list shows the suggestion panel. An empty list falls back to the
                // index panel, so no empty suggestion panel is ever shown.
                if (list.size() > 0) {
                    showSuggestion();
                } else {
                    showSearch();
                }
            }

            @Override
            public void onError(String errCode, String err) {
            }
        });
    }

    /**
     * Nothing is deleted until the user confirms. Confirming deletes the whole history table and
     * reloads the index groups so the history group is rebuilt.
     */
    private void clearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set the alert dialog message
        builder.setMessage("确定清除搜索历史记录?");

        builder.setPositiveButton("确定", (dialog, which) -> {
            SearchTagsDatabase.getInstance().deleteSearchTag(SearchTagsDatabase.T_HISTORY);
            getSearchGroup();
            ClickTracker.trackDialog(dialog, which);
        }).setNegativeButton("取消",null);

        // Display the alert dialog on app interface
        builder.show();
    }

    /**
     * Commits a search. isPushData is true only for input from the keyboard or the search button,
     * and searchType is passed on to the statistics as the search scene.
     */
    private void onSearch(boolean isPushData, String searchType) {
        if (mSearchModel != null) {
            mSearchModel.cancelGetSuggestion();
        }
        String keyword = mEdtSearch.getText().toString().trim();
        String searchHint = mTvSearchHint.getText().toString().trim();
        // Example: the field is empty and the hint shows "music" from mSearchKey, so the field is
        // filled with "music" and that is searched. An empty field with the default placeholder
        // ends in the toast instead.
        if (TextUtils.isEmpty(keyword) && !TextUtils.equals(searchHint, SEARCH_HINT)) {
            mIsShowSuggestion = false;

            mEdtSearch.setText(searchHint);
            mEdtSearch.setSelection(searchHint.length());
            keyword = searchHint;
        }

        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(getActivity(), "您可以试试输入节目或主播名搜索");
        } else {
            SearchBurriedPointManager.sharedInstance().setSearchScene(searchType);
            SearchBurriedPointManager.sharedInstance().setSearchValue(keyword);
            // The search-again flag is 0 on the first search and 1 on later ones, and only later
            // searches increase the search count. onPageSelected sets the flag to 2 for tab
            // switches.
            SearchBurriedPointManager.sharedInstance().setSearchAgain(isFirstSearch?0:1);

            if(!isFirstSearch){
                SearchBurriedPointManager.sharedInstance().increaseSearchTimes();
            }

            showResult(keyword);

            isFirstSearch = false;

            Keyboard.close(mView);

            if (isPushData) {
                StatisticManager.getInstance().pushDataSearchValue(keyword);
            }
            // The keyword is written into the history table before getSearchGroup reloads the
            // index.
            SearchTagsDatabase.getInstance().addSearchTagSingle(keyword,SearchTagsDatabase.T_HISTORY);
        }
        // Runs even when the keyword is empty, so the index groups are reloaded after every search
        // attempt.
        getSearchGroup();
    }

    /**
     * Leaving the results panel through either this method or showSuggestion adds the results time
     * to the search duration.
     */
    private void showSearch() {
        mArvIndex.setVisibility(View.VISIBLE);
        mArvSuggestion.setVisibility(View.GONE);
        mLlResult.setVisibility(View.GONE);
        addSearchResultShowTime();
    }

    private void showSuggestion() {
        mArvIndex.setVisibility(View.GONE);
        mArvSuggestion.setVisibility(View.VISIBLE);
        mLlResult.setVisibility(View.GONE);
        addSearchResultShowTime();
    }

    private void showResult(String keyword) {
        // The first search creates all pages and gives each the keyword. Later searches re-run
        // only the selected page, and onPageSelected updates the other pages as they are selected.
        if (mFragments == null) {
            initResultUI();

            for (ResultFragment fragment : mFragments) {
                fragment.setSearchKeyword(keyword);
            }
        } else {
            mFragments.get(chooseIndex).search(keyword);
        }
        mArvIndex.setVisibility(View.GONE);
        mArvSuggestion.setVisibility(View.GONE);
        mLlResult.setVisibility(View.VISIBLE);
        // Starts a new results span. The span ends in addSearchResultShowTime or when a result
        // item is clicked.
        showSearchTime = SystemClock.elapsedRealtime();
    }

    /**
     * Creates one page for each entry of SEARCH_GROUPS, in the same order. The type-0 group
     * becomes a ResultAllFragment that also gets a copy of the list without itself.
     */
    private void initResultUI() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < SearchModel.SEARCH_GROUPS.size(); i++) {
            if (SearchModel.SEARCH_GROUPS.get(i).getGroupType() == 0) {
                List<SearchGroup> groups = new ArrayList<>(SearchModel.SEARCH_GROUPS);
                groups.remove(SearchModel.SEARCH_GROUPS.get(i));
                mFragments.add(ResultAllFragment.newInstance(SearchModel.SEARCH_GROUPS.get(i), groups, this));
            } else {
                mFragments.add(ResultFragment.newInstance(SearchModel.SEARCH_GROUPS.get(i), this));
            }
        }

        // The pages come from getChildFragmentManager, so they belong to this fragment. Tab titles
        // are read from SEARCH_GROUPS by index, which relies on mFragments having the same order.
        mVpResult.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return SearchModel.SEARCH_GROUPS.get(i).getGroupName();
            }
        });
        mTabLayout.setupWithViewPager(mVpResult);
        mVpResult.setCurrentItem(getIndex(mGroup));
    }

    /**
     * Linear search for the first group with the given type. Example: with types [0, 1, 3], type 3
     * gives 2, and an unknown type 9 gives 0.
     */
    private int getIndex(int groupType) {
        int i;
        int index = 0;
        for (i = 0; i < SearchModel.SEARCH_GROUPS.size(); i++) {
            if (groupType == SearchModel.SEARCH_GROUPS.get(i).getGroupType()) {
                index = i;
                break;
            }
        }
        return index;
    }



    // *******************************直播代码开始***********************************************

    //  直播看全部
    @Override
    public void onClickNetLiveAll(){
        // Opens the live radio list, passing 1 to RadioLiveFragment.newInstance.
        pushFragment(RadioLiveFragment.newInstance(1));
    }

    // 直播进入点击
    @Override
    public void onClickNetLive(BoCaiBean currentData){
        // A null item is ignored. The host id string goes through NumberUtil.stol before opening
        // the live room.
        if (currentData == null) {
            return;
        }
        pushFragment(LiveRoomParentFragment.newInstance(NumberUtil.stol(currentData.getPhId())));
    }



    // *******************************直播代码结束***********************************************


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * After a search has happened, switching tabs counts as another search with the search-again
     * flag set to 2. The newly selected page is then searched with the current input text.
     */
    @Override
    public void onPageSelected(int position) {
        if(!isFirstSearch) {
            SearchBurriedPointManager.sharedInstance().setSearchAgain(2);
            SearchBurriedPointManager.sharedInstance().increaseSearchTimes();
        }

        isFirstSearch = false;
        chooseIndex = position;
        // mFragments is null until the first showResult, so page changes before any search only
        // update chooseIndex.
        if (mFragments != null) {
            String key = mEdtSearch.getText().toString().trim();
            mFragments.get(chooseIndex).search(key);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Start time of the current stay on a page opened from the results; 0 when no stay is being
     * measured.
     */
    private long startEntryResultTime;

    /**
     * Posts the 15-second fallback report. A return to this screen first cancels it through
     * RESULT_ENTRY_TIME_CODE and then reports the actual stay.
     */
    private void startEntryStayTimer(){
        startEntryResultTime = SystemClock.elapsedRealtime();
        myHandler.sendEmptyMessageDelayed(SearchHandler.RESULT_ENTRY_MAX_TIME_CODE, SearchHandler.RESULT_ENTRY_MAX_TIME);
    }

    /**
     * Reports at most once per timer start, because the start time is reset to 0. For example, a
     * start at 20,000 ms and a report at 26,500 ms sends 6,500 ms.
     */
    public void sendEntryStayStat(){
        if(startEntryResultTime > 0) {
            SearchBurriedPointManager.sharedInstance().setSearchPageResultEntryStayStat(SystemClock.elapsedRealtime() - startEntryResultTime);
            startEntryResultTime = 0;
        }
    }
}
