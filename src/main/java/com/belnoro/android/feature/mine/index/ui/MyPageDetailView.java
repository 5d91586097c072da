/*
 * Renders the header and entry list of a user's personal page. It is a vertical LinearLayout that
 * inflates one layout, keeps references to its child views and passes each tap to a
 * MyPageView.MyPageViewListener. Callers fill it in two steps. First, setUserInfo stores the login
 * flag and the User, and sets which logged-in-only entries show and how tall the header is. Then
 * setData fills the text, badges, membership block and favourites grid from a UserHome, reading
 * the user and isLogin values stored earlier, so calling it first renders the logged-out branch.
 * Views touched by both methods, such as the grade and type images, the crown and the name, keep
 * whatever state the later call leaves.
 */
package com.belnoro.android.feature.mine.index.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.download.audio.IAudioDownloadImpl;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.view.UserPortraitView;
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.favorite.presenter.Clock;
import com.belnoro.android.feature.mine.index.model.bean.UserHome;
import com.belnoro.android.feature.mine.index.model.bean.UserStatInfo;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ViewUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own click listener for most entries, and onClick chooses the callback by view id, so
 * a new clickable child needs both a setOnClickListener call in init and a branch in onClick.
 */
public class MyPageDetailView extends LinearLayout implements View.OnClickListener {


    /**
     * Holds the last UserHome passed to setData; setFavProgram reads the lists and the favourite
     * count from it, so it must be assigned before that call.
     */
    private UserHome userHome;

    private RedCircleView myMessageHint;
    private RedCircleView jifenHint;
    private RedCircleView downloadHint;
    private RedCircleView myTopicHint; //我的话题
    /**
     * Receives every navigation callback and may be null; in that case taps are still reported to
     * ClickAgent but lead nowhere.
     */
    private MyPageView.MyPageViewListener listener;
    private RelativeLayout headLayout;

    /**
     * 用于设置模糊背景
     */
    private AImageView backImage;
    /**
     * 用于设置模糊背景的遮罩层
     */
    private View backImageOverLay;
    /**
     * 用户头像
     */
    private UserPortraitView userIcon;
    /**
     * 用户姓名
     */
    private TextView userName;
    /**
     * 用户等级
     */
    private AImageView userGrade,aivTypeImage;
    /**
     * 地区、、积分的LINEARLAYOUT
     */
    private LinearLayout userLocationPointLayout;
    /**
     * 用户地区
     */
    private TextView userLocation;
    /**
     * 用户积分
     */
    private TextView userPoint;
    /**
     * 米票
     */
    private TextView tvMTicket;

    private RelativeLayout rlMyIndex;
    private AImageView fuliImg;
    private RelativeLayout fuli;
    private RelativeLayout jifen;
    private RelativeLayout download;
    private RelativeLayout myMessage;
    private RelativeLayout tvStartLive;
    private TextView myPostTopicName;  //我参与的话题名

    private LinearLayout myFavorParentLayout;
    private ImageView myFavorArrow;
    private RelativeLayout myTitleLayout;
    private TextView noFavorHint;
    private TextView myFavorNum;
    private RecyclerView favorRecycle;
    private LinearLayout myHistoryLayout;
    private LinearLayout myTopicLayout;
    private LinearLayout myAudioLayout;
    private LinearLayout myFavoriteLayout;
    private LinearLayout myPurseLayout;
    private LinearLayout myOrderLayout;
    private LinearLayout myAccountLayout;
    private LinearLayout mySettingLayout;
    private LinearLayout forbiddenLayout;
    private RelativeLayout rlUserRights;
    private AImageView aivUserRights;
    private TextView tvUserRights;
    private LinearLayout mLLMStoreCoupon;
    private LinearLayout mLLMiTicket;
    private ImageView ivCrown;
    /**
     * Stored by setUserInfo; setData and onClick read it to pick the presenter variant (fans
     * instead of points) and to pass the portrait channel.
     */
    private User user;
    /**
     * Login flag from setUserInfo; setData shows the location and points row, and the real name
     * and portrait, only when it is true.
     */
    private boolean isLogin;

