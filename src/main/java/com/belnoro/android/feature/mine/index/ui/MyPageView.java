/*
 * A RelativeLayout that inflates the personal page layout, puts a MyPageDetailView inside an
 * elastic pull-to-refresh scroll view, and fades a title bar in as the page scrolls. Scroll
 * callbacks set the title background alpha, the back icon and the divider line. They also call
 * resetSignResource, which setData and setUserInfo call too, and which reads the shared fields
 * userHome, isLogin and currentY. Sign, back and scan clicks and the refresh gesture are passed to
 * one MyPageViewListener, and setListener also hands that listener to the detail view.
 */
package com.belnoro.android.feature.mine.index.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.base.bean.User;
import org.velbevik.widget.ElasticScrollAnimView;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.index.model.bean.UserHome;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class MyPageView extends RelativeLayout implements ElasticScrollAnimView.ScrollViewListener,
        ElasticScrollAnimView.OnRefreshListener {

    /**
     * Scroll offset in pixels at which the title bar becomes fully opaque and the bar icon group
     * replaces the common group.
     */
    private static final int MAX_DISTANCE = ScreenSize.getScaleSizePx(300); // 最大滑动距离
    private View titleView;
    private View line;
    private ColorDrawable drawable;

    private MyPageDetailView myPageDetailView;
    /**
     * Last scroll offset seen; resetSignResource also reads it when called from setData or
     * setUserInfo, so the sign views match the current scroll position.
     */
    private int currentY; // 当前滑动距离
    private boolean isLogin; // 是否登录
    private UserHome userHome;

    private MyPageViewListener listener;
    private ImageView backView;
    private RelativeLayout rlsSign;
    private TextView tvSign;
    private ImageView ivSignBlack;
    private LinearLayout llCommon;
    private LinearLayout llBar;
    private ImageView ivScanningBar;
    private ImageView ivScanningCommon;


    private ElasticScrollAnimView scrollView;


    /**
     * The detail view gets the same listener, so its clicks reach the same callbacks; this needs
     * init to have created myPageDetailView, which every constructor does.
     */
    public void setListener(MyPageViewListener listener) {
        this.listener = listener;
        this.myPageDetailView.setListener(listener);
    }

    public MyPageView(Context context) {
        super(context);
        init(context);
    }

    public MyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated with this view as root, and the findViewById calls below only work
     * after that inflation.
     */
    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // 设置布局
        InflateAgent.beginInflate(inflater, R.layout.my_page_layout, this);

        View view = InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot());

        InflateAgent.endInflate(view);
        titleView = findViewById(R.id.my_page_title);
        line = findViewById(R.id.line);
        drawable = new ColorDrawable(getResources().getColor(R.color.white));
        // The title bar starts fully transparent; onScrollChanged raises the alpha as the page
        // scrolls.
        drawable.setAlpha(0);
        titleView.setBackgroundDrawable(drawable);

        backView = findViewById(R.id.my_page_back);
        rlsSign = findViewById(R.id.rl_sign);
        tvSign = findViewById(R.id.tv_sign);
        ivSignBlack = findViewById(R.id.iv_sign_black);
        ivScanningCommon = findViewById(R.id.iv_scanning_common);
        ivScanningBar = findViewById(R.id.iv_scanning_bar);
        llCommon = findViewById(R.id.ll_common);
        llBar = findViewById(R.id.ll_bar);


        // 下拉刷新 回弹
        scrollView = findViewById(R.id.my_page_scroll);
        // This view receives both refresh and scroll callbacks from the elastic scroll view.
        scrollView.setonRefreshListener(this);
        scrollView.setScrollViewListener(this);

        // The sign group and the black sign icon both raise onSignClick; with no listener set, a
        // click is only passed to ClickAgent.
        rlsSign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (listener != null) {
                    listener.onSignClick();
                }
            }
        });
        ivSignBlack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (listener != null) {
                    listener.onSignClick();
                }
            }
        });

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });

        // Both scan icons raise onScanningClick, whichever group is showing.
        ivScanningBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (listener != null) {
                    listener.onScanningClick();
                }
            }
        });

        ivScanningCommon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (listener != null) {
                    listener.onScanningClick();
                }
            }
        });
        // 上边详情
        myPageDetailView = new MyPageDetailView(context);

        // The detail view is created after the click handlers, and it is added as the scroll
        // view's content.
        scrollView.addChild(myPageDetailView);
    }

    @Override
    public void onScrollChanged(ElasticScrollAnimView scrollView, int x, int y, int oldx, int oldy) {
        this.currentY = y;
        // Fraction of MAX_DISTANCE scrolled, capped at 1. For example, if MAX_DISTANCE were 300
        // and y were 150, f is 0.5 and the alpha becomes 127; at 300 or more, f is 1 and the alpha
        // is 255.
        float f = currentY < MAX_DISTANCE ? (float) ((currentY) / (1.0d * MAX_DISTANCE)) : 1f;
        drawable.setAlpha((int) (255 * f));

        // Uses ">=" to match the fade's "<", so from MAX_DISTANCE on, when the bar is opaque, the
        // black back icon and the line are shown.
        backView.setImageResource(currentY >= MAX_DISTANCE ? R.mipmap.ic_back_black : R.mipmap.ic_back_white);
        line.setVisibility(currentY >= MAX_DISTANCE ? View.VISIBLE : View.GONE);

        // 签到
        resetSignResource();

    }

    /**
     * Only forwards the pull; the refresh animation is ended by setData with login false or by
     * errorAction.
     */
    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }


    /**
     * userHome is stored before resetSignResource, which does nothing while it is null. The
     * refresh animation is ended here only when login is false.
     */
    public void setData(UserHome userHome, boolean login) {
        this.userHome = userHome;
        if (!login) {
            scrollView.onRefreshComplete();
        }
        // 签到
        resetSignResource();

        myPageDetailView.setData(userHome);
    }

    /**
     * Callbacks for clicks on this page. Only onSignClick, onScanningClick, onBackClick and
     * onRefresh are raised from this class.
     */
    public interface MyPageViewListener {


        /**
         * 成为大咖
         */
        void onJumpMyIndex();


        void onWelfareClick();

        /**
         * 我的活动
         */
        void onMyTopicClick();

        /**
         * 签到
         */
        void onSignClick();

        /**
         * 扫一扫
         */
        void onScanningClick();

        /**
         * 下载
         */
        void onDownClick();

        /**
         * 消息
         */
        void onMessageClick();

        /**
         * 点击头像
         */
        void onUserIconClick();

        /**
         * 点击观看历史
         */
        void onHistoryClick();

        /**
         * 点击我的听单
         */
        void onMyAudioClick();

        /**
         * 下拉刷新
         */
        void onRefresh();

        /**
         * 我的收藏全部
         */
        void onFavAllClick();

        /**
         * 赚积分
         */
        void onEarnPointClick();

        void onMyAccountClick();

        void onStartLiveClick();

        void onSettingClick();

        void onBackClick();


        void onFavItemClick(BrandBean data);


        void onMyFavTopicClick();

        void onJumpForbiddenWord();


        void onMyOrderClick();

        void onMyPurseClick();

        /**详情--嗨币充值*/
        void onMiTicketRechargeClick();
        /**详情--嗨币明细*/
        void onMiTicketDetailClick();

        void onMStoreCouponClick();

        void onUserFansClick();

        void onUserRightClick();

        void onUserGradeClick();
    }

    /**
     * Stores the login flag that resetSignResource uses to show or hide the sign views, then
     * refreshes them.
     */
    public void setUserInfo(boolean isLogin, User user) {
        this.isLogin = isLogin;
        myPageDetailView.setUserInfo(isLogin, user);
        // 签到
        resetSignResource();
    }

    /**
     * 加载失败时结束刷新
     */
    public void errorAction() {
        if (scrollView != null)
            scrollView.onRefreshComplete();
    }

    /**
     * Recomputes the same scroll fraction as onScrollChanged. It shows the sign views only when
     * logged in and hides the sign text when it is empty. It fades the common group out as f
     * grows, and swaps it for the bar group once f reaches 1.
     */
    private void resetSignResource() {
        if (userHome == null) {
            return;
        }
        float f = currentY < MAX_DISTANCE ? (float) ((currentY) / (1.0d * MAX_DISTANCE)) : 1f;
        rlsSign.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        ivSignBlack.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tvSign.setText(userHome.getUserinfo().getSignText());
        tvSign.setVisibility(tvSign.getText().length() == 0 ? GONE : VISIBLE);


        llCommon.setAlpha(1 - f);
        // f is exactly 1f from MAX_DISTANCE on, because the ternary returns the literal then;
        // below it, llCommon stays visible but is partly transparent.
        if (f == 1f) {
            llCommon.setVisibility(View.GONE);
            llBar.setVisibility(View.VISIBLE);
        } else {
            llCommon.setVisibility(View.VISIBLE);
            llBar.setVisibility(View.GONE);
        }

    }


    /**
     * Sets the detail view's bottom margin to ScreenSize.playerHeight, and calls setLayoutParams
     * only when the margin changes. The cast needs the detail view's layout params to be
     * LinearLayout.LayoutParams.
     */
    public void notifyPlayState() {
        LinearLayout.LayoutParams myPageDetailViewLayoutParams = (LinearLayout.LayoutParams) myPageDetailView.getLayoutParams();
        if (myPageDetailViewLayoutParams.bottomMargin != ScreenSize.playerHeight) {
            myPageDetailViewLayoutParams.bottomMargin = ScreenSize.playerHeight;
            myPageDetailView.setLayoutParams(myPageDetailViewLayoutParams);
        }
    }
}
