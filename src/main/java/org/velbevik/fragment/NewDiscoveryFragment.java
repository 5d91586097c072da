/*
 * Shows a discovery feed in a pull-to-refresh list, first from a cached copy and then from the
 * data layer, and reports which feed items were scrolled into view. Replies arrive in
 * onRecvResult, which matches each one by identity to one of three request tokens: the feed, a
 * per-block change page, or a re-login that runs before the feed when a user is signed in. One
 * Handler drives three timed jobs: per-second countdowns on flash-sale cards, random avatar
 * shuffles on local-live rows, and a delayed feed reload once a countdown ends. The parent
 * fragment gets search-hint and title-alpha updates, and RadioManager callbacks keep the playing
 * markers on program and topic rows in step with playback.
 */
package org.velbevik.fragment;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.velbevik.R;
import org.velbevik.activity.MyApplication;
import org.velbevik.adapter.DiscoveryViewUtils;
import org.velbevik.adapter.NewDiscoveryResultAdapter;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.belnoro.android.base.utils.UUIDs;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.entity.DiscoveryStatEnity;
import org.velbevik.entity.NewDiscoveryToolsItem;
import org.velbevik.entity.NewHomeFuli;
import org.velbevik.entity.NewHomeHtml;
import org.velbevik.entity.NewHomeItem;
import org.velbevik.entity.NewHomeProgram;
import org.velbevik.entity.NewHomeTitle;
import org.velbevik.entity.NewHomeTopic;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.RadioTime;
import com.example.ajhttp.retrofit.module.user.bean.User;
import org.velbevik.entity.Zhuanti;
import org.velbevik.event.NewHomeCallBack;
import org.velbevik.event.OnChangeListener;
import org.velbevik.event.PushClickData;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.base.utils.MD5;
import org.velbevik.myview.MusicView;
import org.velbevik.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;
import org.velbevik.widget.SingleLayoutListAnimView;
import com.belnoro.android.base.view.SingleLayoutListView;

/**
 * Registered as the list's refresh, cancel and scroll listener, the adapter's change-click
 * listener and a radio listener, so most work starts from callbacks rather than direct calls.
 */
