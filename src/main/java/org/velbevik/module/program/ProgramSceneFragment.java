/*
 * Shows a list of programs filtered by a scene category, a filter tab and optional search text,
 * with pull-to-refresh and paged loading. getTagData fetches the categories first: it fills cates,
 * selects the first name as catName, draws one tab per category and requests page 0. Every later
 * refresh or page goes through getPrograms, and its result arrives in onRecvResult. The two
 * request handles, tagCall and rt, are kept in fields and cancelled before a new request starts or
 * when the view or fragment is destroyed. cates, catName and searchType outlive a rebuilt view,
 * and initViews restores the tabs and the filter highlight from them.
 */
package org.velbevik.module.program;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;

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
import org.velbevik.module.program.adapter.CommonLiveBroadcastAdapter;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.search.ui.view.SearchLayout;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.utils.CompatibleFunction;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.SingleLayoutListView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

import retrofit2.Call;

public class ProgramSceneFragment extends BaseFragment implements
        OnRecvResultListener, RadioManager.OnRadioChangedListener,
         SingleLayoutListView.OnMyScrollListener {

    public static ProgramSceneFragment newInstance() {
        return new ProgramSceneFragment();
    }

    /**
     * Filled by ButterKnife.bind in onCreateView and set to null by ButterKnife.unbind in
     * onDestroyView, so these views can only be used while the view exists.
     */
    @Bind(R.id.custom_bar)
    CustomToolBar mCustomBar; // 标题栏
    @Bind(R.id.scene_tag_layout)
    LinearLayout sceneTagLayout;
    @Bind(R.id.scene_all)
    TextView sceneAll;
    @Bind(R.id.scene_live)
    TextView sceneLive;
    @Bind(R.id.scene_listen)
    TextView sceneListen;
    @Bind(R.id.scene_fans)
    TextView sceneFans;
    @Bind(R.id.recy)
    AutoRecyclerView autoRecy;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    @Bind(R.id.error_back)
    WebErrorView webErrorView;

    private SearchLayout mSearchLayout;
    private CommonLiveBroadcastAdapter adapter;
    //默认值0 全部 1直播 2收听 3粉丝
    private int searchType = 0;
    /**
     * Scene categories from getTagData, in display order, with the selected one moved to the front
     * by resetScrollItem; while it is empty, requests must start with getTagData.
     */
    private ArrayList<ScategoryItem> cates;

    private ArrayList<CateBigSearch> cateBigSearches;
    /**
     * Token of the one program request whose result onRecvResult accepts; getPrograms sets it, and
     * it is cleared when the result arrives or on cancel.
     */
    private ResultToken rt;

    private View mView;
    private RecyclerWrapper mMultiWrapperHelper;
    /**
     * Name of the selected category, compared with item names ignoring case and sent as the value
     * parameter.
     */
    private String catName;
    private Call tagCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lists and the adapter are created here rather than in onCreateView, so they survive
        // when only the view is rebuilt.
        super.onCreate(savedInstanceState);
        cateBigSearches = new ArrayList<>();
        adapter = new CommonLiveBroadcastAdapter(mContext);
        cates = new ArrayList<>();
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater
                .inflate(
                        R.layout.live_show_classfication_layout_v2, container, false);
        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this, mView);
        initViews();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cancelled before unbind sets to null the view fields that their callbacks
        // write to.
        cancel();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        mView = null;
        cancel();
        super.onDestroy();
    }

    private void initViews() {

        //数据请求错误图转换
        webErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: without categories the tag request runs again; otherwise page 0 of the
                // current category is reloaded.
                if (cates == null || cates.size() == 0) {
                    getTagData();
                } else {
                    getPrograms(0);
                }
            }
        });

        mSearchLayout = new SearchLayout(getContext());
        mCustomBar.selfRightLayout.addView(mSearchLayout);
        mCustomBar.selfRightBtn.setVisibility(View.GONE);
        mCustomBar.setTitle("场景");
        mCustomBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                ((NavigateCallback) mContext).popFragment(); // 返回
            }
        });

        mSearchLayout.setListener(new SearchLayout.SearchCallbackListener() {
            @Override
            public void onSearchCallback() {
                // Submitting a search goes through the refresh path, so results start again from
                // page 0.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onClickSearch() {
                mCustomBar.setTitle("");
            }
        });

        autoRecy.setHasFixedSize(true);
        autoRecy.setLayoutManager(new LinearLayoutManager(mContext));
        // The wrapper combines the adapter with the refresh layout; autoRecy gets the wrapper's
        // adapter instead of the plain one.
        mMultiWrapperHelper = new RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout, true);

        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh falls back to the tag request when no categories have loaded yet.
                if (cates == null || cates.size() == 0) {
                    getTagData();
                } else {
                    getPrograms(0);
                }
            }
        });

        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Next page index from the loaded count, with 20 items per page and page 0 first:
                // 0 items gives 0, 5 gives 1, 40 gives 2 and 45 gives 3, so a partial last page
                // rounds up.
                int page;
                if (adapter.getDatas().size() == 0)
                    page = 0;
                else if (adapter.getDatas().size() / 20 == 0)
                    page = 1;
                else {
                    page = adapter.getDatas().size() / 20 + (adapter.getDatas().size() % 20 == 0 ? 0 : 1);
                }
                getPrograms(page);
            }
        });

        autoRecy.setAdapter(mMultiWrapperHelper.getWrapper());

        // Restores the highlight of the filter tab kept in searchType, which survives when only
        // the view is rebuilt.
        if (searchType == 0) {
            setViewAll();
        } else if (searchType == 1) {
            setViewLive();
        } else if (searchType == 2) {
            setViewRank();
        } else if (searchType == 3) {
            setViewFans();
        }

        // A rebuilt view gets the tabs of the categories already loaded.
        exitScrollItem();
        refreshLayout.autoRefresh();
    }


    /**
     * Moves the category that matches catName to the front of cates so its tab is drawn first.
     * With several matches the last one wins, and nothing moves when the match is already first or
     * none is found. Example: A, B, C with catName C becomes C, A, B.
     */
    private void resetScrollItem() {
        if (catName == null) {
            return;
        }

        if (cates == null || cates.size() == 0) {
            return;
        }
        int index = 0;
        ScategoryItem scateTab = null;
        for (int i = 0; i < cates.size(); i++) {
            if (catName.equalsIgnoreCase(cates.get(i).name)) {
                index = i;
                scateTab = cates.get(i);
            }
        }

        if (index == 0 || scateTab == null) {
            return;
        }

        cates.remove(index);
        cates.add(0, scateTab);
    }

    /**
     * Rebuilds the tab strip from cates and shows the underline only on the tab whose name equals
     * catName, ignoring case.
     */
    private void exitScrollItem() {
        sceneTagLayout.removeAllViews();
        if (cates == null || cates.size() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // 重新排序
        resetScrollItem();
        for (int i = 0; i < cates.size(); i++) {
            View layout = inflater.inflate(
                    R.layout.common_live_broadcast_global_choice_item, null);
            TextView sceneText = (TextView) layout
                    .findViewById(R.id.global_choice_item);
            View sceneLine = layout.findViewById(R.id.global_choice_item_line);
            sceneText.setText(cates.get(i).name);
            if (catName != null && cates.get(i).name != null && cates.get(i).name.equalsIgnoreCase(catName)) {
                sceneLine.setVisibility(View.VISIBLE);
            } else {
                sceneLine.setVisibility(View.INVISIBLE);
            }
            final String nameString = cates.get(i).name;
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isBefor is true only when the tapped name differs from the current
                    // selection, so tapping the selected tab changes nothing and starts no
                    // refresh.
                    boolean isBefor = false;
                    if (nameString != null && (catName == null || !nameString.equalsIgnoreCase(catName))) {
                        isBefor = true;
                    }
                    // Walks the tab views rather than cates and matches on the displayed text;
                    // catName takes the tapped name when its tab is found.
                    for (int i = 0; i < sceneTagLayout.getChildCount(); i++) {
                        View view = sceneTagLayout.getChildAt(i);

                        TextView sceneText = (TextView) view
                                .findViewById(R.id.global_choice_item);
                        View sceneLine = view.findViewById(R.id.global_choice_item_line);
                        if (!nameString.equalsIgnoreCase(sceneText.getText().toString())) {
                            sceneLine.setVisibility(View.INVISIBLE);
                        } else {
                            catName = nameString;
                            sceneLine.setVisibility(View.VISIBLE);
                        }
                    }
                    if (isBefor) {
                        refreshLayout.autoRefresh();
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            sceneTagLayout.addView(layout, params);
        }
    }


    @Override
    public void onRecvResult(Result<?> result, ResultToken rt) {
        // The identity check drops results for tokens that a later getPrograms or cancel has
        // replaced, so only the latest request updates the list.
        if (rt == this.rt) {
            this.rt = null;

            refreshLayout.setRefreshing(false);
            if (result.getSuccess() && result.getData() != null) {
                webErrorView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);

                // A page shorter than 20 items is the last one: an empty page 0 shows the empty
                // text, and any other short page hides load-more. A full page of 20 offers
                // load-more.
                if (((ArrayList) result.getData()).size() < 20) { //没有更多信息
                    if (((ArrayList) result.getData()).size() == 0 && String.valueOf(rt.getParametets().get("page")).equals("0")) {
                        //第一页没有信息时
                        mMultiWrapperHelper.showTextEmpty("没有找到相关结果，试试其他关键词再搜搜看吧");
                    } else {
                        mMultiWrapperHelper.hideLoadMore();
                    }
                } else {
                    mMultiWrapperHelper.showLoadMore();
                }

                //第一页替换数据，其余页追加
                if (String.valueOf(rt.getParametets().get("page")).equals("0")) {
                    adapter.setData((ArrayList) result.getData());
                } else {
                    adapter.addData((ArrayList) result.getData());
                }
                // Hands the current search text to the adapter along with the new data.
                adapter.setKey(mSearchLayout.getText());
                mMultiWrapperHelper.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取数据失败");
                //第一页请求失败时显示错误图
                if (String.valueOf(rt.getParametets().get("page")).equals("0")) {
                    webErrorView.showErrorImage();
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void getTagData() {
        // Only one tag request runs at a time: an older one is cancelled before another starts.
        if (tagCall != null) {
            tagCall.cancel();
        }
        tagCall = AjRetrofit.getInstance().createNewProgramService()
                .getProgramScene(new AjCallback<ArrayList<ScategoryItem>>() {
                    @Override
                    public void onResponse(ArrayList<ScategoryItem> scategoryItems, HashMap<String, Object> map) {
                        super.onResponse(scategoryItems, map);
                        // A non-empty list with a non-null first item replaces cates, selects its
                        // first name, redraws the tabs and requests page 0 directly; anything else
                        // shows the error view.
                        if (scategoryItems != null
                                && scategoryItems.size() > 0
                                && scategoryItems.get(0) != null) {
                            cates.clear();
                            cates.addAll(scategoryItems);
                            catName = scategoryItems.get(0).name;
                            exitScrollItem();
                            getPrograms(0);
                            refreshLayout.setVisibility(View.VISIBLE);
                            webErrorView.setVisibility(View.GONE);
                        } else {
                            refreshLayout.setVisibility(View.GONE);
                            webErrorView.showErrorImage();
                        }
                    }

                    @Override
                    public void onError(String code, Object data, String message) {
                        super.onError(code, data, message);
                        ToastUtil.showToast(message);
                        refreshLayout.setVisibility(View.GONE);
                        webErrorView.showErrorImage();
                    }
                });
    }

    private void getPrograms(int page) {
        // No request is made until categories are loaded and a category name is set; the
        // parameters carry the filter tab, page, category and optional search text.
        if (cates.size() != 0 && !TextUtils.isEmpty(catName)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("filter", String.valueOf(searchType));
            params.put("page", String.valueOf(page));
            params.put("value", catName);
            params.put("type", "2");
            if (!StringUtils.isBlank(mSearchLayout.getText())) {
                params.put("q", mSearchLayout.getText());
            }
            // Cancelling the previous token and storing the new one means onRecvResult ignores a
            // response for an older page or filter.
            if (rt != null) {
                rt.cancel();
            }
            rt = DataManager.getInstance().getData("search_program_new", this, params);
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        // Only the listed state codes redraw the list; other states are ignored.
        switch (status.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                resetPlayingState();
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int index) {
        resetPlayingState();
    }

    /**
     * Asks the wrapper to redraw the list without reloading data.
     */
    private void resetPlayingState() {
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * Cancels and forgets both pending requests; clearing rt makes any late result fail the check
     * in onRecvResult.
     */
    private void cancel() {
        if (rt != null) {
            rt.cancel();
            rt = null;
        }

        if (tagCall != null) {
            tagCall.cancel();
            tagCall = null;
        }
    }

    @Override
    public void onScrolling(AbsListView view, int scrollState) {
        // Hides the keyboard as soon as the list scrolls.
        Keyboard.close(mSearchLayout.getEditText());
    }

    @Override
    public void onScrollStop(AbsListView view, int scrollState) {
    }


    @OnClick({R.id.scene_all, R.id.scene_live, R.id.scene_listen, R.id.scene_fans, R.id.error_back})
    public void onClick(View view) {
        // The filter tabs map to searchType 0 to 3; error_back starts a refresh.
        switch (view.getId()) {
            case R.id.scene_all:
                setAll();
                break;
            case R.id.scene_live:
                setLive();
                break;
            case R.id.scene_listen:
                setRank();
                break;
            case R.id.scene_fans:
                setFans();
                break;
            case R.id.error_back:
                refreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * Only the selected tab gets the tab background; the other three are cleared.
     */
    private void setViewAll() {
        CompatibleFunction.setBackground(sceneAll, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        CompatibleFunction.setBackground(sceneLive, null);
        CompatibleFunction.setBackground(sceneListen, null);
        CompatibleFunction.setBackground(sceneFans, null);
    }

    private void setAll() {
        // Tapping the active tab again returns early, so no request repeats. Otherwise pending
        // requests are cancelled before the filter changes, so an old result cannot fill the list.
        if (searchType == 0) return;
        cancel();
        searchType = 0;
        setViewAll();
        refreshLayout.autoRefresh();
    }

    private void setViewLive() {
        CompatibleFunction.setBackground(sceneAll, null);
        CompatibleFunction.setBackground(sceneLive, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        CompatibleFunction.setBackground(sceneListen, null);
        CompatibleFunction.setBackground(sceneFans, null);
    }

    private void setLive() {
        if (searchType == 1) return;
        cancel();
        searchType = 1;
        setViewLive();
        refreshLayout.autoRefresh();
    }

    private void setViewRank() {
        CompatibleFunction.setBackground(sceneAll, null);
        CompatibleFunction.setBackground(sceneLive, null);
        CompatibleFunction.setBackground(sceneListen, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        CompatibleFunction.setBackground(sceneFans, null);
    }

    private void setRank() {
        if (searchType == 2) return;
        cancel();
        searchType = 2;
        setViewRank();
        refreshLayout.autoRefresh();
    }

    private void setViewFans() {
        CompatibleFunction.setBackground(sceneAll, null);
        CompatibleFunction.setBackground(sceneLive, null);
        CompatibleFunction.setBackground(sceneListen, null);
        CompatibleFunction.setBackground(sceneFans, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
    }

    private void setFans() {
        if (searchType == 3) return;
        cancel();
        searchType = 3;
        setViewFans();
        refreshLayout.autoRefresh();
    }

    private void onSearch() {
        // Text that is blank after trimming shows a prompt. Without categories the tag request
        // runs first. Otherwise the query is recorded in statistics and search history, the
        // keyboard closes and a refresh starts.
        if (("").equals(mSearchLayout.getText().trim())) {
            ToastUtil.showToast(mContext, "请输入搜索内容");
        } else {
            if (cates == null || cates.size() == 0) {
                getTagData();
            } else {
                StatisticManager.getInstance().pushDataSearchValue("Discovery", mSearchLayout.getText());
                SearchTagsDatabase.getinstance().addSearchTagSingle(mSearchLayout.getText(), SearchTagsDatabase.T_HISTORY);
                Keyboard.close(mSearchLayout.getEditText());
                refreshLayout.autoRefresh();
            }
        }
    }
}
