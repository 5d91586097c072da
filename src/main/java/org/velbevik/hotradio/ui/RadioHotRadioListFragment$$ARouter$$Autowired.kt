/*
 * Copies the "title" string from a RadioHotRadioListFragment's arguments into its title field when
 * ARouter calls inject.
 */
package org.velbevik.hotradio.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RadioHotRadioListFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RadioHotRadioListFragment
        // Throws when the fragment has no arguments bundle; a bundle without a "title" key sets
        // title to null.
        substitute.title = substitute.getArguments()!!.getString("title")
    }
}
