package com.belnoro.android.base.bean

import com.google.gson.reflect.TypeToken

/**
 * Anonymous subclass that captures the generic type ArrayList<Topic> so Gson can parse that list.
 */
class AppConfigGetHiCarDefaultHotRadioPlayListClosure internal constructor() : TypeToken<ArrayList<Topic>>() {
}
