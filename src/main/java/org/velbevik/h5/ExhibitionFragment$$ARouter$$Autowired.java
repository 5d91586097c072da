/*
 * Injector that copies the url, isCommon and isVipLink fields of an ExhibitionFragment from its
 * arguments bundle. It requires the arguments to be non-null. Keys that are missing yield null or
 * false.
 */
package org.velbevik.h5;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExhibitionFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExhibitionFragment substitute = (ExhibitionFragment)target;
    // Reads the key "url", whereas newInstance stores the link under "link". onCreate falls back
    // to this field only when "link" is empty.
    substitute.url = substitute.getArguments().getString("url");
    substitute.isCommon = substitute.getArguments().getBoolean("isCommon");
    substitute.isVipLink = substitute.getArguments().getBoolean("isVipLink");
  }
}
