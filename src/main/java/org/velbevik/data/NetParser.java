/*
 * Turns raw JSON response strings from network calls into typed Result objects, picked by a
 * request key. parse switches on the key, casts the payload to String and hands it to one private
 * parser; keys it does not list go to the superclass. Each parser builds a fresh Gson, reads the
 * text as Result of a concrete payload type and marks success only when the response code equals
 * "0" in any letter case. A null input or any exception during parsing gives back an unsuccessful
 * Result instead of throwing. Some parsers register one of the inner HashMap deserializers, which
 * rebuild map-typed values (such as the meta map parseProgram reads) into a few known keys. No
 * parsing state is shared between calls, since every Gson instance is local to one call.
 */
package org.velbevik.data;

import android.content.Context;

import com.belnoro.android.support.frame.utils.L;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.audio.bean.RecommendAudios;
import com.example.ajhttp.retrofit.module.liveroom.bean.PresentList;
import com.example.ajhttp.retrofit.module.mypage.bean.UserHome;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.retrofit.module.user.bean.UserInfo;
import com.example.ajhttp.retrofit.module.user.bean.UserTags;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.entity.ActiveStatus;
import org.velbevik.entity.ActivityEnterBean;
import org.velbevik.entity.AppConfig;
import org.velbevik.entity.CateBigSearch;
import org.velbevik.entity.GetCharts;
import org.velbevik.entity.GroupMessage;
import org.velbevik.entity.HotFixEnity;
import org.velbevik.entity.MoreNews;
import org.velbevik.entity.MyfavorData;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Point;
import org.velbevik.entity.PrivateMessage;
import org.velbevik.entity.QiangPiao;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.RecommendEntity;
import org.velbevik.entity.Remind;
import org.velbevik.entity.TotalFans;
import org.velbevik.entity.ZhuanTiDetails;
import org.velbevik.framework.data.DataParserImpl;
import org.velbevik.framework.data.Result;
import org.velbevik.module.community.model.bean.AwardDetail;
import org.velbevik.module.community.model.bean.AwardList;
import org.velbevik.module.community.model.bean.GiftMoneyBean;
import org.velbevik.module.community.model.bean.IsGreateBean;
import org.velbevik.module.input.model.bean.PresenterGiftList;
import org.velbevik.module.input.model.bean.PresenterList;

/**
 * Extends DataParserImpl so that the keys matched here are handled locally, while any other key
 * still reaches the inherited parse through the default branch.
 */
public class NetParser extends DataParserImpl {
    public Context context;

    /**
     * Only stores the context; no Gson or adapter is prepared here, because each parse method
     * builds its own.
     */
    public NetParser(Context mContext) {
        this.context = mContext;
    }

