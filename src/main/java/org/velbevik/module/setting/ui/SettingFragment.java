/*
 * Shows the settings screen: onCreate reads the saved switch and text-size values from SP,
 * onCreateView inflates and binds the layout, and every bound click goes through onClick to a
 * toggle, a dialog or a pushed sub-screen. Toggles write straight back to SP under the keys they
 * were read from. The screen listens to CloseTimeLeftManager for the shutdown countdown and to
 * FileManager for update download progress, and it drops both listeners in onDestroyView before
 * the views are unbound. An update check runs silently when the view is created and again when the
 * user asks for one, and both write their result into the version label.
 */
package org.velbevik.module.setting.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajvideo.AjVideoManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.base.utils.FileUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.File;

import org.velbevik.R;
import org.velbevik.activity.DialogHelper;
import org.velbevik.activity.LoadingManger;
import org.velbevik.base.BaseFragment;
import org.velbevik.controller.TextSizeManager;
import com.belnoro.android.feature.mine.setting.presenter.AppCloseManager;
import org.velbevik.data.AppInfo;
import org.velbevik.entity.LeftTime;
import org.velbevik.event.CloseTimeLeftManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.http.FileManager;
import org.velbevik.http.OnProgress;
import org.velbevik.module.setting.presenter.SettingPresenter;
import org.velbevik.module.test.TestFragment;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.ToastUtil;

/**
 *
 * 设置
 *
 * */
public class SettingFragment extends BaseFragment implements View.OnClickListener, OnOpenListener, OnProgress {

    /**
     * Separator between the hour, minute and second parts of the countdown built in onOpen.
     */
    private static String DIVIDE = ":";

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomToolBar;
    @Bind(R.id.close_app_text)
    TextView closeAppText;
    @Bind(R.id.flow_play_switch)
    ImageView flowPlaySwitchImage;
    @Bind(R.id.flow_download_switch)
    ImageView flowDownloadSwitchImage;
    @Bind(R.id.text_size)
    TextView textSize;
    @Bind(R.id.live_clock_button)
    ImageView liveClockButton;

    @Bind(R.id.app_version)
    TextView appVersion;

    @Bind(R.id.rl_test)
    RelativeLayout mRlTest;

    private DialogHelper mDialogHelper;

    private int currentSizeSet = 0;//-1表示小，0表示中，1表示大

    private boolean flowPlaySwitch;//移动网络下播放开关
    private boolean flowDownloadSwitch;//移动网络下下载开关

    private int picSize = 0;//图片尺寸