    /**
     * 推荐关注最多显示个数
     */
    private static final int MAX_FAVOR_SIZE = 4;
    /**
     * 消息数量最大值
     */
    private static final int NEW_MESSAGE_MAX_COUNT = 99;

    public MyPageDetailView(Context context) {
        super(context);
        init(context);
    }

    public MyPageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public MyPageDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.x_30_00));
        // The layout is inflated into this view through InflateAgent: beginInflate is given the
        // inflater, layout id and this view as root, and the next line inflates with the inflater,
        // resource and root returned by the pop calls.
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.my_page_detail_layout, this);
        InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

        // 个人主页
        rlMyIndex = findViewById(R.id.my_index);
        // The personal-page entry uses its own listener instead of this, so onClick has no branch
        // for this id.
        rlMyIndex.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is reported before the null check, so it is tracked even when no
                // listener is set.
                ClickAgent.onClick(this, view);
                if (null != listener) {
                    listener.onJumpMyIndex();
                }
            }
        });
        //设置模糊背景
        backImage = findViewById(R.id.back_image);
        // A tap on the header background is handled like a tap on the user icon (see onClick).
        backImage.setOnClickListener(this);
        backImageOverLay = findViewById(R.id.back_image_overlay);
        //设置用户头像
        userIcon = findViewById(R.id.user_icon);
        //设置用户姓名
        userName = findViewById(R.id.user_name);
        userGrade = findViewById(R.id.user_grade);
        userGrade.setOnClickListener(this);
        aivTypeImage = findViewById(R.id.aiv_type_image);
        //设置地区\积分布局
        userLocationPointLayout = findViewById(R.id.user_location_point_layout);
        //设置用户地区
        userLocation = findViewById(R.id.user_location);
        //设置用户积分
        userPoint = findViewById(R.id.user_point);
        // The points text doubles as a fans link for presenters; onClick decides which callback it
        // fires.
        userPoint.setOnClickListener(this);
        tvMTicket = findViewById(R.id.tv_m_ticket);
        tvMTicket.setOnClickListener(this);
        //设置上面布局的HEIGHT
        headLayout = findViewById(R.id.head_layout);
        //设置小红点的显示和View***私信start
        myMessageHint = findViewById(R.id.my_message_hint);
        //设置我的消息布局
        myMessage = findViewById(R.id.my_message);
        myMessage.setOnClickListener(this);

        //设置福利布局
        fuliImg = findViewById(R.id.fuli_img);
        fuli = findViewById(R.id.fuli);
        fuli.setOnClickListener(this);

        //设置小红点的显示和布局***收益start
        jifenHint = findViewById(R.id.jifen_hint);
        //设置积分布局
        jifen = findViewById(R.id.jifen);
        jifen.setOnClickListener(this);

        //设置小红点显示和布局***下载start
        downloadHint = findViewById(R.id.download_hint);
        //设置下载布局
        download = findViewById(R.id.download);
        download.setOnClickListener(this);
        //开播布局
        tvStartLive = findViewById(R.id.tv_start_live);
        tvStartLive.setOnClickListener(this);
        //设置ff里面小箭头
        myFavorArrow = findViewById(R.id.my_favor_arrow);
        //设置ff里面的文字
        myFavorNum = findViewById(R.id.my_favor_num);
        //设置ff里面的布局
        myTitleLayout = findViewById(R.id.my_title_layout);
        myTitleLayout.setOnClickListener(this);
        //设置ff里面的提示文字
        noFavorHint = findViewById(R.id.no_favor_hint);
        //设置ff里面的fav布局
        favorRecycle = findViewById(R.id.favor_recycle);

        myFavorParentLayout = findViewById(R.id.my_favor_parent_layout);

        // 设置我的收听布局
        myHistoryLayout = findViewById(R.id.my_history_layout);
        myHistoryLayout.setOnClickListener(this);
        // 设置加入的话题名
        myPostTopicName = findViewById(R.id.my_post_topic_name);
        // 设置小红点显示和布局*****话题start
        myTopicHint = findViewById(R.id.my_topic_hint);
        myTopicLayout = findViewById(R.id.my_topic_layout);
        myTopicLayout.setOnClickListener(this);
        myAudioLayout = findViewById(R.id.my_audio_layout);
        myAudioLayout.setOnClickListener(this);
        myFavoriteLayout = findViewById(R.id.my_favorite_layout);
        myFavoriteLayout.setOnClickListener(this);

        // 米票
        mLLMiTicket = findViewById(R.id.ll_mi_ticket);
        mLLMiTicket.setOnClickListener(this);
        //设置我的钱包布局
        myPurseLayout = findViewById(R.id.my_purse_layout);
        myPurseLayout.setOnClickListener(this);
        // m店优惠卷
        mLLMStoreCoupon = findViewById(R.id.ll_mstore_coupon);
        mLLMStoreCoupon.setOnClickListener(this);
        // 我的订单
        myOrderLayout = findViewById(R.id.my_order_layout);
        myOrderLayout.setOnClickListener(this);
        // 我的账户
        myAccountLayout = findViewById(R.id.my_account_layout);
        myAccountLayout.setOnClickListener(this);
        //设置我的设置布局
        mySettingLayout = findViewById(R.id.my_setting_layout);
        mySettingLayout.setOnClickListener(this);
        //设置敏感词管理
        forbiddenLayout = findViewById(R.id.forbidden_word_layout);
        forbiddenLayout.setOnClickListener(this);
        //用户权利布局
        rlUserRights = (RelativeLayout) findViewById(R.id.rl_user_rights);
        rlUserRights.setOnClickListener(this);

        aivUserRights = findViewById(R.id.aiv_user_rights);
        tvUserRights = findViewById(R.id.tv_user_rights);

        // 用户皇冠
        ivCrown = findViewById(R.id.iv_crown);
    }

    /**
     * Can be called at any time, because every click handler checks for null on each tap.
     */
    public void setListener(MyPageView.MyPageViewListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument leaves every view as it was. Otherwise each section is redrawn, except the
     * header height, which only setUserInfo changes.
     */
    public void setData(final UserHome userHome) {

        if (userHome == null) {
            return;
        }
        this.userHome = userHome;
        UserStatInfo userinfo = userHome.getUserinfo();

        //等级
        userGrade.showSmallImage(StringUtils.getStringData(userinfo.rankimgPath));
        // The type badge is hidden when its image path is empty and loaded otherwise.
        if (TextUtils.isEmpty(userinfo.getType_img())) {
            aivTypeImage.setVisibility(GONE);
        } else {
            aivTypeImage.setVisibility(VISIBLE);
            aivTypeImage.showSmallImage(StringUtils.getStringData(userinfo.getType_img()));
        }

        // The location and points row uses the stored isLogin flag, not anything in userHome.
        userLocationPointLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        // For presenters, userPoint shows the fan count and userLocation shows points. For
        // everyone else, userPoint shows points and userLocation shows province and city joined
        // with no separator.
        if (null != user && user.isPresenter()) {
            // When the fan count parses below zero, the text is left empty instead of showing a
            // negative number.
            userPoint.setText(NumberUtil.stringToInt(userHome.getFanCount()) < 0 ? "" : String.format("粉丝：%s", userHome.getFanCount()));
            userLocation.setText(String.format("积分：%s", StringUtils.getStringData(userinfo.validPoints)));
        } else {
            // Only this branch forces userPoint visible; the presenter branch keeps its current
            // visibility.
            userPoint.setVisibility(View.VISIBLE);
            userPoint.setText(String.format("积分：%s", StringUtils.getStringData(userinfo.validPoints)));
            userLocation.setText(String.format("地区：%s", StringUtils.getStringData(userinfo.liveProvince) + StringUtils.getStringData(userinfo.liveCity)));
        }
        // The ticket balance goes through NumberUtil.stringToLong, so the label shows the parsed
        // number rather than the raw string.
        tvMTicket.setText(String.format("米票：%s",NumberUtil.stringToLong(userinfo.getMipiaoPoint())));
        // Limits the location text to the screen width minus a fixed margin and the measured
        // widths of the points and ticket labels, so a long region name yields space instead of
        // pushing them aside. It must run after the setText calls above so the measurements
        // reflect the new text.
        userLocation.setMaxWidth(ScreenSize.width
                - getResources().getDimensionPixelOffset(R.dimen.x_56_00)
                - ViewUtil.getMeasureSize(userPoint).getWidth()
                - ViewUtil.getMeasureSize(tvMTicket).getWidth());
        // Counts above 99 become a dot badge. For example, myPM 150 shows the dots, 7 shows "7",
        // and 0 is formatted but then hidden by the visibility line below.
        if (userinfo.myPM > NEW_MESSAGE_MAX_COUNT) {
            myMessageHint.setText("···");
        } else {
            myMessageHint.setText(String.format(Locale.CHINA, "%d", userinfo.myPM));
        }
        myMessageHint.setVisibility(userinfo.myPM > 0 ? View.VISIBLE : View.GONE);
        jifenHint.setVisibility(userinfo.myEarnPoints > 0 ? View.VISIBLE : View.GONE);
        // The download badge comes from the global download state, not from userHome.
        downloadHint.setVisibility(IAudioDownloadImpl.getInstance().existNoPlayAudio() ? View.VISIBLE : View.GONE);
        // The topic badge shows when either the posted or the joined count is positive; for
        // example, myPost 0 and myJoin 3 shows it.
        myTopicHint.setVisibility(userinfo.myPost <= 0 && userinfo.myJoin <= 0 ? View.GONE : View.VISIBLE);


        //关注数及箭头
        myFavorArrow.setVisibility(userHome.getFavorcount() == 0 ? View.GONE : View.VISIBLE);
        myFavorNum.setVisibility(userHome.getFavorcount() == 0 ? View.GONE : View.VISIBLE);
        myFavorNum.setText(String.format(Locale.CHINA, "关注%d", userHome.getFavorcount()));

        //皇冠
        if (userHome.getRights().isPurchased()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCrown.getLayoutParams();
            RelativeLayout.LayoutParams parentLayoutParams = (RelativeLayout.LayoutParams) userIcon.getLayoutParams();
            // The crown's size and offsets scale from the portrait width by the ratios noted
            // beside each line. For a 70px portrait, the crown is 28px, leftMargin is -10 and
            // topMargin is -14, because the int cast truncates -10.92 and -14.35 toward zero.
            layoutParams.width = layoutParams.height = (int) (parentLayoutParams.width * 0.4);//28dp-->0.4
            layoutParams.leftMargin = (int) (-parentLayoutParams.width * 0.156);//-11dp:-0.156
            layoutParams.topMargin = (int) (-parentLayoutParams.width * 0.205);//-16dp:-0.205
            ivCrown.setLayoutParams(layoutParams);
            ivCrown.setVisibility(VISIBLE);

            aivUserRights.setActualImageResource(R.mipmap.user_rights_open_back);
            tvUserRights.setText(String.format(Locale.CHINA, "%s到期", userHome.getRights().getEndDataString()));
            tvUserRights.setTextColor(Color.parseColor("#3c45341b"));
            // Removes the button background so the expiry date reads as plain text over the
            // opened-rights image.
            tvUserRights.setBackgroundDrawable(null);
        } else {
            ivCrown.setVisibility(GONE);

            tvUserRights.setText("立即开通");
            tvUserRights.setTextColor(Color.parseColor("#45341b"));
            aivUserRights.setActualImageResource(R.mipmap.user_rights_back);
            // Restores the button background that the purchased branch removes, since the same
            // view can be bound in either state.
            tvUserRights.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_right_back));
        }


        //用户信息，可能为未登录状态
        if (this.user != null && isLogin) {
            userName.setText(StringUtils.getStringData(userHome.getUserinfo().nick));
            userIcon.setUserPortrait(StringUtils.getStringData(userHome.getUserinfo().imgPath), user.channel);
            // The header's look depends on the blur load result. On success, the solid background
            // is cleared and the overlay is shown over the blurred image. On failure, the overlay
            // is hidden and the header falls back to the same solid colour the logged-out branch
            // uses.
            backImage.setBlurImageUrl(StringUtils.getStringData(userHome.getUserinfo().imgPath), 300, 80, "png", new OnResponse<ImageInfo>() {
                @Override
                public void onSuccess(ImageInfo info) {
                    super.onSuccess(info);
                    headLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    backImageOverLay.setVisibility(VISIBLE);
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    backImageOverLay.setVisibility(GONE);
                    headLayout.setBackgroundColor(Color.parseColor("#c7b260"));
                }
            });
        } else {
            userName.setText("未登录");
            backImageOverLay.setVisibility(GONE);
            headLayout.setBackgroundColor(Color.parseColor("#c7b260"));
            // Clearing both the resource and the URL drops any blurred portrait left over from an
            // earlier logged-in render.
            backImage.setActualImageResource(0);
            backImage.clearUrl();
            // The portrait channel falls back to an empty string when there is no User.
            userIcon.setUserPortrait(R.mipmap.user_portrait, user != null ? user.channel : "");
        }

        // Runs last, after this.userHome has been assigned above, because the grid reads its lists
        // from that field.
        setFavProgram();
    }

    /**
     * A null user is treated as logged out even when isLogin is true. Both values are stored for
     * setData and onClick to use later.
     */
    public void setUserInfo(boolean isLogin, User user) {
        this.user = user;
        this.isLogin = isLogin;
        // The header's params are changed in place and reassigned at the end, so the new height
        // takes effect.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) headLayout.getLayoutParams();
        if (!isLogin || user == null) {
            userName.setText("未登录");
            forbiddenLayout.setVisibility(GONE);
            // Logged-out headers use the shorter x_213_00 height, against x_240_00 for logged-in
            // ones.
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.x_213_00);
            rlUserRights.setVisibility(GONE);
            mLLMiTicket.setVisibility(GONE);
            myAudioLayout.setVisibility(GONE);
            myFavoriteLayout.setVisibility(GONE);
            myOrderLayout.setVisibility(GONE);
            myAccountLayout.setVisibility(GONE);
            mLLMStoreCoupon.setVisibility(GONE);
            tvStartLive.setVisibility(GONE);
            userGrade.setVisibility(GONE);
            ivCrown.setVisibility(GONE);
            aivTypeImage.setVisibility(GONE);
        } else {
            forbiddenLayout.setVisibility(VISIBLE);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.x_240_00);
            rlUserRights.setVisibility(VISIBLE);
            mLLMiTicket.setVisibility(VISIBLE);
            myAudioLayout.setVisibility(VISIBLE);
            myFavoriteLayout.setVisibility(VISIBLE);
            myOrderLayout.setVisibility(VISIBLE);
            myAccountLayout.setVisibility(VISIBLE);
            mLLMStoreCoupon.setVisibility(VISIBLE);
            // The start-live entry appears only for presenters.
            tvStartLive.setVisibility(user.isPresenter() ? VISIBLE : GONE);
            userGrade.setVisibility(VISIBLE);
            // Loads the grade image from User; setData may later replace it with the stat-info
            // path.
            userGrade.showSmallImage(user.rankimgPath);
        }
        headLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        ClickAgent.onClick(this, view);
        if (null == listener) {
            return;
        }
        // Dispatch goes by child view id through a single if-else chain, and at most one callback
        // runs per tap.
        if (view.getId() == R.id.back_image) {
            //点击的是头部背景
            listener.onUserIconClick();
        } else if (view.getId() == R.id.user_grade) {
            //点击的是用户等级
            listener.onUserGradeClick();
        } else if (view.getId() == R.id.my_message) {
            //点击的是我的私信
            listener.onMessageClick();
        } else if (view.getId() == R.id.fuli) {
            //点击的是福利
            listener.onWelfareClick();
        } else if (view.getId() == R.id.jifen) {
            //点击的是我的收益
            listener.onEarnPointClick();
        } else if (view.getId() == R.id.download) {
            //点击的是下载
            listener.onDownClick();
        } else if (view.getId() == R.id.tv_start_live) {
            //点击的是直播
            listener.onStartLiveClick();
        } else if (view.getId() == R.id.my_title_layout) {
            //点击的是FF
            listener.onFavAllClick();
        } else if (view.getId() == R.id.my_history_layout) {
            //我的收听
            listener.onHistoryClick();
        } else if (view.getId() == R.id.my_topic_layout) {
            //我的话题
            listener.onMyTopicClick();
        } else if (view.getId() == R.id.my_audio_layout) {
            //我的节目回看
            listener.onMyAudioClick();
        } else if (view.getId() == R.id.my_favorite_layout) {
            //我的话题收藏
            listener.onMyFavTopicClick();
        } else if (view.getId() == R.id.my_purse_layout) {
            //我的钱包
            listener.onMyPurseClick();
        } else if (view.getId() == R.id.ll_mstore_coupon) {
            // m店优惠卷
            listener.onMStoreCouponClick();
        } else if (view.getId() == R.id.my_order_layout) {
            //我的订单
            listener.onMyOrderClick();
        } else if (view.getId() == R.id.my_account_layout) {
            //我的账户
            listener.onMyAccountClick();
        } else if (view.getId() == R.id.my_setting_layout) {
            //我的设置
            listener.onSettingClick();
        } else if (view.getId() == R.id.rl_user_rights) {
            //用户权益
            listener.onUserRightClick();
        } else if (view.getId() == R.id.user_point) {
            //用户积分/粉丝
            if (user != null && user.isPresenter()) {
                // For presenters, this text shows the fan count, so a tap opens fans.
                listener.onUserFansClick();
            } else {
                // For other users, it shows points, and a tap behaves like a tap on the header.
                listener.onUserIconClick();
            }
        } else if (view.getId() == R.id.tv_m_ticket) {
            // M票详情
            listener.onMiTicketDetailClick();
        } else if (view.getId() == R.id.ll_mi_ticket) {
            // M票
            listener.onMiTicketRechargeClick();
        } else if (view.getId() == R.id.forbidden_word_layout) {
            //敏感词跳转
            listener.onJumpForbiddenWord();
        }
    }

    /**
     * Hides the grid when both lists are empty. Otherwise it prefers the user's own favourites,
     * falls back to recommendations, and shows the no-favourites hint whenever the favourite count
     * is zero. A new layout manager and adapter are created on every call.
     */
    private void setFavProgram() {
        if (userHome.getMyfavor().size() == 0 && userHome.getRecommendProgram().size() == 0) {
            favorRecycle.setVisibility(GONE);
        } else {
            favorRecycle.setVisibility(VISIBLE);
            if (userHome.getFavorcount() == 0) {
                noFavorHint.setVisibility(VISIBLE);
            } else {
                noFavorHint.setVisibility(GONE);
            }

            // Cell sizes are fixed by convertItemView, so the grid's size does not change with its
            // content.
            favorRecycle.setHasFixedSize(true);
            // MAX_FAVOR_SIZE serves as the span count, the width divisor and the item cap. With
            // scrolling disabled, the single row sits inside the page's own scroll.
            final CustomGridLayoutManager mLayoutManager = new CustomGridLayoutManager(getContext(), MAX_FAVOR_SIZE);
            //禁止滑动
            mLayoutManager.setScrollEnabled(false);
            favorRecycle.setLayoutManager(mLayoutManager);
            // Splits the screen width into four cells, after four x_12_00 gaps and one x_28_00
            // margin. For example, with a width of 1080 and dimensions of 36 and 84, the result is
            // (1080 - 144 - 84) / 4 = 213.
            final int itemSize = (ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_12_00) * MAX_FAVOR_SIZE - getResources().getDimensionPixelOffset(R.dimen.x_28_00)) / MAX_FAVOR_SIZE;

            // With no own favourites and 6 recommendations, the recommendation list is used, and
            // getItemCount below limits it to 4 cells.
            ArrayList<BrandBean> dataList = userHome.getMyfavor().size() > 0 ? userHome.getMyfavor() : userHome.getRecommendProgram();
            CommonAdapter<BrandBean> adapter = new CommonAdapter<BrandBean>(getContext(), R.layout.item_mypage_favor, dataList) {
                @Override
                public int getItemCount() {
                    // Caps the count at MAX_FAVOR_SIZE: a list of 7 shows 4 cells, and a list of 2
                    // shows 2.
                    return super.getItemCount() <= MAX_FAVOR_SIZE ? super.getItemCount() : MAX_FAVOR_SIZE;
                }

                @Override
                protected void convert(ViewHolder holder, final BrandBean brandBean, int position) {
                    // Every cell gets the itemSize computed once in setFavProgram, so all cells in
                    // the grid share one size.
                    convertItemView(holder, brandBean, position, itemSize);
                }
            };
            favorRecycle.setAdapter(adapter);
        }
    }

    /**
     * Sizes one grid cell from itemSize, fills the image and name, shows the clock icon when a
     * clock exists for the program, and sends taps to onFavItemClick.
     */
    private void convertItemView(ViewHolder holder, final BrandBean brandBean, int position, int itemSize) {

        // A null bean hides the cell. Because holders are reused, the visibility call further down
        // makes the cell visible again on the next non-null bind.
        if (null == brandBean) {
            holder.getConvertView().setVisibility(View.GONE);
            return;
        }
        View convertView = holder.getConvertView();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) convertView.getLayoutParams();
        // The width adds one x_12_00 step that the right padding below takes back, so the image
        // keeps exactly itemSize; for example, 213 + 36 = 249.
        layoutParams.width = itemSize + getResources().getDimensionPixelOffset(R.dimen.x_12_00);
        layoutParams.height = itemSize;
        holder.getConvertView().setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.x_12_00), 0);
        holder.getConvertView().setVisibility(View.VISIBLE);
        AImageView programImg = holder.getView(R.id.program_img);
        programImg.showSmallImage(brandBean.getBrandImgPath());
        programImg.getLayoutParams().width = itemSize;
        programImg.getLayoutParams().height = itemSize;
        ImageView ClockImage = holder.getView(R.id.program_clock_setting);
        // The clock icon is one third of the cell; an itemSize of 213 gives 71.
        ClockImage.getLayoutParams().width = itemSize / 3;
        ClockImage.getLayoutParams().height = itemSize / 3;
        TextView programName = holder.getView(R.id.program_name);
        programName.getLayoutParams().width = itemSize;
        programName.setText(brandBean.getBrandName());

        // The clock icon's visibility comes from a Clock built on a Program that wraps this bean.
        Clock clock = new Clock(new Program(brandBean));
        if (clock.isExist()) {
            ClockImage.setVisibility(VISIBLE);
        } else {
            ClockImage.setVisibility(GONE);
        }

        // The listener is replaced on every bind, so a reused cell reports the bean it currently
        // shows.
        holder.getConvertView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if (null != listener) {
                    listener.onFavItemClick(brandBean);
                }
            }
        });
    }

}
