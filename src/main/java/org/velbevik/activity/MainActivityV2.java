/*
 * Runs the app's main screen: a navigation stack of pages in fragmentLayout, a player fragment and
 * an input fragment in their own containers outside that stack, and a launch image layer drawn
 * over them. onCreate builds these pieces in a fixed order, then reads the intent to decide
 * whether to show the launch layer. The layer is closed by a delayed handler message, a tap on the
 * image, or the skip button. Page pushes and pops go through the NavigationStack, which calls back
 * into this activity to update referer names and page statistics and to stop AAC audio. Back
 * presses go to the player, then the input, then the current page, then the stack, and end in a
 * press-twice-to-exit check.
 */
package org.velbevik.activity;

import android.text.TextUtils;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajpolling.AjPollingManager;
import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.android.base.stat.halfauto.StatParams;
import com.velbevik.ajvideo.AjVideoManager;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.app.navigation.NavigationInfo;
import com.dalvofen.ajframe.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.utils.ScreenUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.AntiChronometer;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import org.velbevik.utils.Referer;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.velbevik.AliPush.PushManager;
import org.velbevik.R;
import org.velbevik.base.BaseFragmentActivity;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InitManager;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.PageName;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.entity.LoadingConfigureBean;
import org.velbevik.event.CloseTimeLeftManager;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.SchemaPath;
import org.velbevik.fragment.FragmentTitleManager;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.home.ui.HomeFragment;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.input.ui.fragment.InputFragment;
import org.velbevik.module.player.ui.PlayerFragment;
import org.velbevik.module.setting.presenter.MainPresenter;
import org.velbevik.myview.UICompareView;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;

