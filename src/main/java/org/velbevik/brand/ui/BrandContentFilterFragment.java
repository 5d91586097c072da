/*
 * Brand content page whose header row lets the user pick theme, type, sort and time filters. The
 * list below reloads from the inherited viewModel with those four ids and the brand's program id.
 * The brand bean and video-log flag come from the arguments set by newInstance. onCreateView asks
 * for the filter options and builds the header and list. onViewCreated then subscribes to the
 * viewModel's LiveData, which feeds options to the header, topics to the adapter, and load-more or
 * empty state to the RecyclerWrapper. DeleteEvents from EventBus remove topics in place, and media
 * status changes redraw the list.
 */
package org.velbevik.brand.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.event.DeleteEvent;
import com.belnoro.android.base.stat.analyse.IPageInfo;
import com.belnoro.android.base.stat.analyse.extension.FragmentAnalyseKt;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;
import org.velbevik.brand.ui.view.BrandContentFilterHeaderView;
import org.velbevik.databinding.FragmentBrandContentFilterBinding;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 区分主页 页面
 */
public class BrandContentFilterFragment extends BaseListFragment implements IPageInfo {
    private FragmentBrandContentFilterBinding viewDataBinding;
    public static final String BRAND_HEAD_BEAN = "brandHeadBean";
    public static final String IS_UPLOAD_VIDEO_LOG = "isUploadVideoLog";
    private BrandHeadBean brandHeadBean;
    private BrandContentFilterHeaderView headerView;
    private BrandHomeListAdapter adapter;
    private RecyclerWrapper mMultiWrapperHelper;

    /**
     * Filter ids start at "0" and change only when the header reports a new selection; refresh and
     * loadList both send all four.
     */
    private String themeId = "0";
    private String sortId = "0";
    private String timeId = "0";
    private String typeId = "0";

    //上报
    private boolean isUploadVideoLog=false;

    public static BrandContentFilterFragment newInstance(BrandHeadBean brandHeadBean, boolean isUploadVideoLog) {
        Bundle bundle = new Bundle();
        BrandContentFilterFragment fragment = new BrandContentFilterFragment();
        bundle.putSerializable(BRAND_HEAD_BEAN, brandHeadBean);
        bundle.putBoolean(IS_UPLOAD_VIDEO_LOG,isUploadVideoLog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            brandHeadBean = (BrandHeadBean) getArguments().getSerializable(BRAND_HEAD_BEAN);
            isUploadVideoLog = getArguments().getBoolean(IS_UPLOAD_VIDEO_LOG);
        }
        // Missing arguments leave an empty bean, so init can still read the brand name from it.
        if (brandHeadBean == null) {
            brandHeadBean = new BrandHeadBean();
        }
        adapter = new BrandHomeListAdapter(mContext, this,false,isUploadVideoLog);
        viewModel.setBrandHeadBean(brandHeadBean);
        // Registration lasts from onCreate to onDestroy, spanning any view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_brand_content_filter, container, false);
        // The filter request starts before init creates headerView; its result reaches the header
        // only through the LiveData observed in onViewCreated, after headerView exists.
        loadFilterHead();
        init();
        MediaManager.sharedInstance().addListener(this);
        return viewDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observerData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewDataBinding.header.getLayoutParams();
        // Pushes the header down by the status bar height.
        layoutParams.topMargin += ScreenSize.getStatusHeight(mContext);
        headerView = new BrandContentFilterHeaderView(getContext());
        // Any filter change stores all four ids and calls refresh with them.
        headerView.setOnFilterTypeChangeListener(((themeId, typeId, sortId, timeId) -> {
            this.themeId = themeId;
            this.typeId = typeId;
            this.sortId = sortId;
            this.timeId = timeId;
            refresh();
        }));

        viewDataBinding.setFragment(this);
        viewDataBinding.tvTitle.setText(brandHeadBean.getBrandName());
        viewDataBinding.autoRecy.setHasFixedSize(true);
        viewDataBinding.autoRecy.setLayoutManager(new LinearLayoutManager(mContext));
        //加载更多页面
        mMultiWrapperHelper = new RecyclerWrapper(adapter, LayoutInflater.from(mContext), viewDataBinding.refreshLayout);
        // The filter header sits in the wrapper as a header row, so wrapper positions are adapter
        // positions plus getHeaderCount().
        mMultiWrapperHelper.addHeaderView(headerView);
        mMultiWrapperHelper.setOnRefreshListener(this::refresh);
        mMultiWrapperHelper.setOnLoadMoreListener(this::loadList);
        viewDataBinding.refreshLayout.autoRefresh();
        viewDataBinding.autoRecy.setAdapter(mMultiWrapperHelper.getWrapper());
        MediaManager.sharedInstance().addListener(this);

    }

    public void loadFilterHead() {
        if (brandHeadBean != null) {
            viewModel.getBrandFilter(brandHeadBean.getProgramId());
        }
    }

    @Override
    public void refresh() {
        if (brandHeadBean != null) {
            viewModel.refreshBrandFilterContentFilter(brandHeadBean.getProgramId(), themeId, typeId, sortId, timeId);
        }
    }

