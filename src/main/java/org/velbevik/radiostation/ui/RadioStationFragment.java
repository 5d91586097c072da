/*
 * Shows the radio-station home tab as one list of LocalRadioBean rows, built from station data, an
 * ad, a recommendation and the user's follow or favourite list, each fetched on its own.
 * refreshData starts all four requests. Every response stores its result in a field, and parseData
 * rebuilds the whole row list from whatever fields are filled at that moment. The isRequest flag
 * stops the ad and recommend callbacks from building rows until the station request has finished.
 * MyHandler repeats the refresh every minute while the tab is visible, and EventBus events and
 * MediaManager status callbacks set flags or redraw play state. Row clicks arrive through the
 * listener methods and either push a fragment, follow a schema, or start playback through qtToggle
 * or qtPlay, which first stamp the home tab name on the media agent.
 */
package org.velbevik.radiostation.ui;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.base.bean.HotRadioCategoryItem;
import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.MediaData;
import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.bean.RadioRecommendBean;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent;
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.stat.analyse.IPageInfo;
import com.belnoro.android.base.stat.quicktracking.QtPageInfo;
import com.belnoro.android.base.stat.quicktracking.QtPlayPage;
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper;
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.layoutmanager.SafeLinearLayoutManager;
import com.belnoro.android.base.widget.refresh.OnRefreshListener;
import com.belnoro.android.feature.mine.newMine.elderMine.ElderMineFragment;
import com.belnoro.android.feature.mine.newMine.model.NewMineServiceImpl;
import com.belnoro.android.feature.mine.newMine.model.bean.MineAttentionBean;
import com.belnoro.android.feature.mine.newMine.model.bean.RefreshFavoriteType;
import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment;
import com.belnoro.android.support.frame.permission.PermissionsUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.advertisement.model.ADV_PLACE;
import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.advertisement.viewmodel.AdvViewModel;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.hotradio.ui.HotRadioCategoryFragment;
import org.velbevik.hotradio.ui.HotRadioListFragment;
import org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment;
import org.velbevik.main.model.bean.CustomTab;
import org.velbevik.main.ui.HomeFragment_AnalysisKt;
import org.velbevik.main.ui.LocationGuideDialog;
import org.velbevik.main.ui.view.LocationHintView;
import org.velbevik.newliveroom.ui.LiveRoomParentFragment;
import org.velbevik.radiostation.model.RadioStationModel;
import org.velbevik.radiostation.model.bean.BoCaiBean;
import org.velbevik.radiostation.model.bean.RadioStatBean;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.ui.adapter.radiostation.RadioStationAdapter;
import org.velbevik.radiostation.ui.view.NetLiveView;
import org.velbevik.radiostation.ui.view.RadioStationErrorView;
import org.velbevik.search.model.bean.ScategoryItem;
import org.velbevik.search.model.bean.SearchTag;
import org.velbevik.search.ui.ClassifyDetailFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for RadioStationAdapter rows and NetLiveView, and supplies page info
 * for analytics. onCreate also registers it with MediaManager, which is how didPlayListChanged and
 * didStatusChanged get called.
 */
public class RadioStationFragment extends BaseFragment2 implements RadioStationListener, NetLiveView.NetLiveListener, IPageInfo {
    RadioStationErrorView errorView;

    @Bind(R.id.locationHintView)
    LocationHintView hintView;

    @Bind(R.id.refreshLayout)
    NestedSwipeRefreshLayout refreshLayout;
    @Bind(R.id.recy)
    AutoRecyclerView recy;


    private RadioStationAdapter adapter;
    private MyHandler myHandler;
    /**
     * Name of the radio row that was selected in the last built list. handleData reads it from the
     * current adapter rows before rebuilding, so the same station can be selected again after a
     * refresh.
     */
    private String lastSelectedName;
    /**
     * Message codes handled by MyHandler; this one, REFRESH_ATTENTION_DELAY and
     * DELAY_SHOW_LOCATION_GUIDE must stay distinct values.
     */
    private static final int REFRESH_DELAY = 1;

    /**
     * Set by an EventBus event and used only on the next onSupportVisible(true), which refreshes
     * the current choice and clears the flag.
     */
    private boolean mIsUserChange;
    /**
     * Null until a full station load succeeds; resetData shows the error view while it is null.
     * Responses for a single tab (0..4) are merged into this object instead of replacing it.
     */
    private RadioStatBean mRadioStatBean;

    /**
     * Which station list is shown: 0 city, 1 province, 2 center, 3 local, 4 hot; -1 means none
     * chosen yet. It is persisted under LAST_SHOW_TYPE so the choice survives restarts.
     */
    private int choiceType = -1;//默认值

    private static final String LAST_SHOW_TYPE = "LAST_SHOW_TYPE";

    /**
     * True when the home tab's getFixed() is 1; used after each station load to decide the
     * adapter's last gray position.
     */
    private boolean isFixed = false;

    private AdvContent mAdvContent;//广告内容
    private AdvViewModel advViewModel;

    //电台数据请求是否已结束
    private boolean isRequest = false;

    private NewMineServiceImpl serviceImpl = new NewMineServiceImpl();
    /**
     * Stays null until a follow or favourite response with a non-empty list arrives; later empty
     * responses leave the previous value in place.
     */
    private MineAttentionBean attentionBean;//你喜欢的

    private static final int REFRESH_ATTENTION_DELAY = 2;

    /**
     * Set by an EventBus event; on the next visible pass it shows the adapter's refresh hint and
     * reloads follows 500 ms later.
     */
    private boolean isNeedRefresh = false;

    private RadioRecommendBean recommendBean;

    private RadioStationModel model;

    private static final int DELAY_SHOW_LOCATION_GUIDE = 3;

    /**
     * Stores the tab under "home_tab", which onCreate and qtHomeChannelName both read. Automatic
     * page tracking is turned off because onSupportVisible calls homePageStart and homePageStop
     * itself.
     */
    public static RadioStationFragment newInstance(CustomTab.Tab tab) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("home_tab", tab);
        RadioStationFragment fragment = new RadioStationFragment();
        fragment.isAutoTrackPageStart = false;
        fragment.isAutoTrackPageStop = false;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // destroyed; the handlers check mView or refreshLayout where they touch views.
        EventBus.getDefault().register(this);
        MediaManager.sharedInstance().addListener(this);

