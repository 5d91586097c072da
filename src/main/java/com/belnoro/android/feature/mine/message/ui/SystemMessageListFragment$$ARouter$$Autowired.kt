/*
 * Fills a SystemMessageListFragment's groupId and name fields from the same-named string entries
 * of its arguments Bundle, as ARouter's ISyringe injection step.
 */
package com.belnoro.android.feature.mine.message.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SystemMessageListFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute =
            target as SystemMessageListFragment
        // arguments!! throws if the fragment has no Bundle; a missing key only yields null.
        substitute.groupId = substitute.arguments!!.getString("groupId")
        substitute.name = substitute.arguments!!.getString("name")
    }
}
