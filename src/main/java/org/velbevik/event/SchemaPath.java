/*
 * Routes custom-scheme deep-link URIs to in-app screens. pathSplit cuts the URI string at the
 * first '?', and the part before it is matched in a switch against the route constants. Each case
 * reads its query parameters, passes each one through DecodeUtils.decodeFromJsEncode and usually a
 * NumberUtil conversion, and then opens a screen. It opens the screen by casting the context to
 * NavigateCallback, or through an Enter*Manager helper or a live-room presenter. schemaResponse
 * reports whether a route was handled, and schemaResponseFromRec overrides two routes with
 * recommendation-specific screens before falling back to it.
 */
package org.velbevik.event;

import android.content.Context;
import android.net.Uri;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.module.activity.ui.BigEventFragment;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.audiolibrary.ui.AudioListFragment;
import org.velbevik.module.audiolibrary.ui.PaidAlbumFragment;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.discovery.ui.FuliHomeFragmentV2;
import org.velbevik.module.discovery.ui.ZhuantiFragment;
import org.velbevik.module.frequency.ui.FrequencyFragment;
import org.velbevik.module.home.ui.RecAudioDetailFragment;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.search.ui.SearchFragment;
import org.velbevik.module.user.ui.MobilePhoneAuthentication;
import org.velbevik.utils.DecodeUtils;

public class SchemaPath {
    /**
     * Every route constant below starts with this prefix. Routes are compared by exact string
     * equality, so a URI with a trailing slash or different letter case before the query reaches
     * the default branch.
     */
    public static final String SCHEMA_HOST = "belnoro://wireless/";

    /************************ schema协议跳转 ***************************/
    // 主页和首页推荐页
    private static final String TO_INDEX = "belnoro://wireless/toIndex";

    // 节目
    private static final String TO_PROGRAM = "belnoro://wireless/toProgram";

    // 话题帖
    private static final String TO_THREAD = "belnoro://wireless/toThread";

    // 事件
    private static final String TO_EVENT = "belnoro://wireless/toEvent";

    // 专题
    private static final String TO_ZHUANTI = "belnoro://wireless/toZhuanti";

    // 会员
    private static final String TO_MEMBER = "belnoro://wireless/toMember";

    // 个人中心
    private static final String TO_OWNER = "belnoro://wireless/toOwner";

    // h5跳转
    private static final String TO_LINK = "belnoro://wireless/toLink";

    // 直播
    private static final String TO_LIVE = "belnoro://wireless/toLive";

    /**
     * Search page; its "type" parameter is remapped in schemaResponse rather than passed through.
     */
    private static final String TO_SEARCH = "belnoro://wireless/toSearch";

    // 音频库
    private static final String TO_AUDIOLIBRARY = "belnoro://wireless/toAudioLibrary";

    // 音频库详情
    private static final String TO_AUDIOLIBRARY_DETAIL = "belnoro://wireless/toAudioLibraryDetail";
    // 音频库详投票评论
    private static final String TO_VOTE_COMMENT = "belnoro://wireless/toVoteComment";

    // 通用跳转到相应路径的地址
    private static final String TO_HTML_PAGE = "belnoro://wireless/toPage";

    // 短信认证
    private static final String TO_MOBILE_AUTHENTICATION = "belnoro://wireless/toMobileAuthentication";

    // 福利列表
    private static final String TO_WELFARE_PAGE = "belnoro://wireless/toWelfare";

    // 付费音频专辑
    private static final String TO_FEE_AUDIO="belnoro://wireless/toFeeAudio";

    // 频率主页
    private static final String TO_FREQUENCY_HOME="belnoro://wireless/toFrequencyHomePage";

    /**
     * Returns the URI text before the first '?'. For example, "…/toEvent?id=5" splits into two
     * parts and "…/toEvent" is returned. With no '?', the whole string comes back. A string ending
     * in a bare '?' splits into one element, because Java drops trailing empty strings, so the '?'
     * stays and no route matches.
     */
    private static String pathSplit(String path) {
        String[] split = path.split("\\?");

        String host;
        if (split.length < 2) {
            host = path;
        } else {
            host = split[0];
        }
        return host;
    }

