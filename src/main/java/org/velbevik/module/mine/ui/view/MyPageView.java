/*
 * Builds the "my page" screen: a white container with a title bar over an elastic scroll view that
 * holds a MyPageDetailView. As the content scrolls, the title background fades from transparent to
 * white over maxY pixels. At that point the back icon, sign icon and divider line switch together
 * to their opaque-bar state. Pull-to-refresh, sign, back and detail-view clicks go to one
 * MyPageViewListener. Data passed to setData is kept in userHome so later sign results and scroll
 * changes can choose the right sign icon.
 */
package org.velbevik.module.mine.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.mypage.bean.UserHome;
import com.example.ajhttp.retrofit.module.user.bean.User;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.ElasticScrollAnimView;

/**
 * Registers itself on the scroll view for both scroll offsets and refresh requests in init, so
 * these callbacks can arrive as soon as the view is built.
 */
public class MyPageView extends RelativeLayout implements ElasticScrollAnimView.ScrollViewListener, ElasticScrollAnimView.OnRefreshListener {


    private View titleView;

    private ImageView backView;
    private ImageView signView;

    private ElasticScrollAnimView scrollView;
    private MyPageDetailView myPageDetailView;

    /**
     * The listener may stay null; every use below checks for null first, so events before
     * setListener are dropped.
     */
    private MyPageViewListener listener;
    /**
     * The last vertical scroll offset; it starts at 0, so the icons begin in their transparent-bar
     * state.
     */
    private int currentY;
    private int maxY;

    private View line;
    private TextView titleTextView;

    /**
     * The shared white background of the title bar; only its alpha changes on scroll.
     */
    private ColorDrawable drawable;
    /**
     * Stays null until setData, and resetSignResource treats null as "not signed in today".
     */
    private UserHome userHome;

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
     * Also hands the same listener to the detail view, which exists because every constructor runs
     * init first.
     */
    public void setListener(MyPageViewListener listener) {
        this.listener = listener;
        myPageDetailView.setListener(listener);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        // The scroll distance over which the title bar goes from transparent to opaque.
        maxY = (int) getResources().getDimension(R.dimen.y_100_00);
        // beginInflate must come before the pop calls; the inflated layout is attached to this
        // view as its root.
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.my_page_layout, this);
        InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

        titleTextView = (TextView) findViewById(R.id.title_text);
        titleView = findViewById(R.id.my_page_title);
        line = findViewById(R.id.line);
        drawable = new ColorDrawable(getResources().getColor(R.color.white));
        // Alpha 0 makes the bar fully transparent at the top of the scroll.
        drawable.setAlpha(0);
        titleView.setBackgroundDrawable(drawable);
        backView = (ImageView) findViewById(R.id.my_page_back);
        signView = (ImageView) findViewById(R.id.my_page_sign);

        scrollView = (ElasticScrollAnimView) findViewById(R.id.my_page_scroll);
        scrollView.setonRefreshListener(this);
        scrollView.setScrollViewListener(this);

        signView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (listener != null)
                    listener.onSignClick();
            }
        });

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (listener != null)
                    listener.onBackClick();
            }
        });

        // The detail view is created in code and added inside the scroll view, so it scrolls under
        // the title bar.
        myPageDetailView = new MyPageDetailView(context);
        scrollView.addChild(myPageDetailView);
    }

    @Override
    public void onScrollChanged(ElasticScrollAnimView scrollView, int x, int y, int oldx, int oldy) {
        currentY = y;
        // The *1.0 avoids integer division. With maxY = 200 and y = 50 the ratio is 0.25, which
        // gives alpha 63; any y of 200 or more gives 255.
        float localAlpha = currentY < maxY ? (float) (currentY / (maxY * 1.0)) : 1;
        drawable.setAlpha((int) (localAlpha * 255));
        // The switch uses >= to match the fade's <: from maxY on, when the bar is opaque, the back
        // icon is black and the line shows. The sign icon uses <, so all three change together.
        backView.setImageResource(currentY >= maxY ? R.mipmap.community_back_black : R.mipmap.community_back_white);
        line.setVisibility(y >= maxY ? VISIBLE : GONE);
        resetSignResource();
    }

    @Override
    public void onRefresh() {
        // Forwards pull-to-refresh; the refresh indicator stays active until setData with isAuto
        // false, or errorAction, ends it.
        if (listener != null) listener.onRefresh();
    }

    public void unBind() {
        myPageDetailView.unBind();
    }

    public void setData(UserHome userHome, boolean isAuto) {
        this.userHome = userHome;
        // Only a load started by pull-to-refresh ends the refresh animation; automatic loads leave
        // the scroll view's state unchanged.
        if (!isAuto) {
            scrollView.onRefreshComplete();
        }
        resetSignResource();
        myPageDetailView.setData(this.userHome);
    }

    public void errorAction() {
        // Ends the refresh indicator on failure so it does not stay stuck.
        if (scrollView != null) scrollView.onRefreshComplete();
    }

    public void signAction(boolean isSuccess) {
        if (userHome != null) {
            // Updates the cached signIn flag in place (1 or 0); with no data yet the result is
            // ignored.
            userHome.getUserinfo().signIn = isSuccess ? 1 : 0;
            resetSignResource();
        }

    }

    public void setUserInfo(boolean isLogin, User user) {
        // The sign button shows only for a logged-in user, and the title text is always hidden
        // here.
        signView.setVisibility(isLogin ? VISIBLE : GONE);
        titleTextView.setVisibility(GONE);
        myPageDetailView.setUserInfo(isLogin, user);
    }

    private void resetSignResource() {
        // signIn == 0 picks the "sign" icon and any other value picks "signed". White suits the
        // transparent bar (currentY < maxY) and yellow suits the opaque bar.
        int resource = (userHome == null || userHome.getUserinfo().signIn == 0) ? R.mipmap.my_sign_white : R.mipmap.my_signed_white;
        int resource2 = (userHome == null || userHome.getUserinfo().signIn == 0) ? R.mipmap.my_sign_yellow : R.mipmap.my_signed_yellow;
        signView.setImageResource(currentY < maxY ? resource : resource2);
    }

    public void notifyPlayState(long playingProgramId) {
        // Padding is set only when the bottom differs from the player height; left, top and right
        // are reset to 0 when it is.
        if (scrollView.getPaddingBottom() != ScreenSize.playerHeight) {
            scrollView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        myPageDetailView.notifyPlayState(playingProgramId);
    }

    /**
     * Most of these callbacks are passed down to MyPageDetailView through setListener; onRefresh,
     * onSignClick and onBackClick come from this view.
     */
    public interface MyPageViewListener {
        void onUserIconClick();

        void onUserGradeClick();

        void onMessageClick();

        void onWelfareClick();

        void onEarnPointClick();

        void onDownClick();

        void onHistoryClick();

        void onFavAllClick();

        void onStartLiveClick();

        void onMyTopicClick();

        void onMyAudioClick();

        void onMyOrderClick();

        void onMyAccountClick();

        void onSettingClick();

        void onMyPurseClick();

        void onRefresh();

        void onSignClick();

        void onItemPlayClick(String id, int isLive);

        void onMyFavTopicClick();

        void onBackClick();

        void onFavItemClick(long audiotypeid);

        void onMStoreCouponClick();

        void onItemPlayClick(long radioId);
    }
}
