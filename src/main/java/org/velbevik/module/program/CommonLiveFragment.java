/*
 * Shows a pageable list of live programs for a selected category and sort filter, with a
 * swipe-refresh list, a row of category tabs and three sort tabs. When no categories are held yet,
 * the view stays hidden while AjRetrofit fetches the category list and default name; then the tabs
 * are built and the list loads. Every refresh or load-more goes through getPrograms, which asks
 * DataManager for one page and keeps the request token in rt. onRecvResult accepts only the
 * current token's result, replacing the list on page 0 and appending otherwise. searchType,
 * catName, searchValue and cates are fragment fields, so they survive view recreation and are
 * reapplied in initViews.
 */
package org.velbevik.module.program;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.radiolive.bean.CategoryBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.program.adapter.CommonLiveBroadcastAdapter;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.utils.CompatibleFunction;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

import retrofit2.Call;

/**
 * description：电台界面
 */
public class CommonLiveFragment extends BaseFragment
        implements RadioManager.OnRadioChangedListener, OnRecvResultListener {

    @Bind(R.id.recy)
    AutoRecyclerView autoRecy;

    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;

    @Bind(R.id.global_tag_linearlayout)
    LinearLayout globalTagLinearlayout;

    @Bind(R.id.global_program_all)
    TextView globalProgramAll;
    @Bind(R.id.global_program_mostlisten)
    TextView globalProgramMostlisten;
    @Bind(R.id.global_program_mostfans)
    TextView globalProgramMostfans;

    @Bind(R.id.error_back)
    WebErrorView webErrorView;
    /**
     * Built once in onCreate and reused for each new view, so loaded rows outlive onDestroyView;
     * RecyclerWrapper wraps it for load-more and empty-text display.
     */
    private CommonLiveBroadcastAdapter adapter;
    /**
     * Categories from getDefaultTag; null means not fetched yet, which makes initViews hide the
     * whole view and fetch them.
     */
    private ArrayList<ScategoryItem> cates;
    /**
     * Token of the in-flight DataManager request; onRecvResult ignores results carrying any other
     * token and clears this on a match.
     */
    private ResultToken rt;
    private RecyclerWrapper mMultiWrapperHelper;
    private Call call;
    /**
     * Selected category, sent as catName and matched against tab names ignoring case.
     */
    private String catName;
    private String searchValue;
    /**
     * Filter sent with each request: 0 from setViewAll, 2 from setViewRank, 3 from setViewFans;
     * nothing else assigns it.
     */
    private int searchType = 0;


    public static CommonLiveFragment newInstance() {
        return new CommonLiveFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CommonLiveBroadcastAdapter(mContext);
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four pushes are popped in the same order as arguments to FragmentAgent.onCreateView
        // below, and InflateAgent's begin, pops and end wrap the inflate; keep each push paired
        // with its pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.common_live_broadcast_layout, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before initViews, which uses the bound fields straight away.
        ButterKnife.bind(this, mView);
        initViews();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling clears rt, so a result arriving later fails the token check in onRecvResult
        // instead of reaching views that unbind nulls.
        cancel();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
        // A second cancel does nothing, since the first already nulled both handles.
        cancel();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }


    @OnClick(R.id.global_program_all)
    public void onGlobalAllClick() {
        // Tapping the tab that is already selected does nothing, so it starts no refresh; the
        // other two tabs follow the same rule.
        if (searchType != 0) {
            setViewAll();
        }
    }


    @OnClick(R.id.global_program_mostlisten)
    public void onGlobalListenClick() {
        if (searchType != 2) {
            setViewRank();
        }
    }

    @OnClick(R.id.global_program_mostfans)
    public void onGlobalFansClick() {
        if (searchType != 3) {
            setViewFans();
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * Stores the query sent as q and refreshes; needs a bound view, because refreshLayout is null
     * before binding and after unbind.
     */
    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
        refreshLayout.autoRefresh();
    }

    private void initViews() {
        // Tapping the error view retries from page 0.
        webErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                getPrograms(0);
            }
        });
        autoRecy.setHasFixedSize(true);
        autoRecy.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.autoRefresh();

        mMultiWrapperHelper = new RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout, true);
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPrograms(0);
            }
        });
        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                int loadPage;
                // Next page is the item count divided by 20, rounded up: 0 items give 0, 5 give 1,
                // 40 give 2, 45 give 3. It assumes pages of 20, the same size onRecvResult uses to
                // decide whether more pages exist.
                if (adapter.getDatas().size() == 0) {
                    loadPage = 0;
                } else if ((adapter.getDatas().size() / 20) == 0) {
                    loadPage = 1;
                } else {
                    loadPage = (adapter.getDatas().size() / 20) + (adapter.getDatas().size() % 20 == 0 ? 0 : 1);
                }
                getPrograms(loadPage);
            }
        });
        autoRecy.setAdapter(mMultiWrapperHelper.getWrapper());

        // Reapplies the stored filter to the new tab views; each setView call also requests a
        // refresh.
        if (searchType == 0) {
            setViewAll();
        } else if (searchType == 2) {
            setViewRank();
        } else if (searchType == 3) {
            setViewFans();
        }

        // Without categories the whole view stays hidden until getDefaultTag succeeds; otherwise
        // the tabs are rebuilt from the list kept on the fragment.
        if (cates == null) {
            mView.setVisibility(View.GONE);
            getDefaultTag();
        } else {
            exitScrollItem();
        }
    }

    private void getDefaultTag() {
        // Only one category request is kept at a time.
        if (call != null) {
            call.cancel();
        }
        call = AjRetrofit.getInstance().createNewProgramService().getDefaultCategory(new AjCallback<CategoryBean>() {
            @Override
            public void onResponse(CategoryBean categoryBean, HashMap<String, Object> meta) {
                super.onResponse(categoryBean, meta);
                // Reveals the view that initViews hid, stores the categories and default name,
                // builds the tabs and reloads the list for that category.
                mView.setVisibility(View.VISIBLE);
                cates = categoryBean.getCates();
                catName = categoryBean.getDefaultName();
                exitScrollItem();
                refreshLayout.autoRefresh();

            }

            @Override
            public void onError(String code, Object data, String msg) {
                super.onError(code, data, msg);
                // On failure the fragment is popped, which requires the host context to implement
                // NavigateCallback, or the cast throws.
                ToastUtil.showToast(mContext, msg);
                ((NavigateCallback) mContext).popFragment();
            }
        });
    }

    private void resetScrollItem() {
        // Moves the category whose name matches catName, ignoring case, to the front. With
        // duplicate names the last match wins; no match, or a match already at index 0, leaves the
        // order unchanged. Example: A, B, C with catName "c" becomes C, A, B.
        if (catName != null && cates != null && cates.size() != 0) {
            ScategoryItem categoryItem = null;
            int index = 0;
            for (int i = 0; i < cates.size(); i++) {
                if (catName.equalsIgnoreCase(cates.get(i).name)) {
                    index = i;
                    categoryItem = cates.get(i);
                }
            }
            if (index != 0 && categoryItem != null) {
                cates.remove(index);
                cates.add(0, categoryItem);
            }
        }
    }

    private void exitScrollItem() {
        // Clearing first makes a repeat call rebuild the tabs rather than duplicate them;
        // resetScrollItem runs before the loop so the selected category comes first.
        globalTagLinearlayout.removeAllViews();
        if (cates == null || cates.size() == 0) return;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        resetScrollItem();
        for (int i = 0; i < cates.size(); i++) {
            InflateAgent.beginInflate(inflater, R.layout.common_live_broadcast_global_choice_item, null);
            View itemView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            TextView vtItem = (TextView) itemView.findViewById(R.id.global_choice_item);
            View vlItem = itemView.findViewById(R.id.global_choice_item_line);
            vtItem.setText(cates.get(i).name);
            // Only the tab matching catName shows its underline; INVISIBLE keeps the hidden line's
            // space, so the tabs stay the same height.
            if (catName != null && cates.get(i).name != null && cates.get(i).name.equalsIgnoreCase(catName)) {
                vlItem.setVisibility(View.VISIBLE);
            } else {
                vlItem.setVisibility(View.INVISIBLE);
            }
            final String nameString = cates.get(i).name;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // isSameName is decided before the loop below rewrites catName, so a refresh
                    // runs only when a different category was tapped; a null catName counts as
                    // different.
                    boolean isSameName = true;
                    if (nameString != null && (catName == null || !nameString.equalsIgnoreCase(catName))) {
                        isSameName = false;
                    }
                    // Walks every tab, underlining each one whose text equals the tapped name and
                    // setting catName to that name.
                    for (int j = 0; j < globalTagLinearlayout.getChildCount(); j++) {
                        View views = globalTagLinearlayout.getChildAt(j);
                        TextView vtItem = (TextView) views.findViewById(R.id.global_choice_item);
                        View vlItem = views.findViewById(R.id.global_choice_item_line);
                        if (nameString.equalsIgnoreCase(vtItem.getText().toString())) {
                            catName = nameString;
                            vlItem.setVisibility(View.VISIBLE);
                        } else {
                            vlItem.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (!isSameName) {
                        refreshLayout.autoRefresh();
                    }
                }
            });
            // Each tab is as wide as its text and as tall as the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            globalTagLinearlayout.addView(itemView, layoutParams);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Results from a superseded or cancelled request carry a different token and are dropped.
        if (resultToken == rt) {
            rt = null;
            refreshLayout.setRefreshing(false);
            if (result.getSuccess() && result.getData() != null) {
                webErrorView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // A page with fewer than 20 items is taken as the last one: an empty page 0 shows
                // the empty text, any other short page hides load-more. A full page keeps
                // load-more on.
                if (((ArrayList) (result.getData())).size() < 20) {
                    if (((ArrayList) (result.getData())).size() == 0 && String.valueOf(resultToken.getParametets().get("page")).equals("0")) {
                        mMultiWrapperHelper.showTextEmpty("没有找到相关结果，试试其他关键词再搜搜看吧");
                    } else {
                        mMultiWrapperHelper.hideLoadMore();
                    }
                } else {
                    mMultiWrapperHelper.showLoadMore();
                }
                // Page 0 replaces the adapter's data and later pages append; the page was stored
                // as a string, hence the comparison with "0".
                if (String.valueOf(resultToken.getParametets().get("page")).equals("0")) {
                    adapter.setData((ArrayList) (result.getData()));
                } else {
                    adapter.addData((ArrayList) (result.getData()));
                }
                mMultiWrapperHelper.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取数据失败");
                // Only a failed first page swaps the list for the error view; a failed later page
                // keeps the items already loaded.
                if (String.valueOf(resultToken.getParametets().get("page")).equals("0")) {
                    webErrorView.showErrorImage();
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean getPrograms(int page) {
        // Cancels any in-flight list request so that only the newest one can update the list.
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("filter", String.valueOf(searchType));
        param.put("page", String.valueOf(page));
        param.put("catName", catName);
        param.put("live", "1");
        // The query is sent only when it is not blank, while catName is put even when null.
        if (!StringUtils.isBlank(searchValue)) {
            param.put("q", searchValue);
        }
        rt = DataManager.getInstance().getData("search_program_new", this, param);
        return true;
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Any state not listed leaves the list as it is.
        switch (playStatus.getState()) {

            // play states after which the list is redrawn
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
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        // A new stream or position also redraws the list.
        resetPlayingState();
    }

    private void resetPlayingState() {
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    private void setViewAll() {
        // Highlights this sort tab with the shared background, clears the other two, stores the
        // filter and requests a refresh; setViewRank and setViewFans do the same for their tabs.
        CompatibleFunction.setBackground(globalProgramAll, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        CompatibleFunction.setBackground(globalProgramMostlisten, null);
        CompatibleFunction.setBackground(globalProgramMostfans, null);
        searchType = 0;
        refreshLayout.autoRefresh();
    }

    private void setViewRank() {
        CompatibleFunction.setBackground(globalProgramAll, null);
        CompatibleFunction.setBackground(globalProgramMostlisten, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        CompatibleFunction.setBackground(globalProgramMostfans, null);
        searchType = 2;
        refreshLayout.autoRefresh();
    }

    private void setViewFans() {
        CompatibleFunction.setBackground(globalProgramAll, null);
        CompatibleFunction.setBackground(globalProgramMostlisten, null);
        CompatibleFunction.setBackground(globalProgramMostfans, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        searchType = 3;
        refreshLayout.autoRefresh();
    }

    private void cancel() {
        // Cancels and nulls both the list and category requests, so repeated calls do nothing
        // more.
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

}
