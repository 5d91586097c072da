/*
 * Builds a scrolling home page of program sections from one ProgramBean fetched over the network.
 * onCreateView adds an empty vertical LinearLayout to the sticky scroll view and wires
 * pull-to-refresh and the error view to getNewClassification. A successful response is stored in
 * mProgramBean, and setMainView clears the container and appends each section in a fixed order.
 * Every tappable row first sends a click statistic built from mStat and then navigates. Between
 * onCreate and onDestroy the fragment listens to EventBus and RadioManager, and radio callbacks
 * repaint the play icons that setLocalLiveData collects in playViewList.
 */
package org.velbevik.module.home.ui.program;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.init.bean.LocationBean;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.program.bean.ProgramBean;
import com.example.ajhttp.retrofit.module.program.bean.RankingList;
import com.example.ajhttp.retrofit.module.program.bean.RollList;
import com.example.ajhttp.retrofit.module.program.bean.SearchTag;
import com.example.ajhttp.retrofit.module.radiolive.bean.BoCaiBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowListBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.ProgramLiveBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.center.DataCenter;
import org.velbevik.entity.CateBigSearch;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.SchemaPath;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.program.LiveBroadcastHomeFragment;
import org.velbevik.module.program.LiveShowMoreFragment;
import org.velbevik.module.program.NewClassificationResultFragmentV2;
import org.velbevik.module.program.ProgramClassifyFragment;
import org.velbevik.module.program.ProgramSceneFragment;
import org.velbevik.module.program.adapter.CommonLiveBroadcastAdapter;
import org.velbevik.module.program.stat.ProgramStat;
import org.velbevik.module.program.view.SearchTagsLayout;
import org.velbevik.recommendhome.ui.view.MyGridView;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;
import org.velbevik.widget.scrollview.StickyScrollView;
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager;
import com.belnoro.android.base.widget.viewpager.IndicatorLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/*
 * 分类列表
 */

public class ProgramFragment extends BaseFragment implements RadioManager.OnRadioChangedListener {

    @Bind(R.id.search_tag_search_layout) SearchTagsLayout searchTagSearchLayout;
    @Bind(R.id.scene_tag_layout) LinearLayout sceneTagLayout;
    @Bind(R.id.refresh_layout) AjSwipeRefreshLayout refreshLayout;

    @Bind(R.id.scene_all) TextView sceneAll;
    @Bind(R.id.scene_listen) TextView sceneListen;
    @Bind(R.id.scene_fans) TextView sceneFans;
    @Bind(R.id.scene_live) TextView sceneLive;

    @Bind(R.id.error_back) WebErrorView webErrorView;

    @Bind(R.id.recy) AutoRecyclerView autoRecy;

    private CommonLiveBroadcastAdapter adapter;
    private String catName;
    private ArrayList<CateBigSearch> cateBigSearches;
    private ArrayList<ScategoryItem> cates;

    private LayoutInflater inflater;
    /**
     * Width-to-height ratio of the carousel section: the section height is the screen width
     * divided by this value, so a 1080 px wide screen gives (int)(1080 / 2.08) = 519 px. The
     * literal is a float widened to double.
     */
    private double scrollSize = 2.08f;
    /**
     * Ranking card background height as a fraction of the computed cell width; a 253 px cell gives
     * (int)(253 * 0.855) = 216 px.
     */
    private double iconBackScale = 0.855f;
    /**
     * Ranking icon side as a fraction of the cell width, used for both width and height; a 253 px
     * cell gives a 140 x 140 px icon.
     */
    private double sizeScale = 0.556f;

    /**
     * Turns each pipe-separated action string into an event key (getParam1) and a parameter map
     * (getParam2). The click handlers add column, pos and id values to that map before passing
     * both to StatisticManager.statClick.
     */
    private IStat mStat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two must stay paired for the lifetime
        // of the fragment.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(mActivity);
        // Created before the radio listener is added two lines below, because resetPlayingState
        // iterates this list on every radio callback.
        playViewList = new ArrayList<ImageView>();
        mStat = new ProgramStat();
        // Radio play and stream changes arrive through onPlayStatusChanged and onStreamChanged,
        // and both repaint the local live play icons.
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    /**
     * Refresh container found in the inflated layout; autoRefresh on it starts the fetch through
     * the listener set in onCreateView.
     */
    private NestedSwipeRefreshLayout mRefreshLayout;
    /**
     * Shown with an error image when the fetch fails, in place of the scroll view; tapping it
     * retries the fetch.
     */
    private WebErrorView emptyTip;
    private StickyScrollView mScrollView;
    private RecyclerWrapper mMultiWrapperHelper;
    /**
     * Request currently in flight. It is cancelled before a new one starts and in onDestroy, so at
     * most one fetch is outstanding at a time.
     */
    private Call mGetLiveShowCall;
    private View mView;

