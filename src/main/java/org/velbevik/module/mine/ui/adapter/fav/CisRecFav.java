package org.velbevik.module.mine.ui.adapter.fav;

import com.belnoro.android.support.frame.view.AImageView;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.mine.model.bean.LocProgramItem;

/**
 * A recommended program, one of two to a row: its picture and name. The empty program that pads
 * an odd count shows an empty cell.
 */
public class CisRecFav implements ItemViewDelegate<LocProgramItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_favorite_program;
    }

    @Override
    public boolean isForViewType(LocProgramItem item, int position) {
        return LocProgramItem.Type.CisRecFav == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, LocProgramItem item, int position) {
        Program program = item.getProgram();
        ((AImageView) holder.getView(R.id.aiv_program)).setImageUrl(program.getImgPath(), null);
        holder.setText(R.id.tv_program_name, program.getName());
    }
}
