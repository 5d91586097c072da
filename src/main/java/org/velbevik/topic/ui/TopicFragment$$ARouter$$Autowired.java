/*
 * Copies the string arguments "topicId" and "needOpenComment" from the target fragment's argument
 * bundle into its fields; the target passed in must be a TopicFragment.
 */
package org.velbevik.topic.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TopicFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TopicFragment substitute = (TopicFragment)target;
    substitute.topicId = substitute.getArguments().getString("topicId");
    // Arguments from the boolean newInstance factory carry no "needOpenComment" key, so this reads
    // null for them.
    substitute.needOpenComment = substitute.getArguments().getString("needOpenComment");
  }
}