    @Override
    public void refreshItem(int pos) {
        super.refreshItem(pos);
        // pos is an adapter index; indexes past the data, or a call before init, are ignored, and
        // the rest are shifted by the header rows: pos 3 with one header becomes wrapper position
        // 4.
        if (mMultiWrapperHelper == null || pos >= adapter.getDatas().size())
            return;
        mMultiWrapperHelper.notifyItemChanged(pos + mMultiWrapperHelper.getHeaderCount());
    }

    public BrandHeadBean getBrandHeadBean() {
        return brandHeadBean;
    }

    /**
     * 加载更多筛选内容
     */
    public void loadList() {
        // Loads the next chunk with the current filters; no page number is passed here, the
        // viewModel keeps its own index.
        if (brandHeadBean != null) {
            viewModel.loadBrandContentFilter(brandHeadBean.getProgramId(), themeId, typeId, sortId, timeId);
        }
    }

    private void observerData() {
        viewModel.getFilterHeadBean().observe(getViewLifecycleOwner(), brandContentFilterHeadBean -> {
            headerView.setDatas(brandContentFilterHeadBean);
        });

        // Each topics value replaces the adapter data whole, hides the empty view, stops the
        // refresh spinner and marks the page as loaded for analytics.
        viewModel.getTopicsMutableLiveData().observe(getViewLifecycleOwner(), brandTopics -> {
            mMultiWrapperHelper.hideEmpty();
            adapter.setData(brandTopics);
            mMultiWrapperHelper.notifyDataSetChanged();
            viewDataBinding.refreshLayout.setRefreshing(false);
            FragmentAnalyseKt.pageLoaded(this);
        });
        viewModel.getOnCalendarPlayStatus().observe(getViewLifecycleOwner(), playStatus -> {
            if (playStatus!=null && mMultiWrapperHelper!=null) {
                mMultiWrapperHelper.notifyDataSetChanged();
            }
        });

        viewModel.getHasLoadAll().observe(getViewLifecycleOwner(),(hasLoadAll)->{
            mMultiWrapperHelper.hideEmpty();
            // All loaded with viewModel index 0 shows the empty image; all loaded at a later index
            // only hides load-more; false or null shows load-more again.
            if (hasLoadAll != null && hasLoadAll) {
                if (viewModel.getIndex() == 0) {
                    mMultiWrapperHelper.showEmptyImage();
                }else {
                    mMultiWrapperHelper.hideLoadMore();
                }
            } else {
                mMultiWrapperHelper.showLoadMore();
            }
        });

        // A non-null top-topic change reloads the list with the current filters.
        viewModel.getTopBrandTopicMutableLiveData().observe(getViewLifecycleOwner(), brandHeadBean -> {
            if (brandHeadBean != null) {
                refresh();
            }
        });
        viewModel.getShareCompleteLiveData().observe(getViewLifecycleOwner(), share -> {
            // A share is tracked only when its "brandTopic" entry is a BrandTopic; channel and
            // style are sent as strings.
            if (share != null && share.get("brandTopic")!=null && share.get("brandTopic") instanceof BrandTopic) {
                BrandContentFilterFragment_AnalysisKt.trackShare(this,
                        String.valueOf(share.get("shareChannel"))+"",
                        String.valueOf(share.get("shareStyle"))+"",
                        (BrandTopic) share.get("brandTopic"));
            }
        });

        // Collect events are passed on as the pair's first and second values.
        viewModel.getCollectTopicLiveData().observe(getViewLifecycleOwner(), collect ->
                BrandContentFilterFragment_AnalysisKt.trackCollect(this,
                        collect.getFirst(),
                        collect.getSecond()));

    }

    public void back() {
        popFragment();
    }

    @Override
    public void onClickMore(BrandTopic brandTopic) {
        viewModel.onClickMore(brandTopic,brandHeadBean);
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        super.didStatusChanged(mediaContext);
        // The three state codes reapply the player-height bottom padding to the list; every status
        // redraws it when the wrapper exists.
        if (mediaContext.mediaStatus.state == 4102 ||
                mediaContext.mediaStatus.state == 4096 ||
                mediaContext.mediaStatus.state == 0) {

            if (viewDataBinding != null) {
                viewDataBinding.autoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
            }
        }
        if (mMultiWrapperHelper != null) {
            mMultiWrapperHelper.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(DeleteEvent event) {
        // Removes only the first topic whose id matches, from the list getDatas returns, and
        // notifies the wrapper at the shifted position: with one header, a match at index 2 is
        // removed at position 3.
        if(ListUtil.exist(adapter.getDatas())){
            List<BrandTopic> datas=adapter.getDatas();
            for(int i=0;i<datas.size();i++){
                BrandTopic info=datas.get(i);
                if(info!=null && info.getTopicId()== event.topicId){
                    datas.remove(info);
                    mMultiWrapperHelper.notifyItemRemoved(i+mMultiWrapperHelper.getHeaderCount());
                    break;
                }
            }
        }
    }

    @Nullable
    @Override
    public HashMap<String, Object> getPageInfo() {
       // Page info for analytics comes from the Kotlin helper.
       return BrandContentFilterFragment_AnalysisKt.getPageInfo2(this);
    }

    @Nullable
    @Override
    public Fragment getCurrentPage() {
        // Returns no nested page.
        return null;
    }
}
