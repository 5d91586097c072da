/*
 * Fills the tagName field of a VoiceAlbumDetailFragment from its argument Bundle when inject runs,
 * after first looking up a SerializationService through the ARouter singleton.
 */
package org.velbevik.search.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VoiceAlbumDetailFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VoiceAlbumDetailFragment substitute = (VoiceAlbumDetailFragment)target;
    // Throws if the fragment has no arguments; a missing key leaves tagName null.
    substitute.tagName = substitute.getArguments().getString("tagName");
  }
}
