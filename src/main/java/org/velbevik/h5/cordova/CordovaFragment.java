/*
 * Abstract base fragment that hosts a CordovaLayout web page. A subclass assigns the layout, and
 * every layout call here first checks it for null, so without it the fragment does nothing
 * web-related. Lifecycle and visibility callbacks pass start, stop and destroy on to the layout,
 * and visibility changes also run page_start() or page_stop() in the page. After the view is
 * created, and again on every page start, named plugins are looked up through the layout's plugin
 * manager, and the player and extends plugins get a reference back to this fragment. Back presses
 * and activity results reach the extends plugin before the layout, and the empty hooks exist for
 * subclasses to override.
 */
package org.velbevik.h5.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.album.ui.ImagePagerFragment;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.h5.cordova.CordovaLayout;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.h5.plugins.BelnoroHeader;
import org.velbevik.h5.plugins.BelnoroPlayer;
import org.velbevik.h5.plugins.BelnoroRecorder;
import org.velbevik.h5.plugins.CDVBelnoroExtends;
import org.apache.cordova.CordovaPlugin;

public abstract class CordovaFragment extends BaseFragment implements CordovaLayout.ViewListener {

    /**
     * Together with the other plugin fields, this is filled by initPlugins and stays null when the
     * layout has no plugin under the expected name.
     */
    protected BelnoroPlayer pluginPlayer;


    protected BelnoroHeader pluginHeader;

    protected BelnoroRecorder pluginRecorder;
    protected CDVBelnoroExtends pluginExtends;

    protected CordovaLayout cordovaLayout;

