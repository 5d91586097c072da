/*
 * Builds the personal home screen: the user header, sign-in control, counters and badges, a grid
 * of up to four followed or recommended programs and up to two listen-history rows, all inside an
 * elastic pull-to-refresh scroll view. Data comes from DataManager requests whose ResultToken is
 * kept in homeLstToken or signInToken. onRecvResult matches the returned token, clears it and, for
 * the home request, stores the UserHome and redraws every section through setDetails. A non-null
 * token means a request is still pending, so repeated taps or refreshes start no second request of
 * that kind. Radio callbacks only rebind the two lists so their play and pause icons follow the
 * player. A successful sign-in runs a chain of star and flower animations that ends by reloading
 * the home data.
 */
package org.velbevik.module.mine.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.retrofit.module.login.bean.UserStatInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.velbevik.db.ACache;
import org.velbevik.dialogs.DateDialog;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.ClockExist;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Point;
import org.velbevik.entity.Program;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.EnterExhibitionManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.MessageListFragment;
import org.velbevik.module.discovery.ui.FuliHomeFragmentV2;
import org.velbevik.module.download.model.IM3u8DownloadImpl;
import org.velbevik.module.download.view.MyDownFragment;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.mine.ui.view.AlphaLinearLayout;
import org.velbevik.module.mine.ui.view.TranslateImageView;
import org.velbevik.module.mine.ui.view.listener.AniEndCallBack;
import org.velbevik.module.setting.ui.SettingFragment;
import org.velbevik.module.user.model.bean.UserHome;
import org.velbevik.module.user.ui.AccountManagementFragment;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.myview.IntegralDialog;
import org.velbevik.myview.MusicView;
import com.belnoro.android.feature.mine.index.ui.RedCircleView;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.ClockSettingUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.ElasticScrollAnimView;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements three callback interfaces so that data results, player changes and rank changes all
 * redraw the same cached views.
 */
