/*
 * Copies the "keyword" string from a SearchFragment's arguments bundle into its keyword field when
 * ARouter injects the target, after fetching the router's SerializationService.
 */
package org.velbevik.search.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchFragment substitute = (SearchFragment)target;
    // Needs an arguments bundle on the target; a bundle without the key leaves keyword null.
    substitute.keyword = substitute.getArguments().getString("keyword");
  }
}
