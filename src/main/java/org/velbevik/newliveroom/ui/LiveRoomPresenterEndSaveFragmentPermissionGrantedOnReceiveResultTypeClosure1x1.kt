package org.velbevik.newliveroom.ui

import com.belnoro.android.base.bean.ContentAttach
import com.google.gson.reflect.TypeToken

/**
 * Concrete TypeToken subclass so Gson keeps ContentAttach as the generic type at runtime.
 */
class LiveRoomPresenterEndSaveFragmentPermissionGrantedOnReceiveResultTypeClosure1x1 : TypeToken<ContentAttach>()