public class NewHomeListFragment extends BaseFragment implements OnRecvResultListener, RadioManager.OnRadioChangedListener, UserCenter.UserRankEventListener {
    @Bind(R.id.account_setting_layout)
    RelativeLayout accountSettingLayout;
    @Bind(R.id.add_flowers)
    TextView addFlowers;
    @Bind(R.id.add_flowers_layout)
    AlphaLinearLayout addFlowersLayout;
    @Bind(R.id.add_points)
    TextView addPoints;
    @Bind(R.id.add_points_layout)
    AlphaLinearLayout addPointsLayout;
    @Bind(R.id.back_image)
    AImageView backImageView;
    /**
     * Kept so that a repeated already-signed result opens no second date dialog while one is still
     * showing.
     */
    private DateDialog dateDialog;
    @Bind(R.id.divide_view)
    View divideView;
    @Bind(R.id.download_hint)
    RedCircleView downLoadHint;
    /**
     * Copy of the last loaded favorcount, passed to FuliHomeFragmentV2 when the fuli entry is
     * tapped.
     */
    private int favCount;
    @Bind(R.id.favor_count)
    TextView favorCountTextView;
    @Bind(R.id.flower_anim)
    TranslateImageView flowerAnim;
    @Bind(R.id.homelistv2_back)
    ImageView homeListV2Back;
    /**
     * Non-null while a get_user_home request is pending; getHomeList starts nothing while it is
     * set, and onRecvResult clears it when the matching result arrives.
     */
    private ResultToken homeLstToken;
    @Bind(R.id.jifen_hint)
    RedCircleView jifenHint;
    @Bind(R.id.tv_recorder)
    TextView mTvRecorder;
    @Bind(R.id.tv_test)
    TextView mTvTest;
    @Bind(R.id.music_player_layouts)
    LinearLayout musicLayout;
    @Bind(R.id.my_favorite_topic_layout)
    RelativeLayout myFavTopicLayout;
    @Bind(R.id.favor_recycle)
    RecyclerView myFavorRecycle;
    @Bind(R.id.my_message_hint)
    RedCircleView myMessageHint;
    @Bind(R.id.my_topic_hint)
    RedCircleView myTopicHint;
    @Bind(R.id.my_favor_more)
    LinearLayout myfavorMore;
    @Bind(R.id.new_dash_line)
    View newDashLine;
    @Bind(R.id.new_homelist_histroy_layout)
    LinearLayout newHomeListHistroyLayout;
    @Bind(R.id.no_favor_hint)
    TextView noFavorHint;
    /**
     * Created once with the view and added back to musicLayout on every onCreateView; visible only
     * while the radio has a current play list item or after a stream change.
     */
    private MusicView.PlaceHolderView placeHolderView;
    @Bind(R.id.play_histroy_more)
    RelativeLayout playHistoryMore;
    @Bind(R.id.play_histroy_recycle)
    RecyclerView playHistroyRecycle;
    @Bind(R.id.points_flowers_eggs)
    LinearLayout pointsFlowersEggs;
    @Bind(R.id.register)
    TextView register;
    private ElasticScrollAnimView scrollView;
    /**
     * scrollX and scrollY hold the offset saved when the scroll view detaches and restored after
     * each home result; a pull-to-refresh resets both to zero so the page goes back to the top.
     */
    private int scrollX;
    private int scrollY;
    @Bind(R.id.sign_in)
    ImageView signIn;
    @Bind(R.id.sign_in_layout)
    LinearLayout signInLayout;
    @Bind(R.id.sign_in_text)
    TextView signInText;
    /**
     * Non-null while a user_signin request is pending; onClick ignores further sign-in taps until
     * onRecvResult clears it.
     */
    private ResultToken signInToken;
    @Bind(R.id.star_anim)
    TranslateImageView starAnim;
    @Bind(R.id.tv_start_live)
    RelativeLayout startLiveView;
    @Bind(R.id.user_flower_gift)
    TextView userFlowerGift;
    @Bind(R.id.user_grade)
    AImageView userGrade;
    /**
     * Last successful home payload; null until the first result arrives, and most render methods
     * and click branches check it before use.
     */
    private UserHome userHomeData;
    @Bind(R.id.user_icon)
    AImageView userIcon;
    @Bind(R.id.user_lcoation)
    TextView userLocation;
    @Bind(R.id.user_lcoation_layout)
    LinearLayout userLocationLayout;
    @Bind(R.id.user_login)
    TextView userLogin;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.valid_points)
    TextView validPoints;
    /**
     * Root view cached across onCreateView calls, so the layout, bindings and listeners are built
     * only once per fragment instance.
     */
    private View view;
    /**
     * Used both as the column count of the favourite grid and as the cap on how many favourite
     * cells are shown.
     */
    private static int MAX_FAVOR_SIZE = 4;
    /**
     * Cap on listen-history rows; also decides which row hides its divider.
     */
    private static int LOCAL_HISTROY_SIZE = 2;
    /**
     * Set by setDataAboutUser and forwarded to FuliHomeFragmentV2 when the fuli entry is opened.
     */
    private boolean isGiftNew = false;

    /**
     * Registered here and unregistered in onDestroy, with EventBus and the radio and rank
     * singletons.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        UserCenter.getInstance().addRankImagePathListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates and wires the page only on the first call; later calls reuse the cached root and
     * only refresh the download badge and the mini-player placeholder.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts as GONE and becomes VISIBLE below only when the radio reports a current play list
        // item.
        int i = View.GONE;
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fragment_homelistv2, container, false);
            this.scrollView = (ElasticScrollAnimView) this.view.findViewById(R.id.fragment_find_scrollview);
            // The content layout is inflated on its own and bound with ButterKnife, so every bound
            // field points into itemView, which is then placed inside the elastic scroll view.
            View itemView = LayoutInflater.from(this.mContext).inflate(R.layout.new_homelist_layoutv2, null);
            ButterKnife.bind(this, itemView);
            this.placeHolderView = new MusicView.PlaceHolderView(this.mContext);
            this.scrollView.addChild(itemView);
            this.scrollView.setbankViewVisiblity(8);
            // Pull-to-refresh clears the saved offset before reloading, so onRecvResult scrolls to
            // the top instead of to the old position.
            this.scrollView.setonRefreshListener(new ElasticScrollAnimView.OnRefreshListener() {
                public void onRefresh() {
                    NewHomeListFragment.this.scrollY = 0;
                    NewHomeListFragment.this.scrollX = 0;
                    NewHomeListFragment.this.getHomeList();
                }
            });
            this.scrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                }

                // Saving the offset on detach lets the next home result put the page back where it
                // was when the cached view is shown again.
                public void onViewDetachedFromWindow(View v) {
                    NewHomeListFragment.this.scrollY = NewHomeListFragment.this.scrollView.getScrollY();
                    NewHomeListFragment.this.scrollX = NewHomeListFragment.this.scrollView.getScrollX();
                }
            });
            // The hosting context must implement NavigateCallback; every navigation in this class
            // casts mContext, or once the activity, to it.
            this.homeListV2Back.setOnClickListener(new OnFastClickListener() {
                public void onFastClickListener(View v) {
                    ((NavigateCallback) NewHomeListFragment.this.mContext).popFragment();
                }
            });
            this.playHistoryMore.setOnClickListener(new OnFastClickListener() {
                public void onFastClickListener(View v) {
                    ((NavigateCallback) NewHomeListFragment.this.mContext).pushFragment(new PlayHistroyiListFragment(), "历史播放");
                }
            });
            // Last step of the sign-in animation chain: when the flower counter finishes, home
            // data is reloaded so the new totals appear.
            this.addFlowersLayout.setmAniEndCallBack(new AniEndCallBack() {
                public void onEndCallback() {
                    NewHomeListFragment.this.getHomeList();
                }
            });
            // Chain order after sign-in: flowerAnim ends, then addFlowersLayout animates, then the
            // reload above runs; starAnim in the same way starts addPointsLayout, which ends with
            // no further step.
            this.flowerAnim.setmAniEndCallBack(new AniEndCallBack() {
                public void onEndCallback() {
                    NewHomeListFragment.this.addFlowersLayout.startAni();
                }
            });
            this.starAnim.setmAniEndCallBack(new AniEndCallBack() {
                public void onEndCallback() {
                    NewHomeListFragment.this.addPointsLayout.startAni();
                }
            });
            this.mTvRecorder.setVisibility(View.GONE);
            this.mTvTest.setVisibility(View.GONE);
            // Default label before any data arrives, with a reward of 5; setUserDetails replaces
            // it with the server's signValue once home data loads.
            String valueString = "签到+5";
            SpannableStringBuilder style = new SpannableStringBuilder(valueString);
            // The first two characters, the sign-in word, use the normal colour and the reward
            // suffix uses the highlight colour.
            style.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.sign_text_color)), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.orange_yellow)), 2, valueString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            this.signInText.setText(style);
        }
        // Re-evaluated on each onCreateView, not only the first, so coming back to the page picks
        // up the current download state.
        this.downLoadHint.setVisibility(IM3u8DownloadImpl.getInstance().existNoPlayAudio() ? View.VISIBLE : View.GONE);
        MusicView.PlaceHolderView placeHolderView = this.placeHolderView;
        if (RadioManager.getInstance().getPlayListItem() != null) {
            i = View.VISIBLE;
        }
        placeHolderView.setVisibility(i);
        // Clearing musicLayout first keeps the placeholder in it exactly once after each
        // onCreateView.
        this.musicLayout.removeAllViews();
        this.musicLayout.addView(this.placeHolderView);
        return this.view;
    }

    /**
     * The header is set at once from UserCenter login state, then the home request fills the
     * remaining sections when its result arrives.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUserInfo();
        getHomeList();
    }

    public void onResume() {
        super.onResume();
        // Returning to the page hides the +points and +flowers labels and cancels both flying-icon
        // animations, so the counters start hidden until the next sign-in.
        cancelSignAnim();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroyView() {
        // The root is cached and reused, so it is detached from its old parent here; a view can
        // have only one parent, and adding it to a new container in the next onCreateView would
        // otherwise fail.
        if (this.view.getParent() != null) {
            ((ViewGroup) this.view.getParent()).removeView(this.view);
        }
        super.onDestroyView();
    }

    public void onDestroy() {
        super.onDestroy();
        // Bindings are released here rather than in onDestroyView because the cached view and its
        // bound fields are reused when the view is created again.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        UserCenter.getInstance().removeRankImagePathListener(this);
        // Both pending requests are cancelled and their tokens cleared, so no request started by
        // this fragment is left running after destruction.
        if (this.homeLstToken != null) {
            this.homeLstToken.cancel();
            this.homeLstToken = null;
        }
        if (this.signInToken != null) {
            this.signInToken.cancel();
            this.signInToken = null;
        }
    }

    /**
     * Dispatches every bound tap by view id. Branches guarded by checkUnLogin open the login
     * screen instead when no user is logged in; branches that read userHomeData do nothing until
     * home data has loaded.
     */
    @OnClick({2131691041, 2131691033, 2131691044, 2131691037, 2131691023, 2131691025, 2131691026, 2131691028, 2131691007, 2131691032, 2131691012, 2131691015, 2131691017, 2131691020, 2131691003, 2131691021, 2131691022, 2131691016})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_live:
                new ILiveRoomPresenterImpl().check(this.mContext);
                return;
            case R.id.fuli:
                // Needs loaded home data, because isGiftNew and favCount are both taken from it.
                if (this.userHomeData != null) {
                    ((NavigateCallback) this.mContext).pushFragment(FuliHomeFragmentV2.newInstance(this.isGiftNew, this.favCount), "");
                    return;
                }
                return;
            case R.id.download:
                ((NavigateCallback) this.mContext).pushFragment(new MyDownFragment(), "我的离线");
                return;
            // Only opens the login screen when logged out; when logged in the tap does nothing.
            case R.id.new_homelist_user_layouts:
                checkUnLogin();
                return;
            case R.id.user_click_layout:
            case R.id.sign_in_arrow:
                if (!checkUnLogin()) {
                    ((NavigateCallback) this.mContext).pushFragment(AccountManagementFragment.newInstance(), "账号管理");
                    return;
                }
                return;
            case R.id.user_grade:
                // All four checks must pass, otherwise the tap is ignored; a logged-out user is
                // not sent to login here.
                if (UserCenter.getInstance().isLogin() && this.userHomeData != null && this.userHomeData.userinfo != null && this.userHomeData.userinfo.pointLevelsUrl != null) {
                    ((NavigateCallback) this.mContext).pushFragment(ExhibitionFragment.newInstance(this.userHomeData.userinfo.pointLevelsUrl), "");
                    return;
                }
                return;
            case R.id.sign_in_layout:
                // While a sign-in request is pending, further taps are ignored until onRecvResult
                // clears the token.
                if (this.signInToken == null) {
                    this.signInToken = DataManager.getInstance().getData("user_signin", this, new HashMap());
                    return;
                }
                return;
            case R.id.my_favor_more:
                ((NavigateCallback) this.mContext).pushFragment(new MyFavorListFragmentV2(), "我的关注");
                return;
            case R.id.my_topic_layout:
                if (!checkUnLogin()) {
                    ((NavigateCallback) this.mContext).pushFragment(new MyTopicHomeFragmentV2(), "我的帖子");
                    return;
                }
                return;
            case R.id.jifen:
                // checkUnLogin runs first, so a logged-out tap shows the login screen even when an
                // earn URL is loaded; a logged-in tap with no earn URL does nothing.
                if (!checkUnLogin() && this.userHomeData != null && this.userHomeData.userinfo != null && !StringUtils.isEmptyData(this.userHomeData.userinfo.earnUrl)) {
                    ((NavigateCallback) this.mContext).pushFragment(ExhibitionFragment.newInstance(this.userHomeData.userinfo.earnUrl), "");
                    return;
                }
                return;
            case R.id.account_setting_layout:
                if (!checkUnLogin()) {
                    ((NavigateCallback) this.mContext).pushFragment(AccountManagementFragment.newInstance(), "账号管理");
                    return;
                }
                return;
            case R.id.setting_layout:
                ((NavigateCallback) this.mContext).pushFragment(new SettingFragment(), "设置");
                return;
            case R.id.my_purse_layout:
                if (!checkUnLogin()) {
                    // Presenters and ordinary users are sent to different wallet pages, chosen
                    // from the cached user's isPresenter flag.
                    EnterExhibitionManager.enterExhibitionFragment(new WeakReference<Context>(this.mContext), UserCenter.getInstance().getUser().isPresenter() ? "http://m.host.example/wireless/member/wallet/index.htm" : "http://m.host.example/wireless/member/wallet/user.htm");
                    return;
                }
                return;
            case R.id.tv_recorder:
                ((NavigateCallback) getActivity()).pushFragment(ExhibitionFragment.newInstance("http://m.host.example/app.library/source/dev.html"), "");
                return;
            case R.id.my_favorite_topic_layout:
                if (!checkUnLogin()) {
                    // The statistic is recorded only for logged-in users, just before navigating.
                    StatisticManager.getInstance().statisticMyFavTopic();
                    ((NavigateCallback) this.mContext).pushFragment(FavoriteTopicHomeFragment.newInstance(), "");
                    return;
                }
                return;
            case R.id.my_message:
                if (!checkUnLogin()) {
                    ((NavigateCallback) this.mContext).pushFragment(MessageListFragment.newInstance("我的私信"), "");
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Redraws every data-driven section from userHomeData after each successful home result; it
     * must run only once userHomeData is set, since setListenHistroy reads it directly.
     */
    private void setDetails() {
        setUserInfo();
        setUserDetails();
        setMyfavor();
        setDataAboutUser();
        setListenHistroy();
    }

    /**
     * Chooses between an empty state and a grid. Example: myfavor empty and recommendProgram
     * holding 6 items shows a grid of 4 recommended programs; with favorcount 0 the more link
     * stays hidden and the no-favourite hint shows beside the grid.
     */
    private void setMyfavor() {
        if (this.userHomeData == null) {
            this.myFavorRecycle.setVisibility(View.GONE);
            this.myfavorMore.setVisibility(View.GONE);
            this.noFavorHint.setVisibility(View.VISIBLE);
            return;
        }
        // The grid is hidden only when both the favourite and the recommended lists are null or
        // empty.
        if (this.userHomeData.myfavor == null || this.userHomeData.myfavor.size() == 0) {
            if (this.userHomeData.recommendProgram == null || this.userHomeData.recommendProgram.size() == 0) {
                this.myFavorRecycle.setVisibility(View.GONE);
                this.myfavorMore.setVisibility(View.GONE);
                this.noFavorHint.setVisibility(View.VISIBLE);
                return;
            }
        }
        this.myFavorRecycle.setVisibility(View.VISIBLE);
        // The more link and the hint follow favorcount, not the list sizes, so recommended
        // programs can be shown together with the no-favourite hint.
        if (this.userHomeData.favorcount == 0) {
            this.myfavorMore.setVisibility(View.GONE);
            this.noFavorHint.setVisibility(View.VISIBLE);
        } else {
            this.myfavorMore.setVisibility(View.VISIBLE);
            this.favorCountTextView.setText(String.valueOf(this.userHomeData.favorcount));
            this.noFavorHint.setVisibility(View.GONE);
        }
        // Logged-out users keep alarm settings in the local cache; setClock copies them onto the
        // favourite programs before the grid binds them.
        if (!UserCenter.getInstance().isLogin()) {
            setClock(this.userHomeData.myfavor);
        }
        this.myFavorRecycle.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new GridLayoutManager(this.mContext, MAX_FAVOR_SIZE);
        this.myFavorRecycle.setLayoutManager(manager);
        // Cell width is one column of the screen minus a fixed margin; for example, a 1080 px
        // screen with 4 columns and a 10 px dimension gives 270 - 10 = 260 px.
        final int itemSize = (ScreenSize.width / MAX_FAVOR_SIZE) - getResources().getDimensionPixelOffset(R.dimen.x_10_00);
        // Show the user's favourites, or the recommended programs when there are none
        ArrayList list = this.userHomeData.myfavor != null && this.userHomeData.myfavor.size() > 0 ? this.userHomeData.myfavor : this.userHomeData.recommendProgram;
        this.myFavorRecycle.setAdapter(new CommonAdapter<Program>(this.mContext, R.layout.favor_item_layout, list) {

            // Caps the grid at MAX_FAVOR_SIZE cells whatever the list size; a list of 3 shows 3
            // cells, a list of 9 shows 4.
            @Override
            public int getItemCount() {
                return super.getItemCount() > NewHomeListFragment.MAX_FAVOR_SIZE ? NewHomeListFragment.MAX_FAVOR_SIZE : super.getItemCount();
            }

            protected void convert(ViewHolder holder, final Program item, final int pos) {
                if (item == null) {
                    holder.getConvertView().setVisibility(View.GONE);
                    return;
                }
                holder.getConvertView().setVisibility(View.VISIBLE);
                AImageView imageView = (AImageView) holder.getView(R.id.program_img);
                imageView.setImageUrl(AvatarUrl.avatarUrlBuild(item.getImgPath(), 230, 230, 70, "jpg"));
                imageView.getLayoutParams().width = itemSize;
                // Image height is the cell width minus 15 scaled units; with itemSize 260 and
                // scale 3 this gives 260 - 45 = 215.
                imageView.getLayoutParams().height = (int) (((double) itemSize) - (15.0d * ScreenSize.scale));
                ImageView rlPlay = (ImageView) holder.getView(R.id.program_play);
                // The play button is itemSize / 2.5 square and the alarm icon itemSize / 3.5, so a
                // 260 px cell gives 104 and 74 after truncation.
                rlPlay.getLayoutParams().width = (int) (((double) itemSize) / 2.5d);
                rlPlay.getLayoutParams().height = (int) (((double) itemSize) / 2.5d);
                ImageView clock = (ImageView) holder.getView(R.id.program_clock_setting);
                clock.getLayoutParams().width = (int) (((double) itemSize) / 3.5d);
                clock.getLayoutParams().height = (int) (((double) itemSize) / 3.5d);
                TextView tvTitle = (TextView) holder.getView(R.id.program_name);
                tvTitle.getLayoutParams().width = itemSize;
                tvTitle.setText(item.getName());
                // The item is round-tripped through Gson JSON to turn it into the HTTP module's
                // Program type that ClockSettingUtil takes; fields are matched by name.
                ClockExist exist = ClockSettingUtil.isClockExist(new Gson().fromJson(new Gson().toJson(item), com.example.ajhttp.retrofit.module.program.bean.Program.class));
                // The alarm icon shows only when a clock entry exists, is flagged as existing and
                // has a time set.
                if (exist == null || exist.time == null || !exist.isExist) {
                    clock.setVisibility(View.GONE);
                } else {
                    clock.setVisibility(View.VISIBLE);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        EnterCommunitytManager.enterCommunityHomeDirect(NewHomeListFragment.this.mContext, new Gson().fromJson(new Gson().toJson(item), com.example.ajhttp.retrofit.module.program.bean.Program.class));
                    }
                });
                // The play target depends on which list is shown: favourites toggle within
                // programTen at this position when it is present, else the single program;
                // recommendations toggle the program at pos after bounds and null checks.
                rlPlay.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (NewHomeListFragment.this.userHomeData != null) {
                            if (NewHomeListFragment.this.userHomeData.myfavor != null && NewHomeListFragment.this.userHomeData.myfavor.size() > 0) {
                                if (NewHomeListFragment.this.userHomeData.programTen != null) {
                                    RadioManager.getInstance().togglePrograms(NewHomeListFragment.this.userHomeData.programTen, pos);
                                } else {
                                    RadioManager.getInstance().toggleProgram(item.programId);
                                }
                            } else if (NewHomeListFragment.this.userHomeData.recommendProgram != null && NewHomeListFragment.this.userHomeData.recommendProgram.size() > 0 && NewHomeListFragment.this.userHomeData.recommendProgram.size() > pos && NewHomeListFragment.this.userHomeData.recommendProgram.get(pos) != null) {
                                RadioManager.getInstance().toggleProgram(NewHomeListFragment.this.userHomeData.recommendProgram.get(pos).programId);
                            }
                        }
                    }
                });
                // The icon reflects the player's current state; onPlayStatusChanged and
                // onStreamChanged rebind the list so it stays current.
                rlPlay.setImageResource(RadioManager.getInstance().isProgramPlaying(item.programId) ? R.mipmap.my_pausebig_new : R.mipmap.my_playbig_new);
            }
        });
    }

    /**
     * Copies clockSetting from the cached clock programs onto the matching entries of mPrograms,
     * matched by programId, changing the list in place; it runs only when logged out. Example:
     * cache holds ids 7 and 9 and the list holds 9 and 12, so only the entry with id 9 gets the
     * cached setting. For each cached program only the first match is updated.
     */
    private void setClock(ArrayList<Program> mPrograms) {
        if (ACache.get(this.mContext).getAsObject("clock") != null && !UserCenter.getInstance().isLogin()) {
            ArrayList<Program> programs = (ArrayList) ACache.get(this.mContext).getAsObject("clock");
            if (programs != null && mPrograms != null) {
                for (int i = 0; i < programs.size(); i++) {
                    Program program = programs.get(i);
                    int j = 0;
                    while (j < mPrograms.size()) {
                        if (program.programId == mPrograms.get(j).programId) {
                            mPrograms.get(j).clockSetting = program.clockSetting;
                            break;
                        }
                        j++;
                    }
                }
            }
        }
    }

    /**
     * Toggles header views purely from UserCenter login state, without waiting for home data; the
     * logged-out branch also resets the avatar and background to their defaults.
     */
    private void setUserInfo() {
        int i = View.VISIBLE;
        if (UserCenter.getInstance().isLogin()) {
            this.register.setVisibility(View.GONE);
            this.userLogin.setVisibility(View.GONE);
            this.userName.setVisibility(View.VISIBLE);
            this.userGrade.setVisibility(View.VISIBLE);
            this.userLocationLayout.setVisibility(View.VISIBLE);
            this.newDashLine.setVisibility(View.VISIBLE);
            this.accountSettingLayout.setVisibility(View.VISIBLE);
            this.myFavTopicLayout.setVisibility(View.VISIBLE);
            this.divideView.setVisibility(View.VISIBLE);
            this.pointsFlowersEggs.setVisibility(View.VISIBLE);
            this.divideView.setVisibility(View.VISIBLE);
            this.signInLayout.setVisibility(View.VISIBLE);
            User user = UserCenter.getInstance().getUser();
            RelativeLayout relativeLayout = this.startLiveView;
            // The start-live entry is shown only to presenters.
            if (!user.isPresenter()) {
                i = View.GONE;
            }
            relativeLayout.setVisibility(i);
            this.userName.setText(StringUtils.getStringData(user.nick));
            // Uses the cached user's name and rank image; setUserDetails later overwrites both
            // from the loaded home data.
            this.userGrade.setImageURI(Uri.parse(StringUtils.getStringData(user.rankimgPath)));
            return;
        }
        this.backImageView.setImageResource(R.mipmap.bg_default_voice);
        this.userIcon.setImageResource(R.mipmap.face130);
        this.register.setVisibility(View.VISIBLE);
        this.userLogin.setVisibility(View.VISIBLE);
        this.userName.setVisibility(View.GONE);
        this.userGrade.setVisibility(View.GONE);
        this.userLocationLayout.setVisibility(View.GONE);
        this.newDashLine.setVisibility(View.GONE);
        this.accountSettingLayout.setVisibility(View.GONE);
        this.myFavTopicLayout.setVisibility(View.GONE);
        this.divideView.setVisibility(View.GONE);
        this.pointsFlowersEggs.setVisibility(View.GONE);
        this.startLiveView.setVisibility(View.GONE);
        this.divideView.setVisibility(View.GONE);
        this.signInLayout.setVisibility(View.GONE);
    }

    /**
     * Fills header details from userinfo only when logged in and home data is present; otherwise
     * the views keep what setUserInfo showed.
     */
    private void setUserDetails() {
        if (UserCenter.getInstance().isLogin() && this.userHomeData != null && this.userHomeData.userinfo != null) {
            if (StringUtils.isEmptyData(this.userHomeData.userinfo.imgPath)) {
                this.backImageView.setImageResource(R.mipmap.bg_default_voice);
                this.userIcon.setImageResource(R.mipmap.face130);
            } else {
                // The background is a blurred copy of the same image used for the avatar.
                this.backImageView.setBlurImageUrl(this.userHomeData.userinfo.imgPath, 75);
                this.userIcon.setImageUrl(this.userHomeData.userinfo.imgPath);
            }
            this.userName.setText(StringUtils.getStringData(this.userHomeData.userinfo.nick));
            this.userGrade.setImageURI(Uri.parse(StringUtils.getStringData(this.userHomeData.userinfo.rankimgPath)));
            if (StringUtils.isEmptyData(this.userHomeData.userinfo.liveProvince)) {
                this.userLocationLayout.setVisibility(View.GONE);
            } else {
                this.userLocationLayout.setVisibility(View.VISIBLE);
                // Province and city are joined with no separator, and the city appears only when a
                // province is present.
                this.userLocation.setText(StringUtils.getStringData(this.userHomeData.userinfo.liveProvince) + StringUtils.getStringData(this.userHomeData.userinfo.liveCity));
            }
            // A signIn of 0 shows the unsigned icon and a reward label built from signValue; for
            // example, signValue 10 gives a label whose first two characters use the normal colour
            // and whose +10 is highlighted. Any other value shows the signed state.
            if (this.userHomeData.userinfo.signIn == 0) {
                this.signIn.setImageResource(R.mipmap.my_unsign);
                String valueString = "签到+" + this.userHomeData.userinfo.signValue;
                SpannableStringBuilder style = new SpannableStringBuilder(valueString);
                style.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.sign_text_color)), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.orange_yellow)), 2, valueString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                this.signInText.setText(style);
                return;
            }
            this.signInText.setTextColor(getResources().getColor(R.color.sign_text_color));
            this.signInText.setText("已签到");
            this.signIn.setImageResource(R.mipmap.my_signed);
        }
    }

    /**
     * Sets badges and counters from userinfo. isGiftNew is true only when logged in and myActivity
     * exceeds the value stored under newFuliId; for example, a stored 40 with myActivity 42 gives
     * true, while 40 gives false.
     */
    private void setDataAboutUser() {
        boolean z = true;
        int i = View.GONE;
        if (this.userHomeData != null && this.userHomeData.userinfo != null) {
            UserStatInfo userinfo = this.userHomeData.userinfo;
            this.myMessageHint.setVisibility(userinfo.myPM > 0 ? View.VISIBLE : View.GONE);
            if (!UserCenter.getInstance().isLogin() || userinfo.myActivity <= SP.getInstance().readLong("newFuliId")) {
                z = false;
            }
            this.isGiftNew = z;
            this.jifenHint.setVisibility(userinfo.myEarnPoints > 0 ? View.VISIBLE : View.GONE);
            RedCircleView redCircleView = this.myTopicHint;
            // The topic badge shows when either the post count or the join count is positive.
            if (userinfo.myPost > 0 || userinfo.myJoin > 0) {
                i = View.VISIBLE;
            }
            redCircleView.setVisibility(i);
            this.validPoints.setText(StringUtils.getStringData(Integer.valueOf(userinfo.validPoints)));
            this.userFlowerGift.setText(StringUtils.getStringData(Integer.valueOf(userinfo.userFlowerGift)));
        }
    }

    /**
     * Hides the whole history block when the list is null or empty; otherwise binds at most
     * LOCAL_HISTROY_SIZE rows.
     */
    private void setListenHistroy() {
        if (this.userHomeData.listenHistory == null || this.userHomeData.listenHistory.size() == 0) {
            this.newHomeListHistroyLayout.setVisibility(View.GONE);
            return;
        }
        this.newHomeListHistroyLayout.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this.mContext);
        this.playHistroyRecycle.setHasFixedSize(true);
        this.playHistroyRecycle.setLayoutManager(manager);
        this.playHistroyRecycle.setAdapter(new CommonAdapter<Program>(this.mContext, R.layout.new_homelist_playlist_itemv2, this.userHomeData.listenHistory) {

            @Override
            public int getItemCount() {
                return super.getItemCount() > NewHomeListFragment.LOCAL_HISTROY_SIZE ? NewHomeListFragment.LOCAL_HISTROY_SIZE : super.getItemCount();
            }

            protected void convert(ViewHolder holder, final Program item, int pos) {
            	if (item == null) {
            		holder.getConvertView().setVisibility(View.GONE);
            	} else {
            		holder.getConvertView().setVisibility(View.VISIBLE);
            		TextView tvTitle = (TextView) holder.getView(R.id.program_name);
            		tvTitle.setText(item.getName());
            		// The divider is hidden at position LOCAL_HISTROY_SIZE - 1, that is position
            		// 1, the last row when two are shown; a single item at position 0 keeps its
            		// divider.
            		holder.setVisible(R.id.program_line, pos != LOCAL_HISTROY_SIZE - 1);
            		ImageView rlPlay = holder.getView(R.id.program_play);
            		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            			public void onClick(View v) {
            				EnterCommunitytManager.enterCommunityHomeDirect(NewHomeListFragment.this.mContext, new Gson().fromJson(new Gson().toJson(item), com.example.ajhttp.retrofit.module.program.bean.Program.class));
            			}
            		});
            		rlPlay.setOnClickListener(new View.OnClickListener() {
            			public void onClick(View v) {
            				RadioManager.getInstance().toggleProgram(item.programId);
            			}
            		});
            		rlPlay.setImageResource(RadioManager.getInstance().isProgramPlaying(item.programId) ? R.mipmap.my_pausesmall_new : R.mipmap.my_playsmall_new);
            	}
            }
        });
    }

    /**
     * Starts one get_user_home request unless one is pending. Logged in sends login_status 1 with
     * ids "0"; logged out sends login_status 0 with the locally stored favourite ids, or "1" when
     * none are stored.
     */
    private void getHomeList() {
        if (this.homeLstToken == null) {
            HashMap<String, Object> params = new HashMap();
            if (UserCenter.getInstance().isLogin()) {
                params.put("login_status", Integer.valueOf(1));
                params.put("ids", "0");
            } else {
                params.put("login_status", Integer.valueOf(0));
                String ids = FavoriteProgramDS.getInstance().getProgramIds();
                if (TextUtils.isEmpty(ids)) {
                    params.put("ids", "1");
                } else {
                    params.put("ids", ids);
                }
            }
            this.homeLstToken = DataManager.getInstance().getData("get_user_home", this, params);
        }
    }

    /**
     * Routes each result by comparing its token with the stored ones; a result matching neither is
     * ignored. The matched token is cleared first, so a new request of that kind can start, even
     * from inside this handler.
     */
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        int i = View.VISIBLE;
        if (resultToken == this.homeLstToken) {
            this.homeLstToken = null;
            // The refresh state, scroll position and download badge are restored whether the
            // request succeeded or failed.
            this.scrollView.onRefreshComplete();
            this.scrollView.scrollTo(this.scrollX, this.scrollY);
            RedCircleView redCircleView = this.downLoadHint;
            if (!IM3u8DownloadImpl.getInstance().existNoPlayAudio()) {
                i = View.GONE;
            }
            redCircleView.setVisibility(i);
            if (result.getSuccess() && result.getData() != null && (result.getData() instanceof UserHome)) {
                this.userHomeData = (UserHome) result.getData();
                if (this.userHomeData != null) {
                    this.userHomeData.upDateEarnUrl();
                }
                this.favCount = this.userHomeData.favorcount;
                setDetails();
                // Server favourites are converted through JSON into the HTTP module's Program type
                // and handed to FavoriteProgramDS, whose ids getHomeList sends when logged out.
                FavoriteProgramDS.getInstance().updateFavoritePrograms(new Gson().<ArrayList<com.example.ajhttp.retrofit.module.program.bean.Program>>fromJson(new Gson().toJson(this.userHomeData.myfavor), new TypeToken<ArrayList<com.example.ajhttp.retrofit.module.program.bean.Program>>() {}.getType()));
                return;
            }
            // On failure the server message is shown when present, else a fallback text;
            // userHomeData keeps its previous value.
            ToastUtil.showToast(this.mContext, result.hasMessage() ? result.getMessage() : "获取我的信息失败");
        } else if (resultToken == this.signInToken) {
            this.signInToken = null;
            if (result.getSuccess()) {
                ToastUtil.showToast(this.mContext, "签到成功");
                this.signInText.setTextColor(getResources().getColor(R.color.sign_text_color));
                this.signInText.setText("已签到");
                this.signIn.setImageResource(R.mipmap.my_signed);
                // Point data is optional; without it only the signed state set above is shown.
                if (result.getMeta() != null && result.getMeta().get("point") != null && (result.getMeta().get("point") instanceof Point)) {
                    Point point = (Point) result.getMeta().get("point");
                    if (point != null) {
                        // The +points and +flowers labels and the animation are set up only when
                        // points is above zero; the animation chain starts once the points dialog
                        // is dismissed.
                        if (point.points > 0) {
                            this.addPoints.setText("+" + String.valueOf(point.points));
                            this.addFlowers.setText("+" + String.valueOf(point.giftQty));
                            MyDialogUtil.pointToast(this.mContext, point, new IntegralDialog.OnDismissListener() {
                                public void onDismiss() {
                                    NewHomeListFragment.this.signAnim();
                                }
                            });
                        }
                        // An isRank of 1 reloads home data; any other value ends here.
                        if (point.isRank == 1) {
                            getHomeList();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Code 1073: the user has already signed in
            if (result.getCode().equalsIgnoreCase("1073")) {
                this.signInText.setTextColor(getResources().getColor(R.color.sign_text_color));
                this.signInText.setText("已签到");
                this.signIn.setImageResource(R.mipmap.my_signed);
                // A new date dialog is created only when none is showing, so repeated results do
                // not stack dialogs.
                if (this.dateDialog == null || this.dateDialog.getDialog() == null || !this.dateDialog.getDialog().isShowing()) {
                    // The result data is passed to the dialog as text.
                    this.dateDialog = DateDialog.newInstence(StringUtils.getStringData(result.getData()));
                    this.dateDialog.show(getFragmentManager(), "dateDialog");
                    return;
                }
                return;
            }
            ToastUtil.showToast(this.mContext, result.hasMessage() ? result.getMessage() : "签到失败");
            this.signIn.setImageResource(R.mipmap.my_unsign);
            // Failure restores the unsigned label, using the loaded signValue or 5 when none is
            // loaded, matching the default text built in onCreateView.
            int i2 = 5;
            if (!(this.userHomeData == null || this.userHomeData.userinfo == null)) {
                i2 = this.userHomeData.userinfo.signValue;
            }
            String valueString = "签到+" + i2;
            SpannableStringBuilder style = new SpannableStringBuilder(valueString);
            style.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.sign_text_color)), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.orange_yellow)), 2, valueString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            this.signInText.setText(style);
        }
    }

    /**
     * Returns true and opens the login screen when no user is logged in; callers go on only when
     * it returns false.
     */
    public boolean checkUnLogin() {
        if (UserCenter.getInstance().isLogin()) {
            return false;
        }
        ((NavigateCallback) this.mContext).pushFragment(new LoginFragment(), "登录");
        return true;
    }

    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * Only the listed player states rebind the lists, and only when both recycler views exist;
     * rebinding redraws each row's play or pause icon from isProgramPlaying.
     */
    public void onPlayStatusChanged(PlayStatus playStatus) {
        switch (playStatus.state) {
            case 1:
            case 2:
            case 4097:
            case 4113:
                if (this.playHistroyRecycle != null && this.myFavorRecycle != null) {
                    if (this.playHistroyRecycle.getAdapter() != null) {
                        this.playHistroyRecycle.getAdapter().notifyDataSetChanged();
                    }
                    if (this.myFavorRecycle.getAdapter() != null) {
                        this.myFavorRecycle.getAdapter().notifyDataSetChanged();
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * A new stream makes the mini-player placeholder visible and rebinds both lists; unlike
     * onPlayStatusChanged, each list is checked on its own.
     */
    public void onStreamChanged(ArrayList<PlayListItem> arrayList, int index) {
        if (this.placeHolderView != null && this.placeHolderView.getVisibility() != View.VISIBLE) {
            this.placeHolderView.setVisibility(View.VISIBLE);
        }
        if (this.playHistroyRecycle != null && this.playHistroyRecycle.getAdapter() != null) {
            this.playHistroyRecycle.getAdapter().notifyDataSetChanged();
        }
        if (this.myFavorRecycle != null && this.myFavorRecycle.getAdapter() != null) {
            this.myFavorRecycle.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Hides both counter labels and cancels both flying icons; signAnim starts them again after a
     * sign-in.
     */
    private void cancelSignAnim() {
        this.addFlowersLayout.setVisibility(View.INVISIBLE);
        this.addPointsLayout.setVisibility(View.INVISIBLE);
        this.flowerAnim.cancelAnim();
        this.starAnim.cancelAnim();
    }

    /**
     * Each flying icon is started at the on-screen position of its counter label, read as an x, y
     * pair from getLocationOnScreen.
     */
    private void signAnim() {
        int[] location1 = new int[2];
        this.addFlowersLayout.getLocationOnScreen(location1);
        this.flowerAnim.startAni(location1[0], location1[1]);
        int[] locationpoint1 = new int[2];
        this.addPointsLayout.getLocationOnScreen(locationpoint1);
        this.starAnim.startAni(locationpoint1[0], locationpoint1[1]);
    }

    /**
     * A rank change reloads home data so the new rank image and counters are shown.
     */
    public void onUserRankLevelUp() {
        getHomeList();
    }

    /**
     * Event type 1 resets the scroll view's second-view animation only while the fragment is
     * added; type 10 opens the login screen after a 200 ms delay. Other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(MyEventBean event) {
        if (event.type == 1) {
            if (this.scrollView != null && isAdded()) {
                this.scrollView.resetSecondViewAni();
            }
        } else if (event.type == 10) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ((NavigateCallback) NewHomeListFragment.this.mContext).pushFragment(new LoginFragment(), "");
                }
            }, 200);
        }
    }
}
