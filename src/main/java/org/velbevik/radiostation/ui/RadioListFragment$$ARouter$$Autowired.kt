/*
 * Copies the "type" and "title" strings from a RadioListFragment's arguments bundle into its
 * public fields, as ARouter's injection step for that fragment.
 */
package org.velbevik.radiostation.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RadioListFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as RadioListFragment
        // Throws if the fragment has no arguments bundle; a missing key leaves the field null.
        substitute.type = substitute.arguments!!.getString("type")
        substitute.title = substitute.arguments!!.getString("title")
    }
}
