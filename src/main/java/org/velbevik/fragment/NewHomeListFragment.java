/*
 * Builds and refreshes a personal home page inside a pull-to-refresh scroll view. The page has a
 * user header with sign-in, counters and red-dot hints, up to four followed or recommended
 * programs, up to two listening-history rows, and picture and keyword recommendations. Loading
 * goes through getHomeList, which for a logged-in user first resends the stored login and then
 * requests the favorite program list. onRecvResult matches each reply to its ResultToken, stores
 * the NewGetHomeV5 payload and calls setDetails to fill every section. The parallel lists programs
 * and controlViews record each play button so that radio callbacks can swap its play and pause
 * icons. Clicks push other fragments through the host activity, which must implement
 * NavigateCallback, while scroll and pull offsets go to a parent fragment that must implement
 * NewHomeCallBack.
 */
package org.velbevik.fragment;

import org.velbevik.module.mine.ui.MyFavorListFragment;
import org.velbevik.module.download.view.MyDownFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.module.community.ui.MessageListFragment;
import org.velbevik.activity.MyApplication;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.db.DataBaseManager;
import org.velbevik.controller.DialogDissMissManager;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import org.velbevik.data.PageName;
import com.belnoro.android.base.utils.UUIDs;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.db.SearchTagsDatabase;
import org.velbevik.entity.ClockExist;
import org.velbevik.entity.NewGetHomeV5;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Point;
import org.velbevik.entity.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.RecommendItemEnity;
import org.velbevik.entity.Topic;
import com.example.ajhttp.retrofit.module.user.bean.User;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.NewHomeCallBack;
import org.velbevik.event.OnFavoriteUpdatedListener;
import org.velbevik.event.PushClickData;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.base.utils.MD5;
import org.velbevik.liveroom.ui.view.CircleImageView;
import org.velbevik.myview.MusicView;
import org.velbevik.myview.NewDashedLine;
import com.belnoro.android.feature.mine.index.ui.RedCircleView;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.ClockSettingUtil;
import org.velbevik.utils.MyToastUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.ElasticScrollAnimView;

/**
 * Registers itself with RadioManager, UserCenter and FavoriteProgramDS in onCreate and removes
 * itself in onDestroy, where outstanding request tokens are also cancelled.
 */
