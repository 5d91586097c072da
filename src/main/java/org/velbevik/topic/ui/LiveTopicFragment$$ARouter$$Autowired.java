/*
 * Copies topicId, phId and needOpenComment from a LiveTopicFragment's arguments bundle into its
 * package-visible string fields. It also fetches a serialization service from the router.
 */
package org.velbevik.topic.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LiveTopicFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveTopicFragment substitute = (LiveTopicFragment)target;
    substitute.topicId = substitute.getArguments().getString("topicId");
    substitute.phId = substitute.getArguments().getString("phId");
    substitute.needOpenComment = substitute.getArguments().getString("needOpenComment");
  }
}
