/*
 * Copies a PaidResourceFullPlayerParentFragment's argument Bundle into its public fields by key.
 * This must run before that fragment's onViewCreated reads them. Missing int and boolean keys fall
 * back to 0 and false. Missing serializable or string keys give null. A fragment with no arguments
 * throws.
 */
package org.velbevik.player.ui

import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.paid.bean.PaidResourceItem
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PaidResourceFullPlayerParentFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if given any other type.
        val substitute = `object` as PaidResourceFullPlayerParentFragment
        substitute.detail =
            substitute.arguments!!.getSerializable("detail") as PaidResourceDetail?
        substitute.currentPage = substitute.arguments!!.getInt("currentPage")
        substitute.index = substitute.arguments!!.getInt("index")
        substitute.hasNoMore = substitute.arguments!!.getBoolean("hasNoMore")
        // These generic casts are unchecked, so the key and element types are not verified here.
        substitute.referrer_param =
            substitute.arguments!!.getSerializable("referrer_param") as HashMap<String, Any>?
        substitute.totalList =
            substitute.arguments!!.getSerializable("totalList") as ArrayList<PaidResourceItem>?
        substitute.referrer_scene = substitute.arguments!!.getString("referrer_scene")
    }
}
