/*
 * Renders and edits the signed-in user's account screen: avatar, name, phone, sex, nickname, live
 * and birth place, birthday, intro, tags, verification and linked accounts, with each row styled
 * from the current DarkModeManager skin. Each time the screen becomes visible it requests the user
 * detail, and updateUI writes the returned UserInfo into mUserInfo, into the views and into the
 * shared UserCenter user. Row clicks open editor fragments that are handed nextReceiver, and the
 * result codes sent back either update a view directly or send a change through AccountModel,
 * whose success triggers another detail request. mUserInfo stays null until the first response
 * arrives, and several click handlers return early while it is null.
 */
package org.velbevik.user.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.album.Album;
import com.belnoro.android.base.album.MediaType;
import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserInfo;
import com.belnoro.android.base.bean.UserTagItem;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.h5.AppHtmlDialogFragment;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.manager.HttpRouter;
import com.belnoro.android.base.user.UserBadgeTypeManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.base.view.UserPortraitView;
import com.belnoro.android.feature.login.bean.UserTags;
import com.belnoro.android.feature.login.model.AccountModel;
import com.belnoro.android.feature.login.ui.CancellationFragment;
import com.belnoro.android.feature.login.ui.LoginFragmentKt;
import com.belnoro.android.feature.mine.authentication.AuthenticationFragment;
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.user.ui.adapter.PersonalTagAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener so most rows share one onClick dispatcher keyed by view id; the
 * real-name row alone uses its own fast-click listener.
 */
