/*
 * Builds analytics events as flat parameter maps and passes each one to statisticRequest, which
 * hands it to StatisticServiceImpl.pushStat obtained through AjRetrofit. Most builders set a t1
 * category key (click, action, fav, search and so on) plus event-specific keys from the constants
 * below. The stat, statClick and statAuto methods take a prepared base map and an optional second
 * map, which is flattened into a JSON string under vlu. The single enum constant holds no mutable
 * state, so calls are independent and can come in any order.
 */
package com.belnoro.android.base.stat;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.belnoro.android.base.stat.halfauto.StatParams;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public enum StatisticManager {

    /**
     * The enum's only constant serves as the singleton returned by getInstance.
     */
    INSTANCE;

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    // statiscs action
    private static final String POST = "post";
    private static final String FAV = "fav";

    // stat
    public static final String TOPIC_ID = "tid";// 话题id
    public static final String PAY_TYPE = "paytype";

    /**
     * CLICK is the t1 value used by statClick, while CLICK_EVENT is used by the page and button
     * click events below.
     */
    public static final String CLICK = "cli";// 普通点击事件
    public static final String CLICK_EVENT = "click";// 普通点击事件
    public static final String ON_STAGE = "onstage";// 进入互动页面换台的事件统计
    public static final String AUTO = "auto";// 自动事件统计

    public static final String EMPTY = "";// 空内容
    public static final String PHID = "phid";// 私聊
    public static final String TTYPE = "ttype";// 收听历史类型
    public static final String TICKET_ID = "mTicketId";// ticketid

    public static final String CITY_NAME = "cityName";//地区名字
    public static final String SCHEMA = "schema";
    public static final String BK_STG = "bkstg";
    public static final String VIDEO = "video";
    public static final String PLAY = "play";
    public static final String BUSI = "busi";
    public static final String TIME = "time";
    public static final String PLAY_POSITION = "plpo";//播放位置
    public final static String TAG = "tag";// tag
    public final static String COMMUNITY_PAGE_NAME = "com";//社区页面名
    public static final String TYPE = "type";//类型
    public static final String POSITION = "position";//位置，第几个内容
    public static final String TABLE = "table";//统计表

    public static final String LIVEROMM_PAGENAME = "lvrm";//直播间的名称
    public static final String LIVEROMM_BUTTON_CODE = "lvrm";//直播间的按钮
    public static final String GIFT_BUTTON_CODE = "gift";//主播送礼的按钮
    public static final String RWD_BUTTON_CODE = "rwd";
    public static final String PAY_CHOICE_NAME = "pymsel";//主播送礼的支付方式选择 按钮
    public static final String PAY_CHOICE_ALICODE = "alipay";
    public static final String PAY_CHOICE_WEIXINCODE = "wxpay";
    public static final String PRESENTER_PAY_NAME = "pre";//主播开通分销的页面地址
    public static final String PRESENTER_PAY_AGREECODE = "agcfm";
    public static final String PRESENTER_PAY_RANDOMCODE = "rdmmny";
    public static final String PROGRAM_ID = "pid";

    public static final String VIEW_PUSH = "push";


    /**
     * 阿里云推送统计数据
     */
    public void pushAliPushStatistics(String value1, String value2, String pushId) {
        // pushId is added only when StringUtils.isEmptyData reports it has content. stat is always
        // the string "1".
        HashMap<String, Object> params = new HashMap<>();
        params.put("t1", VIEW_PUSH);
        params.put("t2", value1);
        params.put("id", value2);
        params.put("stat", "1");
        if (!StringUtils.isEmptyData(pushId)) {
            params.put("pushid", pushId);
        }
        statisticRequest(params);
    }

    /**
     * 直播间相关数据统计
     */
    public void pushLiveRoomStatistics(String page, String section, String button, long programId) {
        // Joins page and section with a colon, so page "a" and section "b" give pg "a:b", and then
        // continues with the string-id overload.
        String pagestr = page + ":" + section;
        pushLiveRoomStatistics(pagestr, button, String.valueOf(programId));
    }

    public void pushLiveRoomStatistics(String page, String button, long programId) {
        String programIdstr = String.valueOf(programId);
        pushLiveRoomStatistics(page, button, programIdstr);
    }

    public void pushLiveRoomStatistics(String page, String button, String programIdstr) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("t1", CLICK_EVENT);
        params.put("pg", page);
        params.put("bt", button);
        // The id is sent as given. The long overloads convert it with String.valueOf, so an id of
        // 0 is sent as "0" rather than left out.
        params.put(PROGRAM_ID, programIdstr);
        statisticRequest(params);
    }

    /**
     * 评论统计
     *
     * @param type      评论类型
     * @param programId 评论的节目id
     * @param reId      二级评论id
     */
    public void pushReplyStatistics(int type, long programId, long reId) {
        // Rejects unknown types and zero ids before building anything; negative ids still pass.
        // type chooses the key that carries reId: 0 gives rid, 1 gives cid, and 2 gives the PHID
        // key.
        if ((type != 0 && type != 1 && type != 2) || programId == 0 || reId == 0) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("t1", COMMUNITY_PAGE_NAME);
        params.put("t2", POST);
        if (type == 0) {
            params.put("rid", reId);
        } else if (type == 1) {
            params.put("cid", reId);
        } else {
            params.put(PHID, reId);
        }
        params.put(PROGRAM_ID, programId);
        statisticRequest(params);
    }

    /**
     * 主页搜索大接口埋点
     */
    public void pushDataSearchValue(String value) {
        // Passing EMPTY means the two-argument form leaves lvalue out of the event.
        pushDataSearchValue(value, EMPTY);
    }

    /**
     * 主页搜索大接口埋点
     */
    public void pushDataSearchValue(String value, String lvalue) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("t1", "search");
        params.put("page", "Search");
        params.put("value", value);
        if (!TextUtils.isEmpty(lvalue)) {
            params.put("lvalue", lvalue);
        }
        statisticRequest(params);
    }

    /**
     * 上传上舞台交互的数据
     */
    public void pushStageChangePageData(String value, String value2) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("t1", "action");
        params.put("t2", value);
        params.put("page", value2);
        statisticRequest(params);
    }

    /**
     * 参与话题
     *
     * @param programId 节目id
     * @param topicId   话题id
     */
    public void pushCommunityPostTopic(long programId, long topicId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("t1", COMMUNITY_PAGE_NAME);
        params.put("t2", POST);
        params.put(TOPIC_ID, topicId);
        params.put(PROGRAM_ID, programId);
        statisticRequest(params);
    }

    /**
     * 喜欢热议话题统计
     */
    public void statisticFavTopic(long focusId, long topicId, long focusOrTopicId, int type, int value) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("t1", FAV);
        // 1:喜欢,0:取消
        params.put("stat", value);
        params.put(PROGRAM_ID, focusId);

        // tp and id depend on type. A type of 7 or 8 gives tp "par" with focusOrTopicId, 10 gives
        // "paa" with focusOrTopicId, and any other type gives "t" with topicId. For example, type
        // 8 with focusOrTopicId 42 sends tp=par, id=42.
        params.put("tp", (type == 7 || type == 8) ? "par" : (type == 10 ? "paa" : "t"));//7和8属于亲子，亲子专题的id统计字段是特殊的
        params.put("id", (type == 7 || type == 8 || type == 10) ? focusOrTopicId : topicId);

        statisticRequest(params);
    }

    /**
     * 我喜欢的话题埋点接口
     */
    public void statisticMyFavTopic(String label) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("t1", CLICK_EVENT);
        params.put("pg", "myfav");
        if (!StringUtils.isEmptyData(label)) {
            params.put("lb", label);
        }
        statisticRequest(params);
    }

    /**
     * 登录方式统计（older login and register pages）
     */
    public void pushLoginData(String mtd) {
        if (mtd != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("t1", "action");
            params.put("t2", "login");
            // Maps weibo to wb and weixin to wx and passes any other method unchanged. A null
            // method sends nothing at all.
            params.put("mtd", "weibo".equals(mtd) ? "wb" : "weixin".equals(mtd) ? "wx" : mtd);
            statisticRequest(params);
        }
    }

    public void pushRegisterView() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("t1", "action");
        params.put("t2", "register");
        statisticRequest(params);
    }

    public void pushLoginRegisterStatistics(String pgCode, String btCode) {
        // A null status makes the three-argument form leave the status key out.
        pushLoginRegisterStatistics(pgCode, btCode, null);
    }

    public void pushLoginRegisterStatistics(String pgCode, String btCode, String status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("t1", CLICK_EVENT);
        params.put("pg", pgCode);
        params.put("bt", btCode);
        if (status != null) {
            params.put("status", status);
        }
        statisticRequest(params);
    }

    /**
     * 判断通知权限是否打开
     */
    public void statUserNotificationAuthorizationStatus(Activity context) {
        // The base map comes from StatParams.parseParam1 reading a pipe-separated descriptor. t1
        // is then set explicitly, replacing any t1 the parsing produced.
        HashMap<String, Object> params = StatParams.parseParam1("2.5.9|判断通知权限是否打开|pushstatus|ept|ept|ept|ept|ept|state");
        params.put("t1", "pushstatus");

        HashMap<String, Object> param2 = new HashMap<>();
        // The permission state is reported inside vlu as "1" when the app may post notifications
        // and "0" otherwise.
        boolean notificationState = NotificationManagerCompat.from(context).areNotificationsEnabled();
        param2.put("state", notificationState ? "1" : "0");
        stat(params, param2);
    }

    /**
     * params1 is changed in place, because vlu is added to the caller's map before sending. A null
     * or empty params2 gives an empty vlu string rather than leaving the key out.
     */
    public void stat(HashMap<String, Object> params1, HashMap<String, Object> params2) {
        if (params1 == null){
            return;
        }
        params1.put("vlu", stringToJson(params2));
        statisticRequest(params1);
    }

    /**
     * 单个普通点击事件
     *
     * @param vlu 单独参数
     */
    public void statClick(ArrayList<HashMap<String, Object>> vlu) {
        // Only lists of size one or two are reported. An empty list, or one with three or more
        // maps, sends nothing.
        if (vlu != null) {
            if (vlu.size() == 1) {
                statClick(vlu.get(0), null); //单个上报
            } else if (vlu.size() == 2) {
                statClick(vlu.get(0), vlu.get(1)); //两个上报
            }
        }
    }

    /**
     * 统计
     *
     * @param params 参数
     * @param other  其他
     */
    public void statClick(HashMap<String, Object> params, HashMap<String, Object> other) {
        if (params == null){
            return;
        }
        // Overwrites t1 and vlu in the caller's map. trace_info and trace_id are written first
        // into the vlu JSON, and Android's JSONObject keeps insertion order. Those two keys are
        // also removed from other, so the caller's second map loses them.
        params.put("t1", CLICK);
        params.put("vlu", stringToJson(other, "trace_info", "trace_id"));
        statisticRequest(params);
    }

    /**
     * 统计
     *
     * @param params 参数
     * @param other  其他
     */
    public void statAuto(HashMap<String, Object> params, HashMap<String, Object> other) {
        if (params == null){
            return;
        }
        params.put("t1", AUTO);
        params.put("vlu", stringToJson(other));
        statisticRequest(params);
    }

    /**
     * 提交统计信息
     *
     * @param params 参数
     */
    public void statisticRequest(HashMap<String, Object> params) {
        // Every builder above ends here; the implementation is looked up through
        // AjRetrofit.getServiceImpl on each call.
        AjRetrofit.getInstance().getServiceImpl(StatisticServiceImpl.class).pushStat(params);
    }

    /**
     * map集合转成json
     *
     * @param map 请求集合
     * @return value集合转换
     */
    private String stringToJson(HashMap<String, Object> map) {
        // Keys and values pass through StringUtils.getStringData, and values that
        // StringUtils.isEmptyData judges empty become "". The try sits inside the loop, so a
        // JSONException skips only that entry.
        if (map == null || map.size() == 0) {//值为空时，防止业务方传空值得情况，添加默认值
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                jsonObject.put(StringUtils.getStringData(entry.getKey())
                        , StringUtils.isEmptyData(entry.getValue()) ? "" : StringUtils.getStringData(entry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * map集合转换成json
     *
     * @param map  集合
     * @param keys 移动到第一个位置的key
     * @return 转换结果
     */
    private String stringToJson(HashMap<String, Object> map, String... keys) {
        if (map == null || map.size() == 0) {//值为空时，防止业务方传空值得情况，添加默认值
            return "";
        }

        JSONObject jsonObject = new JSONObject();

        try {
            // The try covers both loops, so unlike the single-argument form, one JSONException
            // stops the conversion and returns only the keys added so far. Each moved key is
            // removed from map so that the second loop does not write it again.
            for (String key : keys) {
                if (map.containsKey(key)) {
                    jsonObject.put(key, StringUtils.getStringData(map.get(key)));
                    map.remove(key);
                }
            }

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                jsonObject.put(StringUtils.getStringData(entry.getKey())
                        , StringUtils.isEmptyData(entry.getValue()) ? "" : StringUtils.getStringData(entry.getValue()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