        // Restores the last chosen list; -1 when nothing was saved, which resetData later replaces
        // with the first non-empty list.
        choiceType = SPUtil.readInt(LAST_SHOW_TYPE, -1);

        model = new RadioStationModel();

        // Created before any view exists because refreshData and the event handlers post messages
        // to it.
        myHandler = new MyHandler(this);

        advViewModel = new ViewModelProvider(this).get(AdvViewModel.class);

        // The instanceof check also guards against missing arguments or a different serialized
        // type under the same key.
        if (getArguments() != null && getArguments().getSerializable("home_tab") instanceof CustomTab.Tab) {
            isFixed = ((CustomTab.Tab) getArguments().getSerializable("home_tab")).getFixed() == 1;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_radio_station, container, false);
        ButterKnife.bind(this, mView);

        // Retry from the error state: hides the error view and triggers the pull-to-refresh, whose
        // listener runs refreshData(-1) for a full reload.
        errorView.setOnClickListener(v -> {
            refreshLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            refreshLayout.autoRefresh();
            ClickTracker.trackViewOnClick(v);
        });

        // Item animations are off and the size is fixed because parseData replaces the whole list
        // and calls notifyDataSetChanged on every update.
        recy.setHasFixedSize(true);
        recy.setItemAnimator(null);
        recy.setLayoutManager(new SafeLinearLayoutManager(mContext));
        adapter = new RadioStationAdapter(mContext, recy, refreshLayout, this);
        // A pull-to-refresh always asks for the whole page (-1), which getRadioStation treats as a
        // full replacement followed by scrolling to the top.
        adapter.getWrapper().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(-1);
            }
        });
        // The RecyclerView is given the wrapper's adapter, so notifications in this class go
        // through adapter.getWrapper() rather than the inner adapter.
        recy.setAdapter(adapter.getWrapper().getAdapter());


        // The location hint only appears on the app's first open; onSupportVisible hides it again
        // once a condition for hiding it is met.
        hintView.setVisibility(AppManager.getInstance().isFirstOpen() ? View.VISIBLE : View.GONE);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list on resume, such as on first display or after a failed load, triggers a
        // refresh. It is posted so the layout is attached, and refreshLayout is rechecked because
        // ButterKnife.unbind may have cleared it before the runnable runs.
        if (adapter.getItemCount() == 0) {
            refreshLayout.post(() -> {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            });
        }
    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        super.onSupportVisible(isVisible);

        // On first open the hint is hidden once coarse location is granted, the user chose not to
        // be reminded, or the hint itself was tapped.
        if (AppManager.getInstance().isFirstOpen()) {
            boolean isNoHint = SPUtil.readBoolean("LocationPermissionNoHint", false);
            if (PermissionsUtil.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || isNoHint || hintView.hasClick) {
                hintView.setVisibility(View.GONE);
            }
        }

        if (isVisible) {
            // A pending user change wins over a pending follow refresh; in that case isNeedRefresh
            // stays set for a later visible pass. refreshData reloads follows anyway.
            if (mIsUserChange) {
                refreshData(choiceType);
                mIsUserChange = false;
            } else if (isNeedRefresh) {
                isNeedRefresh = false;
                adapter.showNotifyRefresh();
                // After 500 ms MyHandler calls getUserFollow(false), which marks the follow data
                // END_REFRESH so the row can end its refresh hint.
                myHandler.sendEmptyMessageDelayed(REFRESH_ATTENTION_DELAY, 500);
            }
            HomeFragment_AnalysisKt.homePageStart(this);
        } else {
            HomeFragment_AnalysisKt.homePageStop(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests and delayed messages are dropped so no callback or timer tries to
        // update views that unbind is about to clear.
        serviceImpl.clearAll();
        model.cancelAll();
        myHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 播放列表改变
     */
    public void didPlayListChanged(MediaContext mediaContext) {
        // Called directly by didStatusChanged as well as by MediaManager; returns early once the
        // view is gone.
        if (mView == null)
            return;
        if (AppManager.getInstance().isFirstOpen()) {
            // Keeps the first-open hint above the mini player. With no player height it sits
            // x_12_00 from the bottom; otherwise, for example a playerHeight of 150 px and x_24_00
            // resolving to 48 px gives a bottom margin of 198 px.
            if (ScreenSize.playerHeight == 0) {
                ((RelativeLayout.LayoutParams) hintView.getLayoutParams()).bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_00);
            } else {
                ((RelativeLayout.LayoutParams) hintView.getLayoutParams()).bottomMargin = ScreenSize.playerHeight + mContext.getResources().getDimensionPixelOffset(R.dimen.x_24_00);
            }
        }
        adapter.resetPlayingState(mediaContext);
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        if (mediaContext == null) {
            return;
        }
        // For these two status values the play-list handling also runs, including the hint
        // repositioning, before the play state is redrawn below.
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096) {
            didPlayListChanged(mediaContext);
        }
        if (mView == null) {
            return;
        }
        adapter.resetPlayingState(mediaContext);
    }

    @Subscribe
    public void onEventMainThread(MyEventBean bean) {
        // Event types only set flags or schedule work here: 6 defers a refresh of the current list
        // to the next visible pass, 40 defers a follow reload, 43 rebuilds rows from cached data,
        // and 45 asks MyHandler to try the location guide after 300 ms.
        if (bean.type == 6) {
            mIsUserChange = true;
        } else if (bean.type == 40) {
            isNeedRefresh = true;
        } else if (bean.type == 43) {
            parseData();
        } else if (bean.type == 45) {
            myHandler.sendEmptyMessageDelayed(DELAY_SHOW_LOCATION_GUIDE, 300);
        } else if (bean.type == 18) {
            // 18: the chosen city changed; its stations are asked for
            refreshData(choiceType);
        }
    }

    @Override
    public void onClickHeaderTab(int choiceType) {
        this.choiceType = choiceType;
        SPUtil.write(LAST_SHOW_TYPE, choiceType);
        resetData();
    }

    @Override
    public void onClickSchema(String schema) {
        if (!TextUtils.isEmpty(schema))
            SchemaPath.schemaResponse(mContext, schema);
    }

    @Override
    public void onClickHotRadioItem(HotRadioItem hotRadioItem) {
        // Playback mode "2" opens the dedicated hot-radio player page and passes the item's fields
        // under the keys the player reads; any other mode follows the item's schema, if it has
        // one.
        if (StringUtils.equals(hotRadioItem.getPlayback_mode(), "2")) {
            HashMap<String, String> radioInfo = new HashMap<String, String>();
            radioInfo.put("hotRadioId", hotRadioItem.getHot_radio_id());
            radioInfo.put("hotRadioName", hotRadioItem.getName());
            radioInfo.put("hotRadioIntro", hotRadioItem.getIntro());
            radioInfo.put("imgPath", hotRadioItem.getImg_path());
            radioInfo.put("liveUrl", hotRadioItem.getLive_url());
            pushFragment(HotRadioPlayerFragment.newInstance(radioInfo));
        } else {
            if (!TextUtils.isEmpty(hotRadioItem.getSchema())) {
                SchemaPath.schemaResponse(mContext, hotRadioItem.getSchema());
            }
        }
    }

    @Override
    public void onClickPlayHotRadioFlow(RadioBean.Program itemData) {
        HotRadioFlowAgent hotRadioFlowAgent = new HotRadioFlowAgent();
        hotRadioFlowAgent.setHotRadioId(itemData.getHotRadioId());
        hotRadioFlowAgent.setImgPath(itemData.getImg());
        hotRadioFlowAgent.setHotRadioName(itemData.getName());
        hotRadioFlowAgent.setLiveUrl(itemData.getLiveUrl());
        hotRadioFlowAgent.setHotRadioIntro(itemData.getIntro());
        qtToggle(hotRadioFlowAgent);
    }

    @Override
    public void onClickPlayProgram(long brandId, RadioBean.Program itemData) {
        // The click is reported before the toggle; trackQtHomeClickReviewProgram skips live
        // programs and non-positive brand ids.
        trackQtHomeClickReviewProgram(brandId, itemData);
        MediaAgent agent = new BrandAgent.Builder()
                .setBrandId(brandId)
                .build();
        qtToggle(agent);
    }

    @Override
    public void onClickRadio(LocalRadioBean bean) {
        if (TextUtils.equals(bean.getRadioBean().getPlayback_mode(), "2")) {
            HotRadioFlowAgent hotRadioFlowAgent = new HotRadioFlowAgent();
            hotRadioFlowAgent.setHotRadioId(bean.getRadioBean().getHot_radio_id());
            hotRadioFlowAgent.setImgPath(bean.getRadioBean().getImg_path());
            hotRadioFlowAgent.setHotRadioName(bean.getRadioBean().getName());
            hotRadioFlowAgent.setLiveUrl(bean.getRadioBean().getLive_url());
            hotRadioFlowAgent.setHotRadioIntro(bean.getRadioBean().getIntro());
            qtToggle(hotRadioFlowAgent);
        } else {
            if (bean.getRadioBean().isExpand()) {
                if (bean.getRadioBean().isHotRadio()) {
                    playHotRadioFlow(bean);
                } else {
                    playFreq(bean);
                }
            } else {
                SchemaPath.schemaResponse(mContext, bean.getRadioBean().getSchema());
            }
        }
    }

    @Override
    public void onClickPlayRadio(LocalRadioBean bean) {
        // Same branching as onClickRadio, except the expanded state is ignored and the row always
        // plays.
        if (TextUtils.equals(bean.getRadioBean().getPlayback_mode(), "2")) {
            HotRadioFlowAgent hotRadioFlowAgent = new HotRadioFlowAgent();
            hotRadioFlowAgent.setHotRadioId(bean.getRadioBean().getHot_radio_id());
            hotRadioFlowAgent.setImgPath(bean.getRadioBean().getImg_path());
            hotRadioFlowAgent.setHotRadioName(bean.getRadioBean().getName());
            hotRadioFlowAgent.setLiveUrl(bean.getRadioBean().getLive_url());
            hotRadioFlowAgent.setHotRadioIntro(bean.getRadioBean().getIntro());
            qtToggle(hotRadioFlowAgent);
        } else {
            if (bean.getRadioBean().isHotRadio()) {
                playHotRadioFlow(bean);
            } else {
                playFreq(bean);
            }
        }
    }

    @Override
    public void onClickPlayHotRadio(HotRadioItem itemData) {
        HotRadioFlowAgent hotRadioFlowAgent = new HotRadioFlowAgent();
        // Both names refer to the same agent; the hot radio id passes through
        // StringUtils.getStringData before it is set.
        HotRadioFlowAgent mAgent = hotRadioFlowAgent;
        mAgent.setHotRadioId(StringUtils.getStringData(itemData.getHot_radio_id()));
        mAgent.setHotRadioName(itemData.getName());
        mAgent.setHotRadioIntro(itemData.getIntro());
        mAgent.setImgPath(itemData.getImg_path());
        mAgent.setLiveUrl(itemData.getLive_url());
        qtToggle(mAgent);
    }

    @Override
    public void onClickHtml(String url) {
        if (TextUtils.isEmpty(url))
            return;
        pushFragment(ExhibitionFragment.newInstance(url));
    }

    @Override
    public void onClickProgramClassify(int position, ScategoryItem item, List<ScategoryItem> list) {
        // The classify list is copied into a fresh list on the SearchTag, so the detail page does
        // not hold the adapter's own list instance.
        if (item == null)
            return;
        SearchTag searchTag = new SearchTag();
        searchTag.list = new ArrayList<>();
        searchTag.list.addAll(list);
        searchTag.type = -1;
        pushFragment(ClassifyDetailFragment.newInstance(item, searchTag));
    }

    @Override
    public void onClickPicLiveMore() {
        pushFragment(RadioLiveFragment.newInstance(0));
    }

    @Override
    public void onClickPicLive(Topic topic) {
        if (topic == null)
            return;
        pushFragment(ExhibitionFragment.newInstance(topic.getGotoUrl()));
    }

    @Override
    public void onClickEnterProgram(long programId) {
        pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(programId));
    }

    @Override
    public void onClickAdv(HashMap<String, String> params, AdvContent advInfor) {
        advViewModel.clickJump(params, advInfor);
    }

    @Override
    public void onClickCloseAdv() {
        // Only the first ad row is removed. Its close is passed to AdvViewModel.clickClose, and
        // once AdvViewModel.isClosed reports the RADIO place as closed, tryGetAdvContent stops
        // requesting ads.
        ArrayList<LocalRadioBean> list = (ArrayList<LocalRadioBean>) adapter.getDatas();

        if (list == null)
            return;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getType() == LocalRadioBean.LocalRadioType.adver) {
                advViewModel.clickClose(list.get(i).getAdvContent());
                list.remove(i);
                // The wrapper is told about the single removal instead of a full rebind, so the
                // other rows keep their views.
                adapter.getWrapper().notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public void onClickHotRadioMore(HotRadioCategoryItem itemData) {
        pushFragment(HotRadioCategoryFragment.newInstance(itemData.getTag_id()));
    }

    @Override
    public void onClickNetLiveAll() {
        pushFragment(RadioLiveFragment.newInstance(1));
    }

    @Override
    public void onClickNetLive(BoCaiBean liveInfor) {
        if (liveInfor != null) {
            // The live id is stored as a string on BoCaiBean and converted to long for the live
            // room page.
            pushFragment(LiveRoomParentFragment.newInstance(NumberUtil.stringToLong(liveInfor.getPhId())));
        }
    }

    @Override
    public void onClickRecommend() {
        SchemaPath.schemaResponse(mContext, recommendBean.getSchema());
    }

    /**
     * 点击关注的更多
     */
    @Override
    public void onAdapterClickFavoriteMore() {
        // Logged-in users go to the mine page, the elder layout when ELDER_VERSION_FLAG is set.
        // Otherwise only the favourite list is reloaded, and it rebuilds the rows if it returns
        // entries.
        if (UserCenter.getInstance().isLogin()) {
            if (Boolean.valueOf(SPUtil.readBoolean("ELDER_VERSION_FLAG"))) {
                pushFragment(ElderMineFragment.newInstance());
            } else {
                pushFragment(NewMineFragment.newInstance("关注"));
            }
        } else {
            getYourLikeAttentionList(true);
        }
    }

    /**
     * 点击播客后的跳转
     */
    @Override
    public void onJumpSchema(BrandBean brandBean) {
        // Checked in order: a live room when the podcast has a positive live id, then the
        // hot-radio player for type 2, and otherwise the brand's schema.
        if (brandBean.getBoCaiInfo() != null && brandBean.getBoCaiInfo().getPhId() > 0) {
            pushFragment(LiveRoomParentFragment.newInstance(brandBean.getBoCaiInfo().getPhId()));
        } else if (brandBean.getType() == 2) {
            HashMap<String, String> radioInfo = new HashMap<>();
            radioInfo.put("hotRadioId", brandBean.getBrandId());

            radioInfo.put("hotRadioName", brandBean.getBrandName());

            radioInfo.put("hotRadioIntro", brandBean.getBrandIntro());

            radioInfo.put("imgPath", brandBean.getBrandImgPath());

            radioInfo.put("liveUrl", brandBean.getLive_url());

            pushFragment(HotRadioPlayerFragment.newInstance(radioInfo));

        } else {
            SchemaPath.schemaResponse(mContext, brandBean.getSchema());
        }
    }

    /**
     * 点击播客后的跳转播放
     */
    @Override
    public void onClickPlay(BrandBean brandBean) {
        // A playing live stream is stopped directly; otherwise a LiveInfo is built (liveType 1,
        // cover image used for both image fields) and started with qtPlay, which always plays
        // instead of toggling.
        if (brandBean.getBoCaiInfo() != null && brandBean.getBoCaiInfo().getPhId() > 0) {
            if (PhoneLiveAgent.isPlay(brandBean.getBoCaiInfo().getPhId())) {
                MediaManager.sharedInstance().stop();
            } else {
                LiveInfo liveInfo = new LiveInfo();
                liveInfo.phId = brandBean.getBoCaiInfo().getPhId();
                liveInfo.subject = brandBean.getBoCaiInfo().getSubject();
                liveInfo.rtmpLink = brandBean.getBoCaiInfo().getRtmpLink();
                liveInfo.coverImg = brandBean.getBoCaiInfo().getCoverImg();
                liveInfo.programimgPath = brandBean.getBoCaiInfo().getCoverImg();
                liveInfo.liveType = 1;
                qtPlay(new PhoneLiveAgent(liveInfo));
            }
        } else if (brandBean.getType() == 2) {
            HotRadioFlowAgent mAgent = new HotRadioFlowAgent();
            mAgent.setHotRadioId(brandBean.getBrandId());
            mAgent.setImgPath(brandBean.getBrandImgPath());
            mAgent.setHotRadioName(brandBean.getBrandName());
            mAgent.setLiveUrl(brandBean.getLive_url());
            mAgent.setHotRadioIntro(brandBean.getBrandIntro());
            qtToggle(mAgent);
        } else {
            // A brand without media data cannot be played here, so the click does nothing.
            if (brandBean.getMedia_data() != null) {
                trackQtHomeClickMediaDataIfProgram(brandBean);
                MediaAgent agent = new BrandAgent.Builder()
                        .setMediaData(brandBean.getMedia_data())
                        .build();
                qtToggle(agent);
            }
        }
    }

    @Override
    public void onClickHotRadioMore(LocalRadioBean bean) {
        // The bean is ignored; an empty category item is passed together with the flag set to
        // true.
        pushFragment(HotRadioListFragment.newInstance(new HotRadioCategoryItem(), true));
    }

    /**
     * Stamping the home tab name on the agent before playback lets the play page analytics tie the
     * playback to this channel.
     */
    private void qtToggle(MediaAgent agent) {
        QtPlayPage.stampHome(agent, qtHomeChannelName());
        MediaManager.sharedInstance().toggle(agent);
    }

    private void qtPlay(MediaAgent agent) {
        QtPlayPage.stampHome(agent, qtHomeChannelName());
        MediaManager.sharedInstance().play(agent);
    }

    /** 首页 Tab 名称（无名称则返回空字符串） */
    private String qtHomeChannelName() {
        // Reads the same "home_tab" argument that onCreate checks, repeating the instanceof test
        // because arguments may be absent.
        if (getArguments() != null && getArguments().getSerializable("home_tab") instanceof CustomTab.Tab) {
            CustomTab.Tab tab = (CustomTab.Tab) getArguments().getSerializable("home_tab");
            if (tab != null && !TextUtils.isEmpty(tab.getTab_name())) {
                return tab.getTab_name();
            }
        }
        return "";
    }

    /** 一级页｜点击回看项 */
    private void trackQtHomeClickReviewProgram(long brandId, RadioBean.Program itemData) {
        // Only a non-live item with a positive brand id is reported; the brand id becomes the
        // content id, with an empty parent name and the "program" type.
        if (brandId <= 0 || itemData == null || itemData.isLive()) {
            return;
        }
        QuickTrackingManager.trackHomeClick(QtTopicMapper.create(
                String.valueOf(brandId),
                StringUtils.getStringData(itemData.getName()),
                "",
                "program",
                null,
                itemData.getIsNews()), QtPageInfo.home(qtHomeChannelName()));
    }

    /**
     * 电台频道 · 播客列表 item（{@link BrandBean#getMedia_data()} 带 programId + name）的点击上报。
     */
    private void trackQtHomeClickMediaDataIfProgram(BrandBean brandBean) {
        // Reported only for media data of type 2 with a positive programId on a non-live brand.
        // The name falls back to the brand name when the media data has none, and the brand name
        // is also sent as the parent name.
        MediaData mediaData = brandBean.getMedia_data();
        if (mediaData == null) {
            return;
        }
        if (mediaData.getType() != 2 || mediaData.getProgramId() <= 0) {
            return;
        }
        if (brandBean.isLive()) {
            return;
        }
        String name = StringUtils.getStringData(mediaData.getName());
        if (TextUtils.isEmpty(name)) {
            name = StringUtils.getStringData(brandBean.getBrandName());
        }
        QuickTrackingManager.trackHomeClick(QtTopicMapper.create(
                String.valueOf(mediaData.getProgramId()),
                name,
                StringUtils.getStringData(brandBean.getBrandName()),
                "program",
                null,
                brandBean.getIsNews()), QtPageInfo.home(qtHomeChannelName()));
    }

    /**
     * The row is marked selected in the adapter before playback starts, so the selection shows
     * even before a status callback arrives.
     */
    private void playHotRadioFlow(LocalRadioBean bean) {
        if (adapter != null)
            adapter.resetSelectState(bean);

        HotRadioFlowAgent hotRadioFlowAgent = new HotRadioFlowAgent();
        hotRadioFlowAgent.setHotRadioId(bean.getRadioBean().getHotRadioId());
        hotRadioFlowAgent.setImgPath(bean.getRadioBean().getImg());
        hotRadioFlowAgent.setHotRadioName(bean.getRadioBean().getName());
        hotRadioFlowAgent.setLiveUrl(bean.getRadioBean().getLiveUrl());
        hotRadioFlowAgent.setHotRadioIntro(bean.getRadioBean().getIntro());
        qtToggle(hotRadioFlowAgent);
    }

    /**
     * Plays the frequency through a BrandAgent built from the row's media data, after marking the
     * row selected like playHotRadioFlow.
     */
    private void playFreq(LocalRadioBean bean) {
        if (adapter != null)
            adapter.resetSelectState(bean);
        MediaAgent agent = new BrandAgent.Builder()
                .setMediaData(bean.getRadioBean().getMediaData())
                .build();
        qtToggle(agent);
    }

    /** 你喜欢的 */
    private void getYourLikeAttentionList(Boolean isFavorite) {
        if (isFavorite) {
            listMyFavorite();
        } else {
            getUserFollow();
        }
    }

    private void listMyFavorite() {
        // Only a response with a non-empty favourite list replaces attentionBean and rebuilds; an
        // empty result or an error keeps what was shown before.
        serviceImpl.listMyFav(new AjCallback<MineAttentionBean>() {
            @Override
            public void onResponse(MineAttentionBean result) {
                super.onResponse(result);
                if (ListUtil.exist(result.getFavoriteList())) {
                    attentionBean = result;
                    parseData();
                }
            }

            @Override
            public void onError(String errno, String strMsg) {
                super.onError(errno, strMsg);
            }
        });
    }

    /**
     * 获取我的关注列表。
     */
    private void getUserFollow() {
        // The no-argument form marks the follow data NONE, meaning a plain load rather than the
        // end of a requested refresh.
        getUserFollow(true);
    }

    private void getUserFollow(boolean isRefreshAll) {
        serviceImpl.getUserFollow(new AjCallback<MineAttentionBean>() {
            @Override
            public void onResponse(MineAttentionBean result) {
                super.onResponse(result);
                // A non-empty list replaces attentionBean and gets END_REFRESH when isRefreshAll
                // is false, otherwise NONE; the rebuild then passes that state to the attention
                // row.
                if (ListUtil.exist(result.getFavoriteList())) {
                    attentionBean = result;
                    if (!isRefreshAll) {
                        attentionBean.setRefreshType(RefreshFavoriteType.END_REFRESH);
                    } else {
                        attentionBean.setRefreshType(RefreshFavoriteType.NONE);
                    }
                    parseData();
                }
            }

            @Override
            public void onError(String errno, String strMsg) {
                super.onError(errno, strMsg);
                // On error the previous data is kept but its refresh state is reset to NONE and
                // rebuilt, so a refresh hint shown by onSupportVisible does not stay on screen.
                if (attentionBean != null) {
                    attentionBean.setRefreshType(RefreshFavoriteType.NONE);
                    parseData();
                }
            }
        });
    }

    /** 获取广告内容 */
    private void tryGetAdvContent() {
        // Once the RADIO ad place has been closed, no request is made and mAdvContent keeps
        // whatever value it had.
        if (AdvViewModel.isClosed(ADV_PLACE.RADIO.getValue()))
            return;

        advViewModel.getAdvContent(ADV_PLACE.RADIO.getValue(), new AjCallback<AdvContent>() {
            @Override
            public void onResponse(AdvContent advContent) {
                super.onResponse(advContent);
                mAdvContent = advContent;
                // Exposure is reported as soon as content arrives, even if rows are only built
                // later when the station response lands.
                advViewModel.sendExposure(advContent);
                if (isRequest)
                    parseData();
            }

            @Override
            public void onError(String errno, String strMsg) {
                super.onError(errno, strMsg);
                // Clearing the field on error means the next rebuild drops the ad row.
                mAdvContent = null;
                if (isRequest)
                    parseData();
            }
        });
    }

    private void tryGetRadioRecommend() {
        model.getRadioRecommend(new AjCallback<RadioRecommendBean>() {
            @Override
            public void onResponse(RadioRecommendBean bean) {
                super.onResponse(bean);
                recommendBean = bean;
                if (isRequest)
                    parseData();
            }

            @Override
            public void onError(String errno, String strMsg) {
                super.onError(errno, strMsg);
                // A failed request removes the recommend row at the next rebuild instead of
                // keeping old content.
                recommendBean = null;
                if (isRequest)
                    parseData();
            }
        });
    }

    public void refresh() {
        // recy is null after unbind; otherwise the list scrolls to the top and autoRefresh runs
        // refreshData(-1) through the refresh listener.
        if (recy != null) {
            recy.scrollTo(0);
            refreshLayout.autoRefresh();
        }
    }

    /** 滚动到顶部并重新填充数据 */
    public void updateRadioUI() {
        if (recy != null) {
            // Unlike refresh, no network request is made: rows are rebuilt from the cached fields.
            recy.scrollTo(0);
            parseData();
        }
    }

    public void darkModeUI() {
        // Rebinds the existing rows so their views pick up the new theme, without rebuilding the
        // list.
        adapter.getWrapper().notifyDataSetChanged();
    }

    /**
     * Each reset* method appends zero or more rows to the shared list; the order they are called
     * in parseData is the on-screen order.
     */
    private void resetAttention(List<LocalRadioBean> localRadioBeans) {
        if (attentionBean != null) {
            LocalRadioBean localRadioBean = new LocalRadioBean();
            localRadioBean.setType(LocalRadioBean.LocalRadioType.radioAttention);
            localRadioBean.setAttentionBean(attentionBean);
            localRadioBeans.add(localRadioBean);
        }
    }

    private void resetRadioRecommend(List<LocalRadioBean> localRadioBeans) {
        if (recommendBean != null) {
            LocalRadioBean localRadioBean = new LocalRadioBean();
            localRadioBean.setType(LocalRadioBean.LocalRadioType.radioRecommend);
            localRadioBean.setRecommendBean(recommendBean);
            localRadioBeans.add(localRadioBean);
        }
    }

    private void resetBocai(List<LocalRadioBean> localRadioBeans) {
        // Adds one row holding the whole live list, and only when the list has entries.
        if (ListUtil.exist(mRadioStatBean.getBoCaiList())) {
            LocalRadioBean localRadioBean = new LocalRadioBean();
            localRadioBean.setType(LocalRadioBean.LocalRadioType.bocaiLive);
            localRadioBean.setBoCaiBeans(mRadioStatBean.getBoCaiList());
            localRadioBeans.add(localRadioBean);
        }
    }

    private void resetHotRadio(List<LocalRadioBean> localRadioBeans) {
        // One row per hot-radio category, in response order.
        for (HotRadioCategoryItem item : mRadioStatBean.getHotRadioList()) {
            LocalRadioBean localRadioBean = new LocalRadioBean();
            localRadioBean.setType(LocalRadioBean.LocalRadioType.hotradio);
            localRadioBean.setHotRadioItem(item);
            localRadioBeans.add(localRadioBean);
        }
    }

    private void resetRadioHeader(List<LocalRadioBean> localRadioBeans) {
        // The tab header only appears when the response says more than one tab is shown, and it
        // carries choiceType so the header can mark the current tab.
        if (mRadioStatBean.getShowTabNum() > 1) {
            LocalRadioBean localRadioBean = new LocalRadioBean();
            localRadioBean.setChoiceType(choiceType);
            localRadioBean.setRadioStatBean(mRadioStatBean);
            localRadioBean.setType(LocalRadioBean.LocalRadioType.localRadioHeader);
            localRadioBeans.add(localRadioBean);
        }
    }

    /**
     * For the hot list (4), at most 15 stations are shown, followed by a "more" row: 20 stations
     * give 15 rows plus hotRadioMore, while exactly 15 give 15 rows and no more row. Choices 0..3
     * map through contractType 1..4 to the city, province, center and local lists; any other value
     * leaves datas null, so no station rows are added.
     */
    private void resetRadioList(List<LocalRadioBean> localRadioBeans) {
        int contractType = 0;
        if (choiceType == 4) {//热门
            List<RadioBean> datas = mRadioStatBean.getHotradio();
            Boolean showMoreItem = false;
            if (datas.size() > 15) {
                datas = datas.subList(0, 15);
                showMoreItem = true;
            }

            handleData(datas, localRadioBeans);

            if (showMoreItem) {
                LocalRadioBean moreBean = new LocalRadioBean();
                moreBean.setType(LocalRadioBean.LocalRadioType.hotRadioMore);
                localRadioBeans.add(moreBean);
            }

        } else {

            if (choiceType == 0) {
                contractType = 1;
            } else if (choiceType == 1) {
                contractType = 2;
            } else if (choiceType == 2) {
                contractType = 3;
            } else if (choiceType == 3) {
                contractType = 4;
            }

            List<RadioBean> datas = null;

            switch (contractType) {
                case 1:
                    datas = mRadioStatBean.getCity();
                    break;
                case 2:
                    datas = mRadioStatBean.getProvince();
                    break;
                case 3:
                    datas = mRadioStatBean.getCenter();
                    break;
                case 4:
                    datas = mRadioStatBean.getLocal();
                    break;
                default:
                    break;
            }

            handleData(datas, localRadioBeans);

        }

    }

    /**
     * Builds one localRadio row per station, with the first row flagged. Play state is worked out
     * only while media is playing: mode "2" rows ask HotRadioFlowAgent, and other rows ask
     * BrandAgent.Checker with the row's media data.
     */
    private void handleData(List<RadioBean> datas, List<LocalRadioBean> localRadioBeans) {
        if (ListUtil.exist(datas)) {
            LocalRadioBean selectBean = null;//记录被选中的
            LocalRadioBean playingBean = null;//记录播放的

            List<LocalRadioBean> localRadioBeans1 = adapter.getDatas();

            // The selected name is taken from the rows currently in the adapter before they are
            // replaced; with no selected row, the previous lastSelectedName is kept.
            if (ListUtil.exist(localRadioBeans1))
                for (LocalRadioBean bean : localRadioBeans1) {
                    if (bean.isSelected()) {
                        lastSelectedName = bean.getRadioBean().getName();
                        break;
                    }
                }

            boolean hasPlaying = false;
            MediaManager media = MediaManager.sharedInstance();
            MediaContext mediaContext = media.getMediaContext();
            if (mediaContext != null && mediaContext.mediaStatus != null) {//正在播放
                hasPlaying = mediaContext.mediaStatus.isPlay();
            }
            for (int i = 0; i < datas.size(); i++) {
                RadioBean item = datas.get(i);
                LocalRadioBean localRadioBean = new LocalRadioBean();
                localRadioBean.setType(LocalRadioBean.LocalRadioType.localRadio);
                localRadioBean.setRadioBean(item);
                localRadioBean.setFirstRadio(i == 0);

                if (hasPlaying) {
                    boolean isPlay;//正在播放的类型
                    if (TextUtils.equals(localRadioBean.getRadioBean().getPlayback_mode(), "2")) {
                        isPlay = HotRadioFlowAgent.isPlay(localRadioBean.getRadioBean().getHot_radio_id());
                    } else {
                        isPlay = new BrandAgent.Checker()
                                .setMediaData(item.getMediaData()).isPlay();
                    }

                    localRadioBean.setPlay(isPlay);

                    // While something plays, a row is selected only if it is playing and has the
                    // last selected name. Example: last selected "A" while "B" plays gives no
                    // selection at all, because playingBean becomes B and the fallback below is
                    // skipped.
                    if (!AppConfig.get().isModeChange())
                        localRadioBean.setSelected(isPlay && TextUtils.equals(localRadioBean.getRadioBean().getName(), lastSelectedName));

                    if (isPlay) {
                        playingBean = localRadioBean;
                    }
                } else {
                    localRadioBean.setPlay(false);
                    localRadioBean.setSelected(false);
                }

                if (TextUtils.equals(localRadioBean.getRadioBean().getName(), lastSelectedName)) {
                    selectBean = localRadioBean;
                }
                localRadioBeans.add(localRadioBean);
            }

            // When nothing matching is playing, the row that had the last selected name gets its
            // selection back; with the mode-change flag set, selection is left unset both here and
            // above.
            if (playingBean == null && selectBean != null && !AppConfig.get().isModeChange()) {
                selectBean.setSelected(true);
            }
        }
        // The mode-change flag is cleared after every call, including when datas is empty, so it
        // affects only one rebuild.
        AppConfig.get().setModeChange(false);
    }

    private void resetPicLive(List<LocalRadioBean> localRadioBeans) {
        // The picture-live row is always added, even without topics; the topics are attached
        // afterwards to the same object, so they still reach the adapter.
        LocalRadioBean localRadioBean = new LocalRadioBean();
        localRadioBean.setType(LocalRadioBean.LocalRadioType.picLive);
        localRadioBeans.add(localRadioBean);

        if (ListUtil.exist(mRadioStatBean.getLiveList())) {
            ArrayList<Topic> topics = mRadioStatBean.getLiveList();
            localRadioBean.setTopics(topics);
        }
    }

    private void resetClassification(List<LocalRadioBean> localRadioBeans) {
        // Added only when classifications exist; parseData also skips this row in teenager mode.
        if (ListUtil.exist(mRadioStatBean.getProgramClassification())) {
            LocalRadioBean localRadioBean = new LocalRadioBean();
            localRadioBean.setType(LocalRadioBean.LocalRadioType.programClassify);
            localRadioBean.setProgramClassification(mRadioStatBean.getProgramClassification());
            localRadioBeans.add(localRadioBean);
        }
    }

    private void resetAdv(List<LocalRadioBean> localRadioBeans) {
        if (mAdvContent != null) {//一进来mAdvContent是空的，结束了在更新
            LocalRadioBean advLocalBean = new LocalRadioBean();
            advLocalBean.setType(LocalRadioBean.LocalRadioType.adver);
            advLocalBean.setAdvContent(mAdvContent);
            localRadioBeans.add(advLocalBean);
        }
    }

    private void resetData() {

        // refreshLayout is null once the view is unbound; then nothing is drawn.
        if (refreshLayout == null)
            return;

        if (mRadioStatBean == null) {
            refreshLayout.setRefreshing(false);
            errorView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setRefreshing(false);
            errorView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

            // A missing choice, or a choice whose list came back empty, is replaced by the first
            // non-empty list and saved, so the next launch starts on a list that has stations.
            if (choiceType == -1 || !isValidChoiceType()) {

                resetChoiceType();
                SPUtil.write(LAST_SHOW_TYPE, choiceType);
            }

            parseData();
        }

    }

    /**
     * True only when the list for the current choice has entries; any value outside 0..4,
     * including -1, is false.
     */
    private boolean isValidChoiceType() {
        if (mRadioStatBean == null)
            return false;

        if (choiceType == 0) {
            return ListUtil.exist(mRadioStatBean.getCity());
        } else if (choiceType == 1) {
            return ListUtil.exist(mRadioStatBean.getProvince());
        } else if (choiceType == 2) {
            return ListUtil.exist(mRadioStatBean.getCenter());
        } else if (choiceType == 3) {
            return ListUtil.exist(mRadioStatBean.getLocal());
        } else if (choiceType == 4) {
            return ListUtil.exist(mRadioStatBean.getHotradio());
        }

        return false;
    }

    /**
     * 重新选择类型
     */
    private void resetChoiceType() {
        if (mRadioStatBean == null)
            return;

        // Order of preference is city, province, center, local, hot. If all are empty, choiceType
        // stays as it was (for example -1) and resetRadioList then adds no station rows.
        if (ListUtil.exist(mRadioStatBean.getCity()))
            choiceType = 0;
        else if (ListUtil.exist(mRadioStatBean.getProvince()))
            choiceType = 1;
        else if (ListUtil.exist(mRadioStatBean.getCenter()))
            choiceType = 2;
        else if (ListUtil.exist(mRadioStatBean.getLocal()))
            choiceType = 3;
        else if (ListUtil.exist(mRadioStatBean.getHotradio()))
            choiceType = 4;
    }

    /**
     * 填充数据
     */
    private void parseData() {
        // Without station data nothing is built, so ad, recommend and follow responses that arrive
        // first only store their values.
        if (mRadioStatBean == null)
            return;

        ArrayList<LocalRadioBean> localRadioBeans = new ArrayList<>();

        // Teenager mode leaves out the attention row here and the classification row further down.
        if (!AppConfig.get().isTeenager())
            resetAttention(localRadioBeans);

        resetRadioRecommend(localRadioBeans);

        resetRadioHeader(localRadioBeans);

        resetRadioList(localRadioBeans);

        resetBocai(localRadioBeans);

        resetHotRadio(localRadioBeans);

        resetPicLive(localRadioBeans);

        resetAdv(localRadioBeans);

        if (!AppConfig.get().isTeenager())
            resetClassification(localRadioBeans);

        // The adapter gets a brand-new list each time and a full change notification, so row
        // positions are not kept between rebuilds.
        adapter.setDatas(localRadioBeans);
        adapter.getWrapper().notifyDataSetChanged();
    }

    private void refreshData(int choiceType) {
        // The minute timer is re-armed before the requests go out. The four requests are
        // independent, and whichever answers later rebuilds with the fields available at that
        // time.
        setDelayedRefresh();
        tryGetAdvContent();
        tryGetRadioRecommend();
        getRadioStation(choiceType);
        getYourLikeAttentionList(false);
    }

    /**
     * 获取电台
     */
    private void getRadioStation(int choiceType) {
        // Cleared first so ad and recommend callbacks that answer during this request do not
        // rebuild with stale station data.
        isRequest = false;
        model.getRadioStation(choiceType, new AjCallback<RadioStatBean>() {

            @Override
            public void onResponse(RadioStatBean result) {
                super.onResponse(result);

                // Responses arriving after the view is destroyed are ignored.
                if (mView == null || refreshLayout == null)
                    return;

                // A full request (anything outside 0..4) replaces the station data. A single-tab
                // request only replaces that list and the live list, for example choiceType 2
                // updates center and bo cai only. If no data was loaded before, a single-tab
                // response is discarded.
                if (isRefreshAll(choiceType) || mRadioStatBean != null) {
                    switch (choiceType) {
                        default:
                            mRadioStatBean = result;//刷新整个电台页面
                            break;
                        case 0:
                            mRadioStatBean.setCity(result.getCity());
                            mRadioStatBean.setBoCaiList(result.getBoCaiList());
                            break;
                        case 1:
                            mRadioStatBean.setProvince(result.getProvince());
                            mRadioStatBean.setBoCaiList(result.getBoCaiList());
                            break;
                        case 2:
                            mRadioStatBean.setCenter(result.getCenter());
                            mRadioStatBean.setBoCaiList(result.getBoCaiList());
                            break;
                        case 3:
                            mRadioStatBean.setLocal(result.getLocal());
                            mRadioStatBean.setBoCaiList(result.getBoCaiList());
                            break;
                        case 4://热门
                            mRadioStatBean.setHotradio(result.getHotradio());
                            mRadioStatBean.setBoCaiList(result.getBoCaiList());
                            break;
                    }

                    resetData();

                    // Only a request with -1, such as pull-to-refresh, scrolls back to the top;
                    // tab and timer refreshes keep the scroll position.
                    if (choiceType == -1) {//scroll to top
                        recy.post(() -> {
                            if (recy != null) {
                                recy.scrollToPosition(0);
                            }
                        });
                    }
                    tryShowLocationGuide(isSupportVisible());

                    // Set after resetData so the station rebuild happens first, and later ad or
                    // recommend responses then rebuild on their own.
                    isRequest = true;
                    HomeFragment_AnalysisKt.homePageLoad(RadioStationFragment.this);
                    adapter.setLastGrayPosition(isFixed && AppConfig.get().isGrayHomeSkin());
                }
            }

            @Override
            public void onError(String errno, String strMsg) {
                super.onError(errno, strMsg);

                if (mView == null)
                    return;
                // Without earlier data this shows the error view; with earlier data the page is
                // rebuilt from what is cached. The timer keeps running either way.
                resetData();
                isRequest = true;
            }

        });
    }

    public void tryShowLocationGuide(boolean isVisible) {
        // Shown only when it is not the first open, the guide has not been flagged as shown, no
        // location is selected (or it is empty), and the caller says the tab is visible.
        // showAllowingStateLoss lets it show even after state has been saved.
        if (!AppManager.getInstance().isFirstOpen() && !LocationInfoManager.getInstance().isShowLocationGuide && (LocationInfoManager.getInstance().getSelectLocation() == null || LocationInfoManager.getInstance().getSelectLocation().isEmptyInfo()) && isVisible) {
            LocationGuideDialog.newInstance().showAllowingStateLoss(getParentFragmentManager(), "LocationGuideDialog");
        }
    }

    /** 是否为整页刷新（非单个 tab 的请求） */
    private boolean isRefreshAll(int type) {
        // Treats -1 and any other value outside 0..4 as a whole-page request.
        return type != 0 && type != 1 && type != 2 && type != 3 && type != 4;
    }

    /** 1min后刷新 */
    private void setDelayedRefresh() {
        // Removing first keeps at most one pending timer, however often refreshData runs.
        myHandler.removeMessages(REFRESH_DELAY);
        myHandler.sendEmptyMessageDelayed(REFRESH_DELAY, 60000);
    }

    private void handleDelayedRefresh() {
        // Makes the same requests as refreshData. When the tab is not visible the chain stops
        // without re-arming, and it restarts only when refreshData is called again.
        if (isSupportVisible()) {
            tryGetAdvContent();
            tryGetRadioRecommend();
            getRadioStation(choiceType);
            setDelayedRefresh();
            getYourLikeAttentionList(false);
        }
    }

    @Nullable
    @Override
    public Fragment getCurrentPage() {
        // Returns no child page for page-info purposes.
        return null;
    }

    @Override
    public HashMap<String, Object> getPageInfo() {
        return RadioStationFragment_AnalysisKt.getPageInfo2(this);
    }


    /**
     * Static and holding the fragment weakly, so delayed messages (up to 60 s) do not keep a
     * destroyed fragment alive. Messages that arrive after it is collected are dropped.
     */
    private static final class MyHandler extends Handler {

        private final WeakReference<RadioStationFragment> ref;

        private MyHandler(RadioStationFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref.get() == null) return;
            // REFRESH_ATTENTION_DELAY reloads follows with isRefreshAll false, and
            // DELAY_SHOW_LOCATION_GUIDE passes true for visibility without checking it again.
            if (msg.what == REFRESH_DELAY)
                ref.get().handleDelayedRefresh();
            else if (msg.what == REFRESH_ATTENTION_DELAY)
                ref.get().getUserFollow(false);
            else if (msg.what == DELAY_SHOW_LOCATION_GUIDE)
                ref.get().tryShowLocationGuide(true);

        }
    }

}