    private boolean liveClockSwitch;//节目单闹钟开关

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made here, in onCreate, because onCreateView calls checkUpdate1 and
        // that method casts mPresenter to SettingPresenter.
        mPresenter = new SettingPresenter(this);
        mDialogHelper = new DialogHelper(mContext);
        // When nothing is stored, text size defaults to the middle setting, the two mobile-network
        // switches default to off, and the live clock defaults to on.
        currentSizeSet = SP.getInstance().readInt("size", 0);
        flowPlaySwitch = SP.getInstance().readBoolean("flow_play_switch", false);
        flowDownloadSwitch = SP.getInstance().readBoolean("flow_download_switch", false);
        picSize = SP.getInstance().readInt("picSize", 0);
        liveClockSwitch = SP.getInstance().readBoolean("live_clock_switch", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each value pushed onto a FragmentAgent stack here is popped again in the return
        // statement, so any early return added between these points would leave the stacks
        // unbalanced.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.fragment_setting, container, false);
        // The inflater, resource, root and attach flag given to beginInflate are popped back out
        // in that same order to call inflate.
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // The bound fields are null until this call, so none of them can be used before it.
        ButterKnife.bind(this, mView);
        mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                popFragment();
            }
        });

        appVersion.setText(AppInfo.version != null ? AppInfo.version : "");
        // Maps the stored size to its label, for example -1 to 小 and 0 to 中; any other value, such
        // as 1 or an unexpected 2, shows 大.
        textSize.setText(currentSizeSet == -1 ? "小" : (currentSizeSet == 0 ? "中" : "大"));

        flowPlaySwitchImage.setImageResource(flowPlaySwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);

        flowDownloadSwitchImage.setImageResource(flowDownloadSwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);

        liveClockButton.setImageResource(liveClockSwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);

        // Registers for countdown events, which arrive in onOpen; the registration is removed in
        // onDestroyView.
        CloseTimeLeftManager.getInstance().setEventListener(this);
        // When AppCloseManager's code is not 0, the current remaining time is written back to
        // CloseTimeLeftManager unchanged; when the code is 0 this step is skipped.
        if (AppCloseManager.getInstance().getCode() != 0) {
            CloseTimeLeftManager.getInstance().setLeftTime(CloseTimeLeftManager.getInstance().getLeftTime());
        }
        if (CloseTimeLeftManager.getInstance().getIsClean()) {//计时清空
            closeAppText.setText("");
        }

        // The test row is always hidden, so its onClick case is not reachable from this screen
        // while this line stays.
        mRlTest.setVisibility(View.GONE);
        // Runs the silent update check each time the view is created, including each time the
        // screen is re-entered.
        checkUpdate1();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    protected void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        // closeAppText is checked for null because this callback can run while the views are not
        // bound.
        if (visible && closeAppText != null && CloseTimeLeftManager.getInstance().getIsClean()) {
            closeAppText.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners are removed before unbind, because onOpen and onProgress write to views
        // without a null check and would fail if called after the fields are cleared.
        CloseTimeLeftManager.getInstance().removeEventListener(this);
        FileManager.getInstance().removeOnProgress(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        mView = null;
        super.onDestroy();
    }

    @Override
    public void onOpen(OpenEvent event) {
        // When the remaining time is 0 the label is blanked; otherwise its parts are joined, for
        // example hour "01", minute "05" and second "09" give 01:05:09.
        LeftTime leftTime = (LeftTime) event.getData();
        if (CloseTimeLeftManager.getInstance().getLeftTime() == 0) {
            closeAppText.setText("");
        } else {
            closeAppText.setText(leftTime.hourString.toString() + DIVIDE + leftTime.minuteString.toString() + DIVIDE + leftTime.secondString.toString());
        }

    }

    @Override
    @OnClick({R.id.close_app_layout, R.id.flow_play_switch, R.id.flow_download_switch, R.id.text_size_setting,
            R.id.clear_cache, R.id.live_clock_button, R.id.favorite_setting, R.id.check_update, R.id.about_us, R.id.belnoroMailbox, R.id.rl_test})
    public void onClick(View v) {
        ClickAgent.onClick(this, v);

        // The cases are chosen by view id, and an id that is not listed falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.close_app_layout://定时关闭
                pushFragment(new CloseAppOnTimeFragment(), "定时关闭");
                break;
            case R.id.flow_play_switch:
                // Flips the field, updates the icon and saves the new value under the same key
                // onCreate reads, so the screen and storage stay in step.
                flowPlaySwitch = (!flowPlaySwitch);
                flowPlaySwitchImage.setImageResource(flowPlaySwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);
                SP.getInstance().write("flow_play_switch", flowPlaySwitch);
                break;
            case R.id.flow_download_switch:
                flowDownloadSwitch = (!flowDownloadSwitch);
                flowDownloadSwitchImage.setImageResource(flowDownloadSwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);
                SP.getInstance().write("flow_download_switch", flowDownloadSwitch);
                break;
            case R.id.text_size_setting://设置字体
                settingSize();
                break;
            case R.id.clear_cache://清除缓存
                clearCache();
                break;
            case R.id.live_clock_button:
                // Same toggle pattern as the two network switches, written as two branches that
                // each set the field, icon and stored value together.
                if (!liveClockSwitch) {
                    liveClockSwitch = true;
                    liveClockButton.setImageResource(R.mipmap.my_switch_open);
                    SP.getInstance().write("live_clock_switch", liveClockSwitch);//为true时可以闹钟，false时不可以闹钟
                } else {
                    liveClockSwitch = false;
                    liveClockButton.setImageResource(R.mipmap.my_switch_close);
                    SP.getInstance().write("live_clock_switch", liveClockSwitch);//为true时可以闹钟，false时不可以闹钟
                }
                break;
            case R.id.favorite_setting:
                pushFragment(new FavoriteSettingFragment(), "偏好设置");
                break;

            case R.id.check_update:
                checkUpdate2();
                break;
            case R.id.about_us:
                pushFragment(new AboutFragment(), "关于我们");
                break;
            case R.id.belnoroMailbox://阿基米德信箱
                pushFragment(new BelnoroMailboxFragment(), "阿基米德信箱");
                break;
            case R.id.rl_test:
                // Unlike the other sub-screens, this one is pushed with no title argument.
                pushFragment(TestFragment.newInstance());
                break;
            default:
                break;
        }
    }

    /**
     * 设置字体大小
     */
    private void settingSize() {
        final String[] items = new String[]{"小", "中", "大"};
        // The dialog can be cancelled; cancelling leaves the stored size, the field and the label
        // unchanged.
        new AlertDialog.Builder(mContext)
                .setTitle("修改字体")
                .setCancelable(true)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Item index 0, 1 or 2 becomes -1, 0 or 1, matching currentSizeSet, which
                        // is updated with the label.
                        TextSizeManager.getInstance().setTextSizeSet(which - 1);
                        currentSizeSet = which - 1;
                        // The label is set from the chosen index, which gives the same result as
                        // mapping currentSizeSet as in onCreateView.
                        textSize.setText(which == 0 ? "小" : (which == 1 ? "中" : "大"));
                    }
                }
                ).show();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The negative button's handler is empty, so choosing it only closes the dialog and clears
        // nothing.
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(mContext);
        aBuilder.setMessage("确定清除缓存?");
        aBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The steps run in order, and any exception stops the ones after it and shows the
                // failure toast.
                try {
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    imagePipeline.clearCaches();
                    FileUtils.readFile("/data/data/org.velbevik/app_webview/");
                    FileUtils.readFile(mContext.getApplicationContext().getDir("database", 0).getPath());
                    // Removes the Cache folder under the app's webview directory, found by its
                    // absolute path.
                    File webViewCache = new File(mContext.getApplicationContext().getDir("webview", 0).getAbsolutePath() + "/Cache/");
                    FileUtils.deleteFile(webViewCache, false);
                    LoadingManger.getInstance().deleteAllLoadingImg();
                    AjVideoManager.clearAllDefaultCache(mContext);
                    ToastUtil.showToast(mContext, "清除成功");
                } catch (IllegalStateException e) {
                    ToastUtil.showToast(mContext, "清除失败");
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, "清除失败");
                }
            }
        });
        aBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        aBuilder.show();
    }

    /**
     * 静默检查更新，有新版本时监听下载进度
     */
    private void checkUpdate1() {
        ((SettingPresenter) mPresenter).request().checkAppUpdate(new AjCallback<UpdateInfo2>() {
            @Override
            public void onResponse(UpdateInfo2 updateInfo2) {
                if (appVersion == null) {
                    return;
                }
                // Registers this fragment as a progress listener for the update's download URL,
                // which is what drives onProgress and onProgressEnd; the listener is removed in
                // onDestroyView.
                FileManager.getInstance().addOnProgress(SettingFragment.this, updateInfo2.getDownloadUrl());
                // A response that arrives after onDestroyView is ignored above, since unbind has
                // already cleared the view.
                appVersion.setText("发现新版本");
                appVersion.setTextColor(mContext.getResources().getColor(R.color.standard_1));
            }

            @Override
            public void onError(String code, String msg) {
                // Every error takes this branch and shows the up-to-date label; the code and msg
                // values are not read.
                if (appVersion == null) {
                    return;
                }
                appVersion.setText("已经是最新版本");
                appVersion.setTextColor(mContext.getResources().getColor(R.color.standard_3));
            }
        });
    }

    /**
     * 手动检查更新，有新版本时弹出更新对话框
     */
    private void checkUpdate2() {
        ((SettingPresenter) mPresenter).request().checkAppUpdate(new AjCallback<UpdateInfo2>() {
            @Override
            public void onResponse(UpdateInfo2 updateInfo2) {
                if (appVersion == null) {
                    return;
                }
                appVersion.setText("发现新版本");
                appVersion.setTextColor(mContext.getResources().getColor(R.color.standard_1));
                // Unlike checkUpdate1, this path opens the update dialog and does not register for
                // download progress.
                mDialogHelper.showUpdateDialog(updateInfo2);
            }

            @Override
            public void onError(String code, String msg) {
                if (appVersion == null) {
                    return;
                }
                appVersion.setText("已经是最新版本");
                appVersion.setTextColor(mContext.getResources().getColor(R.color.standard_3));
                ToastUtil.showToast(mContext, "已经是最新版本");
            }
        });
    }

    @Override
    public void onProgressStart() {

    }

    @Override
    public void onProgress(float progress, long allLength) {
        // progress is a fraction, truncated by the int cast, so 0.375 becomes 37.5 and then 37,
        // shown as 已下载37%.
        appVersion.setText("发现新版本（已下载" + (int) (progress * 100) + "%）");
        appVersion.setTextColor(mContext.getResources().getColor(R.color.standard_1));
    }

    @Override
    public void onProgressEnd(String filePath) {
        // Shows 100% whatever path is passed in; filePath is not used to set the label.
        appVersion.setText("发现新版本（已下载100%）");
        appVersion.setTextColor(mContext.getResources().getColor(R.color.standard_1));
    }

    @Override
    public void onError() {

    }
}
