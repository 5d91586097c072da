/*
 * Shows program search results for one category in four filter tabs (all, live, most listened,
 * most fans), whose index searchType is also sent to the server as the filter. onCreate works out
 * the category and sub-category names from the arguments, and initViews wires up the list, the
 * tabs, the search box, the sub-category strip and the expandable panel. The only request call is
 * in getPrograms, which keeps at most one request in flight through resultToken. onRecvResult
 * accepts only the reply carrying that token, updates the cache and load-more flag for the filter
 * and page that were sent, and renders the page through addData. Changing the sub-category or the
 * query clears all four caches and cancels the pending request before refreshing, while switching
 * tabs reuses a tab's cache when it is non-empty.
 */
package org.velbevik.module.classification.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.module.program.bean.SearchTag;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.db.SearchTagsDatabase;
import org.velbevik.entity.CateBigSearch;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.classification.ui.adapter.ClassificationGridAdapter;
import org.velbevik.module.classification.ui.adapter.NewClassificationResultAdapter;
import org.velbevik.recommendhome.ui.view.MyGridView;
import com.belnoro.android.base.utils.CompatibleFunction;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.MultiWrapperHelper;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

public class NewClassificationResultFragment extends BaseFragment implements OnRecvResultListener, RadioManager.OnRadioChangedListener {
    /**
     * Page size. A reply with exactly this many items means more pages may follow, and getLoadPage
     * divides the number of shown rows by it to pick the next page.
     */
    private static final int LOADPROGRAMCOUNT = 20;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.edt_search)
    EditText edtSearch;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.rl_header)
    RelativeLayout rlHeader;
    @Bind(R.id.tv_search_hint)
    TextView tvSearchHint;
    @Bind(R.id.iv_search_small)
    ImageView ivSearchSmall;
    @Bind(R.id.search_result_all)
    TextView searchResultAll;
    @Bind(R.id.search_result_live)
    TextView searchResultLive;
    @Bind(R.id.search_result_mostlisten)
    TextView searchResultMostListen;
    @Bind(R.id.search_result_mostfans)
    TextView searchResultMostFans;
    @Bind(R.id.iv_del)
    ImageView ivDel;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.recycle_view)
    AutoRecyclerView recycleView;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    @Bind(R.id.classification_linearLayout)
    LinearLayout classificationLinearLayout;
    @Bind(R.id.classification_scrollview)
    HorizontalScrollView classificationScrollview;
    @Bind(R.id.scroll_image)
    View scrollImage;
    @Bind(R.id.the_show_detail_layout)
    LinearLayout theShowDetailLayout;
    @Bind(R.id.the_show_detail)
    RelativeLayout theShowDetail;
    @Bind(R.id.Classification_top)
    RelativeLayout ClassificationTop;
    @Bind(R.id.Classification_choice)
    LinearLayout ClassificationChoice;
    @Bind(R.id.catName)
    TextView catNameTextView;
    @Bind(R.id.open_detail)
    ImageView openDetail;
    @Bind(R.id.divide_line)
    View divideLine;
    /**
     * Token of the single pending request. While it is non-null getPrograms sends nothing, and
     * onRecvResult ignores any reply that carries a different token. It is cleared when the reply
     * arrives or by cancelRt.
     */
    private ResultToken resultToken;
    /**
     * Chooses how the category is sent: -2 and -1 send catName and scatName, and any other value
     * is sent as type together with value.
     */
    private int type;
    /**
     * Category from the arguments. Its scategory_list feeds the horizontal sub-category strip, and
     * a click in the panel replaces it with the chosen tag group.
     */
    private ScategoryItem scategoryItem;
    private String catName;
    private String scatName;
    /**
     * Selected sub-category id. When it is 0 no strip entry is highlighted.
     */
    private long scatId;
    /**
     * Id selected before the latest change, so that refreshShowLayout can also update the grid
     * that still shows the old highlight.
     */
    private long lastScatId;
    private String value;
    /**
     * Tag groups from the arguments, each with a name and a scategory_list. They build the panel
     * and serve the name and id lookups.
     */
    private SearchTag searchTag;
    private ArrayList<ClassificationGridAdapter> classificationGridAdapters;
    // 数据
    private NewClassificationResultAdapter adapter;
    /**
     * Per-tab caches, indexed by the same filter values 0 to 3. A tab switch shows its cache
     * without a request when the cache is non-empty.
     */
    private ArrayList<CateBigSearch> allCateBigSearch;
    private ArrayList<CateBigSearch> liveCateBigSearch;
    private ArrayList<CateBigSearch> rankCateBigSearch;
    private ArrayList<CateBigSearch> fansCateBigSearch;
    private MultiWrapperHelper mMultiWrapperHelper;
    /**
     * Per-tab load-more flags. Each one is set from whether the last reply for that filter was a
     * full page of LOADPROGRAMCOUNT items.
     */
    private boolean allMore = true;
    private boolean liveMore = true;
    private boolean rankMore = true;
    private boolean fansMore = true;
    /**
     * Selected tab: 0 all, 1 live, 2 most listened, 3 most fans. The same value is sent as the
     * filter parameter.
     */
    private int searchType = 0;
    /**
     * Query text of the last request. getPrograms compares the box against it to detect a new
     * query and drop all caches.
     */
    private String searchContent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classificationGridAdapters = new ArrayList<>();
        adapter = new NewClassificationResultAdapter(mContext);
        // The arguments carry type, scategoryItem, an optional searchType (default 0) and
        // searchTag.
        type = getArguments().getInt("type");
        scategoryItem = (ScategoryItem)getArguments().getSerializable("scategoryItem");
        searchType = getArguments().getInt("searchType", 0);
        searchTag = (SearchTag)getArguments().getSerializable("searchTag");
        // Without a category there is nothing to query, so a toast is shown and the fragment is
        // popped. The four caches stay null on this path, which is why clearData checks each one.
        if (scategoryItem == null) {
            ToastUtil.showToast(mContext, "数据有误");
            ((NavigateCallback) mContext).popFragment();
        } else {
            // Type -2 means scategoryItem is a sub-category. Its catName is the parent name, its
            // id becomes the selection, and the display name is looked up across all tag groups by
            // that id.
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
            // The listener is added here and removed in onDestroy, so play changes redraw the list
            // for the whole life of the fragment.
            RadioManager.getInstance().addOnRadioChangedListener(this);
            allCateBigSearch = new ArrayList<>();
            liveCateBigSearch = new ArrayList<>();
            rankCateBigSearch = new ArrayList<>();
            fansCateBigSearch = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so binding and initViews run only once
        // for each mView. onDestroy sets it back to null.
        if(mView == null) {
            mView = inflater.inflate(R.layout.new_search_result_activity, container,false);
            ButterKnife.bind(this, mView);
            initViews();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only an empty adapter triggers the first load, so a kept view that is shown again keeps
        // its rows.
        if (adapter.getDatas().size() == 0) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unbinds the views, drops the view and cancels the pending request. addData checks mView,
        // so nothing renders after this.
        ButterKnife.unbind(this);
        mView = null;
        cancelRt();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Replies to a cancelled or superseded request carry a different token and are dropped
        // without touching the spinner.
        if (resultToken == this.resultToken) {
            this.resultToken = null;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (result.getSuccess() && result.getData() != null)
            {
                // Page and filter are read back from the request parameters rather than from the
                // current state, so the reply is filed under the tab it was requested for. Page
                // "0" marks a first page, which replaces that tab's cache.
                boolean isMore = StringUtils.getStringData(resultToken.getParametets().get("page")).equals("0") ? false:true;
                int filter = NumberUtil.stringToInt(StringUtils.getStringData(resultToken.getParametets().get("filter")));

                ArrayList<CateBigSearch> data = (ArrayList<CateBigSearch>) result.getData();
                // Only a full page keeps load-more on for that filter. For example, 20 items leave
                // the flag true, while 13 items set it false.
                resetLoadMoreFlag(data.size() != LOADPROGRAMCOUNT ? false : true, filter);
                resetLocalData(data, filter, isMore);
                // Only this page is passed on, together with isMore, so the adapter can tell a
                // first page from a later one.
                addData(data, isMore);
            } else {
                ToastUtil.showToast(result.getMessage());
            }
        }
    }

    /**
     * A first page (isMore false) replaces the filter's cache and a later page appends to it.
     * Filter values outside 0 to 3 change no cache.
     */
    private void resetLocalData(ArrayList<CateBigSearch> data, int filter, boolean isMore) {
        switch (filter) {
            case 0:
                    if (!isMore) {
                        allCateBigSearch.clear();
                    }
                    allCateBigSearch.addAll(data);
                break;

            case 1:
                if (!isMore) {
                    liveCateBigSearch.clear();
                }
                liveCateBigSearch.addAll(data);
                break;

            case 2:
                if (!isMore) {
                    rankCateBigSearch.clear();
                }
                rankCateBigSearch.addAll(data);
                break;

            case 3:
                if (!isMore) {
                    fansCateBigSearch.clear();
                }
                fansCateBigSearch.addAll(data);
                break;
        }

    }

    /**
     * Stores the flag for the given filter only, and loadMore reads it later. Filter values
     * outside 0 to 3 are ignored.
     */
    private void resetLoadMoreFlag(boolean isMore, int filter) {
        switch (filter) {
            case 0:
                allMore = isMore;
                break;

            case 1:
                liveMore = isMore;
                break;

            case 2:
                rankMore = isMore;
                break;

            case 3:
                fansMore = isMore;
                break;
        }
    }

    private void addData(ArrayList<CateBigSearch> list, boolean isMore) {
        if (mView == null) {
            return;
        }
        // An empty first page clears the rows and shows the empty message. An empty later page
        // falls through to the else branch and leaves the current rows in place.
        if ((list == null || list.size() == 0) && !isMore) {
            adapter.clear();
            mMultiWrapperHelper.notifyDataSetChanged();
            mMultiWrapperHelper.showEmpty("没有分类记录，再试一下吧");
        } else {
            mMultiWrapperHelper.hideEmpty();
            if (list.size() % LOADPROGRAMCOUNT != 0) {
                mMultiWrapperHelper.hideLoadMore();
            }
            mMultiWrapperHelper.showLoadMore();
            // Only a non-empty list reaches the adapter, so an empty later page changes no rows.
            if (list != null && list.size() > 0) {
                adapter.setData(list, isMore);
                mMultiWrapperHelper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the expandable panel: one section per tag group, titled with the group name and
     * holding a three-column grid of its sub-categories. Each grid adapter is kept in
     * classificationGridAdapters so that refreshShowLayout can move the highlight. Nothing is
     * built when searchTag has no groups.
     */
    private void initShowDetail() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if(searchTag != null && searchTag.list != null && searchTag.list.size() != 0) {
            for (int i=0; i<searchTag.list.size(); i++) {
                LinearLayout linearLayout;
                linearLayout = (LinearLayout)inflater.inflate(R.layout.the_classification_layout, null);
                TextView textView = (TextView)linearLayout.findViewById(R.id.classification_common_name2);
                textView.setText(searchTag.list.get(i).name==null?"":searchTag.list.get(i).name);
                MyGridView myGridView = (MyGridView)linearLayout.findViewById(R.id.classification_common_grid);
                myGridView.setNumColumns(3);
                // Copied into a final local so that the click listener knows which group its grid
                // belongs to.
                final int index = i;
                ClassificationGridAdapter classificationGridAdapter = new ClassificationGridAdapter(mContext, searchTag.list.get(i).scategory_list, new ClassificationGridAdapter.OnClassificationItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A grid click always switches to group mode (-1) with the tapped group as
                        // scategoryItem, so the strip is rebuilt from that group's sub-categories.
                        type = -1;
                        scategoryItem = searchTag.list.get(index);
                        catName = searchTag.list.get(index).name;
                        scatName = searchTag.list.get(index).scategory_list.get(position).name;
                        // The old id is saved before it is overwritten, so the grid that held it
                        // can drop its highlight.
                        lastScatId = scatId;
                        scatId = searchTag.list.get(index).scategory_list.get(position).id;
                        // Caches are cleared and the pending request is cancelled before the
                        // refresh, so a reply for the old sub-category is dropped by the token
                        // check instead of landing in the new list.
                        clearData();
                        cancelRt();
                        // The spinner is stopped before autoRefresh, so the refresh for the new
                        // selection starts from an idle state.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.autoRefresh();
                        if (type == -2 || type == -1) {
                            divideLine.setVisibility(View.VISIBLE);
                            openDetail.setVisibility(View.VISIBLE);
                            catNameTextView.setText(StringUtils.getStringData(catName));
                            exitScrollItem();
                        } else {
                            divideLine.setVisibility(View.GONE);
                            openDetail.setVisibility(View.GONE);
                            catNameTextView.setText(StringUtils.getStringData(value));
                        }
                        // Collapses the panel, then moves the grid highlights from lastScatId to
                        // the new scatId.
                        hideLayout();
                        refreshShowLayout();
                    }
                });
                // Each grid starts out highlighting the sub-category that was selected when the
                // panel was built.
                classificationGridAdapter.setScatId(scatId);
                myGridView.setAdapter(classificationGridAdapter);
                classificationGridAdapters.add(classificationGridAdapter);
                classificationGridAdapter.notifyDataSetChanged();
                theShowDetailLayout.addView(linearLayout);
            }
        }
    }

    /**
     * Only grids that contain the previous or the new id are updated. For example, moving from id
     * 5 in group A to id 9 in group B updates grids A and B and leaves the others untouched.
     */
    private void refreshShowLayout() {
        for (ClassificationGridAdapter classificationGridAdapter : classificationGridAdapters) {
            if (classificationGridAdapter != null && (classificationGridAdapter.hasScaId(lastScatId) || classificationGridAdapter.hasScaId(scatId))) {
                classificationGridAdapter.setScatId(scatId);
                classificationGridAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews() {
        // Only styles the initial tab. No request is made here; the first load comes from
        // onViewCreated.
        if (searchType == 0) {
            setViewAll();
        } else if (searchType == 1) {
            setViewLive();
        } else if (searchType == 2) {
            setViewRank();
        } else if (searchType == 3) {
            setViewFans();
        }

        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The helper wraps the adapter with a load-more footer and an empty view. Load-more asks
        // for the next page and pull-to-refresh asks for page 0 of the current tab.
        mMultiWrapperHelper = new MultiWrapperHelper(adapter, LayoutInflater.from(mContext), refreshLayout, true);
        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPrograms(0);
            }
        });
        recycleView.setAdapter(mMultiWrapperHelper.getWrapper());
        // Bottom padding equal to the player height keeps the last rows above the player bar.
        // onStreamChanged applies it again.
        recycleView.setPadding(0, 0, 0, ScreenSize.playerHeight);

        // Any editor action runs the search. Returning false marks the event as not consumed, so
        // default handling still applies.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onSearch();
                return false;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing collapses the sub-category panel if it is open.
                if (theShowDetail.getVisibility() == View.VISIBLE) {
                    hideLayout();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Empty text shows the hint and the small search icon, and the sibling
                    // iv_search_small_word follows the icon's visibility. The delete button shows
                    // only while there is text.
                    tvSearchHint.setVisibility(StringUtils.isEmptyData(s.toString()) ? View.VISIBLE : View.GONE);
                    ivSearchSmall.setVisibility(StringUtils.isEmptyData(s.toString()) ? View.VISIBLE : View.GONE);
                    ((View) ivSearchSmall.getParent()).findViewById(R.id.iv_search_small_word).setVisibility(ivSearchSmall.getVisibility());
                    ivDel.setVisibility(StringUtils.isEmptyData(s.toString()) ? View.GONE : View.VISIBLE);
                }
            }
        });
        initTitle();

        // All four tabs start out assuming more pages.
        allMore = true;
        liveMore = true;
        rankMore = true;
        fansMore = true;
    }

    /**
     * Category types (-2, -1) show the divider, the panel toggle and catName, then build both the
     * strip and the panel. Other types hide the toggle and divider, show value as the title and
     * build no panel.
     */
    private void initTitle() {
        if (type == -2 || type == -1) {
            divideLine.setVisibility(View.VISIBLE);
            openDetail.setVisibility(View.VISIBLE);
            catNameTextView.setText(catName == null ? "" : catName);
            exitScrollItem();
            initShowDetail();
        } else {
            divideLine.setVisibility(View.GONE);
            openDetail.setVisibility(View.GONE);
            catNameTextView.setText(value == null ? "" : value);
        }
    }

    /**
     * Rebuilds the horizontal strip from scategoryItem's sub-categories. Removing all views first
     * keeps repeated calls after a panel click from stacking entries. The entry whose id equals
     * scatId is orange, and with scatId 0 every entry is grey.
     */
    private void exitScrollItem() {
        classificationLinearLayout.removeAllViews();
        if (scategoryItem != null && scategoryItem.scategory_list != null) {
            for (int i = 0; i < scategoryItem.scategory_list.size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setText(scategoryItem.scategory_list.get(i).name);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
                textView.setIncludeFontPadding(false);
                if (scatId != 0) {
                    if (scategoryItem.scategory_list.get(i).id == scatId) {
                        textView.setTextColor(getResources().getColor(R.color.orange_yellow));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.more_view_headview));
                    }
                } else {
                    textView.setTextColor(getResources().getColor(R.color.more_view_headview));
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // Side margins scale with the screen; for example, a scale of 1.5 gives 30 px on
                // each side.
                layoutParams.leftMargin = (int) (20.0 * ScreenSize.scale);
                layoutParams.rightMargin = (int) (20.0 * ScreenSize.scale);
                // Name and id are captured for each entry so its click listener can use them.
                final String nameString = scategoryItem.scategory_list.get(i).name;
                final long longId = scategoryItem.scategory_list.get(i).id;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The highlight is matched by text, ignoring case. Every entry whose text
                        // equals the tapped name turns orange and sets scatId to the tapped id,
                        // and all other entries turn grey; with duplicate names, every copy is
                        // highlighted.
                        for (int i = 0; i < classificationLinearLayout.getChildCount(); i++) {
                            if (nameString.equalsIgnoreCase(((TextView)classificationLinearLayout.getChildAt(i)).getText().toString())) {
                                scatName = nameString;
                                lastScatId = scatId;
                                scatId = longId;
                                ((TextView) classificationLinearLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.orange_yellow));
                            } else {
                                ((TextView) classificationLinearLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.more_view_headview));
                            }
                        }
                        // Same reset as a panel click: drop the caches, cancel the pending
                        // request, refresh with the new scatName, then update the grid highlights.
                        clearData();
                        cancelRt();
                        refreshLayout.setRefreshing(false);
                        refreshLayout.autoRefresh();
                        refreshShowLayout();
                    }
                });
                classificationLinearLayout.addView(textView, layoutParams);
            }
        }
    }

    // 分别获取当前的列表节目
    private boolean getPrograms(int page) {
        // Returns false without sending anything while a request is pending, so load-more and
        // refresh cannot overlap. The callers shown ignore the return value.
        boolean flag = false;
        if (resultToken == null) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("filter", String.valueOf(searchType));
            param.put("page", String.valueOf(page));
            // Category types send names, and other types send type and value.
            if (type == -2 || type == -1) {
                param.put("catName", catName);
                param.put("scatName", scatName);
            } else {
                param.put("type", type);
                param.put("value", value);
            }
            // A changed query, compared ignoring case, drops all four caches because they were
            // fetched for the old text. For example, going from "Jazz" to "jazz" counts as
            // unchanged and keeps them.
            if (!edtSearch.getText().toString().equalsIgnoreCase(searchContent)) {
                clearData();
                searchContent = edtSearch.getText().toString();
            }
            // For an empty box, q is left out of the request entirely.
            if (!StringUtils.isEmptyData(edtSearch.getText().toString())){
                param.put("q", edtSearch.getText().toString());
            }

            // A first page scrolls the list back to the top.
            if (page == 0) {
                recycleView.scrollTo(0);
            }
            // The stored token identifies this request for onRecvResult and cancelRt.
            resultToken = DataManager.getInstance().getData("search_program_new", this, param);
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int index) {
        // When the playing stream changes, applies the player-height bottom padding again and
        // redraws the rows.
        recycleView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Only the listed state values redraw the rows; any other state is ignored.
        switch (playStatus.state) {
            case 1:
            case 2:
            case 4097:
            case 4113:
                mMultiWrapperHelper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public void loadMore() {
        // Maps searchType to a name, and out-of-range values fall back to the all tab's flag. A
        // tab whose last reply was short hides the footer instead of fetching.
        String filterName = searchType == 0 ? "" : searchType == 1 ? "live" : searchType == 2 ? "rank" : searchType == 3 ? "fans" : "";
        if (filterName.equals("") && !allMore) {
            mMultiWrapperHelper.hideLoadMore();
            return;
        }
        if (filterName.equals("live") && !liveMore) {
            mMultiWrapperHelper.hideLoadMore();
            return;
        }
        if (filterName.equals("rank") && !rankMore) {
            mMultiWrapperHelper.hideLoadMore();
            return;
        }
        if (filterName.equals("fans") && !fansMore) {
            mMultiWrapperHelper.hideLoadMore();
            return;
        }

        // The next page is computed from the rows currently in the adapter, not from the tab
        // cache.
        int page = getLoadPage();
        getPrograms(page);
    }

    private void showLayout() { // 显示详情
        // The arrow turns from 0 to 180 degrees while the panel slides down from 700 px above its
        // place over 200 ms. scrollImage appears only after the slide ends.
        startPropertyAnim(false);
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -700, 0);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setDuration(200);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scrollImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Visibility is set before the animation starts so the slide is drawn.
        theShowDetail.setVisibility(View.VISIBLE);
        theShowDetail.startAnimation(animationSet);

    }

    private void hideLayout() { // 隐藏详情
        // The arrow turns back and any running show slide is cleared before the panel slides up by
        // 700 px over 200 ms. scrollImage is hidden as soon as the slide starts.
        startPropertyAnim(true);
        theShowDetail.clearAnimation();
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -700);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setDuration(200);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scrollImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // INVISIBLE rather than GONE is used, and the open_detail toggle checks only for VISIBLE.
        theShowDetail.setVisibility(View.INVISIBLE);
        theShowDetail.startAnimation(animationSet);
    }

    /**
     * The selected tab gets on_choice_back and white text, and the other three get the unselected
     * background and dark text. The setView methods differ only in which tab is selected.
     */
    private void setViewAll() {
        CompatibleFunction.setBackground(searchResultAll, getResources().getDrawable(R.drawable.on_choice_back));
        CompatibleFunction.setBackground(searchResultLive, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(searchResultMostListen, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(searchResultMostFans, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        searchResultAll.setTextColor(getResources().getColor(R.color.white));
        searchResultLive.setTextColor(getResources().getColor(R.color.new_black2));
        searchResultMostListen.setTextColor(getResources().getColor(R.color.new_black2));
        searchResultMostFans.setTextColor(getResources().getColor(R.color.new_black2));
    }

    /**
     * Does nothing if this tab is already selected. Otherwise it cancels the pending request so no
     * reply for the old tab arrives, then shows the cached rows or, if the cache is empty, clears
     * the list and refreshes to fetch page 0 for the new filter.
     */
    private void setAll() {
        if (searchType != 0) {
            cancelRt();
            refreshLayout.setRefreshing(false);
            searchType = 0;
            setViewAll();
            if (allCateBigSearch.size() == 0) {
                adapter.clear();
                mMultiWrapperHelper.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            } else {
               // Cached rows render as a first page, without any request.
               addData(allCateBigSearch, false);
                recycleView.scrollTo(0);
            }
        }
    }

    @SuppressLint("NewApi")
    private void setViewLive() {
        CompatibleFunction.setBackground(searchResultAll, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(searchResultLive, getResources().getDrawable(R.drawable.on_choice_back));
        CompatibleFunction.setBackground(searchResultMostListen, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(searchResultMostFans, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        searchResultAll.setTextColor(getResources().getColor(R.color.new_black2));
        searchResultLive.setTextColor(getResources().getColor(R.color.white));
        searchResultMostListen.setTextColor(getResources().getColor(R.color.new_black2));
        searchResultMostFans.setTextColor(getResources().getColor(R.color.new_black2));
    }

    /**
     * Same steps as setAll, for the live tab (1).
     */
    private void setLive() {
        if (searchType != 1) {
            cancelRt();
            refreshLayout.setRefreshing(false);
            searchType = 1;
            setViewLive();
            if (liveCateBigSearch.size() == 0) {
                adapter.clear();
                mMultiWrapperHelper.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            } else {
                addData(liveCateBigSearch, false);
                recycleView.scrollTo(0);
            }
        }
    }

    private void setViewRank() {
        CompatibleFunction.setBackground(searchResultAll, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(searchResultLive, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(searchResultMostListen, getResources().getDrawable(R.drawable.on_choice_back));
        CompatibleFunction.setBackground(searchResultMostFans, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        searchResultAll.setTextColor(getResources().getColor(R.color.new_black2));
        searchResultLive.setTextColor(getResources().getColor(R.color.new_black2));
        searchResultMostListen.setTextColor(getResources().getColor(R.color.white));
        searchResultMostFans.setTextColor(getResources().getColor(R.color.new_black2));
    }

    /**
     * Same steps as setAll, for the most-listened tab (2).
     */
    private void setRank() {
        if (searchType != 2) {
            cancelRt();
            refreshLayout.setRefreshing(false);
            searchType = 2;
            setViewRank();
            if (rankCateBigSearch.size() == 0) {
                adapter.clear();
                mMultiWrapperHelper.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            } else {
                addData(rankCateBigSearch, false);
                recycleView.scrollTo(0);
            }
        }
    }

    private void setViewFans() {
        CompatibleFunction.setBackground(searchResultAll, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(searchResultLive, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(searchResultMostListen, getResources().getDrawable(R.drawable.on_unchoice_back_v2));
        CompatibleFunction.setBackground(searchResultMostFans, getResources().getDrawable(R.drawable.on_choice_back));
        searchResultAll.setTextColor(getResources().getColor(R.color.new_black2));
        searchResultLive.setTextColor(getResources().getColor(R.color.new_black2));
        searchResultMostListen.setTextColor(getResources().getColor(R.color.new_black2));
        searchResultMostFans.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Same steps as setAll, for the most-fans tab (3).
     */
    private void setFans() {
        if (searchType != 3) {
            cancelRt();
            refreshLayout.setRefreshing(false);
            searchType = 3;
            setViewFans();
            if (fansCateBigSearch.size() == 0) {
                adapter.clear();
                mMultiWrapperHelper.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            } else {
                addData(fansCateBigSearch, false);
                recycleView.scrollTo(0);
            }
        }
    }

    /**
     * Cancels and forgets the pending request. After this getPrograms can send again, and any late
     * reply for the old token is dropped.
     */
    private void cancelRt() {
        if (resultToken != null) {
            resultToken.cancel();
            resultToken = null;
        }
    }

    /**
     * Finds the tag group whose name equals catName, ignoring case, and returns the name of its
     * first sub-category. It returns "" when no group matches, the group has no sub-categories,
     * that name is null or searchTag is missing; exceptions are swallowed with the same result.
     */
    private String findSecondName() {
        String secondName = "";
        try {
            if (searchTag != null && searchTag.list != null && catName != null) {
                for (int i=0; i<searchTag.list.size(); i++) {
                    if (catName.equalsIgnoreCase(searchTag.list.get(i).name)) {
                        return searchTag.list.get(i).scategory_list!= null && searchTag.list.get(i).scategory_list.size() > 0
                                ? (searchTag.list.get(i).scategory_list.get(0).name==null?"":searchTag.list.get(i).scategory_list.get(0).name)
                                : "";
                    }
                }
                return "";
            }
        } catch (Exception e) {

        }
        return secondName;
    }

    /**
     * Same lookup as findSecondName but returns the first sub-category's id, with 0 in every case
     * where that method gives "".
     */
    private long findSecondId() {
        long secondId = 0;
        try {
            if (searchTag != null && searchTag.list != null && catName != null) {
                for (int i=0; i<searchTag.list.size(); i++) {
                    if (catName.equalsIgnoreCase(searchTag.list.get(i).name)) {
                        return searchTag.list.get(i).scategory_list!= null && searchTag.list.get(i).scategory_list.size() > 0
                                ? searchTag.list.get(i).scategory_list.get(0).id
                                : 0;
                    }
                }
                return 0;
            }
        } catch (Exception e) {

        }
        return secondId;
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.iv_del, R.id.search_result_all, R.id.search_result_live,
            R.id.search_result_mostlisten, R.id.search_result_mostfans, R.id.scroll_image, R.id.open_detail})
    public void onClick(View view) {
        // The tab buttons map to searchType 0 to 3: all, live, most listened and most fans.
        switch (view.getId()) {
            case R.id.iv_back:
                ((NavigateCallback)mContext).popFragment();
                break;
            case R.id.tv_search:
                onSearch();
                break;
            case R.id.iv_del:
                // Only empties the box. The text watcher then hides the delete button and restores
                // the hints, and no request is made.
                edtSearch.setText("");
                break;
            case R.id.search_result_all:
                setAll();
                break;
            case R.id.search_result_live:
                setLive();
                break;
            case R.id.search_result_mostlisten:
                setRank();
                break;
            case R.id.search_result_mostfans:
                setFans();
                break;
            // Tapping scroll_image collapses the panel.
            case R.id.scroll_image:
                hideLayout();
                break;
            case R.id.open_detail:
                // open_detail toggles the panel based on whether it is currently VISIBLE.
                if (theShowDetail.getVisibility() == View.VISIBLE) {
                    hideLayout();
                } else {
                    showLayout();
                }
                break;
        }
    }

    /**
     * Scans every group's sub-categories for the id and returns the name of the first match. It
     * returns "" when nothing matches or when searchTag or a list is missing, because the
     * exception is caught and printed. It can return null if the matching entry's name is null.
     */
    private String getName(long id) {
        String name = "";
        try {
            for (int i=0; i<searchTag.list.size(); i++) {
                for(int j=0; j<searchTag.list.get(i).scategory_list.size();j++){
                    if(id == searchTag.list.get(i).scategory_list.get(j).id){
                        return searchTag.list.get(i).scategory_list.get(j).name;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    private void onSearch() {
        // Whitespace-only input only shows a prompt. Otherwise the query is logged to statistics,
        // saved to search history, the keyboard is closed and the list refreshes, where
        // getPrograms sees the new text and drops the old caches.
        if (edtSearch.getText().toString().trim().equals("")) {
            ToastUtil.showToast(mContext, "请输入搜索内容");
        } else {
            StatisticManager.getInstance().pushDataSearchValue("Discovery", edtSearch.getText().toString());
            SearchTagsDatabase.getinstance().addSearchTagSingle(edtSearch.getText().toString(), SearchTagsDatabase.T_HISTORY);
            Keyboard.close(edtSearch);
            cancelRt();
            refreshLayout.setRefreshing(false);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Empties the four caches but not the adapter rows or the load-more flags. The null checks
     * cover the onCreate path where the lists are never created.
     */
    private void clearData() {
        if (allCateBigSearch != null) {
            allCateBigSearch.clear();
        }
        if (liveCateBigSearch != null) {
            liveCateBigSearch.clear();
        }
        if (rankCateBigSearch != null) {
            rankCateBigSearch.clear();
        }
        if (fansCateBigSearch != null) {
            fansCateBigSearch.clear();
        }
    }

    /**
     * Hiding turns the arrow from -180 to 0 degrees and showing turns it from 0 to 180, both over
     * 200 ms, the same length as the panel slide.
     */
    private void startPropertyAnim(boolean isHide) {
        if (isHide) {
            ObjectAnimator.ofFloat(openDetail, "rotation", -180, 0).setDuration(200).start();
        } else {
            ObjectAnimator.ofFloat(openDetail, "rotation", 0, 180).setDuration(200).start();
        }

    }

    /**
     * Pages are zero-based. For example, 0 rows give page 0, 5 rows give page 1 because 5/20 is 0,
     * 40 rows give page 2, and 45 rows give page 3 (45/20 = 2, plus 1 for the remainder).
     */
    private int getLoadPage() {
        int page = 0;
        if (adapter.getDatas().size() != 0) {
            if (adapter.getDatas().size() / LOADPROGRAMCOUNT == 0) {
                page = 1;
            } else {
                page = adapter.getDatas().size() / LOADPROGRAMCOUNT + (adapter.getDatas().size() % LOADPROGRAMCOUNT == 0 ? 0 : 1);
            }
        }
        return page;
    }
}
