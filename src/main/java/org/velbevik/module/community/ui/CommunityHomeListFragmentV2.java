/*
 * Shows one community's page: a pull-to-zoom list of topic posts under a header slider, plus an
 * announcement ticker, a strip of plugin images and a filter bar that stays pinned under the
 * title. The user can switch to a "content" mode, which swaps the topic list for an embedded audio
 * list fragment. onViewCreated and pull-to-refresh request the program and its active-status data
 * through DataManager, and onRecvResult tells the replies apart by their ResultTokens. Topic pages
 * come from sendTopicRequest into topicItemList, the list TopicsAdapter renders. The mode flag,
 * the filter index and the header-added flags are shared by the click handlers, the data callbacks
 * and the EventBus subscribers, so each of them must keep those flags consistent with which
 * headers and footers are attached.
 */
package org.velbevik.module.community.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.eftimoff.androipathview.PathView;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.adapter.SliderPageAdapterV2;
import org.velbevik.base.BaseFragmentA;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.db.DataBaseManager;
import org.velbevik.dialogs.CommunityActivityDialog;
import org.velbevik.dialogs.CommunityMoreDialog;
import org.velbevik.dialogs.guide.GuidePostDialog;
import org.velbevik.entity.ActiveStatus;
import org.velbevik.entity.AdminAuthority;
import org.velbevik.entity.CommuMussicPlugIn;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Program;
import org.velbevik.entity.Topic;
import org.velbevik.event.PostEvent;
import org.velbevik.event.SchemaPath;
import org.velbevik.event.ThreeSecondPool2;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;
import org.velbevik.module.activity.ui.ActivityStatusFragment;
import org.velbevik.module.audiolibrary.ui.AudioAllListFragment;
import org.velbevik.module.community.model.bean.FavoriteTopicEventBean;
import org.velbevik.module.community.model.request.TopicListRequest;
import org.velbevik.module.community.ui.adapter.topicsadapter.Memento;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.LoginListener;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.module.community.ui.event.ResetEventMusic;
import org.velbevik.module.community.ui.event.ResetEventReflesh;
import org.velbevik.module.community.ui.musiccalander.PostFragment;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.input.ui.view.CirclePageIndicator;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.myview.autoscroll.AutoVerticalScrollTextView;
import org.velbevik.sharedpreferences.SP;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager;
import org.velbevik.widget.pullzoom.PullZoomListView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 活跃的小区，混合了电台和帖子
 */
public class CommunityHomeListFragmentV2 extends BaseFragmentA implements AbsListView.OnScrollListener, View.OnClickListener, OnRecvResultListener, RadioManager.OnRadioChangedListener
{
    private View mainView;
    private PullZoomListView topicListView;
    /**
     * Announcement items from the latest program reply. They are in the same order as
     * allAnnouence, so a ticker index picks both the subject shown and the topic opened on click.
     * Replaced in onRecvResult and never left null.
     */
    private List<TopicItem> tmpAnnList;
    /**
     * Tool bar layout used as a list footer only in content mode. Topic mode removes it, sometimes
     * after a delay, because onCreateView attaches it unconditionally.
     */
    private View threeeHeadView;
    /**
     * Backing list handed to TopicsAdapter in onCreate. It is cleared and appended in place, never
     * reassigned, so the adapter keeps seeing the same list.
     */
    private ArrayList<TopicItem> topicItemList;
    private ImageView postCardUp;
    private ImageView postCardDown;
    private TopicsAdapter topicsAdapter;
    private TopicListRequest topicListRequest;
    /**
     * Page size for every topic request: the first page, load-more and reloads after events.
     */
    private static int LOAD_COUNT = 20;
    private AutoVerticalScrollTextView autoVerticalScrollTextView;
    /**
     * Subject strings shown by the vertical ticker. Rebuilt from tmpAnnList on each program reply
     * and read modulo its size.
     */
    private ArrayList<String> allAnnouence;
    /**
     * Plugin entries for the horizontal music strip. Each strip adapter is built over the list
     * object present at that moment, so a later reassignment in onRecvResult reaches the strip
     * only when a new adapter is built.
     */
    private ArrayList<CommuMussicPlugIn> plugData;
    /**
     * Ticker position. It only ever grows and is always used modulo allAnnouence.size(), so it
     * never has to be reset when the list length changes.
     */
    private int annouenceIndex = 0;
    /**
     * Set by ResetEvent and cleared by the next successful topic reply, which then scrolls the
     * list back to the top once.
     */
    private boolean isNeedGoTop = false;
    private View suspendView;
    private ImageView filterImage;
    private TextView operationTextview;
    private TextView filterTextview;
    /**
     * Index into the four filter labels and the filter value sent with each topic request. Only
     * index 0 shows the announcement and plugin headers.
     */
    private int topFilter = 0;
    private View titleView;
    /**
     * Title bar background whose alpha onScroll drives from 0 to 255 as the big header scrolls
     * away.
     */
    private ColorDrawable bgDrawable;
    private ImageView titleBack;
    private ImageView titleSentGift;
    private ImageView titleMore;
    private FavoriteModel mFavModel;
    private AImageView singleImage;
    /**
     * Main-thread handler used for the delayed footer removals, the guide dialog and the
     * event-driven tab switches.
     */
    private Handler mHandler;
    private CirclePageIndicator headIndicator;
    private ViewPager headPager;
    /**
     * Pages of the head pager. The list is created in onCreate, so it outlives the view and lets
     * onCreateView and onScrollStateChanged rebuild the pager from pages already received.
     */
    private ArrayList<Fragment> headTitleFragmentlist;
    private ArrayList<ActiveStatus> activeStatus;
    private AImageView smallActivieImageView;
    private AdminAuthority adminJurisdiction;

    /**
     * Tokens of the requests in flight. onRecvResult compares by identity and nulls a token once
     * its reply is handled, so only the latest request of each kind is matched.
     */
    private ResultToken getActiveStatusRT, deleteTopicToken, programRT;
    /**
     * True while the audio content tab is showing. sendTopicRequest does nothing then, and the
     * topic-only headers stay detached.
     */
    private Boolean isNewContrentType = false;
    /**
     * Becomes true after the first program reply has chosen the starting mode. Later replies only
     * replace mProgram and leave the mode alone.
     */
    private Boolean isFirstLoad = false;
    /**
     * Guards against adding the announcement header twice. Reset in onDestroyView because a
     * recreated list view starts without headers.
     */
    private Boolean isLoadAnnounce = false;
    /**
     * Same guard for the music plugin header, reset in onDestroyView for the same reason.
     */
    private Boolean isLoadMusicPlug = false;
    private AutoScrollViewPager mPagerHead;
    private TextView dianboImageView1;

    private TextView commuTypeTextLeft;
    /**
     * Audio list created once per fragment instance. The content tab puts this same instance into
     * R.id.audio_contain.
     */
    private AudioAllListFragment audioFragment;
    private ProgressBar mProgress;
    private View firstBigHeadView;
    /**
     * Pending Fresco image fetch for the activity dialog. It is closed in onDestroy.
     */
    private DataSource dataSource;
    private View footview;
    private View anounceView;
    private View musicPlugView;

