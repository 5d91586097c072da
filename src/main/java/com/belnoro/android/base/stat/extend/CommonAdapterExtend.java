/*
 * A CommonAdapter that binds nothing itself and reports the stat business of the data item at a
 * given index.
 */
package com.belnoro.android.base.stat.extend;

import android.content.Context;

import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

@SuppressWarnings("ALL")
public class CommonAdapterExtend<T> extends CommonAdapter<T> implements IBusiness {

    public CommonAdapterExtend(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Binds nothing; item views stay as inflated unless a subclass overrides this.
     */
    @Override
    protected void convert(ViewHolder holder, T t, int position) {

    }

    @Override
    public Business getSerializableBusiness(int parentId, int[] pos) {
        // parentId serves as the index into mDatas; an index ListUtil.exist rejects, or an item
        // that is not an IBusiness, yields null.
        return ListUtil.exist(mDatas, parentId) && mDatas.get(parentId) instanceof IBusiness ? ((IBusiness) mDatas.get(parentId)).getSerializableBusiness(parentId, pos) : null;
    }
}
