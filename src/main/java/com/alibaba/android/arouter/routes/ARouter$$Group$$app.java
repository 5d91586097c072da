/*
 * Fills ARouter's path table for the app group. Each put keys a RouteMeta by its full path, so a
 * second put with the same path would replace the first, while different paths may name the same
 * fragment class. Every entry is a FRAGMENT route with priority -1 and extras -2147483648
 * (Integer.MIN_VALUE), the values an @Route without those attributes gets. Each parameter map is
 * built on every call as an anonymous HashMap subclass.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "app" group, in the form ARouter's compiler writes: path to the fragment it
 * opens. The parameter map names the values the fragment's injector reads (ARouter's TypeKind
 * ordinals: 0 boolean, 3 int, 4 long, 8 String, 9 Serializable, 10 Parcelable); it is only used for
 * routes opened by Uri.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Adds thirty routes to the map ARouter passes in, so the table grows in place. Nothing is
   * returned and nothing already in the map is cleared.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The keys mix types: url is a String (8), while isCommon and isVipLink are booleans (0). A
    // Uri such as /app/toLink?url=x&isCommon=true therefore gives the fragment a String url and a
    // boolean isCommon.
    atlas.put("/app/toLink", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.h5.ExhibitionFragment.class, "/app/toLink", "app", new java.util.HashMap<String, Integer>(){{put("url", 8); put("isCommon", 0); put("isVipLink", 0); }}, -1, -2147483648));
    atlas.put("/app/toThirdHtml", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.h5.ThirdHtmlFragment.class, "/app/toThirdHtml", "app", new java.util.HashMap<String, Integer>(){{put("url", 8); put("title", 8); put("token", 8); }}, -1, -2147483648));
    atlas.put("/app/toBrandHome", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.brand.ui.BrandHomeFragment.class, "/app/toBrandHome", "app", new java.util.HashMap<String, Integer>(){{put("brandId", 8); put("bundle", 10); }}, -1, -2147483648));
    // needOpenComment is typed 8, a String and not a boolean, while isCommonTopic is a boolean.
    // The same class and the same five keys are registered under /topic/ParentTopicFragment, so
    // either path reaches this fragment with identical extras.
    atlas.put("/app/ParentTopicFragment", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.topic.ui.ParentTopicFragment.class, "/app/ParentTopicFragment", "app", new java.util.HashMap<String, Integer>(){{put("topicId", 8); put("phId", 8); put("topicType", 8); put("needOpenComment", 8); put("isCommonTopic", 0); }}, -1, -2147483648));
    // toCommonTopic and the next route, toBrandTopic, open the same TopicFragment with the same
    // two keys; only the path string differs.
    atlas.put("/app/toCommonTopic", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.topic.ui.TopicFragment.class, "/app/toCommonTopic", "app", new java.util.HashMap<String, Integer>(){{put("topicId", 8); put("needOpenComment", 8); }}, -1, -2147483648));
    atlas.put("/app/toBrandTopic", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.topic.ui.TopicFragment.class, "/app/toBrandTopic", "app", new java.util.HashMap<String, Integer>(){{put("topicId", 8); put("needOpenComment", 8); }}, -1, -2147483648));
    atlas.put("/app/toTopicLive", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.topic.ui.LiveTopicFragment.class, "/app/toTopicLive", "app", new java.util.HashMap<String, Integer>(){{put("topicId", 8); put("phId", 8); put("needOpenComment", 8); }}, -1, -2147483648));
    // toAudioDetailNew and toAudioLibraryDetail share one fragment and the same five String keys.
    // /content/toAudioLibraryDetail is a different path with a different fragment, because the
    // whole path, group prefix included, selects the entry.
    atlas.put("/app/toAudioDetailNew", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.player.ui.AudioReviewFullPlayerFragment.class, "/app/toAudioDetailNew", "app", new java.util.HashMap<String, Integer>(){{put("phId", 8); put("topicId", 8); put("topicType", 8); put("originAlbumPhId", 8); put("actionName", 8); }}, -1, -2147483648));
    atlas.put("/app/toAudioLibraryDetail", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.player.ui.AudioReviewFullPlayerFragment.class, "/app/toAudioLibraryDetail", "app", new java.util.HashMap<String, Integer>(){{put("phId", 8); put("topicId", 8); put("topicType", 8); put("originAlbumPhId", 8); put("actionName", 8); }}, -1, -2147483648));
    atlas.put("/app/toAudioSplitList", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.content.ui.AudioSplitFragment.class, "/app/toAudioSplitList", "app", new java.util.HashMap<String, Integer>(){{put("phId", 8); put("topicId", 8); }}, -1, -2147483648));
    atlas.put("/app/toFeeAudio", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.content.ui.PaidAlbumFragment.class, "/app/toFeeAudio", "app", new java.util.HashMap<String, Integer>(){{put("phId", 8); }}, -1, -2147483648));
    // A null parameter map, as here and for toFullPlayer, toNick, toUserAgeGender and
    // toMobileAuthentication, gives ARouter no key types for the route. Any values the fragment
    // needs must be put on the postcard by the caller.
    atlas.put("/app/toAudioClip", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.audioclip.ui.AudioClipFragment.class, "/app/toAudioClip", "app", null, -1, -2147483648));
    atlas.put("/app/toFullPlayer", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.player.ui.FullPlayerFragment.class, "/app/toFullPlayer", "app", null, -1, -2147483648));
    // From ?playPos=3 the injector receives the int 3, because playPos is typed 3. videoList is
    // typed 9, Serializable.
    atlas.put("/app/toVideoFull", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.player.ui.VideoFullListFragment.class, "/app/toVideoFull", "app", new java.util.HashMap<String, Integer>(){{put("videoList", 9); put("playPos", 3); put("needPlay", 0); put("isCustomTopic", 0); put("isLive", 0); }}, -1, -2147483648));
    // Of the seven keys, currentPage and index are ints (3), hasNoMore is a boolean (0),
    // referrer_scene is a String (8), and detail, referrer_param and totalList are Serializable
    // (9).
    atlas.put("/app/toPaidResourcePlayer", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.player.ui.PaidResourceFullPlayerParentFragment.class, "/app/toPaidResourcePlayer", "app", new java.util.HashMap<String, Integer>(){{put("detail", 9); put("currentPage", 3); put("index", 3); put("hasNoMore", 0); put("referrer_param", 9); put("totalList", 9); put("referrer_scene", 8); }}, -1, -2147483648));
    atlas.put("/app/toHotRadio", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.hotradio.ui.HotRadioFragment.class, "/app/toHotRadio", "app", new java.util.HashMap<String, Integer>(){{put("hotRadioId", 8); }}, -1, -2147483648));
    // The class literal names HotRadioPlayerFragment nested inside HotRadioPlayer. Its five keys
    // are all Strings.
    atlas.put("/app/toHotRadioFlow", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment.class, "/app/toHotRadioFlow", "app", new java.util.HashMap<String, Integer>(){{put("hotRadioId", 8); put("hotRadioName", 8); put("hotRadioIntro", 8); put("imgPath", 8); put("liveUrl", 8); }}, -1, -2147483648));
    // The key is spelled phid in lower case, not phId as in the other routes; keys match
    // case-sensitively, so a Uri must use this spelling.
    atlas.put("/app/toLive", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.newliveroom.ui.LiveRoomParentFragment.class, "/app/toLive", "app", new java.util.HashMap<String, Integer>(){{put("phid", 8); }}, -1, -2147483648));
    atlas.put("/app/toAllLiveList", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.radiostation.ui.LiveBroadcastHomeFragment.class, "/app/toAllLiveList", "app", new java.util.HashMap<String, Integer>(){{put("tab", 8); }}, -1, -2147483648));
    // isOpenLive is a boolean and hajimiPreviewBean is Serializable.
    atlas.put("/app/createLiveRoom", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.liveroom.ui.CreateLiveRoomFragment.class, "/app/createLiveRoom", "app", new java.util.HashMap<String, Integer>(){{put("isOpenLive", 0); put("hajimiPreviewBean", 9); }}, -1, -2147483648));
    atlas.put("/app/toViewHistory", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.brand.ui.MyViewHistoryListFragment.class, "/app/toViewHistory", "app", new java.util.HashMap<String, Integer>(){{put("isRefresh", 0); }}, -1, -2147483648));
    atlas.put("/app/toSearch", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.search.ui.SearchFragment.class, "/app/toSearch", "app", new java.util.HashMap<String, Integer>(){{put("keyword", 8); }}, -1, -2147483648));
    // Mirrors /app/toSearch with the same String keyword key but a different fragment class.
    atlas.put("/app/toElderSearch", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.search.elderSearch.ElderSearchFragment.class, "/app/toElderSearch", "app", new java.util.HashMap<String, Integer>(){{put("keyword", 8); }}, -1, -2147483648));
    atlas.put("/app/toVoiceClassification", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.search.ui.VoiceDetailFragment.class, "/app/toVoiceClassification", "app", new java.util.HashMap<String, Integer>(){{put("tagName", 8); }}, -1, -2147483648));
    atlas.put("/app/toAlbumClassification", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.search.ui.VoiceAlbumDetailFragment.class, "/app/toAlbumClassification", "app", new java.util.HashMap<String, Integer>(){{put("tagName", 8); }}, -1, -2147483648));
    // Two String keys, tagName and sTagName, where the voice and album classifications above carry
    // only tagName.
    atlas.put("/app/toProgramClassification", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.search.ui.ClassifyDetailFragment.class, "/app/toProgramClassification", "app", new java.util.HashMap<String, Integer>(){{put("tagName", 8); put("sTagName", 8); }}, -1, -2147483648));
    atlas.put("/app/toNick", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.user.ui.NickNameFragment.class, "/app/toNick", "app", null, -1, -2147483648));
    atlas.put("/app/toUserAgeGender", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.user.ui.UserGenderAgeSettingFragment.class, "/app/toUserAgeGender", "app", null, -1, -2147483648));
    atlas.put("/app/toBindUnion", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.user.ui.BindUnionFragment.class, "/app/toBindUnion", "app", new java.util.HashMap<String, Integer>(){{put("mUserInfo", 9); }}, -1, -2147483648));
    // Targets the login feature's BindMobileFragment, the same class that
    // /login/toMobileAuthentication registers, so both paths reach it.
    atlas.put("/app/toMobileAuthentication", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.login.ui.BindMobileFragment.class, "/app/toMobileAuthentication", "app", null, -1, -2147483648));
  }
}