public class AccountManagementFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * View fields with no initializer here; onCreateView calls methods on each one it touches, so
     * every such field must be set by then or that call throws.
     */
    RecyclerView showTagLayout;
    RelativeLayout rlMedal;
    RelativeLayout labeLayout;
    RelativeLayout mobile_phone_numberLayout;
    RelativeLayout nick_name;
    RelativeLayout sex_selectLayout;
    RelativeLayout b_location;
    RelativeLayout birthdayLayout;
    RelativeLayout change_passwd;
    UserPortraitView user_img_manager;
    TextView usr_name_manager;
    TextView nickTextView;
    TextView sexTextView;
    RelativeLayout location;
    RelativeLayout pic_setting;
    AImageView userLevel;
    ImageView userIconPoint;
    RelativeLayout tagLayout;
    TextView location_province;
    TextView b_location_province;
    TextView passwordView;
    TextView dateshow;
    TextView telephoneView;
    TextView simpleTextView;
    RelativeLayout introLayout;
    RelativeLayout authenticateLayout;
    RelativeLayout userLevelLayout;
    ImageView authenticatedView;
    TextView unAuthenticateView;
    TextView loginOutText;
    RelativeLayout authenticateUserLayout;
    TextView authenticateUserText;
    RelativeLayout profile_relativeLayout;
    RelativeLayout mRlAccountBind;
    CheckBox mCbBindWeixin;
    CheckBox mCbBindQq;
    CheckBox mCbBindWeibo;
    ImageView backImage;
    ImageView ivMedalNew;
    ImageView accountImgView;
    TextView identityAuthHintTitle;
    TextView navTitle;
    TextView gotoUserDetail;
    ImageView userDetailSwitch;
    TextView passwordTitle;
    TextView headTitle;
    TextView userTitle;
    TextView phoneTitle;
    TextView sexTitle;
    TextView nickNameTitle;
    TextView birthdayTitle;
    TextView birthTitle;
    TextView localTitle;
    TextView levelTitle;
    TextView medalTitle;
    TextView personalTitle;
    TextView realNameAuthTitle;
    TextView thirdAccountTitle;
    TextView accountCancelTitle;
    TextView identityAuthTitle;
    TextView personalTagTitle;
    ImageView headArrow;
    ImageView passwordWordArrow;
    ImageView realNameAuthArrow;
    ImageView thirdAccountArrow;
    ImageView accountCancelArrow;
    ImageView identityAuthArrow;
    ImageView levelArrow;
    ImageView medalArrow;
    ImageView nickNameArrow;
    ImageView sexArrow;
    ImageView localArrow;
    ImageView birthArrow;
    ImageView birthdayArrow;
    ImageView personalArrow;
    ImageView personalTagArrow;
    View headLine;
    View userLine;
    View changePassWordLine;
    View authenticateLine;
    View realNameAuthLine;
    View thirdAccountLine;
    View cancellationLine;
    View identityAuthLine;
    View levelLine;
    View medalLine;
    View nickNameLine;
    View sexLine;
    View localLine;
    View birthLine;
    View birthdayLine;
    View personalLine;
    View identityAuthSpace;
    View personalTagSpace;
    RelativeLayout rlBar;
    RelativeLayout rlCancellation;
    TextView changeMobileView;

    /**
     * Latest detail from the server, replaced on every getUserDetail response; it is null until
     * the first one, which is why the nickname, phone, binding and real-name handlers check it.
     */
    private UserInfo mUserInfo;
    private UserModel mModel;
    private AccountModel accountModel;
    /**
     * Receives tagsData in updateUI and is capped at two lines in onCreate.
     */
    private PersonalTagAdapter tagsAdapter;
    /**
     * The span lookup in updateUI indexes this same list, so its positions must match what the
     * adapter shows.
     */
    private ArrayList<UserTagItem> tagsData;

    /**
     * Result codes that nextReceiver switches on; LOCATION_CODE and BIRTHDAY_LOCATION_CODE are
     * also passed explicitly to the two place pickers in onClick.
     */
    public static final int SELECT_SEX_CODE = 2;
    public static final int LABEL_CODE = 5;
    public static final int LOCATION_CODE = 6;
    public static final int BIRTHDAY_LOCATION_CODE = 7;
    public static final int PROFILE_CODE = 8;
    public static final int NICK_CODE = 9;
    /**
     * Created on the first avatar tap and reused for later picks.
     */
    private ResultReceiver albumReceiver;
    /**
     * Shared callback handed to every editor fragment; its resultCode picks which field to
     * refresh.
     */
    private ResultReceiver nextReceiver;


    /**
     * The bundle carries no keys, so the fragment takes no parameters, but getArguments still
     * returns a non-null empty bundle.
     */
    public static AccountManagementFragment newInstance() {
        AccountManagementFragment fragment = new AccountManagementFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers once per fragment instance; the guarded helper keeps a repeat registration
        // from throwing.
        registerEventBusIfNeeded();
        mModel = new UserModel();
        accountModel = new AccountModel();
        tagsData = new ArrayList<>();
        tagsAdapter = new PersonalTagAdapter(mContext);
        tagsAdapter.setMaxLines(2);
        // A null Handler makes onReceiveResult run on whichever thread calls send, so the view
        // updates below happen on the sender's thread.
        nextReceiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                // Codes not listed here are ignored; resultData is read only in the cases that
                // need it, so LABEL_CODE tolerates a null bundle.
                switch (resultCode) {
                    case LABEL_CODE:
                        // The tag change is not read from resultData; the whole detail is
                        // requested again and updateUI rebuilds the tag grid.
                        getUserDetail(false);
                        break;
                    case LOCATION_CODE:
                        changeLocation(resultData);
                        break;
                    case NICK_CODE:
                        // Only the label changes; no request for the nickname is sent from here.
                        nickTextView.setText(resultData.getString("nickname"));
                        break;
                    case PROFILE_CODE:
                        changeProfile(resultData);
                        break;
                    case BIRTHDAY_LOCATION_CODE:
                        changeBirthLocation(resultData);
                        break;
                    case SELECT_SEX_CODE:
                        // An int 0 shows the first sex label and any other value shows the second,
                        // with no request sent from here.
                        sexTextView.setText(resultData.getInt("sex") == 0 ? "男" : "女");
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_account_management, container, false);
        mView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        ButterKnife.bind(this, mView);
        // This row uses OnFastClickListener instead of this class, so its taps never pass through
        // onClick or its click tracking.
        authenticateUserLayout.setOnClickListener(new OnFastClickListener() {
            @Override
            public void onFastClickListener(View v) {
                authenticationClickAction();
            }
        });
        rlCancellation.setOnClickListener(this);
        userDetailSwitch.setOnClickListener(this);
        gotoUserDetail.setOnClickListener(this);
        backImage.setOnClickListener(this);
        labeLayout.setOnClickListener(this);
        mobile_phone_numberLayout.setOnClickListener(this);
        sex_selectLayout.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        pic_setting.setOnClickListener(this);
        change_passwd.setOnClickListener(this);
        loginOutText.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        location.setOnClickListener(this);
        nick_name.setOnClickListener(this);
        profile_relativeLayout.setOnClickListener(this);
        b_location.setOnClickListener(this);
        userLevelLayout.setOnClickListener(this);
        authenticateLayout.setOnClickListener(this);
        changeMobileView.setOnClickListener(this);
        mRlAccountBind.setOnClickListener(this);
        rlMedal.setOnClickListener(this);

        // The avatar red point shows only while the cached user's image path is null or empty.
        userIconPoint.setVisibility(TextUtils.isEmpty(UserCenter.getInstance().getUser().imgPath) ? View.VISIBLE : View.GONE);
        // Any exception from reading the cached user is swallowed, so the status bar and skin
        // styling below still run.
        try {
            // Name and masked password are filled only when an image path exists; updateUI sets
            // the name again once details arrive.
            if (UserCenter.getInstance().getUser().imgPath != null) {
                usr_name_manager.setText(UserCenter.getInstance().getUser().username);
                passwordView.setText("*******");
            }
        } catch (Exception e) {

        }
        // 设置状态栏
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) rlBar.getLayoutParams();
        // Adds the status bar height to the title bar's top margin so the bar sits below the
        // status bar; the cast requires rlBar's parent to be a LinearLayout, or a
        // ClassCastException is thrown.
        mLayoutParams.topMargin += ScreenSize.getStatusHeight(mContext);
        // From here on, each title, arrow, divider and section gap takes its color or image from
        // the current skin; a row added to the layout needs a matching line here to follow dark
        // mode.
        backImage.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());
        accountImgView.setImageResource(DarkModeManager.getInstance().currentSkin.getPersonalAccountImgResId());
        identityAuthHintTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getBriefDescriptionColor());
        simpleTextView.setTextColor(DarkModeManager.getInstance().currentSkin.getBriefDescriptionColor());
        navTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        gotoUserDetail.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        headTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        userTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        phoneTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        passwordTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        realNameAuthTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        thirdAccountTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        identityAuthTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        accountCancelTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        levelTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        medalTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        nickNameTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        sexTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        localTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        birthTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        birthdayTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        personalTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        personalTagTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());

        headArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        realNameAuthArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        thirdAccountArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        accountCancelArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        identityAuthArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        levelArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        medalArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        nickNameArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        sexArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        localArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        birthArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        birthdayArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        personalArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        personalTagArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        headLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        userLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        changePassWordLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        authenticateLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        realNameAuthLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        thirdAccountLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        cancellationLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        identityAuthLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        levelLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        medalLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        nickNameLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        sexLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        localLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        birthLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        birthdayLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        personalLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        identityAuthSpace.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getAccountSectionColor());
        personalTagSpace.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getAccountSectionColor());
        return mView;
    }


    /**
     * Set when the cancellation flow opens so that, on return with the user logged out, the screen
     * is not popped that one time; reset on every visible event.
     */
    private boolean tryToCancel;

    @Override
    public void onSupportVisible(boolean isSupportVisible) {
        super.onSupportVisible(isSupportVisible);
        if (isSupportVisible) {
            // When logged out and not returning from cancellation, the screen leaves without
            // loading anything.
            if (!UserCenter.getInstance().isLogin() && !tryToCancel) {
                // 未登录且不在注销流程中时直接返回
                popFragment();
            } else {
                // Details, tags, the phone number and badge types are all requested again each
                // time the screen shows, so edits made in pushed fragments appear on return.
                getUserDetail(false);
                getPersonalTag();
                UserCenter.getInstance().getService().refreshUserMobile();
                fetchBadgeTypes();
            }
            // Cleared after one use, so only the first visible event after opening cancellation
            // skips the login check.
            tryToCancel = false;
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                // Status bar icons follow dark mode while the screen is shown and are set back
                // with false when it is hidden.
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), AppConfig.get().isDarkMode());
            }
        } else {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), false);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBean myEventBean) {
        // Events can arrive after onCreate registers but before a view exists; these checks skip
        // them instead of touching missing views.
        if (!isAdded() || getView() == null) {
            return;
        }
        if (ivMedalNew == null) {
            return;
        }
        // For type 63 the medal badge shows only when data is a Boolean true; any other data, null
        // included, hides it.
        if (myEventBean.type == 63) {
            boolean red = false;
            if (myEventBean.data instanceof Boolean) {
                red = (boolean) myEventBean.data;
            }
            ivMedalNew.setVisibility(red ? View.VISIBLE : View.GONE);
        } else if (myEventBean.type == 6 && !UserCenter.getInstance().isLogin()) {
            ivMedalNew.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters here and again in onDestroy; the isRegistered check makes the second call a
        // no-op.
        unregisterEventBusIfNeeded();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        unregisterEventBusIfNeeded();
        super.onDestroy();
        // Stops requests still pending on both models and on the badge manager when the fragment
        // is destroyed.
        mModel.cancelAll();
        accountModel.cancelAll();
        UserBadgeTypeManager.cancel();
    }

    private void registerEventBusIfNeeded() {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBusIfNeeded() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void fetchBadgeTypes() {
        UserBadgeTypeManager.fetchAndCompare();
    }

    /**
     * True only after a tag request succeeds; setPersonality refuses to open the tag editor while
     * it is false, and any error sets it back to false.
     */
    private boolean isGetTags = false;

    /**
     * Skips the request when logged out, leaving the flag at its last value.
     */
    private void getPersonalTag() {
        if (!UserCenter.getInstance().isLogin()) {
            return;
        }
        accountModel.getPersonalTag(new AjCallback<UserTags>() {
            @Override
            public void onResponse(UserTags usertags) {
                super.onResponse(usertags);
                isGetTags = true;
                // A null list in the response leaves the cached list on the user unchanged rather
                // than clearing it.
                if (usertags.userTag != null) {
                    UserCenter.getInstance().getUser().setMyTagList(usertags.userTag);
                }
                if (usertags.officialTag != null) {
                    UserCenter.getInstance().getUser().setOrginTagList(usertags.officialTag);
                }
            }

            @Override
            public void onError(String status, String message) {
                super.onError(status, message);
                isGetTags = false;
                ToastUtil.showToast(getActivity(), TextUtils.isEmpty(message) ? "获取个人标签失败" : message);
            }
        });
    }

    /**
     * Writes a detail response into the views and the shared user; a null info changes nothing.
     * isEnterDetail is forwarded from getUserDetail and, when true, opens the verification page
     * after the views are filled.
     */
    private void updateUI(UserInfo info, boolean isEnterDetail) {
        mUserInfo = info;
        if (mUserInfo != null) {

            // A saved fixed city is cleared when it no longer matches the live city, e.g. stored
            // city A against live city B writes an empty string; a blank saved value is left as
            // is.
            String beforeCity = SPUtil.readString("settingCommonFixedCity");
            if (!StringUtils.isBlank(beforeCity)) if (!StringUtils.equals(beforeCity, mUserInfo.liveCity)) {
                SPUtil.write("settingCommonFixedCity", "");
            }
            // The cancellation row and its divider show only when the server allows cancellation.
            rlCancellation.setVisibility(mUserInfo.isCanCancellation() ? View.VISIBLE : View.GONE);
            cancellationLine.setVisibility(mUserInfo.isCanCancellation() ? View.VISIBLE : View.GONE);
            usr_name_manager.setText(this.mUserInfo.getUsername());
            // The server mobile replaces the cached one only while logged in, with null stored as
            // an empty string, so in that state the check below sees an empty string rather than
            // null.
            if (UserCenter.getInstance().isLogin()) {
                if (this.mUserInfo.mobile != null) {
                    UserCenter.getInstance().getUser().mobile = this.mUserInfo.mobile;
                } else {
                    UserCenter.getInstance().getUser().mobile = "";
                }
            }
            // The button reads bind or change depending on whether a mobile number is cached, and
            // the number row is hidden when there is none.
            if (StringUtils.isEmptyData(UserCenter.getInstance().getUser().mobile)) {
                changeMobileView.setText("绑定手机号");
                changeMobileView.setBackgroundDrawable(null);
                telephoneView.setVisibility(View.GONE);

            } else {
                changeMobileView.setText("更换手机");
                changeMobileView.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getAccountManagerTagBgResId());
                telephoneView.setVisibility(View.VISIBLE);
                // The number shown is mUserInfo's own, trimmed.
                telephoneView.setText(mUserInfo.mobile.trim());
            }
            changeMobileView.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
            // Live province and city are copied into the shared user, with null turned into an
            // empty string by getStringData.
            UserCenter.getInstance().getUser().liveProvince = StringUtils.getStringData(mUserInfo.liveProvince);
            UserCenter.getInstance().getUser().liveCity = StringUtils.getStringData(mUserInfo.liveCity);
            // When isShowModify is true the nickname text is the edit prompt instead of the
            // nickname.
            if (mUserInfo.isShowModify()) {
                nickTextView.setText("修改昵称");
            } else {
                nickTextView.setText(this.mUserInfo.nick == null ? "" : this.mUserInfo.nick);
            }
            sexTextView.setText(this.mUserInfo.sex == null ? "" : this.mUserInfo.sex);
            // A null province or city is shown as nothing, through getStringData.
            location_province.setText(String.format("%s%s", StringUtils.getStringData(mUserInfo.liveProvince), StringUtils.getStringData(mUserInfo.liveCity)));
            // Birth place joins province and city with no separator, e.g. province P and city C
            // show as PC.
            b_location_province.setText(String.format("%s%s", StringUtils.getStringData(mUserInfo.bornProvince), StringUtils.getStringData(mUserInfo.bornCity)));
            dateshow.setText(this.mUserInfo.birthday == null ? "" : this.mUserInfo.birthday);
            // The level icon is hidden first, so a detail without rankPath hides an icon shown
            // earlier.
            userLevel.setVisibility(View.GONE);
            if (this.mUserInfo.rankPath != null) {
                userLevel.setVisibility(View.VISIBLE);
                userLevel.showSmallImage(this.mUserInfo.rankPath);
            }
            String channel = UserCenter.getInstance().getUser().channel;
            // A null or empty image path falls back to the bundled default face.
            if (TextUtils.isEmpty(mUserInfo.imgPath)) {
                user_img_manager.setUserPortrait(R.mipmap.pic_default_face, channel);
            } else {
                user_img_manager.setUserPortrait(mUserInfo.imgPath, channel);
            }

            // The intro row is hidden when the intro is null or empty.
            if ((this.mUserInfo.intro == null) || (this.mUserInfo.intro.equalsIgnoreCase(""))) {
                introLayout.setVisibility(View.GONE);
            } else {
                introLayout.setVisibility(View.VISIBLE);
                simpleTextView.setText(this.mUserInfo.intro);
            }

            // A fresh four-column layout manager and the shared adapter are set on every update.
            final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 标签字节长度大于等于8的占两格
                    UserTagItem item = UserTagItem.class.cast(tagsData.get(position));
                    // A tag that getStringByte counts at 8 or more spans two of the four columns,
                    // and a shorter one spans one; four short tags fill a row, and so do two long
                    // tags.
                    int byteLen = StringUtils.getStringByte(item.getTagName());
                    return byteLen >= 8 ? 2 : 1;
                }
            });
            showTagLayout.setLayoutManager(manager);
            showTagLayout.setAdapter(tagsAdapter);
            // Cleared before rebuilding so repeated updates do not pile up old tags; each tag is
            // wrapped with a second argument of 1.
            tagsData.clear();
            if ((this.mUserInfo.userTag == null) || (this.mUserInfo.userTag.isEmpty())) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < this.mUserInfo.userTag.size(); ++i) {
                    tagsData.add(new UserTagItem(this.mUserInfo.userTag.get(i), 1));
                }
            }
            tagsAdapter.setData(tagsData);

            // 是否显示认证
            if ((this.mUserInfo.isPresenter == null) || (!this.mUserInfo.isPresenter.equalsIgnoreCase("1"))) {
                // The verification row shows only when isPresenter equals "1", ignoring case;
                // inside it, isTrueName "1" swaps the unverified text for the verified icon.
                authenticateLayout.setVisibility(View.GONE);
                authenticateLine.setVisibility(View.GONE);
            } else {
                authenticateLayout.setVisibility(View.VISIBLE);
                authenticateLine.setVisibility(View.VISIBLE);
                if ((this.mUserInfo.isTrueName == null) || (!this.mUserInfo.isTrueName.equalsIgnoreCase("1"))) {
                    unAuthenticateView.setVisibility(View.VISIBLE);
                    authenticatedView.setVisibility(View.GONE);

                } else {
                    unAuthenticateView.setVisibility(View.GONE);
                    authenticatedView.setVisibility(View.VISIBLE);
                }
            }
            // The real-name row reads unverified only when both the certification mobile and the
            // account mobile are empty; either one present makes it read verified.
            if (StringUtils.isEmptyData(this.mUserInfo.certificationMobile) && StringUtils.isEmptyData(this.mUserInfo.mobile)) {
                authenticateUserText.setText("未认证");
            } else {
                authenticateUserText.setText("已认证");
            }
            // The binding checkboxes mirror the three linked-account flags from the response.
            mRlAccountBind.setVisibility(View.VISIBLE);
            mCbBindWeixin.setChecked(mUserInfo.isWeixin());
            mCbBindQq.setChecked(mUserInfo.isQq());
            mCbBindWeibo.setChecked(mUserInfo.isWeibo());
            // The switch icon follows isDynamicShow; onClick sends the opposite value.
            userDetailSwitch.setImageResource(mUserInfo.isDynamicShow() ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);
            // Only the phone-check dialog path passes true; after the refresh this opens the
            // verification page with the certification mobile, falling back to the account mobile
            // when that is empty.
            if (isEnterDetail) {
                pushFragment(AuthenticationFragment.newInstance(true, StringUtils.getStringData(StringUtils.isEmptyData(this.mUserInfo.certificationMobile) ? this.mUserInfo.mobile : this.mUserInfo.certificationMobile)));
            }
            // The nickname row is hidden once the user is certified.
            nick_name.setVisibility(mUserInfo.isCertified() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Routes clicks by view id; any exception thrown by a case is swallowed, and the click is
     * tracked afterwards either way.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rl_cancellation:
                    // Marks the cancellation flow so onSupportVisible does not pop this screen
                    // when it shows again with the user logged out.
                    tryToCancel = true;
                    pushFragment(CancellationFragment.newInstance(), "账号注销");
                    break;
                case R.id.goto_user_detail:
                    pushFragment(ParentBrandHomeFragment.newInstance().setUserId(UserCenter.getInstance().getUser().getUserId()));
                    break;
                case R.id.user_detail_switch:
                    // Sends the opposite of the current flag, "0" when shown and "1" when hidden;
                    // the icon changes only after the reload.
                    changeUserDetail(mUserInfo.isDynamicShow() ? "0" : "1");
                    break;
                case R.id.common_back:
                    popFragment();
                    break;
                case R.id.personal_label:
                    setPersonality();
                    break;
                case R.id.sex_select:
                    // The picker gets the current label, or the first sex label when the text is
                    // empty, and nextReceiver handles its SELECT_SEX_CODE result.
                    pushFragment(SelectSexFragment.newInstance(nextReceiver,
                            TextUtils.isEmpty(sexTextView.getText()) ? "男" : sexTextView.getText().toString()));
                    break;
                case R.id.location:
                    // Passes the current live province and city along with LOCATION_CODE, the code
                    // that nextReceiver routes to changeLocation.
                    pushFragment(LocationProvinceFragment.newInstance(nextReceiver,
                            LOCATION_CODE,
                            mUserInfo.liveProvince,
                            mUserInfo.liveCity), "地区");
                    break;
                case R.id.b_location:
                    // The birth place picker gets no current value, only the code that routes its
                    // result to changeBirthLocation.
                    pushFragment(BirthProvinceFragment.newInstance(nextReceiver, BIRTHDAY_LOCATION_CODE), "地区");
                    break;
                case R.id.birthday_setting:
                    setBirthday();
                    break;
                case R.id.change_passwd:
                    changePassword();
                    break;
                case R.id.login_out:
                    logout();
                    break;
                case R.id.profile_relative:
                    // 个人简介
                    pushFragment(ProfileFragment.newInstance(simpleTextView.getText().toString(), nextReceiver));
                    break;
                case R.id.pic_setting:
                    ChoosePhoto();
                    break;
                case R.id.nick_name:
                    // Does nothing before details load, because the editor is handed the current
                    // nickname.
                    if (mUserInfo == null) {
                        break;
                    }
                    pushFragment(NickNameFragment.newInstance(
                            StringUtils.getStringData(mUserInfo.nick),
                            nextReceiver
                    ));
                    break;
                case R.id.level:
                    // The level page opens as an HTML dialog after HttpRouter rewrites its
                    // address.
                    AppHtmlDialogFragment.newInstance(HttpRouter.getInstance().replaceUrl("https://m.app.example/about/level.html"))
                            .showAllowingStateLoss(mContext);
                    break;
                case R.id.authenticate_layout:
                    setAuthenticate();
                    break;
                case R.id.change_mobile_btn:
                    changeMobile();
                    break;
                case R.id.rl_account_bind:
                    accountBind();
                    break;
                case R.id.rl_medal:
                    // 我的勋章
                    pushFragment(new UserMedalFragment());
                    break;
            }
        } catch (Exception e) {
        }
        // Runs after the switch for every routed click, including ones whose case threw.
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * Logs out through UserCenter, shows a toast and leaves the screen.
     */
    private void logout() {
        UserCenter.getInstance().logout();
        ToastUtil.showToast(getActivity(), "退出登录成功");
        popFragment();
    }

    /**
     * Passes the cached real mobile and username to the change-password flow.
     */
    private void changePassword() {
        User user = UserCenter.getInstance().getUser();
        LoginFragmentKt.enterChangePassword(this, user.realMobile, user.username);
    }

    private void changeMobile() {
        if (mUserInfo == null) {
            return;
        }
        // Refuses when a real mobile exists and none of the three linked accounts is bound, since
        // the phone is then the only login; with isWeixin true, for example, it goes on to the
        // bind flow.
        if (!TextUtils.isEmpty(UserCenter.getInstance().getUser().realMobile) &&
                !mUserInfo.isWeixin() && !mUserInfo.isQq() && !mUserInfo.isWeibo()) {
            ToastUtil.showToast(mContext, "抱歉，该账号为您唯一登录方式，不能解绑哦~");
            return;
        }
        LoginFragmentKt.enterBindMobile(this, UserCenter.getInstance().getUser().realMobile);
    }

    private void accountBind() {
        if (mUserInfo == null) {
            return;
        }
        // A detail with no mobile sends the user to bind one first; otherwise the linked-account
        // page receives the whole UserInfo.
        if (TextUtils.isEmpty(mUserInfo.mobile)) {
            LoginFragmentKt.enterBindMobile(this, UserCenter.getInstance().getUser().realMobile);
        } else {
            pushFragment(BindUnionFragment.newInstance(mUserInfo));
        }
    }

    /**
     * Gated on isGetTags, so the editor opens only after a tag fetch that has not since failed.
     */
    private void setPersonality() {
        if (isGetTags) {
            pushFragment(PersonalityLabelFragment.newInstance(nextReceiver), "个性标签");
        } else {
            ToastUtil.showToast(getActivity(), "获取个人标签失败，请稍后再试");
        }
    }

    /**
     * Needs mUserInfo and a non-null isTrueName; otherwise the tap does nothing.
     */
    private void setAuthenticate() {
        if ((mUserInfo != null) && (mUserInfo.isTrueName != null)) {
            StringBuilder builder = new StringBuilder();
            builder.append("https://m.app.example/wireless/member/identity.htm");
            // Verified users get type=2, with the cached mobile appended when it is non-empty
            // (mobile M gives ?type=2&mobile=M); unverified users get type=1&origin=1.
            if (mUserInfo.isTrueName.equalsIgnoreCase("1")) {
                String phone = null;
                if (UserCenter.getInstance().getUser().mobile != null)
                    phone = UserCenter.getInstance().getUser().mobile;
                if ((phone != null) && (!phone.equalsIgnoreCase(""))) {
                    builder.append("?type=2&mobile=");
                    builder.append(phone);
                } else {
                    builder.append("?type=2");
                }
            } else {
                builder.append("?type=1&origin=1");
            }
            pushFragment(ExhibitionFragment.newInstance(builder.toString()));
        }
    }

    /**
     * Splits the shown date on "-", expecting year, 1-based month and day in that order.
     */
    private void setBirthday() {
        String[] dates = dateshow.getText().toString().split("-");
        // Empty text opens the picker at the stored year, month and day, which start at 2000, 0
        // and 1: January 1st 2000, since the picker's month is 0-based.
        if (dateshow.getText().equals("")) {
            new DatePickerDialog(mContext, dateListener, year, month, day).show();
        } else {
            // Text "1995-7-3" opens at 1995, month index 6, day 3; the minus one converts back to
            // the picker's 0-based month.
            new DatePickerDialog(mContext, dateListener, Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2])).show();
        }
    }

    private void changeProfile(Bundle resultData) {
        String data = resultData.getString("profile_content");
        // A null or empty intro hides the row and clears the text.
        if ((data != null) && (!data.equalsIgnoreCase(""))) {
            introLayout.setVisibility(View.VISIBLE);
            simpleTextView.setText(data);
        } else {
            simpleTextView.setText("");
            introLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the detail with id 0L and hands the result and isEnterDetail to updateUI; an error
     * only shows a toast and leaves the views as they were.
     */
    private void getUserDetail(boolean isEnterDetail) {
        // 用户详细
        mModel.getUserDetail(0L, new AjCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                super.onResponse(response);
                updateUI(response, isEnterDetail);
            }

            @Override
            public void onError(String status, String message) {
                ToastUtil.showToast(mContext, TextUtils.isEmpty(message) ? "获取个人信息失败" : message);
            }
        });
    }

    private void changeLocation(Bundle resultData) {
        // The province is read under the key "provice"; both values default to empty through
        // getStringData.
        String province = StringUtils.getStringData(resultData.getString("provice"));
        String city = StringUtils.getStringData(resultData.getString("city"));
        LocationBean locationBean = new LocationBean();
        locationBean.setCity(city);
        locationBean.setProvince(province);
        // Sends the new place as a LocationBean and reloads details on success, so updateUI then
        // overwrites the text set below.
        accountModel.changeUserDetail(locationBean, new AjCallback<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                getUserDetail(false);
            }

            @Override
            public void onError(String status, String message) {
                super.onError(status, message);
                ToastUtil.showToast(getActivity(), message == null ? "修改所在地失败" : message);
            }
        });
        // The text is set at once, before the request answers, and stays even if the request
        // fails.
        location_province.setText(String.format("%s%s", province, city));
    }

    private void changeBirthLocation(Bundle resultData) {
        String province = StringUtils.getStringData(resultData.getString("provice"));
        String city = StringUtils.getStringData(resultData.getString("city"));
        HashMap<String, Object> map = new HashMap<>();
        // The "t" entry names the field being changed and the same key carries its value; here
        // "bp" holds the birth province and "bc" the city.
        map.put("t", "bp");
        map.put("bp", province);
        map.put("bc", city);
        changeUserDetail(map, "修改出生地失败");
        // As in changeLocation, the text changes at once and is replaced on the reload after
        // success.
        b_location_province.setText(String.format("%s%s", province, city));
    }

    /**
     * Builds {t: ds, ds: value}, e.g. "0" when the switch is turned off.
     */
    private void changeUserDetail(String switchOn) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("t", "ds");
        map.put("ds", switchOn);
        changeUserDetail(map, "修改失败");
    }

    /**
     * Same map shape as the switch change, under key "pr".
     */
    private void changePersonalRecommend(String switchOn) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("t", "pr");
        map.put("pr", switchOn);
        changeUserDetail(map, "修改失败");
    }

    /**
     * Posts a field change and, on success, reloads details so updateUI shows the server's values;
     * on error it shows the server message, or msg when that is null.
     */
    private void changeUserDetail(HashMap<String, Object> map, final String msg) {
        accountModel.changeUserDetail(map, new AjCallback<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                getUserDetail(false);
            }

            @Override
            public void onError(String status, String message) {
                super.onError(status, message);
                ToastUtil.showToast(getActivity(), message == null ? msg : message);
            }
        });
    }

    /**
     * Stores the chosen date in year, month and day, which also become the start values for the
     * next empty-date pick.
     */
    private final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yearUser, int monthOfYearUser, int dayOfMonthUser) {
            try {
                year = yearUser;
                month = monthOfYearUser;
                day = dayOfMonthUser;
                // This first text uses the 0-based month, and updateDate replaces it at once with
                // the 1-based one; exceptions here are swallowed.
                dateshow.setText(String.format(Locale.CHINA, "%d-%d-%d", year, month, day));
                updateDate();
            } catch (Exception e) {
            }
        }

        // 更新日期显示并提交生日修改
        private void updateDate() {
            // Picking July 3rd 1995 gives month 6 and the text "1995-7-3", the same form that
            // setBirthday parses.
            dateshow.setText(String.format(Locale.CHINA, "%d-%d-%d", year, month + 1, day));
            HashMap<String, Object> map = new HashMap<>();
            map.put("t", "b");
            // Sends the shown text as the birthday value under t=b.
            map.put("b", dateshow.getText());
            changeUserDetail(map, "修改生日失败");
        }
    };
    /**
     * Month uses the picker's 0-based form, so these defaults mean January 1st 2000.
     */
    private int year = 2000;
    private int month = 0;
    private int day = 1;

    /**
     * Needs loaded details; with neither a certification mobile nor an account mobile it asks for
     * a phone first, and otherwise it opens the verification page directly.
     */
    private void authenticationClickAction() {
        if (mUserInfo == null) {
            return;
        }
        if (StringUtils.isEmptyData(mUserInfo.certificationMobile) && StringUtils.isEmptyData(mUserInfo.mobile)) {
            CheckPhoneDialog.newInstance().setAuthenticationListener(s -> {
                // After the dialog confirms, the cached user is marked certified and saved, and
                // the reload with true opens the verification page once details arrive.
                UserCenter.getInstance().getUser().setIsCertified("1");
                UserCenter.getInstance().save();
                getUserDetail(true);
            }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
        } else {
            // Passes false, unlike the dialog path, and prefers the certification mobile, using
            // the account mobile when that is empty.
            pushFragment(AuthenticationFragment.newInstance(false, StringUtils.getStringData(TextUtils.isEmpty(mUserInfo.certificationMobile) ? mUserInfo.mobile : mUserInfo.certificationMobile)));
        }
    }

    private void ChoosePhoto() {
        // Built once and reused for later picks.
        if (albumReceiver == null) {
            albumReceiver = new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // Only result code 3 is handled; the picked media arrives as JSON under
                    // "contentAttach" and is parsed with Gson.
                    if (resultCode == 3) {
                        ContentAttach attach = null;
                        Type type = new TypeToken<ContentAttach>() {
                        }.getType();
                        Gson gson = new GsonBuilder().create();
                        attach = gson.fromJson(resultData
                                .getString("contentAttach"), type);
                        // With at least one file, the first URL becomes the cached user's image
                        // path and the shown portrait, and the red point is hidden.
                        if (attach != null && ListUtil.exist(attach.getShowFiles())) {
                            userIconPoint.setVisibility(View.GONE);
                            UserCenter.getInstance().getUser().setImgPath(attach.getFirstUrl());
                            user_img_manager.setUserPortrait(attach.getFirstUrl(), UserCenter.getInstance().getUser().channel);
                        }
                    }
                }
            };
        }
        // Opens the album limited to images, with cropping, uploading to the given avatar path;
        // results go to albumReceiver.
        Album.of(mContext)
                .setResultReceiver(albumReceiver)
                .setActionType(0)
                .setMediaType(MediaType.IMAGE.getValue())
                .setUploadUrl("v1/uploadAvatar.php")
                .setCrop(true)
                .start();
    }
}