    /**
     * The program travels as a serializable argument under "program", which onCreate reads back.
     * Instances therefore have to come from one of these factories, or onCreate finds no program.
     */
    public static CommunityHomeListFragmentV2 newInstance( Program program )
    {
        CommunityHomeListFragmentV2 communityHomeListFragment = new CommunityHomeListFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putSerializable( "program", program );
        communityHomeListFragment.setArguments( bundle );
        return communityHomeListFragment;
    }

    public static CommunityHomeListFragmentV2 newInstance( String programID )
    {
        return newInstance( new Program( NumberUtil.stringToLong( programID ) ) );
    }

    public static CommunityHomeListFragmentV2 newInstance( String programID, int communityType )
    {
        // The community type stored in Program is read back through getmCommuType on the first
        // program reply: 1 forces the content tab, 0 forces the topic list, and any other value
        // lets the server's isContent decide.
        return newInstance( new Program( NumberUtil.stringToLong( programID ), communityType ) );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Restores the program before anything below reads programId.
        mProgram = (Program) getArguments().getSerializable( "program" );
        // Registered for the whole fragment lifetime, not the view lifetime. onDestroy removes it.
        RadioManager.getInstance().addOnRadioChangedListener( this );
        topicItemList = new ArrayList<>();
        allAnnouence = new ArrayList<>();
        plugData = new ArrayList<>();
        tmpAnnList =  new ArrayList<>();
        // The adapter holds the topicItemList reference created on the line above, which is why
        // later code only mutates that list.
        topicsAdapter = new TopicsAdapter( mActivity, topicItemList );
        topicListRequest = new TopicListRequest();
        mFavModel = new FavoriteModel();
        mHandler = new Handler();
        audioFragment = AudioAllListFragment.newInstance( mProgram.programId );
        headTitleFragmentlist = new ArrayList<>();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // The header and footer layouts are inflated without a parent because the list view
        // attaches them as headers, footers or zoom content.
        mainView = inflater.inflate( R.layout.community_home_list_fragment_v2, container, false );
        View secondHeadView = inflater.inflate(R.layout.operation_tool_bar_v4, null);
        threeeHeadView = inflater.inflate(R.layout.operation_tool_bar_v3, null);
        firstBigHeadView = inflater.inflate(R.layout.home_slider_layout_v2, null);
        footview = inflater.inflate(R.layout.footer, null);
        anounceView = inflater.inflate(R.layout.commu_topic_annotice, null);
        musicPlugView = inflater.inflate(R.layout.commu_music_plug, null);

        // Filter bar that onScroll moves by changing its top margin so it follows the big header
        // and then stays pinned.
        suspendView = mainView.findViewById(R.id.community_home_list_suspend_layout);
        titleView = mainView.findViewById(R.id.community_home_list_title);
        titleBack = (ImageView) mainView.findViewById(R.id.community_usual_head_back);
        titleMore = (ImageView) mainView.findViewById(R.id.community_usual_head_more);
        titleSentGift = (ImageView) mainView.findViewById(R.id.community_usual_head_gift);
        topicListView = (PullZoomListView) mainView.findViewById(R.id.community_home_list_topic_list);
        postCardUp = (ImageView) mainView.findViewById(R.id.post_card_up);
        postCardDown = (ImageView) mainView.findViewById(R.id.post_card_down);

        TextView anounceMore = (TextView) anounceView.findViewById(R.id.anoucemore);
        filterTextview = (TextView) suspendView.findViewById(R.id.look_all);
        operationTextview = (TextView) suspendView.findViewById(R.id.operation_);
        filterImage = (ImageView) suspendView.findViewById(R.id.filter_image);
        dianboImageView1 = (TextView) suspendView.findViewById(R.id.operation_open_dianbo);
        // Looked up through mainView with the same id that operationTextview uses inside
        // suspendView. refreshTitle colours this view as the topic tab label.
        commuTypeTextLeft = (TextView)mainView.findViewById(R.id.operation_);
        autoVerticalScrollTextView = (AutoVerticalScrollTextView) anounceView.findViewById(R.id.topic_type);

        // The empty listener makes the bar clickable, so taps on it are consumed and do not fall
        // through to list rows behind it.
        suspendView.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
            }
        } );

        titleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticManager.getInstance().pushCommunityHomeId(String.valueOf(mProgram.programId),"more");
                // mProgram is turned into JSON and read back as the retrofit Program class the
                // dialog expects, so fields carry over by matching JSON names.
                CommunityMoreDialog.newInstance( new Gson().fromJson(new Gson().toJson(mProgram), com.example.ajhttp.retrofit.module.program.bean.Program.class) ).show(getFragmentManager(), "");
            }
        });

        //发送礼物
        titleSentGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get a toast and the login fragment. This requires the hosting context to
                // implement NavigateCallback.
                if(((!UserCenter.getInstance().isLogin()))) {
                    ToastUtil.showToast(mContext, "请先登录");
                    ((NavigateCallback) mContext).addFragment(new LoginFragment(), mContext.getResources().getString(R.string.login_name));
                }else{
                    // The size check runs first, so get(0) is never called on an empty slider
                    // list. With no slider image, the gift input gets the default gift drawable
                    // instead.
                    if(mProgram.getProgramSlider().size()>0&&mProgram.getProgramSlider().get(0) != null) {
                        InputFragmentManager.getinstance().showInputGift(0, 0, mProgram.programId,mProgram.getProgramSlider().get(0));
                    }else{
                        InputFragmentManager.getinstance().showInputGift(0, R.mipmap.default_gift_pic, 0, mProgram.programId);
                    }
                    StatisticManager.getInstance().pushCommunityHomeId(StringUtils.getStringData(mProgram.programId),"gift");
                }
            }
        });

        // Places the post button according to whether the host activity is already showing the
        // player.
        updatePostCarButtonUI(((NavigateCallback) mContext).isPlayerShow());

        // Pull-to-refresh. In content mode it sets the footer text, re-runs the content tab switch
        // and posts ResetEventMusic for the audio list. Both modes then re-fetch the program and
        // active status, and ask for the first topic page, which sendTopicRequest ignores in
        // content mode.
        topicListView.setOnRefreshListener( new PullZoomListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (isNewContrentType) {
                    TextView footText = (TextView) footview.findViewById(R.id.tv_footer);
                    footText.setText("没有更多数据");
                    dianboImageView1.performClick();
                    EventBus.getDefault().post(new ResetEventMusic());
                }
                HashMap<String, Object> param = new HashMap<>();
                param.put("p", String.valueOf(mProgram.programId));
                // The newest audio id stored locally for this program is sent with the request.
                param.put("lastPhId", DataBaseManager.getInstance().getLatestAudioPhId(mProgram.programId));
                programRT = DataManager.getInstance().getData("get_program", CommunityHomeListFragmentV2.this, param);
                getActiveStatusRT = DataManager.getInstance().getData("get_active_status", CommunityHomeListFragmentV2.this, param);
                sendTopicRequest( 0, LOAD_COUNT, 0, false);
            }

            @Override
            public void onLoard()
            {
                if (isNewContrentType) {
                    TextView footText = (TextView) footview.findViewById(R.id.tv_footer);
                    footText.setText("没有更多数据");
                } else {
                    sendTopicRequest(topicsAdapter.getSimpleCount(), LOAD_COUNT, 0, false);
                }
            }
        } );

        topicListView.setAdapter( topicsAdapter );
        // Default picture shown in the zoom header until the slider has content.
        topicListView.getHeaderImageView().setImageResource(R.mipmap.default_gift_pic);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // The big slider layout fills the zoom container, so it stretches with the pull gesture.
        // The second tool bar is a normal header, and both footers are added here.
        topicListView.getmHeaderContainer().addView(firstBigHeadView, params);
        topicListView.addHeaderView(secondHeadView);
        topicListView.addFooterView(threeeHeadView);
        topicListView.addFooterView(footview);

        // Opens the announcement currently shown in the ticker. With 3 announcements and
        // annouenceIndex 7, 7 % 3 = 1 selects the second item from tmpAnnList, whose subject is
        // the one on screen.
        anounceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(allAnnouence.size() > 0) {
                    StatisticManager.getInstance().pushCommunityHomeId(String.valueOf(
                            mProgram.programId),"notice");

                    long topicid = NumberUtil.stringToLong(
                            String.valueOf(tmpAnnList.get(annouenceIndex % allAnnouence.size()).getTopicId()));
                    ((NavigateCallback)mContext).pushFragment(TopicDetailFragment.newInstance(
                            topicid,true),"");
                }
            }
        });

        anounceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The program id is narrowed to int for AnounceFragment.newInstance.
                StatisticManager.getInstance().pushNoticeMoreId(String.valueOf(mProgram.programId));
                ((NavigateCallback)view.getContext()).pushFragment(AnounceFragment.newInstance(
                        (int)mProgram.programId),"aounce");
            }
        });

        // On a recreated view, data kept from an earlier reply puts the announcement header back
        // at once. It is added only in topic mode with filter 0, and is not added twice.
        if(!isLoadAnnounce && topFilter==0 && allAnnouence.size() != 0) {
            autoVerticalScrollTextView.setText( allAnnouence.get(0) );
            if (!isNewContrentType) {
                topicListView.addHeaderView(anounceView);
                isLoadAnnounce = true;
            }
        }
        // Re-adds the plugin strip under the same conditions once its data has arrived.
        setPlugData();
        titleBack.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                ((NavigateCallback) getActivity()).popFragment();
            }
        } );
        // The title bar starts fully transparent over the big header. onScroll raises the alpha.
        bgDrawable = new ColorDrawable( getResources().getColor( R.color.white ) );
        bgDrawable.setAlpha( 0 );
        titleView.setBackgroundDrawable( bgDrawable );

        // Labels indexed by topFilter. The same four strings build the filter popup in onClick.
        final ArrayList<String> list = new ArrayList<>(Arrays.asList("查看全部", "最新帖", "精华帖", "官方帖"));
        filterTextview.setText(list.get(topFilter));
        filterTextview.setOnClickListener( this );
        operationTextview.setOnClickListener(this);

        topicListView.setOnScrollListener( this );

        smallActivieImageView = (AImageView)mainView.findViewById(R.id.smallActivieImageView);
        smallActivieImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinActivity();
            }
        });
        // The activity badge stays hidden until an active-status reply finds an activity whose
        // dialog was already shown.
        smallActivieImageView.setVisibility(View.GONE);

        mPagerHead = (AutoScrollViewPager) firstBigHeadView.findViewById(R.id.home_slider_viewpager);
        singleImage = (AImageView) firstBigHeadView.findViewById(R.id.home_slider_image);
        headPager = (ViewPager) firstBigHeadView.findViewById(R.id.head_viewpager);
        headIndicator = (CirclePageIndicator) firstBigHeadView.findViewById(R.id.indicator);

        PathView pathView = (PathView) firstBigHeadView.findViewById(R.id.pathView);
        mProgress = (ProgressBar) firstBigHeadView.findViewById(R.id.progressBar);
        filterImage.setRotation(0);

        // The pull-zoom list drives the path animation and the progress bar during refresh. The
        // progress bar is hidden when a program reply arrives.
        topicListView.setPathView(pathView);
        topicListView.setProgressView(mProgress);

        // After view recreation the head pager is rebuilt from pages kept in
        // headTitleFragmentlist. Clearing the adapter first drops any adapter left from the old
        // view.
        if(headTitleFragmentlist.size() > 0) {
            headPager.setAdapter(null);
            headPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return headTitleFragmentlist.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return headTitleFragmentlist.get(position);
                }
            });

            // The follower label is found by tag inside the pager pages and can be absent when no
            // page view exists yet, hence the null check.
            TextView likeNum = (TextView) headPager.findViewWithTag("likeNum");
            if (likeNum != null) {
                likeNum.setText(NumberUtil.getCommunityNumber(mProgram.totalFans) + "人关注");
            }
            headPager.setOffscreenPageLimit(3);
            headIndicator.setViewPager(headPager);
        }

        // Shows the slider from the program in the arguments before the server reply arrives.
        setProgram(mProgram);

        // Switches to content mode. It detaches the topic-only headers, sets the mode flag and
        // program type, recolours the tabs and re-adds the tool bar footer as the only footer. It
        // then places the audio list fragment. Callers use performClick on this view to run the
        // same switch.
        dianboImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The statistic is recorded only when coming from topic mode, not when the switch
                // re-runs inside content mode.
                if (!isNewContrentType) {
                    StatisticManager.getInstance().statisticTabCommunityContent2normal(String.valueOf(mProgram.programId), 0);
                }

                topicListView.removeHeaderView(anounceView);
                topicListView.removeHeaderView(musicPlugView);
                isNewContrentType = true;
                mProgram.programType = "content";
                refreshTitle();
                topicListView.removeFooterView(footview);
                topicListView.removeFooterView(threeeHeadView);
                topicListView.addFooterView(threeeHeadView);

                getChildFragmentManager().beginTransaction().replace(R.id.audio_contain, audioFragment,"").commit();
                // Runs the replace at once instead of on a later frame, so the audio fragment is
                // attached before this handler returns.
                getChildFragmentManager().executePendingTransactions();

                // Saves the topic adapter state under "normal". onClick restores it under the same
                // key when the user returns to topics.
                topicsAdapter.saveState(new Memento("normal"));
            }
        });
        //发帖子
        LoginListener postCardlistener = new LoginListener() {
            @Override
            protected void onMustLoginClick(View v) {
                PostFragment.newInstance(mProgram.programId, mProgram.getName(), adminJurisdiction == null ? false : adminJurisdiction.isAdmin()).show(getFragmentManager(), "");
            }
        };
        postCardUp.setOnClickListener(postCardlistener);
        postCardDown.setOnClickListener(postCardlistener);

        refreshTitle();
        return mainView;
    }

    /**
     * 援助点播数据
     */
    private void setPlugData() {

        // Builds the plugin strip only when it is not attached yet, the filter is "all", data
        // exists and the topic list is showing.
        if(!isLoadMusicPlug && topFilter == 0 && plugData.size() != 0 && ! isNewContrentType) {
            RecyclerView musicRecy = (RecyclerView) musicPlugView.findViewById(R.id.music_recy);
            musicRecy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            musicRecy.setAdapter(new CommonAdapter<CommuMussicPlugIn>(getActivity(), R.layout.aiimage_item_plugmusic, plugData) {
                @Override
                protected void convert(ViewHolder holder, final CommuMussicPlugIn ranking, int position) {
                    AImageView aImageView = (AImageView) holder.getView(R.id.head);
                    // A single plugin gets a full-width image with no margins, the large image
                    // path and aspect ratio 6.0. With two or more plugins each item uses the small
                    // image path at its layout size. Either way a tap opens the plugin's link
                    // through SchemaPath.
                    if(position == 0 && plugData.size() == 1) {
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) aImageView.getLayoutParams();
                        p.setMargins(0, 0, 0, 0);
                        aImageView.requestLayout();
                        aImageView.getLayoutParams().width = ScreenSize.width;
                        aImageView.setImageUrl(ranking.getImgPath());
                        aImageView.setAspectRatio(6.0F);
                        aImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemaPath.schemaResponse(v.getContext(), Uri.parse((ranking.getLinkUrl())));
                            }
                        });
                    } else {
                        aImageView.setImageUrl(ranking.getSimgPath());
                        aImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemaPath.schemaResponse(v.getContext(), Uri.parse((ranking.getLinkUrl())));
                            }
                        });
                    }
                }
            });
            // Added after its adapter is set. The flag keeps setPlugData and onRecvResult from
            // adding it again.
            topicListView.addHeaderView(musicPlugView);
            isLoadMusicPlug = true;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // In topic mode the tool bar footer is removed through the handler, so the removal runs
        // after the current message, once view setup has finished.
        if (!isNewContrentType) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    topicListView.removeFooterView(threeeHeadView);
                }
            },0);
        }

        // Starts the first program and active-status requests. Their replies are matched in
        // onRecvResult by the tokens kept here.
        HashMap<String, Object> param = new HashMap<>();
        param.put("p", String.valueOf(mProgram.programId));
        param.put("lastPhId", DataBaseManager.getInstance().getLatestAudioPhId(mProgram.programId));
        getActiveStatusRT = DataManager.getInstance().getData("get_active_status", CommunityHomeListFragmentV2.this, param);

        programRT = DataManager.getInstance().getData("get_program", this, param);
    }

    @Override
    public void onClick( View v )
    {
        // Both the filter label and the topic-tab label land here. In content mode a tap returns
        // to the topic list. In topic mode it opens the filter popup instead.
        if(v == filterTextview || v == operationTextview){
            if (isNewContrentType) {
                // Restores the topic adapter state saved under "normal" when the content tab was
                // opened.
                topicsAdapter.restoreState("normal");
                StatisticManager.getInstance().statisticTabCommunityContent2normal(String.valueOf(mProgram.programId), 1);
                topicListView.removeFooterView(threeeHeadView);
                topicListView.addFooterView(footview);
                isNewContrentType = false;
                mProgram.programType = "";
                refreshTitle();
                sendTopicRequest(0, LOAD_COUNT, 0, false);

                // With filter 0 the announcement and plugin headers are re-added, because the
                // content switch removed them. Other filters keep them detached.
                if (topFilter == 0) {
                    if(allAnnouence.size() > 0) {
                        if (!isNewContrentType) {
                            topicListView.addHeaderView(anounceView);
                        }
                        autoVerticalScrollTextView.setText(allAnnouence.get(0));
                        isLoadAnnounce = true;
                    }
                    if(plugData.size() != 0 && ! isNewContrentType) {
                        RecyclerView musicRecy = (RecyclerView) musicPlugView.findViewById(R.id.music_recy);
                        musicRecy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                        musicRecy.setAdapter(new CommonAdapter<CommuMussicPlugIn>(getActivity(), R.layout.aiimage_item_plugmusic, plugData) {
                            @Override
                            protected void convert(ViewHolder holder, final CommuMussicPlugIn ranking, int position) {
                                AImageView aImageView = (AImageView) holder.getView(R.id.head);
                                L.d("hcia", "ranking.getSimgPath():" + ranking.getSimgPath() + " getImgPath:" + ranking.getImgPath() + " position:" + position);
                                L.d("hcia","plugData.size():"+plugData.size());
                                if(position == 0 && plugData.size() == 1) {
                                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) aImageView.getLayoutParams();
                                    p.setMargins(0, 0, 0, 0);
                                    aImageView.requestLayout();
                                    aImageView.getLayoutParams().width = ScreenSize.width;
                                    aImageView.setImageUrl(ranking.getImgPath());
                                    aImageView.setAspectRatio(6.0F);
                                    aImageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SchemaPath.schemaResponse(v.getContext(), Uri.parse((ranking.getLinkUrl())));
                                        }
                                    });
                                } else {
                                    aImageView.setImageUrl(ranking.getSimgPath());
                                    aImageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SchemaPath.schemaResponse(v.getContext(), Uri.parse((ranking.getLinkUrl())));
                                        }
                                    });
                                }
                            }
                        });
                        topicListView.addHeaderView(musicPlugView);
                        isLoadMusicPlug = true;
                    }
                } else {
                    if(allAnnouence.size() > 0)
                        topicListView.removeHeaderView(anounceView);
                    if(plugData.size() > 0)
                        topicListView.removeHeaderView(musicPlugView);
                }
                if(topicsAdapter.getCount() == 0) {
                    sendTopicRequest(0, LOAD_COUNT, 0, false);
                }
            } else {
                // Filter popup. The arrow rotates from 0 to 180 degrees over a second on open. The
                // dismiss listener turns it from wherever it is to 360, so the arrow ends pointing
                // the way it started.
                StatisticManager.getInstance().
                        pushCommunityHomeId(StringUtils.getStringData
                                (mProgram.programId),"filter");

                //筛选旋转动画
                filterImage.setRotation(0);
                ObjectAnimator.ofFloat(filterImage, "rotation", 0, 180f).setDuration(1000).start();

                View contentView = LayoutInflater.from(mContext).inflate(R.layout.communitiy_pop, null);
                // The popup covers the screen, and a tap on its content area dismisses it.
                final PopupWindow mPopupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                contentView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mPopupWindow.dismiss();
                    }
                });
                ListView listView = (ListView) contentView.findViewById(R.id.lv_plugs);
                final ArrayList<String> list = new ArrayList<>(Arrays.asList("查看全部", "最新帖", "精华帖", "官方帖"));

                listView.setAdapter(new com.zhy.adapter.abslistview.CommonAdapter<String>(mActivity, R.layout.item_community, list) {
                    @Override
                    protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, final String item, final int position) {
                        TextView tvNum = (TextView) viewHolder.getView(R.id.tv_num);
                        tvNum.setText(item);
                        // The row for the current filter is drawn orange with its marker visible.
                        // The other rows are black with the marker invisible.
                        viewHolder.setTextColor(R.id.tv_num, position == topFilter ? Color.parseColor("#ff8400") : Color.parseColor("#000000"));
                        viewHolder.getView(R.id.sdv_content).setVisibility(position == topFilter ? View.VISIBLE : View.INVISIBLE);

                        // Picking any row leaves content mode and updates the label. Only a
                        // changed filter updates topFilter, shows or hides the two headers and
                        // reloads from the first page.
                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                isNewContrentType = false;
                                mProgram.programType = "";
                                refreshTitle();
                                filterTextview.setText(item);
                                mPopupWindow.dismiss();
                                topicListView.removeFooterView(threeeHeadView);

                                if (topFilter != position) {
                                    topFilter = position;
                                    // Besides adding or removing the headers, their visibility
                                    // follows the filter, so a header still attached is hidden for
                                    // filters other than 0.
                                    anounceView.setVisibility(topFilter == 0 ? View.VISIBLE : View.GONE);
                                    musicPlugView.setVisibility(topFilter == 0 ? View.VISIBLE : View.GONE);

                                    if (topFilter == 0) {
                                        if(allAnnouence.size() > 0) {
                                            if (!isNewContrentType) {
                                                topicListView.addHeaderView(anounceView);
                                                isLoadAnnounce = true;
                                            }
                                            autoVerticalScrollTextView.setText(allAnnouence.get(0));
                                        }
                                        if(plugData.size() != 0 && ! isNewContrentType) {
                                            RecyclerView musicRecy = (RecyclerView) musicPlugView.findViewById(R.id.music_recy);
                                            musicRecy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                                            musicRecy.setAdapter(new CommonAdapter<CommuMussicPlugIn>(getActivity(), R.layout.aiimage_item_plugmusic, plugData) {
                                                @Override
                                                protected void convert(ViewHolder holder, final CommuMussicPlugIn ranking, int position) {
                                                    AImageView aImageView = (AImageView) holder.getView(R.id.head);
                                                    L.d("hcia", "ranking.getSimgPath():" + ranking.getSimgPath() + " getImgPath:" + ranking.getImgPath() + " position:" + position);
                                                    L.d("hcia","plugData.size():"+plugData.size());

                                                    if(position == 0 && plugData.size() == 1) {
                                                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) aImageView.getLayoutParams();
                                                        p.setMargins(0, 0, 0, 0);
                                                        aImageView.requestLayout();
                                                        aImageView.getLayoutParams().width = ScreenSize.width;
                                                        aImageView.setImageUrl(ranking.getImgPath());
                                                        aImageView.setAspectRatio(6.0F);
                                                        aImageView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                SchemaPath.schemaResponse(v.getContext(), Uri.parse((ranking.getLinkUrl())));
                                                            }
                                                        });
                                                    } else {
                                                        aImageView.setImageUrl(ranking.getSimgPath());
                                                        aImageView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                SchemaPath.schemaResponse(v.getContext(), Uri.parse((ranking.getLinkUrl())));
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                            L.d("hcia","isLoadMusicPlug:"+String.valueOf(isLoadMusicPlug));
                                            topicListView.addHeaderView(musicPlugView);
                                            isLoadMusicPlug = true;
                                        }
                                    } else {
                                        if(allAnnouence.size() > 0)
                                            topicListView.removeHeaderView(anounceView);
                                        if(plugData.size() > 0)
                                            topicListView.removeHeaderView(musicPlugView);

                                    }
                                    sendTopicRequest(0, LOAD_COUNT, 0, true);
                                }
                            }
                        });
                    }
                });
                // The focusable popup takes touches and the back key.
                mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.black_mask));
                mPopupWindow.setFocusable(true);
                // Below Android N the popup drops down from the filter label. From N on it is
                // placed at an explicit window position. Example: a label whose top is at y = 300
                // with height 40 puts the popup top at 340.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    mPopupWindow.showAsDropDown(filterTextview);
                } else {
                    int[] location = new int[2];
                    filterTextview.getLocationInWindow(location);
                    mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + filterTextview.getHeight());
                    mPopupWindow.update();
                }
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        float nowR = filterImage.getRotation();
                        ObjectAnimator.ofFloat(filterImage, "rotation", nowR, 360f).setDuration(1000).start();
                    }
                });

            }
        }
    }

    /**
     * Routes each reply by comparing its token with the stored tokens. A reply that matches none
     * of them is ignored.
     */
    @Override
    public void onRecvResult( Result<?> result, ResultToken resultToken )
    {
        if (resultToken == programRT) {
            // Cleared first, so a repeated callback with this token is no longer matched.
            programRT = null;
            if (result.getSuccess() && result.getData() != null) {
                final Program program = (Program) result.getData();
                // Admin permission from the program reply. It sets the post editor's admin flag
                // and which first-time guide key is used.
                adminJurisdiction = program.getPermissionArray();

                // The guide key ends with the admin flag, so admins and other users each see the
                // guide once. A missing key reads as true. The flag is written false only after
                // the dialog is shown, so a detached fragment skips showing and tries again on a
                // later reply.
                boolean isCanGo = SP.getInstance().readBoolean("GuidePostDialog"+(adminJurisdiction == null ? false : adminJurisdiction.isAdmin()), true);
                if (isCanGo) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //新手引导
                            GuidePostDialog guide = GuidePostDialog.newInstance();
                            guide.setmPostCardUp(postCardUp);
                            if (getFragmentManager() != null) {
                                guide.show(getFragmentManager(), "");
                                SP.getInstance().write("GuidePostDialog"+(adminJurisdiction == null ? false : adminJurisdiction.isAdmin()), false);
                            }
                        }
                    }, 100);
                }

                //发帖子
                LoginListener postCardlistener = new LoginListener() {
                    @Override
                    protected void onMustLoginClick(View v) {
                        PostFragment.newInstance(mProgram.programId, mProgram.getName(), adminJurisdiction == null ? false : adminJurisdiction.isAdmin()).show(getFragmentManager(), "");
                    }
                };
                // Re-sets the post buttons' listener now that the program reply has arrived.
                postCardUp.setOnClickListener(postCardlistener);
                postCardDown.setOnClickListener(postCardlistener);


                // Assigning tmpAnnList an empty list on null makes the following check always
                // pass, and allAnnouence is rebuilt in the same order as tmpAnnList.
                plugData = program.getPluginData();
                tmpAnnList = program.getAnnouncementList();
                if (tmpAnnList == null) {
                    tmpAnnList = new ArrayList<>();
                }
                if(tmpAnnList != null) {
                    allAnnouence.clear();

                    for(int i=0;i<tmpAnnList.size();i++) {
                        allAnnouence.add(tmpAnnList.get(i).getSubject());
                    }
                    // Adds the announcement header once per view, only for filter 0 in topic mode.
                    // The ticker text is still set in content mode so it is ready when topics
                    // return.
                    if (!isLoadAnnounce && topFilter == 0 && allAnnouence.size() != 0) {
                        autoVerticalScrollTextView.setText(allAnnouence.get(0));
                        if (!isNewContrentType) {
                            topicListView.addHeaderView(anounceView);
                            isLoadAnnounce = true;
                        }
                    }
                }

                // Same once-only plugin strip as setPlugData, built here because plugData was just
                // replaced.
                if(plugData.size() > 0 && !isLoadMusicPlug && topFilter==0 && ! isNewContrentType) {
                    RecyclerView musicRecy = (RecyclerView) musicPlugView.findViewById(R.id.music_recy);
                    musicRecy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                    musicRecy.setAdapter(new CommonAdapter<CommuMussicPlugIn>(getActivity(), R.layout.aiimage_item_plugmusic, plugData) {
                        @Override
                        protected void convert(ViewHolder holder, final CommuMussicPlugIn ranking, int position) {
                            AImageView aImageView = (AImageView) holder.getView(R.id.head);
                            if(position == 0 && plugData.size() == 1) {
                                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) aImageView.getLayoutParams();
                                p.setMargins(0, 0, 0, 0);
                                aImageView.requestLayout();
                                aImageView.getLayoutParams().width = ScreenSize.width;
                                aImageView.setImageUrl(ranking.getImgPath());
                                aImageView.setAspectRatio(6.0F);
                                aImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SchemaPath.schemaResponse(v.getContext(), Uri.parse((ranking.getLinkUrl())));
                                    }
                                });
                            } else {
                                aImageView.setImageUrl(ranking.getSimgPath());
                                aImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SchemaPath.schemaResponse(v.getContext(), Uri.parse((ranking.getLinkUrl())));
                                    }
                                });
                            }
                        }
                    });
                    topicListView.addHeaderView(musicPlugView);
                    isLoadMusicPlug = true;
                }

                mProgress.setVisibility(View.GONE);

                // The head pager is reset to one CommunityHeadTitle1 page for this program, and
                // the indicator is re-bound to the new adapter.
                headTitleFragmentlist.clear();
                headTitleFragmentlist.add(CommunityHeadTitle1.newInstance(program));

                headPager.setAdapter(null);
                    headPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                        @Override
                        public int getCount() {
                            return headTitleFragmentlist.size();
                        }

                        @Override
                        public Fragment getItem(int position) {
                            return headTitleFragmentlist.get(position);
                        }
                    });
                headIndicator.setViewPager(headPager);

                TextView likeNum = (TextView) headPager.findViewWithTag("likeNum");
                if (likeNum != null) {
                    likeNum.setText(NumberUtil.getCommunityNumber(program.totalFans) + "人关注");
                }
                setProgram(program);

                // Only the first reply chooses the starting tab: type 1 forces content, type 0
                // forces topics, and any other type follows program.isContent(). The program type
                // string is set to match. Later replies just take the new program.
                if (isFirstLoad) {
                    mProgram = program;
                } else {
                    if (mProgram.getmCommuType() == 1) {
                        isNewContrentType = true;
                        program.programType = "content";
                    }else if(mProgram.getmCommuType() == 0){
                        isNewContrentType = false;
                        program.programType = "";
                    } else {
                        isNewContrentType = program.isContent();
                        program.programType = program.isContent() ? "content" : "";
                    }
                    isFirstLoad = true;

                    mProgram = program;

                    refreshTitle();

                    // Content mode runs the tab switch through the content tab's click handler.
                    // Topic mode loads the first page if none is held and removes the tool bar
                    // footer after 400 ms.
                    if (isNewContrentType) {
                        dianboImageView1.performClick();
                    } else {
                        if(topicsAdapter.getCount() == 0) {
                            sendTopicRequest(0, LOAD_COUNT, 0, false);
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                topicListView.removeFooterView(threeeHeadView);
                            }
                        },400);
                    }
                }
            }
        } else if (resultToken == getActiveStatusRT) {
            getActiveStatusRT = null;
            if (result.getSuccess() && result.getData() != null) {
                // Only the first active status is used, for the badge image, the shown-once check
                // and joinActivity.
                activeStatus = (ArrayList<ActiveStatus>) result.getData();

                if (activeStatus != null && activeStatus.size() != 0
                        && activeStatus.get(0) !=null) {

                    smallActivieImageView.setImageUrl(activeStatus.get(0).active_send_imgPath);

                    // "huodong_list" in ACache holds ids of activities whose dialog was already
                    // shown. A missing entry counts as an empty list.
                    final ACache mCache = ACache.get(mActivity);
                    ArrayList<Integer> idArrayList = (ArrayList<Integer>) mCache.getAsObject("huodong_list");
                    if (idArrayList == null) {
                        idArrayList = new ArrayList<>();
                    }
                    // An activity not yet shown triggers an image fetch and a dialog. An activity
                    // already shown only reveals the small badge, which opens it through
                    // joinActivity.
                    boolean isUsed = idArrayList.contains(activeStatus.get(0).id);
                    if (!isUsed) {
                        ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(activeStatus.get(0).active_imgPath_small))
                                .build();
                        // The subscriber below runs on the UI thread through
                        // UiThreadImmediateExecutorService, so the dialog is shown from the main
                        // thread.
                        dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, mContext);

                        final ArrayList<Integer> finalIdArrayList = idArrayList;
                        // The id is recorded only once the image has loaded and the dialog has
                        // been shown. A failed load records nothing, so the dialog is tried
                        // again next time.
                        dataSource.subscribe(new BaseBitmapDataSubscriber() {

                            @Override
                            protected void onNewResultImpl(Bitmap bitmap) {
                                try {
                                    // A failure while building or showing the dialog is printed
                                    // and the id is not stored, so the dialog is tried again on a
                                    // later reply.
                                    CommunityActivityDialog.newInstance(activeStatus, new Gson().fromJson(new Gson().toJson(mProgram), com.example.ajhttp.retrofit.module.program.bean.Program.class), bitmap).show(mFragmentManager, "");
                                    finalIdArrayList.add(activeStatus.get(0).id);
                                    mCache.put("huodong_list", finalIdArrayList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                            }
                        }, UiThreadImmediateExecutorService.getInstance());
                    } else {
                        smallActivieImageView.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else if (resultToken == deleteTopicToken) {
            // Any reply for a topic deletion only produces a toast: the server message on failure,
            // or a success text.
            deleteTopicToken = null;
            if (!result.getSuccess()) {
                ToastUtil.showToast(getActivity(), result.getMessage());
            } else {
                ToastUtil.showToast(getActivity(), "删除帖子成功");
            }
        }
    }

    /**
     * Colours the two tab labels: the active one orange, the other dark grey.
     */
    private void refreshTitle(){
        commuTypeTextLeft.setTextColor(isNewContrentType ? Color.parseColor("#282828") : Color.parseColor("#ff8400"));
        dianboImageView1.setTextColor(isNewContrentType ? Color.parseColor("#ff8400") : Color.parseColor("#282828"));
    }

    /**
     * Each time scrolling stops, the head pager gets a fresh adapter over the kept pages, the
     * follower label is refreshed and the indicator is re-bound.
     */
    @Override
    public void onScrollStateChanged( AbsListView absListView, int scrollState )
    {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if(headTitleFragmentlist.size() > 0) {
                    headPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                        @Override
                        public int getCount() {
                            return headTitleFragmentlist.size();
                        }

                        @Override
                        public Fragment getItem(int position) {
                            return headTitleFragmentlist.get(position);
                        }
                    });

                    TextView likeNum = (TextView) headPager.findViewWithTag("likeNum");
                    if (likeNum != null) {
                        likeNum.setText(NumberUtil.getCommunityNumber(mProgram.totalFans) + "人关注");
                    }
                    headIndicator.setViewPager(headPager);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
        }
    }

    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
    {
        // maxY is how far the list scrolls before the title bar is fully opaque and the filter bar
        // pins. Example: header 600 px and title 150 px give maxY 450. At scrollY 225 the filter
        // bar's top margin is 225 and the alpha is 0.5, i.e. 127. From 450 on the margin is 0, the
        // alpha is 255 and the dark icons are used.
        int maxY = firstBigHeadView.getHeight() - titleView.getHeight();
        int scrollY = getScrollDistance();

        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) suspendView.getLayoutParams();
        if (scrollY < maxY) {
            pp.setMargins(0, maxY - scrollY, 0, 0);
        } else {
            pp.setMargins(0, 0, 0, 0);
        }
        suspendView.setLayoutParams(pp);

        float localAlpha;
        if (scrollY < maxY) {
            // Multiplying by 1.0 forces floating division. Before layout, when both heights are 0,
            // scrollY 0 is not below maxY 0, so this branch is skipped and the alpha is 1.
            localAlpha = (float)((scrollY/(maxY*1.0)));
        } else {
            localAlpha = 1;
        }

        bgDrawable.setAlpha( (int) (255 * localAlpha) );
        titleBack.setImageResource(scrollY < maxY ? R.mipmap.back_3x_white : R.mipmap.back_3x_black);
        titleSentGift.setImageResource(scrollY < maxY ? R.mipmap.btn_gifts_3x_white : R.mipmap.btn_gifts_3x_black);
        titleMore.setImageResource(scrollY < maxY ? R.mipmap.more_3x_white : R.mipmap.more_3x_black);
    }

    /**
     * Converts the list's getScrollYY reading into a non-negative distance: -120 gives 120, and
     * any reading of 0 or more gives 0.
     */
    private int getScrollDistance(){
        int topRow = topicListView.getScrollYY();
        return topRow >= 0 ? 0 : -topRow;
    }

    /**
     * Does nothing without a first active status. Otherwise it opens the activity page, flagged
     * global when the activity's program_id is 0.
     */
    private void joinActivity() {
        if (activeStatus==null || activeStatus.size()==0 || activeStatus.get(0)==null) {
            return;
        }

        final ActivityStatusFragment activityStatusFragment = new ActivityStatusFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("activity", activeStatus.get(0));
        bundle.putBoolean("isGlobalActivity", activeStatus.get(0).program_id == 0);
        bundle.putLong("programId", mProgram == null ? 0 : mProgram.programId);
        bundle.putSerializable("program", mProgram);
        activityStatusFragment.setArguments(bundle);
        ((NavigateCallback)getActivity()).addFragment(activityStatusFragment, "");
    }

    /**
     * Fetches one page of topics for the current filter. The call is skipped in content mode. A
     * success that arrives after the user switched to content mode re-runs the content switch
     * instead of touching the list.
     */
    private void sendTopicRequest( int index, int count, int version, Boolean isChangeFilter )
    {
        if (!isNewContrentType) {
            topicListRequest.getList((int) mProgram.programId, version, count, index, topFilter, new OnResponse<List<TopicItem>>() {
                @Override
                public void onSuccess(List<TopicItem> topList, Object obj) {
                    if (isNewContrentType) {
                        dianboImageView1.performClick();
                    } else {
                        TextView footText = (TextView) footview.findViewById(R.id.tv_footer);
                        // An empty page sets the footer to the "no more data" text. Any other page
                        // sets the "load more" text.
                        footText.setText(topList.size() == 0 ? "没有更多数据" : "加载更多");
                        // Index 0 means a reload, so the old rows are cleared first. For later
                        // pages, rows already held whose ids come back are moved to the new
                        // position. Example: held ids [1,2,3] and page [3,4] give [1,2] after
                        // removal, then [1,2,3,4].
                        if (index == 0) {
                            topicItemList.clear();
                        }
                        duplicateRemoval(topicItemList, (ArrayList<TopicItem>) topList);
                        topicItemList.addAll(topList);
                        topicsAdapter.notifyDataSetChanged();
                        // When the reply carries a "permission" entry, the admin authority is
                        // passed to the adapter and the post buttons.
                        if(obj != null && ((HashMap<String, Object>) obj).containsKey("permission")) {
                            adminJurisdiction = (AdminAuthority) ((HashMap<String, Object>) obj).get("permission");
                            topicsAdapter.setAdminJurisdiction(adminJurisdiction);
                            LoginListener postCardlistener = new LoginListener() {
                                @Override
                                protected void onMustLoginClick(View v) {
                                    PostFragment.newInstance(mProgram.programId, mProgram.getName(), adminJurisdiction.isAdmin()).show(getFragmentManager(), "");
                                }
                            };

                            postCardUp.setOnClickListener(postCardlistener);
                            postCardDown.setOnClickListener(postCardlistener);
                        }

                        // After a ResetEvent the list scrolls to the top 500 ms after the new rows
                        // are set.
                        if (isNeedGoTop) {
                            isNeedGoTop = false;
                            topicListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    topicListView.smoothScrollToPosition(0);
                                }
                            }, 500);
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showToast(getActivity(), message);
                }
            });

        }
    }

    /**
     * An empty slider list leaves the header unchanged. One entry fills the single image with a
     * URL built by AvatarUrl, width 1080 times ScreenSize.scale. Several entries go to
     * SliderPageAdapterV2 starting at size × 200, for example item 600 for 3 slides, a multiple of
     * the slide count.
     */
    public void setProgram(Program program) {
        if (program.getProgramSlider().size() != 0) {
            if (program.getProgramSlider().size() == 1) {
                singleImage.setImageURI(Uri.parse(AvatarUrl.avatarUrlBuildSimple(program.getProgramSlider().get(0),(int)(1080.0 * ScreenSize.scale),0, 80,"jpg")));
            } else {
                SliderPageAdapterV2 mPagerAdapter = new SliderPageAdapterV2(program.getProgramSlider(), mContext);
                mPagerHead.setAdapter(mPagerAdapter);
                mPagerHead.setCurrentItem(program.getProgramSlider().size() * 200);
            }
        }
    }

    /**
     * 除去重复的数据，保证接口返回的数据和当前列表里面不重复
     * @param src 当前列表展示的数据队列
     * @param lastSrc 在用户满足重新拉取数据的情况是服务器返回的新数据
     * @return 去重后的 src
     */
    private ArrayList<TopicItem> duplicateRemoval(ArrayList<TopicItem> src, ArrayList<TopicItem> lastSrc) {
        if (src == null) {
            src = new ArrayList<>();
        } else {
            if (lastSrc == null || lastSrc.size() == 0) {
                return src;
            }
            int sizeSrc = src.size();
            int sizeLastSrc = lastSrc.size();
            for (int i = 0; i < sizeSrc; i++) {
                for (int j = 0; j < sizeLastSrc; j++) {
                    if (src.get(i).getTopicId() == lastSrc.get(j).getTopicId()) {
                        src.remove(i);
                        sizeSrc--;
                        i--;
                        break;
                    }
                }
            }
        }
        return src;
    }

    private void updatePostCarButtonUI(boolean isUp)
    {
        // Exactly one post button is visible at a time. Each button's word label, found through
        // the button's parent, copies the button's visibility. Only the up branch sets the list's
        // bottom padding to the player height.
        if (isUp) {
            postCardUp.setVisibility( View.VISIBLE );
            ((View) postCardUp.getParent()).findViewById(R.id.post_card_up_word).setVisibility(postCardUp.getVisibility());
            postCardDown.setVisibility( View.GONE );
            ((View) postCardDown.getParent()).findViewById(R.id.post_card_down_word).setVisibility(postCardDown.getVisibility());
            topicListView.setPadding( 0, 0, 0, ScreenSize.playerHeight );
        } else {
            postCardUp.setVisibility( View.GONE );
            ((View) postCardUp.getParent()).findViewById(R.id.post_card_up_word).setVisibility(postCardUp.getVisibility());
            postCardDown.setVisibility(View.VISIBLE);
            ((View) postCardDown.getParent()).findViewById(R.id.post_card_down_word).setVisibility(postCardDown.getVisibility());
        }
    }

    /**
     * Redraws the topic rows for the four listed play states and ignores all other states.
     */
    @Override
    public void onPlayStatusChanged( PlayStatus playStatus )
    {
        switch (playStatus.state) {
            case 1:
            case 2:
            case 4097:
            case 4113:
                topicsAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStreamChanged( ArrayList<PlayListItem> list, int position )
    {
        // A stream change means the player is shown, so the post button moves to its upper spot.
        updatePostCarButtonUI( true );
        topicsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The next onCreateView builds a fresh list view without headers, so these flags must be
        // false for the headers to be added again.
        isLoadAnnounce = false;
        isLoadMusicPlug = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the pending image fetch, the radio listener registered in onCreate and the
        // favourite model's work.
        if (dataSource != null) {
            dataSource.close();
        }
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        mFavModel.cancel();
    }

    @Subscribe
    public void onEventMainThread( ThreeSecondPool2 wxPayResult2 )
    {
        // Advances the ticker only while the fragment is visible and holds two or more
        // announcements. Example: 3 announcements and index 4 show 4 % 3 = 1, the second subject.
        if(isVisible()) {
            if (allAnnouence.size() > 0 && allAnnouence.size() != 1) {
                annouenceIndex ++;
                autoVerticalScrollTextView.setText( allAnnouence.get( annouenceIndex % allAnnouence.size() ) );
            }
        }
    }

    @Subscribe
    public void onEventMainThread( ResetEvent wxPayResult )
    {
        // Reloads the first topic page and asks the reply to scroll the list to the top.
        isNeedGoTop = true;
        sendTopicRequest( 0, LOAD_COUNT, 0, false);
    }

    @Subscribe
    public void onEventMainThread( Topic topic )
    {
        for( int i=0;i<topicItemList.size();i++ ) {
            TopicItem tmpTopic = topicItemList.get( i );
            // Matches the event's topic id in its string form against each row, copies the like
            // count and like flag into the first match only, and stops there without redrawing the
            // list.
            if ((""+topic.getTopicId()).equals( tmpTopic.getTopicId() )) {
                tmpTopic.setLikeCount( ""+topic.getLikeCount() );
                tmpTopic.setIsLike( ""+topic.getIsLike() );
                return;
            }
        }
    }

    @Subscribe
    public void onEventMainThread( TopicItem topicItem )
    {
        for( int i=0;i<topicItemList.size();i++ ) {
            TopicItem tmpTopic = topicItemList.get( i );
            // Copies likes, like flag and topic type into the first row with the same topic id,
            // then redraws the list.
            if (topicItem.getTopicId() == tmpTopic.getTopicId()) {
                tmpTopic.setLikeCount( ""+topicItem.getLikeCount() );
                tmpTopic.setIsLike( ""+topicItem.getIsLike() );
                tmpTopic.setTopicType( topicItem.getTopicType() );
                topicsAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe
    public void onEventMainThread( MyEventBean event ) {
        // Handles only type 11 events that carry a FavoriteTopicEventBean, updating the favourite
        // flag of the first matching row.
        if(event.type == 11 && topicsAdapter != null && event != null && event.data != null && event.data instanceof FavoriteTopicEventBean) {
            FavoriteTopicEventBean bean = (FavoriteTopicEventBean)event.data;
            for( int i=0;i<topicItemList.size();i++ ) {
                TopicItem tmpTopic = topicItemList.get( i );
                if (bean.isSameTopic(tmpTopic)) {
                    tmpTopic.setIsFavorite(bean.getIsFavorite());
                    topicsAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread( PostEvent event) {
        // The fragment is captured so the delayed task can check, 200 ms later, that it is still
        // visible. Only a non-edit post event reopens the post editor.
        final CommunityHomeListFragmentV2 listFragment = this;

        final boolean isEdit = event.getisEdit();
        L.d("hcia","isEdit:"+isEdit);
        L.d("hcia","isEdit:"+isEdit);
        L.d("hcia","isEdit:"+isEdit);

        mHandler.postDelayed(new Runnable()  {
            @Override
            public void run() {
                if(listFragment.isVisible() && !isEdit) {
                    PostFragment.newInstance(mProgram.programId, mProgram.getName(), adminJurisdiction == null ? false : adminJurisdiction.isAdmin()).show(getFragmentManager(), "");
                }
            }
        }, 200);
    }

    @Subscribe
    public void onEventMainThread( ResetEventReflesh event) {
        L.d("hcia","event.getTab():"+event.getTab());

        // An edit event reloads the first topic page. Otherwise tab 1 switches to content mode
        // after 200 ms and then posts ResetEventMusic at 400 ms, so the audio fragment is attached
        // before the event arrives.
        if (event.isEditP()) {
            sendTopicRequest( 0, LOAD_COUNT, 0, false);
        } else {
            switch (event.getTab()) {
                case 1:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dianboImageView1.performClick();
                        }
                    },200);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ResetEventMusic());
                        }
                    },400);
                    break;
            }
        }
    }

    /**
     * Returns 0 when no program has been set.
     */
    public long getProgramId() {
        return mProgram == null ? 0 : mProgram.programId;
    }

}
