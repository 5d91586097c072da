/*
 * Turns a push payload into navigation data. It fills a Bundle with an int "action" code plus the
 * extras that code needs, stores the Bundle in MyApplication, and starts MainActivityV2;
 * PushManager.respondPush later reads and dispatches that Bundle. The open_type string picks the
 * code: null data, a null type, "0" and unknown types give 1000, and "1" through "8" give 1001,
 * 1002, 1004, 1003, 1006, 1007, 1008 and 1009 in that order.
 */
package org.velbevik.AliPush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.AliPush.bean.AliPushData;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.activity.MyApplication;
import org.velbevik.push.bean.MessagePush;

/**
 * Package: org.velbevik.AliPush
 */

public class AliPushAction {


    /**
     * 处理阿里推送过来的数据
     * @param context
     * @param data
     */
    public static void disposePushResult(Context context, AliPushData data) {
        final Intent intent = new Intent(context,
                MainActivityV2.class);
        // 关键的一步，设置启动模式
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // NEW_TASK is required because the activity is started from the application context, which
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();

        try {
            if (data == null || data.open_type==null) {
                bundle.putInt("action", 1000);
            } else {
                // pushid is stored only when non-empty; PushManager reads it back with "" as its
                // default for statistics.
                if(!StringUtils.isEmptyData(data.pushid)){
                    bundle.putString("pushid", data.pushid);
                }
                String type = data.open_type ;
                // pid->Program、url->H5
                if (type.equalsIgnoreCase("0")) {
                    bundle.putInt("action", 1000);
                } else if (type.equalsIgnoreCase("1")) {
                    Program program = new Program();
                    // Long.valueOf throws NumberFormatException for a null or non-numeric pid. The
                    // catch below then skips both storing the bundle and starting the activity, so
                    // the push is dropped.
                    program.programId = Long.valueOf(data.pid);
                    program.programType = data.ptype;
                    program.name = data.pname;
                    bundle.putSerializable("program", program);
                    bundle.putInt("action", 1001);
                } else if (type.equalsIgnoreCase("2")) {
                    Topic topic = new Topic();
                    topic.setTopicId(Long.valueOf(data.tid));
                    bundle.putSerializable("topic", topic);
                    bundle.putInt("action", 1002);
                }else if(type.equalsIgnoreCase("4")){
                    bundle.putString("link", data.url);
                    bundle.putString("zname", data.zname);
                    bundle.putInt("action", 1003);
                }else if(type.equalsIgnoreCase("3")){
                    // zid is parsed as an int and widened to long, so a value above
                    // Integer.MAX_VALUE, such as 3000000000, throws and drops the push.
                    bundle.putLong("id", Integer.valueOf(data.zid));
                    bundle.putString("zname", data.zname);
                    bundle.putString("ztype", data.ztype);
                    bundle.putInt("action", 1004);
                }else if(type.equalsIgnoreCase("5")){
                    MessagePush push = new MessagePush();
                    push.setId(data.group_id);
                    push.setName(data.name);
                    push.setType(data.t);
                    bundle.putSerializable("push", push);
                    bundle.putInt("action", 1006);
                }else if(type.equalsIgnoreCase("6")){
                    bundle.putLong("replyId", NumberUtil.stringToLong(data.replyid));
                    bundle.putInt("action", 1007);
                }else if(type.equalsIgnoreCase("7")){
                    bundle.putLong("phId", NumberUtil.stringToLong(data.phId));
                    bundle.putInt("action", 1008);
                }else if(type.equalsIgnoreCase("8")){
                    bundle.putLong("phId", NumberUtil.stringToLong(data.phId));
                    bundle.putLong("tid", NumberUtil.stringToLong(data.tid));
                    bundle.putInt("ttype", NumberUtil.stringToInt(data.ttype));
                    bundle.putInt("action", 1009);
                }  else {
                    bundle.putInt("action", 1000);
                }
            }

            // The bundle is stored before the activity is started, so it is in place by the time
            // that activity runs.
            MyApplication.getInstance().setPushBundle(bundle);

            context.getApplicationContext().startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
