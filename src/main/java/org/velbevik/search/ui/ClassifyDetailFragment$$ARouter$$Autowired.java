/*
 * Copies the tagName and sTagName routing arguments from a ClassifyDetailFragment's argument
 * Bundle into its fields.
 */
package org.velbevik.search.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClassifyDetailFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ClassifyDetailFragment whose arguments are already set, because
    // getArguments() is dereferenced without a null check.
    ClassifyDetailFragment substitute = (ClassifyDetailFragment)target;
    substitute.tagName = substitute.getArguments().getString("tagName");
    substitute.sTagName = substitute.getArguments().getString("sTagName");
  }
}
