/*
 * Lists downloaded programs together with a row for downloads still in progress. Items are plain
 * Objects. A ProgramTable becomes a program row whose audio count and finished size come from the
 * presenter. Any other item becomes the downloading row, which shows a count only when the item is
 * an Integer. One delegate handles both kinds through instanceof checks, so each branch resets the
 * colours, visibility and texts that the other branch changes on a recycled view.
 */
package org.velbevik.module.download.view.adapter;

import android.content.Context;
import android.view.View;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class MyDownloadAdapter extends MultiItemTypeAdapter<Object>{
    /**
     * Queried on each bind for the audios stored under a program id.
     */
    IAudioDownloadPresenter mPresenter;

    public MyDownloadAdapter(final Context context, List<Object> _audios,
                             IAudioDownloadPresenter _presenter) {
        super(context, _audios);
        mPresenter = _presenter;


        addItemViewDelegate(new ItemViewDelegate<Object>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_my_download;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, Object item, int position) {

                int translationX = mContext.getResources().getDimensionPixelOffset(R.dimen.x_19_33);
                int paddingTop = mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_33);
                int paddingFirstTop = mContext.getResources().getDimensionPixelOffset(R.dimen.x_28_67);

                // Padding goes on the ll_parent child rather than on the row view itself; the
                // first row gets the larger top padding.
                if (position == 0) {
                    View view = holder.getView(R.id.ll_parent);
                    view.setPadding(translationX, paddingFirstTop, translationX, paddingTop);
                } else {
                    View view = holder.getView(R.id.ll_parent);
                    view.setPadding(translationX, paddingTop, translationX, paddingTop);
                }

                AImageView aivImage = holder.getView(R.id.aiv_image);
                if (item instanceof ProgramTable) {
                    ProgramTable programTable = (ProgramTable) item;
                    holder.setTextColor(R.id.tv_num, context.getResources().getColor(R.color.standard_3));
                    holder.setVisible(R.id.tv_num, true);
                    holder.setVisible(R.id.tv_size, true);
                    holder.setTextColor(R.id.tv_size, context.getResources().getColor(R.color.standard_3));
                    holder.setText(R.id.tv_name, programTable.getName());
                    aivImage.setPlaceholderImage(R.mipmap.pic_default);

                    aivImage.setImageUrl(programTable.getImgPath(),
                            (int)(175 * ScreenSize.scale), 80, "jpg");

                    // The program id is cast to int before the presenter lookup.
                    List<AudioTable> audios = mPresenter.getProgramAudioList((int) programTable.getProgramId());
                    // With no audios the num and size texts show zero so a recycled row's values
                    // are not kept.
                    if (audios != null && audios.size() > 0) {
                        // The count covers every audio of the program, but the size adds only
                        // audios with a positive done timestamp. Example: three audios of 10, 20
                        // and 30 bytes, where only the first two are done, give 3 audios and a
                        // size of 30 bytes passed to sizeExchange.
                        long sumSize = 0;
                        AudioTable audio;
                        for (int i = 0; i < audios.size(); i++) {
                            audio = audios.get(i);
                            if (audio.getDoneTs() > 0)
                                sumSize += audio.getSize();
                        }
                        holder.setText(R.id.tv_num, audios.size() + "个音频");
                        holder.setText(R.id.tv_size, NumberUtil.sizeExchange(sumSize));
                    } else {
                        holder.setText(R.id.tv_num, "0个音频");
                        holder.setText(R.id.tv_size, NumberUtil.sizeExchange(0));
                    }
                    // The divider is hidden on program rows and shown on the downloading row.
                    holder.setVisible(R.id.line, false);
                } else {
                    // An Integer item's value is printed as the audio count in the standard_1
                    // colour; any other non-program item hides the count.
                    if (item instanceof Integer) {
                        holder.setTextColor(R.id.tv_num, context.getResources().getColor(R.color.standard_1));
                        holder.setText(R.id.tv_num, item + "个音频");
                        holder.setVisible(R.id.tv_num, true);
                    } else {
                        holder.setVisible(R.id.tv_num, false);
                    }

                    // On this row the size is always hidden and the name always reads the
                    // downloading string, whatever the item is.
                    holder.setVisible(R.id.tv_size, false);
                    holder.setText(R.id.tv_name, context.getResources().getString(R.string.downloading));
                    aivImage.setPlaceholderImage(R.mipmap.pic_default_downloading);
                    holder.setVisible(R.id.line, true);
                }
            }
        });

    }

}
