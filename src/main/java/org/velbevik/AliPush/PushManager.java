/*
 * Consumes the Bundle that AliPushAction stored in MyApplication and navigates to the screen its
 * "action" code names. respondPush returns true when it handled nothing, that is, when no bundle
 * is waiting or the live room reports a presenter on a phone, and false once a push has been
 * taken. The context must be an Activity, and for most codes also a NavigateCallback, since it is
 * cast to both. Each branch clears the stored bundle so the same push is not replayed, and most
 * also report the target id with the push id to StatisticManager.
 */
package org.velbevik.AliPush;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.android.support.frame.utils.ScreenUtils;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.activity.MyApplication;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.push.bean.MessagePush;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.module.activity.ui.BigEventFragment;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.community.ui.ReplyDetailFragment;
import org.velbevik.module.discovery.ui.ZhuantiFragment;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.mine.ui.MyMessageListFragment;
import org.velbevik.utils.ToastUtil;

/**
 * Package: org.velbevik.AliPush
 */

public class PushManager {


    public static boolean respondPush(final Context context) {
        boolean isRespond = true;
        final Bundle bundle = MyApplication.getInstance().getPushBundle();

        // While the live-room check holds, the bundle is left in place and true is returned, so
        // the push waits for a later call.
        if(ILiveRoomImpl.getInstance().isPresenter() && ILiveRoomImpl.getInstance().isPhone()){
            isRespond = true;
        }else if(bundle != null){


            // Runs for every waiting bundle and casts context to Activity, so a non-Activity
            // context throws ClassCastException.
            ScreenUtils.full((Activity) context,false);
            isRespond = false;
            // An absent "action" key reads as 0 and falls to the default branch, as does 1000 for
            // the plain home case.
            int action = bundle.getInt("action");
            String tag = "";
            String id = bundle.getString("pushid","");
            switch (action) {

                case 1001:
                    tag = "pid";
                    Program program = (Program) bundle.getSerializable("program");
                    EnterCommunitytManager.enterCommunityHomeDirect(context, program);
                    // Statistics take a short tag, the target id as a string and the push id; for
                    // example "pid", "42" and the pushid, or "" when none was sent.
                    StatisticManager.getInstance().pushAliPushStatistics(tag,String.valueOf(program.programId),id);
                    MyApplication.getInstance().setPushBundle(null);
                    break;
                case 1002:
                    tag = "tid";
                    Topic topic = (Topic) bundle.getSerializable("topic");
                    EnterCommunitytManager.enterCommunityReplyBasic(
                            context, topic, "", "", 0, 1);
                    StatisticManager.getInstance().pushAliPushStatistics(tag,String.valueOf(topic.getTopicId()),id);
                    MyApplication.getInstance().setPushBundle(null);
                    break;
                case 1003:
                    tag = "h5";
                    ((NavigateCallback) context).pushFragment(
                            ExhibitionFragment.newInstance(bundle.getString("link")),
                            bundle.getString("zname"));
                    StatisticManager.getInstance().pushAliPushStatistics(tag,bundle.getString("link"),id);
                    MyApplication.getInstance().setPushBundle(null);
                    break;
                case 1004:
                    tag = "zt";
                    // A ztype equal to "news" in any letter case opens BigEventFragment; otherwise
                    // ZhuantiFragment opens, titled with zname. Both get the whole bundle,
                    // including "id", as arguments.
                    if (bundle.getString("ztype") != null && bundle.getString("ztype",
                            "").equalsIgnoreCase("news")) {
                        BigEventFragment fragment = new BigEventFragment();
                        fragment.setArguments(bundle);
                        ((NavigateCallback) context).pushFragment(fragment, "");
                    } else {
                        ZhuantiFragment fragment = new ZhuantiFragment();
                        fragment.setArguments(bundle);
                        ((NavigateCallback) context).pushFragment(fragment, bundle.getString(
                                "zname"));
                    }
                    // The zid was stored as a long under "id"; 0 is used if it is missing.
                    long zid = bundle.getLong("id", 0);
                    StatisticManager.getInstance().pushAliPushStatistics(tag,String.valueOf(zid),id);
                    MyApplication.getInstance().setPushBundle(null);
                    break;
                case 1006:
                    final MessagePush push = (MessagePush) bundle.getSerializable(
                            "push");
                    // new Handler() binds to the calling thread's Looper, so respondPush must run
                    // on a thread that has one, such as the main thread.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Login is checked when the delay ends, not when the push arrives.
                            // When logged out, only a toast is shown and, since the bundle was
                            // already cleared, the push is dropped.
                            if (UserCenter.getInstance().isLogin()) {
                                Bundle bundle = new Bundle();
                                // Each push field passes through getStringData before it goes into
                                // the fragment arguments under id, type and title.
                                bundle.putString("id", StringUtils.getStringData(push.getId()));
                                bundle.putString("type", StringUtils.getStringData(push.getType()));
                                bundle.putString("title", StringUtils.getStringData(push.getName()));
                                MyMessageListFragment fragment = new MyMessageListFragment();
                                fragment.setArguments(bundle);
                                ((NavigateCallback) context).pushFragment(
                                        fragment, "");

                                MyApplication.getInstance().setPushBundle(null);
                            } else {
                                ToastUtil.showToast("账号尚未登陆");
                            }

                        }
                    }, 500);
                    // Cleared at once, before the 500 ms delay runs out, so another respondPush in
                    // that window finds no bundle and does not post a second navigation.
                    MyApplication.getInstance().setPushBundle(null);
                    break;
                case 1007:
                    h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reads the captured Bundle object, which stays usable
                            // after MyApplication's reference to it is cleared below.
                            Long replyId =
                                    bundle.getLong("replyId");
                            Message message = new Message();
                            message.what = 1007;
                            message.obj = replyId;
                            String title = "更多评论列表";
                            ((NavigateCallback) context).pushFragment(
                                    ReplyDetailFragment.newInstance(replyId), title);
                            MyApplication.getInstance().setPushBundle(null);
                        }
                    },500);
                    MyApplication.getInstance().setPushBundle(null);
                    break;
                case 1008:
                    tag = "phid";
                    Long phid = bundle.getLong("phId");
                    // The stored phId becomes the string id of a LiveStatus, which is passed with
                    // the context to ILiveRoomPresenterImpl.enter.
                    new ILiveRoomPresenterImpl().enter(context,new LiveStatus(String.valueOf(phid)));
                    StatisticManager.getInstance().pushAliPushStatistics(tag,String.valueOf(phid),id);
                    MyApplication.getInstance().setPushBundle(null);
                    break;
                case 1009:
                    ((NavigateCallback) context).pushFragment(
                            AudioDetailFragment.newInstance(bundle.getLong("phId"),
                                    bundle.getLong("tid"),bundle.getInt("ttype")), "");
                    MyApplication.getInstance().setPushBundle(null);
                    break;
                default:
                    MyApplication.getInstance().setPushBundle(null);
                    // The fallback also records a "pg"/"Discovery" statistics event with the push
                    // id.
                    StatisticManager.getInstance().pushAliPushStatistics("pg","Discovery",id);
                    break;
            }
        }
        return isRespond;
    }
}
