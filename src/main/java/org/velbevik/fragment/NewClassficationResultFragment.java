/*
 * Shows program search results for one category under four tabs (all, live, rank, fans), keeping a
 * separate result list, has-more flag and last-marked program id for each tab so that switching
 * tabs can reuse pages already loaded. getPrograms sends one request at a time through the rt
 * token, and onRecvResult accepts only the response for the current token and routes it to a tab
 * by the request's "filter" parameter. Picking another subcategory in the collapsible grid or the
 * horizontal strip clears every tab, cancels the pending request and reloads page 0. RadioManager
 * callbacks drive resetPlayingState, which marks the playing program in the list.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.belnoro.RadioManager.OnRadioChangedListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.ClassificationResultAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle.MediaResponse;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.db.SearchTagsDatabase;
import org.velbevik.entity.CateBigSearch;
import com.belnoro.android.base.bean.PlayListItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.ScategoryItem;
import org.velbevik.entity.SearchTag;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.PushClickData;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView.PlaceHolderView;
import org.velbevik.shareperference.Myshareperference;
import com.belnoro.android.base.utils.CompatibleFunction;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.SingleLayoutListView;
import com.belnoro.android.base.view.SingleLayoutListView.OnLoadMoreListener;
import com.belnoro.android.base.view.SingleLayoutListView.OnMyScrollListener;
import com.belnoro.android.base.view.SingleLayoutListView.OnRefreshListener;

/**
 * 分类搜索结果页面
 */
