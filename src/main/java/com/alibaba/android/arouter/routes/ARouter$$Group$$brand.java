package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "brand" group, in the form ARouter's compiler writes: path to the fragment it
 * opens. The parameter map names the values the fragment's injector reads (ARouter's TypeKind
 * ordinals: 0 boolean, 3 int, 4 long, 8 String, 9 Serializable, 10 Parcelable); it is only used for
 * routes opened by Uri.
 * The program's, owner's and frequency's schemas (toProgram, toOwner, toFrequencyHomePage) open
 * the brand home, which reads their programId, userId and cname.
 */
public class ARouter$$Group$$brand implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/brand/ParentBrandHomeFragment", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.brand.ui.ParentBrandHomeFragment.class, "/brand/ParentBrandHomeFragment", "brand", new java.util.HashMap<String, Integer>(){{put("programId", 8); put("channelId", 8); put("cname", 8); put("brandId", 8); put("userId", 8); }}, -1, -2147483648));
    atlas.put("/brand/toProgram", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.brand.ui.ParentBrandHomeFragment.class, "/brand/toProgram", "brand", new java.util.HashMap<String, Integer>(){{put("programId", 8); put("channelId", 8); put("cname", 8); put("brandId", 8); put("userId", 8); }}, -1, -2147483648));
    atlas.put("/brand/toOwner", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.brand.ui.ParentBrandHomeFragment.class, "/brand/toOwner", "brand", new java.util.HashMap<String, Integer>(){{put("programId", 8); put("channelId", 8); put("cname", 8); put("brandId", 8); put("userId", 8); }}, -1, -2147483648));
    atlas.put("/brand/toFrequencyHomePage", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.brand.ui.ParentBrandHomeFragment.class, "/brand/toFrequencyHomePage", "brand", new java.util.HashMap<String, Integer>(){{put("programId", 8); put("channelId", 8); put("cname", 8); put("brandId", 8); put("userId", 8); }}, -1, -2147483648));
  }
}
