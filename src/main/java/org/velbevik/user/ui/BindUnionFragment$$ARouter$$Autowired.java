/*
 * Fills the fragment's mUserInfo from its arguments Bundle by reading the serializable stored
 * under the key "mUserInfo" and casting it to UserInfo, after fetching ARouter's serialization
 * service.
 */
package org.velbevik.user.ui;

import com.belnoro.android.base.bean.UserInfo;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindUnionFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindUnionFragment substitute = (BindUnionFragment)target;
    substitute.mUserInfo = (UserInfo)substitute.getArguments().getSerializable("mUserInfo");
  }
}
