/*
 * Fills the paid album page's phId field from the "phId" string in its arguments, after fetching
 * the ARouter serialization service.
 */
package org.velbevik.content.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PaidAlbumFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PaidAlbumFragment substitute = (PaidAlbumFragment)target;
    // onCreate uses this string only when parsing the "phId" argument itself leaves the album id
    // at 0.
    substitute.phId = substitute.getArguments().getString("phId");
  }
}
