package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "player" group, in the form ARouter's compiler writes: path to the fragment it
 * opens. The parameter map names the values the fragment's injector reads (ARouter's TypeKind
 * ordinals: 0 boolean, 3 int, 4 long, 8 String, 9 Serializable, 10 Parcelable); it is only used for
 * routes opened by Uri.
 */
public class ARouter$$Group$$player implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/player/AudioTextFragment", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.player.ui.AudioTextFragment.class, "/player/AudioTextFragment", "player", new java.util.HashMap<String, Integer>(){{put("ph_id", 8); put("pp_id", 8); put("img_path", 8); put("url", 8); }}, -1, -2147483648));
  }
}