public class NewDiscoveryFragment extends Fragment implements
        InputMediaToggle.MediaResponse, OnRecvResultListener,
        SingleLayoutListView.OnRefreshListener, View.OnClickListener, RadioManager.OnRadioChangedListener, OnChangeListener, SingleLayoutListAnimView.OnScrollListener, SingleLayoutListAnimView.onRefreshCancle, SingleLayoutListAnimView.OnMyScrollListener, SingleLayoutListAnimView.OnRefreshListener{

    // UI references.
    private View mView;
    /**
     * Shown in place of the list when there is nothing to display; tapping it requests the feed
     * again through onClick.
     */
    ImageView emptyTextTip;

    /**
     * Its adapter positions are offset by the header count, so every lookup from a visible child
     * into the adapter subtracts getHeaderViewsCount().
     */
    SingleLayoutListAnimView homeListView;

    /**
     * Builds and fills the slider header view; it is created in onCreate because onCreateView
     * needs it before the adapter is attached.
     */
    private DiscoveryViewUtils viewUtils;
    /**
     * Header added once to the list; its tag holds the SliderViewHolder that setTheListData passes
     * back to viewUtils.
     */
    private View sliderView;
    /**
     * While true, the next feed result may rebuild the slider from module "1" entries; it is
     * cleared once the slider is filled and set again only by pull-to-refresh, so other reloads
     * skip the slider pass.
     */
    private boolean isSliderViewRefresh = true;
    /**
     * False from the start to the end of the avatar slide animation; a shuffle tick that sees
     * false does not start a new shuffle.
     */
    private boolean isAnimationEnd = true;
    /**
     * Set when a shuffle tick was held back by a running animation; the next tick then forces
     * isAnimationEnd to true, so at most one extra 2-second wait happens before shuffling resumes.
     */
    private boolean isAnimationWait = false;
    /**
     * Created in onCreate so it exists before the view and can be reused when the view is rebuilt.
     */
    private NewDiscoveryResultAdapter adapter;

    //变化图片集合
    private ArrayList<ImageView> views = new ArrayList<>();

    /**
     * Spacer footer, 20 scaled pixels tall, used while nothing is playing; onStreamChanged swaps
     * it for placeHolderView.
     */
    private View divideView;

    /**
     * Adapter indexes counted as newly viewed since the last report; onScroll fills it and
     * onScrollStop sends and clears it.
     */
    private ArrayList<Integer> statisticsList = new ArrayList<>();
    /**
     * Shared with the adapter and indexed by adapter position in onScroll; each entry's time is
     * the second at which that item was last counted.
     */
    private ArrayList<DiscoveryStatEnity> dataTimelist = new ArrayList<>();
    /**
     * Positions from the previous scroll event; a change in either one marks a real visibility
     * change and gives the scroll direction.
     */
    private int mFirstVisibleItem = 0;
    private int mLastVisibleItem = 0;
    /**
     * Seconds that must pass before the same item is counted again; for example, an item counted
     * at 1000 is counted again at 1301 but not at 1300.
     */
    private int statisticsTime = 300;

    /**
     * Each token is non-null only while its request is in flight, which blocks duplicate requests;
     * onRecvResult compares replies to them by identity, and onDestroy cancels any still pending.
     */
    private ResultToken changeToken;
    private ResultToken rt;
    private ResultToken loginRt;

    /**
     * Footer used instead of divideView once a stream exists, both at view creation and after
     * onStreamChanged.
     */
    private MusicView.PlaceHolderView placeHolderView;
    /**
     * The program id or phid last applied by resetPlayingState; setTheListData resets it to 0 so
     * fresh rows are marked again.
     */
    private long lastPlayingId;

    //下拉刷新的获取数据
    private ArrayList<NewHomeItem> homeValue;
    //轮播的数据
    private ArrayList<Zhuanti> sliderZhuanti;
    //存在就显示，不存在就默认
    private String searchKey;
    //秒杀定时器
    private HashMap<Integer,Boolean> miaoshaMap = new HashMap<>();

    /**
     * Holds the last non-empty feed under cacheName so onCreateView can show it before any network
     * reply.
     */
    private ACache mCache;
    private String cacheName = "NewDiscoveryData";
    //秒杀计时相关
    private static final int REFRESH_MIAO_SHA = 1;
    /**
     * Ticks once a second while scheduled; clearMessage removes pending ticks.
     */
    private static final int MIAO_SHA_TIME = 2;
    /**
     * Reschedules itself after a random 2 to 4 seconds, or after 2 seconds when an animation held
     * the shuffle back.
     */
    private static final int LOCAL_AVATAR_CHANGE = 3;

    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * fragment; every self-rescheduling job below keeps going until clearMessage removes it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The next tick is posted even when doMiaoShaTime throws, so one bad row does not stop
            // the countdown loop.
            if (msg.what == MIAO_SHA_TIME) {
                try {
                    doMiaoShaTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessageDelayed(MIAO_SHA_TIME, 1000);
            } else if (msg.what == REFRESH_MIAO_SHA) {
                try {
                    getHomeFindValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == LOCAL_AVATAR_CHANGE) {
                try {
                    // A running slide animation blocks a new shuffle so two slides never overlap
                    // on the same rows.
                    if (isAnimationEnd) {
                        doLocalAvatarChange();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A tick that already waited once clears the block, so a slide that never reports
                // its end cannot stop shuffling for good.
                if (isAnimationWait) {
                    isAnimationEnd = true;
                }
                if (isAnimationEnd) {
                    int max = 4;
                    int min = 2;
                    Random random = new Random();
                    // nextInt(4) yields 0 to 3, and % 3 + 2 maps these to 2, 3, 4, 2, so the delay
                    // is 2, 3 or 4 seconds with 2 twice as likely.
                    int result = random.nextInt(max) % (max - min + 1) + min;
                    isAnimationWait = false;
                    handler.sendEmptyMessageDelayed(LOCAL_AVATAR_CHANGE, result * 1000);
                } else {
                    // Marks that this tick was held back, so the next one forces isAnimationEnd to
                    // true.
                    isAnimationWait = true;
                    handler.sendEmptyMessageDelayed(LOCAL_AVATAR_CHANGE, 2000);
                }
            }
        }
    };
    /**
     * 秒杀时间相关
     */
    private void doMiaoShaTime() {
        // Runs only while the list is shown; with the empty tip visible there are no cards to
        // update.
        if (homeListView != null && homeListView.getVisibility() == View.VISIBLE) {
            int startPosition = homeListView.getFirstVisiblePosition();
            int endPosition = homeListView.getLastVisiblePosition();
            int headViewCount = homeListView.getHeaderViewsCount();
            // Child i is the row at list position startPosition + i; for example, with the first
            // visible position at 4 and 1 header, child 0 is adapter item 3.
            for (int i = 0; i <= endPosition - startPosition; i++) {
                // Only rows whose holder is a flash-sale holder with its countdown layout visible
                // are updated; the bounds checks guard against the child count lagging the visible
                // range.
                if (i >= 0 && i <= homeListView.getChildCount() - 1 && homeListView.getChildAt(i) != null && homeListView.getChildAt(i).getTag() != null && homeListView.getChildAt(i).getTag() instanceof DiscoveryViewUtils.FuliMiaoShaViewHolder && ((DiscoveryViewUtils.FuliMiaoShaViewHolder) homeListView.getChildAt(i).getTag()).discoveryFuliMiaoShaLayout.getVisibility() == View.VISIBLE) {
                    TextView textView = ((DiscoveryViewUtils.FuliMiaoShaViewHolder) homeListView.getChildAt(i).getTag()).discoveryFuliMiaoShaLastTime;
                    TextView textViewHint = ((DiscoveryViewUtils.FuliMiaoShaViewHolder) homeListView.getChildAt(i).getTag()).discoveryFuliMiaoShaLastTimeHint;
                    NewHomeItem newHomeItem = (NewHomeItem) adapter.getItem(i + startPosition - headViewCount);

                    // Begin and end come from the first entry of the card's list and are passed to
                    // TimeUtils as strings.
                    String begin = String.valueOf(((NewHomeFuli) newHomeItem.list.get(0)).activity_begin);
                    String end = String.valueOf(((NewHomeFuli) newHomeItem.list.get(0)).activity_end);
                    textView.setText(TimeUtils.theNewLastTimeCount(begin, end));
                    String hint = TimeUtils.theNewLastTimeHint(begin, end);
                    textViewHint.setText(TimeUtils.theNewLastTimeHint(begin, end));
                    // A non-numeric id throws, and the handler's catch ends this pass; the next
                    // tick still runs.
                    int activity_id = Integer.parseInt(((NewHomeFuli) newHomeItem.list.get(0)).active_id);
                    if (activity_id > 0) {
                        // Records that the activity was seen counting down, toward either its end
                        // or its start.
                        if (hint.equals("距离活动结束") || hint.equals("距离活动开始")) {
                            miaoshaMap.put(activity_id, true);
                        }
                        // Only an activity seen counting down triggers a reload when its ended
                        // hint appears, and the flag is then cleared, so each one reloads the feed
                        // once rather than every second.
                        if (hint.equals("活动已结束") && Boolean.TRUE.equals(miaoshaMap.get(activity_id))) {
                            //获取最新数据
                            handler.sendEmptyMessageDelayed(REFRESH_MIAO_SHA, 3000);
                            miaoshaMap.put(activity_id, false);
                        }

                    }
                }
            }
        }
    }

    /**
     * 当地头像变化
     */
    private void doLocalAvatarChange() {
        // Visits the visible local-live rows and shuffles about half of them, chosen by a coin
        // flip per row.
        if (homeListView != null && homeListView.getVisibility() == View.VISIBLE) {
            int startPosition = homeListView.getFirstVisiblePosition();
            int endPosition = homeListView.getLastVisiblePosition();
            int headViewCount = homeListView.getHeaderViewsCount();
            for (int i = 0; i <= endPosition - startPosition; i++) {
                // Row type comes from the view holder tag; the adapter item at the same offset is
                // then cast to NewHomeProgram.
                if (i >= 0 && i <= homeListView.getChildCount() - 1 && homeListView.getChildAt(i) != null && homeListView.getChildAt(i).getTag() != null && homeListView.getChildAt(i).getTag() instanceof DiscoveryViewUtils.LocalLiveViewHolder) {
                    NewHomeProgram newHomeProgram = (NewHomeProgram) adapter.getItem(i + startPosition - headViewCount);
                    Random random = new Random();
                    boolean isChange = random.nextBoolean();
                    // Rows with 2 or fewer avatars are never shuffled.
                    if (isChange && newHomeProgram.avatarList != null && newHomeProgram.avatarList.size() > 2) {
                        DiscoveryViewUtils.LocalLiveViewHolder localLiveViewHolder = (DiscoveryViewUtils.LocalLiveViewHolder) homeListView.getChildAt(i).getTag();
                        setLocalAvatarChange(newHomeProgram, localLiveViewHolder);
                    }

                }
            }
        }
    }

    /**
     * Slides a row of round avatars by one: a hidden image shows the incoming avatar with a scale
     * animation while every face slides, and when the slide ends a new face is added at the front
     * and the last one removed, so the face count stays the same. Missing resources are caught and
     * logged, leaving the row as it was.
     */
    private void setLocalAvatarChange(final NewHomeProgram newHomeProgram, final DiscoveryViewUtils.LocalLiveViewHolder viewHolder) {
        try {
            viewHolder.discoveryLocalLiveHideImage.setVisibility(View.VISIBLE);
            // Face size and right margin come from dimension resources, so the new face matches
            // the faces already in the row.
            int widthHeight=(int)getActivity().getResources().getDimension(R.dimen.x_17_00);
            int marginRight = (int) getActivity().getResources().getDimension(R.dimen.x_5_00);
            final LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(widthHeight, widthHeight);
            layoutParams.setMargins(0, 0, marginRight, 0);
            final SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //创建画圆角弧度
            RoundingParams rp = new RoundingParams();
            //弧度为圆形的
            rp.setRoundAsCircle(true);
            imageView.getHierarchy().setRoundingParams(rp);
            imageView.getHierarchy().setPlaceholderImage(R.mipmap.face110);
            // The avatar index comes from NumberUtil.getSimplePosition with firstShowPosition + 3
            // and the list size; the URL asks for a 51-by-51 image scaled by screen density,
            // quality 100, as jpg.
            String avatarUrl = AvatarUrl.avatarUrlBuild(newHomeProgram.avatarList.get(NumberUtil.getSimplePosition(newHomeProgram.firstShowPosition + 3, newHomeProgram.avatarList.size())), (int) (51.0 * ScreenSize.scale), (int) (51.0 * ScreenSize.scale), 100, "jpg");
            imageView.setImageURI(Uri.parse(avatarUrl));
            // The hidden image shows the same avatar, so the scaling face and the face inserted at
            // the end look the same.
            viewHolder.discoveryLocalLiveHideImage.setImageURI(Uri.parse(avatarUrl));
            Animation translate_trans = AnimationUtils.loadAnimation(getActivity(), R.anim.trans);
            translate_trans.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Blocks further shuffle ticks until the slide finishes.
                    isAnimationEnd = false;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Order matters: the new face goes in at index 0 before the last child is
                    // removed, so the row never drops below its previous count.
                    viewHolder.discoveryLocalLiveHideImage.setVisibility(View.GONE);
                    viewHolder.discoveryLocalLivefaceLayout.addView(imageView, 0, layoutParams);
                    viewHolder.discoveryLocalLivefaceLayout.removeViewAt(viewHolder.discoveryLocalLivefaceLayout.getChildCount() - 1);
                    // Advancing the start index makes the next shuffle of this row pick the
                    // following avatar.
                    newHomeProgram.firstShowPosition++;
                    isAnimationEnd = true;
                }
            });

            // The same Animation instance is started on every face, so its listener is what swaps
            // the views when the slide ends.
            for (int i = 0; i < viewHolder.discoveryLocalLivefaceLayout.getChildCount(); i++) {
                viewHolder.discoveryLocalLivefaceLayout.getChildAt(i).startAnimation(
                        translate_trans);
            }
            Animation scaleAnimation =
                    AnimationUtils.loadAnimation(getActivity(), R.anim.ani);
            viewHolder.discoveryLocalLiveHideImage.startAnimation(scaleAnimation);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the countdown and avatar loops; a pending REFRESH_MIAO_SHA is left in place and still
     * fires.
     */
    private void clearMessage() {
        if (handler.hasMessages(MIAO_SHA_TIME)) {
            handler.removeMessages(MIAO_SHA_TIME);
        }
        if (handler.hasMessages(LOCAL_AVATAR_CHANGE)) {
            handler.removeMessages(LOCAL_AVATAR_CHANGE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewUtils = new DiscoveryViewUtils(getActivity());
        adapter = new NewDiscoveryResultAdapter(getActivity(), this, views, dataTimelist);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mCache = ACache.get(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept across view rebuilds, so list setup runs once and later calls
        // return the same view; onDestroyView detaches it from its old parent so it can be
        // attached again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home_find_new, container, false);
            emptyTextTip = (ImageView) mView.findViewById(R.id.empty_text_tip);
            homeListView=(SingleLayoutListAnimView)mView.findViewById(R.id.home_list_view);
            emptyTextTip.setOnClickListener(this);
            // The slider is added as a header before setAdapter, an order older ListView versions
            // require for header views.
            sliderView = viewUtils.getSliderView();
            //设置发现新的下拉刷新
            homeListView.setOnRefreshListener(this);
            homeListView.setOnRefreshCancleListener(this);
            homeListView.setCanRefresh(true);
            homeListView.addHeaderView(sliderView);
            homeListView.setOnMyScrolListener(this);
            homeListView.setScrollListener(this);
            homeListView.setAdapter(adapter);
            homeListView.setDivider(null);
            homeListView.setDividerHeight(0);
            try {
                divideView=new View(getActivity());
                // Height is 20 pixels scaled by screen density; on failure divideView may lack
                // layout params but is still used as a footer.
                divideView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(20.0*ScreenSize.scale)));
            }catch (Exception e){
                e.printStackTrace();
            }
            placeHolderView = new MusicView.PlaceHolderView(getActivity());

            // A phid other than -1 means a stream is already set, so the player placeholder footer
            // is used from the start.
            if (RadioManager.getInstance().getCurrentPhid() != -1) {
                homeListView.addFooterView(placeHolderView);
            }else {
                homeListView.addFooterView(divideView);
            }
            try{
                // Shows the cached feed before any network reply; a failed read or cast is logged
                // and the list waits for the request.
                if (mCache.getAsObject(cacheName)!=null) {
                    homeValue = (ArrayList<NewHomeItem>) mCache.getAsObject(cacheName);
                    setTheListData();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Called on every view creation so the parent's title alpha matches the current scroll at
        // once.
        onTitleChange();
        return mView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests the feed and stops the timed loops; setTheListData restarts them when data
        // arrives.
        if (isVisibleToUser) {//可见
            //返回可见，开始请求数据
            getHomeFindValue();
            clearMessage();
        }

    }
    @Override
    public void onResume() {
        // Same refresh as on becoming visible: the request goes out first, the loops are stopped,
        // and the reply restarts them.
        getHomeFindValue();
        clearMessage();
        MobclickAgent.onPageStart("Discovery-Welfare"); //统计页面
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }
    @Override
    public void onPause() {
        // Stops the timed loops so they do not tick while the page is not shown.
        super.onPause();
        clearMessage();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("Discovery-Welfare");

    }
    @Override
    public void onDestroyView() {
        try{
        if (mView != null) {
            // Detaching the retained view lets the next onCreateView return it into a new
            // container; any failure here is ignored.
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
            clearMessage();
        }catch (Exception e){

        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void onDestroy() {
        // Cancelling the pending tokens keeps late replies from reaching a destroyed fragment, and
        // clearing them to null keeps the in-flight checks consistent.
        mView = null;
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        if (changeToken != null) {
            changeToken.cancel();
            changeToken = null;
        }
        if (loginRt != null) {
            loginRt.cancel();
            loginRt = null;
        }
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        try {
            // Clearing rt first allows a new feed request even if the steps below throw; the
            // refresh spinner stops and the title alpha resets for every reply.
            if (resultToken == rt) {
                rt = null;
                homeListView.onRefreshComplete();
                ((NewHomeCallBack) getParentFragment()).onTitleRefreshAlphaChange(homeListView.getmHeadViewHeight(), 0);
                // On failure, existing rows stay on screen; the empty tip appears only when the
                // adapter holds nothing.
                if (!result.getSuccess()) {
                    if (adapter.getCount() == 0) {
                        emptyTextTip.setVisibility(View.VISIBLE);
                        homeListView.setVisibility(View.GONE);
                    } else {
                        emptyTextTip.setVisibility(View.GONE);
                        homeListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    homeValue = (ArrayList<NewHomeItem>) result.getData();
                    setTheListData();
                }
            } else if (resultToken == changeToken) {
                // Index and lastCount come back from the token's own parameters, which
                // onChangeClick stored, so they must be read before the token is cleared.
                int index = Integer.parseInt(String.valueOf(changeToken.getParametets().get("index")));
                int lastCount = Integer.parseInt(String.valueOf(changeToken.getParametets().get("lastCount")));
                changeToken = null;
                if (result.getSuccess() && result.getData() != null) {
                    NewHomeItem newHomeItemChange = (NewHomeItem) result.getData();
                    if (newHomeItemChange != null && newHomeItemChange.list != null
                            && newHomeItemChange.list.size() != 0) {
                        // Each returned program is tagged with module id "10" before the block at
                        // index replaces the old one in the adapter; a list whose entries are not
                        // NewHomeProgram throws here and goes to the outer catch.
                        for (int i = 0; i < newHomeItemChange.list.size(); i++) {
                            ((NewHomeProgram)newHomeItemChange.list.get(i)).moduleId = "10";
                        }
                        adapter.setItem(index, newHomeItemChange, lastCount);

                    }
                }

            } else if (resultToken == loginRt) {
                // Whatever the login outcome, the feed is then requested with isLoginComplete
                // true, which skips another login and avoids a loop.
                loginRt = null;
                getHomeFindValue(true);
            }
        } catch (Exception e) {
            // Any exception while handling a reply hides the list and shows the empty tip.
            emptyTextTip.setVisibility(View.VISIBLE);
            homeListView.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    /**
     * Applies homeValue to the screen: it caches the list, pulls out the search key and slider
     * entries, hands the rest to the adapter and restarts the timed loops. An empty or null list
     * keeps the current rows if there are any.
     */
    private void setTheListData() {
        try {
            if (homeValue != null && homeValue.size() > 0) {
                emptyTextTip.setVisibility(View.GONE);
                homeListView.setVisibility(View.VISIBLE);
                //把最新的数据保存到数据库中
                mCache.remove(cacheName);
                mCache.put(cacheName, homeValue);
                // Zero makes resetPlayingState treat the current playing id as new and mark the
                // fresh rows, unless the playing id is itself 0.
                lastPlayingId = 0;
                //把头部轮播和搜索分割装进控件
                try {
                    // Module "0" entries are removed; each one with a non-empty list sets
                    // searchKey from its first element, so the last such entry wins. Stepping i
                    // back by one keeps the element that shifts into the removed slot: removing at
                    // 2 sets i to 1, and the loop then checks 2 again.
                    for (int i = 0; i < homeValue.size(); i++) {
                        if (homeValue.get(i).moduleId != null && homeValue.get(i).moduleId.equalsIgnoreCase("0")) {
                            if (homeValue.get(i).list != null && homeValue.get(i).list.size() != 0) {
                                searchKey = String.valueOf(homeValue.get(i).list.get(0));
                            }
                            homeValue.remove(i);
                            i -= 1;
                        }
                    }
                    // A feed with no module "0" entry keeps the searchKey from an earlier load;
                    // the parent must be a HomeFragment or the cast throws and is logged.
                    if (searchKey != null && !searchKey.trim().equalsIgnoreCase("")) {
                        ((HomeFragment) getParentFragment()).setNewsearchHintText(searchKey);
                    } else {
                        ((HomeFragment) getParentFragment()).setNewsearchCommon();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // When isSliderViewRefresh is true, module "1" entries fill the slider and are
                    // removed from the list using the same step-back as above; the flag clears
                    // only when a non-empty slider list was applied.
                    if (isSliderViewRefresh) {
                        for (int i = 0; i < homeValue.size(); i++) {
                            if (homeValue.get(i).moduleId != null && homeValue.get(i).moduleId.equalsIgnoreCase("1")) {
                                if (homeValue.get(i).list != null && homeValue.get(i).list.size() != 0) {
                                    sliderZhuanti = (ArrayList<Zhuanti>) homeValue.get(i).list;
                                    viewUtils.setSliderView((DiscoveryViewUtils.SliderViewHolder) sliderView.getTag(), sliderZhuanti);
                                    isSliderViewRefresh = false;

                                }
                                homeValue.remove(i);
                                i -= 1;

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Queued view statistics are dropped because their indexes refer to the old rows.
                statisticsList.clear();

                adapter.setData(homeValue);
                // Each send starts a self-rescheduling chain, so clearing pending messages first
                // keeps a reload from running two countdown or shuffle chains at once.
                clearMessage();
                handler.sendEmptyMessage(MIAO_SHA_TIME);
                handler.sendEmptyMessage(LOCAL_AVATAR_CHANGE);
                resetPlayingState();

            } else {
                // Nothing usable arrived, so the empty tip shows only if the adapter is also
                // empty.
                if (adapter.getCount() == 0) {
                    emptyTextTip.setVisibility(View.VISIBLE);
                    homeListView.setVisibility(View.GONE);
                } else {
                    emptyTextTip.setVisibility(View.GONE);
                    homeListView.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            emptyTextTip.setVisibility(View.VISIBLE);
            homeListView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void doRequest() {
        // Only one feed request is in flight at a time; later calls do nothing until onRecvResult
        // clears rt.
        if (rt == null) {
            HashMap<String, Object> param = new HashMap<>();
            rt = DataManager.getInstance().getData("get_home_v1", this, param);
        }
    }

    private void getHomeFindValue() {
        getHomeFindValue(false);
    }

    private void getHomeFindValue(boolean isLoginComplete) {
        // With a user signed in and no login just finished, a re-login goes first and its reply
        // requests the feed; if no last user is stored, the feed is requested at once.
        if (UserCenter.getInstance().isLogin() && ((!isLoginComplete))) {
            if (!simpleLogin()) {
                doRequest();
            }
        } else {
            doRequest();
        }
    }


    /**
     * Chooses the login type from the stored user's channel: a null or empty channel means
     * password login (0), the one channel compared by name uses type 2, and any other uses type 1.
     * It returns false only when no last user exists.
     */
    public boolean simpleLogin() {

        if (UserCenter.getInstance().getLastUser() == null) {
            return false;
        }
        User user = UserCenter.getInstance().getLastUser();
        if(user.channel!=null&&!user.channel.equalsIgnoreCase("")) {
            if (user.channel.equalsIgnoreCase("weixin")) {
                login(user, 2);
            } else {
                login(user, 1);
            }
        }else {
            login(user,0);
        }

        return true;
    }

    //type== 0为用户登陆，1为第三方登陆
    public void login(User user, int type) {
        // A login already in flight is not repeated; its reply still triggers the feed request.
        if (loginRt == null) {
            // send request to login.
            Map<String, Object> param = new HashMap<>();
            if(type==0) {
                // Password login sends the username and the MD5 hash of the password, and also
                // stores the plain password in MyApplication.loginPassword.
                MyApplication.loginPassword = user.password;
                param.put("u", user.username);
                param.put("p", MD5.md5Encode(user.password));
            }else if(type==1){
                param.put("u", user.openid);
                param.put("c", user.channel);
                param.put("token", user.token);
            }else if(type==2){
                param.put("u", user.openid);
                param.put("c", user.channel);
                param.put("token", user.token);
                param.put("uid", user.uid);
            }

            // Every login type also sends the device UUID under "d".
            param.put("d", UUIDs.getUUID(getActivity()));
            loginRt = DataManager.getInstance().getData("login_v6", this, param);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is what allows the slider to be rebuilt from the next reply.
        isSliderViewRefresh = true;
        getHomeFindValue();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == emptyTextTip) {
            getHomeFindValue();
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        resetPlayingState();
    }

    @Override
    public void onRadioTimeChanged(RadioTime radioTime) {

    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int position) {
        try{
            homeListView.removeFooterView(divideView);
            if(homeListView.getFooterViewsCount()==0){
                homeListView.addFooterView(placeHolderView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            resetPlayingState();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks which rows show as playing and refreshes only the rows whose marker changed. Type "p"
     * keys on the playing program id; any other type keys on the phid. A repeat of the last
     * applied id returns at once, and any exception is ignored.
     */
    private void resetPlayingState() {
        try {
            long programId = RadioManager.getInstance().getPlayingProgramId();
            long phid = RadioManager.getInstance().getCurrentPhid();
            String mtype = RadioManager.getInstance().getmType();
            if (mtype != null) {
                if (mtype.equalsIgnoreCase("p")) {
                    if (!(programId == lastPlayingId && mtype.equalsIgnoreCase("p"))) {
                        lastPlayingId = programId;
                    } else {
                        return;
                    }
                } else {
                    if (!(phid == lastPlayingId && mtype.equalsIgnoreCase("t"))) {
                        lastPlayingId = phid;
                    } else {
                        return;
                    }
                }
                // positionList holds adapter positions of changed program rows; positionList2
                // holds row and inner index pairs for changed topics inside a block.
                ArrayList<Integer> positionList = new ArrayList<>();
                ArrayList<HashMap<String, Integer>> positionList2 = new ArrayList<>();
                int i = 0;
                for (i = 0; i < adapter.getCount(); i++) {
                    // Module "2" program rows play only in program mode and when their programId
                    // parses to the playing id, so in "t" mode every one is cleared.
                    if (adapter.getItem(i) instanceof NewHomeProgram && ((NewHomeProgram) adapter.getItem(i)).moduleId.equalsIgnoreCase("2")) {
                        NewHomeProgram p = (NewHomeProgram) adapter.getItem(i);
                        boolean isPlaying = false;
                        if (mtype != null && mtype.equalsIgnoreCase("t")) {
                            isPlaying = false;
                        } else {
                            if (NumberUtil.stringToLong(p.programId) == lastPlayingId) {
                                isPlaying = true;
                            } else {
                                isPlaying = false;
                            }
                        }
                        if (p.isPlaying != isPlaying) {
                            positionList.add(i);
                        }
                        p.isPlaying = isPlaying;

                    } else if (adapter.getItem(i) instanceof NewHomeItem && ((NewHomeItem) adapter.getItem(i)).moduleId.equalsIgnoreCase("8")) {
                        NewHomeItem p = (NewHomeItem) adapter.getItem(i);
                        ArrayList<NewHomeTopic> newHomeTopics = (ArrayList<NewHomeTopic>) p.list;
                        // In program mode no topic plays, so every topic is cleared; otherwise a
                        // topic plays when its phidList holds the playing phid, for example phid
                        // 42 matching the entry "42".
                        if (mtype != null && mtype.equalsIgnoreCase("p")) {
                            for (int j = 0; j < newHomeTopics.size(); j++) {
                                boolean isPlaying = false;
                                HashMap<String, Integer> maps = new HashMap<>();
                                NewHomeTopic newHomeTopic = newHomeTopics.get(j);
                                if (newHomeTopic.isPlaying != isPlaying) {
                                    maps.put("firstPosition", i);
                                    maps.put("secondPosition", j);
                                    positionList2.add(maps);
                                }
                                newHomeTopic.isPlaying = isPlaying;

                            }
                        } else {
                            for (int j = 0; j < newHomeTopics.size(); j++) {
                                NewHomeTopic newHomeTopic = newHomeTopics.get(j);
                                boolean isPlaying = isIncludeIds(newHomeTopic.phidList, String.valueOf(lastPlayingId));
                                HashMap<String, Integer> maps = new HashMap<>();
                                if (newHomeTopic.isPlaying != isPlaying) {
                                    maps.put("firstPosition", i);
                                    maps.put("secondPosition", j);
                                    positionList2.add(maps);
                                }
                                newHomeTopic.isPlaying = isPlaying;
                            }
                        }

                    }
                }
                // Refreshing after the loop keeps redraws to the rows whose state changed.
                for (i = 0; i < positionList.size(); i++) {
                    adapter.refreshItem(positionList.get(i));
                }
                for (i = 0; i < positionList2.size(); i++) {
                    HashMap<String, Integer> param = positionList2.get(i);
                    int firstPosition = param.get("firstPosition");
                    int secondPosition = param.get("secondPosition");
                    adapter.refreshSecondItem(firstPosition, secondPosition);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Compares each entry with the key ignoring case; a null list throws inside the try and the
     * method returns false.
     */
    public boolean isIncludeIds(ArrayList<String> src, String keyPhid) {
        try {
            for (int i = 0; i < src.size(); i++) {
                if (keyPhid.equalsIgnoreCase(src.get(i))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onChangeClick(int index, String page, int lastCount) {

        try {
            // Only one change request runs at a time; further taps are ignored until its reply
            // clears changeToken.
            if (changeToken == null) {

                Map<String, Object> param = new HashMap<>();
                int p = 1;
                try {
                    // Asks for the page after the given one, for example "3" gives 4; an
                    // unparsable page leaves p at 1.
                    p = Integer.parseInt(page) + 1;
                } catch (NumberFormatException e) {
                }
                param.put("page", p);
                // Index and lastCount ride along as request parameters so onRecvResult can read
                // them back from the token.
                param.put("index", index);
                param.put("lastCount", lastCount);
                changeToken = DataManager.getInstance().getData("search_simple", this,
                        param);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Returns how far the content has scrolled using the second child's top: at the first or
     * second position a top of -120 gives 120; further down it returns the fixed 10000; with no
     * second child it returns 0.
     */
    private int getScrollDistance() {
        try {
            View c = homeListView.getChildAt(1);
            if (c == null) {
                return 0;
            }
            int firstVisiblePosition = homeListView.getFirstVisiblePosition();
            int top = c.getTop();
            if (firstVisiblePosition <= 1) {
                return -top;
            } else {
                return 10000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public void onScroll(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount,
                         int pTotalItemCount) {
        // Title alpha is updated on every scroll event, before the statistics work.
        onTitleChange();
        try {
            if (pView.getFirstVisiblePosition() != mFirstVisibleItem
                    || pView.getLastVisiblePosition() != mLastVisibleItem) {
                // A smaller first visible position than last time means the list moved toward the
                // top.
                boolean isScrollToUp = mFirstVisibleItem > pView.getFirstVisiblePosition();
                mFirstVisibleItem = pView.getFirstVisiblePosition();
                mLastVisibleItem = pView.getLastVisiblePosition();
                int headCount = homeListView.getHeaderViewsCount();
                // Visible positions become adapter indexes by subtracting the header count,
                // clamped at 0 and at the last adapter index; for example, positions 3 to 7 with 2
                // headers give indexes 1 to 5.
                if (mLastVisibleItem - headCount >= 0 && mFirstVisibleItem < mLastVisibleItem) {
                    int index = mFirstVisibleItem - headCount < 0 ? 0 : mFirstVisibleItem - headCount;
                    int lastIndex =
                            mLastVisibleItem - headCount < 0 ? 0 : mLastVisibleItem - headCount;
                    if (lastIndex > adapter.getCount() - 1) {
                        lastIndex = adapter.getCount() - 1;
                    }
                    if (index < lastIndex) {
                        if (isScrollToUp) {
                            // Scrolling up counts indexes from lastIndex down to just above index;
                            // scrolling down counts from index up to just below lastIndex, so each
                            // pass leaves out one end of the range.
                            for (int i = lastIndex; i > index; i--) {
                                long time = System.currentTimeMillis() / 1000;
                                // An item is queued only when more than statisticsTime seconds
                                // have passed since it was last counted, and its time is then
                                // updated, so one scroll cannot count it twice.
                                if (time - dataTimelist.get(i).time > statisticsTime) {
                                    dataTimelist.get(i).time = time;
                                    statisticsList.add(i);
                                }
                            }
                        } else {
                            for (int i = index; i < lastIndex; i++) {
                                long time = System.currentTimeMillis() / 1000;
                                if (time - dataTimelist.get(i).time > statisticsTime) {
                                    dataTimelist.get(i).time = time;
                                    statisticsList.add(i);
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Passes the title alpha input to the parent: when the list header state equals 3 it sends the
     * slider height and how far the content has scrolled, which is 0 only at the very top and
     * otherwise sliderHeight plus the scroll distance; in any other state it sends the refresh
     * header height and the negated distance.
     */
    public void onTitleChange() {
        try {
            int sliderHeight = sliderView.getHeight();
            int headViewHeight = homeListView.getmHeadViewHeight();
            int y = getScrollDistance();
            int des = 0;
            if (homeListView.getFirstVisiblePosition() == 0 && y == 0) {
                des = 0;
            } else {
                des = sliderHeight + y;
            }
            int mHeadRootHeight = -y;
            if (homeListView.mHeadState == 3) {
                ((NewHomeCallBack) getParentFragment()).onTitleScrollAlphaChange(sliderHeight, des);
            } else {
                ((NewHomeCallBack) getParentFragment()).onTitleRefreshAlphaChange(headViewHeight, mHeadRootHeight);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshCancle() {
        try {
            ((NewHomeCallBack) getParentFragment()).onTitleRefreshAlphaChange(homeListView.getmHeadViewHeight(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrolling(AbsListView pView, int pScrollState) {

    }

    @Override
    public void onScrollStop(AbsListView pView, int pScrollState) {
        try {
            if (pScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && statisticsList != null && statisticsList.size() > 0) {
                PushClickData.pushDiscoveryScrollDataNew(getScrollPositionNew());
                statisticsList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the report codes of the queued indexes that still exist in the adapter, then drops the
     * trailing separator, so "3;7;8;" becomes "3;7;8"; when nothing was appended the result is an
     * empty string.
     */
    public String getScrollPositionNew() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (statisticsList == null) {
                return stringBuilder.toString();
            }
            for (int i = 0; i < statisticsList.size(); i++) {
                if (statisticsList.get(i) < adapter.getCount()) {
                    stringBuilder.append(getItemPosition(adapter.getItem(statisticsList.get(i))));
                }

            }
            String ss = stringBuilder.toString();
            if (ss.lastIndexOf(";") == ss.length() - 1) {
                ss = ss.substring(0, ss.length() - 1);
            }
            return ss;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * Builds the same code string for an inclusive index range, optionally led by the slider
     * entries' positions; ranges with start not below end give an empty string, and end is clamped
     * to the last adapter index.
     */
    public String getScrollPosition(int start, int end, boolean isheadShow) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            if (homeValue == null) {
                return "";
            }
            if (start >= end) {
                return "";
            }
            start = start >= 0 ? start : 0;
            end = end >= 0 ? end : 0;
            if (end > adapter.getCount() - 1) {
                end = adapter.getCount() - 1;
            }
            if (isheadShow) {
                for (int i = 0; i < sliderZhuanti.size(); i++) {
                    stringBuilder.append(sliderZhuanti.get(i).position + ";");
                }
            }
            for (int i = start; i <= end; i++) {
                if (i < adapter.getCount()) {
                    stringBuilder.append(getItemPosition(adapter.getItem(i)));
                }

            }
            String ss = stringBuilder.toString();
            if (ss.lastIndexOf(";") == ss.length() - 1) {
                ss = ss.substring(0, ss.length() - 1);
            }
            return ss;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns an item's report codes, each followed by ";". Titles, topics and programs give their
     * own position; blocks with module "5", "7", "11" or "9" give only the first entry's position;
     * blocks "4", "8" and "13" give every entry's position; anything else gives an empty string.
     */
    public String getItemPosition(Object object) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            if (object instanceof NewHomeTitle) {
                NewHomeTitle newHomeTitle = (NewHomeTitle) object;
                stringBuilder.append(newHomeTitle.position + ";");
            } else if (object instanceof NewHomeItem) {
                // Any of the three module ids takes its list as flash-sale entries and reports
                // only the first.
                if (((NewHomeItem) object).moduleId.equalsIgnoreCase("5") || ((NewHomeItem) object).moduleId.equalsIgnoreCase("7") || ((NewHomeItem) object).moduleId.equalsIgnoreCase("11")) {
                    ArrayList<NewHomeFuli> newHomeFulis = (ArrayList<NewHomeFuli>) ((NewHomeItem) object).list;
                    if (newHomeFulis != null && newHomeFulis.size() > 0 && newHomeFulis.get(0) != null) {
                        stringBuilder.append(newHomeFulis.get(0).position + ";");
                    }

                } else if (((NewHomeItem) object).moduleId.equalsIgnoreCase("9")) {
                    ArrayList<NewHomeHtml> newHomeHtmls = (ArrayList<NewHomeHtml>) ((NewHomeItem) object).list;
                    if (newHomeHtmls != null && newHomeHtmls.size() > 0 && newHomeHtmls.get(0) != null) {
                        stringBuilder.append(newHomeHtmls.get(0).position + ";");
                    }
                } else if (((NewHomeItem) object).moduleId.equalsIgnoreCase("4")) {
                    // For these blocks every entry is reported, so one row can add several codes
                    // to the string.
                    ArrayList<NewHomeProgram> newHomePrograms = (ArrayList<NewHomeProgram>) ((NewHomeItem) object).list;
                    if (newHomePrograms != null && newHomePrograms.size() > 0) {
                        for (int i = 0; i < newHomePrograms.size(); i++) {
                            stringBuilder.append(newHomePrograms.get(i).position + ";");
                        }
                    }
                } else if (((NewHomeItem) object).moduleId.equalsIgnoreCase("8")) {
                    ArrayList<NewHomeTopic> newHomeTopics = (ArrayList<NewHomeTopic>) ((NewHomeItem) object).list;
                    if (newHomeTopics != null && newHomeTopics.size() > 0) {
                        for (int i = 0; i < newHomeTopics.size(); i++) {
                            stringBuilder.append(newHomeTopics.get(i).position + ";");
                        }
                    }

                } else if (((NewHomeItem) object).moduleId.equalsIgnoreCase("13")) {
                    ArrayList<NewDiscoveryToolsItem> newDiscoveryToolsItems = (ArrayList<NewDiscoveryToolsItem>) ((NewHomeItem) object).list;
                    if (newDiscoveryToolsItems != null && newDiscoveryToolsItems.size() > 0) {
                        for (int i = 0; i < newDiscoveryToolsItems.size(); i++) {
                            stringBuilder.append(newDiscoveryToolsItems.get(i).position + ";");
                        }
                    }

                }

            } else if (object instanceof NewHomeTopic) {
                NewHomeTopic newHomeTopic = (NewHomeTopic) object;
                stringBuilder.append(newHomeTopic.position + ";");
            } else if (object instanceof NewHomeProgram) {
                NewHomeProgram newHomeTopic = (NewHomeProgram) object;
                stringBuilder.append(newHomeTopic.position + ";");
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