public class NewClassficationResultFragment extends Fragment implements OnRecvResultListener, OnRadioChangedListener, OnOpenListener, OnRefreshListener,
        OnLoadMoreListener, OnClickListener, OnItemClickListener, MediaResponse, OnMyScrollListener {
    /**
     * Token of the single request in flight; null means idle. getPrograms refuses to start another
     * request while it is set, and onRecvResult compares against it so that responses from
     * cancelled or replaced requests are dropped.
     */
    private ResultToken rt;
    /**
     * The values -2 and -1 make requests send catName and scatName and make the header show the
     * subcategory strip and the grid; any other value is sent as "type" together with value.
     */
    private int type;// 大分类的id
    private String value;// 大分类的名字

    /**
     * Category entry from the arguments; its scategory_list feeds the horizontal strip, and a tap
     * in the grid replaces it with the tapped top-level entry.
     */
    private ScategoryItem scategoryItem;
    // 分类显示大分类的名字
    private String catName;
    // 分类显示小分类的名字
    private String scatName;
    private long scatId;// 小分类的id

    private View mView;
    private TextView allView, liveView, rankView, fansView;
    private SingleLayoutListView singleLayoutListView;
    private PlaceHolderView placeHolderView;
    private ClassificationResultAdapter adapter;
    private HashMap<String, String> um_map;
    private EditText searchView;
    private ImageView backImageView, searchIconImageView;
    private TextView catNameTextView;
    private ImageView scrollImageView;
    private ImageView openDetailImageView;
    private View divideView;
    private LinearLayout horizontalLinearLayout;
    private RelativeLayout theShowDetailLayout;
    private LinearLayout theShowDetailLinearLayout;
    private ImageView searchmageView;

    /**
     * Full category tree from the arguments; it builds the grid and is searched in onCreate to
     * resolve the starting subcategory name and id.
     */
    private SearchTag searchTag;

    /**
     * Page size. A response with fewer items than this clears the tab's has-more flag, and
     * onLoadMore divides the shown row count by it to pick the next page.
     */
    private static final int loadProgramCount = 20;

    /**
     * Per-tab flags saying another page may exist; onLoadMore checks the current tab's flag before
     * it requests anything.
     */
    private boolean allMore = true, liveMore = true, rankMore = true, fansMore = true;
    /**
     * Per-tab program id last applied by resetPlayingState; setting one back to 0 makes the next
     * call re-mark rows unless the playing id is also 0.
     */
    private long allLastPlayingProgramId = 0, liveLastPlayingProgramId = 0, rankLastPlayingProgramId = 0, fansLastPlayingProgramId = 0;

    // 0: 全部，1：直播，2：排行，3：人气
    private int searchType = 0;

    /**
     * Per-tab caches of loaded rows. An empty list makes the tab switch methods fetch page 0
     * instead of reusing it. They are only created in onCreate when scategoryItem is present.
     */
    private ArrayList<CateBigSearch> allCateBigSearchs, liveCateBigSearchs, rankCateBigSearchs,
            fansCateBigSearchs;

    /**
     * Empties all four tab caches so that, after a new query or subcategory, switching tabs
     * fetches fresh rows instead of showing old ones. Callers pair it with cancleRt and
     * getPrograms(0).
     */
    public void clearData() {
        try {
            if (allCateBigSearchs != null)
                allCateBigSearchs.clear();
            if (liveCateBigSearchs != null)
                liveCateBigSearchs.clear();
            if (rankCateBigSearchs != null)
                rankCateBigSearchs.clear();
            if (fansCateBigSearchs != null)
                fansCateBigSearchs.clear();
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The adapter exists before any view is built so initViews can attach it; this
            // fragment receives its events through onOpen.
            adapter = new ClassificationResultAdapter(getActivity(), 1);
            adapter.setEventListener(this);
            // Any exception while reading the arguments lands in the empty catch below, leaving
            // the remaining fields at their defaults.
            type = getArguments().getInt("type");
            scategoryItem = (ScategoryItem) getArguments().getSerializable("scategoryItem");
            searchType = getArguments().getInt("searchType", 0);
            searchTag = (SearchTag) getArguments().getSerializable("searchTag");
            // Without a category entry the fragment shows a toast and asks the activity to pop it;
            // the radio listener and the tab lists are not set up on this path.
            if (scategoryItem == null) {
                Toast.makeText(getActivity(), "数据有误", Toast.LENGTH_SHORT).show();
                ((NavigateCallback) getActivity()).popFragment();
            } else {
                // In the -2 mode catName comes from the item, scatId is the item's own id, and
                // scatName is looked up in searchTag by that id.
                if (type == -2) {
                    catName = scategoryItem.catName;
                    scatId = scategoryItem.id;
                    scatName = getName(scatId);
                } else if (type == -1) {
                    catName = scategoryItem.name;
                    scatName = findSecondName();
                    scatId = findSecondId();
                } else {
                    value = scategoryItem.name;
                }
                // Registered here and removed in onDestroy, so playback changes reach
                // resetPlayingState for the fragment's whole life.
                RadioManager.getInstance().addOnRadioChangedListener(this);
                allCateBigSearchs = new ArrayList<>();
                liveCateBigSearchs = new ArrayList<>();
                rankCateBigSearchs = new ArrayList<>();
                fansCateBigSearchs = new ArrayList<>();
            }
        } catch (Exception pE) {
        }

    }

    /**
     * Walks every top-level entry of searchTag and returns the name of the first subcategory whose
     * id equals scatId. Returns an empty string when nothing matches; a null searchTag or list
     * throws inside the try, is printed, and also ends with the empty string.
     */
    public String getName(long scatId) {
        String name = "";
        try {
            for (int rtem = 0; rtem < searchTag.list.size(); rtem++){
                for (int srtm = 0; srtm < searchTag.list.get(rtem).scategory_list.size(); srtm++){
                    if(scatId == searchTag.list.get(rtem).scategory_list.get(srtm).id){
                        return searchTag.list.get(rtem).scategory_list.get(srtm).name;
                    }
                }
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        return name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView, so when the fragment's view is created again the
        // same view is returned without inflating or reloading; onDestroyView detaches it from its
        // parent so it can be added again.
        if (mView == null) {
            try {
                mView = inflater.inflate(R.layout.new_search_result_activity, container, false);
                // initViews must run before getPrograms, which reads searchView and
                // singleLayoutListView.
                initViews();
                getPrograms(0);
            } catch (Exception pE) {}
        }
        return mView;
    }

    /**
     * 初始化详细分类分类界面
     */
    public void initShowDetail() {
        // Rebuilds the expandable grid from searchTag: one inflated block per top-level entry,
        // each holding rows of at most three subcategory tiles. The dark overlay marks the tile
        // whose id equals scatId, so the grid is rebuilt after every selection change to move that
        // mark.
        try {
            LayoutInflater pLayoutInflater = LayoutInflater.from(getActivity());
            // A missing or empty tree returns before removeAllViews, so any grid built earlier
            // stays on screen.
            if (searchTag == null || searchTag.list == null || searchTag.list.size() == 0) {
                return;
            }
            // Removes the previous blocks so repeated calls do not stack duplicates.
            theShowDetailLinearLayout.removeAllViews();
            for (int item = 0; item < searchTag.list.size(); item++) {
                // Copied into finals so each tile's click listener keeps the indices of its own
                // entry and subcategory.
                final int listIndex = item;
                LinearLayout mUserLayout = (LinearLayout) pLayoutInflater.inflate(R.layout.the_classification_layout, null);
                TextView classificationName = (TextView) mUserLayout.findViewById(R.id.classification_common_name2);
                LinearLayout classificationLayout = (LinearLayout) mUserLayout.findViewById(R.id.classification_common_layout2);
                classificationName.setText(searchTag.list.get(item).name == null ? "" : searchTag.list.get(item).name);
                // The row count is the ceiling of size/3: for 7 subcategories it is 7/3 = 2 plus 1
                // for the remainder, giving 3 rows.
                for (int row = 0; row < searchTag.list.get(item).scategory_list.size() / 3 + ((searchTag.list.get(item).scategory_list.size() % 3) == 0 ? 0 : 1); row++) {
                    LinearLayout mRowLayout = new LinearLayout(getActivity());
                    mRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mRowLayout.setLayoutParams(rowParam);
                    // Each row covers indices row*3 up to row*3+3, capped at the list size; with 7
                    // subcategories the third row holds only index 6.
                    for (int subitem = row * 3; subitem < (row * 3 + 3 > searchTag.list.get(item).scategory_list.size() ? searchTag.list.get(item).scategory_list.size() : row * 3 + 3); subitem++) {
                        final int scategoryIndex = subitem;
                        View selfItem = pLayoutInflater.inflate(R.layout.classification_top_item_item2, null);
                        // The third tile of each row has its padding cleared.
                        if (subitem == row * 3 + 2){
                            selfItem.setPadding(0,0,0,0);
                        }
                        ImageView scategoryImage = (ImageView) selfItem.findViewById(R.id.classification_top_image2);
                        TextView scategoryName = (TextView) selfItem.findViewById(R.id.classification_top_name2);
                        ImageView scategoryImageDark = (ImageView) selfItem.findViewById(R.id.classification_top_image2_dark);
                        // Only the tile for the current scatId shows the dark overlay; all others
                        // hide it.
                        if (scatId == searchTag.list.get(item).scategory_list.get(subitem).id){
                            scategoryImageDark.setVisibility(View.VISIBLE);
                        }else{
                            scategoryImageDark.setVisibility(View.GONE);
                        }
                        scategoryName.setText(searchTag.list.get(item).scategory_list.get(subitem).name == null ? "" : searchTag.list.get(item).scategory_list.get(subitem).name);
                        // Builds a 252 by 168 jpg image URL. The size constant is PIC_SIZE_WIFI
                        // when checkNetwork returns 1; otherwise the saved "picSize" preference
                        // decides, where 0 gives PIC_SIZE_NORMAL and any other value
                        // PIC_SIZE_WIFI.
                        String imaUrl = AvatarUrl.avatarUrlBuild(searchTag.list.get(item).scategory_list.get(subitem).imgPath, 252, 168, NetCheck.checkNetwork(getActivity()) == 1 ? NetCheck.PIC_SIZE_WIFI : (Myshareperference.getinstance(getActivity()).readInt("picSize", 0) == 0 ? NetCheck.PIC_SIZE_NORMAL : NetCheck.PIC_SIZE_WIFI),
                                "jpg");
                        ImageLoader.getInstance().displayImage(imaUrl, scategoryImage);
                        selfItem.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tile tap switches to the -1 mode with the tapped top-level
                                // entry as scategoryItem and the tapped subcategory as the
                                // selection.
                                type = -1;
                                scategoryItem = searchTag.list.get(listIndex);
                                //首页分类
                                catName = searchTag.list.get(listIndex).name;
                                scatName =searchTag.list.get(listIndex).scategory_list.get(scategoryIndex).name;
                                scatId = searchTag.list.get(listIndex).scategory_list.get(scategoryIndex).id;

                                // Caches are cleared and the pending request cancelled first,
                                // because getPrograms returns without sending anything while rt is
                                // still set.
                                clearData();
                                cancleRt();
                                getPrograms(0);
                                // The grid collapses after a pick so the refreshed list is
                                // visible.
                                hideLayout();
                                // type was just set to -1, so this takes the first branch: the
                                // header shows the collapsed arrow, the new catName and a strip
                                // rebuilt from the new entry.
                                if (type == -2 || type == -1) {
                                    divideView.setVisibility(View.VISIBLE);
                                    openDetailImageView.setImageResource(R.mipmap.arrow_down);
                                    ((TextView) ((View) openDetailImageView.getParent()).findViewById(R.id.open_detail3_word)).setText(R.string.new_video_subject_more);
                                    catNameTextView.setText(catName == null ? "" : catName);
                                    exitScrollItem();
                                } else {
                                    divideView.setVisibility(View.GONE);
                                    openDetailImageView.setImageResource(R.mipmap.arrow_up);
                                    ((TextView) ((View) openDetailImageView.getParent()).findViewById(R.id.open_detail3_word)).setText(R.string.full_player_collapse);
                                    catNameTextView.setText(value == null ? "" : value);
                                }
                                // Rebuilding the grid moves the dark overlay to the newly picked
                                // tile.
                                initShowDetail();
                            }
                        });
                        mRowLayout.addView(selfItem);
                    }

                    // Each row is added with a bottom margin taken from the x_7_00 dimension.
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    int mBottomMargin = (int) getResources().getDimension(R.dimen.x_7_00);
                    mLayoutParams.setMargins(0, 0, 0, mBottomMargin);
                    classificationLayout.addView(mRowLayout, mLayoutParams);
                }
                theShowDetailLinearLayout.addView(mUserLayout);
            }
        } catch (Exception pE) {}
    }

    /**
     * Finds the views and wires the listeners; the list view gets the adapter, pull-to-refresh,
     * automatic load-more and item clicks, all handled by this fragment.
     */
    private void initViews() {
        allView = (TextView) mView.findViewById(R.id.search_result_all);
        liveView = (TextView) mView.findViewById(R.id.search_result_live);
        rankView = (TextView) mView.findViewById(R.id.search_result_mostlisten);
        fansView = (TextView) mView.findViewById(R.id.search_result_mostfans);
        singleLayoutListView = (SingleLayoutListView) mView.findViewById(R.id.classification_listview);
        singleLayoutListView.setSelector(getResources().getDrawable(R.drawable.list_selector));
        singleLayoutListView.setVerticalScrollBarEnabled(false);
        singleLayoutListView.setOnRefreshListener(this);
        singleLayoutListView.setOnMyScrolListener(this);
        singleLayoutListView.setAutoLoadMore(true);
        singleLayoutListView.setDividerHeight(0);
        singleLayoutListView.setCanLoadMore(true);
        singleLayoutListView.setOnLoadListener(this);
        singleLayoutListView.setOnItemClickListener(this);
        singleLayoutListView.setMoveToFirstItemAfterRefresh(true);
        placeHolderView = new PlaceHolderView(getActivity());
        // The footer placeholder cannot be selected; it starts visible only when RadioManager
        // already has a play list item, and resetPlayingState shows it once a playing change is
        // applied.
        singleLayoutListView.addFooterView(placeHolderView, null, false);
        if (RadioManager.getInstance().getPlayListItem() == null) {
            placeHolderView.setVisibility(View.GONE);
        } else {
            placeHolderView.setVisibility(View.VISIBLE);
        }
        singleLayoutListView.setAdapter(adapter);
        allView.setOnClickListener(this);
        liveView.setOnClickListener(this);
        rankView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        // Styles the tab given by the searchType argument; no request starts here, since
        // onCreateView loads page 0 right after this returns.
        if (searchType == 0) {
            setViewAll();
        } else if (searchType == 1) {
            setViewLive();
        } else if (searchType == 2) {
            setViewRank();
        } else if (searchType == 3) {
            setViewFans();
        }
        searchmageView = (ImageView) mView.findViewById(R.id.search_home_search_image3);
        searchmageView.setOnClickListener(this);
        searchView = (EditText) mView.findViewById(R.id.classification_home_search);
        backImageView = (ImageView) mView.findViewById(R.id.classification_home_back);
        backImageView.setOnClickListener(this);
        searchIconImageView = (ImageView) mView.findViewById(R.id.classification_home_imageview);
        // 搜索监听
        searchView.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or to an Enter key event; the event can
                // be null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Blank or whitespace-only text only shows a toast, and the method returns
                    // false.
                    if (searchView.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        PushClickData.pushDataSearchValue("Discovery", searchView.getText().toString());
                        // Stores the query in SearchTagsDatabase with the value 2 before the
                        // search runs.
                        SearchTagsDatabase.getinstance(getActivity()).addSearchTagSingle(searchView.getText().toString(), 2);
                        KeyBoard.closKeyBoard(getActivity(), searchView);
                        // Clears all tab caches and the pending request so getPrograms sends page
                        // 0 with the typed text as "q".
                        clearData();
                        cancleRt();
                        getPrograms(0);
                        // True is returned only when a search was started, so other cases leave
                        // the key to the default handling.
                        return true;
                    }
                }
                return false;
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing collapses the open grid.
                if( theShowDetailLayout.getVisibility() == View.VISIBLE){
                    hideLayout();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The search icon is shown only while the field is empty.
                if (s.toString().equalsIgnoreCase("")) {
                    searchIconImageView.setVisibility(View.VISIBLE);
                } else {
                    searchIconImageView.setVisibility(View.GONE);
                }
            }
        });
        catNameTextView = (TextView) mView.findViewById(R.id.catName);
        openDetailImageView = (ImageView) mView.findViewById(R.id.open_detail3);
        openDetailImageView.setOnClickListener(this);
        divideView = mView.findViewById(R.id.divide_line);
        horizontalLinearLayout = (LinearLayout) mView.findViewById(R.id.classification_linearlayout);
        theShowDetailLayout = (RelativeLayout) mView.findViewById(R.id.the_show_detail);
        theShowDetailLinearLayout = (LinearLayout) mView.findViewById(R.id.the_show_detail_layout);
        scrollImageView = (ImageView) mView.findViewById(R.id.scroll_image);
        // initTitle uses the header views found just above, so it must run after them.
        initTitle();
        // 重置参数
        allMore = true;
        liveMore = true;
        rankMore = true;
        fansMore = true;
    }

    /**
     * 设置隐藏详情列表
     */
    private void initTitle() {
        // In the -2 and -1 modes the header shows the expand arrow with its label in the collapsed
        // look (down arrow and "more" text), titles itself with catName and builds both the strip
        // and the grid. Other modes hide the arrow and label and show value as the title.
        if (type == -2 || type == -1) {
            divideView.setVisibility(View.VISIBLE);
            openDetailImageView.setVisibility(View.VISIBLE);
            ((View) openDetailImageView.getParent()).findViewById(R.id.open_detail3_word).setVisibility(openDetailImageView.getVisibility());
            openDetailImageView.setImageResource(R.mipmap.arrow_down);
            ((TextView) ((View) openDetailImageView.getParent()).findViewById(R.id.open_detail3_word)).setText(R.string.new_video_subject_more);
            catNameTextView.setText(catName == null ? "" : catName);
            exitScrollItem();
            initShowDetail();
        } else {
            divideView.setVisibility(View.GONE);
            openDetailImageView.setVisibility(View.GONE);
            ((View) openDetailImageView.getParent()).findViewById(R.id.open_detail3_word).setVisibility(openDetailImageView.getVisibility());
            openDetailImageView.setImageResource(R.mipmap.arrow_up);
            ((TextView) ((View) openDetailImageView.getParent()).findViewById(R.id.open_detail3_word)).setText(R.string.full_player_collapse);
            catNameTextView.setText(value == null ? "" : value);
        }
    }

    private void exitScrollItem() {
        // Rebuilds the horizontal strip from scategoryItem.scategory_list. The item whose id
        // equals scatId is orange and the rest use the header color; a scatId of 0 leaves every
        // item in the plain color.
        try {
            horizontalLinearLayout.removeAllViews();
            if (scategoryItem == null || scategoryItem.scategory_list == null)
                return;
            for (int i = 0; i < scategoryItem.scategory_list.size(); i++) {
                TextView scrotem = new TextView(getActivity());
                scrotem.setText(scategoryItem.scategory_list.get(i).name);
                scrotem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
                scrotem.setIncludeFontPadding(false);
                if (scatId == 0 || scategoryItem.scategory_list.get(i).id != scatId) {
                    scrotem.setTextColor(getResources().getColor(R.color.more_view_headview));
                } else {
                    scrotem.setTextColor(getResources().getColor(R.color.orange));
                }
                LinearLayout.LayoutParams itemparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemparam.gravity = Gravity.CENTER;
                // Both side margins are 20 times ScreenSize.scale.
                itemparam.leftMargin = (int) (ScreenSize.scale * 20.0);
                itemparam.rightMargin = (int) (ScreenSize.scale * 20.0);
                // Name and id are captured per item so the click listener knows which subcategory
                // was tapped.
                final String nameString = scategoryItem.scategory_list.get(i).name;
                final long longId = scategoryItem.scategory_list.get(i).id;
                scrotem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On tap, every strip item is compared by name ignoring case: matches turn
                        // orange and set scatName and scatId to the tapped values, others go back
                        // to the plain color. catName stays as it was.
                        for (int i = 0; i < horizontalLinearLayout.getChildCount(); i++) {
                            if (nameString.equalsIgnoreCase(((TextView) horizontalLinearLayout.getChildAt(i)).getText().toString())) {
                                scatName = nameString;
                                scatId = longId;
                                ((TextView) horizontalLinearLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.orange));
                            } else {
                                ((TextView) horizontalLinearLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.more_view_headview));
                            }
                        }
                        // Clears caches and the pending request, reloads page 0, then rebuilds the
                        // grid so its overlay follows the new scatId.
                        clearData();
                        cancleRt();
                        getPrograms(0);
                        initShowDetail();
                    }
                });
                horizontalLinearLayout.addView(scrotem, itemparam);
            }
        } catch (Exception pE) {
        }
    }


    @Override
    public void onResume() {
        // Analytics page timing starts before super in onResume and ends after super in onPause,
        // so each start is paired with one end.
        MobclickAgent.onPageStart("Category-Result");
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("Category-Result");
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept view from its old container so the next onCreateView can return it.
        if (mView != null) {
            if (mView.getParent() != null) {
                ViewGroup mViewGroup = (ViewGroup) mView.getParent();
                mViewGroup.removeView(mView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // With rt set to null, a response that still arrives no longer matches in onRecvResult and
        // is ignored.
        mView = null;
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        // Pairs with the registration in onCreate.
        RadioManager.getInstance().removeOnRadioChangedListener(this);

        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        try {
            // Only the response for the current token is handled. rt is cleared first so a
            // following getPrograms, such as a load-more, can start.
            if (resultToken == rt) {
                rt = null;
                singleLayoutListView.onRefreshComplete();
                // These analytics events are sent for every accepted response, whether it
                // succeeded or not.
                um_map = new HashMap<String, String>();
                um_map.put("from-where", "category-results");
                MobclickAgent.onEvent(getActivity(), "Will-Enter-Program", um_map);
                MobclickAgent.onEvent(getActivity(), "Will-Play", um_map);
                // On failure the server message, or a default text, is shown, and the list gets
                // end state 4.
                if (!result.getSuccess()) {
                    Toast.makeText(getActivity(), result.getMessage() == null ? "获取分类结果失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
                    singleLayoutListView.setEndState(4);
                } else {
                    if (result.getData() == null) {
                        Toast.makeText(getActivity(), "获取分类结果失败", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // A page shorter than loadProgramCount clears the has-more flag of the
                            // tab named by the request's "filter", and a full page sets it again:
                            // with 20 per page, a reply of 12 rows stops further loading for that
                            // tab, and a reply of 20 keeps it on. Any filter other than "0", "1"
                            // or "2" falls to the fans flag.
                            if (((ArrayList<?>) result.getData()).size() < loadProgramCount) {
                                if (String.valueOf(resultToken.getParametets().get("filter")).equalsIgnoreCase("0")) {
                                    allMore = false;
                                } else if (String.valueOf(resultToken.getParametets().get("filter")).equalsIgnoreCase("1")) {
                                    liveMore = false;
                                } else if (String.valueOf(resultToken.getParametets().get("filter")).equalsIgnoreCase("2")) {
                                    rankMore = false;
                                } else {
                                    fansMore = false;
                                }
                                singleLayoutListView.setEndState(5);
                            } else {
                                if (String.valueOf(resultToken.getParametets().get("filter")).equalsIgnoreCase("0")) {
                                    allMore = true;
                                } else if (String.valueOf(resultToken.getParametets().get("filter")).equalsIgnoreCase("1")) {
                                    liveMore = true;
                                } else if (String.valueOf(resultToken.getParametets().get("filter")).equalsIgnoreCase("2")) {
                                    rankMore = true;
                                } else {
                                    fansMore = true;
                                }
                                singleLayoutListView.onLoadMoreComplete();
                            }

                            // The tab comes from the request's parameters rather than searchType.
                            // Tab switches cancel rt, so an accepted response was sent for the tab
                            // on screen. Page "0" makes the returned list object the tab's cache;
                            // other pages append to it.
                            if (String.valueOf(resultToken.getParametets().get("filter")).equals("0")) {
                                if (String.valueOf(resultToken.getParametets().get("page")).equals("0"))
                                    allCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
                                else
                                    allCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
                                // Resetting the tab's last id to 0 lets resetPlayingState mark the
                                // playing program among the new rows.
                                allLastPlayingProgramId = 0;
                                adapter.setData(allCateBigSearchs);
                            } else if (String.valueOf(resultToken.getParametets().get("filter")).equals("1")) {
                                if (String.valueOf(resultToken.getParametets().get("page")).equals("0"))
                                    liveCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
                                else
                                    liveCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
                                liveLastPlayingProgramId = 0;
                                adapter.setData(liveCateBigSearchs);
                            } else if (String.valueOf(resultToken.getParametets().get("filter")).equals("2")) {
                                if (String.valueOf(resultToken.getParametets().get("page")).equals("0"))
                                    rankCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
                                else
                                    rankCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
                                rankLastPlayingProgramId = 0;
                                adapter.setData(rankCateBigSearchs);
                            } else if (String.valueOf(resultToken.getParametets().get("filter")).equals("3")) {
                                if (String.valueOf(resultToken.getParametets().get("page")).equals("0"))
                                    fansCateBigSearchs = (ArrayList<CateBigSearch>) result.getData();
                                else
                                    fansCateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
                                fansLastPlayingProgramId = 0;
                                adapter.setData(fansCateBigSearchs);
                            }
                            resetPlayingState();
                        } catch (Exception pE) {
                            Toast.makeText(getActivity(), "获取分类结果失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } catch (Exception pE) {}
    }

    /**
     * typeString is not read; this only forwards pageNo to getPrograms.
     */
    private void reloadPrograms(int pageNo, String typeString) {
        getPrograms(pageNo);
    }

    /**
     * Starts a request for the given page; returns false if one is already running.
     */
    private boolean getPrograms(int pageNo) {
        // The request sends "filter" (the tab index as text) and "page"; the -2 and -1 modes add
        // catName and scatName, other modes add type and value, and non-empty search text is sent
        // as "q". Callers needing a new query must call cancleRt first, otherwise this returns
        // false and sends nothing.
        boolean mReturn = false;
        if (rt == null) {
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("filter", String.valueOf(searchType));
            parameters.put("page", String.valueOf(pageNo));
            if (type == -2 || type == -1) {
                parameters.put("catName", catName);
                parameters.put("scatName", scatName);
            } else {
                parameters.put("type", type);
                parameters.put("value", value);
            }
            if ((searchView.getText().toString() != null && !searchView.getText().toString().equals("")))
                parameters.put("q", searchView.getText().toString());
            // Page 0 scrolls the list back to its first row.
            if (pageNo == 0)
                singleLayoutListView.setSelection(0);
            // The token returned here is what onRecvResult later matches against.
            rt = DataManager.getInstance().getData("search_program_new", this, parameters);
            singleLayoutListView.pull2RefreshManually(false);
            mReturn = true;
        }
        return mReturn;
    }

    public void setPlayingProgram() {
        // With no rows there is nothing to mark.
        if (adapter.getCount() == 0)
            return;
        resetPlayingState();
    }

    @Override
    public void onPlayStatusChanged(PlayStatus pPlayStatus) {
        resetPlayingState();
    }

    @Override
    public void onRadioTimeChanged(RadioTime pRadioTime) {

    }

    private void resetPlayingState() {
        // Compares RadioManager's playing id with the id last applied to the current tab and does
        // nothing when they are equal. Otherwise it stores the new id, shows the footer
        // placeholder and sets isPlaying on each CateBigSearch row, refreshing only rows whose
        // flag changed. When getmType is null or "t", the id becomes -1, so only a row with
        // programId -1 could be marked.
        try {
            long playingProgramId = RadioManager.getInstance().getPlayingProgramId();
            long existProgramId = 0;
            if (searchType == 0) {
                existProgramId = allLastPlayingProgramId;
            } else if (searchType == 1) {
                existProgramId = liveLastPlayingProgramId;
            } else if (searchType == 2) {
                existProgramId = rankLastPlayingProgramId;
            } else {
                existProgramId = fansLastPlayingProgramId;
            }
            String mType = RadioManager.getInstance().getmType();

            // Example: on the all tab with 0 last applied and 105 playing, rows with programId 105
            // become playing and allLastPlayingProgramId becomes 105, so the next call with 105
            // changes nothing.
            if (playingProgramId != existProgramId) {
                // Play Mode
                if (mType == null || mType.equalsIgnoreCase("t"))
                    playingProgramId = -1;

                // change playing program id which is exist
                if (searchType == 0) {
                    allLastPlayingProgramId = playingProgramId;
                } else if (searchType == 1) {
                    liveLastPlayingProgramId = playingProgramId;
                } else if (searchType == 2) {
                    rankLastPlayingProgramId = playingProgramId;
                } else if(searchType == 3){
                    fansLastPlayingProgramId = playingProgramId;
                }
                placeHolderView.setVisibility(View.VISIBLE);

                // refresh views
                ArrayList<Integer> positionList = new ArrayList<Integer>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i) instanceof CateBigSearch) {
                        CateBigSearch classificationResultEntity = (CateBigSearch) adapter.getItem(i);
                        boolean isPlaying = classificationResultEntity.programId == playingProgramId ? true : false;
                        if (classificationResultEntity.isPlaying != isPlaying)
                            positionList.add(i);
                        classificationResultEntity.isPlaying = isPlaying;
                    }
                }
                for (int position : positionList)
                    adapter.refreshItem(position);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onOpen(OpenEvent pEvent) {
        // Only events of type 1 carrying a Program are handled; they toggle that program in
        // RadioManager.
        switch (pEvent.getType()) {
            case 1:
                if (pEvent.getData() != null && pEvent.getData() instanceof Program)
                    RadioManager.getInstance().toggleProgram(((Program) pEvent.getData()).programId);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The pull does not cancel anything, so while a request is pending getPrograms returns
        // false and no new request is sent.
        getPrograms(0);
    }

    @Override
    public void onLoadMore() {
        // Maps the current tab to a name and checks that tab's has-more flag; when the flag is
        // cleared the list gets end state 5 and nothing is sent.
        String typeString = "";
        if (searchType == 0) {
            typeString = "";
        } else if (searchType == 1) {
            typeString = "live";
        } else if (searchType == 2) {
            typeString = "rank";
        } else if(searchType == 3){
            typeString = "fans";
        }
        if (typeString.equals("") && !allMore) {
            singleLayoutListView.setEndState(5);
        } else if (typeString.equals("live") && !liveMore) {
            singleLayoutListView.setEndState(5);
        } else if (typeString.equals("rank") && !rankMore) {
            singleLayoutListView.setEndState(5);
        } else if (typeString.equals("fans") && !fansMore) {
            singleLayoutListView.setEndState(5);
        } else {
            // The next page comes from the row count: 0 rows give page 0, fewer than 20 give page
            // 1, otherwise count/20, so 40 rows give page 2 and 45 rows also give page 2.
            int pageNo;
            if (adapter.getCount() == 0)
                pageNo = 0;
            else if (adapter.getCount() / loadProgramCount == 0)
                pageNo = 1;
            else
                pageNo = adapter.getCount() / loadProgramCount;
            reloadPrograms(pageNo, typeString);
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        try {
            // Tab views, the back arrow, the expand arrow and the search icon all share this
            // handler; exceptions are printed and swallowed.
            if (v == allView) {
                setAll();
            } else if (v == liveView) {
                setLive();
            } else if (v == rankView) {
                setrank();
            } else if (v == fansView) {
                setFans();
            } else if (v == backImageView) {
                ((NavigateCallback) getActivity()).popFragment();
            } else if (v == openDetailImageView) {
                // The expand arrow toggles the grid based on its current visibility.
                if (theShowDetailLayout.getVisibility() == View.GONE) {
                    showLayout();
                } else if (theShowDetailLayout.getVisibility() == View.VISIBLE) {
                    hideLayout();
                }
            } else if (v == searchmageView){
                // Runs the same search flow as the keyboard's search action.
                if (searchView.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    PushClickData.pushDataSearchValue("Discovery", searchView.getText().toString());
                    SearchTagsDatabase.getinstance(getActivity()).addSearchTagSingle(searchView.getText().toString(), 2);
                    KeyBoard.closKeyBoard(getActivity(), searchView);
                    clearData();
                    cancleRt();
                    getPrograms(0);
                }
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    public void showLayout() {
        // Spins the arrow from 0 to 180 degrees over 400 ms; when it ends the rotation is cleared
        // and the up arrow and collapse text are set, so the final look comes from the image
        // rather than a held rotation. The grid panel and the scroll image slide down from 700 px
        // above their place over 800 ms and are made visible right after the animations start.
        openDetailImageView.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setFillEnabled(true);
        openDetailImageView.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openDetailImageView.clearAnimation();
                openDetailImageView.setImageResource(R.mipmap.arrow_up);
                ((TextView) ((View) openDetailImageView.getParent()).findViewById(R.id.open_detail3_word)).setText(R.string.full_player_collapse);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        AnimationSet translateAnimationSet = new AnimationSet(true);
        Animation translateAnimation00 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -700f, Animation.ABSOLUTE, 0f);
        translateAnimation00.setInterpolator(new AccelerateInterpolator());
        translateAnimation00.setDuration(800);
        translateAnimationSet.addAnimation(translateAnimation00);
        theShowDetailLayout.startAnimation(translateAnimationSet);
        theShowDetailLayout.setVisibility(View.VISIBLE);

        AnimationSet AnimationSet01 = new AnimationSet(true);
        Animation translateAnimation01 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -700f, Animation.ABSOLUTE, 0f);
        translateAnimation01.setInterpolator(new AccelerateInterpolator());
        translateAnimation01.setDuration(800);
        AnimationSet01.addAnimation(translateAnimation01);
        scrollImageView.startAnimation(AnimationSet01);
        scrollImageView.setVisibility(View.VISIBLE);
    }

    public void hideLayout() {
        // Same 400 ms arrow spin, ending with the down arrow and the "more" text. The grid panel
        // slides up by 700 px over 800 ms and is set to gone right after the animation starts.
        openDetailImageView.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openDetailImageView.clearAnimation();
                openDetailImageView.setImageResource(R.mipmap.arrow_down);
                ((TextView) ((View) openDetailImageView.getParent()).findViewById(R.id.open_detail3_word)).setText(R.string.new_video_subject_more);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        openDetailImageView.startAnimation(rotateAnimation);
        // Any running slide on the panel is cleared before the upward slide starts.
        theShowDetailLayout.clearAnimation();
        AnimationSet translateAnimationSet = new AnimationSet(true);
        Animation translateAnimation00 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -700f);
        translateAnimation00.setInterpolator(new AccelerateInterpolator());
        translateAnimation00.setDuration(800);
        translateAnimationSet.addAnimation(translateAnimation00);
        theShowDetailLayout.startAnimation(translateAnimationSet);
        theShowDetailLayout.setVisibility(View.GONE);

        AnimationSet AnimationSet01 = new AnimationSet(true);
        Animation translateAnimation01 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -700f, Animation.ABSOLUTE, 0f);
        translateAnimation01.setInterpolator(new AccelerateInterpolator());
        translateAnimation01.setDuration(800);
        AnimationSet01.addAnimation(translateAnimation01);
        scrollImageView.startAnimation(AnimationSet01);
        scrollImageView.setVisibility(View.GONE);
    }

    public void setViewAll() {
        // Only styles the tabs: the selected tab gets the activity_on background and the
        // messsage_background text color, the others lose their background and use the hint color.
        // setViewLive, setViewRank and setViewFans do the same for their own tab.
        CompatibleFunction.setBackground(allView, getResources().getDrawable(R.mipmap.activity_on));
        CompatibleFunction.setBackground(liveView, null);
        CompatibleFunction.setBackground(rankView, null);
        CompatibleFunction.setBackground(fansView, null);
        allView.setTextColor(getResources().getColor(R.color.messsage_background));
        liveView.setTextColor(getResources().getColor(R.color.text_hint_color));
        rankView.setTextColor(getResources().getColor(R.color.text_hint_color));
        fansView.setTextColor(getResources().getColor(R.color.text_hint_color));
    }

    public void setAll() {
        // Does nothing when the tab is already selected. Otherwise it cancels the pending request,
        // styles the tab and either fetches page 0 when the cache is empty or shows the cached
        // rows. Resetting the last id to 0 while something is playing makes resetPlayingState
        // re-mark the cached rows.
        if (searchType != 0) {
            cancleRt();
            searchType = 0;
            setViewAll();
            if (allCateBigSearchs.size() == 0) {
                getPrograms(0);
            } else {
                singleLayoutListView.onRefreshComplete();
                adapter.setData(allCateBigSearchs);
                if (RadioManager.getInstance().getPlayingProgramId() != 0) {
                    allLastPlayingProgramId = 0;
                }
                resetPlayingState();
                singleLayoutListView.setSelection(0);
            }
        }
    }

    @SuppressLint("NewApi")
    public void setViewLive() {
        CompatibleFunction.setBackground(allView, null);
        CompatibleFunction.setBackground(liveView, getResources().getDrawable(R.mipmap.activity_on));
        CompatibleFunction.setBackground(rankView, null);
        CompatibleFunction.setBackground(fansView, null);
        allView.setTextColor(getResources().getColor(R.color.text_hint_color));
        liveView.setTextColor(getResources().getColor(R.color.messsage_background));
        rankView.setTextColor(getResources().getColor(R.color.text_hint_color));
        fansView.setTextColor(getResources().getColor(R.color.text_hint_color));
    }

    public void setLive() {
        // Same flow as setAll, for the live tab and its cache.
        if (searchType != 1) {
            cancleRt();
            searchType = 1;
            setViewLive();
            if (liveCateBigSearchs.size() == 0) {
                getPrograms(0);
            } else {
                singleLayoutListView.onRefreshComplete();
                adapter.setData(liveCateBigSearchs);
                if (RadioManager.getInstance().getPlayingProgramId() != 0) {
                    liveLastPlayingProgramId = 0;
                }
                resetPlayingState();
                singleLayoutListView.setSelection(0);
            }
        }
    }

    public void setViewRank() {
        CompatibleFunction.setBackground(allView, null);
        CompatibleFunction.setBackground(liveView, null);
        CompatibleFunction.setBackground(rankView, getResources().getDrawable(R.mipmap.activity_on));
        CompatibleFunction.setBackground(fansView, null);
        allView.setTextColor(getResources().getColor(R.color.text_hint_color));
        liveView.setTextColor(getResources().getColor(R.color.text_hint_color));
        rankView.setTextColor(getResources().getColor(R.color.messsage_background));
        fansView.setTextColor(getResources().getColor(R.color.text_hint_color));
    }

    public void setrank() {
        // Same flow as setAll, for the rank tab and its cache.
        if (searchType != 2) {
            cancleRt();
            searchType = 2;
            setViewRank();
            if (rankCateBigSearchs.size() == 0) {
                getPrograms(0);
            } else {
                singleLayoutListView.onRefreshComplete();
                adapter.setData(rankCateBigSearchs);
                if (RadioManager.getInstance().getPlayingProgramId() != 0) {
                    rankLastPlayingProgramId = 0;
                }
                resetPlayingState();
                singleLayoutListView.setSelection(0);
            }
        }
    }

    public void setViewFans() {
        CompatibleFunction.setBackground(allView, null);
        CompatibleFunction.setBackground(liveView, null);
        CompatibleFunction.setBackground(rankView, null);
        CompatibleFunction.setBackground(fansView, getResources().getDrawable(R.mipmap.activity_on));
        allView.setTextColor(getResources().getColor(R.color.text_hint_color));
        liveView.setTextColor(getResources().getColor(R.color.text_hint_color));
        rankView.setTextColor(getResources().getColor(R.color.text_hint_color));
        fansView.setTextColor(getResources().getColor(R.color.messsage_background));
    }

    public void setFans() {
        // Same flow as setAll, for the fans tab and its cache.
        if (searchType != 3) {
            cancleRt();
            searchType = 3;
            setViewFans();
            if (fansCateBigSearchs.size() == 0) {
                getPrograms(0);
            } else {
                singleLayoutListView.onRefreshComplete();
                adapter.setData(fansCateBigSearchs);
                if (RadioManager.getInstance().getPlayingProgramId() != 0) {
                    fansLastPlayingProgramId = 0;
                }
                resetPlayingState();
                singleLayoutListView.setSelection(0);
            }
        }
    }

    public void cancleRt() {
        // Cancels and forgets the pending request, so getPrograms can send a new one and a late
        // response fails the token check in onRecvResult.
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The row is cast to Program; an item of another type throws ClassCastException, which
            // the empty catch swallows, so nothing opens.
            Program program = (Program) parent.getAdapter().getItem(position);
            if (program != null)
                EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
        } catch (Exception pE) {

        }
    }

    @Override
    public boolean isMediaEnabled() {
        // Always reports media as enabled.
        return true;
    }

    public String findSecondName() {
        // Finds the first top-level entry whose name equals catName ignoring case and returns its
        // first subcategory's name. Returns an empty string when searchTag or catName is missing,
        // when nothing matches, when the match has no subcategories, or when that name is null.
        String secondString = "";
        try {
            if (searchTag == null || searchTag.list == null || catName == null)
                return secondString;
            for (int i = 0; i < searchTag.list.size(); i++) {
                if (catName.equalsIgnoreCase(searchTag.list.get(i).name)) {
                    return searchTag.list.get(i).scategory_list != null
                            && searchTag.list.get(i).scategory_list.size() > 0 ? (searchTag.list.get(i).scategory_list.get(0).name == null ? "" : searchTag.list.get(i).scategory_list.get(0).name) : "";
                }
            }
        } catch (Exception pE) {
        }
        return secondString;
    }

    public long findSecondId() {
        // Same search as findSecondName, returning the first subcategory's id, or 0 when there is
        // none.
        long secondString = 0;
        try {
            if (searchTag == null || searchTag.list == null || catName == null)
                return secondString;
            for (int i = 0; i < searchTag.list.size(); i++) {
                if (catName.equalsIgnoreCase(searchTag.list.get(i).name)) {
                    return searchTag.list.get(i).scategory_list != null
                            && searchTag.list.get(i).scategory_list.size() > 0 ? searchTag.list.get(i).scategory_list.get(0).id : 0;
                }
            }
        } catch (Exception pE) {
        }
        return secondString;
    }

    @Override
    public void onScrolling(AbsListView pView, int pScrollState) {
        // Any scroll closes the keyboard and collapses the grid if it is open.
        KeyBoard.closKeyBoard(getActivity(), mView);
        if( theShowDetailLayout.getVisibility() == View.VISIBLE){
            hideLayout();
        }
    }

    @Override
    public void onScrollStop(AbsListView pView, int pScrollState) {

    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int stream) {
        // A stream change re-runs marking of the playing program when rows are shown.
        setPlayingProgram();
    }
}
