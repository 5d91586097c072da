package com.belnoro.android.feature.hicar.presenter

import com.belnoro.android.base.bean.MediaData
import com.google.gson.reflect.TypeToken

/*
* MediaData 的 Gson 类型
* */
class HiCarPresenterPlayMediaMediaDataClosure : TypeToken<MediaData>()
