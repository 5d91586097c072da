/*
 * Turns a push notification's payload into an in-app navigation and carries it out in two steps.
 * initPush creates the notification channel on Android O and later, registers the cloud push
 * service and the vendor channels, and reports the user's push switch once registration succeeds.
 * disposePushResult maps the payload's open_type to an action code plus extras in a Bundle, keeps
 * it in the singleton's pushBundle field and starts MainActivity. respondPush later reads that
 * Bundle, opens the matching fragment or schema, records statistics and clears the field. The
 * isSpecial flag, set by disposePushResult, decides whether a later initPush discards a pending
 * Bundle.
 */
package org.velbevik.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.extension.ContextUtilKt;
import com.belnoro.android.base.router.PushConstants;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.StatParams;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.feature.mine.message.ui.MessageListFragment;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.HonorRegister;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;

import java.util.HashMap;

import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.comment.ui.ReplyDetailFragment;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.main.ui.MainActivity;
import org.velbevik.newliveroom.ui.LiveRoomParentFragment;
import org.velbevik.push.bean.AliPushData;
import org.velbevik.push.bean.MessagePush;
import org.velbevik.topic.ui.ParentTopicFragment;

public class PushManager {
    private static final String TAG = "PushManager";
    public static final String PUSH_CHANNEL_ID = "PUSH_CHANNEL_ID";
    public static final String PUSH_CHANNEL_NAME = "阿基米德推送";
    /**
     * Lazily created singleton; getInstance is synchronized, so two threads calling it first still
     * share one instance and one pending Bundle.
     */
    private static PushManager mInstance;
    private UserModel userModel = new UserModel();
    /**
     * The pending navigation: disposePushResult writes it and respondPush reads and clears it, and
     * null means nothing is pending. initPush also clears it unless the last push was marked
     * special.
     */
    private Bundle pushBundle;

    // 是否是特殊跳转
    private boolean isSpecial = false;
    public static synchronized PushManager getInstance() {
        if (mInstance == null) {
            mInstance = new PushManager();
        }
        return mInstance;
    }

