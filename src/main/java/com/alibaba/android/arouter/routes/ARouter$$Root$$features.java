package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the feature groups: group name to the class that loads its routes. ARouter's
 * LogisticsCenter finds Root classes by scanning the APK's dex files for this package, which
 * finds nothing when not running from an APK.
 */
public class ARouter$$Root$$features implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("content", ARouter$$Group$$content.class);
    routes.put("login", ARouter$$Group$$login.class);
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("player", ARouter$$Group$$player.class);
    routes.put("brand", ARouter$$Group$$brand.class);
    routes.put("topic", ARouter$$Group$$topic.class);
  }
}
