package org.velbevik.newliveroom.ui.openLive

import com.belnoro.android.base.bean.ContentAttach
import com.google.gson.reflect.TypeToken

/**
 * Same type token as the 1x1 class, again for ContentAttach.
 */
class AJOpenLiveFragmentPermissionGrantedOnReceiveResultTypeClosure2x1 : TypeToken<ContentAttach>()
