/*
 * Shows paged search results for one category, filtered by one of four tabs and an optional typed
 * query. Arguments read in onCreate supply the category and type. Each load goes through
 * getPrograms, which cancels any pending request, sends filter, page, category, type and query,
 * and keeps the request token in rt. onRecvResult accepts only the reply matching rt, replacing
 * the list for page 0 and appending for later pages, while the pager wrapper's refresh and
 * load-more callbacks decide which page to ask for. Playback changes reported by RadioManager only
 * redraw the list.
 */
package org.velbevik.module.program;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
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
import org.velbevik.module.program.view.SearchTagsLayout;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.utils.CompatibleFunction;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.SingleLayoutListView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class NewClassificationResultFragmentV2 extends BaseFragment implements OnRecvResultListener, RadioManager.OnRadioChangedListener, SingleLayoutListView.OnMyScrollListener {

    @Bind(R.id.search_tag_search_layout)
    SearchTagsLayout searchTagSearchLayout;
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

    /**
     * Created in onCreate rather than with the view, so loaded rows survive a view rebuild and
     * onViewCreated can skip reloading them.
     */
    private CommonLiveBroadcastAdapter adapter;
    private RecyclerWrapper mMultiWrapperHelper;
    private ArrayList<CateBigSearch> cateBigSearches;
    private View mView;
    /**
     * Token of the one request in flight, or null; onRecvResult compares against it by identity to
     * discard stale or cancelled replies.
     */
    private ResultToken rt;
    private int searchType = 0;; // 搜索类型，对应综合、直播、收听、粉丝四个标签（0~3）
    private int mType;
    private ScategoryItem scategoryItem;
    private String catName;

    public static NewClassificationResultFragmentV2 newInstance() {
        return new NewClassificationResultFragmentV2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cateBigSearches = new ArrayList<>();
        adapter = new CommonLiveBroadcastAdapter(mContext);
        // getArguments() must be non-null with a "type" int and a serializable "scategoryItem"; a
        // missing item is handled below, but a missing bundle is not.
        mType = getArguments().getInt("type");
        scategoryItem = (ScategoryItem) getArguments().getSerializable("scategoryItem");
        if(scategoryItem != null){
            catName = StringUtils.getStringData(scategoryItem.name);
        }else {
            ToastUtil.showToast(mContext,"数据有误");
            ((NavigateCallback) mContext).popFragment();
            // Returning here skips registering the radio listener, so a fragment popped for bad
            // data never receives playback callbacks.
            return;
        }
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.new_search_result_activity_v2, container, false);
        // Equivalent to inflater.inflate(layout, container, false) passed through the agent's push
        // and pop stacks; the pops must come in the same order as the pushes above.
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding has to precede initViews, which dereferences every bound field.
        ButterKnife.bind(this, mView);
        initViews();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an empty adapter triggers a first load, so returning to a rebuilt view keeps the
        // earlier results and page position.
        if(adapter.getDatas().size()==0){
            getPrograms(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbind sets rt to null, so a late reply is ignored in onRecvResult
        // instead of touching views whose fields unbind is about to clear.
        cancel();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        mView = null;
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        cancel();
        super.onDestroy();
    }

    private void initViews() {
        // Overrides the listener installed by the view binder, so tapping the error view reloads
        // page 0 directly instead of going through onClick's autoRefresh.
        webErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                getPrograms(0);
            }
        });

        searchTagSearchLayout.setTitle(catName);
        searchTagSearchLayout.setListener(new SearchTagsLayout.onSearchCallbackListener() {
            @Override
            public void onSearchCallback() {
                // A search from the tags layout goes through the refresh layout rather than
                // calling getPrograms directly, so the refresh indicator is shown for it too.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onClickSearch() {}

            @Override
            public void onBackClick() {
                popFragment();
            }
        });

        autoRecy.setHasFixedSize(true);
        autoRecy.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.autoRefresh();
        // The wrapper owns the empty text and the load-more footer that onRecvResult toggles, and
        // its adapter, not the raw adapter, is what the list displays.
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
                // Pages hold 20 rows and are numbered from 0. With 0 rows the result is 0; with 15
                // rows, 15/20 is 0 and becomes 1; with 40 rows the result is 2; with 45 rows,
                // 45/20 is 2 and the remainder adds 1, giving 3.
                int loadPage;
                if (adapter.getDatas().size() == 0) {
                    loadPage = 0;
                } else {
                    loadPage = adapter.getDatas().size() / 20;
                    if (loadPage == 0) {
                        loadPage = 1;
                    } else {
                        loadPage += adapter.getDatas().size() % 20 == 0 ? 0 : 1;
                    }
                }
                getPrograms(loadPage);
            }
        });
        autoRecy.setAdapter(mMultiWrapperHelper.getWrapper());
        // Restores the highlight for the tab kept in searchType, since the field outlives a
        // rebuilt view.
        if(searchType == 0){
            setViewAll();
        }else if(searchType == 1){
            setViewLive();
        }else if(searchType == 2){
            setViewRank();
        }else if(searchType == 3){
            setViewFans();
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (resultToken == rt) {
            // Clearing the token first makes any further delivery with this token fall outside the
            // check above.
            rt = null;
            refreshLayout.setRefreshing(false);
            if (result.getSuccess() && result.getData() != null) {
                webErrorView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // A full page of 20 means more may follow and load-more stays on. A short page
                // turns load-more off, except when page 0 is empty, where the empty-results text
                // is shown instead.
                if (((ArrayList)result.getData()).size() < 20) {
                    // The page is read back from the request's own parameters, stored as a String,
                    // so the comparison is against "0".
                    if(((ArrayList)result.getData()).size() == 0 && String.valueOf(resultToken.getParametets().get("page")).equals("0")){
                        mMultiWrapperHelper.showTextEmpty("没有找到相关结果，试试其他关键词再搜搜看吧");
                    }else {
                        mMultiWrapperHelper.hideLoadMore();
                    }

                }else {
                    mMultiWrapperHelper.showLoadMore();
                }
                if (String.valueOf(resultToken.getParametets().get("page")).equals("0")) {
                    // Page 0 replaces the list, which covers tab switches and new searches; later
                    // pages append.
                    adapter.setData((ArrayList<CateBigSearch>) result.getData());
                } else {
                    adapter.addData((ArrayList<CateBigSearch>) result.getData());
                }

                mMultiWrapperHelper.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取数据失败");
                // Only a failed first page swaps the list for the error view; a failed later page
                // keeps the rows already shown and just shows the toast.
                if (String.valueOf(resultToken.getParametets().get("page")).equals("0")) {
                    webErrorView.showErrorImage();
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void getPrograms( int page) {
        // Without a category name nothing is requested and any pending request is left running.
        if(!TextUtils.isEmpty(catName)){
            // Cancelling nulls rt, so the reply to the superseded request no longer matches and is
            // dropped.
            cancel();
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("filter",String.valueOf(searchType));
            param.put("page",String.valueOf(page));
            param.put("value",catName);
            // Unlike the other values, type is passed as an Integer rather than a String.
            param.put("type",mType);
            // The query key is sent only when the search box has non-blank text, so a plain
            // category listing has no q.
            if(!StringUtils.isBlank(searchTagSearchLayout.getText())){
                param.put("q", searchTagSearchLayout.getText());
            }
            if(rt != null){
                rt.cancel();
            }
            // The fragment itself receives the reply through onRecvResult.
            rt = DataManager.getInstance().getData("search_program_new", NewClassificationResultFragmentV2.this, param);
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Only the listed states cause a redraw; every other state is ignored.
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                resetPlayingState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> tracks, int currentTrackIndex) {
        resetPlayingState();
    }

    /**
     * Redraws through the wrapper so rows can update their playing indicator without reloading
     * data.
     */
    private void resetPlayingState() {
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    private void cancel() {
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onScrolling(AbsListView view, int scrollState) {
        // Hides the soft keyboard as soon as the list is scrolled.
        Keyboard.close(mView);
    }

    @Override
    public void onScrollStop(AbsListView view, int scrollState) {}

    @OnClick({R.id.scene_all, R.id.scene_live, R.id.scene_listen, R.id.scene_fans, R.id.error_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_back:
                // Because initViews replaces the error view's listener, this case does not run for
                // taps on that view.
                refreshLayout.autoRefresh();
                break;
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
        }
    }

    private void setViewAll(){
        CompatibleFunction.setBackground(sceneAll, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        CompatibleFunction.setBackground(sceneLive, null);
        CompatibleFunction.setBackground(sceneListen, null);
        CompatibleFunction.setBackground(sceneFans, null);
    }

    private void setAll(){
        // Tapping the tab that is already selected does nothing, avoiding a redundant reload; the
        // same guard appears in the other three setters.
        if(searchType != 0){
            // The old request is dropped before the filter changes, so its reply, which used the
            // previous filter, cannot fill the list.
            cancel();
            searchType = 0;
            setViewAll();
            // The reload starts through the refresh layout and therefore restarts at page 0 with
            // the new filter.
            refreshLayout.autoRefresh();
        }

    }

    private void setViewLive(){
        CompatibleFunction.setBackground(sceneAll, null);
        CompatibleFunction.setBackground(sceneLive, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        CompatibleFunction.setBackground(sceneListen, null);
        CompatibleFunction.setBackground(sceneFans, null);
    }

    private void setLive(){
        if(searchType != 1){
            cancel();
            searchType = 1;
            setViewLive();
            refreshLayout.autoRefresh();
        }

    }

    private void setViewRank(){
        CompatibleFunction.setBackground(sceneAll, null);
        CompatibleFunction.setBackground(sceneLive, null);
        CompatibleFunction.setBackground(sceneListen, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
        CompatibleFunction.setBackground(sceneFans, null);
    }

    private void setRank(){
        if(searchType != 2){
            cancel();
            searchType = 2;
            setViewRank();
            refreshLayout.autoRefresh();
        }

    }

    private void setViewFans(){
        CompatibleFunction.setBackground(sceneAll, null);
        CompatibleFunction.setBackground(sceneLive, null);
        CompatibleFunction.setBackground(sceneListen, null);
        CompatibleFunction.setBackground(sceneFans, getResources().getDrawable(R.drawable.live_broad_cast_tab_back));
    }

    private void setFans(){
        if(searchType != 3){
            cancel();
            searchType = 3;
            setViewFans();
            refreshLayout.autoRefresh();
        }
    }

    private void onSearch(){
        // Trimmed text that is empty only shows a prompt. Otherwise the query is logged to
        // statistics and saved to search history, then the keyboard is closed and a refresh sends
        // the query as q.
        if("".equals(searchTagSearchLayout.getText().trim())){
            ToastUtil.showToast(mContext,"请输入搜索内容");
        }else{
            StatisticManager.getInstance().pushDataSearchValue("Discovery",searchTagSearchLayout.getText());
            SearchTagsDatabase.getinstance().addSearchTagSingle(searchTagSearchLayout.getText(),SearchTagsDatabase.T_HISTORY);
            Keyboard.close(mView);
            refreshLayout.autoRefresh();
        }
    }

}
