/*
 * Copies five values from a ParentTopicFragment's arguments bundle into its package-visible
 * fields. topicId, topicType, phId and needOpenComment are copied as strings, and isCommonTopic as
 * a boolean, which getBoolean reads as false when the key is absent. A serialization service is
 * also fetched from the router.
 */
package org.velbevik.topic.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ParentTopicFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ParentTopicFragment substitute = (ParentTopicFragment)target;
    substitute.topicId = substitute.getArguments().getString("topicId");
    substitute.topicType = substitute.getArguments().getString("topicType");
    substitute.phId = substitute.getArguments().getString("phId");
    substitute.needOpenComment = substitute.getArguments().getString("needOpenComment");
    substitute.isCommonTopic = substitute.getArguments().getBoolean("isCommonTopic");
  }
}
