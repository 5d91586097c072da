/*
 * Shows an H5 page inside a Cordova layout, with a header bar, a loading overlay guarded by a
 * timeout, and an error view that retries the load. onCreate turns the link argument into
 * launchUrl, onCreateView binds the views, and onViewCreated wires the plugins, sets up the
 * header, loads the page and registers with the media manager. The overlay is dismissed only after
 * both the WebView and the Cordova load report finished, or after the WebView alone when isCommon
 * is set. A timeout posted on the Cordova layout turns a slow load into the error state. The root
 * view's bottom padding follows the player's visibility.
 */
package org.velbevik.h5;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belnoro.android.base.common.InputMediaToggle;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.h5.bean.ShareObject;
import com.belnoro.android.base.h5.cordova.CordovaLayout;
import com.belnoro.android.base.h5.util.CDVUtils;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.share.ui.ShareCustomFragment;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.GetUtils;
import com.belnoro.android.support.frame.utils.LogUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.lang.ref.WeakReference;

import org.velbevik.R;
import org.velbevik.h5.cordova.CordovaFragment;
import org.velbevik.h5.plugins.IBelnoroHeader;
import org.velbevik.h5.view.CordovaHeaderView;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ExhibitionFragment extends CordovaFragment implements IBelnoroHeader {

    /**
     * Filled by the router injector from the arguments. When arguments exist, onCreate then
     * overwrites isCommon and isVipLink from the same bundle, defaulting to false.
     */
    @Autowired
    String url;
    @Autowired
    boolean isCommon;
    @Autowired
    boolean isVipLink;

    /**
     * SCENE_TYPE_NORMAL lets an "exit" message close the page, SCENE_TYPE_HOME hides the whole
     * header, and SCENE_TYPE_THIRD_PARTY shows the simple header. A positive value is also
     * appended to the URL as sceneType.
     */
    public static final int SCENE_TYPE_NORMAL = 1;
    public static final int SCENE_TYPE_HOME = 2;
    public static final int SCENE_TYPE_THIRD_PARTY = 3;

    /**
     * Delay before a load still in progress is treated as an error. Test and UAT builds wait 50 s
     * instead.
     */
    private static final int TIME_OUT = 10 * 1000;//10秒超时
    private static final int TEST_TIME_OUT = 50 * 1000;//测试环境50秒超时
    private FrameLayout flLoading;
    private AImageView loadingBg;

    /**
     * At most one timeout is pending at a time, because showLoading removes the old one before
     * posting a new one.
     */
    private TimeOutRunnable timeOutRunnable;

    protected WebErrorView emptyView;

    protected CordovaHeaderView cordovaHeaderView;

    // 场景类型，取值见SCENE_TYPE_*
    private int sceneType = SCENE_TYPE_NORMAL;

    /**
     * Copied into the Cordova layout only in onCreateView, so setNeedRequestFocus has an effect
     * only when called before the view is created.
     */
    private boolean needRequestFocus = false;

    public static ExhibitionFragment newInstance(String link, OnDestroyListener onDestroyListener) {
        ExhibitionFragment view = newInstance(link, SCENE_TYPE_NORMAL);
        view.setOnDestroyListener(onDestroyListener);
        return view;
    }

    public static ExhibitionFragment newInstance(String link) {
        return newInstance(link, SCENE_TYPE_NORMAL);
    }

    public static ExhibitionFragment newInstance(String link, boolean isVipLink) {
        return newInstance(link, SCENE_TYPE_NORMAL, isVipLink);
    }

    public static ExhibitionFragment newInstance(String link, int sceneType) {
        return newInstance(link, sceneType, false);
    }

    public static ExhibitionFragment newInstance(String link, int sceneType, boolean isVipLink) {
        return newInstance(link, sceneType, isVipLink, false);
    }

    /**
     * All other factories funnel into this one. It stores the link under "link", which is the key
     * onCreate reads; the injector reads "url" instead.
     */
    public static ExhibitionFragment newInstance(String link, int sceneType, boolean isVipLink, boolean isCommon) {
        ExhibitionFragment view = new ExhibitionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putInt("sceneType", sceneType);
        bundle.putBoolean("isVipLink", isVipLink);
        bundle.putBoolean("isCommon", isCommon);
        view.setArguments(bundle);
        return view;
    }

    // 客户端需要加载的H5原始url,这里同url保存一份
    protected String originUrl;
    // 客户端真正加载的H5 url,包括原始url、版本号和场景参数
    protected String launchUrl;

    private OnDestroyListener onDestroyListener;

    /**
     * launchUrl is computed once here, before any view exists. A later change to sceneType does
     * not rebuild it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            originUrl = getArguments().getString("link");
            sceneType = getArguments().getInt("sceneType", SCENE_TYPE_NORMAL);
            isCommon = getArguments().getBoolean("isCommon", false);
            isVipLink = getArguments().getBoolean("isVipLink", false);
        }
        if (TextUtils.isEmpty(originUrl)){
            originUrl = url;
        }
        launchUrl = mosaicUrl(originUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating through a clone bound to mContext gives the inflated views mContext as their
        // context instead of the inflater's own.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextWrapper(mContext));
        mView = localInflater.inflate(R.layout.fragment_cordova, container, false);
        cordovaHeaderView = mView.findViewById(R.id.cordova_header_view);
        if (sceneType == SCENE_TYPE_THIRD_PARTY) {
            cordovaHeaderView.showSimpleHeader();
        }
        emptyView = mView.findViewById(R.id.html_empty_imageView);
        // Retries only when NetCheck does not report -1. Otherwise the error view stays visible
        // and the click is still tracked.
        emptyView.setOnClickListener(v -> {
            if (NetCheck.checkNetwork(mContext) != -1) {
                emptyView.setVisibility(View.GONE);
                cordovaLayout.loadUrl(launchUrl);
            }
            ClickTracker.trackViewOnClick(v);
        });

        flLoading = mView.findViewById(R.id.fl_loading);
        loadingBg = mView.findViewById(R.id.aiv_loading);
        loadingBg.setLocalRes(R.mipmap.ic_loading);

        cordovaLayout = mView.findViewById(R.id.cordova_layout);
        cordovaLayout.needRequestFocus = needRequestFocus;

        return mView;
    }

    /**
     * The plugins receive this fragment before the header listener is installed and before the
     * load starts, so callbacks raised during loading can reach it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHeaderPluginFragment();
        initHeader();
        loadHtml();

        // 注册播放器
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only VIP-link pages post this event when their view is torn down.
        if (isVipLink) {
            EventBus.getDefault().post(new MyEventBean(57));
        }
        if (flLoading != null) {
            flLoading.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
        // Passing true hides the overlay at once and, more importantly, removes the pending
        // timeout, so the error callback cannot run after destruction.
        hideLoading(true);
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (onDestroyListener != null) {
            onDestroyListener.onDestroy();
        }
    }

    @Override
    public void showOrHidePlayer(boolean isShow) {
        // Acts only when this fragment is the current top of the navigation stack. Otherwise a
        // hidden page would change the shared media toggle.
        if (!NavigationStack.hasInstance(mContext)) {
            return;
        }
        if (this == NavigationStack.getInstance(mContext).getCurrentNavigationInfo().getFragment()) {
            InputMediaToggle.getInstance().setMediaEnabled(isShow);
            setMediaEnabled(isShow);

            if (mView != null) {
                mView.setPadding(0, 0, 0, isShow ? ScreenSize.playerHeight : 0);
            }
        }
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        super.didStatusChanged(mediaContext);
        // Restores the player-height padding for the three listed status codes, but only while
        // media is enabled for this page.
        if (mView != null && isMediaEnabled() && (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096 || mediaContext.mediaStatus.state == 0)) {
            mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
    }

    @Override
    public void setMediaEnabled(boolean isEnabled) {
        super.setMediaEnabled(isEnabled);
        if (mView != null && isEnabled) {
            mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
    }

    @Override
    public void changeTitleButton(boolean isShowClose) {
        super.changeTitleButton(isShowClose);
        cordovaHeaderView.changeTitleButton(isShowClose);
    }

    @Override
    public Object onMessage(String type, Object data) {
        super.onMessage(type, data);
        // Only normal-scene pages close on "exit", after a toast saying the page does not exist.
        // Every message returns null.
        if (TextUtils.equals(type, "exit") && sceneType == SCENE_TYPE_NORMAL) {
            ToastUtil.showToast(mContext, "页面不存在");
            popFragment();
        }
        return null;
    }

    @Override
    public void doOnPageStarted() {
        super.doOnPageStarted();
        //重新请求时，标识为false
        isWebViewFinish = false;
        isCordovaLoadFinish = false;
        showLoading();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void doOnPageFinished() {
        super.doOnPageFinished();
        LogUtils.e("ExhibitionFragment doOnPageFinished");
        // First of the two completion signals. pageFinishAction decides whether the second one has
        // already arrived.
        isWebViewFinish = true;
        pageFinishAction();
    }


    @Override
    public void doOnReceivedError() {
        // Also reached through TimeOutRunnable. hideLoading(false) fades out the overlay and
        // cancels the timeout before the error image is shown.
        super.doOnReceivedError();
        isWebViewFinish = false;
        isCordovaLoadFinish = false;
        hideLoading(false);
        if (cordovaHeaderView != null) {
            cordovaHeaderView.doOnPageError();
        }
        if (emptyView != null) {
            emptyView.showErrorImage();
        }
    }

    private boolean isCordovaLoadFinish = false;

    private boolean isWebViewFinish = false;

    /**
     * Completion gate. With isCommon false, a WebView finish that arrives first does nothing, and
     * the later cordovaLoadFinish finishes the page. With isCommon true, the WebView finish alone
     * is enough. A Cordova finish without a WebView finish never hides the overlay.
     */
    private void pageFinishAction() {
        LogUtils.e("ExhibitionFragment isCordovaLoadFinish = " +
                "" + isCordovaLoadFinish + "  isWebViewFinish = "
                + isWebViewFinish+ "  isCommon = "
                + isCommon);
        if (isCordovaLoadFinish || isCommon) {
            if (isWebViewFinish) {
                hideLoading(false);
                // Reattaches the plugins on every completed load, which covers plugins created
                // after onViewCreated.
                setHeaderPluginFragment();
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (cordovaHeaderView != null && cordovaLayout != null) {
                    // The header receives back-navigation state and the title from the underlying
                    // WebView. This relies on getView returning a WebView.
                    cordovaHeaderView.doOnPageFinish(cordovaLayout.canGoBack(), ((WebView)cordovaLayout.getView()).getTitle());
                }
            }
        }
    }

    @Override
    public void cordovaLoadFinish() {
        super.cordovaLoadFinish();
        LogUtils.e("ExhibitionFragment cordovaLoadFinish");
        isCordovaLoadFinish = true;
        pageFinishAction();
    }

    @Override
    public void setSetting(String object) throws JSONException {
        cordovaHeaderView.setSetting(object);
    }


    @Override
    public void hideHeader() {
        cordovaHeaderView.hideHeader1();
    }

    @Override
    public void showHeader() {
        cordovaHeaderView.showHeader1();
    }

    /**
     * Holds the fragment weakly, so a timeout still waiting in the view's message queue does not
     * keep a destroyed fragment alive. If the fragment has been collected, it does nothing.
     */
    private static class TimeOutRunnable implements Runnable {
        private WeakReference<ExhibitionFragment> ref;
        private TimeOutRunnable(ExhibitionFragment view) {
            ref = new WeakReference<>(view);
        }
        @Override
        public void run() {
            ExhibitionFragment view = GetUtils.value(ref);
            if (view != null) {
                view.doOnReceivedError();
            }
        }
    }

    public interface OnDestroyListener {
        /**
         * destroy回调
         */
        void onDestroy();
    }

    public void setOnDestroyListener(OnDestroyListener onDestroyListener) {
        this.onDestroyListener = onDestroyListener;
    }

    public void setNeedRequestFocus(boolean needRequestFocus) {
        this.needRequestFocus = needRequestFocus;
    }

    protected String mosaicUrl(String link) {
        try {
            launchUrl = "";
            if (TextUtils.isEmpty(link)) {
                return launchUrl;
            }
            if (link.contains("file://")) {
                return link;
            }
            if (link.substring(0, 4).equalsIgnoreCase("http")) {
                StringBuilder url = new StringBuilder(link);
                if (link.contains("?")) {
                    url.append("&");
                } else {
                    url.append("?");
                }
                url.append("ver=");
                url.append(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
                if (sceneType > 0) {
                    url.append("&");
                    url.append("sceneType=");
                    url.append(sceneType);
                }
                return url.toString();
            }
        } catch (Exception e) {
        }
        return launchUrl;
    }

    private void loadHtml() {
        if (TextUtils.isEmpty(launchUrl)) {
            launchUrl = "";
        }
        if (cordovaLayout != null) {
            String url = CDVUtils.getRemapUrl(launchUrl);
            if (url.contains("file://")) {
                cordovaLayout.loadUrl(launchUrl);
            }else{
                cordovaLayout.loadUrl(url);
            }
        }
    }

    private void initHeader() {
        // 首页无头部，直接return
        if (sceneType == SCENE_TYPE_HOME) {
            cordovaHeaderView.hideAllHeader();
            return;
        }
        cordovaHeaderView.setHeader2(launchUrl);
        cordovaHeaderView.setViewListener(new CordovaHeaderView.ViewListener() {
            @Override
            public void onClickHeader() {
                if (pluginExtends != null) {
                    pluginExtends.headClickCallBack();
                }
            }

            @Override
            public void onClickClose() {
                popFragment();
            }

            @Override
            public void onClickBack() {
                // Back first lets the page handle the event. The fragment pops only when
                // onBackPressed reports it was not consumed.
                if (!onBackPressed()) {
                    popFragment();
                }
            }

            @Override
            public void onClickShare(ShareObject shareObject) {
                // Only the first share medium, index 0, is offered. Both its media and its link
                // come from that entry.
                ShareCustomFragment.newInstance()
                        .setShareMedia(shareObject.getShareMedia(0))
                        .setShareUrl(shareObject.getShareMedia(0).getLink())
                        .showAllowingStateLoss(mContext);
            }

            @Override
            public void onClickLeft(int position) {
                if (pluginHeader != null) {
                    pluginHeader.sendSelectMessage("left", position, -1);
                }
            }

            @Override
            public void onClickRight(int position, int rightIndex) {
                if (pluginHeader != null) {
                    pluginHeader.sendSelectMessage("right", position, rightIndex);
                }
            }
        });
    }

    private void setHeaderPluginFragment() {
        if (pluginHeader != null) {
            pluginHeader.setFragment(this);
        }
        if (pluginExtends != null) {
            pluginExtends.setFragment(this);
        }
        if (pluginPlayer != null) {
            pluginPlayer.setFragment(this);
        }
    }

    private void showLoading() {
        if (flLoading != null) {
            flLoading.setVisibility(View.VISIBLE);
        }
        // Uses cordovaLayout without a null check, so this depends on onCreateView having bound
        // it. Removing the previous runnable first keeps repeated page starts from stacking
        // timeouts.
        cordovaLayout.removeCallbacks(timeOutRunnable);
        timeOutRunnable = new TimeOutRunnable(this);
        cordovaLayout.postDelayed(timeOutRunnable, AppManager.INSTANCE.isTestOrUat ? TEST_TIME_OUT : TIME_OUT);
    }

    /**
     * true hides immediately. false plays html_fade_in with one repeat, so it runs twice, and sets
     * the overlay to GONE when the animation ends. Both cases cancel the pending timeout.
     */
    private void hideLoading(boolean right) {
        if (flLoading != null) {
            if (right) {
                flLoading.setVisibility(View.GONE);
            } else {
                LogUtils.e("ExhibitionFragment hideLoading111");
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.html_fade_in);
                animation.setRepeatCount(1);
                flLoading.clearAnimation();
                flLoading.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LogUtils.e("ExhibitionFragment onAnimationEnd");
                        if (flLoading != null) {
                            flLoading.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            }
        }
        if (cordovaLayout != null) {
            cordovaLayout.removeCallbacks(timeOutRunnable);
        }
    }

    /**
     * Returns originUrl through StringUtils.getStringData rather than the raw field.
     */
    public String getOriginUrl() {
        return StringUtils.getStringData(originUrl);
    }
}
