/*
 * Fills LiveBroadcastHomeFragment.tab from the fragment's "tab" string argument when ARouter
 * injects it, after looking up ARouter's SerializationService.
 */
package org.velbevik.radiostation.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LiveBroadcastHomeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveBroadcastHomeFragment substitute = (LiveBroadcastHomeFragment)target;
    // getArguments() must be non-null by this point; the fragment's own onCreate reads the same
    // key only after a null check.
    substitute.tab = substitute.getArguments().getString("tab");
  }
}
