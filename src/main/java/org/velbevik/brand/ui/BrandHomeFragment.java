/*
 * Brand home page: hosts a BrandHomeListFragment as a child and a header bar over it that fades in
 * as the list scrolls. The fragment acts as the list's callback, receiving scroll, pull and reload
 * events. Brand header data, active status and like or collect events come from two
 * fragment-scoped view models observed on the view lifecycle. Header data fills the bar, the
 * integral badge and the agent entry, and drives QuickTracking page-view start, update and end
 * together with visibility changes. Call order matters: onCreate reads the ids and builds the view
 * models, onCreateView builds the views and the list, and onViewCreated subscribes the observers.
 */
package org.velbevik.brand.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.share.ui.ShareCustomFragment;
import com.belnoro.android.base.stat.analyse.IPageInfo;
import com.belnoro.android.base.stat.analyse.extension.FragmentAnalyseKt;
import com.belnoro.android.base.stat.quicktracking.QtConstants;
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.base.view.EnterAgentView2;
import com.belnoro.android.base.view.MarqueeTextView;
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog;
import com.belnoro.android.feature.mine.message.ui.MessageListFragment;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.social.share.ShareMedia;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.brand.model.bean.ActiveStatus;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.ui.view.BrandRefreshView;
import org.velbevik.brand.viewmodel.BrandHeadViewModel;
import org.velbevik.brand.viewmodel.BrandViewModel;
import org.velbevik.h5.ExhibitionFragment;

/**
 * Implements BrandHomeListFragment.Callback, so the child list drives onScroll, onPullDistance and
 * onReload here; IBusiness and IPageInfo feed analytics.
 */
public class BrandHomeFragment extends BaseFragment2 implements IBusiness, BrandHomeListFragment.Callback,IPageInfo {

