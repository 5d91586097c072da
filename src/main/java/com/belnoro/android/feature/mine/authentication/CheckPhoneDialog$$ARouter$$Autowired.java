/*
 * Fills CheckPhoneDialog's package-private onSuccess field from the Serializable stored under
 * "onSuccess" in its arguments, as ARouter's injection step; the target must be a CheckPhoneDialog
 * whose arguments are set.
 */
package com.belnoro.android.feature.mine.authentication;

import com.belnoro.android.base.listener.OnSuccess;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CheckPhoneDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CheckPhoneDialog substitute = (CheckPhoneDialog)target;
    substitute.onSuccess = (OnSuccess) substitute.getArguments().getSerializable("onSuccess");
  }
}