    /**
     * Entry point called with a request key, the original request and the raw response; request is
     * used only when the key falls through to the superclass.
     */
    @Override
    public Result parse(String what, Object request, Object data) {
        // Every branch below assigns this, so the caller gets whatever the chosen parser or the
        // superclass returns.
        Result result = null;
        // A String switch compares with equals, so keys are case-sensitive, and a null what throws
        // NullPointerException before any branch runs. The casts to String happen outside the
        // parsers' try blocks, so a non-String payload escapes as ClassCastException; a null
        // payload casts fine and the parser turns it into a failed Result.
        switch (what) {
            case "get_program_time":
                result = parseRadioTime((String) data);
                break;
            // Acknowledgement-style keys such as verify codes and avatar updates go through
            // parseResult, which keeps data as an untyped Object.
            case "user_verify_code":
                result = parseResult((String) data);
                break;
            case "send_verify_code":
                result = parseResult((String) data);
                break;
            case "update_user_avatar":
                result = parseResult((String) data);
                break;
            case "get_my_topic_list":
                result = parseMyTopicList((String) data);
                break;
            case "post_topic":
                result = parsePostTopic((String) data);
                break;
            case "get_user_home":
                result = parseUserHomeData((String) data);
                break;
            case "favorite_program_direct":
                result = parseFavoriteProgram((String) data);
                break;
            case "favorite_program_by_ids":
                result = parseFavoriteProgramList((String) data);
                break;
            // Group list and message list use separate types: GroupMessage here, PrivateMessage
            // for the two keys that follow.
            case "msg_get_grouplist":
                result = parseMessageGroupList((String) data);
                break;
            case "msg_get_msglist":
                result = parseMessageList((String) data);
                break;
            // Posting a message reuses the message list parser, so its response is read as a list
            // of PrivateMessage, the same as fetching messages.
            case "msg_post_message":
                result = parseMessageList((String) data);
                break;
            // Reports share parsePostTopic with post_topic, so their data is read as a Long.
            case "post_topic_report":
                result = parsePostTopic((String) data);
                break;
            case "upload_file":
                result = parseUpLoadiFile((String) data);
                break;
            case "zhuanti":
                result = parseZhuanti((String) data);
                break;
            case "take_me_home":
                result = parseTakeMeHome((String) data);
                break;
            case "get_hot_news":
                result = parseGetHotNews((String) data);
                break;
            case "post_topic_vote":
                result = parseTopicVote((String)data);
                break;
            case "abtest":
                result = parseAbTest((String)data);
                break;
            case "post_belnoro_mail":
                result = parsePostAjmdMail((String)data);
                break;
            // The unregistered variant shares parseFavoriteProgram with favorite_program_direct
            // and also yields TotalFans with the point-aware map handling.
            case "favorite_program_unreg":
                result = parseFavoriteProgram((String) data);
                break;
            case "upload_something":
                result = parseResult((String) data);
                break;
            case "post_program_clock":
                result = parserProgramClock((String) data);
                break;
            // Search results go through parseProgramList, which also rewrites each item's avatar
            // URL.
            case "search_program_new":
                result = parseProgramList((String) data);
                break;
            case "get_personal_tag":
                result = parseUserTag((String) data);
                break;
            case "get_user_detail":
                result = parseUserInfo((String) data);
                break;

            case "change_user_detail":
                result = parseUserOnline((String) data);
                break;

            case "search_activity":
                result = parseActivityList((String) data);
                break;
            case "get_login_imgpath":
                result = parseLoginImgpath((String) data);
                break;
            // Mobile verification reuses the vote parser: untyped data, with HashMap values
            // rebuilt by PointsDeserializer.
            case "verify_user_mobile":
                result = parseTopicVote((String) data);
                break;
            case "get_play_list":
                result = parseProgramPlayList((String) data);
                break;
            case "change_password":
                result = parseResult((String) data);
                break;
            case "reset_password":
                result = parseResult((String) data);
                break;
            case "get_active_status":
                result = parseActiveStatus((String) data);
                break;
            case "get_active_detail":
                result = parseActiveStatusNew((String) data);
                break;
            // The three delete keys all read data as an Integer, with the admin permission
            // deserializer applied to any HashMap values.
            case "delete_topic":
                result = parseResultInt((String) data);
                break;
            case "delete_reply":
                result = parseResultInt((String) data);
                break;
            case "delete_comment":
                result = parseResultInt((String) data);
                break;
            case "get_recommend_program":
                result = parseRecommend((String) data);
                break;
            case "setting_topic_remind":
                result = parseRemind((String) data);
                break;
            case "record_share":
                result = parseResult((String) data);
                break;
            // Three keys here read a MyfavorData wrapper, while get_listen_history_list reads a
            // bare ArrayList of Program through the V5 parser.
            case "get_favorite_program_list_direct":
                result = getFavoriteProgramList((String) data);
                break;
            case "get_favorite_program_list":
                result = getFavoriteProgramList((String) data);
                break;
            case "get_listen_history_list":
                result = getFavoriteProgramListV5((String) data);
                break;
            case "get_program_list_by_ids":
                result = getFavoriteProgramList((String) data);
                break;
            // Program detail is the one key that combines ProgramListDeserializer with a
            // post-processing step that copies isFavorited onto the Program.
            case "get_program":
                result = parseProgram((String) data);
                break;
            case "search_my_activity":
                result = parseMyTopicList((String) data);
                break;
            case "get_presenter_list":
                result = getPresenterListV5((String) data);
                break;
            case "user_signin":
                result = parseString((String) data);
                break;
            case "get_charts":
                result = getCharts((String) data);
                break;
            // Random listening shares the play list parser, so it also produces PlayListItem lists
            // with point-aware maps.
            case "get_rand_listen":
                result = parseProgramPlayList((String) data);
                break;
            // Both like-related keys read data as a plain String.
            case "is_rec_user_like":
                result = getIsRecUserLike((String) data);
                break;
            case "get_user_like":
                result = getIsRecUserLike((String) data);
                break;
            case "upload":
                result = parseUpload((String) data);
                break;
            case "get_init_config":
                result = parseAppConfig((String) data);
                break;
            case "voice_verify_code":
                result = parseResult((String) data);
                break;
            case "get_hotfix":
                result = parseHotFix((String) data);
                break;
            case "post_danmu":
                result = parsePostDanmu((String) data);
                break;
            case "end_live":
                result = parseResult((String) data);
                break;
            case "get_gift_list":
                result = parseGiftBean((String) data);
                break;
            case "mute_live":
                result = parseResult((String) data);
                break;
            case "get_presenter_gift_list":
                result = parsePresenterGiftList((String) data);
                break;
            case "get_floating_ad":
                result = parseFloatAd((String) data);
                break;
            case "donate_gifts_v8":
                result = parseString((String) data);
                break;
            // Admin deletion uses parseString2, which registers the admin permission deserializer
            // rather than the point one used by parseString.
            case "delete_topic_admin":
                result = parseString2((String) data);
                break;
            // The three ban keys fall through to one parseResult call.
            case "user_ban":
            case "reply_user_ban":
            case "comment_user_ban":
                result = parseResult((String) data);
                break;
            case "get_audio_detail":
                result = parseAudioDetail((String) data);
                break;
            case "get_presenter_gift_rank":
                result = parsePresenterGiftRank((String) data);
                break;
            case "get_community_list":
                result = parseGetCommunityList((String) data);
                break;
            case "set_topic_sink":
                result = parseGetSink((String) data);
                break;
            case "set_topic_top":
                result = parseGetTop((String) data);
                break;
            case "set_topic_great":
                result = parseGetGreat((String) data);
                break;
            // Lock and live share parseString3, a String parser with no custom map handling.
            case "set_topic_lock":
                result = parseString3((String) data);
                break;
            case "set_topic_live":
                result = parseString3((String) data);
                break;
            // Award list and total awards share parseGiftTotal, so both responses must fit
            // AwardList.
            case "get_award_list":
                result = parseGiftTotal((String) data);
                break;
            case "get_award_detail_list":
                result = parseGiftDetail((String) data);
                break;
            case "get_total_awards":
                result = parseGiftTotal((String) data);
                break;
            case "is_topic_can_headline":
                result = parseGetISHEadLine((String) data);
                break;
            case "set_topic_headline":
                result = parseToHeadLine((String) data);
                break;
            case "is_topic_can_top":
                result = parseGetisCanTop((String) data);
                break;
            case "is_topic_can_live":
                result = parseGetisCanLive((String) data);
                break;
            case "changeUserMobile":
                result = parseResult((String) data);
                break;
            case "getRelateAudioList":
                result = parseGetRelateAudioList((String) data);
                break;
            // Any key not listed, including a listed key in a different letter case, is passed to
            // DataParserImpl with the original request and data.
            default:
                result = super.parse(what, request, data);
                break;
        }
        return result;
    }

