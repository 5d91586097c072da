/*
 * Plain mutable holder for open-live page state: a nullable choice list with a selected index,
 * cover, title, intro photos, home-page and background values, and counters.
 */
package org.velbevik.newliveroom.bean

import com.belnoro.android.base.bean.OpenLiveChoicePageBean

class OpenLiveBean {
    var openliveItemHomePageBean: java.util.ArrayList<OpenLiveChoicePageBean>? = null
    var openliveItemIndex: Int = 0
    var coverImgPath: String = ""
    var title: String = ""
    var openliveIntroPhotos: java.util.ArrayList<String> = ArrayList()
    var homePageName: String = ""
    var homePageImgPath: String = ""
    var liveroomBgUrl: String = ""
    var ahaSelectedCount = 0
    var isMoreExpanded = false

    var count: Int = 0
}