    /**
     * Opens the screen for a recognised route and returns true. It returns false for null input,
     * an unknown route, or a mobile-authentication request from a user whose mobile number is
     * already set. The context must implement NavigateCallback for every route that pushes or pops
     * fragments.
     */
    public static boolean schemaResponse(Context context,Uri uri) {
        if (uri == null || uri.toString() == null || context == null) {
            return false;
        }

        String host = pathSplit(uri.toString());
        if (host == null) {
            return false;
        }

        // A switch on a String uses equals, so matching is case-sensitive and exact.
        switch (host) {
            case TO_PROGRAM:
                // Builds a Program from the decoded "programId" and "name" parameters and opens
                // that program's community home directly.
                Program program = new Program();
                program.programId = NumberUtil.stringToLong(
                        DecodeUtils.decodeFromJsEncode(
                                uri.getQueryParameter("programId")));
                program.name = StringUtils.getStringData(DecodeUtils.decodeFromJsEncode(
                        uri.getQueryParameter("name")));
                EnterCommunitytManager.enterCommunityHomeDirect(context, program);
                break;
            // Opens the reply view for a topic from "topicId" and "programId". The name argument
            // comes from the new Topic, since no name is read from the URI.
            case TO_THREAD:
                Topic t = new Topic();
                long topicId = NumberUtil.stringToLong(
                        DecodeUtils.decodeFromJsEncode(
                                uri.getQueryParameter("topicId")));
                long programId = NumberUtil.stringToLong(
                        DecodeUtils.decodeFromJsEncode(
                                uri.getQueryParameter("programId")));
                t.setTopicId(topicId);
                t.setProgramId(programId);
                EnterCommunitytManager.enterCommunityReplyBasic(context, t,t.getName(),"",programId);
                break;
            // Same flow as TO_THREAD, except the topic name is set to an empty string before
            // getName() is passed on.
            case TO_VOTE_COMMENT:
                Topic t2 = new Topic();
                long topicId2 = NumberUtil.stringToLong(
                        DecodeUtils.decodeFromJsEncode(
                                uri.getQueryParameter("topicId")));
                long programId2 = NumberUtil.stringToLong(
                        DecodeUtils.decodeFromJsEncode(
                                uri.getQueryParameter("programId")));
                t2.setTopicId(topicId2);
                t2.setProgramId(programId2);
                t2.setName("");
                EnterCommunitytManager.enterCommunityReplyBasic(context, t2,t2.getName(),"",programId2);
                break;
            case TO_SEARCH:
                String key = DecodeUtils.decodeFromJsEncode(
                        uri.getQueryParameter("keyword"));
                int type = NumberUtil.stringToInt(DecodeUtils.decodeFromJsEncode(
                        uri.getQueryParameter("type")));
                // Maps the URI's type onto SearchFragment's type: 0 becomes 1, and any other value
                // becomes 4. For example, type=2 opens the search with type 4.
                if (type == 0) {
                    type = 1;
                } else {
                    type = 4;
                }
                ((NavigateCallback)context).pushFragment(SearchFragment.newInstance(key, type),"Search");
                break;
            // Opens an event page by its decoded "id", with an empty second argument to
            // pushFragment.
            case TO_EVENT:
                ((NavigateCallback)context).pushFragment(
                        BigEventFragment.newInstance(NumberUtil.stringToLong(DecodeUtils.decodeFromJsEncode(
                                uri.getQueryParameter("id")))),"");
                break;
            // Opens a topic collection by "id". Its decoded "name" is passed as pushFragment's
            // second argument instead of a fixed string.
            case TO_ZHUANTI:
                ((NavigateCallback)context).pushFragment(
                        ZhuantiFragment.newInstance(NumberUtil.stringToLong(DecodeUtils.decodeFromJsEncode(
                                uri.getQueryParameter("id")))),
                        StringUtils.getStringData(DecodeUtils.decodeFromJsEncode(
                                uri.getQueryParameter("name"))));
                break;
            // Pops back to the home screen with index 0; TO_MEMBER uses index 2 through the same
            // call.
            case TO_INDEX:
                ((NavigateCallback)context).popFramgnetToHomeSchema(0);
                break;
            case TO_MEMBER:
                ((NavigateCallback)context).popFramgnetToHomeSchema(2);
                break;
            // Loads the decoded "url" parameter as is in the exhibition (web) fragment.
            case TO_LINK:
                EnterExhibitionManager.enterExhibitionFragment(context,DecodeUtils.decodeFromJsEncode(uri.getQueryParameter("url")));
                break;
            case TO_OWNER:
                EnterUserInfotManager.enterUserInfoById(context, NumberUtil.stringToLong(DecodeUtils.decodeFromJsEncode(
                        uri.getQueryParameter("userId"))));
                break;
            case TO_LIVE:
                // A new presenter is created for each request. The key here is lowercase "phid",
                // unlike "phId" in other routes, and getQueryParameter keys are case-sensitive.
                ILiveRoomPresenterImpl liveRoomPresenterImpl = new ILiveRoomPresenterImpl();
                liveRoomPresenterImpl.enter(context,new LiveStatus(DecodeUtils.decodeFromJsEncode(uri.getQueryParameter("phid"))));
                break;
            case TO_AUDIOLIBRARY:
                long audioProgramId = NumberUtil.stringToLong(DecodeUtils.decodeFromJsEncode(
                        uri.getQueryParameter("programId")));
                int libType = NumberUtil.stringToInt(DecodeUtils.decodeFromJsEncode(
                        uri.getQueryParameter("type")));
                // Type 0 opens the program's community home with a fixed second argument of 1. Any
                // other type opens the audio list for that type and program.
                if (libType == 0) {
                    ((NavigateCallback)context).pushFragment(
                            CommunityHomeFragment.newInstance(audioProgramId, 1), "");
                } else {
                    ((NavigateCallback) context).pushFragment(AudioListFragment.newInstance(libType, audioProgramId), "");
                }
                break;
            // Opens audio details from three decoded parameters: "phId" and "topicId" as longs,
            // and "topicType" as an int.
            case TO_AUDIOLIBRARY_DETAIL:
                ((NavigateCallback) context).pushFragment(AudioDetailFragment.newInstance(
                        NumberUtil.stringToLong(
                                DecodeUtils.decodeFromJsEncode(
                                        uri.getQueryParameter("phId"))),
                        NumberUtil.stringToLong(
                                DecodeUtils.decodeFromJsEncode(
                                        uri.getQueryParameter("topicId"))),
                        NumberUtil.stringToInt(
                                DecodeUtils.decodeFromJsEncode(
                                        uri.getQueryParameter("topicType")))), "");
                break;
            case TO_HTML_PAGE:
                // The page address is the H5 cache path joined directly to the decoded "path",
                // with no separator added. For example, a base "/h5/" and path "a.html" give
                // "/h5/a.html", so the slash must come from one of the two parts.
                String h5Base = DataCenter.getInstance().getCache().getH5CachePath();
                String path = DecodeUtils.decodeFromJsEncode(
                        uri.getQueryParameter("path"));
                EnterExhibitionManager.enterExhibitionFragment(context,h5Base + path);
                break;
            case TO_MOBILE_AUTHENTICATION:
                // The authentication screen opens only when the current user has no mobile number.
                // Otherwise the route counts as unhandled and false is returned.
                if (StringUtils.isEmptyData(UserCenter.getInstance().getUser().mobile)) {
                    ((NavigateCallback)context).pushFragment(new MobilePhoneAuthentication(), "手机认证");
                }else{
                    return false;
                }
                break;
            case TO_WELFARE_PAGE:
                ((NavigateCallback)context).pushFragment(FuliHomeFragmentV2.newInstance(false,0),"福利列表");
                break;
            case TO_FEE_AUDIO:
                // Only "phId" is read; the second argument to PaidAlbumFragment is always 0L.
                long phId= NumberUtil.stringToLong(
                        DecodeUtils.decodeFromJsEncode(uri.getQueryParameter("phId")));
                int albumType = 10;//付费专辑的类型为10
                ((NavigateCallback)context).pushFragment(PaidAlbumFragment.newInstance(phId,0L,albumType),"付费专辑");
                break;
            case TO_FREQUENCY_HOME:
                // The frequency home page is keyed by the decoded "cname" string, not by a numeric
                // id.
                String cname=DecodeUtils.decodeFromJsEncode(
                        uri.getQueryParameter("cname"));
                ((NavigateCallback)context).pushFragment(FrequencyFragment.newInstance(cname),"频率主页");
                break;
            default:
                // Unknown routes are reported as unhandled so the caller can choose another
                // action.
                return false;
        }
        // Reached after every handled case except the early return for users whose mobile number
        // is already set.
        return true;
    }

