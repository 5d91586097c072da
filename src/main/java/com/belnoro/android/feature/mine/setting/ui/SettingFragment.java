/*
 * Builds the settings screen: several switch flags are loaded from SPUtil preferences in onCreate,
 * shown as open or closed switch images once the view is inflated, and written back under the same
 * key on every tap. Most taps funnel through onClick, which flips a switch, pushes a sub-page
 * fragment, clears caches after a confirm dialog, or asks UpdateModel whether an update exists and
 * then opens a store page. While the fragment is visible it is the CloseTimeLeftManager listener,
 * so the close-timer label follows the timer; it drops that role in onDestroyView. Text colors,
 * separators and arrow icons are taken from the current DarkModeManager skin when the view is
 * built.
 */
package com.belnoro.android.feature.mine.setting.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.TimeOffBean;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.download.audio.table.AlbumTable;
import com.belnoro.android.base.download.audio.table.AudioItemTable;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.manager.LoadingManger;
import com.belnoro.android.base.mediaplugin.CacheProxyPlugin;
import com.belnoro.android.base.mediaplugin.mediaplayrecord.MediaPlayRecordTable;
import com.belnoro.android.base.mediaplugin.record.RecordPlayPlugin;
import com.belnoro.android.base.mediaplugin.record.RecordPlayTable;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.utils.CloseTimeLeftManager;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.setting.model.UpdateModel;
import com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo;
import com.belnoro.android.support.frame.db.DataBaseManager;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.io.File;

public class SettingFragment extends BaseFragment2 implements View.OnClickListener, CloseTimeLeftManager.StopPlayerTimerListener {
    private static final String DIVIDE = ":";
    private TextView closeAppText;
    private ImageView flowPlaySwitchImage;
    private ImageView flowDownloadSwitchImage;
    private ImageView ivRecordPlay;
    /**
     * In-memory copies of the preference flags; onClick flips these and derives both the image and
     * the written value from them, so they must stay in step with the switch images.
     */
    private boolean flowPlaySwitch;
    private boolean flowDownloadSwitch;


    private CustomToolBar mCustomToolBar;
    private UpdateModel mUpdateModel;
    private UserModel userModel;
    /**
     * Kept apart from the other flags because its tap handler also reports the new state to the
     * server through userModel.
     */
    private boolean pushMessageSwitch;
    private ImageView ivPushMessage;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    private static final String PRIVACY_SUBJECT_LOCATION = "https://m.app.example/m/privacy";
    private static final String THIRD_INFORMATION_SHARE_LOCATION = "https://m.app.example/m/privacy/tp";

    private ImageView liveClockButton;
    private boolean liveClockSwitch;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUpdateModel = new UpdateModel();
        userModel = new UserModel();
        // When a key has never been written the defaults apply: both flow switches start off,
        // while push messages and the live clock start on.
        flowPlaySwitch = SPUtil.readBoolean("flow_play_switch", false);
        flowDownloadSwitch = SPUtil.readBoolean("flow_download_switch", false);
        pushMessageSwitch = SPUtil.readBoolean("PUSH_MESSAGE_SWITCH", true);
        liveClockSwitch = SPUtil.readBoolean("live_clock_switch", true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is the inherited root that every findViewById below searches, so it must be
        // assigned first.
        mView = inflater.inflate(R.layout.fragment_setting, container, false);
        mView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        mCustomToolBar = mView.findViewById(R.id.custom_bar);
        mCustomToolBar.title.getPaint().setFakeBoldText(true);
        // 初始化夜间模式
        mCustomToolBar.title.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        mCustomToolBar.leftBtn.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());

