package com.belnoro.android.stat.business;

/**
 * 获取业务数据(如果View 需要对业务数据进行节点缓存，需要继承此借口进行实现)
 */
public interface IBusiness {
    /**
     * 获取业务数据
     * @param position 区分模块的定位(主要是第几个)
     * @param identifier 能够区分当前模块的标示
     * @return 业务数据
     */
    Business getSerializableBusiness(int position, int[] identifier);
}
