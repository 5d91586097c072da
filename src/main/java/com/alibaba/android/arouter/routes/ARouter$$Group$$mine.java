/*
 * Fills ARouter's path table for the mine group with ten routes into the mine feature: two dialog
 * classes and eight list or home screens, all registered as FRAGMENT routes with priority -1 and
 * extras -2147483648. Only CheckPhoneDialogFragment, toMessage and toReport declare parameter
 * keys; the other seven pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "mine" group, in the form ARouter's compiler writes: path to the fragment it
 * opens. The parameter map names the values the fragment's injector reads (ARouter's TypeKind
 * ordinals: 8 String, 9 Serializable); it is only used for routes opened by Uri.
 */
public class ARouter$$Group$$mine implements IRouteGroup {
  /**
   * Adds ten entries in place to the map ARouter passes in; an existing entry with the same path
   * would be replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path says CheckPhoneDialogFragment but the class is CheckPhoneDialog. onSuccess is typed
    // 9, Serializable, so a value passed under that key must implement Serializable.
    atlas.put("/mine/CheckPhoneDialogFragment", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.mine.authentication.CheckPhoneDialog.class, "/mine/CheckPhoneDialogFragment", "mine", new java.util.HashMap<String, Integer>(){{put("onSuccess", 9); }}, -1, -2147483648));
    // This and the next six routes have null parameter maps, so any values they need come from
    // extras the caller sets.
    atlas.put("/mine/toMessageGroup", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.mine.message.ui.MessageGroupFragment.class, "/mine/toMessageGroup", "mine", null, -1, -2147483648));
    atlas.put("/mine/toMyFavorite", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.mine.favorite.ui.MyFavorListFragment.class, "/mine/toMyFavorite", "mine", null, -1, -2147483648));
    atlas.put("/mine/toMyCollect", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.mine.collect.ui.CollectHomeFragment.class, "/mine/toMyCollect", "mine", null, -1, -2147483648));
    atlas.put("/mine/toMyTopic", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.mine.topic.MyTopicHomeFragment.class, "/mine/toMyTopic", "mine", null, -1, -2147483648));
    atlas.put("/mine/toMyAudio", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.mine.audio.ui.MyAudioFragment.class, "/mine/toMyAudio", "mine", null, -1, -2147483648));
    atlas.put("/mine/toMyDownload", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.mine.download.ui.MyDownloadFragment.class, "/mine/toMyDownload", "mine", null, -1, -2147483648));
    atlas.put("/mine/toHistory", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.mine.history.ui.MyHistoryFragment.class, "/mine/toHistory", "mine", null, -1, -2147483648));
    // Both keys are Strings, so /mine/toMessage?u=5&name=x delivers u as the String "5", not as a
    // number.
    atlas.put("/mine/toMessage", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.mine.message.ui.MessageListFragment.class, "/mine/toMessage", "mine", new java.util.HashMap<String, Integer>(){{put("u", 8); put("name", 8); }}, -1, -2147483648));
    // ReportDialog takes programId and topicId, both as Strings.
    atlas.put("/mine/toReport", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.mine.setting.ui.ReportDialog.class, "/mine/toReport", "mine", new java.util.HashMap<String, Integer>(){{put("programId", 8); put("topicId", 8); }}, -1, -2147483648));
  }
}
