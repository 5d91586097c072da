/*
 * Shows a brand's topic list under a head fragment that sits in the first adapter row, with
 * pull-to-refresh, load-more, a stretching background and scroll statistics. onCreate builds the
 * adapter and head, onCreateView wires the RecyclerWrapper and scroll listeners, and onViewCreated
 * subscribes to the list view model's LiveData before asking for the first page. Results come back
 * only through those observers: topics go through setListData, which keeps a header placeholder at
 * index 0, and load, refresh and "all loaded" flags switch the loading image, error hint and
 * footer. Taps on the header, retry and event-bus events all end in refreshList; taps on items
 * record analytics before they are handed on.
 */
package org.velbevik.brand.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.event.DeleteEvent;
import org.velbevik.brand.ui.event.ResetEvent;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.stat.analyse.AnalyseManager;
import com.belnoro.android.base.stat.analyse.extension.FragmentAnalyseKt;
import com.belnoro.android.base.stat.quicktracking.QtPageInfo;
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper;
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager;
import com.belnoro.android.base.stat.scroll.ScrollStat;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.refresh.CustomRefreshLayout;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;
import org.velbevik.brand.viewmodel.BrandHeadViewModel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BrandHomeListFragment extends BaseListFragment implements IBusiness {

    CustomRefreshLayout refreshLayout;
    AutoRecyclerView autoRecy;
    TextView tvErrorHint;
    AImageView aivLoading;
    AImageView brandBg;
    /**
     * Read in onCreate to set up the list view model and the head fragment, so it has to be set
     * before the fragment is created, as newInstance does.
     */
    protected long brandId;
    /**
     * Filled by the head LiveData observer and passed to onClickMore; it stays null until the
     * first non-null head arrives.
     */
    protected BrandHeadBean brandHeadBean;//头部信息

    private IBusiness iBusiness;
    private BrandHeadViewModel headViewModel;
    protected BaseBrandHeadFragment headFragment;

    protected BrandHomeListAdapter adapter;
    protected RecyclerWrapper recyclerWrapper;
    protected int sort = 0;
    private boolean isNewPost;//是否最新发布
    private boolean isShowOwner;//是否只看群主
    /**
     * Read only once, in onCreate, when the adapter is built, so a change made after that does not
     * reach the adapter.
     */
    protected boolean isUploadVideoLog = true;//控制是否显示视频上传记录item
    private Callback callback;
    /**
     * Created in onCreate but given the fragment and view only in onViewCreated; it collects the
     * scroll sessions that the scroll-state listener reports.
     */
    private ScrollStat mStat;

    public void setBusiness(IBusiness iBusiness) {
        this.iBusiness = iBusiness;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static BrandHomeListFragment newInstance(long brandId, Callback callback) {
        BrandHomeListFragment fragment = new BrandHomeListFragment();
        fragment.setBrandId(brandId);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel.setBrandId(brandId);
        // The instance is keyed on the owner returned by getParentFragmentOrSelf, so any fragment
        // that asks that same owner gets the same head data.
        headViewModel = new ViewModelProvider(getParentFragmentOrSelf()).get(BrandHeadViewModel.class);
        adapter = new BrandHomeListAdapter(mContext, this, true, isUploadVideoLog);
        // The adapter must already exist here, because the head is added to it as a header.
        addHeadFragment();
        // Balanced by the unregister in onDestroy, so events reach the fragment for as long as it
        // is created, even when it has no view.
        EventBus.getDefault().register(this);
        mStat = new ScrollStat();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_brand_home_list_layout, null);
        mView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        ButterKnife.bind(this, mView);
        aivLoading.setLocalRes(R.mipmap.ic_loading);
        autoRecy.setHasFixedSize(true);
        autoRecy.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerWrapper = new RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout);
        // Stretches the background as the list is pulled: scale is yDistance / height + 1, never
        // below 1. With a 200 px tall image and a 100 px pull, the scale is 1.5; a negative
        // distance gives 1. The pivot at the top keeps the upper edge still, and the offset puts
        // the image's top back at 0.
        recyclerWrapper.setDistanceChangeListener((yDistance) -> {
            float height = brandBg.getHeight();
            // The check avoids a division by zero before the image has been laid out.
            if (height == 0) {
                return;
            }
            float scale = Math.max(1.0f, yDistance / height + 1.0f);
            brandBg.setPivotY(0);
            brandBg.setScaleX(scale);
            brandBg.setScaleY(scale);
            brandBg.offsetTopAndBottom(-brandBg.getTop());
            if (callback != null) {
                callback.onPullDistance(yDistance, refreshLayout.isDrag());
            }

        });
        refreshLayout.setHeaderRefreshTranslate();
        recyclerWrapper.setOnRefreshListener(this::refresh);
        // showLoadMore comes after the request, so the footer shows its loading state while the
        // next page is fetched.
        recyclerWrapper.setOnLoadMoreListener(() -> {
            loadMoreList();
            recyclerWrapper.showLoadMore();
        });
        autoRecy.setOnScrollStateChangedListener((scrollState, firstVisibleItemPosition, endPosition) -> {
            ArrayList<IBusiness> businessArray = adapter.getBusinessArray();
            // Positions that fall outside the business list, or a negative first position, are
            // ignored. The end position is clamped to the last index: an end of 12 with 10 entries
            // becomes 9.
            if (businessArray.size() <= firstVisibleItemPosition || firstVisibleItemPosition < 0) {
                return;
            }
            int size = businessArray.size();
            int endVisibleItemPosition = Math.min(endPosition, size - 1);
            switch (scrollState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    mStat.stopScrollStat(businessArray, firstVisibleItemPosition, endVisibleItemPosition);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    mStat.startScrollStat();
                    break;
                // A session is added only when isSettling reports false, which stops repeated
                // settling callbacks from adding the same session again. The background follows
                // the first item's top only while a callback is set.
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (!autoRecy.isSettling()) {
                        mStat.addScrollSession(businessArray, firstVisibleItemPosition, endVisibleItemPosition);
                    }
                    if (callback != null) {
                        View firstItemView = autoRecy.getFirstItemView();
                        if (firstItemView != null) {
                            brandBg.scrollTo(0, -firstItemView.getTop());
                            callback.onScroll(firstItemView.getTop());
                        }
                    }
                    break;
            }
        });
        autoRecy.setAdapter(recyclerWrapper.getWrapper());

        MediaManager.sharedInstance().addListener(this);
        // Runs after recyclerWrapper exists, because setBrandTopics notifies it; the empty list
        // leaves just the header placeholder, so the head is shown before any topic loads.
        setBrandTopics(new ArrayList<>());

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStat.setFragment(this, mView);
        observerData();
        // The request is sent only after the observers are registered, so its result is not lost.
        refreshList();
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        if (visible && headFragment != null) {
            headFragment.refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The observers are tied to the view lifecycle, so they stop
        // receiving values at the same point.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClickItem(BrandTopic brandTopic, int position) {
        HashMap clickTraceInfo = new HashMap(brandTopic.getClickTraceInfo());
        // Prefixes the existing location with the class name. A location of "x" becomes
        // "BrandHomeListFragment-x". This changes a copy, so the topic's own map is left as is.
        clickTraceInfo.put("location", String.format(Locale.CHINA, "%s-%s", getClass().getSimpleName(), clickTraceInfo.get("location")));
        // Added after the location is set, so default page info replaces any keys it shares with
        // the topic's trace map.
        clickTraceInfo.putAll(FragmentAnalyseKt.getDefaultPageInfo(this));
        AnalyseManager.INSTANCE.track("btn_click", clickTraceInfo);
        super.onClickItem(brandTopic, position);
    }

    public void changeToRefresh(boolean isShowOwner, boolean isNewPost, int pos) {
        this.isNewPost = isNewPost;
        this.isShowOwner = isShowOwner;
        // Position 1 is the first row after the header placeholder, so the list jumps to the start
        // of the topics, placed pos pixels from the top.
        if (autoRecy.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) autoRecy.getLayoutManager()).scrollToPositionWithOffset(1, pos);
        }
        // The two flags are turned into the view model's string parameters, then the list is
        // loaded again from the start.
        viewModel.setListOrder(isNewPost ? "post" : "reply");
        viewModel.setOfficial(isShowOwner ? "1" :"-1");
        refreshList();
    }

    protected void addHeadFragment() {
            headFragment = BrandHomeHeadFragment.newInstance(brandId);
        adapter.addHeader(getParentFragmentOrSelf().getChildFragmentManager(), headFragment);
    }

    /**
     * Title stays empty unless the parent is a BrandHomeFragment whose head has a non-empty brand
     * name.
     */
    protected void trackQtHomeClick(@Nullable BrandTopic topic) {
        if (topic == null) return;
        String title = "";
        if (getParentFragment() instanceof BrandHomeFragment) {
            BrandHeadBean brandHeadBean = ((BrandHomeFragment) getParentFragment()).getBrandHeadBean();
            if (brandHeadBean != null && brandHeadBean.getBrandName() != null && !brandHeadBean.getBrandName().isEmpty()) {
                title = brandHeadBean.getBrandName();
            }
        }
        QuickTrackingManager.trackHomeClick(QtTopicMapper.from(topic), QtPageInfo.brandHome(title));
    }

    @Override
    public void onClickPlayAudio(@Nullable BrandTopic brandTopic) {
        trackQtHomeClick(brandTopic);
        super.onClickPlayAudio(brandTopic);
    }

    @Override
    public void onClickPlayAlbum(@Nullable BrandTopic brandTopic) {
        trackQtHomeClick(brandTopic);
        super.onClickPlayAlbum(brandTopic);
    }

    @Override
    public void didClickSpeechPlay(BrandTopic brandTopic, int position) {
        trackQtHomeClick(brandTopic);
        super.didClickSpeechPlay(brandTopic, position);
    }

    @Override
    public void onClickPlayAudioList(@Nullable BrandTopic brandTopic) {
        trackQtHomeClick(brandTopic);
        // Unlike the other play handlers, this does not call super; the view model receives the
        // adapter's full list, header placeholder included.
        viewModel.onClickPlayAudioList(brandTopic, adapter.getDatas());
    }

    @Override
    public void onClickMore(BrandTopic brandTopic) {
        viewModel.onClickMore(brandTopic, brandHeadBean);
    }

    @Override
    public void onDataViewMapUpdate(BrandTopic topic, RecyclerView view) {
        mStat.updateDataViewMap(topic, view);
    }

    @Override
    public void didClickSubjectBlockMore(BrandTopic brandTopic) {
        if (brandTopic == null || brandTopic.getSubjectBlock() == null) {
            return;
        }
        pushFragment(SubjectBoardFragment.newInstance(brandId, brandTopic.getSubjectBlock(), brandTopic.isContentSelectionBlock()));
    }

    /**
     * Retry from the error hint. It shows the loading image, hides the hint, and then reloads the
     * list, the head and the callback in the same order as refresh.
     */
    public void onViewClicked() {
        aivLoading.setVisibility(View.VISIBLE);
        tvErrorHint.setVisibility(View.GONE);
        refreshList();
        if (headFragment != null) {
            headFragment.refreshData();
        }
        if (callback != null) {
            callback.onReload();
        }
    }


    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        if (mediaContext == null)
            return;
        // Only for these three state codes is the player padding applied; for any other state just
        // the rows are redrawn.
        if (mediaContext.mediaStatus.state == 4102
                || mediaContext.mediaStatus.state == 4096
                || mediaContext.mediaStatus.state == 0) {
            didPlayListChanged(mediaContext);
        }
        // Each topic that BrandHomeListAdapter.canPlay accepts has its row redrawn at its index in
        // the view model's list, so its play state can update.
        ArrayList<BrandTopic> brandTopics = viewModel.getBrandTopics().getValue();
        if (ListUtil.exist(brandTopics)) {
            for (int i = 0; i < brandTopics.size(); i++) {
                BrandTopic brandTopic = brandTopics.get(i);
                if (BrandHomeListAdapter.canPlay(brandTopic) && recyclerWrapper != null) {
                    recyclerWrapper.notifyItemChanged(i);
                }
            }
        }
    }

    public void didPlayListChanged(MediaContext mediaContext) {
        if (autoRecy != null) {
            // Pads the bottom of the list by ScreenSize.playerHeight.
            autoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
    }

    @Subscribe
    public void onEventMainThread(DeleteEvent deleteEvent) {
        // Only the first topic with a matching id is removed; the loop stops at once, so the index
        // it passes to notifyItemRemoved is still correct.
        if (ListUtil.exist(adapter.getDatas())) {
            List<BrandTopic> datas = adapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                BrandTopic topic = datas.get(i);
                if (topic != null && topic.getTopicId() == deleteEvent.topicId) {
                    datas.remove(topic);
                    recyclerWrapper.notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    /** A post (topic or vote) was sent from this brand's post sheet: the topics load again. */
    @Subscribe
    public void onEventMainThread(ResetEvent resetEvent) {
        refreshList();
    }

    @Override
    public Business getSerializableBusiness(int type, int... extra) {
        // Returns null when no IBusiness has been set through setBusiness.
        return iBusiness == null ? null : iBusiness.getSerializableBusiness(type, extra);
    }


    @Override
    public void refresh() {
        refreshList();
        if (headFragment != null) {
            headFragment.refreshData();
        }
        if (callback != null) {
            callback.onReload();
        }
    }

    @Override
    public void refreshItem(int position) {
        super.refreshItem(position);
        if (recyclerWrapper != null) {
            recyclerWrapper.notifyItemChanged(position);
        }
    }

    protected void refreshList() {
        viewModel.getListData(0);
    }
    protected void loadMoreList() {
        // The adapter list includes the header placeholder, so size minus one is the number of
        // topics loaded; with the header and 20 topics, the request starts from 20.
        viewModel.getListData(adapter.getDatas().size() - 1);
    }

    protected void setBrandTopics(ArrayList<BrandTopic> brandTopics) {
        if (brandTopics == null)
            brandTopics = new ArrayList<>();
        //头部占位符
        if (brandTopics.size() == 0 || !brandTopics.get(0).isHeader) {
            BrandTopic brandTopic = new BrandTopic();
            brandTopic.isHeader = true;
            brandTopics.add(0, brandTopic);
        }
        adapter.setData(brandTopics);
        recyclerWrapper.notifyDataSetChanged();
        parseBoardBlock();
    }

    private void parseBoardBlock() {
        // Scans from the top and stops at the first topic that is either a subject block or a
        // content-selection block, so only one index is ever set and getSubjectBoard is called at
        // most once. For the list header, normal, subject, content, it loads the subject board at
        // index 2.
        int subjectBlockIndex = -1;
        int contentBlockIndex = -1;
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            BrandTopic topic = adapter.getDatas().get(i);
            if (topic != null) {
                if (topic.isSubjectBlock()) {
                    subjectBlockIndex = i;
                    break;
                }
                if (topic.isContentSelectionBlock()) {
                    contentBlockIndex = i;
                    subjectBlockIndex = -1;
                    break;
                }
            }
        }
        if (subjectBlockIndex != -1) {
            getSubjectBoard(subjectBlockIndex, false);
        }
        if (contentBlockIndex != -1) {
            getSubjectBoard(contentBlockIndex, true);
        }
    }

    private void getSubjectBoard(int index, boolean isContentSelection) {
        // The view model receives the adapter's own list and the index; when the response arrives,
        // the whole list is redrawn to show the board entries.
        viewModel.getSubjectBoardEntry(adapter.getDatas(), index, isContentSelection, new AjCallback<ArrayList<BrandTopic>>() {
            @Override
            public void onResponse(ArrayList<BrandTopic> data) {
                super.onResponse(data);
                recyclerWrapper.notifyDataSetChanged();
            }
        });
    }

    protected void setListData(@Nullable ArrayList<BrandTopic> topics) {
        setBrandTopics(topics);
        // setBrandTopics has already put the placeholder into this same list, so a size of 1 means
        // no topics came back, and the empty image is shown.
        if (ListUtil.size(topics) <= 1) {
            recyclerWrapper.showEmptyImage2(mContext);
        }
    }

    protected void observerData() {
        headViewModel.getBrandHead().observe(getViewLifecycleOwner(), brandHeadBean -> {
            BrandHomeListFragment.this.brandHeadBean = brandHeadBean;
            // brandHeadBean is dereferenced only after the null check below, so a null value
            // is skipped.
            if (BrandHomeListFragment.this.brandHeadBean != null) {
                brandBg.showBigImage(brandHeadBean.getBrandBackgroupImg());
                viewModel.setBrandHeadBean(BrandHomeListFragment.this.brandHeadBean);
            }
        });
        // A true value drops the scroll session that was in progress; any value, including false
        // or null, stops the refresh spinner.
        viewModel.isRefreshMutableLiveData().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean != null && aBoolean) {
                mStat.clearSession();
            }
            if (null != refreshLayout) {
                refreshLayout.setRefreshing(false);
            }
        });
        viewModel.getBrandTopics().observe(getViewLifecycleOwner(), this::setListData);
        // On failure, the full-page hint appears only when the list holds just the header
        // placeholder; when topics are already shown, the error goes into the load-more footer.
        viewModel.getOnLoadStatus().observe(getViewLifecycleOwner(), isSuc -> {
            aivLoading.setVisibility(View.GONE);
            if (isSuc != null && isSuc) {
                tvErrorHint.setVisibility(View.GONE);
            } else if (adapter.getDatas().size() == 1) {
                tvErrorHint.setVisibility(View.VISIBLE);
                recyclerWrapper.hideFooter();
            } else {
                tvErrorHint.setVisibility(View.GONE);
                recyclerWrapper.showErrorMore();
            }
        });
        viewModel.getOnCalendarPlayStatus().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean != null && recyclerWrapper != null) {
                recyclerWrapper.notifyDataSetChanged();
            }
        });
        // When everything is loaded, the load-more row is hidden, and the footer is hidden too if
        // only the header is left; false or null shows load-more again.
        viewModel.getHasLoadAll().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean != null && aBoolean) {
                recyclerWrapper.hideLoadMore();
                if (adapter.getDatas().size() <= 1) {
                    recyclerWrapper.hideFooter();
                }
            } else
                recyclerWrapper.showLoadMore();
        });
        // Any non-null value, true or false, reloads the list from the start.
        viewModel.getTopBrandTopicMutableLiveData().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean != null) {
                refreshList();
            }
        });
        viewModel.getLikeTopicLiveData().observe(getViewLifecycleOwner(), booleanObjectObjectTriple -> {
            // The first value picks success or failure; a third value of 0 picks the cancel
            // message, and any other value picks the like message.
            if (booleanObjectObjectTriple.getFirst()) {
                ToastUtil.showToast(mContext, booleanObjectObjectTriple.getThird() == 0 ? "取消点赞成功" : "点赞成功");
                if (recyclerWrapper != null) {
                    recyclerWrapper.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(mContext, booleanObjectObjectTriple.getThird() == 0 ? "取消点赞失败" : "点赞失败");
            }
        });
        viewModel.getShareCompleteLiveData().observe(getViewLifecycleOwner(), shareTriple -> {
            // Share analytics are recorded only when the payload holds a BrandTopic and the parent
            // is a BrandHomeFragment.
            if (shareTriple != null && shareTriple.get("brandTopic") != null && shareTriple.get("brandTopic") instanceof BrandTopic && getParentFragment() instanceof BrandHomeFragment) {
                BrandHomeFragment_AnalysisKt.trackShare(((BrandHomeFragment)getParentFragment()), String.valueOf(shareTriple.get("shareChannel")), String.valueOf(shareTriple.get("shareStyle")), (BrandTopic) shareTriple.get("brandTopic"));
            }
        });
    }


    @Override
    public void onClickComment(BrandTopic brandTopic) {
        if (brandTopic == null) {
            return;
        }
        // Adds needOpenComment=1 to the topic's schema, so a schema ending in "?id=5" becomes
        // "?id=5&needOpenComment=1" before it is routed.
        String schema = String.format(Locale.CHINA, "%s&needOpenComment=1", brandTopic.getSchema());
        SchemaPath.schemaResponse(mContext, schema);
    }

    @Override
    public void onClickLike(BrandTopic brandTopic) {
        viewModel.likeTopic(brandTopic);
    }

    @Override
    public void onClickUser(long uid) {
        // A uid of zero or below is ignored.
        if (uid > 0) {
            pushFragment(ParentBrandHomeFragment.newInstance().setUserId(uid));
        }
    }

    @Override
    public void showMultiSubjectBoard(BrandTopic brandTopic, int position) {
        // The adapter position is used as the index into the adapter's data, which counts the
        // header placeholder at 0.
        getSubjectBoard(position, brandTopic.isContentSelectionBlock());
    }


    /**
     * Set through newInstance or setCallback; every call to it is guarded, so a null callback only
     * skips these notifications.
     */
    public interface Callback {
        void onReload();

        /**
         * Called on each change in pull distance, together with whether the refresh layout is
         * being dragged.
         */
        void onPullDistance(int distance,boolean isDrag);

        /**
         * Receives the first item's top offset during settling scrolls.
         */
        void onScroll(int scroll);
    }
}