public class NewHomeListFragment extends Fragment implements OnRecvResultListener, RadioManager.OnRadioChangedListener, OnFavoriteUpdatedListener
                                                      , InputMediaToggle.MediaResponse, DialogInterface.OnCancelListener, ElasticScrollAnimView.ScrollViewListener, ElasticScrollAnimView.onHeadChangeListener, UserCenter.UserRankEventListener, DialogDissMissManager {
    /**
     * Number of program slots in the layout; setMyfavor hides every slot from the shown count up
     * to this value.
     */
    private static int MAX_FAVOR_SIZE = 4;
    /**
     * Number of picture recommendation slots; setTuiJianDetails fills at most this many and hides
     * the rest.
     */
    private static int MAX_TUIJIAN_SIZE = 3;
    /**
     * ViewUtils.inject fills the ViewInject fields in onCreateView from either fragment_homelist
     * or new_homelist_layout, so they stay null until the first onCreateView has run.
     */
    @ViewInject(R.id.fragment_find_scrollview)
    private ElasticScrollAnimView scrollView;
    @ViewInject(R.id.sign_in)
    private ImageView signIn;
    @ViewInject(R.id.sign_in_text)
    private TextView signInText;
    @ViewInject(R.id.user_icon)
    private CircleImageView userIcon;
    @ViewInject(R.id.user_name)
    private TextView userName;
    @ViewInject(R.id.user_login)
    private TextView userLogin;
    @ViewInject(R.id.user_lcoation)
    private TextView userLocation;
    @ViewInject(R.id.user_grade)
    private ImageView userGrade;
    @ViewInject(R.id.user_lcoation_layout)
    private LinearLayout userLocationLayout;
    @ViewInject(R.id.tuijian_pic_layout1)
    private LinearLayout picTuiJianLayout1;
    @ViewInject(R.id.tuijian_pic_layout2)
    private LinearLayout picTuiJianLayout2;
    @ViewInject(R.id.tuijian_pic_layout3)
    private LinearLayout picTuiJianLayout3;
    @ViewInject(R.id.my_favor_layout)
    private LinearLayout myFavorLayout;
    @ViewInject(R.id.my_favor_parent_layout)
    private LinearLayout myFavorParentLayout;
    @ViewInject(R.id.tuijian_pic_text1)
    private TextView picTuiJianText1;
    @ViewInject(R.id.tuijian_pic_text2)
    private TextView picTuiJianText2;
    @ViewInject(R.id.tuijian_pic_text3)
    private TextView picTuiJianText3;
    @ViewInject(R.id.user_info)
    private RelativeLayout userInfoLayout;
    @ViewInject(R.id.new_homelist_user_layouts)
    private RelativeLayout newHomeListUserLayouts;
    @ViewInject(R.id.setting)
    private RelativeLayout settingLayout;
    @ViewInject(R.id.tuijian_pic_image1)
    private ImageView picTuiJianImage1;
    @ViewInject(R.id.tuijian_pic_image2)
    private ImageView picTuiJianImage2;
    @ViewInject(R.id.tuijian_pic_image3)
    private ImageView picTuiJianImage3;
    @ViewInject(R.id.jifen_hint)
    private RedCircleView jifenHint;
    @ViewInject(R.id.my_message_hint)
    private RedCircleView myMessageHint;
    @ViewInject(R.id.my_join_topic_hint)
    private RedCircleView myJoinTopicHint;
    @ViewInject(R.id.my_post_topic_hint)
    private RedCircleView myPostTopicHint;
    @ViewInject(R.id.download_hint)
    private RedCircleView downLoadHint;
    @ViewInject(R.id.program_layout1)
    private RelativeLayout myFavorProgramLayout1;
    @ViewInject(R.id.program_layout2)
    private RelativeLayout myFavorProgramLayout2;
    @ViewInject(R.id.program_layout3)
    private RelativeLayout myFavorProgramLayout3;
    @ViewInject(R.id.program_layout4)
    private RelativeLayout myFavorProgramLayout4;
    @ViewInject(R.id.program_img1)
    private ImageView myFavorProgramImage1;
    @ViewInject(R.id.program_img2)
    private ImageView myFavorProgramImage2;
    @ViewInject(R.id.program_img3)
    private ImageView myFavorProgramImage3;
    @ViewInject(R.id.program_img4)
    private ImageView myFavorProgramImage4;
    @ViewInject(R.id.program_name1)
    private TextView myFavorProgramName1;
    @ViewInject(R.id.program_name2)
    private TextView myFavorProgramName2;
    @ViewInject(R.id.program_name3)
    private TextView myFavorProgramName3;
    @ViewInject(R.id.program_name4)
    private TextView myFavorProgramName4;
    @ViewInject(R.id.new_homelist_histroy_layout)
    private LinearLayout newHomeListHistroyLayout;
    @ViewInject(R.id.play_histroy_list)
    private LinearLayout playListLayout;
    @ViewInject(R.id.add_flowers_layout)
    private LinearLayout addFlowersLayout;
    @ViewInject(R.id.add_points_layout)
    private LinearLayout addPointsLayout;
    @ViewInject(R.id.music_player_layouts)
    private LinearLayout musicLayout;
    @ViewInject(R.id.user_egg_gift)
    private TextView userEggGift;
    @ViewInject(R.id.user_flower_gift)
    private TextView userFlowerGift;
    @ViewInject(R.id.new_dash_line)
    private NewDashedLine newDashLine;
    @ViewInject(R.id.add_flowers)
    private TextView addFlowers;
    @ViewInject(R.id.add_points)
    private TextView addPoints;
    @ViewInject(R.id.valid_points)
    private TextView validPoints;
    @ViewInject(R.id.points_flowers_eggs)
    private LinearLayout pointsFlowersEggs;
    @ViewInject(R.id.tuijian_layout)
    private LinearLayout tuiJianLayout;
    @ViewInject(R.id.pic_tuijian_layout)
    private LinearLayout picTuiJianLayout;
    @ViewInject(R.id.my_favor_more)
    private LinearLayout myfavorMore;
    @ViewInject(R.id.favor_count)
    private TextView favorCountTextView;
    @ViewInject(R.id.text_tuijian_layout)
    private LinearLayout textTuijianLayout;
    @ViewInject(R.id.register)
    private TextView register;
    @ViewInject(R.id.no_favor_hint)
    private TextView noFavorHint;
    @ViewInject(R.id.sign_in_arrow)
    private ImageView signInArrow;
    /**
     * Created once in onCreateView and re-added to musicLayout on every view creation;
     * resetPlayingState makes it visible on a playback change.
     */
    private MusicView.PlaceHolderView placeHolderView;
    @ViewInject(R.id.my_user_setting)
    private RelativeLayout mySettingLayout;
    @ViewInject(R.id.fuli)
    private RelativeLayout fuLiLayout;
    @ViewInject(R.id.download)
    private RelativeLayout downLoadLayout;
    @ViewInject(R.id.fuli_hint)
    private RedCircleView fuLiHint;
    @ViewInject(R.id.my_join_topic)
    private RelativeLayout myJoinTopicLayout;
    @ViewInject(R.id.my_post_topic)
    private RelativeLayout myPostTopicLayout;
    @ViewInject(R.id.play_histroy_more)
    private RelativeLayout playHistroyLayout;
    @ViewInject(R.id.my_message)
    private RelativeLayout myMessageLayout;
    @ViewInject(R.id.jifen)
    private RelativeLayout jifenLayout;
    @ViewInject(R.id.program_clock_setting1)
    private ImageView myFavorProgramClock1;
    @ViewInject(R.id.program_clock_setting2)
    private ImageView myFavorProgramClock2;
    @ViewInject(R.id.program_clock_setting3)
    private ImageView myFavorProgramClock3;
    @ViewInject(R.id.program_clock_setting4)
    private ImageView myFavorProgramClock4;
    @ViewInject(R.id.program_play1)
    private ImageView myFavorProgramPlay1;
    @ViewInject(R.id.program_play2)
    private ImageView myFavorProgramPlay2;
    @ViewInject(R.id.program_play3)
    private ImageView myFavorProgramPlay3;
    @ViewInject(R.id.program_play4)
    private ImageView myFavorProgramPlay4;
    @ViewInject(R.id.flower_anim)
    private ImageView flowerAnim;
    @ViewInject(R.id.star_anim)
    private ImageView starAnim;

    /**
     * The slot arrays group the injected views by index so that loops can address slot i: indexes
     * 0 to 3 for programs and 0 to 2 for pictures.
     */
    private ImageView[] myfavorImages;
    private TextView[] myfavorTexts;
    private LayoutInflater layoutInflater;

    private ImageView[] myfavorPlays;
    private ImageView[] myfavorClocks;
    private RelativeLayout[] myfavorLayouts;
    private LinearLayout[] pictTuiJianLayouts;
    private ImageView[] picTuijianImages;
    private TextView[] picTuijianTexts;

    /**
     * Latest home payload, null until the first successful reply. Several render methods wrap
     * their reads in try blocks, so a null payload or null userinfo leaves the affected hint
     * hidden instead of stopping the render.
     */
    private NewGetHomeV5 newGetHomeV5;
    /**
     * Each token is non-null while its request is outstanding. The request methods skip a new call
     * while it is set, and onRecvResult clears it before handling the reply.
     */
    private ResultToken homeLstToken;
    private ResultToken signInToken;
    private ResultToken loginRt;
    /**
     * Scroll position saved in onDestroyView and restored after the next home list reply; a pull
     * refresh resets both to zero so that the reply scrolls to the top.
     */
    private int scrollY;
    private int scrollX;
    private View itemView;
    /**
     * programs and controlViews are appended side by side, so the play button at index i in
     * controlViews belongs to the Program at index i; resetPlayingState relies on this pairing.
     */
    private ArrayList<Program> programs;
    /**
     * Program id that the play icons currently reflect. setDetails resets it to 0 so that the next
     * playback callback sees a change and repaints the newly bound buttons.
     */
    private long lastPlayingProgramId;
    private ArrayList<ImageView> controlViews;

    /**
     * Root view kept across onDestroyView, so onCreateView inflates and wires the views only the
     * first time.
     */
    private View view;

    /**
     * Renders every section from newGetHomeV5; it runs after each successful home list reply, once
     * the payload field has been replaced.
     */
    public void setDetails() {
        lastPlayingProgramId = 0;
        setUserDetails();
        setDataAboutUser();
        setMyfavor();
        setTuiJianDetails();
    }

    /**
     * Fills the four program slots. Followed programs are preferred, and recommended programs are
     * used only when the follow list is null or empty.
     */
    public void setMyfavor() {

        // Cap on shown slots, lowered to the list length when the list has four items or fewer.
        // For example, six follows keep 4, while two follows give 2 and hide slots 2 and 3.
        int size = 4;
        //数据为空
        if (newGetHomeV5 == null) {
            myFavorLayout.setVisibility(View.GONE);
            myfavorMore.setVisibility(View.GONE);
            noFavorHint.setVisibility(View.VISIBLE);
            return;
        } else {
            //我的关注和推荐节目都为空
            if ((newGetHomeV5.myfavor == null || newGetHomeV5.myfavor.size() == 0) && (newGetHomeV5.recommendProgram == null || newGetHomeV5.recommendProgram.size() == 0)) {
                // Clearing the tags forces the image branch below to load again when data returns,
                // because that branch reloads only when a tag differs from the new URL.
                try {
                    for (int i = 0; i < myfavorImages.length; i++) {
                        myfavorImages[i].setTag(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myFavorLayout.setVisibility(View.GONE);
                myfavorMore.setVisibility(View.GONE);
                noFavorHint.setVisibility(View.VISIBLE);
                return;
            } else {
                myFavorLayout.setVisibility(View.VISIBLE);
                /**
                 * 显示更多提示
                 */
                if (newGetHomeV5.favorcount == 0) {
                    myfavorMore.setVisibility(View.GONE);
                    noFavorHint.setVisibility(View.VISIBLE);
                } else {
                    myfavorMore.setVisibility(View.VISIBLE);
                    favorCountTextView.setText(String.valueOf(newGetHomeV5.favorcount));
                    noFavorHint.setVisibility(View.GONE);
                }

                //我的关注
                if (newGetHomeV5.myfavor != null && newGetHomeV5.myfavor.size() > 0) {
                    if (newGetHomeV5.myfavor.size() <= 4) {
                        size = newGetHomeV5.myfavor.size();
                    }
                    // For a logged-out user, clock settings come from the local cache, so they are
                    // merged into the list before the clock icons are decided below.
                    if (!UserCenter.getInstance().isLogin()) {
                        setClock(newGetHomeV5.myfavor);
                    }
                    for (int i = 0; i < size; i++) {
                        myfavorLayouts[i].setVisibility(View.VISIBLE);
                        // Type 0 opens the program's community page; the play button further down
                        // uses type 2, which plays programTen starting at this slot's index.
                        myfavorLayouts[i].setOnClickListener(new MyOnClickListener(newGetHomeV5.myfavor.get(i), 0));
                        myfavorTexts[i].setText(newGetHomeV5.myfavor.get(i).name == null ? "" : newGetHomeV5.myfavor.get(i).name);

                        // The Gson round trip copies the entity Program into the other Program
                        // bean type that ClockSettingUtil takes, matching fields by name.
                        ClockExist cl=ClockSettingUtil.isClockExist(new Gson().fromJson(new Gson().toJson(newGetHomeV5.myfavor.get(i)), com.example.ajhttp.retrofit.module.program.bean.Program.class));
                        // The clock icon shows only when a clock record exists, is marked as
                        // existing and has a time.
                        if(cl!=null && cl.time!=null && cl.isExist)
                            myfavorClocks[i].setVisibility(View.VISIBLE);
                        else
                            myfavorClocks[i].setVisibility(View.GONE);

                        // Builds the sized image URL from imgPath with the fixed arguments shown;
                        // the resulting string is what gets compared with the view tag.
                        String imgUrl = AvatarUrl.avatarUrlBuild(newGetHomeV5.myfavor.get(i).imgPath, 230, 230, 70, "jpg");

                        // The view tag holds the URL of the bitmap currently shown, so a matching
                        // tag skips the reload and a refresh does not flash the placeholder.
                        if (myfavorImages[i].getTag() == null
                                || !String.valueOf(myfavorImages[i].getTag()).equalsIgnoreCase(imgUrl)) {
                        	/*配合imgload框架解决防止imgview因为加载速度不同导致混乱问题以及怎么显示*/
                            myfavorImages[i].setImageResource(R.mipmap.pic_defaultgrey);
                            // The tag is cleared while loading, so a failed or cancelled load
                            // leaves no URL behind and the next render tries again.
                            myfavorImages[i].setTag(null);
                            ImageLoader.getInstance().displayImage(imgUrl, myfavorImages[i], new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri,
                                                             View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    // The bitmap is applied, and the URL recorded in the tag, only
                                    // for a non-null bitmap.
                                    if (loadedImage != null) {
                                        ((ImageView) view).setImageBitmap(loadedImage);
                                        view.setTag(imageUri);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri,
                                                               View view) {
                                }
                            });
                        }
                        // Appended in the same step as controlViews so that both lists keep equal
                        // indexes.
                        programs.add(newGetHomeV5.myfavor.get(i));
                        // The tag "favor" makes resetPlayingState use the btn_pause_new and
                        // btn_play_new icons for this button.
                        myfavorPlays[i].setTag("favor");
                        controlViews.add(myfavorPlays[i]);
                        myfavorPlays[i].setOnClickListener(new MyOnClickListener(newGetHomeV5.myfavor.get(i), 2, i));

                    }
                    // Slots past the shown count are hidden; for example, size 3 hides only slot
                    // 3.
                    for (int i = size; i < MAX_FAVOR_SIZE; i++) {
                        myfavorLayouts[i].setVisibility(View.GONE);
                    }
                } else if (newGetHomeV5.recommendProgram != null && newGetHomeV5.recommendProgram.size() > 0) {
                    if (newGetHomeV5.recommendProgram.size() <= 4) {
                        size = newGetHomeV5.recommendProgram.size();
                    }
                    for (int i = 0; i < size; i++) {
                        // Clock icons are hidden because this branch reads no clock state for
                        // recommended programs.
                        myfavorClocks[i].setVisibility(View.GONE);
                        myfavorLayouts[i].setVisibility(View.VISIBLE);
                        myfavorLayouts[i].setOnClickListener(new MyOnClickListener(newGetHomeV5.recommendProgram.get(i), 0));
                        myfavorTexts[i].setText(newGetHomeV5.recommendProgram.get(i).name == null ? "" : newGetHomeV5.recommendProgram.get(i).name);

                        String imgUrl = AvatarUrl.avatarUrlBuild(newGetHomeV5.recommendProgram.get(i).imgPath, 230, 230, 70, "jpg");

                        if (myfavorImages[i].getTag() == null
                                || !String.valueOf(myfavorImages[i].getTag()).equalsIgnoreCase(imgUrl)) {
                        	/*配合imgload框架解决防止imgview因为加载速度不同导致混乱问题以及怎么显示*/
                            myfavorImages[i].setImageResource(R.mipmap.pic_defaultgrey);
                            myfavorImages[i].setTag(null);
                            ImageLoader.getInstance().displayImage(imgUrl, myfavorImages[i], new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri,
                                                             View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    if (loadedImage != null) {
                                        ((ImageView) view).setImageBitmap(loadedImage);
                                        view.setTag(imageUri);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri,
                                                               View view) {
                                }
                            });
                        }
                        programs.add(newGetHomeV5.recommendProgram.get(i));
                        myfavorPlays[i].setTag("favor");
                        controlViews.add(myfavorPlays[i]);
                        // Type 1 toggles this single program through RadioManager; the position
                        // argument is stored, but that branch does not read it.
                        myfavorPlays[i].setOnClickListener(new MyOnClickListener(newGetHomeV5.recommendProgram.get(i), 1, i));

                    }
                    for (int i = size; i < MAX_FAVOR_SIZE; i++) {
                        myfavorLayouts[i].setVisibility(View.GONE);
                    }
                }

            }
        }


    }

    /**
     * Copies clockSetting from the cached "clock" list onto the passed programs by matching
     * programId, changing the list in place. The inner loop stops at the first match for each
     * cached entry. A null cache entry skips the merge, and any exception, such as a failed cast,
     * is printed and ignored.
     */
    public void setClock(ArrayList<Program> mPrograms) {
        try {
            ArrayList<Program> pr = (ArrayList<Program>) ACache.get(getActivity()).getAsObject("clock");
            // The login check repeats the caller's, so calling this for a logged-in user changes
            // nothing.
            if (!UserCenter.getInstance().isLogin() && pr != null && mPrograms != null) {
                for (int i = 0; i < pr.size(); i++) {
                    Program program = pr.get(i);
                    for (int j = 0; j < mPrograms.size(); j++) {
                        if (program.programId == mPrograms.get(j).programId) {
                            mPrograms.get(j).clockSetting=program.clockSetting;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the header between its logged-in and logged-out forms; the logged-in details come
     * from newGetHomeV5.userinfo.
     */
    public void setUserDetails() {
        if (UserCenter.getInstance().isLogin()) {
            register.setVisibility(View.GONE);
            userLogin.setVisibility(View.GONE);
            userName.setVisibility(View.VISIBLE);
            userGrade.setVisibility(View.VISIBLE);
            userLocationLayout.setVisibility(View.VISIBLE);
            signInText.setVisibility(View.VISIBLE);
            signIn.setVisibility(View.VISIBLE);
            mySettingLayout.setVisibility(View.VISIBLE);
            newDashLine.setVisibility(View.VISIBLE);
            pointsFlowersEggs.setVisibility(View.VISIBLE);

            try {
                // A signIn value of 0 shows the sign-in prompt with the reward value; any other
                // value shows the checked-in button image and hides the text.
                if (newGetHomeV5.userinfo.signIn == 0) {
                    signInText.setVisibility(View.VISIBLE);
                    signIn.setImageResource(R.mipmap.btn_checkin);
                    String textSignInString = "签到赢积分 +" + newGetHomeV5.userinfo.signValue;
                    SpannableStringBuilder style = new SpannableStringBuilder(textSignInString);
                    // The first span colours indexes 0 to 6, and the second starts at index 6, so
                    // the plus sign and the appended signValue take the second colour.
                    style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_default_background)), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.new_oranges)), 6, textSignInString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    signInText.setText(style);
                } else {
                    signInText.setVisibility(View.GONE);
                    signIn.setImageResource(R.mipmap.btn_checkin_on);
                }
            } catch (Resources.NotFoundException e) {
                signInText.setVisibility(View.GONE);
                signIn.setImageResource(R.mipmap.btn_checkin_on);
                e.printStackTrace();
            }


            try {
                if (newGetHomeV5.userinfo.liveProvince != null && !newGetHomeV5.userinfo.liveProvince.equalsIgnoreCase("")) {
                    userLocationLayout.setVisibility(View.VISIBLE);
                    // The city text from StringUtils.getStringData is appended directly after the
                    // province, with no separator.
                    userLocation.setText(newGetHomeV5.userinfo.liveProvince + StringUtils.getStringData(newGetHomeV5.userinfo.liveCity));
                } else {
                    userLocationLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                userLocationLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }

            try {
                userName.setText(newGetHomeV5.userinfo.nick);
                // The avatar and rank images load straight from the given paths, without the tag
                // check used for the program slots.
                ImageLoader.getInstance().displayImage(newGetHomeV5.userinfo.imgPath, userIcon);
                ImageLoader.getInstance().displayImage(newGetHomeV5.userinfo.rankimgPath, userGrade);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Logged-out form: default face image, register and login entries visible, and every
            // user-specific row hidden.
            userIcon.setImageResource(R.mipmap.face130);
            register.setVisibility(View.VISIBLE);
            userLogin.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
            userGrade.setVisibility(View.GONE);
            userLocationLayout.setVisibility(View.GONE);
            signInText.setVisibility(View.GONE);
            signIn.setVisibility(View.GONE);
            mySettingLayout.setVisibility(View.GONE);
            newDashLine.setVisibility(View.GONE);
            pointsFlowersEggs.setVisibility(View.GONE);
        }

    }

    /**
     * Sets each red-dot hint from a userinfo counter and then rebuilds the history rows. Each hint
     * has its own try, so a null payload hides that hint without stopping the others.
     */
    public void setDataAboutUser() {
        try {
            if (newGetHomeV5.userinfo.myPM > 0) {
                myMessageHint.setVisibility(View.VISIBLE);
            } else {
                myMessageHint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            myMessageHint.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try {
            if (UserCenter.getInstance().isLogin()) {
                // The stored long "newFuliId" is compared with myActivity, and the hint shows only
                // when myActivity is larger. For example, stored 15 and myActivity 17 show it,
                // while equal values hide it.
                long newFuliId = Myshareperference.getinstance(getActivity()).readLong("newFuliId");
                if (newGetHomeV5.userinfo.myActivity > newFuliId) {
                    fuLiHint.setVisibility(View.VISIBLE);
                } else {
                    fuLiHint.setVisibility(View.GONE);
                }
            } else {
                fuLiHint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            fuLiHint.setVisibility(View.GONE);
            e.printStackTrace();
        }


        try {
            if (newGetHomeV5.userinfo.myEarnPoints > 0) {
                jifenHint.setVisibility(View.VISIBLE);
            } else {
                jifenHint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            jifenHint.setVisibility(View.GONE);
            e.printStackTrace();
        }
        try {
            if (newGetHomeV5.userinfo.myPost > 0) {
                myPostTopicHint.setVisibility(View.VISIBLE);
            } else {
                myPostTopicHint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            myPostTopicHint.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try {
            if (newGetHomeV5.userinfo.myJoin > 0) {
                myJoinTopicHint.setVisibility(View.VISIBLE);
            } else {
                myJoinTopicHint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            myJoinTopicHint.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // Rows are removed first because this method runs on every refresh and inflates new rows
        // each time.
        playListLayout.removeAllViews();
        if (newGetHomeV5 != null && newGetHomeV5.listenHistory != null && newGetHomeV5.listenHistory.size() != 0) {
            newHomeListHistroyLayout.setVisibility(View.VISIBLE);
            // At most two history rows: five entries show two, and one entry shows one.
            int size = 2;
            if (newGetHomeV5.listenHistory.size() <= 2) {
                size = newGetHomeV5.listenHistory.size();
            }
            for (int i = 0; i < size; i++) {
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams dashedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The separator height is 6 multiplied by ScreenSize.scale, while its width fills
                // the parent.
                dashedParams.height = (int) (6 * ScreenSize.scale);
                dashedParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                View playTextItemView = layoutInflater.inflate(R.layout.new_homelist_playlist_item, null);
                TextView programHistroyName = (TextView) playTextItemView.findViewById(R.id.program_name);
                ImageView programHistroyPlay = (ImageView) playTextItemView.findViewById(R.id.program_play);
                // The play icon toggles that single program (type 1), while tapping the row opens
                // its community page (type 0).
                programHistroyPlay.setOnClickListener(new MyOnClickListener(newGetHomeV5.listenHistory.get(i), 1));
                playTextItemView.setOnClickListener(new MyOnClickListener(newGetHomeV5.listenHistory.get(i), 0));
                programs.add(newGetHomeV5.listenHistory.get(i));
                // The tag "histroy" makes resetPlayingState use the btn_history_pause and
                // btn_history_play icons.
                programHistroyPlay.setTag("histroy");
                controlViews.add(programHistroyPlay);
                playListLayout.addView(playTextItemView, textParams);
                programHistroyName.setText(newGetHomeV5.listenHistory.get(i).name);
                // A dashed separator follows only the first row, so two rows get one line between
                // them and a single row gets none.
                if (i < 1) {
                    NewDashedLine dashView = new NewDashedLine(getActivity());
                    playListLayout.addView(dashView, dashedParams);
                }
            }

        } else {
            newHomeListHistroyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the recommendation block when either the picture list or the keyword list has items,
     * then fills each part separately.
     */
    public void setTuiJianDetails() {
        try {
            // Because && binds tighter than ||, this reads as "keywords non-empty, or pictures
            // non-empty".
            if ((newGetHomeV5.recommendKeyword != null && newGetHomeV5.recommendKeyword.size() != 0 || newGetHomeV5.recommendList != null && newGetHomeV5.recommendList.size() != 0)) {
                tuiJianLayout.setVisibility(View.VISIBLE);
            } else {
                tuiJianLayout.setVisibility(View.GONE);
                return;
            }
            if (newGetHomeV5.recommendList != null && newGetHomeV5.recommendList.size() != 0) {
                picTuiJianLayout.setVisibility(View.VISIBLE);
            } else {
                picTuiJianLayout.setVisibility(View.GONE);
            }
            if (newGetHomeV5.recommendList != null && newGetHomeV5.recommendList.size() != 0) {

                // Same capping as the program slots: five pictures show 3, and two pictures show 2
                // and hide slot 2.
                int size = MAX_TUIJIAN_SIZE;
                if (newGetHomeV5.recommendList.size() <= MAX_TUIJIAN_SIZE) {
                    size = newGetHomeV5.recommendList.size();
                }
                for (int i = 0; i < size; i++) {
                    pictTuiJianLayouts[i].setVisibility(View.VISIBLE);
                    // Type 3 forwards the click to onTuijianClick with type 0, so the page title
                    // comes from the item's name.
                    pictTuiJianLayouts[i].setOnClickListener(new MyOnClickListener(newGetHomeV5.recommendList.get(i), 3));
                    picTuijianTexts[i].setText(newGetHomeV5.recommendList.get(i).name == null ? "" : newGetHomeV5.recommendList.get(i).name);
                    // The picture URL uses its own fixed size arguments, and the tag check below
                    // works as in the program slots.
                    String imgUrl = AvatarUrl.avatarUrlBuild(newGetHomeV5.recommendList.get(i).imgPath, 325, 135, 90, "jpg");

                    if (picTuijianImages[i].getTag() == null
                            || !String.valueOf(picTuijianImages[i].getTag()).equalsIgnoreCase(imgUrl)) {
                    	/*配合imgload框架解决防止imgview因为加载速度不同导致混乱问题以及怎么显示*/
                        picTuijianImages[i].setImageResource(R.mipmap.pic_defaultgrey);
                        picTuijianImages[i].setTag(null);
                        ImageLoader.getInstance().displayImage(imgUrl, picTuijianImages[i], new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    ((ImageView) view).setImageBitmap(loadedImage);
                                    view.setTag(imageUri);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                            }
                        });
                    }
                }
                for (int i = size; i < MAX_TUIJIAN_SIZE; i++) {
                    pictTuiJianLayouts[i].setVisibility(View.GONE);
                }
            } else {
                picTuiJianLayout.setVisibility(View.GONE);
            }
            //文字推荐
            if (newGetHomeV5.recommendKeyword != null && newGetHomeV5.recommendKeyword.size() != 0) {
                textTuijianLayout.setVisibility(View.VISIBLE);
                // Old keyword rows are removed before the rows are rebuilt from index 0.
                textTuijianLayout.removeAllViews();
                // The row width comes from a dimension resource; initTuijianWord breaks rows
                // against this value.
                float lineWidth = getResources().getDimension(R.dimen.x_338_00);
                initTuijianWord(textTuijianLayout, newGetHomeV5.recommendKeyword, lineWidth, 0);
            } else {
                textTuijianLayout.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            tuiJianLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * @param commonLayout(init layout)
     * @param recommendItemEnities(need to be init)
     * @param lineWidth(one line width)
     * @param index(start position)
     */
    public void initTuijianWord(final LinearLayout commonLayout, final ArrayList<RecommendItemEnity> recommendItemEnities, float lineWidth, int index) {
        // Lays keyword tags into horizontal rows by recursion. Each call builds one row from
        // index, measures each tag, and when the running width reaches lineWidth it adds the row
        // and calls itself from the tag that did not fit. For example, lineWidth 300 and tag
        // widths 120, 110 and 90 give totals 120, 230 and 320, so the third tag starts a new row.
        // Any exception is only logged, and rows already added stay in place.
        try {
            if (index < recommendItemEnities.size()) {
                // The text size dimension, in pixels, is divided by ScreenSize.dpi and then
                // applied as sp below.
                int textSize = (int) (getResources().getDimension(R.dimen.text_size_12) / ScreenSize.dpi);
                float textWidth = 0;
                // UNSPECIFIED specs let each tag measure at its natural width before any row limit
                // applies.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                LinearLayout smallCommonLayout = new LinearLayout(getActivity());
                smallCommonLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams commonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int i = index; i < recommendItemEnities.size(); i++) {
                    final TextView itemTextView = new TextView(getActivity());
                    LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemTextView.setTextColor(getResources().getColor((R.color.new_black2)));
                    itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    itemTextView.setBackgroundResource(R.drawable.rounded_layout_tag);
                    itemTextView.setPadding((int) (40 * ScreenSize.scale), (int) (20 * ScreenSize.scale), (int) (40 * ScreenSize.scale), (int) (20 * ScreenSize.scale));
                    itemTextView.setText(recommendItemEnities.get(i).keyWord == null ? "" : recommendItemEnities.get(i).keyWord);
                    itemTextView.measure(w, h);
                    // 20 is added to each measured width before the sum is compared with
                    // lineWidth.
                    int width = itemTextView.getMeasuredWidth() + 20;
                    textWidth += width;
                    if (textWidth >= lineWidth) {
                        // The i > index guard keeps the first tag of a row even when that tag
                        // alone is wider than the line; without it, the call would recurse on the
                        // same index forever.
                        if (i > index) {
                            commonLayout.addView(smallCommonLayout, commonLayoutParams);
                            // The recursive call builds tag i again for the next row, so the
                            // instance made in this pass is dropped, and the return stops this row
                            // from taking any later tags.
                            initTuijianWord(commonLayout, recommendItemEnities, lineWidth, i);
                            return;
                        }
                    }
                    // The index is copied into a final local so that the listener reads this tag's
                    // item.
                    final int tempSize = i;
                    itemTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Keyword clicks pass type 1, so onTuijianClick takes the title from
                            // keyWord.
                            onTuijianClick(recommendItemEnities.get(tempSize), 1);
                        }
                    });

                    if (i < recommendItemEnities.size() - 1) {
                        // Setting each weight to the tag's measured width shares the leftover row
                        // space in proportion to tag size.
                        tv_params.weight = width;
                    } else {//最后一个不设权重 防止最后一个与前面的抢位子导致最后一个跳到下一行
                        tv_params.weight = 0;
                    }
                    tv_params.setMargins(0, (int) (20 * ScreenSize.scale), (int) (20 * ScreenSize.scale), (int) (20 * ScreenSize.scale));

                    itemTextView.setGravity(Gravity.CENTER);
                    smallCommonLayout.addView(itemTextView, tv_params);
                }
                // Reached only when every remaining tag fit, and it adds that final row.
                commonLayout.addView(smallCommonLayout, commonLayoutParams);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * One listener class covers four actions chosen by type. Type 0 opens the program's community
     * page, type 1 toggles that single program, type 2 plays programTen from position, and type 3
     * sends a picture recommendation to onTuijianClick. Only the fields passed to the chosen
     * constructor are set.
     */
    class MyOnClickListener implements View.OnClickListener {

        private Program program;
        private RecommendItemEnity recommendItemEnity;
        private int type;
        private int position;

        public MyOnClickListener(Program mProgram, int mType) {
            this.program = mProgram;
            this.type = mType;
        }

        public MyOnClickListener(RecommendItemEnity mRecommendItemEnity, int mType) {
            this.recommendItemEnity = mRecommendItemEnity;
            this.type = mType;
        }

        public MyOnClickListener(Program mProgram, int mType, int mPosition) {
            this.program = mProgram;
            this.type = mType;
            this.position = mPosition;
        }

        @Override
        public void onClick(View v) {
            if (type == 1) {
                RadioManager.getInstance().toggleProgram(program.programId);
            } else if (type == 0) {
                // The Program is copied into the other bean type through a Gson round trip before
                // navigation.
                EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), new Gson().fromJson(new Gson().toJson(program), com.example.ajhttp.retrofit.module.program.bean.Program.class));
            } else if (type == 2) {
                // Type 2 does nothing while the payload or programTen is null.
                if (newGetHomeV5 != null && newGetHomeV5.programTen != null) {
                    RadioManager.getInstance().togglePrograms(newGetHomeV5.programTen, position);
                }
            } else if (type == 3) {
                onTuijianClick(this.recommendItemEnity, 0);
            }
        }
    }

    /**
     * Routes a recommendation by the gotoType strings "0" to "6". Type 0 comes from picture items
     * and type 1 from keyword items, and some goto types react to only one of them. A null item or
     * gotoType does nothing. Otherwise the click is reported, and then ids are parsed from
     * strings; a missing or non-numeric id throws NumberFormatException, which is caught, so no
     * page opens.
     */
    public void onTuijianClick(RecommendItemEnity recommendItemEnity, int type) {
        if (recommendItemEnity != null && recommendItemEnity.gotoType != null) {
            //推荐项点击
            PushClickData.pushTuijianClick(PageName.getPageName(getClass().getSimpleName()),recommendItemEnity.position);
            try {


                // The title is the picture name for type 0 and the keyword for type 1, with null
                // treated as empty.
                String title = "";
                if (type == 0) {
                    title = recommendItemEnity.name == null ? "" : recommendItemEnity.name;

                } else {
                    title = recommendItemEnity.keyWord == null ? "" : recommendItemEnity.keyWord;

                }
                // "0" opens a program community page and needs a non-empty programId, which is
                // parsed as an int.
                if(recommendItemEnity.gotoType.equalsIgnoreCase("0") && recommendItemEnity.programId != null && !recommendItemEnity.programId.equalsIgnoreCase("")) {
                    if (type == 0 || type == 1) {
                        Program prg = new Program();
                        prg.programId = Integer.parseInt(recommendItemEnity.programId);
                        prg.name = recommendItemEnity.programName;
                        EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), new Gson().fromJson(new Gson().toJson(prg), com.example.ajhttp.retrofit.module.program.bean.Program.class));
                    }
                }else if(recommendItemEnity.gotoType.equalsIgnoreCase("1") && recommendItemEnity.topicId != null && !recommendItemEnity.topicId.equalsIgnoreCase("")){
                    // "1" opens a topic reply page built from topicId and topicType, passing an
                    // empty string when programName is null.
                    if (type == 0 || type == 1) {

                        Topic topic = new Topic();
                        topic.topicId = Long.parseLong(recommendItemEnity.topicId);
                        topic.topicType = Integer.parseInt(recommendItemEnity.topicType);
                        EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), recommendItemEnity.programName == null ? "" : recommendItemEnity.programName, "", 0L);
                    }
                }else if(recommendItemEnity.gotoType.equalsIgnoreCase("2") && recommendItemEnity.ztId != null && !recommendItemEnity.ztId.equalsIgnoreCase("")){
                    if (type == 0 || type == 1) {

                        // "2" pushes ZhuantiFragment with ztId parsed into the long argument "id".
                        Bundle bundles = new Bundle();
                        bundles.putLong("id", Long.parseLong(recommendItemEnity.ztId));
                        ZhuantiFragment zhuantiFragment = new ZhuantiFragment();
                        zhuantiFragment.setArguments(bundles);
                        ((NavigateCallback) getActivity()).pushFragment(zhuantiFragment, title);
                    }
                }else if(recommendItemEnity.gotoType.equalsIgnoreCase("3") && recommendItemEnity.gotoUrl != null && !recommendItemEnity.gotoUrl.equalsIgnoreCase("")){
                    if (type == 0 || type == 1) {
                        // "3" pushes ExhibitionFragment with gotoUrl as "link".
                        ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
                        Bundle bundles = new Bundle();
                        bundles.putString("link", recommendItemEnity.gotoUrl);
                        exhibitionFragment.setArguments(bundles);
                        ((NavigateCallback) getActivity()).pushFragment(exhibitionFragment, title);
                    }
                }else if(recommendItemEnity.gotoType.equalsIgnoreCase("4")){
                    // For "4", a picture opens BigEventFragment from ztId, while a keyword
                    // searches on page 0 and saves the trimmed keyword through SearchTagsDatabase.
                    if (type == 0) {

                        BigEventFragment bigEventFragment = new BigEventFragment();
                        Bundle bundles = new Bundle();
                        bundles.putLong("id", Long.parseLong(recommendItemEnity.ztId));
                        bigEventFragment.setArguments(bundles);
                        ((NavigateCallback) getActivity()).pushFragment(bigEventFragment, title);
                    } else if (type == 1) {

                        SearchResultHomeFragment resultFragment = new SearchResultHomeFragment();
                        Bundle bundles = new Bundle();
                        bundles.putString("searchValue", title.trim());
                        bundles.putInt("page", 0);
                        SearchTagsDatabase.getinstance(getActivity()).addSearchTagSingle(title.trim(), 2);
                        resultFragment.setArguments(bundles);
                        ((NavigateCallback) getActivity()).pushFragment(resultFragment, "");
                    }
                }else if(recommendItemEnity.gotoType.equalsIgnoreCase("5")){
                    // "5" reacts only to keywords and searches on page 1.
                    if (type == 1) {

                        SearchResultHomeFragment resultFragment = new SearchResultHomeFragment();
                        Bundle bundles = new Bundle();
                        bundles.putString("searchValue", title.trim());
                        bundles.putInt("page", 1);
                        SearchTagsDatabase.getinstance(getActivity()).addSearchTagSingle(title.trim(), 2);
                        resultFragment.setArguments(bundles);
                        ((NavigateCallback) getActivity()).pushFragment(resultFragment, "");
                    }
                }else if(recommendItemEnity.gotoType.equalsIgnoreCase("6")){
                    // "6" reacts only to keywords and opens BigEventFragment from ztId.
                    if (type == 1) {

                        BigEventFragment bigEventFragment = new BigEventFragment();
                        Bundle bundles = new Bundle();
                        bundles.putLong("id", Long.parseLong(recommendItemEnity.ztId));
                        bigEventFragment.setArguments(bundles);
                        ((NavigateCallback) getActivity()).pushFragment(bigEventFragment, title);
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners added here are removed in onDestroy. The two parallel lists are created
        // here, not with the view, because the fragment keeps them across view recreation.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        UserCenter.getInstance().addRankImagePathListener(this);
        FavoriteProgramDS.getInstance().addListener(this);
        layoutInflater = LayoutInflater.from(getActivity());
        programs = new ArrayList<Program>();
        controlViews = new ArrayList<ImageView>();
    }

    /**
     * Pushes the current alpha inputs to the parent fragment. In scroll view state 2, the refresh
     * alpha gets both its limit and its value as three head heights; otherwise its value is 0. The
     * scroll alpha uses the current scroll offset against 490 scaled pixels, and any exception,
     * such as a parent that is not a NewHomeCallBack, is printed.
     */
    public void initTitle() {
        try {
            // state 2: refreshing
            if (scrollView.state == 2) {
                ((NewHomeCallBack) getParentFragment()).onTitleRefreshAlphaChange(scrollView.headContentHeight * 3,
                                                                                  scrollView.headContentHeight * 3);
            } else {
                ((NewHomeCallBack) getParentFragment()).onTitleRefreshAlphaChange(scrollView.headContentHeight * 3, 0);
            }
            ((NewHomeCallBack) getParentFragment()).onTitleScrollAlphaChange((int) (490 * ScreenSize.scale),
                                                                             scrollView.getScrollY());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, injection and listener wiring happen only on the first call. Later calls
        // reuse the kept view and only refresh the hint, the data and the player placeholder.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_homelist, container, false);
            // The second layout is inflated on its own, injected into this fragment as well, and
            // added as the scroll view's content.
            itemView = LayoutInflater.from(getActivity()).inflate(R.layout.new_homelist_layout, null);
            ViewUtils.inject(this, view);
            ViewUtils.inject(this, itemView);
            myfavorLayouts = new RelativeLayout[]{myFavorProgramLayout1, myFavorProgramLayout2, myFavorProgramLayout3,
                    myFavorProgramLayout4};
            pictTuiJianLayouts = new LinearLayout[]{picTuiJianLayout1, picTuiJianLayout2, picTuiJianLayout3};
            myfavorImages = new ImageView[]{myFavorProgramImage1, myFavorProgramImage2, myFavorProgramImage3,
                    myFavorProgramImage4};
            myfavorPlays = new ImageView[]{myFavorProgramPlay1, myFavorProgramPlay2, myFavorProgramPlay3,
                    myFavorProgramPlay4};
            myfavorClocks = new ImageView[]{myFavorProgramClock1, myFavorProgramClock2, myFavorProgramClock3,
                    myFavorProgramClock4};
            myfavorTexts = new TextView[]{myFavorProgramName1, myFavorProgramName2, myFavorProgramName3,
                    myFavorProgramName4};
            picTuijianImages = new ImageView[]{picTuiJianImage1, picTuiJianImage2, picTuiJianImage3};
            picTuijianTexts = new TextView[]{picTuiJianText1, picTuiJianText2, picTuiJianText3};
            placeHolderView = new MusicView.PlaceHolderView(getActivity());
            scrollView.addChild(itemView);
            scrollView.setOnHeadChangeListener(this);
            scrollView.setbankViewVisiblity(View.GONE);
            scrollView.setonRefreshListener(new ElasticScrollAnimView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull refresh clears the saved position so that the reply scrolls to the
                    // top, and then reloads.
                    scrollY = 0;
                    scrollX = 0;
                    getHomeList();
                }
            });
            scrollView.setScrollViewListener(this);
        }
        // The download hint follows the database count of unplayed audio; it is checked on each
        // view creation and again after each home reply.
        if (DataBaseManager.getInstance(getActivity()).getUnplayedAudioNumber() > 0) {
            downLoadHint.setVisibility(View.VISIBLE);
        } else {
            downLoadHint.setVisibility(View.GONE);
        }

        // Every view creation reloads the page data.
        getHomeList();

        // The placeholder stays hidden until the radio has a current play list item.
        placeHolderView.setVisibility(RadioManager.getInstance().getPlayListItem() == null ? View.GONE : View.VISIBLE);
        // All children are removed before the kept placeholder is added, so it sits in musicLayout
        // exactly once.
        musicLayout.removeAllViews();
        musicLayout.addView(placeHolderView);
        return view;
    }

    private void getHomeList() {
        // Normal entry point, which lets the stored login run first.
        getHomeList(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any sign-in animation still running is cancelled and its labels hidden when the page
        // resumes.
        cancelSignAnim();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The scroll position is saved before the view goes away, and the kept view is detached
        // from its parent so that onCreateView can attach it again.
        scrollY = scrollView.getScrollY();
        scrollX = scrollView.getScrollX();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each outstanding request token is cancelled and cleared after the listeners are removed.
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        UserCenter.getInstance().removeRankImagePathListener(this);
        FavoriteProgramDS.getInstance().removeListener(this);
        if (homeLstToken != null) {
            homeLstToken.cancel();
            homeLstToken = null;
        }
        if (signInToken != null) {
            signInToken.cancel();
            signInToken = null;
        }
        if (loginRt != null) {
            loginRt.cancel();
            loginRt = null;
        }
    }

    @Override
    public void onFavoriteUpdated(ArrayList<Program> programs) {
    }

    /**
     * With doLogin false and a logged-in user, the stored login is sent first, and its reply calls
     * back with doLogin true, which then requests the list. In every other case the list is
     * requested at once. The full path is login, then onRecvResult, then getHomeList(true), then
     * doRequest, then onRecvResult again, then setDetails.
     */
    private void getHomeList(boolean doLogin) {

        if (UserCenter.getInstance().isLogin() && !doLogin) {
            if (!simpleLogin()) {
                doRequest();
            }
        } else {
            doRequest();
        }
    }

    /**
     * Picks the login kind from the last user's channel: null or empty uses the password (0),
     * "weixin" uses 2, and any other channel uses 1. It returns true whenever a last user exists,
     * even when login sends nothing because one is already pending; that pending reply then drives
     * the list request.
     */
    public boolean simpleLogin() {
        if (UserCenter.getInstance().getLastUser() != null) {
            User user = UserCenter.getInstance().getLastUser();
            if (user.channel == null || user.channel.equalsIgnoreCase("")) {
                login(user, 0);
            } else {
                if (user.channel.equalsIgnoreCase("weixin")) {
                    login(user, 2);
                } else {
                    login(user, 1);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Builds the parameters for the chosen type and sends "login_v6", but sends nothing while
     * loginRt is set. Type 0 sends the username and the MD5 of the password and also stores the
     * password in MyApplication.loginPassword. Types 1 and 2 send openid, channel and token, and
     * type 2 adds uid. Every type adds the device UUID as "d".
     */
    public void login(User user, int type) {
        if (loginRt == null) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (type == 0) {
                MyApplication.loginPassword = user.password;
                params.put("u", user.username);
                params.put("p", MD5.md5Encode(user.password));

            } else if (type == 1) {
                params.put("u", user.openid);
                params.put("c", user.channel);
                params.put("token", user.token);
            } else if (type == 2) {
                params.put("u", user.openid);
                params.put("c", user.channel);
                params.put("token", user.token);
                params.put("uid", user.uid);
            }
            params.put("d", UUIDs.getUUID(getActivity()));
            loginRt = DataManager.getInstance().getData("login_v6", this, params);

        }
    }

    /**
     * Requests "get_favorite_program_list" with an empty parameter map; a pending request blocks a
     * second one.
     */
    public void doRequest() {

        if (homeLstToken == null) {
            Map<String, Object> params = new HashMap<String, Object>();
            homeLstToken = DataManager.getInstance().getData("get_favorite_program_list", this, params);
        }
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken rt) {
        // Replies are matched to their request by token identity, and a reply whose token matches
        // none of the three is ignored.
        if (rt == homeLstToken) {
            try {

                // Cleared first so that a later refresh can start a new request even if the
                // rendering below throws.
                homeLstToken = null;
                scrollView.onRefreshComplete();
                // The refresh indicator is ended and the saved offset restored before any data is
                // rendered.
                scrollView.scrollTo(scrollX, scrollY);
                if (DataBaseManager.getInstance(getActivity()).getUnplayedAudioNumber() > 0) {
                    downLoadHint.setVisibility(View.VISIBLE);
                } else {
                    downLoadHint.setVisibility(View.GONE);
                }
                if (!result.getSuccess()) {
                    Toast.makeText(getActivity(), result.getMessage() == null ? "获取我的信息失败<_>" : result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // A payload that fails the cast ends handling without a message and leaves
                        // the previous payload in place.
                        newGetHomeV5 = (NewGetHomeV5) result.getData();
                    } catch (Exception exception) {
                        return;
                    }
                    if (newGetHomeV5 == null) {
                        Toast.makeText(getActivity(), result.getMessage() == null ? "获取我的信息失败<_>" : result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // These three counters are set here rather than in setDetails, so they
                        // change only on this reply path.
                        validPoints.setText("" + newGetHomeV5.userinfo.validPoints);
                        userFlowerGift.setText("" + newGetHomeV5.userinfo.userFlowerGift);
                        userEggGift.setText("" + newGetHomeV5.userinfo.userEggGift);
                        setDetails();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rt == signInToken) {
            signInToken = null;
            try {
                if (!result.getSuccess()) {
                    // Failure code 1073 is handled on its own: the data string goes to
                    // DateDilaogFragment as "url", and the button shows the checked-in state.
                    // Other failures show the message, or a fixed text when it is null, and
                    // restore the sign-in prompt.
                    if (result.getCode().equalsIgnoreCase("1073")) {
                        String signInHistroy = (String) result.getData();
                        signIn.setImageResource(R.mipmap.btn_checkin_on);
                        signInText.setVisibility(View.GONE);
                        DateDilaogFragment dd = new DateDilaogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", signInHistroy);
                        dd.setArguments(bundle);
                        dd.show(getFragmentManager(), "dateDilaogFragment");
                    } else {
                        Toast.makeText(getActivity(), result.getMessage() == null ? "签到失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
                        signIn.setImageResource(R.mipmap.btn_checkin);
                        signInText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
                    signIn.setImageResource(R.mipmap.btn_checkin_on);
                    signInText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Point data is read from the meta map whether or not the sign-in succeeded. An
                // isRank value of 1 reloads the page. Positive points fill the "+" labels, show a
                // point toast and make this fragment the dialog's dismiss listener, so dissMissed
                // later starts signAnim.
                Point point = (Point) result.getMeta().get("point");
                if (point != null && point.isRank == 1) {//升级
                    getHomeList();
                }
                if (point != null && point.points > 0) {
                    addPoints.setText("+" + point.points);
                    addFlowers.setText("+" + point.giftQty);
                    MyToastUtil.pointToast(getActivity(), point);
                    MyToastUtil.integralDialog.setOnDissMissListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (rt == loginRt) {
            // A finished login, successful or not, continues with getHomeList(true), which
            // requests the list without logging in again.
            loginRt = null;

            getHomeList(true);
        }
    }

    public void login() {
        // Opens the login page; the click handlers call this when no user is logged in.
        LoginFragment loginFragment = new LoginFragment();
        ((NavigateCallback) getActivity()).pushFragment(loginFragment, "登录");
    }

    @Override
    public boolean isMediaEnabled() {
        // Media controls are reported as always enabled for this page.
        return true;
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        resetPlayingState();
    }

    @Override
    public void onRadioTimeChanged(RadioTime radioTime) {
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        resetPlayingState();

    }

    /**
     * Repaints the play icons only when the radio's playing program id differs from
     * lastPlayingProgramId. When the radio type is null or "t", the id is replaced by -1 before
     * the items are compared. Each button at index i is painted from programs at index i, with its
     * tag choosing the icon set, and any exception is dropped silently.
     */
    private void resetPlayingState() {
        try {
            long programId = RadioManager.getInstance().getPlayingProgramId();
            String type = RadioManager.getInstance().getmType();
            if (programId != lastPlayingProgramId) {
                // The player placeholder becomes visible on the first playback change it sees.
                if (placeHolderView.getVisibility() != View.VISIBLE) {
                    placeHolderView.setVisibility(View.VISIBLE);
                }
                if (type == null || type.equalsIgnoreCase("t")) {
                    programId = -1;
                }
                lastPlayingProgramId = programId;
                for (int i = 0; i < programs.size(); i++) {
                    programs.get(i).isPlaying = programs.get(i).programId == lastPlayingProgramId;
                }
                for (int i = 0; i < programs.size(); i++) {
                    if (String.valueOf(controlViews.get(i).getTag()).equals("favor")) {
                        controlViews.get(i).setImageResource(programs.get(i).isPlaying ? R.mipmap.btn_pause_new : R.mipmap.btn_play_new);
                    } else if (String.valueOf(controlViews.get(i).getTag()).equals("histroy")) {
                        controlViews.get(i).setImageResource(programs.get(i).isPlaying ? R.mipmap.btn_history_pause : R.mipmap.btn_history_play);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /************************************************************
     点击区事件
     *************************************************************/
    @OnClick({2131559396, 2131559407})
    public void loginAndUserInfo(View view) {
        // A logged-in user goes to account management with an empty argument bundle; anyone else
        // goes to the login page.
        if (UserCenter.getInstance().isLogin()) {//已有的账号
            Bundle bundle = new Bundle();
            AccountManagementFragment accountManagementFragment=new AccountManagementFragment();
            accountManagementFragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(accountManagementFragment, "账号管理");

        } else {//没有账号登陆
            login();
        }
    }

    @OnClick(R.id.user_grade)
    public void pointLevel(View view) {
        try {
            // Each link in the chain is checked, so the rank icon does nothing until a payload
            // with pointLevelsUrl has arrived.
            if (UserCenter.getInstance().isLogin() && newGetHomeV5 != null && newGetHomeV5.userinfo != null && newGetHomeV5.userinfo.pointLevelsUrl != null) {
                Bundle bundle = new Bundle();
                ExhibitionFragment exhibition = new ExhibitionFragment();
                bundle.putString("link", newGetHomeV5.userinfo.pointLevelsUrl);
                exhibition.setArguments(bundle);
                ((NavigateCallback) getActivity()).pushFragment(exhibition, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.sign_in_arrow)
    public void signIn(View view) {
        // Sends "user_signin" unless a sign-in is already pending; onRecvResult handles the reply
        // through signInToken.
        if (signInToken == null) {
            Map<String, Object> params = new HashMap<String, Object>();
            signInToken = DataManager.getInstance().getData("user_signin", this, params);
        }
    }

    /**
     * Cancels whichever sign animations exist and hides their labels; onResume calls this.
     */
    private void cancelSignAnim() {
        if (signFlowerAnimation != null) {
            signFlowerAnimation.cancel();
            addFlowersLayout.setVisibility(View.INVISIBLE);
        }
        if (signStarAnimation != null) {
            signStarAnimation.cancel();
            addPointsLayout.setVisibility(View.INVISIBLE);
        }

    }

    private AnimationSet signFlowerAnimation;
    private AnimationSet signStarAnimation;

    /**
     * Moves the flower and star images to the add-flowers and add-points labels, then fades each
     * label in and hides it again. Each move is the label's screen position minus the image's, so
     * a label at x 400 and an image at x 100 move the image 300 pixels right. Only the end of the
     * flower fade reloads the page; the star fade does not.
     */
    private void signAnim() {
        try {
            signFlowerAnimation = new AnimationSet(true);
            int[] locationFlowerLayout1 = new int[2];
            addFlowersLayout.getLocationOnScreen(locationFlowerLayout1);
            int flowerLayoutX1 = locationFlowerLayout1[0];
            int flowerLayoutY1 = locationFlowerLayout1[1];
            int[] locationFlowerLayout2 = new int[2];
            flowerAnim.getLocationOnScreen(locationFlowerLayout2);
            int flowerLayoutX2 = locationFlowerLayout2[0];
            int flowerLayoutY2 = locationFlowerLayout2[1];

            int[] locationPointLayout1 = new int[2];
            addPointsLayout.getLocationOnScreen(locationPointLayout1);
            int pointLayoutX1 = locationPointLayout1[0];
            int pointLayoutY1 = locationPointLayout1[1];
            int[] locationPointLayout2 = new int[2];
            starAnim.getLocationOnScreen(locationPointLayout2);
            int pointLayoutX2 = locationPointLayout2[0];
            int pointLayoutY2 = locationPointLayout2[1];

            TranslateAnimation ta = new TranslateAnimation(0, flowerLayoutX1 - flowerLayoutX2, 0, flowerLayoutY1
                    - flowerLayoutY2);
            // Each move and each fade lasts 1000 ms, so the labels appear about one second after
            // the start.
            ta.setDuration(1000);
            signFlowerAnimation.addAnimation(ta);
            flowerAnim.startAnimation(signFlowerAnimation);
            signFlowerAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    addFlowersLayout.setVisibility(View.VISIBLE);
                    AnimationSet as1 = new AnimationSet(true);
                    AlphaAnimation alphaAnimes1 = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimes1.setDuration(1000);
                    as1.addAnimation(alphaAnimes1);
                    addFlowersLayout.startAnimation(as1);
                    as1.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            addFlowersLayout.setVisibility(View.INVISIBLE);
                            // After the flower label fades, the page data is requested again.
                            getHomeList();
                        }
                    });

                }
            });
            signStarAnimation = new AnimationSet(true);

            TranslateAnimation pta = new TranslateAnimation(0, pointLayoutX1 - pointLayoutX2, 0, pointLayoutY1
                    - pointLayoutY2);
            pta.setDuration(1000);
            signStarAnimation.addAnimation(pta);
            starAnim.startAnimation(signStarAnimation);
            signStarAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    addPointsLayout.setVisibility(View.VISIBLE);
                    AnimationSet as1 = new AnimationSet(true);
                    AlphaAnimation alphaAnimes1 = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimes1.setDuration(1000);
                    as1.addAnimation(alphaAnimes1);
                    addPointsLayout.startAnimation(as1);
                    as1.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            addPointsLayout.setVisibility(View.INVISIBLE);
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.my_message)
    public void myMessage(View view) {
        // The message list requires a login; otherwise the login page opens.
        if (UserCenter.getInstance().isLogin()) {
            MessageListFragment messageListFragment = new MessageListFragment();
            ((NavigateCallback) getActivity()).pushFragment(messageListFragment, "我的私信");
        } else {
            login();
        }
    }

    @OnClick(R.id.fuli)
    public void fuli(View view) {
        try {
            if (UserCenter.getInstance().isLogin()) {
                NewFuliListFragment newFuliListFragment = new NewFuliListFragment();
                Bundle bundle = new Bundle();
                // favorcount is passed as "favorCount", or 0 when no payload has arrived.
                bundle.putInt("favorCount", (newGetHomeV5 == null ? 0 : newGetHomeV5.favorcount));
                newFuliListFragment.setArguments(bundle);
                ((NavigateCallback) getActivity()).pushFragment(newFuliListFragment, "福利通知");
            } else {
                login();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.jifen)
    public void jifen(View view) {
        try {
            if (UserCenter.getInstance().isLogin()) {
                Bundle bundle = new Bundle();
                ExhibitionFragment exhibition = new ExhibitionFragment();
                // A null payload throws here and is caught, so nothing opens.
                bundle.putString("link", newGetHomeV5.userinfo.earnUrl);
                exhibition.setArguments(bundle);
                ((NavigateCallback) getActivity()).pushFragment(exhibition, "");
            } else {
                login();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.download)
    public void downLoad(View view) {
        // Opens the download list without any login check.
        MyDownFragment myDownFragment = new MyDownFragment();
        ((NavigateCallback) getActivity()).pushFragment(myDownFragment, "我的离线");
    }

    @OnClick(R.id.my_favor_more)
    public void myFavor(View view) {
        // Opens the full follow list without any login check.
        MyFavorListFragment fragment = new MyFavorListFragment();
        ((NavigateCallback) getActivity()).pushFragment(fragment, "我的关注");

    }

    @OnClick(R.id.register)
    public void logins(View view) {
        if (!UserCenter.getInstance().isLogin()) {
            login();
        }

    }

    @OnClick(R.id.play_histroy_more)
    public void playHistroyMore(View view) {
        // Opens the full play history without any login check.
        PlayHistroyiListFragment fragment = new PlayHistroyiListFragment();
        ((NavigateCallback) getActivity()).pushFragment(fragment, "历史播放");
    }

    @OnClick(R.id.my_post_topic)
    public void myPostTopic(View view) {
        if (UserCenter.getInstance().isLogin()) {
            MyTopicListFragment fragment = new MyTopicListFragment();
            Bundle b = new Bundle();
            // Filter 1 selects posted topics; myJoinTopic uses 2 for joined topics.
            b.putInt("filter", 1);
            fragment.setArguments(b);
            ((NavigateCallback) getActivity()).pushFragment(fragment, "我的发帖");
        } else {
            login();
        }
    }

    @OnClick(R.id.my_join_topic)
    public void myJoinTopic(View view) {
        if (UserCenter.getInstance().isLogin()) {
            MyTopicListFragment fragment = new MyTopicListFragment();
            Bundle b = new Bundle();
            b.putInt("filter", 2);
            fragment.setArguments(b);
            ((NavigateCallback) getActivity()).pushFragment(fragment, "我参与的");
        } else {
            login();
        }
    }

    @OnClick(2131559384)
    public void userInfo(View view) {
        // Same action as loginAndUserInfo, bound through its own annotation.
        if (UserCenter.getInstance().isLogin()) {
            Bundle bundle = new Bundle();
            AccountManagementFragment accountManagementFragment=new AccountManagementFragment();
            accountManagementFragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(accountManagementFragment, "账号管理");
        } else {
            login();
        }
    }

    @OnClick(R.id.setting)
    public void setting(View view) {
        //统计“设置”被点击次数
        MobclickAgent.onEvent(getActivity(), "setting");
        // Opens settings after the analytics event is recorded.
        SettingFragment settingFragment = new SettingFragment();
        ((NavigateCallback) getActivity()).pushFragment(settingFragment, "设置");
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }

    @Override
    public void onScrollChanged(ElasticScrollAnimView scrollView, int x, int y, int oldx, int oldy) {
        ((NewHomeCallBack) getParentFragment()).onTitleScrollAlphaChange((int) (490 * ScreenSize.scale),
                                                                         y);
    }

    /**
     * 向下拉
     *
     * @param y
     */
    @Override
    public void onHeadChange(int y) {
        ((NewHomeCallBack) getParentFragment()).onTitleRefreshAlphaChange(scrollView.headContentHeight * 3, y);
    }

    @Override
    public void onUserRankLevelUp() {
        getHomeList();
    }

    @Override
    public void dissMissed() {
        signAnim();
    }
}
