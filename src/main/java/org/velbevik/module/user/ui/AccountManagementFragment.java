/*
 * Shows and edits the signed-in user's account profile. It requests the user detail and the
 * personal tag lists through DataManager, and onRecvResult fills the views from whichever reply
 * matches one of the stored ResultTokens. Rows either open child fragments, which report edits
 * back through nextReceiver by the result codes declared here, or send change_user_detail
 * requests. Each successful change asks for the user detail again, so the screen reloads from the
 * server. Logging out, or a password change reported by a child, clears four stored message
 * fields, logs out of UserCenter, sends code 1 to currentReceiver and pops this fragment.
 */
package org.velbevik.module.user.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.example.ajhttp.retrofit.module.user.bean.UserInfo;
import com.example.ajhttp.retrofit.module.user.bean.UserTagItem;
import com.example.ajhttp.retrofit.module.user.bean.UserTags;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.CheckPhoneDialog;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.Point;
import org.velbevik.event.CameraGalleryConstant;
import org.velbevik.event.EnterExhibitionManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.camera.CameraParentFragment;
import org.velbevik.module.user.ui.adapter.PersonalTagAdapter;
import org.velbevik.fragment.ChangePasswordFragment;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.support.frame.listener.OnFastClickListener;

/*
 * Fragment - 账户管理
 */
public class AccountManagementFragment extends BaseFragment implements View.OnClickListener, OnRecvResultListener {

    private ImageView backImage;
    private View view;
    /**
     * Result codes that nextReceiver's switch dispatches on; ORGANIZATION_CODE, LOCATION_CODE and
     * BIRTHDAY_LOCATION_CODE are also passed to the child fragment factories in onClick.
     */
    public static final int SELECT_SEX_CODE = 2;// 选取性别返回码
    public static final int UPLOAD_SUCCESS_CODE = 3;// 上传图片成功返回码
    public static final int LABEL_CODE = 5;// 个性标签返回码
    public static final int LOCATION_CODE = 6;// 地区
    public static final int BIRTHDAY_LOCATION_CODE = 7; // 出生地
    public static final int PROFILE_CODE = 8;// 简介
    public static final int NICK_CODE = 9; // 昵称
    public static final int ORGANIZATION_CODE = 16;
    public static final int CHANGE_PASSWORD_CODE = 18;
    private ImageView userIconPoint;
    private RelativeLayout sex_selectLayout, pic_setting, change_passwd, location;
    private RelativeLayout introLayout, labeLayout, nick_name, birthdayLayout; // 生日
    private RelativeLayout mobile_phone_numberLayout; // 手机管理
    private RelativeLayout profile_relativeLayout;// 简介选择
    private TextView loginOutText, changeMobileView, organizationName, authenticateUserText; // 记录用户信息
    private TextView sexTextView, simpleTextView, location_province, b_location_province, telephoneView; // 记录用户信息
    private TextView passwordView, nickTextView, dateshow; // 密码 , 昵称 , 生日
    private ImageView authenticatedView; // 认证信息确认附加信息
    private TextView usr_name_manager;// 用户名
    /**
     * Names of the official tags whose isSelected() is true, each followed by a comma, for example
     * "A,B,". It is built from tagBuilder in the tags branch of onRecvResult and handed to
     * PersonalityLabelFragment under "tag".
     */
    public String tag; // 个性标签字符串
    private AImageView userLevel, user_img_manager; // 用户等级图标 , 用户图标
    /**
     * Each successful get_personal_tag reply appends to these three builders, and the public
     * strings below are snapshots taken from them with toString().
     */
    private StringBuilder tagBuilder_isNotSelected = new StringBuilder(); // 未选个性标签
    private StringBuilder tagBuilder = new StringBuilder(); // 选中个性标签
    private StringBuilder tag_usrBuilder = new StringBuilder(); // 用户拥有的标签
    /**
     * tag_isNotSelected holds the unselected official tag names and tag_usr the user's own tag
     * names, both in the same "name," form as tag.
     */
    public String tag_isNotSelected, tag_usr; // 个性标签字符串
    private RelativeLayout tagLayout; // 个性标签布局
    private RecyclerView showTagLayout;
    private PersonalTagAdapter tagsAdapter;
    /**
     * One Bundle instance serves as the arguments for both ChangePasswordFragment and
     * PersonalityLabelFragment, so keys written for one are still present when the other is
     * opened.
     */
    private Bundle bundle = new Bundle();

    // 生日选择相关
    private int year = 2000;
    /**
     * Becomes true only after a successful get_personal_tag reply and false after a failed one;
     * the personal label row opens its editor only while this is true.
     */
    private boolean isGetTags = false;
    /**
     * Default date for the birthday picker. month is zero-based, as DatePickerDialog expects, so
     * together with year and day the picker opens on 1 January 2000.
     */
    private int month = 0;
    private int day = 1;
    /**
     * Backing list for tagsAdapter, rebuilt on every user detail reply. The span lookup reads it
     * by adapter position, so it must hold the same items the adapter was given.
     */
    private ArrayList<UserTagItem> tagsData;
    private RelativeLayout userLevelLayout; // 用户等级整体布局
    private RelativeLayout organizationLayout;
    private RelativeLayout b_location;