    @Bind(R.id.tv_name)
    MarqueeTextView tvName;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.iv_message)
    ImageView ivMessage;
    @Bind(R.id.tv_integral)
    TextView tvIntegral;
    @Bind(R.id.rl_bar)
    RelativeLayout rlBar;
    @Bind(R.id.rl_bar_container)
    RelativeLayout rlBarContainer;
    @Bind(R.id.iv_head_shadow)
    ImageView ivHeadShadow;
    @Bind(R.id.aiv_loading)
    AImageView aivLoading;
    @Bind(R.id.brand_refresh)
    BrandRefreshView brandRefreshView;
    @Bind(R.id.aiv_seckill)
    AImageView aivSecSkill;

    /**
     * Set either by the ARouter injector from the "brandId" argument or by setBrandId in
     * newInstance; kept as a string and converted with NumberUtil.stol wherever a long is needed.
     */
    @Autowired
    String brandId;
    @Autowired
    Bundle bundle;

    /**
     * Scroll thresholds in pixels read in onCreate; onScroll starts fading the bar after
     * SMALL_DISTANCE and switches to the solid bar at MAX_DISTANCE.
     */
    private int SMALL_DISTANCE;
    private int MAX_DISTANCE;
    private BrandHomeListFragment listFragment;
    private BrandViewModel viewModel;
    private BrandHeadViewModel headViewModel;
    /**
     * Stays null until the head request returns; getBrandHeadBean() returns a placeholder built
     * from the ids when nothing has arrived yet.
     */
    BrandHeadBean brandHeadBean;
    private ColorDrawable drawable;
    private Handler handler;
    /**
     * Gate shared by endRefresh, onPullDistance and the isLoad observer; see endRefresh for how
     * the two signals combine.
     */
    private boolean canEndRefresh;
    private String programId;
    private String channelId;
    private ActiveStatus activeStatus;
    /**
     * Pending re-query of the active status, posted on aivSecSkill; null when nothing is
     * scheduled.
     */
    private Runnable secSkillRunnable;

    @Bind(R.id.rl_filter)
    RelativeLayout rlFilter;
    @Bind(R.id.tv_new_post)
    TextView tvNewPost;
    @Bind(R.id.iv_new_post)
    ImageView ivNewPost;
    @Bind(R.id.tv_new_community)
    TextView tvNewCommunity;
    @Bind(R.id.iv_new_community)
    ImageView ivNewCommunity;
    @Bind(R.id.tv_show_owner)
    TextView tvShowOwner;
    @Bind(R.id.iv_show_owner)
    ImageView ivShowOwner;
    @Bind(R.id.enter_agent_view)
    EnterAgentView2 enterAgentView2;
    /**
     * Filter flags for the community list, sent together to listFragment.changeToRefresh on every
     * tab or owner toggle.
     */
    private boolean isShowOwner;
    private boolean isNewPost;
    @Bind(R.id.iv_post_topic)
    ImageView ivPostTopic;

    /**
     * The bundle argument is not stored; only its "programId" and "channelId" strings are copied,
     * so the bundle branch in onCreate runs only when the bundle field was injected from
     * arguments.
     */
    public static BrandHomeFragment newInstance(long brandId, Bundle bundle) {
        BrandHomeFragment fragment = new BrandHomeFragment();
        fragment.setBrandId(String.valueOf(brandId));
        if (bundle != null){
            fragment.setProgramId(bundle.getString("programId"));
            fragment.setChannelId(bundle.getString("channelId"));
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same extraction as newInstance, for instances whose bundle field was filled from the
        // arguments.
        if (bundle != null){
            setProgramId(bundle.getString("programId"));
            setChannelId(bundle.getString("channelId"));
        }
        SMALL_DISTANCE = mContext.getResources().getDimensionPixelOffset(R.dimen.x_130_00);
        MAX_DISTANCE = mContext.getResources().getDimensionPixelOffset(R.dimen.x_140_00);
        // Both view models are scoped to this fragment rather than its view, so their data
        // survives view recreation and is re-delivered to the observers added in observerData.
        viewModel = new ViewModelProvider(this).get(BrandViewModel.class);
        headViewModel = new ViewModelProvider(this).get(BrandHeadViewModel.class);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_brand_home_layout, null);
        ButterKnife.bind(this, mView);
        // The list receives this fragment as its callback and is added to fl_brand_list through
        // the child fragment manager.
        listFragment = BrandHomeListFragment.newInstance(NumberUtil.stol(brandId), this);
        listFragment.notSupportAnalysys = true;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_brand_list, listFragment);
        ft.commit();
        listFragment.setBusiness(this);
        // The bar background starts fully transparent in the current skin's background color;
        // onScroll raises its alpha as the list scrolls up.
        drawable = new ColorDrawable(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        drawable.setAlpha(0);
        rlBar.setBackgroundDrawable(drawable);
        // Setting a listener, even null, makes the view clickable, so taps on the bar are consumed
        // instead of reaching the list beneath.
        rlBar.setOnClickListener(null);
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) rlBarContainer.getLayoutParams();
        // Pushes the bar container below the status bar by adding its height to the margin from
        // the layout.
        marginParams.topMargin += ScreenSize.getStatusHeight(mContext);
        aivLoading.setLocalRes(R.mipmap.ic_loading);
        tvNewPost.getPaint().setFakeBoldText(true);
        tvNewCommunity.getPaint().setFakeBoldText(true);
        tvShowOwner.getPaint().setFakeBoldText(true);
        // Navigates only once the header has arrived with a non-empty agentUrl; the click is
        // tracked in every case.
        enterAgentView2.getRlMainContainer().setOnClickListener(v -> {
            if (brandHeadBean != null && !TextUtils.isEmpty(brandHeadBean.agentUrl)) {
                SchemaPath.schemaResponse(mContext, brandHeadBean.agentUrl);
            }
            ClickTracker.trackViewOnClick(v);
        });



        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers attach here because they use getViewLifecycleOwner, which exists only once the
        // view has been created, and they stop at onDestroyView.
        observerData();
    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        super.onSupportVisible(isVisible);
        if (isVisible) {
            getActiveStatus();
            trackQtHomePageResume();
            if (AppManager.INSTANCE.getCurrentActivity()!=null){
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), AppConfig.get().isDarkMode());
            }
        }else {
            trackQtHomePagePause();
            if (AppManager.INSTANCE.getCurrentActivity()!=null){
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), false);
            }
        }
    }

    // -------- QuickTracking：品牌页 --------
    private String qtCurrentChannelName() {
        if (brandHeadBean == null) {
            return "";
        }
        String name = brandHeadBean.getBrandName();
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getQtBrandChannelName() {
        return qtCurrentChannelName();
    }

    private void trackQtHomePageResume() {
        qtPageEntered = true;
        tryStartQtHomePageIfNews();
    }

    /**
     * Ends the QuickTracking view only if one was started, and clears qtPageEntered so a header
     * arriving while hidden cannot start a new one.
     */
    private void trackQtHomePagePause() {
        if (qtSdkStarted) {
            QuickTrackingManager.endHomePageView(
                    "home_pg",
                    "品牌主页",
                    qtCurrentChannelName(),
                    "brand_home"
            );
            qtSdkStarted = false;
        }
        qtPageEntered = false;
    }

    /**
     * Called on every header delivery: an already started view gets the new channel name;
     * otherwise, if the page is visible, a start is attempted now that header data exists.
     */
    private void trackQtHomePageUpdateIfNeeded() {
        if (qtSdkStarted) {
            QuickTrackingManager.updateHomePageView(
                    qtCurrentChannelName(),
                    "home_pg",
                    "品牌主页",
                    "brand_home"
            );
            return;
        }

        // 兜底：如果请求回包只有在页面已进入后才到达，补一次启动（满足 isNews 口径）
        if (qtPageEntered) {
            tryStartQtHomePageIfNews();
        }
    }

    private boolean qtSdkStarted;
    private boolean qtPageEntered;
    /**
     * Starts at most once per visible period: all four checks must pass. With
     * QT_ISNEWS_GATE_ENABLED true and isQtNews false it returns; with the gate disabled it starts
     * whatever isQtNews returns.
     */
    private void tryStartQtHomePageIfNews() {
        if (qtSdkStarted) {
            return;
        }
        if (!qtPageEntered) {
            return;
        }
        if (brandHeadBean == null) {
            return;
        }

        if (!brandHeadBean.isQtNews() && QtConstants.QT_ISNEWS_GATE_ENABLED) {
            return;
        }

        QuickTrackingManager.startHomePageView(
                qtCurrentChannelName(),
                "home_pg",
                "品牌主页",
                "brand_home"
        );
        qtSdkStarted = true;
    }

    /**
     * removeSecSkill runs before unbinding so the pending runnable is removed while aivSecSkill
     * still refers to the view; clearing the handler drops any pending endRefresh.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeSecSkill();
        ButterKnife.unbind(this);
        handler.removeCallbacksAndMessages(null);
    }

    private void observerData(){
        headViewModel.getBrandHead().observe(this.getViewLifecycleOwner(), new Observer<BrandHeadBean>() {
            @Override
            public void onChanged(BrandHeadBean brandHeadBean) {
                // A delivered header with brandId 0 means the page is offline: show a toast and
                // leave without storing the bean.
                if (brandHeadBean != null && brandHeadBean.getBrandId() == 0){
                    //该品牌已下线
                    ToastUtil.showToast(mContext,"该主页已下线");
                    popFragment();
                    return;
                }
                if (brandHeadBean != null) {
                    // Stored in the field, which the parameter name shadows, before any view is
                    // updated, so later helpers read the new bean.
                    BrandHomeFragment.this.brandHeadBean = brandHeadBean;
                    if (BrandHomeFragment.this.brandHeadBean.hasAgent()) {
                        enterAgentView2.setVisibility(View.VISIBLE);
                        enterAgentView2.setMainImageUrl(BrandHomeFragment.this.brandHeadBean.agentImgPath);
                        enterAgentView2.setTextList(BrandHomeFragment.this.brandHeadBean.getAgentIntroArray());
                    } else {
                        enterAgentView2.setVisibility(View.GONE);
                    }
                    // Name text is white in dark mode and #333333 otherwise.
                    tvName.setTextColor(AppConfig.get().isDarkMode() ? Color.WHITE : Color.parseColor("#333333"));
                    tvName.setText(BrandHomeFragment.this.brandHeadBean.getBrandName());
                    // Message entry is hidden on the brand's own page; its caption follows the
                    // icon's visibility.
                    ivMessage.setVisibility(BrandHomeFragment.this.brandHeadBean.getIsSelf()?View.GONE:View.VISIBLE);
                    mView.findViewById(R.id.tv_message_word).setVisibility(ivMessage.getVisibility());
                    // Post button shows when canPost is true or, failing that, on the brand's own
                    // page; its caption mirrors it.
                    ivPostTopic.setVisibility(BrandHomeFragment.this.brandHeadBean.canPost()?View.VISIBLE:
                            (BrandHomeFragment.this.brandHeadBean.getIsSelf()?View.VISIBLE:View.GONE));
                    mView.findViewById(R.id.tv_post_topic_word).setVisibility(ivPostTopic.getVisibility());
                    setIntegralData();
                    // Runs after the field is set so the QuickTracking channel name is the new
                    // brand name.
                    trackQtHomePageUpdateIfNeeded();
                    // 页加载完成埋点（浏览页）
                    FragmentAnalyseKt.pageLoaded(BrandHomeFragment.this);
                }
            }
        });
        // Each load signal feeds endRefresh, pairing with the 1500 ms timer from onPullDistance.
        headViewModel.isLoad().observe(this.getViewLifecycleOwner(), isLoad -> endRefresh());
        // Any load status, whatever its value, hides the loading image.
        viewModel.getOnLoadStatus().observe(this.getViewLifecycleOwner(), loadStatus -> aivLoading.setVisibility(View.GONE));
        // A null status removes the seckill entry; a non-null one is stored before addSecSkill,
        // which reads the field.
        viewModel.getActiveStatusLiveData().observe(this.getViewLifecycleOwner(), new Observer<ActiveStatus>() {
            @Override
            public void onChanged(ActiveStatus activeStatus) {
                if (activeStatus == null) {
                    BrandHomeFragment.this.activeStatus = null;
                    removeSecSkill();
                } else {
                    BrandHomeFragment.this.activeStatus = activeStatus;
                    addSecSkill();
                }
            }
        });
        viewModel.getLikeTopicLiveData().observe(this.getViewLifecycleOwner(), likeTopic -> {
            // 点赞/取消点赞埋点
            BrandHomeFragment_AnalysisKt.trackLike(BrandHomeFragment.this,likeTopic.getSecond(), likeTopic.getThird());
        });
        viewModel.getCollectTopicLiveData().observe(this.getViewLifecycleOwner(), collectTopic -> {
            // 收藏（关注）埋点
            BrandHomeFragment_AnalysisKt.trackCollect(BrandHomeFragment.this,collectTopic.getFirst(), collectTopic.getSecond());
        });
    }

    private void getActiveStatus(){
        viewModel.getActiveStatus(NumberUtil.stol(brandId));
    }

    /**
     * The badge shows only when both the text and the URL are non-empty. A one-character text such
     * as "5" gets the short background and width x_65_00; "12" gets the long one and x_73_33.
     */
    private void setIntegralData(){
        if (brandHeadBean != null && !TextUtils.isEmpty(brandHeadBean.getIntegralText()) && !TextUtils.isEmpty(brandHeadBean.getIntegralUrl())){
            tvIntegral.setVisibility(View.VISIBLE);
            tvIntegral.setText(brandHeadBean.getIntegralText());
            boolean shortSize = brandHeadBean.getIntegralText().length() == 1;
            tvIntegral.setBackgroundResource(shortSize?R.mipmap.bg_brand_integral_short:R.mipmap.bg_brand_integral_long);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvIntegral.getLayoutParams();
            layoutParams.width = shortSize?mContext.getResources().getDimensionPixelOffset(R.dimen.x_65_00):
                    mContext.getResources().getDimensionPixelOffset(R.dimen.x_73_33);
            layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.x_42_00);
        }else {
            tvIntegral.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any earlier runnable first, so at most one re-query is pending. remainTime is in
     * seconds: remain 10 shows the image and re-queries after 10000 ms; remain 3 or less hides it
     * and schedules nothing.
     */
    private void addSecSkill(){
        removeSecSkill();
        if (aivSecSkill != null){
            long remain = activeStatus.getRemainTime();
            if (remain > 3){
                aivSecSkill.setVisibility(View.VISIBLE);
                aivSecSkill.showMiddleImage(activeStatus.getActiveSendImgPath());
                secSkillRunnable = ()->{
                    // The re-query's result comes back through the active-status observer, which
                    // calls addSecSkill again and reschedules.
                    this.getActiveStatus();
                };
                aivSecSkill.postDelayed(secSkillRunnable,remain*1000);
            }else {
                aivSecSkill.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the image and cancels the pending re-query; repeated calls do nothing extra once
     * secSkillRunnable is null.
     */
    private void removeSecSkill(){
        if (aivSecSkill != null){
            aivSecSkill.setVisibility(View.GONE);
        }
        if (secSkillRunnable != null){
            if (aivSecSkill != null){
                aivSecSkill.removeCallbacks(secSkillRunnable);
            }
            secSkillRunnable = null;
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_message, R.id.tv_integral,
            R.id.tv_new_post,R.id.tv_new_community,R.id.ll_show_owner,R.id.aiv_seckill,
            R.id.iv_post_topic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aiv_seckill:
                if (activeStatus != null){
                    SchemaPath.schemaResponse(mContext,activeStatus.getSchema());
                }
                break;
            case R.id.iv_back:
                popFragment();
                break;
            case R.id.iv_message:
                // Requires a direct-message target and a login. An unfollowed brand gets a dialog
                // whose confirm follows through favoriteUser; a followed one opens the message
                // list.
                if (brandHeadBean != null && brandHeadBean.getDirectMsg() != null){
                    if (!UserCenter.getInstance().checkLogin()){
                        return;
                    }
                    if (!brandHeadBean.getIsFav()){
                        DialogBuilder.create(mContext)
                                .setMessageText("关注后才能私信哦")
                                .setCancelText("以后再说")
                                .setConfirmText("关注")
                                .setOnConfirmListener((view1)->{
                                    headViewModel.favoriteUser(new BrandHomeFragmentClosure(this));
                                    ClickTracker.trackViewOnClick(view1);
                                })
                                .setCanceledOnTouchOutside(true)
                                .buildNormal()
                                .show();
                    }else {
                        pushFragment(MessageListFragment.newInstance(brandHeadBean.getDirectMsg().getId(),brandHeadBean.getDirectMsg().getTitle()));
                    }
                }
                break;
            case R.id.iv_share:
                // Shares the first share media (index 0) as card type 2 and tracks the platform on
                // completion.
                if (brandHeadBean != null){
                    ShareCustomFragment.newInstance()
                            .setShareMedia(brandHeadBean.getShareInfo().getShareMedia(0))
                            .setBrandId(brandHeadBean.getBrandId())
                            .setProgramId(brandHeadBean.getProgramId())
                            .setShowCardType(2)
                            .setHintString("长按识别图中二维码关注")
                            .setShareCompleteEventListener(new ShareCustomFragment.OnShareCompleteEventListener() {
                                @Override
                                public void onShareComplete(String sharePlatformId, String shareSource, ShareMedia shareMedia) {
                                    BrandHomeFragment_AnalysisKt.trackShareBrandHome(BrandHomeFragment.this, sharePlatformId, shareSource);
                                }
                            })
                            .showAllowingStateLoss(mContext);
                }
                break;
            case R.id.tv_integral:
                if (brandHeadBean == null){
                    return;
                }
                // checkLogin returning false stops navigation to the integral page.
                if (UserCenter.getInstance().checkLogin()){
                    pushFragment(ExhibitionFragment.newInstance(brandHeadBean.getIntegralUrl()));
                }
                break;
            case R.id.iv_post_topic:
                // Blocked in teenager mode, then requires a login and a header; certified users
                // open PostFragment at once, others only after the phone check's callback.
                if (AppConfig.get().isTeenager()) {
                    ToastUtil.showToast(mContext, "青少年模式下不可用");
                    return;
                }
                if (!UserCenter.getInstance().checkLogin()) {
                    return;
                }
                if (brandHeadBean == null) {
                    return;
                }
                if (UserCenter.getInstance().getUser().isCertified()) {
                    PostFragment.newInstance(brandHeadBean).show(getParentFragmentManager(), "");
                } else {
                    CheckPhoneDialog.newInstance().checkUserCertify(mContext,
                            () -> PostFragment.newInstance(brandHeadBean).show(getParentFragmentManager(), ""));
                }
                break;
            case R.id.tv_new_post:
                // Switching to new posts dims the community tab to 0.5 and hides its indicator,
                // then refreshes the list with both flags and the filter bar's bottom edge.
                isNewPost = true;
                tvNewCommunity.setAlpha(0.5f);
                ivNewCommunity.setVisibility(View.INVISIBLE);
                tvNewPost.setAlpha(1.0f);
                ivNewPost.setVisibility(View.VISIBLE);
                listFragment.changeToRefresh(isShowOwner,isNewPost,getViewPositionBottom(rlFilter));
                break;
            case R.id.tv_new_community:
                isNewPost = false;
                tvNewCommunity.setAlpha(1.0f);
                ivNewCommunity.setVisibility(View.VISIBLE);
                tvNewPost.setAlpha(0.5f);
                ivNewPost.setVisibility(View.INVISIBLE);
                listFragment.changeToRefresh(isShowOwner,isNewPost,getViewPositionBottom(rlFilter));
                break;
            case R.id.ll_show_owner:
                // Toggles owner-only: full opacity and the "on" icon when set, 0.4 and "off"
                // otherwise.
                isShowOwner = !isShowOwner;
                tvShowOwner.setAlpha(isShowOwner?1.0f:0.4f);
                ivShowOwner.setImageResource(isShowOwner? R.mipmap.ic_brand_community_filter_on:R.mipmap.ic_brand_community_filter_off);
                listFragment.changeToRefresh(isShowOwner,isNewPost,getViewPositionBottom(rlFilter));
                break;
        }
    }

    /**
     * Returns the on-screen y of the view's bottom edge; a view whose top is at 200 with height 60
     * gives 260.
     */
    private int getViewPositionBottom(View targetView) {
        int[] locations = new int[2];
        targetView.getLocationOnScreen(locations);
        return locations[1] + targetView.getHeight();
    }

    /**
     * Stops the pull animation only on the second of two signals after a pull: onPullDistance
     * clears canEndRefresh, then the 1500 ms timer and the isLoad response each call here. If the
     * load arrives first it only sets the flag and the timer ends it; if the timer fires first the
     * load response ends it. The animation thus lasts at least 1500 ms and until loading finishes.
     */
    private void endRefresh(){
        if (canEndRefresh){
            if (brandRefreshView != null){
                brandRefreshView.removeAnimation();
            }
            handler.removeCallbacksAndMessages(null);
        }
        canEndRefresh = true;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Before the header arrives, returns a fresh placeholder carrying only the brand, program and
     * channel ids; it is not stored, so each call builds a new one.
     */
    public BrandHeadBean getBrandHeadBean(){
        if (brandHeadBean == null){
            BrandHeadBean placeholder = new BrandHeadBean();
            placeholder.setBrandId(NumberUtil.stol(brandId));
            placeholder.setProgramId(NumberUtil.stol(programId));
            placeholder.setChannelId(NumberUtil.stol(channelId));
            return placeholder;
        }
        return brandHeadBean;
    }

    @Override
    public Business getSerializableBusiness(int viewId, int[] viewIndexArr) {
        // Analytics use the real header when present, otherwise the id-only placeholder.
        return getBrandHeadBean().getSerializableBusiness(viewId,viewIndexArr);
    }

    @Override
    public void onReload() {
        // A reload from the list only re-queries the active status; the header is not refetched
        // here.
        getActiveStatus();
    }

    @Override
    public void onScroll(int distance) {
        // value is how far the scroll has gone past SMALL_DISTANCE, clamped at 0.
        distance = Math.abs(distance);
        int value = distance - SMALL_DISTANCE;
        if (value < 0){
            value = 0;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivMessage.getLayoutParams();
        // Below MAX_DISTANCE the bar stays translucent, with alpha value/MAX_DISTANCE×255. For
        // example, if SMALL_DISTANCE were 130 and MAX_DISTANCE 140, a distance of 139 gives value
        // 9 and alpha 16; at 140 or more it switches to the solid bar at 255.
        if (distance < MAX_DISTANCE){
            tvName.setVisibility(View.GONE);
            ivBack.setImageResource(R.mipmap.ic_brand_head_back);
            ivMessage.setImageResource(R.mipmap.ic_brand_head_message);
            ivShare.setImageResource(R.mipmap.ic_brand_head_share);
            ivHeadShadow.setVisibility(View.VISIBLE);
            layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.x_70_00);
            layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.x_35_00);
            ivMessage.setLayoutParams(layoutParams);
            drawable.setAlpha((int)(((float) (value/(MAX_DISTANCE*1.0)))*255F));
            rlFilter.setVisibility(View.GONE);
        }else {
            ivBack.setImageResource(DarkModeManager.getInstance().currentSkin.getBrandBackImgResId());
            ivMessage.setImageResource(DarkModeManager.getInstance().currentSkin.getBrandMessageImgResId());
            ivShare.setImageResource(DarkModeManager.getInstance().currentSkin.getBrandShareImgResId());
            ivHeadShadow.setVisibility(View.GONE);
            layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.x_35_00);
            layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.x_35_00);
            ivMessage.setLayoutParams(layoutParams);
            tvName.setVisibility(View.VISIBLE);
            drawable.setAlpha(255);
            // The filter bar appears only for community brands; it is not hidden in this branch,
            // so it keeps its last visibility otherwise.
            if (brandHeadBean != null && brandHeadBean.isCommunityBrand()){
                rlFilter.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPullDistance(int distance,boolean isFinish) {
        // When the pull completes, arms the two-signal endRefresh gate, schedules its 1500 ms half
        // and refreshes the list, whose load result supplies the other half.
        brandRefreshView.contentOffsetY(distance, isFinish, new OnResponse<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                canEndRefresh = false;
                handler.postDelayed(()->{
                    endRefresh();
                },1500);
                listFragment.refresh();
            }
        });
    }

    // 表示要不要拦截底部 播放组件
    @Override
    public boolean isMediaEnabled() {
        // Always true.
        return true;
    }
    @Override
    public HashMap<String, Object> getPageInfo() {
        return BrandHomeFragment_AnalysisKt.getPageInfo2(this);
    }

    @Nullable
    @Override
    public Fragment getCurrentPage() {
        // Always null.
        return null;
    }

}