    /**
     * Handles links from recommendation content. Topic threads and audio details get
     * recommendation-specific screens, and every other route is passed to schemaResponse, whose
     * true or false result is discarded.
     */
    public static void schemaResponseFromRec(Context context,Uri uri) {
        if (uri == null || uri.toString() == null || context == null) {
            return;
        }

        String host = pathSplit(uri.toString());
        if (host == null) {
            return;
        }
        switch (host) {
            case TO_THREAD:
                Topic topic = new Topic();
                topic.setTopicId(NumberUtil.stringToLong(DecodeUtils.decodeFromJsEncode(
                        uri.getQueryParameter("topicId"))));
                topic.setProgramId(NumberUtil.stringToLong(DecodeUtils.decodeFromJsEncode(
                        uri.getQueryParameter("programId"))));
                // Uses the overload that takes a boolean flag instead of the name, empty string
                // and program id that schemaResponse passes.
                EnterCommunitytManager.enterCommunityReplyBasic(context, topic,true);
                break;
            // Reads the same three parameters as schemaResponse's audio-detail route but opens
            // RecAudioDetailFragment instead.
            case TO_AUDIOLIBRARY_DETAIL:
                ((NavigateCallback) context).pushFragment(RecAudioDetailFragment.newInstance(
                        NumberUtil.stringToLong(
                                DecodeUtils.decodeFromJsEncode(
                                        uri.getQueryParameter("phId"))),
                        NumberUtil.stringToLong(
                                DecodeUtils.decodeFromJsEncode(
                                        uri.getQueryParameter("topicId"))),
                        NumberUtil.stringToInt(
                                DecodeUtils.decodeFromJsEncode(
                                        uri.getQueryParameter("topicType")))), "");
                break;
            default:
                schemaResponse(context,uri);
                break;
        }
    }

}