    /**
     * Reads RecommendAudios for getRelateAudioList with a plain Gson.
     */
    private Result<RecommendAudios> parseGetRelateAudioList(String data) {
        Result<RecommendAudios> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson fills
        // data as RecommendAudios rather than as a generic map.
        Type type = new TypeToken<Result<RecommendAudios>>() {}.getType();
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.fromJson(data, type);
            // Success depends only on the code: "0" counts in any case. If Gson returns null or
            // the code is null, this call throws NullPointerException and the catch turns it into
            // a failed Result, the same as malformed JSON.
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {
            // Any exception, including JsonSyntaxException for malformed text, collapses into
            // Result(false, null), so the server's code and message are not kept.
            result = new Result<>(false, null);
        }
        return result;
    }

    /**
     * Parses the is_topic_can_live response into Result of String, logging the raw body and the
     * parsed Result under the hcia tag.
     */
    private Result<String> parseGetisCanLive(String data){
        Result<String> result;
        // Logged before the null check, so a null input logs the text jsonData:null through string
        // concatenation.
        L.d("hcia", "jsonData:" + data);
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<String>>() {}.getType();
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.fromJson(data, type);
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
            // Logged after success has been set, so the log shows the final flag; when an
            // exception is thrown, only the raw body has been logged.
            L.d("hcia", "result:" + result);
        } catch (Exception e) {
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Same steps as parseGetisCanLive for is_topic_can_top: String payload, success when the code
     * is "0", raw body and result logged under hcia.
     */
    private Result<String> parseGetisCanTop(String data){
        Result<String> result;
        L.d("hcia", "jsonData:" + data);
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<String>>() {}.getType();
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.fromJson(data, type);
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
            L.d("hcia", "result:" + result);
        } catch (Exception e) {
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Handles set_topic_headline the same way as the is_topic_can checks, including both hcia log
     * calls.
     */
    private Result<String> parseToHeadLine(String data){
        Result<String> result;
        L.d("hcia", "jsonData:" + data);
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<String>>() {}.getType();
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.fromJson(data, type);
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
            L.d("hcia", "result:" + result);
        } catch (Exception e) {
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Handles is_topic_can_headline with String data and the same logging; a null input returns
     * failure after only the raw body is logged.
     */
    private Result<String> parseGetISHEadLine(String data){
        Result<String> result;
        L.d("hcia", "jsonData:" + data);
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<String>>() {}.getType();
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.fromJson(data, type);
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
            L.d("hcia", "result:" + result);
        } catch (Exception e) {
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Reads AwardDetail for get_award_detail_list; null input and parse failures both give
     * Result(false, null).
     */
    private Result<AwardDetail> parseGiftDetail(String data) {
        Result<AwardDetail> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<AwardDetail>>() {}.getType();
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.fromJson(data, type);
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Reads IsGreateBean for set_topic_great, whereas the sink and top setters below keep data as
     * a String.
     */
    private Result<IsGreateBean> parseGetGreat(String data) {
        Result<IsGreateBean> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<IsGreateBean>>() {}.getType();
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.fromJson(data, type);
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * set_topic_top reads a String payload with plain Gson and no map adapter.
     */
    private Result<String> parseGetTop(String data) {
        Result<String> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<String>>() {}.getType();
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.fromJson(data, type);
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * set_topic_sink reads a String payload, structured exactly like parseGetTop.
     */
    private Result<String> parseGetSink(String data) {
        Result<String> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<String>>() {}.getType();
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.fromJson(data, type);
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Registered for HashMap, so Gson calls it instead of its own map handling for HashMap-typed
     * values inside the parsed Result. The map it builds holds at most two entries, permission and
     * prop; every other key of the JSON object is dropped.
     */
    private class AdminPermissionDeserializer implements JsonDeserializer<HashMap<String, Object>> {

        @Override
        public HashMap<String, Object> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // Starts empty and is returned even after a failure, so readers see a missing key
            // rather than an exception.
            HashMap<String, Object> map = new HashMap<String, Object>();
            try {
                Gson gson;
                // getAsJsonObject throws when the element is not a JSON object; the outer catch
                // then returns the empty map.
                if (jsonElement.getAsJsonObject().has("permission")) {
                    // This nested try skips a bad permission object silently, so the prop check
                    // below still runs.
                    try {
                        AdminAuthority permission = null;
                        gson = new GsonBuilder().create();
                        permission = gson.fromJson(
                                jsonElement.getAsJsonObject().getAsJsonObject("permission"), new TypeToken<AdminAuthority>() {
                                }.getType());
                        map.put("permission", permission);
                    } catch (Exception e) {
                    }
                }

                // prop fields sit directly on the meta object
                if (jsonElement.getAsJsonObject().has("userPoints") || jsonElement.getAsJsonObject().has("eraserHasCount") || jsonElement.getAsJsonObject().has("eraserPoints")) {
                    // Any one of the three keys is enough to trigger the read; fields whose keys
                    // are absent keep PropBean's defaults. Example: an object with userPoints and
                    // a permission sub-object yields both a permission entry and a prop entry.
                    PropBean prop;
                    gson = new GsonBuilder().create();
                    prop = gson.fromJson(
                            jsonElement.getAsJsonObject(), new TypeToken<PropBean>() {
                            }.getType());
                    map.put("prop", prop);
                }

            } catch (Exception e) {
                // Failures in the prop read land here and are only printed; a permission entry
                // added earlier stays in the map.
                e.printStackTrace();
            }
            return map;
        }

    }

    /**
     * Reads a list of TopicItem with AdminPermissionDeserializer registered, so each HashMap-typed
     * value in the response keeps only its permission and prop entries.
     */
    private Result<List<TopicItem>> parseGetCommunityList(String data) {
        Result<List<TopicItem>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<List<TopicItem>>>() {
        }.getType();
        try {

            GsonBuilder gson_community = new GsonBuilder();
            gson_community.registerTypeAdapter(HashMap.class, new AdminPermissionDeserializer());
            Gson gson = gson_community.create();
            result = gson.fromJson(data, type);
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {
            // Unlike most parsers here, the exception is logged under hcia before being turned
            // into Result(false, null).
            L.d("hcia", "e:" + e);
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_presenter_gift_rank yields PresenterList, while get_presenter_gift_list maps to the
     * separate PresenterGiftList type.
     */
    private Result<PresenterList> parsePresenterGiftRank(String data) {
        Result<PresenterList> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<PresenterList>>() {}.getType();
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.fromJson(data, type);
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * AudioDetail is read with a plain Gson, so any HashMap values use Gson's default map handling
     * and keep all their keys.
     */
    private Result<AudioDetail> parseAudioDetail(String data) {
        Result<AudioDetail> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<AudioDetail>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * The floating ad response becomes ActivityEnterBean; a code other than "0" keeps the parsed
     * data but marks failure.
     */
    private Result<ActivityEnterBean> parseFloatAd(String data) {
        Result<ActivityEnterBean> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<ActivityEnterBean>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Reads PresenterGiftList for get_presenter_gift_list with no custom adapters.
     */
    private Result<PresenterGiftList> parsePresenterGiftList(String data) {
        Result<PresenterGiftList> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<PresenterGiftList>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Serves both get_award_list and get_total_awards.
     */
    private Result<AwardList> parseGiftTotal(String data) {
        Result<AwardList> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<AwardList>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_gift_list yields GiftMoneyBean.
     */
    private Result<GiftMoneyBean> parseGiftBean(String data) {
        Result<GiftMoneyBean> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<GiftMoneyBean>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_hotfix yields HotFixEnity; on any parse error the caller gets no data at all.
     */
    private Result<HotFixEnity> parseHotFix(String data) {
        Result<HotFixEnity> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<HotFixEnity>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_init_config yields AppConfig; a null body gives Result(false, null) with no code.
     */
    private Result<AppConfig> parseAppConfig(String data) {
        Result<AppConfig> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<AppConfig>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Handles the upload key through an Object token, so Gson picks the Java type from the JSON
     * value: an object becomes a map, a number a Double, text a String, an array a list.
     */
    private Result<String> parseUpload(String data) {
        Result<String> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<Object>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Used by both is_rec_user_like and get_user_like with a String payload.
     */
    private Result<String> getIsRecUserLike(String data) {
        Result<String> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<String>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_charts yields a List of GetCharts.
     */
    private Result<List<GetCharts>> getCharts(String data) {
        Result<List<GetCharts>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<List<GetCharts>>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_presenter_list yields PresentList from the live room beans.
     */
    private Result<PresentList> getPresenterListV5(String data) {
        Result<PresentList> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<PresentList>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_listen_history_list yields a bare ArrayList of Program rather than the MyfavorData
     * wrapper.
     */
    private Result<ArrayList<Program>> getFavoriteProgramListV5(String data) {
        Result<ArrayList<Program>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<ArrayList<Program>>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Shared by get_favorite_program_list_direct, get_favorite_program_list and
     * get_program_list_by_ids, all read as MyfavorData.
     */
    private Result<MyfavorData> getFavoriteProgramList(String data) {
        Result<MyfavorData> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<MyfavorData>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Reads setting_topic_remind through a Result of Remind token with plain Gson.
     */
    private Result<String> parseRemind(String data) {
        Result<String> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<Remind>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_recommend_program yields an ArrayList of RecommendEntity.
     */
    private Result<ArrayList<RecommendEntity>> parseRecommend(String data) {
        Result<ArrayList<RecommendEntity>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<ArrayList<RecommendEntity>>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Used by get_play_list and get_rand_listen; PointsDeserializer is registered, so HashMap
     * values carry at most a point entry, holding a default Point when the key is absent.
     */
    private Result<ArrayList<PlayListItem>> parseProgramPlayList(String data) {
        Result<ArrayList<PlayListItem>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<ArrayList<PlayListItem>>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(HashMap.class, new PointsDeserializer());
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_personal_tag yields UserTags.
     */
    private Result<UserTags> parseUserTag(String data) {
        Result<UserTags> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<UserTags>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_user_detail yields UserInfo with plain Gson.
     */
    private Result<UserInfo> parseUserInfo(String data) {
        Result<UserInfo> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<UserInfo>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_login_imgpath yields a String payload.
     */
    private Result<String> parseLoginImgpath(String data) {
        Result<String> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<String>>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * post_program_clock reads data as an Integer; a non-numeric data value makes Gson throw,
     * which ends as Result(false, null).
     */
    private Result<Integer> parserProgramClock(String data) {
        Result<Integer> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<Integer>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * post_belnoro_mail reads data as an Integer, built the same way as parserProgramClock.
     */
    private Result<Integer> parsePostAjmdMail(String data) {
        Result<Integer> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<Integer>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * post_danmu reads data as a Long.
     */
    private Result<Long> parsePostDanmu(String data) {
        Result<Long> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<Long>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * abtest yields the AbTest entity, named by its full package to pick that class explicitly.
     */
    private Result<org.velbevik.entity.AbTest> parseAbTest(String data) {
        Result<org.velbevik.entity.AbTest> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<org.velbevik.entity.AbTest>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Shared by post_topic_vote and verify_user_mobile: untyped data, with PointsDeserializer
     * rebuilding any HashMap values.
     */
    private Result<Object> parseTopicVote(String data) {
        Result<Object> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<Object>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(HashMap.class, new PointsDeserializer());
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_hot_news yields an ArrayList of MoreNews.
     */
    private Result<ArrayList<MoreNews>> parseGetHotNews(String data) {
        Result<ArrayList<MoreNews>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<ArrayList<MoreNews>>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_active_status yields a list of ActiveStatus, while get_active_detail below reads a
     * single ActiveStatus.
     */
    private Result<ArrayList<ActiveStatus>> parseActiveStatus(String data) {
        Result<ArrayList<ActiveStatus>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<ArrayList<ActiveStatus>>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Single-object variant for get_active_detail; a list response here makes Gson throw and the
     * result fails.
     */
    private Result<ActiveStatus> parseActiveStatusNew(String data) {
        Result<ActiveStatus> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<ActiveStatus>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * take_me_home yields QiangPiao.
     */
    private Result<QiangPiao> parseTakeMeHome(String data) {
        Result<QiangPiao> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<QiangPiao>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * search_activity yields Topic lists with secKillNumberDeserializer, so HashMap values hold
     * total and link; get_my_topic_list uses the same element type without that adapter.
     */
    private Result<ArrayList<Topic>> parseActivityList(String data) {
        Result<ArrayList<Topic>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<ArrayList<Topic>>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(HashMap.class, new secKillNumberDeserializer());
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * zhuanti yields ZhuanTiDetails.
     */
    private Result<ZhuanTiDetails> parseZhuanti(String data) {
        Result<ZhuanTiDetails> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<ZhuanTiDetails>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * msg_get_grouplist yields an ArrayList of GroupMessage.
     */
    private Result<ArrayList<GroupMessage>> parseMessageGroupList(String data) {
        Result<ArrayList<GroupMessage>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<ArrayList<GroupMessage>>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Serves msg_get_msglist and msg_post_message with an ArrayList of PrivateMessage.
     */
    private Result<ArrayList<PrivateMessage>> parseMessageList(String data) {
        Result<ArrayList<PrivateMessage>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<ArrayList<PrivateMessage>>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * favorite_program_by_ids keeps data untyped and registers no adapter, so HashMap values keep
     * every key.
     */
    private Result<Object> parseFavoriteProgramList(String data) {
        Result<Object> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<Object>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * search_program_new yields CateBigSearch lists and, unlike the other parsers, keeps the
     * server's code and message on failure.
     */
    private Result<ArrayList<CateBigSearch>> parseProgramList(String data) {
        Result<ArrayList<CateBigSearch>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        // Declared outside the try so the catch can still report the server's code and message
        // when a later step throws, such as building an avatar URL.
        String code = null, msg = null;
        Type type = new TypeToken<Result<ArrayList<CateBigSearch>>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);
            // Read before the avatar loop; if Gson itself throws, both stay null.
            code = result.getCode();
            msg = result.getMessage();
            // fill in each program's avatar url from its id
            if (result.getData() != null) {
                for (int i = 0; i < (result.getData()).size(); i++) {
                    // Replaces any avatar the server sent with a URL built from programId; the
                    // value 180 is passed through to ImageUrlHelper unchanged.
                    result.getData().get(i).avatar = ImageUrlHelper.buildImageUrl("program", result.getData().get(i).programId, 180);
                }
            }
            // A null code throws here after code was captured as null, so the catch reports code
            // "0" with success false.
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            // With the "0" default, a failure raised before any code was read still carries code
            // "0", so callers must test success rather than the code. Example: malformed JSON
            // gives Result(false, null, "0", null).
            if(code == null) code = "0";
            result = new  Result<>(false, null, code, msg);
        }

        return result;
    }

    /**
     * Integer payload for the three delete keys, with AdminPermissionDeserializer applied to any
     * HashMap values.
     */
    private Result<Integer> parseResultInt(String data) {
        Result<Integer> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<Integer>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(HashMap.class, new AdminPermissionDeserializer());
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * The general acknowledgement parser shared by many keys: untyped data, with
     * PointsDeserializer rebuilding HashMap values.
     */
    private Result<Object> parseResult(String data) {
        Result<Object> result;
        if (data == null) {
            // Unlike every other parser, a null input here yields code "0" and an empty message
            // next to success false, so the code alone does not signal success.
            result = new Result<>(false, null, "0", "");
            return result;
        }

        Type type = new TypeToken<Result<Object>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(HashMap.class, new PointsDeserializer());
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Plain String parser for set_topic_lock and set_topic_live, with no custom adapter.
     */
    private Result<String> parseString3(String data) {
        Result<String> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<String>>() {
        }.getType();
        try {
            Gson gson = new GsonBuilder().create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * String parser for delete_topic_admin with AdminPermissionDeserializer registered.
     */
    private Result<String> parseString2(String data) {
        Result<String> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<String>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(HashMap.class, new AdminPermissionDeserializer());
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * String parser for user_signin and donate_gifts_v8 with PointsDeserializer registered, so
     * HashMap values hold only the point entry.
     */
    private Result<String> parseString(String data) {
        Result<String> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }

        Type type = new TypeToken<Result<String>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(HashMap.class, new PointsDeserializer());
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Rebuilds each HashMap value into a map whose only possible key is point; every other JSON
     * key is dropped.
     */
    private class PointsDeserializer implements JsonDeserializer<HashMap<String, Object>> {
        @Override
        public HashMap<String, Object> deserialize(JsonElement jsonElement, Type type,
                                                   JsonDeserializationContext
                                                           jsonDeserializationContext)
                throws JsonParseException {
            HashMap<String, Object> map = new HashMap<String, Object>();
            try {
                // Created before the check so that a missing point key still stores a non-null
                // default Point.
                Point point = new Point();
                if (!jsonElement.getAsJsonObject().has("point")) {
                    map.put("point", point);
                } else {
                    Point data = null;
                    // A fresh Gson has no custom adapters, so Point is read with Gson's default
                    // rules.
                    Gson gson = new Gson();
                    data = gson.fromJson(
                            jsonElement.getAsJsonObject().getAsJsonObject
                                    ("point"), new TypeToken<Point>() {
                            }
                                    .getType());
                    // When point is present but is JSON null or not an object, getAsJsonObject
                    // throws and the map stays empty instead of holding a default.
                    map.put("point", data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return map;
        }

    }

    /**
     * Registered only by parseActivityList; keeps just total and link from a HashMap value and
     * drops other keys.
     */
    private class secKillNumberDeserializer implements JsonDeserializer<HashMap<String, Object>> {

        @Override
        public HashMap<String, Object> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext)
                throws JsonParseException {
            HashMap<String, Object> map = new HashMap<String, Object>();
            try {
                // A missing total becomes -1, distinct from a real count of 0.
                if (!jsonElement.getAsJsonObject().has("total")) {
                    map.put("total", -1);
                } else {
                    // getAsInt also accepts numeric text, so a total of "12" stores 12;
                    // non-numeric text throws NumberFormatException, which is caught below and
                    // also skips link, because link is checked afterwards.
                    int total = jsonElement.getAsJsonObject().getAsJsonPrimitive("total").getAsInt();
                    map.put("total", total);
                }

                // Without a link key the map has no link entry at all, not a null one.
                if (jsonElement.getAsJsonObject().has("link")) {
                    String link = jsonElement.getAsJsonObject().getAsJsonPrimitive("link").getAsString();
                    map.put("link", link);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return map;
        }

    }

    /**
     * Registered only by parseProgram; turns HashMap values into a map with similarPrograms and
     * isFavorited, which parseProgram then copies onto the Program.
     */
    private class ProgramListDeserializer implements JsonDeserializer<HashMap<String, Object>> {
        @Override
        public HashMap<String, Object> deserialize(JsonElement jsonElement, Type type,
                                                   JsonDeserializationContext jsonDeserializationContext)
                throws JsonParseException {
            HashMap<String, Object> map = new HashMap<String, Object>();

            // An empty list is the default, so a response without similarPrograms still maps to a
            // non-null list.
            ArrayList<Program> similarProgram = new ArrayList<Program>();
            try {
                if (!jsonElement.getAsJsonObject().has("similarPrograms")) {
                    map.put("similarPrograms", similarProgram);
                } else {

                    // If this read throws, the key is left out of the map, because the put comes
                    // after the read.
                    similarProgram = new Gson().fromJson(
                            jsonElement.getAsJsonObject().getAsJsonArray("similarPrograms"), new TypeToken<ArrayList<Program>>() {
                            }.getType());
                    map.put("similarPrograms", similarProgram);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A separate try keeps a bad isFavorited value from cancelling the similarPrograms
            // entry, and the reverse.
            try {
                if (!jsonElement.getAsJsonObject().has("isFavorited")) {
                    map.put("isFavorited", false);
                } else {
                    // Only the integer 1 counts: 1 gives true, 0 or 2 give false. A JSON boolean
                    // true makes getAsInt throw, which leaves the key out of the map.
                    boolean isfav = jsonElement.getAsJsonObject().getAsJsonPrimitive("isFavorited").getAsInt() == 1;
                    map.put("isFavorited", isfav);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return map;
        }

    }

    /**
     * get_program yields Program with ProgramListDeserializer registered, then builds the avatar
     * URL and copies the favourite flag from the meta map.
     */
    private Result<Program> parseProgram(String data) {
        Result<Program> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }
        Type type = new TypeToken<Result<Program>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(HashMap.class, new ProgramListDeserializer());
            Gson gson = gb.create();

            result = gson.fromJson(data, type);
            // Runs before the success check, so it gets data even when the code is not "0"; data
            // may be null here.
            ImageUrlHelper.buildProgramAvatarUrl(result.getData());
            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

            if (result.getSuccess()) {
                if (result.getData() != null) {
                    // ProgramListDeserializer stores isFavorited as Boolean, so this cast holds; a
                    // null meta or a missing key leaves the Program's flag as Gson set it.
                    if (result.getMeta() != null && result.getMeta().containsKey("isFavorited")) {
                        Boolean isFavorited = (Boolean) result.getMeta().get("isFavorited");
                        result.getData().isFavorited = isFavorited;
                    }
                }

            }

        } catch (Exception e) {
            // Any exception, including one from building the avatar URL, discards the parsed
            // Program and returns Result(false, null).
            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_program_time yields RadioTime with plain Gson.
     */
    private Result<RadioTime> parseRadioTime(String data) {
        Result<RadioTime> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }
        Type type = new TypeToken<Result<RadioTime>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Shared by get_my_topic_list and search_my_activity; reads Topic lists with plain Gson,
     * unlike parseActivityList, which adds the total and link map handling.
     */
    private Result<ArrayList<Topic>> parseMyTopicList(String data) {
        Result<ArrayList<Topic>> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }
        Type type = new TypeToken<Result<ArrayList<Topic>>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Shared by favorite_program_direct and favorite_program_unreg; TotalFans payload with
     * PointsDeserializer for HashMap values.
     */
    private Result<TotalFans> parseFavoriteProgram(String data) {
        Result<TotalFans> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }
        Type type = new TypeToken<Result<TotalFans>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(HashMap.class, new PointsDeserializer());
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * get_user_home yields UserHome with plain Gson.
     */
    private Result<UserHome> parseUserHomeData(String data) {
        Result<UserHome> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }
        Type type = new TypeToken<Result<UserHome>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();

            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));
        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * change_user_detail: untyped data with PointsDeserializer, the same as parseResult except
     * that a null input carries no code.
     */
    private Result<Object> parseUserOnline(String data) {
        Result<Object> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }
        Type type = new TypeToken<Result<Object>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(HashMap.class, new PointsDeserializer());
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * Shared by post_topic and post_topic_report; data is read as a Long and HashMap values keep
     * only the point entry.
     */
    private Result<Long> parsePostTopic(String data) {
        Result<Long> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }
        Type type = new TypeToken<Result<Long>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(HashMap.class, new PointsDeserializer());
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }

    /**
     * upload_file reads through an Object token with plain Gson, so the Java type of data follows
     * the JSON value, as in parseUpload.
     */
    private Result<String> parseUpLoadiFile(String data) {
        Result<String> result;
        if (data == null) {
            result = new Result<>(false, null);
            return result;
        }
        Type type = new TypeToken<Result<Object>>() {
        }.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            result = gson.fromJson(data, type);

            result.setSuccess(result.getCode().equalsIgnoreCase("0"));

        } catch (Exception e) {

            result = new Result<>(false, null);
        }

        return result;
    }
}
