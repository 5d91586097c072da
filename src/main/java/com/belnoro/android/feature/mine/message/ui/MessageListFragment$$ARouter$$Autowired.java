/*
 * Copies the "u" and "name" strings from a MessageListFragment's argument Bundle into that
 * fragment's package-visible fields of the same names when ARouter calls inject on it. These are
 * the same keys that newInstance stores.
 */
package com.belnoro.android.feature.mine.message.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MessageListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageListFragment substitute = (MessageListFragment)target;
    substitute.u = substitute.getArguments().getString("u");
    substitute.name = substitute.getArguments().getString("name");
  }
}