    /**
     * Identifies the outstanding get_user_detail request. onRecvResult compares tokens by
     * reference, and this field is replaced with each new request, so a reply is handled as user
     * info only when it answers the latest one.
     */
    private ResultToken infoResultToken;
    private ResultToken userTagsResultToken;
    /**
     * Tokens for the three change_user_detail requests (live location, birthplace, birthday). Each
     * is nulled when its reply arrives and cancelled in onDestroy.
     */
    private ResultToken locationToken, birthplaceToken, birthdayToken;

    /**
     * Read from the arguments under "receiver". It is null when the no-argument newInstance was
     * used, and then the logout notification is skipped.
     */
    private ResultReceiver currentReceiver;
    /**
     * Handed to every child editor fragment. It is built with a null Handler, so its
     * onReceiveResult runs directly on whichever thread calls send.
     */
    private ResultReceiver nextReceiver;

    /**
     * The last successfully loaded user detail. It stays null until the first reply arrives, and
     * several click handlers return early while it is null.
     */
    private UserInfo userInfo;

    private RelativeLayout authenticateLayout;
    private View authenticateLine;
    private TextView unAuthenticateView;


    /**
     * Stores the receiver under "receiver", the key onCreate reads it back from.
     */
    public static AccountManagementFragment newInstance(ResultReceiver resultReceiver) {
        Bundle args = new Bundle();
        args.putParcelable("receiver", resultReceiver);
        AccountManagementFragment fragment = new AccountManagementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets an empty argument Bundle so that onCreate's getArguments() call still has a Bundle to
     * read; currentReceiver then ends up null.
     */
    public static AccountManagementFragment newInstance() {
        Bundle args = new Bundle();

        AccountManagementFragment fragment = new AccountManagementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagsData = new ArrayList<>();
        tagsAdapter = new PersonalTagAdapter(mContext);
        tagsAdapter.setMaxLines(2);
        // onCreate depends on arguments having been set, as both newInstance methods do.
        currentReceiver = getArguments().getParcelable("receiver");
        // Applies child fragments' results to this screen. Some codes only update a view, while
        // LABEL_CODE, LOCATION_CODE and BIRTHDAY_LOCATION_CODE also start server requests whose
        // replies arrive in onRecvResult.
        nextReceiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                switch (resultCode) {
                    case SELECT_SEX_CODE: // 修改性别
                        // An int of 0 under "sex" shows the male label, and any other value shows
                        // the female label.
                        sexTextView.setText(resultData.getInt("sex") == 0 ? "男" : "女");
                        break;
                    case UPLOAD_SUCCESS_CODE: // 选择图片
                        // The picked image arrives as a JSON string under "contentAttach" and is
                        // parsed by Gson. If the key is missing, Gson returns null for the null
                        // input and the block is skipped.
                        Type type = new TypeToken<ContentAttach>() {
                        }.getType();
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();

                        ContentAttach contentAttach = gson.fromJson(resultData.getString("contentAttach"), type);
                        if (contentAttach != null) {
                            if (contentAttach.files != null && contentAttach.files.size() > 0) {
                                // Hides the missing-avatar marker, stores the first file's url as
                                // the avatar path in UserCenter, and shows the image through an
                                // AvatarUrl-built address.
                                userIconPoint.setVisibility(View.GONE);
                                UserCenter.getInstance().getSimpleUser().setImgPath(contentAttach.files.get(0).url);
                                LogUtils.e("onReceiveResult  = " + contentAttach.files.get(0).url);
                                user_img_manager.setImageUrl(AvatarUrl.avatarUrlBuild(contentAttach.files.get(0).url, 300, 300, 70, "png"));
                            }
                        }
                        break;
                    case LABEL_CODE:
                        // The tags are not read from resultData; instead the whole user detail is
                        // fetched again, and its reply rebuilds the tag grid.
                        infoResultToken = DataManager.getInstance().getData("get_user_detail", AccountManagementFragment.this, new HashMap<String, Object>());
                        break;
                    case ORGANIZATION_CODE:
                        // Falls back to "" when the child sends no organization name.
                        organizationName.setText(resultData.getString("organizationName", ""));
                        break;
                    case LOCATION_CODE:
                        // Reads the keys "provice" and "city" and sends them as lp and lc with
                        // t=lp. The label is updated straight away with province and city joined
                        // without a separator, before the server answers in the locationToken
                        // branch.
                        String province = StringUtils.getStringData(resultData.getString("provice"));
                        String city = StringUtils.getStringData(resultData.getString("city"));
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("t", "lp");
                        param.put("lp", province);
                        param.put("lc", city);
                        locationToken = DataManager.getInstance().getData("change_user_detail", AccountManagementFragment.this, param);
                        location_province.setText(String.format("%s%s", province, city));
                        break;
                    case CHANGE_PASSWORD_CODE:
                        // This is the same sequence the logout button runs: clear the four saved
                        // message fields, log out, notify currentReceiver with code 1, then pop
                        // this fragment.
                        SP.getInstance().write("send_message_username", "");
                        SP.getInstance().write("send_message_address", "");
                        SP.getInstance().write("send_message_telephone", "");
                        SP.getInstance().write("send_message_zipcode", "");
                        UserCenter.getInstance().logout(); // 密码重置成功后
                        if (currentReceiver != null) {
                            currentReceiver.send(1, null);
                        }
                        popFragment();
                        break;
                    case BIRTHDAY_LOCATION_CODE:
                        // Works like LOCATION_CODE but sends t=bp with the keys bp and bc, and its
                        // reply is matched by birthplaceToken.
                        String birthdayProvince = StringUtils.getStringData(resultData.getString("provice"));
                        String birthdayCity = StringUtils.getStringData(resultData.getString("city"));
                        HashMap<String, Object> birthdayParam = new HashMap<>();
                        birthdayParam.put("t", "bp");
                        birthdayParam.put("bp", birthdayProvince);
                        birthdayParam.put("bc", birthdayCity);
                        birthplaceToken = DataManager.getInstance().getData("change_user_detail", AccountManagementFragment.this, birthdayParam);
                        b_location_province.setText(String.format("%s%s", birthdayProvince, birthdayCity));
                        break;
                    case PROFILE_CODE:// 修改简介
                        // A null or empty profile clears the text and hides the intro row; any
                        // other value shows it.
                        String data = resultData.getString("profile_content");
                        if (data != null && !data.equalsIgnoreCase("")) {
                            introLayout.setVisibility(View.VISIBLE);
                            simpleTextView.setText(data);
                        } else {
                            simpleTextView.setText("");
                            introLayout.setVisibility(View.GONE);
                        }
                        break;
                    case NICK_CODE:
                        nickTextView.setText(resultData.getString("nickname"));
                        break;
                    default:
                        break;
                }
            }
        };
        // The tag lists are requested once per fragment instance, in onCreate rather than on each
        // view creation. The reply sets isGetTags and the tag strings.
        userTagsResultToken = DataManager.getInstance().getData("get_personal_tag", this, new HashMap<String, Object>());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // The four push calls here match the four pop calls in the return statement, so the
            // two must stay paired around the method body.
            FragmentAgent.pushOnCreateViewStackFragment(this);
            FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
            FragmentAgent.pushOnCreateViewStackViewGroup(container);
            FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The inflated view is kept in a field and reused, so lookups and listeners are wired only
        // on the first call. onDestroyView detaches it from its parent so that it can be returned
        // again.
        if (view == null) {

            InflateAgent.beginInflate(inflater, R.layout.account_management, container, false);
            // The InflateAgent begin/pop/end calls wrap an ordinary inflate of account_management
            // into container with attachToRoot false.
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

            organizationLayout = (RelativeLayout) view.findViewById(R.id.organization_layout);
            organizationLayout.setOnClickListener(this);
            organizationName = (TextView) view.findViewById(R.id.organization_name);
            // This row uses OnFastClickListener and calls authenticationClickAction, rather than
            // going through onClick's switch.
            view.findViewById(R.id.authenticate_user_layout).setOnClickListener(new OnFastClickListener(){
                @Override
                public void onFastClickListener(View v) {
                    authenticationClickAction();
                }
            });
            authenticateUserText = (TextView) view.findViewById(R.id.authenticate_user_text);

            backImage = (ImageView) view.findViewById(R.id.common_back);
            backImage.setOnClickListener(this);
            labeLayout = (RelativeLayout) view.findViewById(R.id.personal_label);
            labeLayout.setOnClickListener(this);
            mobile_phone_numberLayout = (RelativeLayout) view.findViewById(R.id.mobile_phone_number_management);
            mobile_phone_numberLayout.setOnClickListener(this);
            sex_selectLayout = (RelativeLayout) view.findViewById(R.id.sex_select);
            usr_name_manager = (TextView) view.findViewById(R.id.usr_name_manager);
            user_img_manager = (AImageView) view.findViewById(R.id.user_img_manager);
            sex_selectLayout.setOnClickListener(this);
            telephoneView = (TextView) view.findViewById(R.id.phone_number);
            passwordView = (TextView) view.findViewById(R.id.passwd);
            passwordView.setOnClickListener(this);
            pic_setting = (RelativeLayout) view.findViewById(R.id.pic_setting);
            pic_setting.setOnClickListener(this);
            change_passwd = (RelativeLayout) view.findViewById(R.id.change_passwd);
            changePassWordLine = view.findViewById(R.id.change_passwd_line);
            // 检查是否是三方登录，如果是则不显示重置密码选项
            if (UserCenter.getInstance().getUser().channel != null) {
                change_passwd.setVisibility(View.GONE);
                changePassWordLine.setVisibility(View.GONE);
            } else {
                change_passwd.setVisibility(View.VISIBLE);
                changePassWordLine.setVisibility(View.VISIBLE);
            }
            change_passwd.setOnClickListener(this);
            loginOutText = (TextView) view.findViewById(R.id.login_out);
            loginOutText.setOnClickListener(this);
            birthdayLayout = (RelativeLayout) view.findViewById(R.id.birthday_setting);
            birthdayLayout.setOnClickListener(this);

            dateshow = (TextView) view.findViewById(R.id.showdate);

            sexTextView = (TextView) view.findViewById(R.id.sex);

            simpleTextView = (TextView) view.findViewById(R.id.simple);
            location = (RelativeLayout) view.findViewById(R.id.location);
            location.setOnClickListener(this);
            nick_name = (RelativeLayout) view.findViewById(R.id.nick_name);
            nick_name.setOnClickListener(this);

            location_province = (TextView) view.findViewById(R.id.location_province);
            b_location_province = (TextView) view.findViewById(R.id.b_location_province);
            nickTextView = (TextView) view.findViewById(R.id.nick);
            profile_relativeLayout = (RelativeLayout) view.findViewById(R.id.profile_relative);
            profile_relativeLayout.setOnClickListener(this);
            b_location = (RelativeLayout) view.findViewById(R.id.b_location);
            b_location.setOnClickListener(this);

            introLayout = (RelativeLayout) view.findViewById(R.id.simple_layout);
            tagLayout = (RelativeLayout) view.findViewById(R.id.tag_layout);
            showTagLayout = (RecyclerView) view.findViewById(R.id.tag_show_layout);
            userIconPoint = (ImageView) view.findViewById(R.id.usericon_point);
            // 用户等级
            userLevel = (AImageView) view.findViewById(R.id.level_img);
            userLevelLayout = (RelativeLayout) view.findViewById(R.id.level);
            userLevelLayout.setOnClickListener(this);
            // init fills in the username and masked password from UserCenter before the detail
            // request below returns.
            init();

            // This request passes no extra object, so when its reply arrives isEnterDetail is
            // false and AuthenticationFragment is not opened.
            infoResultToken = DataManager.getInstance().getData("get_user_detail", this, new HashMap<String, Object>());
            authenticateLayout = (RelativeLayout) view.findViewById(R.id.authenticate_layout);
            authenticateLine = view.findViewById(R.id.authenticate_line);
            unAuthenticateView = (TextView) view.findViewById(R.id.un_authenticate_text);
            authenticatedView = (ImageView) view.findViewById(R.id.authenticated_hint);
            authenticateLayout.setOnClickListener(this);
            changeMobileView = (TextView) view.findViewById(R.id.change_mobile_btn);
            changeMobileView.setOnClickListener(this);
        }