    /**
     * Starts false and is read by the layout through isMediaEnabled.
     */
    protected boolean mIsMediaEnable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass must assign cordovaLayout before this runs; otherwise init, listener,
        // headers, user agent and plugins are all skipped.
        if (cordovaLayout != null) {
            cordovaLayout.init(mContext);
            cordovaLayout.setViewListener(this);
            cordovaLayout.setHeaders(new HashMap<String, String>());
            initUserAgent();
            initPlugins();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cordovaLayout != null) {
            cordovaLayout.handleStart();
        }
    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        // The player hears about the visibility change first, whether or not a layout exists.
        if (pluginPlayer != null) {
            pluginPlayer.onSupportVisible(isVisible);
        }
        if (isVisible) {
            callJSFunc("page_start()");
            if (cordovaLayout != null) {
                cordovaLayout.handleStart();
            }
        } else {
            callJSFunc("page_stop()");
            if (cordovaLayout != null) {
                // Visibility loss stops the page's H5 player before the general stop, the same
                // order onStop uses.
                cordovaLayout.pageStopH5Player();
                cordovaLayout.handleStop();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cordovaLayout != null) {
            cordovaLayout.pageStopH5Player();
            cordovaLayout.handleStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the fragment's root view from any parent it is still attached to.
        if (mView != null && mView.getParent()!=null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: H5 player first, then the page, then the layout itself.
        if (cordovaLayout != null) {
            cordovaLayout.pageStopH5Player();
            cordovaLayout.pageStop();
            cordovaLayout.handleDestroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The extends plugin is notified on every back press and its result is ignored. Whether
        // this fragment consumes the press depends only on the web history.
        if (pluginExtends != null) {
            pluginExtends.onBackPressed();
        }
        // Returns true only when the page can go back one step; false lets the host handle the
        // press.
        if (cordovaLayout != null && cordovaLayout.canGoBack()) {
            cordovaLayout.backHistory();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // The layout receives the same intent and request code after the fragment has started the
        // activity.
        if (cordovaLayout != null) {
            cordovaLayout.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the extends plugin before the layout.
        if (pluginExtends != null) {
            pluginExtends.onActivityResult(requestCode, resultCode, data);
        }
        if (cordovaLayout != null) {
            cordovaLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return mIsMediaEnable;
    }

    public void setMediaEnabled(boolean mMediaEnabled) {
        this.mIsMediaEnable = mMediaEnabled;
    }

    public void reload() {
        if (cordovaLayout != null) {
            cordovaLayout.reload();
        }
    }

    public void callJSFunc(String js) {
        if (cordovaLayout != null) {
            cordovaLayout.callJSFunc(js);
        }
    }

    public void refreshPage() {

    }

    public void cordovaLoadFinish() {

    }

    public void changeTitleButton(boolean isPlaying) {

    }

    public void showOrHidePlayer(boolean isHide) {

    }

    /**
     * Runs on every page start as well as in onViewCreated, so the plugin fields are fetched again
     * for each loaded page.
     */
    public void doOnPageStarted() {
        // 初始化插件
        initPlugins();
    }

    public void doOnPageFinished() {
    }

    public void doOnReceivedError() {
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Only three page events trigger hooks, other ids are ignored, and the method always
        // returns null.
        switch (id) {
            case "onPageStarted":
                doOnPageStarted();
                break;
            case "onPageFinished":
                doOnPageFinished();
                break;
            case "onReceivedError":
                doOnReceivedError();
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onOpenImage(final ArrayList urls, final int index) {
        // Pushes the image pager on the main thread. From another thread it posts the push to the
        // UI thread, which requires mContext to be an Activity for the cast to succeed.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // When no NavigationStack exists for this context, the image request is silently
            // dropped.
            if (NavigationStack.hasInstance(mContext)) {
                NavigationStack.getInstance(mContext).pushFragment(new ImagePagerFragment.Builder().setPagerPosition(index).setUrls(urls).create());
            }
        } else {
            ((Activity) mContext).runOnUiThread(() -> {
                if (NavigationStack.hasInstance(mContext)) {
                    NavigationStack.getInstance(mContext).pushFragment(new ImagePagerFragment.Builder().setPagerPosition(index).setUrls(urls).create());
                }
            });
        }
    }

    /**
     * 初始化插件
     */
    public void initPlugins() {
        pluginHeader = getPlugin("BelnoroHeader");
        pluginPlayer = getPlugin("BelnoroPlayer");
        if (pluginPlayer != null) {
            pluginPlayer.setFragment(this);
        }

        // The recorder is looked up under a name that differs from its class name.
        pluginRecorder = getPlugin("BelnoroAudioRecordHelper");

        pluginExtends = getPlugin("BelnoroExtends");
        if (pluginExtends != null) {
            pluginExtends.setFragment(this);
        }
    }

    public void showBrandTopicFavoriteHead(int opt) {
    }

    public void brandDetailUpdateFavState(int opt) {
    }

    public void initUserAgent() {
        String oldUserAgent = AppManager.getInstance().mUserAgent;
        String versionName = "";
        try {
            // 去掉末尾字符，追加版本信息后再重新闭合
            if (!TextUtils.isEmpty(oldUserAgent)) {
                // Drops the last character so the version can be added before a closing
                // parenthesis is put back. For example, "A (X)" with an empty versionName becomes
                // "A (X; belnoro_android__version)".
                oldUserAgent = oldUserAgent.substring(0, oldUserAgent.length() - 1);
            }
            Context context = getContext();
            if (context != null) {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pinfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder(oldUserAgent);
        stringBuilder.append("; belnoro_android_");
        stringBuilder.append(versionName);
        stringBuilder.append("_version)");
       if (cordovaLayout != null) {
           cordovaLayout.setUserAgent(stringBuilder.toString());
       }
    }


    public boolean isInit() {
        // Also requires the fragment to be attached, not just the layout to be initialized.
        return cordovaLayout != null && cordovaLayout.isInitialized() && this.isAdded();
    }

    @SuppressWarnings("unchecked")
    protected <T extends CordovaPlugin> T getPlugin(String plugin) {
        if (cordovaLayout != null) {
            try {
                // The cast to T is unchecked, so a plugin of the wrong type fails at the caller's
                // assignment and not here. Only exceptions thrown by the lookup itself become
                // null.
                return (T) cordovaLayout.getPluginManager().getPlugin(plugin);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
