package org.velbevik.newliveroom.ui.openLive

import com.belnoro.android.base.bean.ContentAttach
import com.google.gson.reflect.TypeToken

/**
 * A subclass keeps the generic type, so Gson can read ContentAttach from it.
 */
class AJOpenLiveFragmentPermissionGrantedOnReceiveResultTypeClosure1x1 : TypeToken<ContentAttach>()
