/*
 * Copies the routed "hasUnread" flag from a LikeFavoriteFragment's arguments into its field when
 * inject is called with that fragment.
 */
package com.belnoro.android.feature.mine.message.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Dispatches routed parameters to target activity or fragment.
 */
class `LikeFavoriteFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LikeFavoriteFragment
    // A null arguments bundle throws here; a missing key gives false, and onCreate reads this
    // value to pick the starting mode.
    substitute.hasUnread = substitute.arguments!!.getBoolean("hasUnread")
  }
}
