/*
 * Drives the personal page screen: MyPageFragment builds a MyPageView, makes itself the view's
 * listener, and answers each tap by pushing another fragment or a web page. User home data is
 * fetched through MyPageModel once the view exists and again whenever the fragment becomes
 * visible. The last response is kept in userHomeData, which several click handlers read and which
 * they skip when it is null. Login state comes from UserCenter, and many handlers first call
 * checkUnLogin, which opens the login page instead. Playback changes from MediaManager and one
 * EventBus event type also update the screen.
 */
package org.velbevik.mine;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.listener.SimplePermissionListener;
import com.belnoro.android.base.manager.UserCenter;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.StatParams;
import com.belnoro.android.base.zxing.ScanningFragment;
import com.belnoro.android.feature.mine.audio.ui.MyAudioFragment;
import com.belnoro.android.feature.mine.collect.ui.CollectHomeFragment;
import com.belnoro.android.feature.mine.favorite.presenter.ClockManager;
import com.belnoro.android.feature.mine.favorite.ui.FanListFragment;
import com.belnoro.android.feature.mine.favorite.ui.MyFavorListFragment;
import com.belnoro.android.feature.mine.forbiddenword.ForbiddenListFragment;
import com.belnoro.android.feature.mine.history.ui.PlayHistoryListFragment;
import com.belnoro.android.feature.mine.index.model.MyPageModel;
import com.belnoro.android.feature.mine.index.model.bean.UserHome;
import com.belnoro.android.feature.mine.index.ui.MyPageView;
import com.belnoro.android.feature.mine.message.ui.MessageGroupFragment;
import com.belnoro.android.feature.mine.setting.ui.SettingFragment;
import com.belnoro.android.feature.mine.topic.MyTopicHomeFragment;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.android.support.frame.permission.PermissionsUtil;
import com.belnoro.android.support.frame.utils.SPUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;

import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.download.ui.MyDownloadFragment;
import org.velbevik.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.user.ui.AccountManagementFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own view's listener and, through the addListener call in onViewCreated, receives
 * MediaManager callbacks in didPlayListChanged and didStatusChanged.
 */
public class MyPageFragment extends BaseFragment implements MyPageView.MyPageViewListener {
    private MyPageView myPageView;
    /**
     * Holds the last user home response. It is null until a fetch returns and also after a
     * response with no body, so handlers check it before reading.
     */
    private UserHome userHomeData;
    /**
     * Created in onCreate, so it exists before the first fetch in onViewCreated. Requests it still
     * holds are cancelled in onDestroy.
     */
    private MyPageModel model;

