package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "user" group, in the form ARouter's compiler writes: path to the fragment it
 * opens. The parameter map names the values the fragment's injector reads (ARouter's TypeKind
 * ordinals: 0 boolean, 3 int, 4 long, 8 String, 9 Serializable, 10 Parcelable); it is only used for
 * routes opened by Uri.
 */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/LoginFragment", RouteMeta.build(RouteType.FRAGMENT, com.belnoro.android.feature.login.ui.LoginFragment.class, "/user/LoginFragment", "user", null, -1, -2147483648));
    atlas.put("/user/toAccountManagement", RouteMeta.build(RouteType.FRAGMENT, org.velbevik.user.ui.AccountManagementFragment.class, "/user/toAccountManagement", "user", null, -1, -2147483648));
  }
}