        closeAppText = mView.findViewById(R.id.close_app_text);
        flowPlaySwitchImage = mView.findViewById(R.id.flow_play_switch);
        flowDownloadSwitchImage = mView.findViewById(R.id.flow_download_switch);
        ivRecordPlay = mView.findViewById(R.id.iv_record_play);
        liveClockButton = mView.findViewById(R.id.live_clock_button);
        ivPushMessage = mView.findViewById(R.id.iv_push_message);
        ivPushMessage.setImageResource(pushMessageSwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);
        // Flips the flag, then updates the image and preference before sending "1" for on or "0"
        // for off through putUserPushStat.
        ivPushMessage.setOnClickListener(v -> {
            pushMessageSwitch = !pushMessageSwitch;
            ivPushMessage.setImageResource(pushMessageSwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);
            SPUtil.write("PUSH_MESSAGE_SWITCH", pushMessageSwitch);
            userModel.putUserPushStat(pushMessageSwitch ? "1" : "0");
            ClickTracker.trackViewOnClick(v);
        });
        mView.findViewById(R.id.close_app_layout).setOnClickListener(this);
        flowPlaySwitchImage.setOnClickListener(this);
        flowDownloadSwitchImage.setOnClickListener(this);
        mView.findViewById(R.id.clear_cache).setOnClickListener(this);
        liveClockButton.setOnClickListener(this);
        ivRecordPlay.setOnClickListener(this);
        mView.findViewById(R.id.favorite_setting).setOnClickListener(this);
        mView.findViewById(R.id.check_update).setOnClickListener(this);
        mView.findViewById(R.id.about_us).setOnClickListener(this);
        mView.findViewById(R.id.belnoroMailbox).setOnClickListener(this);
        // A switch's row, its label with it, takes the switch's tap.
        for (View control : new View[]{flowPlaySwitchImage, flowDownloadSwitchImage, liveClockButton, ivPushMessage, ivRecordPlay}) {
            View row = control;
            while (row.getParent() != mView.findViewById(R.id.about_us).getParent()) {
                row = (View) row.getParent();
            }
            // The row forwards to the control, so the control's own listener runs and does the
            // flip and tracking exactly once.
            row.setOnClickListener(v -> control.performClick());
        }
        // The mailbox entry stays hidden whenever the global config has no complaint-and-suggest
        // words.
        if(AppConfig.get().getGlobal_complain_and_suggest_words() == null){
            mView.findViewById(R.id.belnoroMailbox).setVisibility(View.GONE);
        }
        mCustomToolBar.setLeftListener(v -> {
            popFragment();
            ClickTracker.trackViewOnClick(v);
        });


        flowPlaySwitchImage.setImageResource(flowPlaySwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);
        flowDownloadSwitchImage.setImageResource(flowDownloadSwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);
        liveClockButton.setImageResource(liveClockSwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);
        // Record-play state lives in RecordPlayPlugin rather than in a preference, so the image is
        // read from the plugin.
        updateRecordPlayButton(RecordPlayPlugin.sharedInstance().isEnable());

        // Each settings row is tinted from the current skin: titles use the title color, hints the
        // brief-description color, separators the line color.
        TextView settingMessageText = mView.findViewById(R.id.setting_message_text);
        TextView settingMesageHint = mView.findViewById(R.id.message_hint);
        settingMessageText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        settingMesageHint.setTextColor(DarkModeManager.getInstance().currentSkin.getBriefDescriptionColor());
        mView.findViewById(R.id.message_line).setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        TextView settingClockText = mView.findViewById(R.id.setting_clock_text);
        settingClockText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        ImageView closeAppImage = mView.findViewById(R.id.close_app_image);
        closeAppImage.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        mView.findViewById(R.id.setting_clock_line).setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        TextView settingNetText = mView.findViewById(R.id.setting_net_text);
        settingNetText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        mView.findViewById(R.id.setting_net_line).setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        TextView settingCacheText = mView.findViewById(R.id.setting_cache_text);
        settingCacheText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        mView.findViewById(R.id.setting_cache_line).setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        TextView settingClearText = mView.findViewById(R.id.setting_clear_text);
        settingClearText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        ImageView cacheSizeImage = mView.findViewById(R.id.cache_size_image);
        cacheSizeImage.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        mView.findViewById(R.id.setting_clear_line).setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        TextView settingLiveClockText = mView.findViewById(R.id.setting_live_clock_text);
        TextView settingStartClockHint = mView.findViewById(R.id.setting_start_clock_hint);
        settingLiveClockText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        settingStartClockHint.setTextColor(DarkModeManager.getInstance().currentSkin.getBriefDescriptionColor());
        mView.findViewById(R.id.setting_start_clock_line).setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        TextView settingRecordText = mView.findViewById(R.id.setting_record_text);
        settingRecordText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        // The record and about separators use the account-section color instead of the line color.
        mView.findViewById(R.id.setting_record_line).setBackgroundColor(DarkModeManager.getInstance().currentSkin.getAccountSectionColor());

