/*
 * ARouter autowiring injector: inject casts the target to MyViewHistoryListFragment and copies its
 * isRefresh argument into the field.
 */
package org.velbevik.brand.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MyViewHistoryListFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MyViewHistoryListFragment
    // Bundle.getBoolean gives false when the key is absent.
    substitute.isRefresh = substitute.arguments!!.getBoolean("isRefresh")
  }
}
