package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "topic" group, in the form ARouter's compiler writes: path to the fragment it
 * opens. The parameter map names the values the fragment's injector reads (ARouter's TypeKind
 * ordinals: 0 boolean, 3 int, 4 long, 8 String, 9 Serializable, 10 Parcelable); it is only used for
 * routes opened by Uri.
 */
public class ARouter$$Group$$topic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/topic/ParentTopicFragment", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.topic.ui.ParentTopicFragment.class, "/topic/ParentTopicFragment", "topic", new java.util.HashMap<String, Integer>(){{put("topicId", 8); put("phId", 8); put("topicType", 8); put("needOpenComment", 8); put("isCommonTopic", 0); }}, -1, -2147483648));
  }
}