        // This runs on every onCreateView, including when the kept view is reused: the avatar
        // marker is shown only when the user has no non-empty imgPath.
        if (UserCenter.getInstance().getUser() != null && (UserCenter.getInstance().getUser().imgPath != null && !UserCenter.getInstance().getUser().imgPath.equalsIgnoreCase(""))) {
            userIconPoint.setVisibility(View.GONE);
        } else {
            userIconPoint.setVisibility(View.VISIBLE);
        }
        return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    /**
     * Does nothing until userInfo has loaded. With neither a certification mobile nor a mobile, it
     * opens CheckPhoneDialog; otherwise it opens AuthenticationFragment with the certification
     * mobile, or with the mobile if the certification mobile is empty.
     */
    private void authenticationClickAction() {
        if (userInfo == null) {
            return;
        }
        if (StringUtils.isEmptyData(userInfo.certificationMobile) && StringUtils.isEmptyData(userInfo.mobile)) { // 检查是否有手机
            CheckPhoneDialog dialog = CheckPhoneDialog.newInstance().setAuthenticationListener
                    (new CheckPhoneDialog.OnAuthenticationListener() { // 请求认证
                        @Override
                        public void OnAuthenticationSuccess(String mobile) {
                            // After phone verification succeeds, the user is marked certified and
                            // logged in again, and the detail is re-requested with the extra "1".
                            // onRecvResult reads that "1" back from the token to open the
                            // authentication details.
                            if (UserCenter.getInstance().getSimpleUser() != null) {
                                UserCenter.getInstance().getSimpleUser().setIsCertified
                                        ("1");
                                UserCenter.getInstance().login();
                                infoResultToken = DataManager.getInstance()
                                        .getData("get_user_detail",
                                                AccountManagementFragment.this,
                                                new HashMap<String, Object>(), "1");
                            }
                        }
                    });
            // The FragmentManagerAgent calls wrap getSupportFragmentManager on mContext, which
            // must be a FragmentActivity for the cast to succeed.
            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
            dialog.show
                    (FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(), FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "");
        } else {
            pushFragment(AuthenticationFragment.newInstance(false, StringUtils.isEmptyData(userInfo.certificationMobile) ? StringUtils.getStringData(userInfo.mobile) :
                    StringUtils.getStringData(userInfo.certificationMobile)));
        }
    }

