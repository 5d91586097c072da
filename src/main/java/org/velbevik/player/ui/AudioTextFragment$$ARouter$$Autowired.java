/*
 * Copies four string arguments from the target fragment's Bundle into its ph_id, img_path, url and
 * pp_id fields when inject is called.
 */
package org.velbevik.player.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AudioTextFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be an AudioTextFragment with arguments set, or the cast or getArguments() call
    // fails. A missing key leaves that field null.
    AudioTextFragment substitute = (AudioTextFragment)target;
    substitute.ph_id = substitute.getArguments().getString("ph_id");
    substitute.img_path = substitute.getArguments().getString("img_path");
    substitute.url = substitute.getArguments().getString("url");
    substitute.pp_id = substitute.getArguments().getString("pp_id");
  }
}