    public static MyPageFragment newInstance() {
        return new MyPageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the fragment's
        // whole lifetime, not just its view's.
        EventBus.getDefault().register(this);
        model = new MyPageModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code and returned as the root. Setting this fragment as listener
        // routes every tap to the on...Click methods below.
        myPageView = new MyPageView(mContext);
        myPageView.setListener(this);
        return myPageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the cached login state at once, then requests fresh data, whose callback redraws
        // the same parts again.
        setUserInfo();
        getHomeList();
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onSupportVisible(boolean visible) {
        // Redraws and refetches each time the fragment becomes visible, so changed login state or
        // server data shows up. A call with visible false does nothing.
        if (visible) {
            setUserInfo();
            getHomeList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        model.cancelAll();
    }

    private void setUserInfo() {
        // Reads the login flag and user from UserCenter on every call, so it always shows the
        // current state rather than a saved copy.
        myPageView.setUserInfo(UserCenter.getInstance().isLogin(), UserCenter.getInstance().getUser());
        myPageView.notifyPlayState();
    }

    /**
     * 获取数据列表
     */
    private void getHomeList() {
        // Automatic loads pass isAuto true. Only onRefresh passes false, and the flag is handed
        // unchanged to myPageView.setData.
        getHomeList(true);
    }

    private void getHomeList(boolean isAuto) {
        model.getUserHome(new AjCallback<UserHome>() {
            @Override
            public void onResponse(UserHome response) {
                super.onResponse(response);
                // Stored even when null, so later clicks find no data rather than data from an
                // earlier response.
                userHomeData = response;
                if (userHomeData != null) {
                    // The earn URL is copied into UserCenter only when isLegalEarnUrl accepts it;
                    // otherwise UserCenter keeps its previous value.
                    if (userHomeData.isLegalEarnUrl()) {
                        UserCenter.getInstance().setEarnUrl(userHomeData.getUserinfo().getEarnUrl());
                    }

                    ClockManager.getInstance().updateFromClock(userHomeData.getMyfavor());
                }

                // Order matters: updateUserImage writes the new avatar into UserCenter before
                // setUserInfo reads the user back, so the header shows the fresh image.
                updateUserImage();
                myPageView.setUserInfo(UserCenter.getInstance().isLogin(), UserCenter.getInstance().getUser());
                // setData is called even when userHomeData is null, so the view must cope with an
                // empty response.
                myPageView.setData(userHomeData, isAuto);
                myPageView.notifyPlayState();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // On failure the view resets and a toast shows the server message, or a fixed
                // fallback text when errMsg is empty. userHomeData keeps whatever the previous
                // response left.
                myPageView.errorAction();
                ToastUtil.showToast(mContext, StringUtils.isEmptyData(errMsg) ? "获取我的信息失败" : errMsg);
            }
        });
    }

    private void updateUserImage() {
        // Runs only with login, a simple user and loaded home data. It replaces just the image
        // path, passed through getStringData, and writes the whole user back to UserCenter.
        if (UserCenter.getInstance().isLogin() && UserCenter.getInstance().getSimpleUser() != null
                && userHomeData != null) {
            User user = UserCenter.getInstance().getUser();
            user.setImgPath(StringUtils.getStringData(userHomeData.getUserinfo().imgPath));
            UserCenter.getInstance().updateUser(user);
        }
    }

    /**
     * 跳转登录
     */
    private void pushLogin() {
        // If the route does not yield a Fragment, including a null result, nothing is pushed and
        // the tap has no effect.
        Object loginFragment = ARouter.getInstance().build("/user/LoginFragment").navigation();
        if (loginFragment instanceof Fragment) {
            pushFragment((Fragment) loginFragment);
        }
    }

    /**
     * Returns true after opening the login page for a logged-out user, so callers return early.
     * False means the caller may go on.
     */
    public boolean checkUnLogin() {
        if (!UserCenter.getInstance().isLogin()) {
            pushLogin();
            return true;
        }
        return false;
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void didPlayListChanged(MediaContext mediaContext) {
        if (myPageView != null) {
            myPageView.notifyPlayState();
        }
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        if (myPageView != null) {
            myPageView.notifyPlayState();
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBean bean) {
        // Only event type 10 is handled and all other types are ignored. The login page opens 200
        // ms later through a Handler bound to the current thread's looper.
        switch (bean.type) {
            case 10:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pushLogin();
                    }
                }, 200);
                break;
        }
    }

    @Override
    public void onBackClick() {
        popFragment();
    }

    @Override
    public void onSignClick() {
        if (checkUnLogin()) {
            return;
        }

        // An empty or missing sign_url value makes the tap do nothing after the login check.
        String signUrl = SPUtil.readString("sign_url", "");
        if (!TextUtils.isEmpty(signUrl)) {
            pushH5Fragment(signUrl);
        }
    }

    @Override
    public void onRefresh() {
        getHomeList(false);
    }

    @Override
    public void onUserIconClick() {
        if (checkUnLogin()) {
            return;
        }

        pushFragment(AccountManagementFragment.newInstance(), "账号管理");
    }

    @Override
    public void onUserGradeClick() {
        // The level page opens only when all four checks pass. A logged-out user gets no login
        // prompt here.
        if (UserCenter.getInstance().isLogin() && userHomeData != null && userHomeData.getUserinfo() != null
                && userHomeData.getUserinfo().pointLevelsUrl != null) {
            pushH5Fragment(userHomeData.getUserinfo().pointLevelsUrl);
        }
    }

    @Override
    public void onMessageClick() {
        if (checkUnLogin()) {
            return;
        }

        BaseFragment messageGroupFragment = MessageGroupFragment.newInstance();
        pushFragment(messageGroupFragment);
    }

    @Override
    public void onWelfareClick() {
        // Needs loaded data but not login. The click is logged with the welfare schema as its url
        // parameter before the same schema is opened.
        if (userHomeData == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("url", userHomeData.getWelfareSchema());

        StatisticManager.getInstance().statClick(StatParams.parseParam1("2.1.5|1.(m生活入口2)|click|my|second|bar|mlifeife|url"), params);

        String welfareUrl = userHomeData.getWelfareSchema();
        pushH5Fragment(welfareUrl);
    }

    @Override
    public void onEarnPointClick() {
        if (checkUnLogin()) {
            return;
        }

        // Login is checked first, then the earn URL from the last response. An empty URL does
        // nothing.
        if (userHomeData != null && !TextUtils.isEmpty(userHomeData.getUserinfo().earnUrl)) {
            pushH5Fragment(userHomeData.getUserinfo().earnUrl);
        }
    }

    @Override
    public void onDownClick() {
        // The download page is pushed only from the grant callback, so a refused permission leaves
        // the user on this screen.
        PermissionsUtil.requestPermission(mContext, new SimplePermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                BaseFragment downloadFragment = new MyDownloadFragment();
                pushFragment(downloadFragment);
            }
        }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onStartLiveClick() {
        // A new presenter is made on every tap, and the start flow is handed to mainCheck with the
        // context.
        ILiveRoomPresenterImpl presenter = new ILiveRoomPresenterImpl();
        presenter.mainCheck(mContext);
    }

    @Override
    public void onFavAllClick() {
        // The favourites list opens only when the count in the last response is above zero.
        if (userHomeData != null && userHomeData.getFavorcount() > 0) {
            pushFragment(MyFavorListFragment.newInstance());
        }
    }

    @Override
    public void onFavItemClick(BrandBean brandBean) {
        if (brandBean == null) {
            return;
        }
        // The brand's schema is resolved by SchemaPath instead of pushing a fragment directly. A
        // null brand is ignored.
        SchemaPath.schemaResponse(mContext, brandBean.getSchema());
    }

    @Override
    public void onHistoryClick() {
        // Uses UserCenter.checkLoginState rather than checkUnLogin and goes on only when it
        // returns true.
        if (UserCenter.getInstance().checkLoginState(mContext)) {
            pushFragment(new PlayHistoryListFragment(), "历史播放");
        }
    }

    @Override
    public void onMyTopicClick() {
        if (checkUnLogin()) {
            return;
        }

        pushFragment(new MyTopicHomeFragment(), "我的帖子");
    }

    @Override
    public void onMyAudioClick() {
        if (checkUnLogin()) {
            return;
        }

        pushFragment(MyAudioFragment.newInstance(0));
    }

    @Override
    public void onMyFavTopicClick() {
        if (checkUnLogin()) {
            return;
        }

        // The statistic is sent before the page is pushed.
        StatisticManager.getInstance().statisticMyFavTopic(null);
        pushFragment(CollectHomeFragment.newInstance(), "");
    }

    @Override
    public void onMyPurseClick() {
        if (checkUnLogin()) {
            return;
        }

        // Reached only after checkUnLogin, so a user is logged in. Presenters and other users get
        // different wallet pages.
        String url = UserCenter.getInstance().getUser().isPresenter()
                ? "https://m.radio.example/wireless/member/wallet/index.htm"
                : "https://m.radio.example/wireless/member/wallet/user.htm";
        pushH5Fragment(url);
    }

    @Override
    public void onMStoreCouponClick() {
        if (checkUnLogin()) {
            return;
        }

        // Needs login, loaded data and a non-empty wallet link.
        if (userHomeData != null && !TextUtils.isEmpty(userHomeData.getEWallet())) {
            pushH5Fragment(userHomeData.getEWallet());
        }
    }

    @Override
    public void onMyOrderClick() {
        if (checkUnLogin()) {
            return;
        }

        if (userHomeData != null && !TextUtils.isEmpty(userHomeData.getOrderUrl())) {
            pushH5Fragment(userHomeData.getOrderUrl());
        }
    }

    @Override
    public void onMyAccountClick() {
        if (checkUnLogin()) {
            return;
        }

        pushFragment(AccountManagementFragment.newInstance(), "账号管理");
    }

    @Override
    public void onSettingClick() {
        SettingFragment settingFragment = new SettingFragment();
        pushFragment(settingFragment, "设置");
    }

    @Override
    public void onUserRightClick() {
        if (userHomeData != null) {
            // Needs loaded data but not login.
            pushH5Fragment(userHomeData.getRights().getVipCardLink());
        }
    }

    @Override
    public void onUserFansClick() {
        // No login check. The fan list is keyed by the current user's id.
        pushFragment(FanListFragment.newInstance(UserCenter.getInstance().getUser().getUserId()));
    }

    @Override
    public void onScanningClick() {
        // Camera and storage are requested together. The scanner is pushed only on grant, and a
        // successful scan result is opened as a web page URL.
        PermissionsUtil.requestPermission(mContext, new SimplePermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                Fragment scanningFragment = ScanningFragment.newInstance(new ScanningFragment.Callback() {
                    @Override
                    public void onScanQRCodeSuccess(String result) {
                        pushH5Fragment(result);
                    }
                });

                pushFragment(scanningFragment);
            }
        }, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onMiTicketDetailClick() {
        if (userHomeData != null) {
            // Needs loaded data only. The link comes from the userinfo part of the response.
            pushH5Fragment(userHomeData.getUserinfo().getMipiaoLink());
        }
    }

    @Override
    public void onMiTicketRechargeClick() {
        if (userHomeData != null && !TextUtils.isEmpty(userHomeData.getMiLink())) {
            pushH5Fragment(userHomeData.getMiLink());
        }
    }

    /**
     * Every web link goes through the /app/toLink route with the URL as the url extra. The page is
     * pushed only if the route yields a Fragment, so an unresolved route is ignored without a
     * message.
     */
    private void pushH5Fragment(String url) {
        Object fragment = ARouter.getInstance().build("/app/toLink")
                .withString("url", url)
                .navigation();

        if (fragment instanceof Fragment) {
            pushFragment((Fragment) fragment);
        }
    }

    @Override
    public void onJumpMyIndex() {
        if (UserCenter.getInstance().checkLoginState(mContext)) {
            // setUserId returns the fragment, so the call chains. The brand home opens for the
            // current user once checkLoginState passes.
            Fragment myIndexFragment = ParentBrandHomeFragment.newInstance().setUserId(UserCenter.getInstance().getUser().getUserId());
            pushFragment(myIndexFragment);
        }
    }

    @Override
    public void onJumpForbiddenWord() {
        // Opens the forbidden word list with no login or data check.
        pushFragment(ForbiddenListFragment.newInstance());
    }
}
