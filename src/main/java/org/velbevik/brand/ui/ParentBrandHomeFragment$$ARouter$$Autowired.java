/*
 * Fills the annotated fields of a ParentBrandHomeFragment with the string values stored in its
 * arguments bundle under the same keys.
 */
package org.velbevik.brand.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ParentBrandHomeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ParentBrandHomeFragment substitute = (ParentBrandHomeFragment)target;
    // Arguments must be non-null here; a missing key yields null, which onCreate then treats as
    // empty.
    substitute.programId = substitute.getArguments().getString("programId");
    substitute.brandId = substitute.getArguments().getString("brandId");
    substitute.userId = substitute.getArguments().getString("userId");
    substitute.channelId = substitute.getArguments().getString("channelId");
    substitute.cname = substitute.getArguments().getString("cname");
  }
}