    /**
     * Play buttons of the local live rows currently on screen. Each is tagged with its program id
     * so resetPlayingState can match it against the radio's program.
     */
    private ArrayList<ImageView> playViewList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every push here has a matching pop of the same kind in the return statement at the end
        // of this method, so the order of the pops must be kept if code is added between them.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // beginInflate and endInflate bracket each inflation; every layout in this class is
        // inflated through the same pattern.
        InflateAgent.beginInflate(inflater, R.layout.new_classification_layout_v3, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

        mRefreshLayout = (NestedSwipeRefreshLayout) mView.findViewById(R.id.refresh_layout);
        // The wrapper is given no list and serves here only to route the refresh gesture of
        // mRefreshLayout to the listener below.
        mMultiWrapperHelper = new RecyclerWrapper(null, inflater, mRefreshLayout);
        // 设置刷新监听回调方法为本页面获取分类数据的方法
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh refetches the whole page; the response rebuilds every section
                // rather than updating only changed ones.
                getNewClassification();
            }
        });

        emptyTip = ((WebErrorView) mView.findViewById(R.id.classification_empty_text_tip));
        emptyTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // Same fetch as pull-to-refresh, so a failed load can be retried from the error
                // view.
                getNewClassification();
            }
        });
        mScrollView = (StickyScrollView) mView.findViewById(R.id.my_classification_scrollview);

        // Single child of the scroll view. Every section builder appends into it, and setMainView
        // empties it before each rebuild.
        linearLayout = new LinearLayout(getActivity());
        linearLayout.requestFocus();
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The bottom padding is a scaled 88 plus ScreenSize.playerHeight, so the last section can
        // scroll up past that much space at the bottom. setMainView and resetPlayingState apply
        // the same value again.
        linearLayout.setPadding(0, 0, 0, ScreenSize.getScaleSizePx(88) + ScreenSize.playerHeight);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(scrollParams);
        mScrollView.addView(linearLayout);

        // On first creation mProgramBean is still null and nothing is added. When the view is
        // recreated while a bean is kept, this rebuilds the sections without a network call.
        setMainView();

        // Hands the inflated root and the four popped lifecycle values to FragmentAgent and
        // returns its result as the fragment view.
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches only when no data has loaded yet, or when an event of type 6 set mIsUserChange;
        // otherwise the kept bean was already rendered in onCreateView.
        if (mProgramBean == null || mIsUserChange) {
            mRefreshLayout.autoRefresh();
        }
        // Cleared after one use, so a single type 6 event causes at most one extra refresh.
        mIsUserChange = false;
    }

    @Override
    protected void onSupportVisible(boolean isVisible) {
        if (mScrollView != null) {
            if (isVisible) {
                // When the page becomes visible, the scroll view's bottom padding is forced to
                // playerHeight and its other paddings to zero. The container inside keeps its own
                // larger bottom padding. Becoming hidden changes nothing.
                if (mScrollView.getPaddingBottom() != ScreenSize.playerHeight) {
                    mScrollView.setPadding(0, 0, 0, ScreenSize.playerHeight);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any fetch still in flight and drops the reference, so a later
        // getNewClassification has nothing stale to cancel.
        if (mGetLiveShowCall != null) {
            mGetLiveShowCall.cancel();
            mGetLiveShowCall = null;
        }
        // Balances the addOnRadioChangedListener call made in onCreate.
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        super.onDestroy();
    }

    /**
     * Last successful response, null until the first success. A failed fetch leaves the previous
     * value in place, so a recreated view still shows the old data. Every set* builder reads it
     * without a null check because setMainView checks it once.
     */
    private ProgramBean mProgramBean;
    /**
     * Set by an EventBus event of type 6 and consumed by the next onViewCreated.
     */
    private boolean mIsUserChange ;

    // 首页分类
    private void getNewClassification() {
        // Posts a type 3 event before each fetch. This fragment's own subscriber handles only
        // types 2 and 6, so it ignores this event.
        EventBus.getDefault().post(new MyEventBean(3));
        // Without a stored location, both latitude and longitude are sent as null rather than
        // skipping the request.
        LocationBean locationBean = DataCenter.getInstance().getLocationBean();
        if (mGetLiveShowCall != null) {
            // Cancelling the earlier call before starting a new one means overlapping refreshes
            // leave only the latest request outstanding.
            mGetLiveShowCall.cancel();
        }
        mGetLiveShowCall = AjRetrofit.getInstance().createProgramService().getMainProgram(
                new AjCallback<ProgramBean>() {
                    @Override
                    public void onResponse(ProgramBean programBean) {
                        // Stops the spinner and stores the bean before the rebuild is queued, so
                        // setMainView sees the new data when it runs.
                        mRefreshLayout.setRefreshing(false);
                        mProgramBean = programBean;
                        // The rebuild goes through runOnUiThread because it creates and adds
                        // views.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setMainView();
                            }
                        });
                        // Hides the error view and shows the scroll view again, reversing onError
                        // after a successful retry.
                        emptyTip.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String status, String error) {
                        // On failure the spinner stops, the page content is hidden and the error
                        // image is shown; mProgramBean keeps its earlier value.
                        mRefreshLayout.setRefreshing(false);
                        mScrollView.setVisibility(View.GONE);
                        emptyTip.showErrorImage();
                    }
                },
                locationBean == null ? null : locationBean.getLatitude(), locationBean == null ? null : locationBean.getLongitude());
    }

    private LinearLayout linearLayout;
    /**
     * Does nothing until a bean has loaded. The order of the calls below sets the on-screen order
     * of the sections. removeAllViews keeps repeated refreshes from stacking duplicate sections,
     * and the padding is set again before the rebuild.
     */
    private void setMainView() {
        if (mProgramBean != null) {
            linearLayout.setPadding(0, 0, 0, ScreenSize.getScaleSizePx(88) + ScreenSize.playerHeight);
            linearLayout.removeAllViews();
            setViewpager();
            setRankList();
            setClassifyAndScene();
            setLivingProgram();
            setScategory();
            setLiveShow();

        }
    }

    // 设置轮播图片
    private void setViewpager() {
        // Collects one image path per carousel entry, keeping the same index as rollList so a tap
        // can look up its click data.
        final ArrayList<RollList> rollList = mProgramBean.getRollList();
        final ArrayList<String> imageUrls = new ArrayList<>();
        for (RollList tmp : rollList) {
            imageUrls.add(tmp.getImgPath());
        }
        // With no images the carousel section is left out entirely.
        if (imageUrls.size() != 0) {
            // A single image is shown as one static view without a pager or indicator, and its
            // click always uses entry 0.
            if (imageUrls.size() == 1) {
                AImageView aImageView = new AImageView(mContext);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setFadeDuration(100)
                        .setPlaceholderImage(R.mipmap.pic_default)
                        .build();
                aImageView.setHierarchy(hierarchy);
                aImageView.setImageUrl(imageUrls.get(0), 1080, 0, 80, "jpg");
                aImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        StatisticManager.getInstance().pushCategoryClickNew(rollList.get(0).getPosition());
                        SchemaPath.schemaResponse(mContext, Uri.parse(rollList.get(0).getSchema()));
                    }
                });
                // Height follows the width: a 1080 px screen gives (int)(1080 / 2.08) = 519 px.
                linearLayout.addView(aImageView, new LinearLayout.LayoutParams(ScreenSize.width, (int) (ScreenSize.width / scrollSize)));
            } else {
                InflateAgent.beginInflate(inflater, R.layout.new_layout_slider_v3, null);
                View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                        .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
                AutoScrollViewPager autoScrollViewPager = ((AutoScrollViewPager) view.findViewById(R.id.new_fragment_home_view_pager));
                // Auto scroll is stopped during setup and started again only after the adapter and
                // the first page are set.
                autoScrollViewPager.stopAutoScroll();
                IndicatorLayout indicatorLayout = ((IndicatorLayout) view.findViewById(R.id.indicator));

                autoScrollViewPager.setCycle(true);
                autoScrollViewPager.setAdapter(new PagerAdapter() {

                    @Override
                    public int getCount() {
                        // One page per image, so the positions passed to instantiateItem run from
                        // 0 to size - 1.
                        return imageUrls.size();
                    }

                    @Override
                    public boolean isViewFromObject(View arg0, Object arg1) {
                        // instantiateItem returns the page view itself as the key object, so
                        // identity comparison is enough here.
                        return arg0 == arg1;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // Removes the view that instantiateItem added for this position.
                        container.removeView((View) object);
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {

                        InflateAgent.beginInflate(LayoutInflater.from(container.getContext()),
                                R.layout.item_home_rec_slider, null);
                        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

                        AImageView image = (AImageView) view.findViewById(R.id.aiv_slider_image);

                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickAgent.onClick(this, v);
                                // The modulo maps the page position onto the entry list. With
                                // getCount equal to the list size, position is already in range,
                                // so it is unchanged; for example, 3 images at position 2 gives 2
                                // % 3 = 2.
                                StatisticManager.getInstance().pushCategoryClickNew(rollList.get(position % imageUrls.size()).getPosition());
                                SchemaPath.schemaResponse(mContext, Uri.parse(rollList.get(position % imageUrls.size()).getSchema()));
                            }
                        });

                        if (imageUrls.size() > 0) {
                            // The requested width is 1080 scaled by ScreenSize.scale, unlike the
                            // single-image case, which passes 1080 directly.
                            image.setImageUrl(imageUrls.get(position % imageUrls.size()), (int)(1080.0 * ScreenSize.scale), 80 , "jpg");
                        }

                        // Index 0 inserts the new page first in the pager's child list; the pager
                        // positions it from its page index.
                        container.addView(view, 0);
                        return view;
                    }
                });
                autoScrollViewPager.setCurrentItem(0);
                autoScrollViewPager.startAutoScroll();
                // The indicator is attached after the adapter is set, so it reads the final page
                // count.
                indicatorLayout.setViewPager(autoScrollViewPager);
                autoScrollViewPager.getLayoutParams().width = ScreenSize.width;
                // The pager height is derived from its width with the same ratio as the
                // single-image case, for example 1080 / 2.08 = 519 px.
                autoScrollViewPager.getLayoutParams().height = (int) (autoScrollViewPager.getLayoutParams().width / scrollSize);
                if (imageUrls.size() > 0) {
                    linearLayout.addView(view, new LinearLayout.LayoutParams(ScreenSize.width, (int) (autoScrollViewPager.getLayoutParams().width / scrollSize)));

                }
            }
        }

    }

    // 设置ranking排行榜
    private void setRankList() {
        // Builds a horizontally scrolling row of ranking cards. The section is added even when the
        // list is empty, because there is no size check.
        final ArrayList<RankingList> rankingList = mProgramBean.getRankingList();
        InflateAgent.beginInflate(inflater, R.layout.category_topitem_v2, null);
        View rankView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        RecyclerView recy = (RecyclerView) rankView.findViewById(R.id.recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recy.setLayoutManager(linearLayoutManager);
        CommonAdapter rankAdapter = new CommonAdapter<RankingList>(mContext, R.layout.program_rank_item, rankingList) {

            @Override
            protected void convert(ViewHolder holder, final RankingList s, final int position) {
                AImageView backImage = ((AImageView) holder.getView(R.id.rank_item_back));
                AImageView iconImage = ((AImageView) holder.getView(R.id.rank_item_icon));
                backImage.setImageUrl(s.getConfigBackgroundImg());
                iconImage.setImageUrl(s.getConfigImg());

                RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backImage.getLayoutParams();
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
                // Gap placed to the left of every card after the first; the cell width below also
                // reserves four of these gaps.
                int offset = getResources().getDimensionPixelOffset(R.dimen.x_10_00);
                int params;
                // With four or fewer cards, each gets a quarter of the width left after x_28_67
                // and four gaps. With more cards, the width is divided by 4.5 so about four and a
                // half cards fit across. For example, with a 1080 px screen, x_28_67 at 28 px and
                // a 10 px gap: 1012 / 4 = 253, or (int)(1012 / 4.5) = 224.
                if (rankingList.size() <= 4) {
                    params = (ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_28_67) - offset * 4) / 4;
                } else {
                    params = (int)((ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_28_67) - offset * 4) / 4.5);
                }
                // The background is the full cell width and 0.855 of it in height; the icon is a
                // square of 0.556 of the cell width.
                backParams.width = params;
                backParams.height = (int) (params * iconBackScale);
                backImage.setLayoutParams(backParams);
                iconParams.width = (int)(params * sizeScale);
                iconParams.height = (int)(params * sizeScale);
                iconImage.setLayoutParams(iconParams);
                // Only the first card has no left padding, so the gaps fall between cards and not
                // before the first.
                holder.getConvertView().setPadding(position == 0 ? 0 : offset, 0, 0, 0);

                backImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The HashMap named params inside this listener is a separate variable
                        // from the int params of convert, which it shadows.
                        ClickAgent.onClick(this, v);
                        HashMap<String, Object> params = mStat.getParam2("2.1.5|1.\u6392\u884c\u699c|cli|home-program|program|head|range|h5|pos,column,url,typ");
                        params.put("column", 1);
                        // pos is the 0-based adapter position. The live rows further down number
                        // their rows from 1.
                        params.put("pos", position);
                        params.put("url", s.getConfigUrl());

                        StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.\u6392\u884c\u699c|cli|home-program|program|head|range|h5|pos,column,url,typ"), params);
                        // Opens the card's configured URL in an ExhibitionFragment.
                        pushFragment(ExhibitionFragment.newInstance(s.getConfigUrl()), "");
                    }
                });
            }
        };
        recy.setAdapter(rankAdapter);
        linearLayout.addView(rankView);
    }

    // 设置分类和场景
    private void setClassifyAndScene() {
        InflateAgent.beginInflate(inflater, R.layout.program_classify_scene, null);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        ImageView classifyView = (ImageView) view.findViewById(R.id.program_classify);
        ImageView sceneView = (ImageView) view.findViewById(R.id.program_scene);
        // Two equal tiles share one row: each is (screen width - 2 * x_19_33 - x_10_00) / 2 wide
        // and 0.4 of that tall. With a 1080 px screen, 19 px margins and a 10 px gap, (1080 - 38 -
        // 10) / 2 = 516 px wide and (int)(516 * 0.4) = 206 px tall.
        int width = (ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_19_33) * 2 - getResources().getDimensionPixelOffset(R.dimen.x_10_00)) / 2;
        int height = (int) (width * 0.4f);
        classifyView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        RelativeLayout.LayoutParams sceneParams = new RelativeLayout.LayoutParams(width, height);
        // Aligning the scene tile to the right edge leaves the leftover width as the gap between
        // the two tiles.
        sceneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sceneView.setLayoutParams(sceneParams);
        classifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                HashMap<String, Object> params = mStat.getParam2("2.1.5|1.\u5206\u7c7b/\u573a\u666f|cli|home-program|head|block|classify|classify|pos,column,url,type");
                params.put("column", 2);
                // The two tiles share column 2 and are told apart by pos 0 for classify and pos 1
                // for scene.
                params.put("pos", 0);
                params.put("url", "ept");
                StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.\u5206\u7c7b/\u573a\u666f|cli|home-program|head|block|classify|classify|pos,column,url,type"), params);
                pushFragment(ProgramClassifyFragment.newInstance(), "");
            }
        });
        sceneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                HashMap<String, Object> params = mStat.getParam2("2.1.5|1.\u5206\u7c7b/\u573a\u666f|cli|home-program|head|block|scene|scene|pos,column,url,type");
                params.put("column", 2);
                params.put("pos", 1);
                params.put("url", "ept");
                StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.\u5206\u7c7b/\u573a\u666f|cli|home-program|head|block|scene|scene|pos,column,url,type"), params);
                pushFragment(ProgramSceneFragment.newInstance(), "");
            }
        });
        linearLayout.addView(view);
    }

    // 设置正在直播
    private void setLivingProgram() {
        // The header is added when either live list has entries. The rows below follow it with all
        // entries of the first list before the second, and this order sets their pos numbering.
        if (mProgramBean.getBocaiShow().getList().size() != 0 || mProgramBean.getLocalShow().getList().size() != 0) {
            InflateAgent.beginInflate(inflater, R.layout.program_header_layout, null);
            View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            TextView tag = (TextView) view.findViewById(R.id.program_header_text);
            LinearLayout more = (LinearLayout) view.findViewById(R.id.program_header_more);
            TextView moreText = (TextView) view.findViewById(R.id.program_header_more_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    HashMap<String, Object> params = mStat.getParam2("2.1.5|1.\u6807\u9898|cli|home-program|third|list|more|live-classify|pos,column,url,type");
                    params.put("column", 3);
                    params.put("pos", 0);
                    params.put("url", "ept");
                    StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.\u6807\u9898|cli|home-program|third|list|more|live-classify|pos,column,url,type"), params);
                    // The data is read at click time, so the tab index passed reflects the current
                    // bean: 1 when the first list is empty, otherwise 0.
                    pushFragment(LiveBroadcastHomeFragment.newInstance(mProgramBean.getBocaiShow().getList().size() == 0 ? 1 : 0), "");
                }
            });
            tag.setText("正在直播");
            moreText.setText("全部");
            linearLayout.addView(view);

            if (mProgramBean.getBocaiShow().getList().size() > 0) {
                setBocaiData();
            }

            if (mProgramBean.getLocalShow().getList().size() > 0) {
                setLocalLiveData();
            }
        }
    }

    // 设置菠菜直播
    private void setBocaiData() {
        for (int i = 0; i < mProgramBean.getBocaiShow().getList().size(); i++) {
            final BoCaiBean boCaiBean = mProgramBean.getBocaiShow().getList().get(i);
            InflateAgent.beginInflate(inflater, R.layout.program_liveroom, null);
            View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            // Only the first row gets a reduced top padding of three quarters, for example 40 px
            // becomes 30 px; the other rows keep the layout value.
            view.setPadding(view.getPaddingLeft(), i == 0 ? (int) (view.getPaddingTop() * .75f) : view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            AImageView aImageView = ((AImageView) view.findViewById(R.id.weiguan_image));
            aImageView.setLocalRes(R.drawable.weiguan);
            ((TextView) view.findViewById(R.id.community_liveroom_type)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.community_liveroom_username)).setText(boCaiBean.getPresenter().getPresenterName());
            ((AImageView) view.findViewById(R.id.community_liveroom_image)).setImageUrl(AvatarUrl.avatarUrlBuildSimple(boCaiBean.getProgramImgPath(), 965, 325, 70, "jpg"));
            ((AImageView) view.findViewById(R.id.community_liveroom_portrait_image)).setImageUrl(boCaiBean.getPresenter().getPresenterImgPath());
            ((TextView) view.findViewById(R.id.community_liveroom_subject)).setText("话题:" + boCaiBean.getSubject());
            // The loop index is copied into a final local so the click listener can capture it.
            final int finalI = i;
            ((RelativeLayout) view.findViewById(R.id.bocai_container)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    HashMap<String, Object> params = mStat.getParam2("2.1.5|1.\u83e0\u83dc\u76f4\u62e8|cli|home-program|third|list|vlive|live|pos,column,phid,pid,plpo");
                    params.put("column", 3);
                    // pos is 1-based within this list. The local live rows continue the count
                    // after these rows.
                    params.put("pos", finalI + 1);
                    params.put("phid", boCaiBean.getPhId());
                    params.put("pid", boCaiBean.getProgramId());
                    StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.\u83e0\u83dc\u76f4\u62e8|cli|home-program|third|list|vlive|live|pos,column,phid,pid,plpo"), params);
                    // Enters the live room identified by the entry's phId.
                    new ILiveRoomPresenterImpl().enter(v.getContext(), new LiveStatus(boCaiBean.getPhId()));
                }
            });
            linearLayout.addView(view);
        }
    }

    // 设置本地直播
    private void setLocalLiveData() {
        // Emptied before the rows are rebuilt, so the list holds only the play buttons that are
        // currently attached; setMainView has already removed the old rows.
        playViewList.clear();
        for (int i = 0; i < mProgramBean.getLocalShow().getList().size(); i++) {
            final int finalI = i;
            final ProgramLiveBean programLiveBean = mProgramBean.getLocalShow().getList().get(i);

            InflateAgent.beginInflate(inflater, R.layout.program_live_program, null);
            View programLive = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

            // Both ids arrive as strings and are converted to long for comparison with
            // RadioManager and for the click checks below.
            final long phid = NumberUtil.stringToLong(programLiveBean.getPhId());
            final long programId = NumberUtil.stringToLong(programLiveBean.getProgramId());
            AImageView imageView = (AImageView) programLive.findViewById(R.id.program_live_program_image);
            imageView.setImageUrl(programLiveBean.getImgPath());
            ImageView imagePlay = (ImageView) programLive.findViewById(R.id.program_live_program_play);
            // Shows pause only when the radio is playing and its program id equals this row's id;
            // otherwise shows play. resetPlayingState applies the same rule later.
            imagePlay.setImageResource(
                    RadioManager.getInstance().isPlaying() && RadioManager.getInstance().getProgramId() == programId ?
                            R.mipmap.community_pause : R.mipmap.community_play);
            // The id is autoboxed to Long; resetPlayingState turns it back into a long through
            // String.valueOf and Long.parseLong.
            imagePlay.setTag(programId);
            imagePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    String action;
                    // The stop or play action is chosen before toggling, so the statistic
                    // describes the state the tap changes.
                    if (RadioManager.getInstance().getPlayingProgramId() == programId) {
                        action = "2.1.5|1.\u4f20\u7edf\u76f4\u64ad\u6682\u505c|cli|home-program|third|list|stop|ept|pos,column,phid,pid,plpo";
                    } else {
                        action = "2.1.5|1.\u4f20\u7edf\u76f4\u64ad\u64ad\u653e|cli|home-program|third|list|play|ept|pos,column,phid,pid,plpo";
                    }
                    HashMap<String, Object> params = mStat.getParam2(action);
                    params.put("column", 3);
                    // Continues the numbering after the first list. For example, with 2 rows in
                    // the first list, local index 0 is sent as pos 3.
                    params.put("pos", mProgramBean.getBocaiShow().getList().size() + finalI + 1);
                    params.put("phid", phid);
                    params.put("pid", programId);
                    StatisticManager.getInstance().statClick(mStat.getParam1(action), params);
                    // The icon is not changed here; it is repainted when RadioManager reports the
                    // change through onPlayStatusChanged or onStreamChanged.
                    RadioManager.getInstance().toggleProgram(programId);
                }
            });
            playViewList.add(imagePlay);
            TextView textView = (TextView) programLive.findViewById(R.id.program_live_program_subject);
            TextView presenter = (TextView) programLive.findViewById(R.id.program_live_program_presenter);
            TextView producer = (TextView) programLive.findViewById(R.id.program_live_program_producer);
            TextView fans = (TextView) programLive.findViewById(R.id.program_live_program_fans);
            RelativeLayout layout = (RelativeLayout) programLive.findViewById(R.id.live_room_container);
            textView.setText(programLiveBean.getName());
            presenter.setText(programLiveBean.getPresenter());
            // The presenter line is hidden when StringUtils.isEmptyData reports the value empty,
            // so the row collapses instead of showing a blank line.
            presenter.setVisibility(StringUtils.isEmptyData(programLiveBean.getPresenter()) ? View.GONE : View.VISIBLE);
            producer.setText(programLiveBean.getProducer());
            fans.setText(String.format("%s关注", NumberUtil.getFansNumber(programLiveBean.getTotalFans())));

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    HashMap<String, Object> params = mStat.getParam2("2.1.5|1.\u4f20\u7edf\u76f4\u64ad\u5185\u5bb9|cli|home-program|third|list|nlive|live|pos,column,phid,pid,plpo");
                    params.put("column", 3);
                    params.put("pos", mProgramBean.getBocaiShow().getList().size() + finalI + 1);
                    params.put("phid", phid);
                    params.put("pid", programId);
                    StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.\u4f20\u7edf\u76f4\u64ad\u5185\u5bb9|cli|home-program|third|list|nlive|live|pos,column,phid,pid,plpo"), params);
                    // A live room id takes priority. Without one, a positive program id opens the
                    // program's community page. When both are zero or less, the tap only records
                    // the statistic.
                    if (phid > 0) {
                        new ILiveRoomPresenterImpl().enter(mContext, new LiveStatus(String.valueOf(phid)));
                    } else if (programId > 0) {
                        pushFragment(CommunityHomeFragment.newInstance(programId), "");
                    }
                }
            });

            linearLayout.addView(programLive);
        }

    }

    // 设置分类
    private void setScategory() {
        // Skipped when there are no groups. Otherwise the first group's items are shown first.
        if (mProgramBean.getProgramList().size() != 0) {
            InflateAgent.beginInflate(inflater, R.layout.program_choice_header, null);
            View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            RelativeLayout localLayout = (RelativeLayout) view.findViewById(R.id.program_header_local_layout);
            RelativeLayout otherLayout = (RelativeLayout) view.findViewById(R.id.program_header_other_layout);
            TextView localText = (TextView) view.findViewById(R.id.program_header_local);
            TextView otherText = (TextView) view.findViewById(R.id.program_header_other);
            final View localView = view.findViewById(R.id.program_header_local_view);
            final View otherView = view.findViewById(R.id.program_header_other_view);
            final LinearLayout container = (LinearLayout) view.findViewById(R.id.program_tag_container);

            int type = mProgramBean.getProgramList().get(0).type;
            final ArrayList<ScategoryItem> list = mProgramBean.getProgramList().get(0).list;
            addTag(container, list, type);

            // With two or more groups, both tabs show their names. With one group, only the first
            // tab is visible and the second is removed from layout.
            if (mProgramBean.getProgramList().size() >= 2) {
                localText.setText(StringUtils.getStringData(mProgramBean.getProgramList().get(0).name));
                otherText.setText(StringUtils.getStringData(mProgramBean.getProgramList().get(1).name));
                localLayout.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.VISIBLE);
            } else {
                localLayout.setVisibility(View.VISIBLE);
                localText.setText(StringUtils.getStringData(mProgramBean.getProgramList().get(0).name));
                otherLayout.setVisibility(View.GONE);
            }
            localLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    HashMap<String, Object> params = mStat.getParam2("2.1.5|1.\u672c\u5730\u7535\u53f0|cli|home-program|tab|radio|local|ept|pos,column,url,typ");
                    params.put("column", 4);
                    params.put("pos", 0);
                    StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.\u672c\u5730\u7535\u53f0|cli|home-program|tab|radio|local|ept|pos,column,url,typ"), params);
                    // Rebuilds the grid only when switching from the other tab, so tapping the tab
                    // already selected does nothing more than record the statistic.
                    if (localView.getVisibility() != View.VISIBLE) {
                        localView.setVisibility(View.VISIBLE);
                        otherView.setVisibility(View.INVISIBLE);
                        addTag(container, mProgramBean.getProgramList().get(0).list, mProgramBean.getProgramList().get(0).type);
                    }
                }
            });
            // A GONE view receives no touches, so this listener, and its get(1), runs only when
            // two or more groups exist.
            otherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    HashMap<String, Object> params = mStat.getParam2("2.1.5|1.\u5176\u4ed6\u7535\u53f0|cli|home-program|tab|radio|other|ept|pos,column,url,typ");
                    params.put("column", 5);
                    params.put("pos", 0);
                    StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.\u5176\u4ed6\u7535\u53f0|cli|home-program|tab|radio|other|ept|pos,column,url,typ"), params);
                    // The underline of the first tab marks the selection; the grid is rebuilt only
                    // when that underline is still visible, that is, when switching.
                    if (localView.getVisibility() != View.INVISIBLE) {
                        localView.setVisibility(View.INVISIBLE);
                        otherView.setVisibility(View.VISIBLE);
                        addTag(container, mProgramBean.getProgramList().get(1).list, mProgramBean.getProgramList().get(1).type);
                    }
                }
            });
            linearLayout.addView(view);
        }
    }

    private void addTag(LinearLayout container, final ArrayList<ScategoryItem> list, final int type) {
        // Each call discards the previous grid and builds a new two-column grid for the given
        // list.
        container.removeAllViews();
        MyGridView gridView = new MyGridView(mContext);
        gridView.setPadding(0, ScreenSize.getScaleSizePx(80), 0, 0);
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(ScreenSize.getScaleSizePx(20));
        gridView.setVerticalSpacing(ScreenSize.getScaleSizePx(30));
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new cell is inflated on every getView call; convertView is not used.
                InflateAgent.beginInflate(inflater, R.layout.program_radio_ceil_layout, null);
                View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                        .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
                TextView programName = (TextView) view.findViewById(R.id.radio_program_name);
                TextView producerName = (TextView) view.findViewById(R.id.radio_producer_name);
                programName.setText(list.get(position).splitName());
                producerName.setText(list.get(position).splitFM());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        final ScategoryItem ttt = list.get(position);

                        int column;

                        // Type 3 items are reported as column 4, all others as column 5, matching
                        // the columns sent by the two tab clicks.
                        if (type == 3) {
                            column = 4;
                        } else {
                            column = 5;
                        }
                        HashMap<String, Object> params = mStat.getParam2("2.1.5|1.\u5176\u4ed6\u7535\u53f0|cli|home-program|pager|list|radio|classify|pos,column,pid,type");
                        params.put("column", column);
                        // pos is 1-based. The item's own position field is sent separately to
                        // pushCategoryClickNew.
                        params.put("pos", position + 1);
                        params.put("pid", ttt.pid);
                        StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.\u5176\u4ed6\u7535\u53f0|cli|home-program|pager|list|radio|classify|pos,column,pid,type"), params);

                        StatisticManager.getInstance().pushCategoryClickNew(ttt.position);

                        // Opens the result page for this item with the same type that chose the
                        // statistic column.
                        onSearchTag(type, ttt);

                    }
                });
                return view;
            }
        });
        container.addView(gridView);
    }

    // 设置图文直播
    private void setLiveShow() {
        // Skipped when the list is empty. The header's "more" text is hidden, but the whole header
        // still opens the full list.
        if (mProgramBean.getLiveShow().getList().size() != 0) {
            InflateAgent.beginInflate(inflater, R.layout.program_header_layout, null);
            View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            TextView tag = (TextView) view.findViewById(R.id.program_header_text);
            LinearLayout more = (LinearLayout) view.findViewById(R.id.program_header_more);
            TextView moreText = (TextView) view.findViewById(R.id.program_header_more_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    HashMap<String, Object> params = mStat.getParam2("2.1.5|1.\u6807\u9898|cli|home-program|list|image-live|more|image-live-all|pos,column,url,type");
                    params.put("column", 6);
                    params.put("pos", 0);
                    params.put("url", "ept");
                    StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.\u6807\u9898|cli|home-program|list|image-live|more|image-live-all|pos,column,url,type"), params);
                    pushFragment(LiveShowMoreFragment.newInstance(), "");
                }
            });
            tag.setText("图文直播");
            moreText.setVisibility(View.GONE);
            linearLayout.addView(view);

            for (int i = 0; i < mProgramBean.getLiveShow().getList().size(); i++) {
                final LiveShowListBean liveShowListBean = mProgramBean.getLiveShow().getList().get(i);
                // Null entries are skipped but still consume an index. pos and the first-row
                // padding stay tied to the list index, so if entry 0 is null, no row gets the
                // larger top padding.
                if (liveShowListBean == null) {
                    continue;
                }
                InflateAgent.beginInflate(inflater, R.layout.program_live_h5, null);
                View viewHtml = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                        .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
                // The first row gets the x_24_00 top padding and later rows x_15_00, spacing the
                // first row further from the header.
                if (i == 0) {
                    viewHtml.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.x_24_00), 0 , 0);
                } else {
                    viewHtml.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.x_15_00), 0 , 0);
                }
                AImageView aImageView = (AImageView) viewHtml.findViewById(R.id.community_html_image);
                TextView subject = (TextView) viewHtml.findViewById(R.id.community_html_subject);
                TextView producer = (TextView) viewHtml.findViewById(R.id.community_html_producer);
                aImageView.setAutoImageUrl(liveShowListBean.getImgPath(), 1080, 80, "jpg");
                subject.setText(liveShowListBean.getTitle());
                producer.setText(liveShowListBean.getProgramName());
                // The producer text has its own click target. Android delivers the tap to this
                // clickable child, so the row listener below does not also run for it.
                producer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        pushFragment(CommunityHomeFragment.newInstance(liveShowListBean.getProgramId()), "");
                    }
                });

                final int finalI = i;
                viewHtml.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        HashMap<String, Object> params = mStat.getParam2("2.1.5|1.\u56fe\u6587\u76f4\u64ad|cli|home-program|list|image-live|more|h5|pos,column,url,type");
                        params.put("column", 6);
                        params.put("pos", finalI + 1);
                        params.put("url", liveShowListBean.getLink());
                        StatisticManager.getInstance().statClick(mStat.getParam1("2.1.5|1.\u56fe\u6587\u76f4\u64ad|cli|home-program|list|image-live|more|h5|pos,column,url,type"), params);
                        // The row opens its link in an ExhibitionFragment after recording pos as
                        // finalI + 1.
                        pushFragment(ExhibitionFragment.newInstance(liveShowListBean.getLink()), "");
                    }
                });
                linearLayout.addView(viewHtml);
            }
        }
    }

    /**
     * Opens the classification result page. The bundle holds a new ScategoryItem built from the
     * tapped one, so it does not reference the list's own instance, along with the type under the
     * key "type".
     */
    public void onSearchTag(final int type, ScategoryItem scategoryItem) {
        NewClassificationResultFragmentV2 resultFragment = new NewClassificationResultFragmentV2();
        Bundle bundle = new Bundle();
        ScategoryItem des = new ScategoryItem(scategoryItem);
        bundle.putSerializable("scategoryItem", des);
        bundle.putInt("type", type);
        resultFragment.setArguments(bundle);
        pushFragment(resultFragment, "");
    }

    // Event监听
    @Subscribe
    public void onEventMainThread(MyEventBean event) {
        switch (event.type) {
            case 2:
                // The data is cast to Integer, so a type 2 event must carry an Integer.
                if ((Integer) event.data == 1) {
                    // mScrollView is null until onCreateView runs, so an event before the view
                    // exists is dropped.
                    if (mScrollView != null) {
                        mScrollView.smoothScrollTo(0, 0);
                        mRefreshLayout.autoRefresh();
                    }
                }
                break;
            case 6:
                mIsUserChange = true;
                break;
        }
    }

    private int searchType = 0;

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Only the six listed state codes trigger a repaint; any other state leaves the icons
        // unchanged.
        switch (playStatus.getState()) {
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
    public void onStreamChanged(ArrayList<PlayListItem> streams, int currentPlayIndex) {
        // Any change of stream or index may change the program being played, so the icons are
        // always repainted.
        resetPlayingState();
    }

    private void resetPlayingState() {
        // The playing id is read once and compared with each icon's tag. getProgramId is the same
        // call used when the icons were first drawn, so both paths agree.
        long playingProgramId = RadioManager.getInstance().getProgramId();
        // Reapplies the same bottom padding that onCreateView and setMainView set, a scaled 88
        // plus playerHeight.
        linearLayout.setPadding(0, 0, 0, ScreenSize.getScaleSizePx(88) + ScreenSize.playerHeight);
        for (int i = 0; i < playViewList.size(); i++) {
            // For example, a tag of 1234L becomes "1234" and then 1234. The icon shows pause only
            // if the radio is playing and that value equals playingProgramId; every other icon
            // shows play.
            playViewList.get(i).setImageResource(
                    RadioManager.getInstance().isPlaying() && Long.parseLong(String.valueOf(playViewList.get(i).getTag())) == playingProgramId ?
                            R.mipmap.community_pause : R.mipmap.community_play);
        }
    }
}