        TextView settingFavoriteText = mView.findViewById(R.id.setting_favorite_text);
        settingFavoriteText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        TextView settingUpdateText = mView.findViewById(R.id.setting_update_text);
        settingUpdateText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());

        TextView settingAboutText = mView.findViewById(R.id.setting_about_text);
        settingAboutText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        ImageView settingAboutArrow  = mView.findViewById(R.id.setting_about_arrow);
        settingAboutArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        mView.findViewById(R.id.setting_about_line).setBackgroundColor(DarkModeManager.getInstance().currentSkin.getAccountSectionColor());

        TextView settingSuggestText = mView.findViewById(R.id.setting_suggest_text);
        settingSuggestText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        ImageView settingSuggestArrow  = mView.findViewById(R.id.setting_suggest_arrow);
        settingSuggestArrow.setImageResource(DarkModeManager.getInstance().currentSkin.getArrowImgResId());
        mView.findViewById(R.id.setting_suggest_line).setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        return mView;
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        if (visible) {
            // Re-read on each show because the timer may have changed or ended while the label was
            // hidden.
            setTimeOff(CloseTimeLeftManager.getInstance().getTimeOffBean());
            CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(this);
            // No current activity means no window to restyle, so the contrast change is skipped.
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), AppConfig.get().isDarkMode());
            }
        } else {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops timer callbacks once the views are gone; setTimeOff also
        // returns early when the label is null.
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests from both models are cancelled so their callbacks do not reach a
        // destroyed fragment.
        mUpdateModel.cancelAll();
        userModel.cancelAll();
    }


    /**
     * Sets the label to empty when the bean is null or its count is 0, and to the bean's formatted
     * countdown otherwise; so a count of 0 shows nothing.
     */
    private void setTimeOff(TimeOffBean timeOffBean) {
        // Callbacks can arrive before onCreateView has bound the label, in which case nothing is
        // shown.
        if (closeAppText == null) {
            return;
        }
        if (timeOffBean != null) {
            if (timeOffBean.getCountTime() == 0) {
                closeAppText.setText("");
            } else {
                closeAppText.setText(timeOffBean.getCountTimeString());
            }
        } else {
            closeAppText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the row wrappers end up here too because they call performClick
        // on these controls.
        if (v.getId() == R.id.close_app_layout) {
            CloseAppOnTimeFragment fragment = new CloseAppOnTimeFragment();
            pushFragment(fragment, "定时关闭");
        } else if (v.getId() == R.id.flow_play_switch) {
            flowPlaySwitch = !flowPlaySwitch;
            flowPlaySwitchImage.setImageResource(flowPlaySwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);
            SPUtil.write("flow_play_switch", flowPlaySwitch);
        } else if (v.getId() == R.id.flow_download_switch) {
            flowDownloadSwitch = !flowDownloadSwitch;

            flowDownloadSwitchImage.setImageResource(flowDownloadSwitch ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);
            SPUtil.write("flow_download_switch", flowDownloadSwitch);
        } else if (v.getId() == R.id.clear_cache) {
            clearCache();
        } else if (v.getId() == R.id.live_clock_button) {
            // Toggles the live-clock flag and its image, then persists the new value.
            if (!liveClockSwitch) {
                liveClockSwitch = true;
                liveClockButton.setImageResource(R.mipmap.my_switch_open);
            } else {
                liveClockSwitch = false;
                liveClockButton.setImageResource(R.mipmap.my_switch_close);
            }
            SPUtil.write("live_clock_switch", liveClockSwitch);
        } else if (v.getId() == R.id.iv_record_play) {
            // The image is set from isEnable read after setEnable, so it reflects the plugin's
            // state rather than the intended one.
            RecordPlayPlugin.sharedInstance().setEnable(!RecordPlayPlugin.sharedInstance().isEnable());
            updateRecordPlayButton(RecordPlayPlugin.sharedInstance().isEnable());
        } else if (v.getId() == R.id.check_update) {
            checkUpdate();
        } else if (v.getId() == R.id.about_us) {
            AboutFragment fragment = new AboutFragment();
            pushFragment(fragment, "关于我们");

        } else if (v.getId() == R.id.belnoroMailbox) {
            BelnoroMailboxFragment fragment = BelnoroMailboxFragment.newInstance();
            pushFragment(fragment, "示例信箱");

        } else if (v.getId() == R.id.favorite_setting) {
            pushFragment(new FavoriteSettingFragment(), "偏好设置");
        }
        // Tracking runs for every click, including ids that match no branch.
        ClickTracker.trackViewOnClick(v);
    }


    /**
     * Opens a URL through the "/app/toLink" route; null or empty URLs are ignored, and the result
     * is pushed only if navigation returns a Fragment.
     */
    private void pushHtmlFragment(String url) {
        if (!TextUtils.isEmpty(url)) {
            Object object = ARouter.getInstance().build("/app/toLink").withString("url", url).navigation();
            if (object instanceof Fragment) {
                pushFragment((Fragment) object);
            }
        }
    }


    private void updateRecordPlayButton(boolean enabled) {
        if (ivRecordPlay != null) {
            ivRecordPlay.setImageResource(enabled ? R.mipmap.my_switch_open : R.mipmap.my_switch_close);
        }
    }

    /**
     * Nothing is deleted until the positive button is pressed; any exception escaping the deletion
     * turns the success toast into the failure toast.
     */
    private void clearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("确定清除缓存?");
        builder.setPositiveButton("确定", (dialog, which) -> {
            try {
                clearCache(AppManager.getInstance().getApplication());
                ToastUtil.showToast(mContext, "清除成功");
            } catch (Exception e) {
                ToastUtil.showToast(mContext, "清除失败");
            }
            ClickTracker.trackDialog(dialog, which);
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            ClickTracker.trackDialog(dialog, which);
        });
        builder.show();
    }

    /**
     * Empties the Fresco image caches, the webview cache folder, loading images, the media cache
     * proxy, the internal and external cache dirs, and then the download and play-record tables.
     */
    private void clearCache(Application application) {
        Fresco.getImagePipeline().clearCaches();
        FileUtils.readFile("/data/data/org.velbevik/app_webview/");
        FileUtils.readFile(application.getDir("database", Context.MODE_PRIVATE).getPath());
        FileUtils.deleteFile(new File(application.getDir("webview", Context.MODE_PRIVATE).getAbsolutePath() + "/Cache/"), false);
        LoadingManger.getInstance().deleteAllLoadingImg();
        CacheProxyPlugin.sharedInstance().clearAllDefaultCache(application);
        FileUtils.deleteFile(application.getCacheDir());
        // The external cache dir is touched only while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileUtils.deleteFile(application.getExternalCacheDir());
        }
        // Table deletes have their own catch, so a database failure is only printed and the caller
        // still shows the success toast.
        try {
            DataBaseManager.getInstance().db().deleteAll(AlbumTable.class);
            DataBaseManager.getInstance().db().deleteAll(AudioItemTable.class);
            DataBaseManager.getInstance().db().deleteAll(AudioTable.class);
            DataBaseManager.getInstance().db().deleteAll(ProgramTable.class);
            DataBaseManager.getInstance().db().deleteAll(MediaPlayRecordTable.class);
            RecordPlayTable.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On a positive update answer, opens the store page; if starting it throws, for example
     * because no app handles the market scheme, falls back to the link carried in the response.
     */
    private void checkUpdate() {
        mUpdateModel.requestUpdate(new AjCallback<UpdateInfo>() {
            @Override
            public void onResponse(UpdateInfo response) {
                if (response.isUpdate()) {
                    try {
                        Uri uri = Uri.parse("market://details?id=org.velbevik");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK is added because the intent is started from a context, not
                        // directly from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        startHomePage(response.getLink());
                    }
                } else {
                    ToastUtil.showToast(mContext, "当前已是最新版本");
                }
            }

            @Override
            public void onError(String code, String message) {
                // Errors show the message text returned for the failed request.
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    /**
     * Opens the link as a VIEW intent; any failure, including an unparsable link or no handler, is
     * swallowed and nothing is shown.
     */
    private void startHomePage(String link) {
        try {
            Uri castToUri = Uri.parse(StringUtils.getStringData(link));
            Intent intent = new Intent(Intent.ACTION_VIEW, castToUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStopPlayerTimer(TimeOffBean timeOffBean) {
        setTimeOff(timeOffBean);
    }
}