    /**
     * Both catch blocks swallow every exception, so a failing channel setup or registration never
     * reaches the caller.
     */
    public void initPush(Application application) {

        try {
            // 创建Notification Channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // NotificationChannel exists only from API 26, hence the version check; the
                // channel uses high importance.
                NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            //阿里云推送
            initCloudChannel(application);

            // The vendor registrations share one inner try, so if one throws, those after it are
            // skipped, but the Bundle check below still runs.
            try {
                //小米
                MiPushRegister.register(application, PushConstants.XIAO_MI_PUSH_ID, PushConstants.XIAO_MI_PUSH_KEY);
                //华为
                HuaWeiRegister.register(application);
                //荣耀
                HonorRegister.register(application);
                //vivo
                VivoRegister.register(application);
                //oppo
                OppoRegister.register(application, PushConstants.OPPO_APP_KEY, PushConstants.OPPO_APP_SECRET);
            }catch (Exception e){
                //ignore
            }

            // 特殊跳转不清空推送消息, 需等待合适的跳转时机清空, 普通跳转不做处理
            if (!mInstance.isSpecial) {
                // Reached when the last disposePushResult call passed isSpecial false, or when
                // none has run yet, so any leftover Bundle is dropped.
                setPushBundle(null);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * SDK init must come before getCloudPushService, and register reports its result
     * asynchronously through the callback.
     */
    private void initCloudChannel(Context context) {
        //初始化SDK
        PushServiceFactory.init(context);
        //获取推送实例
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // 注册消息接收
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                //获取用户设置推送开关信息
                boolean pushMessage = SPUtil.readBoolean("PUSH_MESSAGE_SWITCH", true);
                // Reports the stored push switch as "1" or "0"; the default true means a user who
                // never changed it is reported as "1". A failed registration reports nothing.
                userModel.putUserPushStat(pushMessage ? "1" : "0");
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
    }

    private Bundle getPushBundle() {
        return pushBundle;
    }

    private void setPushBundle(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    /***
     * 推送处理
     */
    void disposePushResult(Context context, AliPushData aliPushData, boolean isSpecial) {
        // 是否特殊跳转 修改值, 特殊跳转情况需要等待时机再清空跳转数据
        this.isSpecial = isSpecial;
        // The click statistic is recorded only when a payload exists, before any action is chosen.
        if (aliPushData != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("pushid", StringUtils.getStringData(aliPushData.pushid));
            StatisticManager.getInstance().statClick(StatParams.parseParam1("2.6.3|推送埋点统计|cli|ctl|ept|push|push|ept|{json}"), params);
        }

        //主界面
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        try {
            //逻辑处理
            if (aliPushData == null || aliPushData.open_type == null) {
                // No payload or no open_type falls back to the home action 1000, with no pushid
                // stored.
                bundle.putInt("action", 1000);
                setPushBundle(bundle);
                context.getApplicationContext().startActivity(intent);
                return;
            }
            if (!StringUtils.isEmptyData(aliPushData.pushid)) {
                bundle.putString("pushid", aliPushData.pushid);
            }
            // open_type is matched case-insensitively against "0" to "9"; any other value also
            // becomes 1000. For example, "7" gives action 1008 with the phId extra.
            String open_type = aliPushData.open_type;
            // 首页
            if (open_type.equalsIgnoreCase("0")) {
                bundle.putInt("action", 1000);
            }
            // 专辑详情
            else if (open_type.equalsIgnoreCase("1")) {
                Program program = new Program();
                // Long.valueOf throws NumberFormatException on a null or non-numeric pid. The
                // catch below then ends the method, so no Bundle is stored and no activity starts.
                program.programId = Long.valueOf(aliPushData.pid);
                program.programType = aliPushData.ptype;
                program.name = aliPushData.pname;

                bundle.putSerializable("program", program);
                bundle.putInt("action", 1001);
            }
            // 话题详情
            else if (open_type.equalsIgnoreCase("2")) {
                Topic topic = new Topic();
                topic.setTopicId(Long.valueOf(aliPushData.tid));

                bundle.putSerializable("topic", topic);
                bundle.putInt("action", 1002);
            }
            // 跳转H5
            else if (open_type.equalsIgnoreCase("4")) {

                bundle.putString("link", aliPushData.url);
                bundle.putString("zname", aliPushData.zname);
                bundle.putInt("action", 1003);
            }
            //发现页面
            else if (open_type.equalsIgnoreCase("3")) {
                // zid is parsed with Integer.valueOf and then stored as a long under "id".
                bundle.putLong("id", Integer.valueOf(aliPushData.zid));
                bundle.putString("zname", aliPushData.zname);
                bundle.putString("ztype", aliPushData.ztype);
                bundle.putInt("action", 1004);
            }
            // 消息中心
            else if (open_type.equalsIgnoreCase("5")) {
                MessagePush msgPush = new MessagePush();
                msgPush.setId(aliPushData.group_id);
                msgPush.setName(aliPushData.name);
                msgPush.setType(aliPushData.t);

                bundle.putSerializable("push", msgPush);
                bundle.putInt("action", 1006);
            }// 回复评论, 跳转回复详情
            else if (open_type.equalsIgnoreCase("6")) {
                // Actions 1007 to 1009 convert their ids through NumberUtil rather than
                // Long.valueOf.
                long replyId = NumberUtil.stringToLong(aliPushData.replyid);
                bundle.putLong("replyId", replyId);
                bundle.putInt("action", 1007);
            }
            //直播间
            else if (open_type.equalsIgnoreCase("7")) {
                bundle.putLong("phId", NumberUtil.stringToLong(aliPushData.phId));
                bundle.putInt("action", 1008);
            }
            //头条评论
            else if (open_type.equalsIgnoreCase("8")) {
                bundle.putLong("phId", NumberUtil.stringToLong(aliPushData.phId));
                bundle.putLong("tid", NumberUtil.stringToLong(aliPushData.tid));
                bundle.putInt("ttype", NumberUtil.stringToInt(aliPushData.ttype));
                bundle.putInt("action", 1009);
            }
            //schema页面跳转
            else if (open_type.equalsIgnoreCase("9")) {
                bundle.putString("schema", StringUtils.getStringData(aliPushData.schema));
                bundle.putInt("action", 1010);
            }
            else {
                bundle.putInt("action", 1000);
            }
            // The Bundle is stored before the activity starts, so it is already there for
            // respondPush.
            setPushBundle(bundle);
            context.getApplicationContext().startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /***
     * 响应推送
     *
     */

    public boolean respondPush(Context mActivity) {
        // Returns false only when nothing is pending. Otherwise it returns true after dispatching,
        // even if no fragment was shown, for example when there is no NavigationStack.
        Bundle bundle = getPushBundle();
        if (null == bundle) {
            return false;
        } else {
            int action = bundle.getInt("action");
            // pushid defaults to "" for the statistics calls when the payload had none.
            String pushID = bundle.getString("pushid", "");
            switch (action) {
                case 1001:
                    Program program = (Program) bundle.getSerializable("program");
                    if (program != null) {
                        // A null program skips navigation and statistics, but the Bundle is still
                        // cleared.
                        pushFragment(mActivity, ParentBrandHomeFragment.newInstance().setProgramId(program.getProgramId()));
                        StatisticManager.getInstance().pushAliPushStatistics("pid", String.valueOf(program.programId),pushID);
                    }
                    setPushBundle(null);
                    break;
                case 1002:
                    Topic topic = (Topic) bundle.getSerializable("topic");
                    pushFragment(mActivity, ParentTopicFragment.newInstance(topic));
                    StatisticManager.getInstance().pushAliPushStatistics("tid", String.valueOf(topic.getTopicId()),pushID);
                    setPushBundle(null);
                    break;
                case 1003:
                    pushFragment(mActivity, ExhibitionFragment.newInstance(bundle.getString("link")));
                    StatisticManager.getInstance().pushAliPushStatistics("h5", bundle.getString("link"),pushID);
                    setPushBundle(null);
                    break;
                case 1006:
                    MessagePush push = (MessagePush) bundle.getSerializable("push");
                    // The login check runs when the 500 ms delay ends, not now. Because the field
                    // is cleared right after posting, a user who is not logged in sees the toast
                    // and the push is not retried.
                    new Handler().postDelayed(() -> {
                        if (UserCenter.getInstance().isLogin()) {
                            pushFragment(mActivity, MessageListFragment.newInstance(push.getId(), push.getName()));
                            setPushBundle(null);
                        } else {
                            ToastUtil.showToast(mActivity, "账号尚未登陆");
                        }
                    }, 500);
                    setPushBundle(null);
                    break;
                case 1007:
                    // The reply page opens after 500 ms. The bundle is cleared immediately below,
                    // so a later call does not repeat this.
                    new Handler().postDelayed(() -> {
                        // The lambda reads the local bundle it captured, so clearing the field
                        // beforehand does not affect this read.
                        Long replyId = bundle.getLong("replyId");
                        Message msg = new Message();
                        msg.what = 1007;
                        msg.obj = replyId;
                        pushFragment(mActivity, ReplyDetailFragment.newInstance(replyId, null));
                        setPushBundle(null);
                    }, 500);
                    setPushBundle(null);
                    break;
                case 1008:
                    Long phId = bundle.getLong("phId");
                    // Goes through ContextUtilKt.pushFragment rather than the private helper
                    // below.
                    ContextUtilKt.pushFragment(mActivity, LiveRoomParentFragment.newInstance(phId));
                    StatisticManager.getInstance().pushAliPushStatistics("phid", String.valueOf(phId),pushID);
                    setPushBundle(null);
                    break;
                case 1009:
                    // Rebuilds a Topic from the tid, ttype and phId extras; the phId long is
                    // stored on the Topic as a string.
                    Topic mTopic1 = new Topic();
                    mTopic1.setTopicId(bundle.getLong("tid"));
                    mTopic1.setTopicType(bundle.getInt("ttype"));
                    mTopic1.setPhId(String.valueOf(bundle.getLong("phId")));
                    pushFragment(mActivity, ParentTopicFragment.newInstance(mTopic1));
                    setPushBundle(null);
                    break;
                case 1010:
                    // The schema string is handed to SchemaPath to resolve; getStringData is
                    // applied to the stored value.
                    SchemaPath.schemaResponse(mActivity, StringUtils.getStringData(bundle.getString("schema")));
                    setPushBundle(null);
                    break;
                // Home and any unknown action only clear the Bundle and record the
                // "pg"/"Discovery" statistic.
                case 1000:
                default:
                    setPushBundle(null);
                    StatisticManager.getInstance().pushAliPushStatistics("pg", "Discovery",pushID);
                    break;
            }
            return true;
        }
    }

    /**
     * Does nothing when the context has no NavigationStack, so the fragment is silently dropped.
     */
    private void pushFragment(Context mActivity, Fragment fragment) {
        if (NavigationStack.hasInstance(mActivity)) {
            NavigationStack.getInstance(mActivity).pushFragment(fragment);
        }
    }

}
