/*
 * Copies the fragment's string arguments into its fields during ARouter injection, after looking
 * up a SerializationService through ARouter and keeping it in a field. The keys read are phId,
 * topicId, topicType, originAlbumPhId and actionName.
 */
package org.velbevik.player.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AudioReviewFullPlayerFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: AudioReviewFullPlayerFragment = target as AudioReviewFullPlayerFragment
        // The `!!` on `arguments` throws if the fragment was created without an arguments bundle.
        // A key absent from the bundle leaves its field null.
        substitute.phId = substitute.arguments!!.getString("phId")
        substitute.topicId = substitute.arguments!!.getString("topicId")
        substitute.topicType = substitute.arguments!!.getString("topicType")
        substitute.originAlbumPhId = substitute.arguments!!.getString("originAlbumPhId")
        substitute.actionName = substitute.arguments!!.getString("actionName")
    }
}
