package com.huawei.hicarsdk.capability.params;

import android.content.Context;
import android.os.Bundle;

/**
 * 获取参数
 */
public interface IParams {
    /**
     * 获取参数
     *
     * @param context 上下文
     * @return 参数数据
     */
    Bundle getParams(Context context);

    /**
     * 获取参数数据
     *
     * @return 参数数据
     */
    Bundle getData();
}
