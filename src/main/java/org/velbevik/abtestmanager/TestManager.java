/*
 * Reacts to a pending push stored on MyApplication by routing the user to the matching screen, and
 * holds two small A/B test helpers. respondPush reads the pending bundle and picks a branch by its
 * integer "action". Each branch opens a fragment, a community page or a live room, and most also
 * send a push statistic. Every branch clears the bundle so the push is handled once. The context
 * passed in must be an Activity, and for branches that push fragments also a NavigateCallback.
 */
package org.velbevik.abtestmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velbevik.ajstatistics.StatisticManager;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;

import org.velbevik.activity.MainActivityV2;
import org.velbevik.activity.MyApplication;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.push.bean.MessagePush;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.module.activity.ui.BigEventFragment;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.ReplyDetailFragment;
import org.velbevik.module.discovery.ui.ZhuantiFragment;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.mine.ui.MyMessageListFragment;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.guideview.ScreenUtils;

/*
 * ABTest 总的管理类
 */
public class TestManager {
    /**
     * SP key under which setAorB writes the test type.
     */
    private static String isA = "isA";
    /**
     * Starts at 0 and is returned as is by getAbTestType.
     */
    private static int abTestType = 0;
    /**
     * Builds an Intent for MainActivityV2 with animation disabled; any Context works, despite the
     * parameter name.
     */
    public static Intent getMainIntent(Context activity) {
            Intent intent = new Intent(activity, MainActivityV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            return intent;
    }

    /**
     * Returns false once a push has been consumed, and true when there is nothing to handle or
     * handling is put off. While the live room is active as a presenter on a phone, the bundle is
     * left in place, so a later call can still act on it.
     */
    public static boolean respondPush(final Context context) {
        boolean res = true;
        final Bundle bundle = MyApplication.getInstance().getPushBundle();
        if (ILiveRoomImpl.getInstance().isPresenter() && ILiveRoomImpl.getInstance().isPhone()) {
            return true;
        }
        if (bundle != null) {
            // Casts context to Activity, so every branch below requires one.
            ScreenUtils.full((Activity) context, false);
            // A missing "action" reads as 0 and falls to the default branch, which only clears the
            // bundle and reports the "pg"/"Discovery" statistic.
            int action = bundle.getInt("action");
            final String pushid = bundle.getString("pushid", "");
            switch (action) {
                // 1001 expects a Program under "program" and reports its programId as "pid".
                case 1001:
                    Program program = (Program) bundle.getSerializable("program");
                    EnterCommunitytManager.enterCommunityHomeDirect(context, program);
                    StatisticManager.getInstance().pushAliPushStatistics("pid",
                            String.valueOf(program.programId), pushid);
                    MyApplication.getInstance().setPushBundle(null);
                    res = false;
                    break;

                // 1002 opens the reply view of the Topic under "topic", with empty extra
                // arguments, and reports its topic id as "tid".
                case 1002:
                    Topic topic = (Topic) bundle.getSerializable("topic");
                    EnterCommunitytManager.enterCommunityReplyBasic(context, topic, "", "", 0);
                    StatisticManager.getInstance().pushAliPushStatistics("tid", String.valueOf(topic.getTopicId()), pushid);
                    MyApplication.getInstance().setPushBundle(null);
                    res = false;
                    break;

                case 1003: {
                    // The whole push bundle becomes the fragment arguments; "zname" is the title
                    // and "link" is reported as "h5".
                    ExhibitionFragment fragv = new ExhibitionFragment();
                    fragv.setArguments(bundle);
                    ((NavigateCallback) context).pushFragment(fragv, bundle.getString("zname"));
                    StatisticManager.getInstance().pushAliPushStatistics("h5",
                            String.valueOf(bundle.getString("link")), pushid);
                    MyApplication.getInstance().setPushBundle(null);
                    res = false;
                    break;
                }
                case 1004: {
                    String ztype = bundle.getString("ztype");
                    // Only a "ztype" of "news", in any letter case, opens BigEventFragment with an
                    // empty title; null or any other value opens ZhuantiFragment titled by
                    // "zname".
                    if (ztype != null && ztype.equalsIgnoreCase("news")) {
                        BigEventFragment fragz = new BigEventFragment();
                        fragz.setArguments(bundle);
                        ((NavigateCallback) context).pushFragment(fragz, "");
                    } else {
                        ZhuantiFragment fragz = new ZhuantiFragment();
                        fragz.setArguments(bundle);
                        ((NavigateCallback) context).pushFragment(fragz, bundle.getString("zname"));
                    }

                    // A missing "id" is reported as "0".
                    long zid = bundle.getLong("id", 0);
                    StatisticManager.getInstance().pushAliPushStatistics("zt", String.valueOf(zid), pushid);
                    MyApplication.getInstance().setPushBundle(null);
                    res = false;
                    break;

                }

                case 1006: {
                    final MessagePush push = (MessagePush) bundle.getSerializable("push");
                    // Handler() binds to the calling thread's Looper, so 1006 and 1007 need
                    // respondPush called on a thread that has one. Login is checked when the task
                    // runs 500 ms later, not at call time; if logged out, only a toast appears.
                    // Neither 1006 nor 1007 sends a statistic.
                    Handler mhandler = new Handler();
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (UserCenter.getInstance().isLogin()) {
                                // A fresh bundle, not the push bundle, carries id, type and title
                                // to MyMessageListFragment, each passed through
                                // StringUtils.getStringData.
                                Bundle bundle = new Bundle();
                                bundle.putString("id", StringUtils.getStringData(push.getId()));
                                bundle.putString("type", StringUtils.getStringData(push.getType()));
                                bundle.putString("title", StringUtils.getStringData(push.getName()));
                                MyMessageListFragment messageList = new MyMessageListFragment();
                                messageList.setArguments(bundle);
                                ((NavigateCallback) context).pushFragment(messageList, "");
                                MyApplication.getInstance().setPushBundle(null);
                            } else {
                                ToastUtil.showToast("账号尚未登陆");
                            }
                        }
                    }, 500);
                    MyApplication.getInstance().setPushBundle(null);
                    res = false;
                    break;
                }

                case 1007:
                    Handler mhandler = new Handler();
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Reads from the captured push bundle, which stays readable after
                            // MyApplication's reference to it is cleared.
                            Long replyId = bundle.getLong("replyId");
                            Message msg = new Message();
                            msg.what = 1007;
                            msg.obj = replyId;
                            String name = "更多评论列表";
                            ((NavigateCallback) context).pushFragment(ReplyDetailFragment.newInstance(replyId), name);
                            MyApplication.getInstance().setPushBundle(null);

                        }
                    }, 500);
                    // Cleared right away, before the delayed task runs, so a call within those
                    // 500 ms does not see the same push again.
                    MyApplication.getInstance().setPushBundle(null);
                    res = false;
                    break;
                case 1008:
                    // A missing "phId" gives 0; the id is wrapped in a LiveStatus string, passed
                    // to a new presenter's enter, then reported as "phid".
                    Long phid = bundle.getLong("phId");
                    ILiveRoomPresenterImpl presenter = new ILiveRoomPresenterImpl();
                    presenter.enter(context, new LiveStatus(String.valueOf(phid)));

                    StatisticManager.getInstance().pushAliPushStatistics("phid",
                            String.valueOf(phid), pushid);
                    MyApplication.getInstance().setPushBundle(null);
                    res = false;
                    break;
                default:
                    MyApplication.getInstance().setPushBundle(null);
                    StatisticManager.getInstance().pushAliPushStatistics("pg",
                            "Discovery", pushid);
                    res = false;
            }
        }
        return res;
    }


    public static int getAbTestType() {
        return abTestType;
    }

    /**
     * Persists the test type through SP under the key in isA; abTestType is left unchanged.
     */
    public static void setAorB(String testType) {
        SP.getInstance().write(isA, testType);
    }

}
