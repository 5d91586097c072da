/*
 * Drives the user's "my page": it builds a MyPageView, feeds it the user and home data fetched
 * through MyPageModel, and turns each view click into a page push, a sign-in request or a playback
 * toggle. Home data is loaded when the view is created, whenever the page becomes visible, after a
 * rank level-up, on pull-to-refresh and after a sign-in that awards points. Each non-null response
 * replaces userHomeData, which the link-opening click handlers read. Radio, rank and EventBus
 * listeners live from onCreate to onDestroy, longer than the view, so the playback callbacks check
 * for a missing view. Many actions first send logged-out users to the login page.
 */
package org.velbevik.module.mine.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.android.base.stat.halfauto.StatParams;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.mypage.bean.UserHome;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.dialogs.DateDialog;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Point;
import org.velbevik.event.EnterExhibitionManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.community.ui.MessageListFragment;
import org.velbevik.module.discovery.ui.FuliHomeFragmentV2;
import org.velbevik.module.download.view.MyDownloadFragment;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.mine.model.MyPageModel;
import org.velbevik.module.mine.ui.view.MyPageView;
import org.velbevik.module.setting.ui.SettingFragment;
import org.velbevik.module.user.ui.AccountManagementFragment;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPageFragment extends BaseFragment implements RadioManager.OnRadioChangedListener,
        UserCenter.UserRankEventListener, MyPageView.MyPageViewListener {

    /**
     * Created in onCreateView, so it is still null when radio callbacks registered in onCreate may
     * already arrive; those callbacks check it, while data and click callbacks use it directly.
     */
    private MyPageView myPageView;

    /**
     * Created in onCreate and used for every network call here; onDestroy is the one place its
     * pending requests are cancelled.
     */
    private MyPageModel model;

    /**
     * Last non-null home response, null until the first one arrives; the handlers that read it
     * check for null and do nothing until it is set.
     */
    private UserHome userHomeData;
    /**
     * Kept so a repeated sign-in error does not open a second date dialog while one is still
     * showing.
     */
    private DateDialog dateDialog;

    private int favCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The radio and rank listeners and the EventBus registration are added here and removed
        // in onDestroy.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        UserCenter.getInstance().addRankImagePathListener(this);
        EventBus.getDefault().register(this);

        model = new MyPageModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The four arguments are pushed onto FragmentAgent's stacks and popped back in the same
        // order as parameters for FragmentAgent.onCreateView, whose return value is what this
        // method returns.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The view is built in code from mContext rather than inflated, and this fragment receives
        // all of its click and refresh callbacks.
        myPageView = new MyPageView(mContext);
        myPageView.setListener(this);
        return FragmentAgent.onCreateView(myPageView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the in-memory login and play state at once, then requests fresh home data.
        setUserInfo();
        getHomeList();
    }

    @Override
    protected void onSupportVisible(boolean visible) {
        // Reloading on each return to visibility lets changes made on pushed pages, such as
        // logging in, show up when the user comes back.
        if (visible) {
            setUserInfo();
            getHomeList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        UserCenter.getInstance().removeRankImagePathListener(this);
        model.cancelAll();
    }

    /**
     * For guests only, copies the clockSetting of each cached "clock" program onto the program
     * with the same programId in the fetched list, editing that list in place before it reaches
     * the view. For example, if the cache holds program 42 with a clock set and the new list also
     * has 42, the new entry takes that setting; programs absent from the cache keep their server
     * value. Null entries on either side are skipped, and the break stops at the first match for
     * each cached program.
     */
    private void setClock(ArrayList<Program> mPrograms) {
        if (ACache.get(mContext).getAsObject("clock") != null && !UserCenter.getInstance().isLogin()) {
            ArrayList<Program> cache = (ArrayList<Program>) ACache.get(mContext).getAsObject("clock");

            if (cache != null && mPrograms != null) {
                for (int i = 0; i < cache.size(); i++) {
                    Program cacheProgram = cache.get(i);
                    if (cacheProgram == null) {
                        continue;
                    }
                    for (int j = 0; j < mPrograms.size(); j++) {
                        if (mPrograms.get(j) == null) {
                            continue;
                        }
                        if (cacheProgram.programId == mPrograms.get(j).programId) {
                            mPrograms.get(j).clockSetting = cacheProgram.clockSetting;
                            break;
                        }
                    }
                }
            }


        }

    }

    /**
     * Reads only local state (UserCenter and RadioManager), so it can run before any network data
     * arrives.
     */
    private void setUserInfo() {
        myPageView.setUserInfo(UserCenter.getInstance().isLogin(),
                UserCenter.getInstance().getUser());
        myPageView.notifyPlayState(RadioManager.getInstance().getPlayingProgramId());
    }

    private void getHomeList() {
        getHomeList(true);
    }

    /**
     * isAuto is true for lifecycle and event-driven loads and false only for pull-to-refresh, and
     * is passed straight to MyPageView.setData. On error the view is told to stop and a toast
     * shows the server message, or a fixed text when it is empty.
     */
    private void getHomeList(final boolean isAuto) {
        model.getUserHome(new AjCallback<UserHome>() {

            @Override
            public void onError(String errcode, Object jsonresponse, String errmsg) {
                super.onError(errcode, jsonresponse, errmsg);
                myPageView.errorAction();
                ToastUtil.showToast(mContext, StringUtils.isEmptyData(errmsg) ? "获取我的信息失败" : errmsg);
            }

            @Override
            public void onResponse(UserHome bean, HashMap<String, Object> map) {
                super.onResponse(bean, map);

                userHomeData = bean;

                // The earn URL is stored in UserCenter only when isLegalEarnUrl accepts it;
                // otherwise the previous value stays.
                if (userHomeData != null && userHomeData.isLegalEarnUrl()) {
                    UserCenter.getInstance().setEarnUrl(userHomeData.getUserinfo().getEarnUrl());
                }
                // A null bean leaves the page as it is.
                if (userHomeData == null) {
                    return;
                }
                // Order matters: favorites go to FavoriteProgramDS, guest clock settings are
                // merged into that same list, only then is the data handed to the view, and the
                // playing mark is applied last so it covers the new items.
                FavoriteProgramDS.getInstance().updateFavoritePrograms(userHomeData.getMyfavor());
                if (!UserCenter.getInstance().isLogin()) {
                    setClock(userHomeData.getMyfavor());
                }
                myPageView.setData(userHomeData, isAuto);
                myPageView.notifyPlayState(RadioManager.getInstance().getPlayingProgramId());
            }
        });
    }

    /**
     * Returns true after pushing the login page when nobody is logged in, so callers run their
     * action only on false.
     */
    public boolean checkUnLogin() {
        if (!UserCenter.getInstance().isLogin()) {
            LoginFragment loginFragment = new LoginFragment();
            pushFragment(loginFragment, "登录");
            return true;
        }
        return false;
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Only the listed state codes refresh the playing mark; any other state is ignored.
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                if (myPageView != null) {
                    myPageView.notifyPlayState(RadioManager.getInstance().getPlayingProgramId());
                }
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> items, int index) {
        // Any playlist change re-marks the playing item; the new items and index are unused, the
        // current id is read from RadioManager.
        if (myPageView != null) {
            myPageView.notifyPlayState(RadioManager.getInstance().getPlayingProgramId());
        }
    }

    @Override
    public void onUserRankLevelUp() {
        // A rank level-up triggers a full home reload.
        getHomeList();
    }

    @Subscribe
    public void onEventMainThread(final MyEventBean message) {
        // Only messages of type 10 act: they push the login page 200 ms later through a Handler on
        // the calling thread's looper; other types are ignored.
        if (message.type == 10) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pushFragment(new LoginFragment(), "");
                }
            }, 200);
        }
    }


    /**
     * The cast assumes the hosting context implements NavigateCallback.
     */
    @Override
    public void onBackClick() {
        ((NavigateCallback) mContext).popFragment();
    }

    @Override
    public void onSignClick() {
        if (!checkUnLogin()) {
            model.sign(new AjCallback<String>() {
                @Override
                public void onResponse(String bean, HashMap<String, Object> map) {
                    super.onResponse(bean, map);
                    ToastUtil.showToast(mContext, "签到成功");
                    // Success always marks the button signed; the optional "point" map entry is
                    // converted by serialising it back to JSON and parsing that as Point, and a
                    // parse failure just leaves point null.
                    myPageView.signAction(true);
                    if (map != null && map.containsKey("point")) {
                        Point point = null;
                        Object obj = map.get("point");

                        try {
                            point = new Gson().fromJson(new Gson().toJson(obj),
                                    new TypeToken<Point>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The points toast and the reload happen only for a positive award; zero
                        // points or a missing entry show just the success toast.
                        if (point != null && point.points > 0) {
                            MyDialogUtil.pointToast(mContext, point, null);
                            //签到成功后， 立即刷新信息
                            getHomeList();
                        }
                    }
                }

                @Override
                public void onError(String errcode, Object jsonresponse, String errmsg) {
                    super.onError(errcode, jsonresponse, errmsg);
                    // Error code 1073 still marks the button signed and opens a DateDialog built
                    // from the response body as text, unless one is already showing; every other
                    // code marks it unsigned and toasts the message or a fallback text.
                    if (errcode.equalsIgnoreCase("1073")) {
                        myPageView.signAction(true);
                        if (dateDialog == null || dateDialog.getDialog() == null ||
                                !dateDialog.getDialog().isShowing()) {
                            dateDialog = DateDialog.newInstence(StringUtils.getStringData(jsonresponse));
                            dateDialog.show(getFragmentManager(), "dateDialog");
                        }
                    } else {
                        myPageView.signAction(false);
                        ToastUtil.showToast(mContext, StringUtils.isEmptyData(errmsg) ? "签到失败" : errmsg);
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is the only caller that passes false for isAuto.
        getHomeList(false);
    }

    @Override
    public void onUserIconClick() {
        if (!checkUnLogin()) {
            pushFragment(AccountManagementFragment.newInstance(),
                    "账号管理");
        }
    }

    @Override
    public void onUserGradeClick() {
        // Unlike most handlers, a guest tap does nothing here rather than opening login, and a
        // missing levels URL also does nothing.
        if (UserCenter.getInstance().isLogin()) {
            if (userHomeData == null || userHomeData.getUserinfo() == null ||
                    userHomeData.getUserinfo().pointLevelsUrl == null) {
                return;
            }
            pushFragment(ExhibitionFragment.newInstance(userHomeData.getUserinfo().pointLevelsUrl), "");
        }
    }

    @Override
    public void onMessageClick() {
        if (!checkUnLogin()) {
            pushFragment(MessageListFragment.newInstance("我的私信"), "");
        }
    }

    @Override
    public void onWelfareClick() {
        // Does nothing before home data has loaded. Without a welfare link it opens
        // FuliHomeFragmentV2, whose flag is true only when logged in and myActivity exceeds the
        // "newFuliId" value saved in SP, and records "ept" as the url; with a link it opens that
        // page. Either way one click statistic is sent carrying the chosen url.
        if (userHomeData != null) {
            HashMap<String, Object> param = new HashMap<>();
            if (StringUtils.isEmptyData(userHomeData.getWelfareLink())) {
                param.put("url", "ept");
                pushFragment(FuliHomeFragmentV2.newInstance(UserCenter.getInstance().isLogin() &&
                        userHomeData.getUserinfo().myActivity > SP.getInstance().readLong("newFuliId"),
                        favCount), "");
            } else {
                param.put("url", userHomeData.getWelfareLink());
                pushFragment(ExhibitionFragment.newInstance(userHomeData.getWelfareLink()), "");
            }

            HashMap<String, Object> statParams = StatParams.parseParam1("2.1.5|1.(m生活入口2)|click|my|second|bar|mlifeife|url");
            StatisticManager.getInstance().statClick(statParams, param);
        }
    }

    @Override
    public void onEarnPointClick() {
        if (!checkUnLogin()) {
            // Opens the earn page only when the loaded home data carries a non-empty earnUrl;
            // otherwise the tap is ignored.
            if (userHomeData != null && !StringUtils.isEmptyData(userHomeData.getUserinfo().earnUrl)) {
                pushFragment(ExhibitionFragment.newInstance(userHomeData.getUserinfo().earnUrl), "");
            }
        }
    }

    @Override
    public void onDownClick() {
        pushFragment(new MyDownloadFragment(), "我的离线");
    }

    @Override
    public void onStartLiveClick() {
        ILiveRoomPresenterImpl liveRoomPresenter = new ILiveRoomPresenterImpl();
        // The presenter runs its own check against the context; this page does nothing further.
        liveRoomPresenter.check(mContext);
    }

    @Override
    public void onFavAllClick() {
        pushFragment(new MyFavorListFragment(), "我的关注");
    }

    @Override
    public void onFavItemClick(long programId) {
        // Ids of zero or below are ignored.
        if (programId > 0) {
            pushFragment(CommunityHomeFragment.newInstance(programId), "");
        }
    }

    @Override
    public void onItemPlayClick(String texts, int playType) {
        RadioManager.getInstance().togglePrograms(texts, playType);
    }

    @Override
    public void onItemPlayClick(long programId) {
        RadioManager.getInstance().toggleProgram(programId);
    }

    @Override
    public void onHistoryClick() {
        pushFragment(new PlayHistoryListFragment(), "历史播放");
    }

    @Override
    public void onMyTopicClick() {
        if (!checkUnLogin()) {
            pushFragment(new MyTopicHomeFragment(), "我的帖子");
        }
    }

    @Override
    public void onMyAudioClick() {
        if (!checkUnLogin()) {
            // Passes 0 to newInstance and, unlike most pushes here, no title.
            pushFragment(MyAudioFragment.newInstance(0));
        }
    }


    @Override
    public void onMyFavTopicClick() {
        if (!checkUnLogin()) {
            StatisticManager.getInstance().statisticMyFavTopic();
            pushFragment(FavoriteTopicHomeFragment.newInstance(), "");
        }
    }

    @Override
    public void onMyPurseClick() {
        if (!checkUnLogin()) {
            // Picks one of two wallet pages by whether the logged-in user is a presenter, handing
            // EnterExhibitionManager a weak reference to the context.
            EnterExhibitionManager.enterExhibitionFragment(new WeakReference<Context>(mContext),
                    UserCenter.getInstance().getUser().isPresenter() ?
                            "https://m.radio.example/wireless/member/wallet/index.htm"
                            : "https://m.radio.example/wireless/member/wallet/user.htm");
        }
    }

    @Override
    public void onMStoreCouponClick() {
        if (!checkUnLogin()) {
            // Needs a loaded, non-empty coupon URL from the home data; otherwise the tap does
            // nothing.
            if (userHomeData != null && !StringUtils.isEmptyData(userHomeData.getCouponUrl())) {
                pushFragment(ExhibitionFragment.newInstance(userHomeData.getCouponUrl()));
            }
        }
    }

    @Override
    public void onMyOrderClick() {
        if (!checkUnLogin()) {
            // Same rule as the coupon page, using the order URL.
            if (userHomeData != null && !StringUtils.isEmptyData(userHomeData.getOrderUrl())) {
                pushFragment(ExhibitionFragment.newInstance(userHomeData.getOrderUrl()));
            }
        }
    }

    @Override
    public void onMyAccountClick() {
        if (!checkUnLogin()) {
            pushFragment(AccountManagementFragment.newInstance(), "账号管理");
        }
    }

    @Override
    public void onSettingClick() {
        pushFragment(new SettingFragment(), "设置");
    }
}
