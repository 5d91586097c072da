/*
 * Fills the fragment's autowired fields from its arguments bundle, as an ARouter ISyringe whose
 * inject receives the fragment.
 */
package org.velbevik.player.ui

import com.belnoro.android.base.bean.VideoAttach
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VideoFullListFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as VideoFullListFragment
    // arguments!! throws if the fragment has no bundle; absent int and boolean keys read as 0 and
    // false, replacing defaults such as needPlay true.
    substitute.videoList = substitute.arguments!!.getSerializable("videoList") as ArrayList<VideoAttach>?;
    substitute.playPos = substitute.arguments!!.getInt("playPos");
    substitute.needPlay = substitute.arguments!!.getBoolean("needPlay");
    substitute.isCustomTopic = substitute.arguments!!.getBoolean("isCustomTopic");
    substitute.isLive = substitute.arguments!!.getBoolean("isLive");
  }
}
