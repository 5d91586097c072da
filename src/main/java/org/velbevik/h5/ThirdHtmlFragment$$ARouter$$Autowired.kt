/*
 * Fills a ThirdHtmlFragment's url, title and token from its arguments Bundle, after fetching the
 * router's SerializationService.
 */
package org.velbevik.h5

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ThirdHtmlFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ThirdHtmlFragment?
        substitute!!.url = substitute.arguments!!.getString("url")
        substitute.title = substitute.arguments!!.getString("title")
        substitute.token = substitute.arguments!!.getString("token")

    }
}