    private void init() {
        // Sets the username and a fixed mask for the password only when a user with a non-null
        // imgPath exists; any exception is ignored.
        try {
            if (UserCenter.getInstance().getUser() != null && UserCenter.getInstance().getUser().imgPath != null) {
                usr_name_manager.setText(UserCenter.getInstance().getUser().username);
                passwordView.setText("*******");
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        if (visible) {
            // Reloads the user detail each time the fragment becomes visible, for example when a
            // child editor is popped. Replacing infoResultToken means a reply to an earlier
            // request no longer matches.
            infoResultToken = DataManager.getInstance().getData("get_user_detail", this, new HashMap<String, Object>());
        }
    }

    @Override
    public void onDestroyView() {
        // Saves the currently shown nickname, birthday text and intro text to SP under "nick",
        // "dateshow" and "simpleEditText".
        SP.getInstance().write("nick", nickTextView.getText().toString());
        SP.getInstance().write("dateshow", dateshow.getText().toString());
        SP.getInstance().write("simpleEditText", simpleTextView.getText().toString());

        // Detaches the kept view from its container so the next onCreateView can attach it to a
        // new parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops the kept view so a later onCreateView inflates it again, then cancels and clears
        // every outstanding request token.
        view = null;
        if (infoResultToken != null) { // 判断请求状态是否已经取消
            infoResultToken.cancel();
            infoResultToken = null;
        }
        if (userTagsResultToken != null) {
            userTagsResultToken.cancel();
            userTagsResultToken = null;
        }
        if (locationToken != null) {
            locationToken.cancel();
            locationToken = null;
        }
        if (birthplaceToken != null) {
            birthplaceToken.cancel();
            birthplaceToken = null;
        }
        if (birthdayToken != null) {
            birthdayToken.cancel();
            birthdayToken = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // ClickAgent is told about each click before the switch runs, and any exception thrown
        // inside the switch is caught and ignored.
        ClickAgent.onClick(this, v);
        try {
            switch (v.getId()) {
                case R.id.common_back:
                    popFragment();
                    break;
                case R.id.pic_setting:
                    ChoosePhoto();
                    break;
                case R.id.mobile_phone_number_management:
                    // Opens phone authentication only when the user has no mobile, or only
                    // whitespace; otherwise the tap has no effect, and changing the number goes
                    // through change_mobile_btn.
                    if (UserCenter.getInstance().getUser().mobile == null || UserCenter.getInstance().getUser().mobile.trim().equalsIgnoreCase("")) {
                        pushFragment(new MobilePhoneAuthentication(), "手机认证");
                    }
                    break;
                case R.id.change_mobile_btn:
                    pushFragment(new ChangeMobileFragment(), "更换手机");
                    break;
                case R.id.change_passwd:
                    ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                    // The password screen receives nextReceiver under "xiugaimima", which is how
                    // CHANGE_PASSWORD_CODE can reach this fragment.
                    bundle.putParcelable("xiugaimima", nextReceiver);
                    changePasswordFragment.setArguments(bundle);
                    pushFragment(changePasswordFragment, "修改密码");
                    break;
                case R.id.authenticate_layout:  // 认证事件
                    // The query depends on isTrueName. "1" gives type=2, plus &mobile= when the
                    // user has a non-empty mobile, for example "?type=2&mobile=" followed by the
                    // number. Any other value gives "?type=1&origin=1".
                    if (userInfo == null || userInfo.isTrueName == null) {
                        return;
                    }
                    StringBuilder stringBuilder = new StringBuilder("https://m.radio.example/wireless/member/identity.htm");
                    if (userInfo.isTrueName.equalsIgnoreCase("1")) { // 已经认证
                        String mobile = null;
                        if (UserCenter.getInstance().getUser() != null && UserCenter.getInstance().getUser().mobile != null) {
                            mobile = UserCenter.getInstance().getUser().mobile;
                        }

                        if (mobile != null && !mobile.equalsIgnoreCase("")) {
                            stringBuilder.append("?type=2").append("&mobile=").append(mobile);
                        } else {
                            stringBuilder.append("?type=2");
                        }
                    } else {
                        stringBuilder.append("?type=1").append("&origin=").append("1");    // 未认证，启动认证界面
                    }
                    EnterExhibitionManager.enterExhibitionFragment(new WeakReference<Context>(getActivity()), stringBuilder.toString());
                    break;
                case R.id.organization_layout: // 修改所在单位
                    if (userInfo == null) {
                        return;
                    }
                    // Passes the current organization so the editor can show it; the result comes
                    // back under ORGANIZATION_CODE.
                    pushFragment(OrganizationFragment.newInstance(nextReceiver, ORGANIZATION_CODE, userInfo.getUserOrganization()));
                    break;
                case R.id.level:
                    // Opens the page at the user's pointLevelsUrl.
                    pushFragment(ExhibitionFragment.newInstance(UserCenter.getInstance().getUser().pointLevelsUrl), "");
                    break;
                case R.id.nick_name:
                    pushFragment(NickNameFragment.newInstance(nickTextView.getText().toString(), nextReceiver));
                    break;
                case R.id.sex_select: // 修改性别
                    // Passes the shown sex text, or the male label when it is empty.
                    pushFragment(SelectSexFragment.newInstance(nextReceiver, StringUtils.isEmptyData(sexTextView.getText().toString()) ? "男" : sexTextView.getText().toString()));
                    break;
                case R.id.location: // 修改当前所在地
                    // Passes the current live province and city from userInfo; the birthplace
                    // picker below receives no current values.
                    pushFragment(LocationProvinceFragment.newInstance(nextReceiver, LOCATION_CODE, userInfo.liveProvince, userInfo.liveCity), "地区");
                    break;
                case R.id.b_location: // 修改出生地
                    pushFragment(BirthProvinceFragment.newInstance(nextReceiver, BIRTHDAY_LOCATION_CODE), "地区");
                    break;
                case R.id.birthday_setting: // 修改生日
                    // The shown birthday has the form year-month-day with a 1-based month, as
                    // written by updateDate. When it is parsed, the month is decremented for the
                    // picker: "1995-7-3" opens on 1995, 6, 3. The other branch opens on the stored
                    // year, month and day.
                    String[] temp = dateshow.getText().toString().split("-");
                    if (dateshow.getText().equals("")) {
                        DatePickerDialog dpd = new DatePickerDialog(mContext, Datelistener, year, month, day);
                        dpd.show();
                    } else {
                        DatePickerDialog dpd = new DatePickerDialog(mContext, Datelistener, Integer.parseInt(temp[0]), Integer.parseInt(temp[1]) - 1, Integer.parseInt(temp[2]));
                        dpd.show();
                    }
                    break;
                case R.id.profile_relative: //修改简介

                    pushFragment(ProfileFragment.newInstance(simpleTextView.getText().toString(), nextReceiver));
                    break;
                case R.id.personal_label: // 个性标签
                    // The label editor needs the tag strings, so it opens only after the tag lists
                    // have loaded; otherwise a toast asks the user to try again later.
                    if (isGetTags) {
                        PersonalityLabelFragment personalityLabelFragment = new PersonalityLabelFragment();
                        String sex = sexTextView.getText().toString();
                        String local_province = location_province.getText().toString();
                        String b_local_province = b_location_province.getText().toString();
                        String birthday = dateshow.getText().toString();
                        String simple_personal = simpleTextView.getText().toString();
                        String nick = nickTextView.getText().toString();
                        // The editor receives nextReceiver under "label", the three tag strings,
                        // and the texts currently shown in the other profile rows.
                        bundle.putParcelable("label", nextReceiver);
                        bundle.putString("tag", tag);
                        bundle.putString("tag_usr", tag_usr);
                        bundle.putString("tag_isNotSelected", tag_isNotSelected);
                        bundle.putString("sex", sex);
                        bundle.putString("local_province", local_province);
                        bundle.putString("b_local_province", b_local_province);
                        bundle.putString("birthday", birthday);
                        bundle.putString("simple_personal", simple_personal);
                        bundle.putString("nick", nick);
                        personalityLabelFragment.setArguments(bundle);
                        pushFragment(personalityLabelFragment, "个性标签");
                    } else {
                        ToastUtil.showToast(getActivity(), "获取个人标签失败，请稍后再试", 1);
                    }
                    break;
                case R.id.login_out:
                    // Clears the four saved message fields, logs out, shows a toast, and notifies
                    // currentReceiver with code 1 before popping.
                    SP.getInstance().write("send_message_username", "");
                    SP.getInstance().write("send_message_address", "");
                    SP.getInstance().write("send_message_telephone", "");
                    SP.getInstance().write("send_message_zipcode", "");
                    UserCenter.getInstance().logout();
                    ToastUtil.showToast(getActivity(), "退出登录成功", 1);
                    if (currentReceiver != null) {
                        currentReceiver.send(1, null);
                    }
                    popFragment();
                    break;
            }
        } catch (Exception e) {

        }
    }

    private void ChoosePhoto() {

            // Opens the camera and gallery picker with nextReceiver and the upload action. The
            // uploaded file comes back under UPLOAD_SUCCESS_CODE in nextReceiver.
            pushFragment(CameraParentFragment.newInstance(nextReceiver, 1, 0, CameraGalleryConstant.UPLOAD_ACTION_SEND, true, 1, 0), "选择图片");

    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken token) {
        // The branches are chosen by comparing the reply's token with each stored token by
        // reference, and any exception is printed rather than passed on.
        try {
            if (infoResultToken == token) {// 获取基本信息
                boolean isEnterDetail = true;
                // isEnterDetail is true only when the request carried the object "1"
                // (case-insensitive), which the shown code passes only after phone verification
                // succeeds.
                if (token.getObject() == null || !StringUtils.getStringData(token.getObject()).equalsIgnoreCase("1")) {
                    isEnterDetail = false;
                }
                // The token is cleared before the result is checked, so a later call with the same
                // token no longer matches this branch.
                infoResultToken = null;
                if (!result.getSuccess()) {
                    ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取个人信息失败");
                } else {
                    userInfo = (UserInfo) result.getData();
                    if (userInfo == null) {
                        return;
                    }
                    // An empty organization shows the "optional" placeholder in standard_1; a set
                    // one shows its name in standard_2.
                    if (StringUtils.isEmptyData(userInfo.getUserOrganization())) {
                        organizationName.setTextColor(getResources().getColor(R.color.standard_1));
                        organizationName.setText("选填");
                    } else {
                        organizationName.setTextColor(getResources().getColor(R.color.standard_2));
                        organizationName.setText(userInfo.getUserOrganization());
                    }

                    // Copies the mobile into UserCenter's simple user, using "" when it is null.
                    // The phone row then reads UserCenter's user: an empty value shows the prompt
                    // and hides the change button, and any other value shows the number with the
                    // button.
                    if (userInfo.mobile != null) {
                        UserCenter.getInstance().getSimpleUser().mobile = userInfo.mobile;
                    } else {
                        UserCenter.getInstance().getSimpleUser().mobile = "";
                    }
                    if (StringUtils.isEmptyData(UserCenter.getInstance().getUser().mobile)) {
                        telephoneView.setText("手机认证有惊喜哦!");
                        changeMobileView.setVisibility(View.GONE);
                        telephoneView.setTextColor(getResources().getColor(R.color.standard_1));
                    }else{
                        changeMobileView.setVisibility(View.VISIBLE);
                        telephoneView.setText(userInfo.mobile);
                        telephoneView.setTextColor(getResources().getColor(R.color.standard_2));
                    }
                    nickTextView.setText(userInfo.nick == null ? "" : userInfo.nick);
                    sexTextView.setText(userInfo.sex == null ? "" : userInfo.sex);
                    // A null province or city is formatted as nothing.
                    location_province.setText(String.format("%s%s", StringUtils.getStringData(userInfo.liveProvince), StringUtils.getStringData(userInfo.liveCity)));
                    b_location_province.setText(String.format("%s%s", StringUtils.getStringData(userInfo.bornProvince), StringUtils.getStringData(userInfo.bornCity)));
                    dateshow.setText(userInfo.birthday == null ? "" : userInfo.birthday);

                    // The level image is hidden by default and shown only when rankPath is
                    // non-null.
                    userLevel.setVisibility(View.GONE);// 默认为不显示，根据是否存在级别图片进行显示
                    if (userInfo.rankPath != null) {
                        userLevel.setVisibility(View.VISIBLE);
                        userLevel.setImageUrl(AvatarUrl.avatarUrlBuild(userInfo.rankPath, 117, 42, 70, ""));
                    }
                    // A non-empty imgPath is shown through an AvatarUrl-built address; otherwise
                    // the bundled face200 image is used.
                    if (userInfo.imgPath != null && !userInfo.imgPath.equalsIgnoreCase("")) {
                        // 用户已设置头像
                        LogUtils.e("userInfo.imgPath = " + userInfo.imgPath);
                        LogUtils.e("user.imgPath = " + UserCenter.getInstance().getSimpleUser().getImgPath());

                        user_img_manager.setImageUrl(AvatarUrl.avatarUrlBuild(userInfo.imgPath, 400, 400, 70, ""));
                    } else {
                        user_img_manager.setImageResource(R.mipmap.face200);
                    }

                    if (userInfo.intro != null && !userInfo.intro.equalsIgnoreCase("")) {
                        introLayout.setVisibility(View.VISIBLE);
                        simpleTextView.setText(userInfo.intro);
                    } else {
                        introLayout.setVisibility(View.GONE);
                    }

                    // 如下为个性标签处理
                    GridLayoutManager manager = new GridLayoutManager(mContext, 4);
                    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize
                                (int position) {// 如果标签字数大于等于4个全角字符，将改为半铺
                            return StringUtils.getStringByte(tagsData.get
                                    (position).getTagName()) >= 8 ? 2 : 1;
                        }
                    });
                    showTagLayout.setLayoutManager(manager);
                    showTagLayout.setAdapter(tagsAdapter);
                    // tagsData is cleared and refilled from userInfo.userTag, each name wrapped
                    // with the flag 1, before being given to the adapter. When there are no tags
                    // the tag section is hidden.
                    tagsData.clear();
                    if (userInfo.userTag != null && userInfo.userTag.size() > 0) {
                        tagLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < userInfo.userTag.size(); i++) {
                            tagsData.add(new UserTagItem(userInfo.userTag.get(i), 1));
                        }
                    } else {
                        tagLayout.setVisibility(View.GONE);
                    }
                    tagsAdapter.setData(tagsData);

                    // 认证布局
                    if (userInfo.isPresenter != null && userInfo.isPresenter.equalsIgnoreCase("1")) {
                        authenticateLayout.setVisibility(View.VISIBLE);
                        authenticateLine.setVisibility(View.VISIBLE);
                        if (userInfo.isTrueName != null && userInfo.isTrueName.equalsIgnoreCase("1")) { // 已经认证
                            unAuthenticateView.setVisibility(View.GONE);
                            authenticatedView.setVisibility(View.VISIBLE);
                        } else {
                            unAuthenticateView.setVisibility(View.VISIBLE);
                            authenticatedView.setVisibility(View.GONE);
                        }
                    } else {
                        authenticateLayout.setVisibility(View.GONE);
                        authenticateLine.setVisibility(View.GONE);
                    }
                    // 用户中心认证部分
                    if (StringUtils.isEmptyData(userInfo.certificationMobile) && StringUtils.isEmptyData(userInfo.mobile)) {
                        authenticateUserText.setText("未认证");
                    } else {
                        authenticateUserText.setText("已认证");
                    }

                    if (isEnterDetail) { // 刚完成手机认证，进入认证详情
                        // Opens the details with the flag true, choosing the same mobile as
                        // authenticationClickAction does: the certification mobile, or the plain
                        // mobile when that is empty.
                        pushFragment(AuthenticationFragment.newInstance(true, StringUtils.isEmptyData(userInfo.certificationMobile) ? StringUtils.getStringData(userInfo.mobile) :
                                StringUtils.getStringData(userInfo.certificationMobile)));
                    }
                }
            } else if (userTagsResultToken == token) {// 获取个人个性标签
                userTagsResultToken = null;
                if (!result.getSuccess()) {
                    isGetTags = false;
                    ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取个人标签失败");
                } else {
                    isGetTags = true;
                    UserTags userTags = (UserTags) result.getData();
                    // The user's own tags are stored in UserCenter and joined as "name,". Tags A
                    // and B give "A,B,".
                    if (userTags.userTag != null) {
                        UserCenter.getInstance().getSimpleUser().setMyTagList(userTags.userTag);
                        // 用户拥有的标签
                        for (int i = 0; i < userTags.userTag.size(); i++) {
                            tag_usrBuilder.append(userTags.userTag.get(i).getTagName());
                            tag_usrBuilder.append(",");
                        }
                    }
                    tag_usr = tag_usrBuilder.toString();

                    if (userTags.officialTag != null) {

                        UserCenter.getInstance().getSimpleUser().setOrginTagList(userTags.officialTag);

                        for (int i = 0; i < userTags.officialTag.size(); i++) {
                            // Each official tag goes into exactly one string: the selected ones
                            // into tag and the rest into tag_isNotSelected.
                            if (userTags.officialTag.get(i).isSelected()) { // 判断是否在自己的标签
                                tagBuilder.append(userTags.officialTag.get(i).getTagName());// 标签字符串
                                tagBuilder.append(",");
                            } else if (!userTags.officialTag.get(i).isSelected()) {
                                tagBuilder_isNotSelected.append(userTags.officialTag.get(i).getTagName());// 标签字符串
                                tagBuilder_isNotSelected.append(",");
                            }
                        }

                    }
                    tag_isNotSelected = tagBuilder_isNotSelected.toString();
                    tag = tagBuilder.toString();
                }
            } else if (locationToken == token) {// 修改所在地
                // On success, the point value in the reply's meta is shown with pointToast, and
                // the user detail is fetched again. An exception here is printed and skips the
                // refetch.
                locationToken = null;
                if (!result.getSuccess()) {
                    ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "修改所在地失败");
                } else {
                    try {
                        Point point = (Point) result.getMeta().get("point");
                        MyDialogUtil.pointToast(getActivity(), point);

                        infoResultToken = DataManager.getInstance().getData("get_user_detail", this, new HashMap<String, Object>());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (birthplaceToken == token) {// 修改出生地
                // The birthplace reply is handled the same way as the live-location reply.
                birthplaceToken = null;
                if (!result.getSuccess()) {
                    ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "修改出生地失败");
                } else {
                    try {
                        Point point = (Point) result.getMeta().get("point");
                        MyDialogUtil.pointToast(getActivity(), point);

                        infoResultToken = DataManager.getInstance().getData("get_user_detail", this, new HashMap<String, Object>());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (birthdayToken == token) {
                // The birthday reply is handled the same way as the live-location reply.
                birthdayToken = null;
                if (!result.getSuccess()) {
                    ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "修改生日失败");
                } else {
                    try {
                        Point point = (Point) result.getMeta().get("point");
                        MyDialogUtil.pointToast(getActivity(), point);

                        infoResultToken = DataManager.getInstance().getData("get_user_detail", this, new HashMap<String, Object>());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The divider under the password row; it is hidden or shown together with change_passwd in
     * onCreateView.
     */
    private View changePassWordLine;
    /**
     * Stores the picked date in the year, month and day fields, with month zero-based as the
     * picker gives it, so the next picker opens on that date. It then calls updateDate, which
     * rewrites the shown text and sends the change. Any exception is ignored.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {

            try {
                year = myyear;
                month = monthOfYear;
                day = dayOfMonth;
                dateshow.setText(String.format("%d-%d-%d", year, month, day));
                updateDate();
            } catch (Exception e) {

            }
        }

        // 选定日期后，更新日期展示并提交修改
        private void updateDate() {
            // The display uses month + 1, the 1-based form the birthday row later parses. A pick
            // of 1995, 6, 3 is shown and sent as "1995-7-3".
            dateshow.setText(String.format("%d-%d-%d", year, month + 1, day));
            HashMap<String, Object> param = new HashMap<>();
            param.put("t", "b");
            // Sends the shown text under "b" with t=b; the reply is matched by birthdayToken in
            // onRecvResult.
            param.put("b", dateshow.getText());
            birthdayToken = DataManager.getInstance().getData("change_user_detail", AccountManagementFragment.this, param);
        }
    };
}
