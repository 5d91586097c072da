/*
 * Fills ARouter's path table for the content group with seven fragment routes, all in the content
 * feature's audio and video ui packages. Each entry is keyed by its full path and uses priority -1
 * and extras -2147483648, as the other groups do.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "content" group, in the form ARouter's compiler writes: path to the fragment it
 * opens. The parameter map names the values the fragment's injector reads (ARouter's TypeKind
 * ordinals: 8 String, 9 Serializable); it is only used for routes opened by Uri.
 */
public class ARouter$$Group$$content implements IRouteGroup {
  /**
   * Adds seven entries in place to the map ARouter passes in.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/content/toAudioAlbumDetail", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.content.audio.ui.AudioAlbumDetailFragment.class, "/content/toAudioAlbumDetail", "content", new java.util.HashMap<String, Integer>(){{put("phId", 8); put("topicId", 8); put("topicType", 8); }}, -1, -2147483648));
    // Carries the same five String keys as /content/toAudioLibraryDetail below: phId, topicId,
    // topicType, originAlbumPhId and actionName.
    atlas.put("/content/toPodcastAlbumDetail", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.content.audio.ui.PodcastAlbumDetailFragment.class, "/content/toPodcastAlbumDetail", "content", new java.util.HashMap<String, Integer>(){{put("phId", 8); put("topicId", 8); put("topicType", 8); put("originAlbumPhId", 8); put("actionName", 8); }}, -1, -2147483648));
    atlas.put("/content/toDeleteAudio", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.content.audio.ui.DeleteAudioFragment.class, "/content/toDeleteAudio", "content", new java.util.HashMap<String, Integer>(){{put("topicId", 8); }}, -1, -2147483648));
    // toPaidResource, toPaidResourceOrder and toVideoAlbum have null parameter maps, so a Uri
    // query types nothing for them.
    atlas.put("/content/toPaidResource", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.content.audio.ui.PaidResourceParentFragment.class, "/content/toPaidResource", "content", null, -1, -2147483648));
    atlas.put("/content/toPaidResourceOrder", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.content.audio.ui.PaidResourceOrderFragment.class, "/content/toPaidResourceOrder", "content", null, -1, -2147483648));
    atlas.put("/content/toVideoAlbum", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.content.video.ui.VideoAlbumDetailFragment.class, "/content/toVideoAlbum", "content", null, -1, -2147483648));
    // This path opens AudioDetailFragment, while /app/toAudioLibraryDetail opens the player's
    // AudioReviewFullPlayerFragment. Which one a caller gets depends on the group prefix in the
    // path.
    atlas.put("/content/toAudioLibraryDetail", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.content.audio.ui.AudioDetailFragment.class, "/content/toAudioLibraryDetail", "content", new java.util.HashMap<String, Integer>(){{put("phId", 8); put("topicId", 8); put("topicType", 8); put("originAlbumPhId", 8); put("actionName", 8); }}, -1, -2147483648));
  }
}
