/*
 * A vertical LinearLayout that inflates the personal page layout, binds its child views with
 * ButterKnife and fills them from two sources: setData takes a UserHome with counters, the welfare
 * image and program lists, and setUserInfo switches the header and member-only rows between
 * logged-in and guest states. The favourites grid shows at most four programs, taken from the
 * user's favourites or, when there are none, from recommendations. notifyPlayState later flags the
 * playing program and redraws the grid. Every tap, whether a bound row or a grid cell, is
 * forwarded to the MyPageViewListener set through setListener.
 */
package org.velbevik.module.mine.ui.view;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.mypage.bean.UserHome;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.retrofit.module.user.bean.UserStatInfo;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.ClockExist;
import org.velbevik.module.download.model.IAudioDownloadImpl;
import com.belnoro.android.feature.mine.index.ui.RedCircleView;
import org.velbevik.utils.ClockSettingUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager;

/**
 * 我的页面详情View
 */

public class MyPageDetailView extends LinearLayout {

    /**
     * Every click path checks this for null, so taps that arrive before setListener is called are
     * dropped silently.
     */
    private MyPageView.MyPageViewListener listener;

    /**
     * Caps the grid's item count so that it never exceeds the four columns it is laid out with.
     * For example, seven favourites still produce only four cells, one row.
     */
    private static final int MAX_FAVOR_SIZE = 4;

