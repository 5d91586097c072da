package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "login" group, in the form ARouter's compiler writes: path to the fragment it
 * opens. The parameter map names the values the fragment's injector reads (ARouter's TypeKind
 * ordinals: 8 String, 9 Serializable); it is only used for routes opened by Uri.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/LoginFragment", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.login.ui.LoginFragment.class, "/login/LoginFragment", "login", null, -1, -2147483648));
    atlas.put("/login/toMobileAuthentication", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.login.ui.BindMobileFragment.class, "/login/toMobileAuthentication", "login", null, -1, -2147483648));
  }
}
