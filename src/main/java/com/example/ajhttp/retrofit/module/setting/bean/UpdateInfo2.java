package com.example.ajhttp.retrofit.module.setting.bean;

/**
 * The older callers' name for {@link com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo2}, which holds the class.
 */
public class UpdateInfo2 extends com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo2 {
}