    /**
     * 用户信息
     */
    @Bind(R.id.back_image)
    AImageView backImage;
    @Bind(R.id.back_image_overlay)
    View backImageOverLay;
    @Bind(R.id.head_layout)
    RelativeLayout headLayout;
    @Bind(R.id.user_icon)
    AImageView userIcon;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.user_grade)
    AImageView userGrade;
    @Bind(R.id.user_location_point_layout)
    LinearLayout userLocationPointLayout;
    @Bind(R.id.user_point)
    TextView userPoint;
    @Bind(R.id.user_location)
    TextView userLocation;
    @Bind(R.id.my_message)
    RelativeLayout myMessage;
    @Bind(R.id.fuli)
    RelativeLayout fuli;
    @Bind(R.id.jifen)
    RelativeLayout jifen;
    @Bind(R.id.download)
    RelativeLayout download;
    @Bind(R.id.fuli_img)
    AImageView fuliImg;
    @Bind(R.id.my_message_hint)
    RedCircleView myMessageHint;
    @Bind(R.id.jifen_hint)
    RedCircleView jifenHint;
    @Bind(R.id.download_hint)
    RedCircleView downloadHint;

    /**
     * 主播相关信息
     */
    @Bind(R.id.tv_start_live)
    RelativeLayout tvStartLive;

    @Bind(R.id.ll_mstore_coupon)
    LinearLayout mLLMstoreCoupon;


    /**
     * Releases the ButterKnife bindings. After this, notifyPlayState returns early because it
     * checks favorRecycle for null, but setData and setUserInfo dereference bound fields without
     * such a check.
     */
    public void unBind() {
        ButterKnife.unbind(this);
    }

    /**
     * The grid's click handlers read this field when a tap happens, not when the cell is bound, so
     * replacing the listener also affects cells that are already on screen.
     */
    public void setListener(MyPageView.MyPageViewListener listener) {
        this.listener = listener;
    }

    /**
     * 主题相关信息
     */
    @Bind(R.id.my_topic_layout)
    LinearLayout myTopicLayout;
    @Bind(R.id.my_topic_hint)
    RedCircleView myTopicHint;
    @Bind(R.id.my_audio_layout)
    LinearLayout myAudioLayout;
    @Bind(R.id.my_favorite_layout)
    LinearLayout myFavoriteLayout;

    /**
     * 我的关注
     */
    @Bind(R.id.my_title_layout)
    RelativeLayout myTitleLayout;
    @Bind(R.id.my_post_topic_name)
    TextView myPostTopicName;
    @Bind(R.id.my_favor_arrow)
    ImageView myFavorArrow;
    @Bind(R.id.my_favor_num)
    TextView myFavorNum;
    @Bind(R.id.my_favor_parent_layout)
    LinearLayout myFavorParentLayout;
    @Bind(R.id.no_favor_hint)
    TextView noFavorHint;
    @Bind(R.id.favor_recycle)
    RecyclerView favorRecycle;


    @Bind(R.id.my_history_layout)
    LinearLayout myHistoryLayout;

    /**
     * 我的订单
     */
    @Bind(R.id.my_order_layout)
    LinearLayout myOrderLayout;

    /**
     * 我的账户
     */
    @Bind(R.id.my_account_layout)
    LinearLayout myAccountLayout;

    /**
     * 我的钱包
     */
    @Bind(R.id.my_purse_layout)
    LinearLayout myPurseLayout;

    /**
     * 我的设置
     */
    @Bind(R.id.my_setting_layout)
    LinearLayout mySettingLayout;


    /**
     * Each constructor ends in init, so the layout is inflated and bound however the view is
     * created.
     */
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
     * Binding has to come after inflation, because ButterKnife looks the annotated ids up among
     * the children that inflation adds to this view.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The next line inflates with the inflater, resource and root returned by the pop calls,
        // then hands the result to endInflate. Keep the begin and end calls together and in this
        // order.
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.my_page_detail_layout, this);
        InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        ButterKnife.bind(this);
    }

    /**
     * Kept so that the play buttons can consult the latest favourites, recommendations and
     * getProgramTen() when they are tapped.
     */
    private UserHome userHome;

    /**
     * Null input is ignored and the views keep their previous contents. A non-null UserHome is
     * assumed to carry non-null user info and program lists, since both are dereferenced without
     * checks.
     */
    public void setData(UserHome res) {
        if (res != null) {
            userHome = res;
            UserStatInfo userinfo = userHome.getUserinfo();
            userGrade.setImageUrl(StringUtils.getStringData(userinfo.rankimgPath));
            // Visibility here comes from UserCenter's own login state, not from the flag passed to
            // setUserInfo.
            userLocationPointLayout.setVisibility(UserCenter.getInstance().isLogin() ? VISIBLE : GONE);
            userPoint.setText(String.format("积分：%s", StringUtils.getStringData(userinfo.validPoints)));
            // Province and city each go through the empty check before they are joined, so a
            // missing part shows as empty.
            userLocation.setText(String.format("地区：%s", StringUtils.getStringData(userinfo.liveProvince) + StringUtils.getStringData(userinfo.liveCity)));
            // An empty welfare image URL falls back to the bundled gift image.
            if (StringUtils.isEmptyData(userHome.getWelfareImg())) {
                fuliImg.setActualImageResource(R.mipmap.my_gift_new);
            } else {
                fuliImg.setImageUrl(userHome.getWelfareImg());
            }
            // Each red dot appears only for a positive count. The topic dot appears when either
            // the post count or the join count is above zero.
            myMessageHint.setVisibility(userinfo.myPM > 0 ? VISIBLE : GONE);
            jifenHint.setVisibility(userinfo.myEarnPoints > 0 ? VISIBLE : GONE);
            downloadHint.setVisibility(IAudioDownloadImpl.getInstance().existNoPlayAudio() ? VISIBLE : GONE);
            myTopicHint.setVisibility((userinfo.myPost > 0 || userinfo.myJoin > 0) ? VISIBLE : GONE);
            // With a zero favourite count, both the arrow and the "关注N" label are hidden, although
            // the label text is still set.
            myFavorArrow.setVisibility(userHome.getFavorcount() == 0 ? GONE : VISIBLE);
            myFavorNum.setVisibility(userHome.getFavorcount() == 0 ? GONE : VISIBLE);
            myFavorNum.setText(String.format("关注%d", userHome.getFavorcount()));

            // The grid is hidden only when both lists are empty. In that branch noFavorHint is
            // left untouched, so it keeps whatever visibility it had before.
            if (userHome.getMyfavor().size() == 0 && userHome.getRecommendProgram().size() == 0) {
                favorRecycle.setVisibility(GONE);
            } else {
                favorRecycle.setVisibility(View.VISIBLE);
                // A zero favourite count with recommendations present shows the hint above the
                // recommended programs.
                if (userHome.getFavorcount() == 0) {
                    noFavorHint.setVisibility(VISIBLE);
                } else {
                    noFavorHint.setVisibility(GONE);
                }

                // Each call to setData builds a new four-column layout manager and adapter.
                // Scrolling is disabled because the item count never exceeds one row.
                favorRecycle.setHasFixedSize(true);
                CustomGridLayoutManager manager = new CustomGridLayoutManager(getContext(), 4);
                manager.setScrollEnabled(false);
                favorRecycle.setLayoutManager(manager);
                // The cell size is the screen width minus four 12-unit gaps and one 28-unit
                // margin, divided by four with integer truncation. For example, width 1080 with
                // gaps of 36px and a margin of 84px gives (1080 - 144 - 84) / 4 = 213.
                final int itemSize = (ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_12_00) * 4 - getResources().getDimensionPixelOffset(R.dimen.x_28_00)) / 4;
                // Favourites take priority. Recommendations are used only when the favourites list
                // is empty.
                ArrayList<Program> list = userHome.getMyfavor().size() > 0 ? userHome.getMyfavor() : userHome.getRecommendProgram();
                favorRecycle.setAdapter(new CommonAdapter<Program>(getContext(), R.layout.mypage_favor_item_layout, list) {

                    @Override
                    public int getItemCount() {
                        // Returns the adapter's real count up to the cap of four.
                        return super.getItemCount() <= MAX_FAVOR_SIZE ?
                                super.getItemCount() : MAX_FAVOR_SIZE;
                    }

                    @Override
                    protected void convert(ViewHolder holder, final Program item, final int pos) {
                        // A null program hides its cell, but its position still counts toward the
                        // four.
                        if (item == null) {
                            holder.getConvertView().setVisibility(GONE);
                        } else {
                            View convertView = holder.getConvertView();
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) convertView.getLayoutParams();
                            // The cell is itemSize plus one gap wide, and that gap is applied as
                            // right padding, so the content stays itemSize wide and the padding
                            // forms the gutter. With itemSize 213 and a 36px gap, the cell is 249
                            // wide.
                            layoutParams.width = itemSize + getResources().getDimensionPixelOffset(R.dimen.x_12_00);
                            layoutParams.height = itemSize;
                            convertView.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.x_12_00), 0);
                            convertView.setVisibility(VISIBLE);

                            AImageView imageView = holder.getView(R.id.program_img);
                            imageView.setImageUrl(AvatarUrl.avatarUrlBuild(item.getImgPath(), 230, 230, 70, "jpg"));
                            imageView.getLayoutParams().width = itemSize;
                            imageView.getLayoutParams().height = itemSize;

                            ImageView rlPlay = holder.getView(R.id.program_play);
                            // The play button is sized at itemSize / 2.5 and the clock badge at
                            // itemSize / 3, both truncated. With itemSize 213, these give 85 and
                            // 71.
                            rlPlay.getLayoutParams().width = (int) (itemSize / 2.5);
                            rlPlay.getLayoutParams().height = (int) (itemSize / 2.5);

                            ImageView clock = holder.getView(R.id.program_clock_setting);
                            clock.getLayoutParams().width = itemSize / 3;
                            clock.getLayoutParams().height = itemSize / 3;

                            TextView tvTitle = holder.getView(R.id.program_name);
                            tvTitle.getLayoutParams().width = itemSize;
                            tvTitle.setText(item.getName());

                            // The clock badge shows only when a ClockExist is returned, has a
                            // non-null time and has isExist set.
                            ClockExist exist = ClockSettingUtil.isClockExist(item);
                            if (exist != null && exist.time != null && exist.isExist) {
                                clock.setVisibility(VISIBLE);
                            } else {
                                clock.setVisibility(GONE);
                            }

                            // Cell taps pass the program id to onFavItemClick. Nothing happens if
                            // no listener is set at tap time.
                            holder.getConvertView().setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickAgent.onClick(this, v);
                                    if (listener != null && item != null) {
                                        listener.onFavItemClick(item.programId);
                                    }
                                }
                            });

                            // The branch is chosen from the userHome held at tap time, while pos
                            // and item come from when the cell was bound. Calling setData again in
                            // between can therefore mix the two.
                            rlPlay.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickAgent.onClick(this, v);
                                    if (userHome != null && listener != null) {
                                        if (userHome.getMyfavor().size() > 0) {
                                            // For favourites, the position is handed over together
                                            // with getProgramTen() rather than a single program
                                            // id; without it the cell's own program plays.
                                            if (userHome.getProgramTen() != null) {
                                                // When getProgramTen() is present, the list and the
                                                // tapped position are passed together. Otherwise
                                                // only this cell's program id is passed.
                                                listener.onItemPlayClick(userHome.getProgramTen(), pos);
                                            } else {
                                                listener.onItemPlayClick(item.programId);
                                            }
                                        } else if (userHome.getRecommendProgram().size() > 0 &&
                                                userHome.getRecommendProgram().size() > pos &&
                                                userHome.getRecommendProgram().get(pos) != null) {
                                            // The position is bounds-checked against the
                                            // recommendation list before it is read, and a null
                                            // entry sends nothing.
                                            listener.onItemPlayClick(userHome.getRecommendProgram().get(pos).programId);
                                        }
                                    }
                                }
                            });

                            // The icon follows isPlaying, which notifyPlayState sets before it
                            // triggers a rebind.
                            rlPlay.setImageResource(item.isPlaying ? R.mipmap.community_pause : R.mipmap.community_play);
                        }
                    }
                });
            }

        }
    }

    /**
     * Logged-in mode needs both a true flag and a non-null user. A true flag with a null user
     * falls through to the guest state.
     */
    public void setUserInfo(boolean isLogin, User user) {
        if (isLogin && user != null) {
            myAudioLayout.setVisibility(VISIBLE);
            myFavoriteLayout.setVisibility(VISIBLE);
            myOrderLayout.setVisibility(VISIBLE);
            myAccountLayout.setVisibility(VISIBLE);
            mLLMstoreCoupon.setVisibility(VISIBLE);
            // The live entry is shown only to users whose isPresenter() is true.
            tvStartLive.setVisibility(user.isPresenter() ? VISIBLE : GONE);
            userName.setText(StringUtils.getStringData(user.nick));
            userGrade.setVisibility(VISIBLE);
            userGrade.setImageUrl(user.rankimgPath);
            userIcon.setImageUrl(user.imgPath);
            // Until one of these callbacks runs, the header keeps its previous background. Success
            // makes the header transparent and shows the overlay over the blurred avatar. Failure
            // hides the overlay and restores the solid header colour used for guests.
            backImage.setBlurImageUrl(user.imgPath, 300, 80, "png", new OnResponse<ImageInfo>() {
                @Override
                public void onSuccess(ImageInfo data) {
                    super.onSuccess(data);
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
            // Resets everything that the logged-in branch turns on, so switching from logged-in to
            // guest leaves no member rows or avatar imagery behind.
            backImageOverLay.setVisibility(GONE);
            headLayout.setBackgroundColor(Color.parseColor("#c7b260"));
            backImage.setActualImageResource(0);
            userIcon.setActualImageResource(R.mipmap.user_portrait);
            myAudioLayout.setVisibility(GONE);
            myFavoriteLayout.setVisibility(GONE);
            myOrderLayout.setVisibility(GONE);
            myAccountLayout.setVisibility(GONE);
            mLLMstoreCoupon.setVisibility(GONE);
            tvStartLive.setVisibility(GONE);
            userName.setText("未登录");
            userGrade.setVisibility(GONE);
        }
    }

    /**
     * This does nothing unless the grid is visible and has an adapter. It walks every entry in the
     * adapter's data, including any beyond the four shown cells. Each non-null program gets
     * isPlaying set to whether its id matches, so an id that matches nothing clears every flag. A
     * full refresh then redraws the play icons.
     */
    public void notifyPlayState(long playingProgramId) {
        if (favorRecycle != null && favorRecycle.getVisibility() == View.VISIBLE) {
            if (favorRecycle.getAdapter() != null) {
                CommonAdapter adapter = (CommonAdapter) favorRecycle.getAdapter();
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    Program program = (Program) adapter.getDatas().get(i);
                    if (program != null)
                        program.isPlaying = program.programId == playingProgramId;
                }
                favorRecycle.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * A single handler serves every bound clickable id and maps each to one listener callback. The
     * background image reports onUserIconClick, and the title row reports onFavAllClick.
     */
    @OnClick({R.id.back_image, R.id.user_grade, R.id.my_message, R.id.fuli, R.id.jifen, R.id.download, R.id.tv_start_live, R.id.my_title_layout, R.id.my_history_layout, R.id.my_topic_layout, R.id.my_audio_layout, R.id.my_favorite_layout, R.id.my_purse_layout, R.id.ll_mstore_coupon, R.id.my_order_layout, R.id.my_account_layout, R.id.my_setting_layout})
    public void onViewClicked(View view) {
        // Without a listener, every tap in this switch is ignored.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.back_image:
                    listener.onUserIconClick();
                    break;
                case R.id.user_grade:
                    listener.onUserGradeClick();
                    break;
                case R.id.my_message:
                    listener.onMessageClick();
                    break;
                case R.id.fuli:
                    listener.onWelfareClick();
                    break;
                case R.id.jifen:
                    listener.onEarnPointClick();
                    break;
                case R.id.download:
                    listener.onDownClick();
                    break;
                case R.id.tv_start_live:
                    listener.onStartLiveClick();
                    break;
                case R.id.my_title_layout:
                    listener.onFavAllClick();
                    break;
                case R.id.my_history_layout:
                    listener.onHistoryClick();
                    break;
                case R.id.my_topic_layout:
                    listener.onMyTopicClick();
                    break;
                case R.id.my_audio_layout:
                    listener.onMyAudioClick();
                    break;
                case R.id.my_favorite_layout:
                    listener.onMyFavTopicClick();
                    break;
                case R.id.my_purse_layout:
                    listener.onMyPurseClick();
                    break;
                case R.id.ll_mstore_coupon:
                    listener.onMStoreCouponClick();
                    break;
                case R.id.my_order_layout:
                    listener.onMyOrderClick();
                    break;
                case R.id.my_account_layout:
                    listener.onMyAccountClick();
                    break;
                case R.id.my_setting_layout:
                    listener.onSettingClick();
                    break;
            }
        }
    }

}
