/*
 * Copies the "brandId" string and the "bundle" parcelable from a BrandHomeFragment's arguments
 * into its fields, so the fragment can read them once created through ARouter.
 */
package org.velbevik.brand.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BrandHomeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BrandHomeFragment substitute = (BrandHomeFragment)target;
    substitute.brandId = substitute.getArguments().getString("brandId");
    // The value is read with getParcelable and cast to Bundle, so the argument must have been
    // stored under the key "bundle" as a Bundle.
    substitute.bundle = (android.os.Bundle) substitute.getArguments().getParcelable("bundle");
  }
}
