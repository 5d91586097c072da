/*
 * Supplies the header row for the program classify list: ProgramLiveBean items flagged as title
 * type are inflated from program_classify_title_layout and given a fixed Chinese caption, and the
 * bean is never read.
 */
package org.velbevik.module.program.delegate;

import com.example.ajhttp.retrofit.module.radiolive.bean.ProgramLiveBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;

public class ProgramClassifyTitleDelegate implements ItemViewDelegate<ProgramLiveBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.program_classify_title_layout;
    }

    @Override
    public boolean isForViewType(ProgramLiveBean item, int position) {
        return item.isTitleType();
    }

    @Override
    public void convert(final ViewHolder holder, final ProgramLiveBean liveShowListBean, int position) {
        holder.setText(R.id.text, "热播推荐");
    }
}