public class MainActivityV2 extends BaseFragmentActivity<MainPresenter> implements NavigateCallback,
        NavigationStack.NavigationChangedListener {

    // Handler message that hides the launch ad layer
    private static final int MESSAGE_LOAD_WHAT = 9;

    // Intent "action" value sent by the program alarm notification
    private static final int CLOCK_HOME_JUMP = 1005;

    // Height of the action bar: older pages place their content below it.
    public static int actionBarHeight;

    // Titles of the pushed pages, read by the older pages' title bars.
    public FragmentTitleManager fragmentTitleManager = new FragmentTitleManager();

    /**
     * Returns the title that pushFragment or pushFullVideoFragment stored for the fragment; pages
     * pushed with an animation list get no title stored here.
     */
    @Override
    public String getFragmentTitle(Fragment fragment) {
        return fragmentTitleManager.getFragmentTitle(fragment);
    }

    /**
     * Root page of the stack, pushed first in onCreate; popFramgnetToHomeSchema hands it a page
     * choice after popping back to it.
     */
    public HomeFragment homeFragment;
    /**
     * Lives in inputLayout rather than the navigation stack and is registered with
     * InputFragmentManager; onBackPressed offers it the press before the pages do.
     */
    private InputFragment inputFragment;
    /**
     * Created in onCreate for this activity and fragmentLayout and released in onDestroy; several
     * methods reach the stack through NavigationStack.getInstance(this) rather than this field.
     */
    private NavigationStack ns;
    private PlayerFragment playerFragment;
    /**
     * Posts the delayed MESSAGE_LOAD_WHAT that closes the launch layer.
     */
    private MainHandler mMainHandler;
    /**
     * Created near the end of onCreate, used by the force-update callback in onResume and
     * dismissed in onDestroy.
     */
    private DialogHelper mDialoHelper;

    /**
     * Skip counter on the launch layer, started in setImageResource with the ad duration minus
     * one.
     */
    @Bind(R.id.loading_skip_text)
    AntiChronometer loadingSkipText;

    @Bind(R.id.second_loading_image)
    AImageView secondLoadingImage;

    @Bind(R.id.second_loading_layout)
    RelativeLayout secondLoadingLayout;

    @Bind(R.id.loading_skip_layout)
    LinearLayout loadingSkipLayout;

    @Bind(R.id.videoLayout)
    FrameLayout videoLayout;

    @Bind(R.id.tv_router)
    TextView mTvRouter;

    @Bind(R.id.ui_compare_view)
    UICompareView mUiCompareView;

    /**
     * Time of the last back press that could not pop a page; 0 means no exit is pending. Example:
     * a press at 10000 ms sets it, and a press at 12500 ms is 2500 ms later, under 3000, so the
     * activity finishes; a press at 14000 ms instead shows the toast again and stores 14000.
     */
    private long backTime = 0;

    private boolean mUICheckEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stack and its listener must exist before homeFragment is pushed below, so that the
        // first push already reaches onNavigationWillPush.
        ns = NavigationStack.createInstance(this, R.id.fragmentLayout);
        ns.addListener(this);
        TypedValue actionBarSize = new TypedValue();
        // When the theme does not resolve actionBarSize, the static field keeps whatever value it
        // already had, which is 0 on the first run.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarSize, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(actionBarSize.data, getResources().getDisplayMetrics());
        }
        // The presenter must be set before any mPresenter call below.
        mPresenter = new MainPresenter(this);
        ScreenSize.LogScreenInfo();//输出手机参数
        // Turns off the activity's enter transition animation.
        overridePendingTransition(0, 0);

        boolean isFirstOpen = false;
        if(getIntent() != null) {
            // A true firstOpen extra keeps the launch image from being shown.
            isFirstOpen = getIntent().getBooleanExtra("firstOpen", false);
        }
        // Full screen serves the launch layer; it is undone either in the else branch below or in
        // setImageVisibly when the layer closes.
        ScreenUtils.full(this, true);
        setContentView(R.layout.main_view_v2);
        // Binding must happen after setContentView and before any bound view is used, for example
        // videoLayout just below.
        ButterKnife.bind(this);

        mMainHandler = new MainHandler(this);

        // Volume keys then adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        homeFragment = new HomeFragment();
        pushFragment(homeFragment, "首页");
        initInputFragment();
        mPresenter.requestAppConfig();

        // The media container starts hidden and is handed to InputMediaToggle, which controls it
        // afterwards.
        videoLayout.setVisibility(View.GONE);
        InputMediaToggle.getInstance().setMediaView(videoLayout);
        playerFragment = PlayerFragment.newInstance();
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.videoLayout, playerFragment, "playerFragment");
        ft.show(playerFragment);
        ft.commit();
        // Runs the commit at once, so playerFragment is attached before isPlayerShow or
        // onBackPressed can query it.
        mFragmentManager.executePendingTransactions();

        // The launch image is shown only when all three hold: respondClockPush returns true (the
        // intent is not a program alarm), PushManager.respondPush returns true, and this is not a
        // first open. Because && short-circuits, an alarm intent with action 1005 makes
        // respondClockPush return false, respondPush is never called, and the layer is hidden at
        // once.
        if (respondClockPush() && PushManager.respondPush(this) && !isFirstOpen) {
            setImageResource();
        } else {
            ScreenUtils.full(this, false);
            secondLoadingLayout.setVisibility(View.GONE);
        }


        mPresenter.requestABTest();

        MyApplication.getInstance().initWatcher(this);

        mPresenter.favoriteProgram(this);

        // The main check request runs only when the intent carried no schema that SchemaPath
        // handled.
        if (!tryResponseSchema()) {
            mPresenter.requestMainCheck(this);
        }

        // The router label appears only when router switching is on and InitManager reports a test
        // or UAT build; tapping it switches routers in onClick.
        if (AjRetrofit.getInstance().isOpenRouter()) {
            mTvRouter.setVisibility(InitManager.getInstance().isTestOrUat(mContext) ? View.VISIBLE : View.GONE);
            mTvRouter.setText(AjRetrofit.getInstance().getRouterName());
        }
        mDialoHelper = new DialogHelper(this);

        UserCenter.getInstance().checkAgreement();

        mPresenter.tryShowNewerProgramRecommend(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // A negative reLoadTime makes the app restart from its launch intent with CLEAR_TOP
            // and closes this activity; otherwise the countdown started in onPause is cancelled.
            // Any exception on this path is printed and the resume goes on.
            if(CloseTimeLeftManager.getInstance().reLoadTime < 0) {
                Intent startActivity = getBaseContext().getPackageManager().
                        getLaunchIntentForPackage(getBaseContext().getPackageName());
                startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startActivity);
                finish();
            } else {
                CloseTimeLeftManager.getInstance().cancelReLoadingTime();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Asked on every resume; a response opens the force-update dialog and errors are ignored.
        mPresenter.requestForceUpdate(new AjCallback<UpdateInfo>() {
            @Override
            public void onResponse(UpdateInfo data) {
                mDialoHelper.showUpdateForceDialog(data);
            }

            @Override
            public void onError(String errCode, String errMsg) {

            }
        });
        mPresenter.requestCacheUpdate(DataCenter.getInstance().getCache());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses video and starts the reload countdown that onResume checks when the screen comes
        // back.
        AjVideoManager.instance().pause();
        CloseTimeLeftManager.getInstance().setReLoadingTime(1800);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound here, so the pending launch-layer message is removed below before the
        // handler can touch the layer.
        ButterKnife.unbind(this);
        ns.removeListener(this);
        NavigationStack.removeInstance(this);
        mDialoHelper.dismissAll();

        if (mMainHandler.hasMessages(MESSAGE_LOAD_WHAT)) {
            mMainHandler.removeMessages(MESSAGE_LOAD_WHAT);
        }
        LoadingManger.getInstance().cancelDataSource();
        InitManager.getInstance().close();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes respondClockPush and PushManager read the new intent; their results are
        // ignored here, so the launch layer is not shown again.
        setIntent(intent);
        respondClockPush();
        PushManager.respondPush(this);
    }

    @OnClick({R.id.second_loading_image, R.id.loading_skip_layout, R.id.tv_router})
    public void onClick(View view) {
        switch (view.getId()) {
            // The layer closes on a tap only when SchemaPath handles the ad's schema, and then the
            // click is recorded with its url; otherwise the tap is ignored and the timer still
            // closes the layer.
            case R.id.second_loading_image:
                String schema = LoadingManger.getInstance().getLoadingPage().getSchema();
                if (SchemaPath.schemaResponse(mContext, Uri.parse(schema))) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("url", schema);
                    StatisticManager.getInstance().statClick(StatParams.parseParam1("2.1.5|1.轮播图|click|launch-add" +
                            "|head|pager|imge|schema|url"), param);
                    setImageVisibly(this);
                    // Removing the pending message keeps setImageVisibly from running a second
                    // time when the timer fires.
                    mMainHandler.removeMessages(MESSAGE_LOAD_WHAT);
                }
                break;
            case R.id.loading_skip_layout:
                setImageVisibly(this);
                mMainHandler.removeMessages(MESSAGE_LOAD_WHAT);
                break;
            case R.id.tv_router:
                // Switches the router, points polling at the host that replaceHost returns for the
                // given address, refreshes the label, and shows the UI compare view only in the
                // dev environment.
                AjRetrofit.getInstance().changeRouterType();
                AjPollingManager.getInstance().change(AjRetrofit.getInstance()
                        .replaceHost("ssl://mqttp.broker.example:8883"));
                mTvRouter.setText(AjRetrofit.getInstance().getRouterName());
                if(AjRetrofit.getInstance().isDev()) {
                    mUiCompareView.setVisibility(View.VISIBLE);
                } else {
                    mUiCompareView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * commitAllowingStateLoss followed by executePendingTransactions attaches the input fragment
     * at once, before its FragmentManager and instance are registered with InputFragmentManager.
     */
    private void initInputFragment() {
        inputFragment = new InputFragment();
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.inputLayout, inputFragment, "inputFragment");
        ft.show(inputFragment).commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
        InputFragmentManager.getinstance().setInputFragmentManager(mFragmentManager);
        InputFragmentManager.getinstance().setInputFragment(inputFragment);
    }

    /**
     * With no loading bean or a zero duration, the skip button is hidden and the layer closes
     * after 1000 ms. Otherwise Fresco loads the image and reuses the old controller. A failed load
     * closes the layer after 1000 ms. A loaded image shows the skip button, starts the counter at
     * duration minus one, and closes the layer after duration times 1000 ms. Example: a duration
     * of 3 starts the counter with 2 and closes the layer at 3000 ms.
     */
    public void setImageResource() {
        final LoadingConfigureBean bean = LoadingManger.getInstance().getLoadingPage();
        if (bean == null || bean.getIntegerDuration() == 0) {
            loadingSkipLayout.setVisibility(View.GONE);
            mMainHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_WHAT, 1000);
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(
                        ImageRequest.fromUri(bean.getImgpath()))
                .setOldController(secondLoadingImage.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        mMainHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_WHAT, 1000);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo,
                            Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // A null image info or an unbound image view takes the same 1000 ms close
                        // path as a missing bean.
                        if (imageInfo == null || secondLoadingImage == null) {
                            loadingSkipLayout.setVisibility(View.GONE);
                            mMainHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_WHAT, 1000);
                            return;
                        }
                        loadingSkipLayout.setVisibility(View.VISIBLE);
                        loadingSkipText.start(bean.getIntegerDuration() - 1, 0);
                        mMainHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_WHAT, bean.getIntegerDuration() * 1000);
                    }
                })
                .build();
        secondLoadingImage.setController(controller);
    }

    /**
     * Returns true only when the intent carries a Uri under "schema" and SchemaPath reports that
     * it handled it.
     */
    private boolean tryResponseSchema() {
        if (getIntent() != null && getIntent().getParcelableExtra("schema") != null) {
            Uri uri = (Uri) getIntent().getParcelableExtra("schema");
            if (uri != null) {
                return SchemaPath.schemaResponse(this, uri);
            }
        }
        return false;
    }

    /**
     * Returns false for an alarm intent whose action is CLOCK_HOME_JUMP. It builds a Program from
     * the extras, where a missing programId becomes 0, opens that program's community home, and
     * toggles it on the radio. Any other action returns true. Any exception, such as a null
     * intent, is printed and also gives false.
     */
    private boolean respondClockPush() {
        boolean respond = false;
        try {
            Intent intent = getIntent();
            int action = intent.getIntExtra("action", 0);
            if (CLOCK_HOME_JUMP == action) {
                Program program = new Program();
                program.programId = intent.getLongExtra("programId", 0);
                program.name = intent.getStringExtra("programName");
                EnterCommunitytManager.enterCommunityHomeDirect(this, program);
                RadioManager.getInstance().toggleProgram(program.programId);
            } else {
                respond = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return respond;
    }

    @Override
    public void pushFragment(Fragment fragment, String title) {
        AjVideoManager.instance().releaseAll();
        fragmentTitleManager.setFragmentTitle(fragment, title);
        ns.pushFragment(fragment, title);
    }

    @Override
    public void pushFragment(Fragment fragment, ArrayList<Integer> animResList) {
        AjVideoManager.instance().releaseAll();
        ns.pushFragment(fragment, null, animResList);

    }

    @Override
    public void pushFullVideoFragment(Fragment fragment, String title) {
        fragmentTitleManager.setFragmentTitle(fragment, title);
        ns.pushFragment(fragment, title);
    }

    @Override
    public Fragment getCurrentFragment() {
        return NavigationStack.getInstance(this).getCurrentNavigationInfo().getFragment();
    }

    @Override
    public boolean getCurrentFragment(String title) {
        Fragment f = getCurrentFragment();
        return f == null || !TextUtils.equals(fragmentTitleManager.getFragmentTitle(f), title);
    }

    @Override
    public boolean isHtmlFragment() {
        return getCurrentFragment() instanceof ExhibitionFragment;
    }

    @Override
    public void openImages(ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions> images, int position) {
        pushFragment(new org.velbevik.module.image.ImagePagerFragment.Builder()
                .setPagerPosition(position).setUrls(images).create(), "");
    }

    /**
     * Walks down from the top and pops while the top page is an ExhibitionFragment, stopping at
     * the first other page. Example: a stack of Home, Exhibition, Exhibition pops twice and leaves
     * Home.
     */
    public void popAllHtmlPage() {
        ArrayList<NavigationInfo> stack = NavigationStack.getInstance(this).getStack();
        for (int i = stack.size() - 1; i >= 0; i--) {
            NavigationInfo info = stack.get(i);
            Fragment fragment = info.getFragment();
            if (fragment instanceof ExhibitionFragment) {
                popFragment();
            } else {
                break;
            }
        }
    }

    @Override
    public void popToRootFragment() {
        // Pops only when the stack holds at least one entry.
        if (ns.getStackSize() > 0) {
            ns.popToRootFragment();
        }
    }

    @Override
    public void popFramgnetToHomeSchema(int page) {
        if (ns.getStackSize() > 0) {
            ns.popToRootFragment();
        }
        homeFragment.setSchemaChoice(page);
    }

    @Override
    public void popToMyPurseFragment() {
        // Makes the same popFragmentBy(-2) call as popAccountFragment.
        NavigationStack.getInstance(this).popFragmentBy(-2);
    }

    @Override
    public boolean popFragment(Class klz) {
        // Returns the stack's result for popping by class.
        return NavigationStack.getInstance(this).popFragmentBy(klz);
    }

    public void popAccountFragment() {
        NavigationStack.getInstance(this).popFragmentBy(-2);
    }

    @Override
    public void popFragment() {
        NavigationStack.getInstance(this).popFragment();
    }

    @Override
    public boolean isPlayerShow() {
        return playerFragment != null && playerFragment.isVisible();
    }

    @Override
    public void onBackPressed() {
        if (playerFragment != null && playerFragment.onBackPressed()) {
            return;
        }
        try {
            if (inputFragment != null && inputFragment.isViewVisible()) {
                if (inputFragment.onBackPressed()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (InputFragmentManager.getinstance().isInputShow()) {
            InputFragmentManager.getinstance().hideInput();
            return;
        }
        boolean isSuccess = onFragmentBackPressed();
        if (isSuccess) {
            return;
        }
        isSuccess = NavigationStack.getInstance(this).popFragment();
        // A failed pop means the stack cannot go back any further, so two presses within 3000 ms
        // are needed to finish.
        if (!isSuccess) {
            long nowTime = Calendar.getInstance().getTimeInMillis();
            if (nowTime - backTime < 3000) {
                finish();
            } else {
                backTime = nowTime;
                ToastUtil.showToast(this, "再按一次返回,退出程序");
            }
        } else {
            // A successful pop clears backTime, so a later exit again needs two presses.
            backTime = 0;
            return;
        }
    }

    @Override
    @Deprecated
    public boolean isCurrentFragment(long programId) {
        // Returns true when the top page is visible and is either not a CommunityHomeFragment or
        // belongs to another program; it returns false when the page is hidden or is that
        // program's page. The cast in the second clause runs only when f is visible and is a
        // CommunityHomeFragment, because any other visible page already makes the first clause
        // true.
        Fragment f = NavigationStack.getInstance(this).getCurrentNavigationInfo().getFragment();
        boolean b = (f.isVisible() && !(f instanceof CommunityHomeFragment))
                || (f.isVisible() && ((CommunityHomeFragment) f).getProgramId() != programId);
        return b;
    }

    @Override
    public boolean isCurrentTopicFragment(long topicId) {
        // Uses the same rule as isCurrentFragment, applied to TopicDetailFragment and its topic
        // id.
        Fragment f = NavigationStack.getInstance(this).getCurrentNavigationInfo().getFragment();
        boolean b = (f.isVisible() && !(f instanceof TopicDetailFragment))
                || (f.isVisible() && topicId != ((TopicDetailFragment) f).getTopicId());
        return b;
    }

    @Override
    public boolean isCurrentAudioDetailFragment(long phid) {
        // Uses the same rule as isCurrentFragment, applied to AudioDetailFragment and its phid.
        Fragment f = NavigationStack.getInstance(this).getCurrentNavigationInfo().getFragment();
        boolean b = (f.isVisible() && !(f instanceof AudioDetailFragment))
                || (f.isVisible() && phid != ((AudioDetailFragment) f).getPhid());
        return b;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /** The older pages' forms: the launch image's layer closed, the normal (not full) screen, the mini player allowed. */
    public void setImageVisibly() {
        setImageVisibly(this);
    }

    public void commonScreen() {
        // Leaves full screen without hiding the launch layer.
        ScreenUtils.full(this, false);
    }

    public boolean getMediaEnabled() {
        return InputMediaToggle.getInstance().getMediaEnabled();
    }

    /**
     * Closes the launch layer. It turns full screen off, hides the layer and starts location setup
     * through the presenter, and each of the timer, the skip button and a handled tap leads here.
     */
    private void setImageVisibly(MainActivityV2 activity) {
        ScreenUtils.full(activity, false);
        secondLoadingLayout.setVisibility(View.GONE);
        mPresenter.initLocation(this);
    }

    /**
     * Keeps only a weak reference, so a pending delayed message does not hold the activity; a
     * message that arrives after the activity is gone is dropped.
     */
    static class MainHandler extends Handler {

        WeakReference<MainActivityV2> mActivity;

        MainHandler(MainActivityV2 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivityV2 activity = mActivity.get();
            if (activity == null) return;

            switch (msg.what) {
                case MESSAGE_LOAD_WHAT:
                    activity.setImageVisibly(activity);
                    break;
            }
        }
    }

    @Override
    public void onNavigationWillPush(NavigationInfo oldNavigationInfo,
            NavigationInfo newNavigationInfo) {
        // With a previous page, the first referer is that page and the second is the new page.
        // With none, as on the first push, the old second referer shifts into first place.
        if (oldNavigationInfo != null) {
            Referer.getinstance().setFirstReferer(PageName.getPageName(oldNavigationInfo.getFragment()));
            Referer.getinstance().setSecondReferer(PageName.getPageName(newNavigationInfo.getFragment()));
        } else {
            Referer.getinstance().setFirstReferer(Referer.getinstance().getSecondReferer());
            Referer.getinstance().setSecondReferer(PageName.getPageName(newNavigationInfo.getFragment()));
        }

        String fragmentName = "";
        // The source name is the home page's own page name for HomeFragment, the simple class name
        // for any other page, and empty when there is no previous page.
        if (oldNavigationInfo == null || oldNavigationInfo.getFragment() == null) {
            fragmentName = "";
        } else if (oldNavigationInfo.getFragment() instanceof HomeFragment) {
            fragmentName = ((HomeFragment) oldNavigationInfo.getFragment()).getHomePageName();
        } else {
            fragmentName = oldNavigationInfo.getFragment().getClass().getSimpleName();
        }
        //在这里做了一层统计
        Fragment targetFragment = newNavigationInfo.getFragment();
        // Statistics are sent only when PageName counts both pages as main pages. A community page
        // with a "program" argument adds the program id, which is 0 for a null program. A page
        // PageName treats as HTML with a "link" argument adds that url. Any other pair sends the
        // two names alone.
        if (PageName.isReferMainFragment(targetFragment) && PageName.isReferMainFragment(fragmentName)) {
            if (PageName.isCommunityFragment(targetFragment) &&
                    targetFragment.getArguments() != null && targetFragment.getArguments().containsKey("program")) {
                Program program = (Program) targetFragment.getArguments().getSerializable("program");
                long programId = program == null ? 0 : program.programId;
                StatisticManager.getInstance().pushUserPageData(PageName.getPageName(targetFragment),
                        PageName.getPageName(fragmentName), programId);
            } else if (PageName.isHtmlFragment(targetFragment) &&
                    targetFragment.getArguments() != null && targetFragment.getArguments().containsKey("link")) {
                String url = targetFragment.getArguments().getString("link");
                StatisticManager.getInstance().pushUserPageData(PageName.getPageName(targetFragment),
                        PageName.getPageName(fragmentName), url);
            } else {
                StatisticManager.getInstance().pushUserPageData(PageName.getPageName(targetFragment),
                        PageName.getPageName(fragmentName));
            }

        }

        // Every push stops the AAC audio helper.
        RadioManager.getInstance().getAudioHelper().stopAudioAac();
    }


    @Override
    public void onNavigationWillPop(NavigationInfo oldNavigationInfo,
            NavigationInfo newNavigationInfo) {
        NavigationStack ns = NavigationStack.getInstance(this);
        // Takes the entry just under the top, index size minus 2; for a stack of 3 that is index
        // 1. When that entry is null it falls back to newNavigationInfo's page, and that page
        // becomes the first referer.
        NavigationInfo ni = ns.getNavigationInfo(ns.getStackSize() - 2);
        Fragment fragment = ni == null ? newNavigationInfo.getFragment() : ni.getFragment();
        Referer.getinstance().setFirstReferer(PageName.getPageName(fragment));
        Referer.getinstance().setSecondReferer(PageName.getPageName(newNavigationInfo.getFragment()));

        RadioManager.getInstance().getAudioHelper().stopAudioAac();
        // Each pop stops the AAC audio and closes the soft keyboard on the content view.
        Keyboard.close(findViewById(android.R.id.content));
    }

    @Override
    public void onNavigationDidPush(NavigationInfo oldNavigationInfo,
            NavigationInfo newNavigationInfo) {
        L.d("test", String.format("did push %s", newNavigationInfo.getFullscreen() ? "full" : "bar"));
    }

    @Override
    public void onNavigationDidPop(NavigationInfo oldNavigationInfo,
            NavigationInfo newNavigationInfo) {
        L.d("test", String.format("did pop %s", newNavigationInfo.getFullscreen() ? "full" : "bar"));
    }

    @Override
    public void onNavigationInfoChanged(NavigationInfo oldNavigationInfo,
            NavigationInfo newNavigationInfo, boolean switchTab) {

    }
}
