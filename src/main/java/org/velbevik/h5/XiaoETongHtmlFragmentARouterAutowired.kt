/*
 * ARouter injector that copies the url and title arguments of a XiaoETongHtmlFragment into its
 * public fields.
 */
package org.velbevik.h5

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `XiaoETongHtmlFragment$$ARouter$$Autowired` : ISyringe{
    /**
     * Autowired service
     */
    private var serializationService: SerializationService? = null
    /**
     * Requires target to be a XiaoETongHtmlFragment with non-null arguments, or the cast or !!
     * throws; absent keys give null fields.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
            (target as XiaoETongHtmlFragment).url = (target as XiaoETongHtmlFragment).arguments!!.getString("url")

            (target as XiaoETongHtmlFragment).title = (target as XiaoETongHtmlFragment).arguments!!.getString("title")

        }

}
