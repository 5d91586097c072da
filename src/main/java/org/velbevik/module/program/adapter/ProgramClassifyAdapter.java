/*
 * Lists ProgramLiveBean rows under a header row made here, and flags the first real row. Two
 * delegates draw the rows.
 */
package org.velbevik.module.program.adapter;

import android.content.Context;

import com.example.ajhttp.retrofit.module.radiolive.bean.ProgramLiveBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.program.delegate.ProgramClassifyDelegate;
import org.velbevik.module.program.delegate.ProgramClassifyTitleDelegate;

public class ProgramClassifyAdapter extends MultiItemTypeAdapter<ProgramLiveBean> {

    public ProgramClassifyAdapter(Context context) {
        super(context, new ArrayList<ProgramLiveBean>());
        addItemViewDelegate(new ProgramClassifyDelegate());
        addItemViewDelegate(new ProgramClassifyTitleDelegate());
    }

    public void setData(ArrayList<ProgramLiveBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mDatas.clear();
        // A blank bean flagged as a title always goes at index 0, so the beans from the list start
        // at index 1.
        ProgramLiveBean programLiveBean = new ProgramLiveBean();
        programLiveBean.setTitleType(true);
        mDatas.add(programLiveBean);
        mDatas.addAll(list);
        // Example: a list of three beans gives four rows, and the bean at index 1, the first one
        // from the list, gets the first-position flag.
        if (mDatas.size() > 1 && mDatas.get(1) != null) {
            mDatas.get(1).setFirstPosition(true);
        }
    }
}
