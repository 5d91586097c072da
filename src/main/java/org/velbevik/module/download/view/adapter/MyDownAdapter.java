/*
 * Supplies rows for the download overview list from a mixed list that holds an optional Integer
 * and ProgramTable entries. getView turns an Integer into a downloading summary row. It turns a
 * ProgramTable into a program row whose audio count and downloaded size come from the presenter.
 * One row layout and one recycled ViewHolder serve both kinds, so each branch resets every
 * visibility, colour and padding the other branch changes.
 */
package org.velbevik.module.download.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;

import java.util.List;

import org.velbevik.R;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import org.velbevik.module.download.presenter.IM3u8DownloadPresenterImpl;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class MyDownAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied: the caller owns it, and getView reads positions straight from
     * it.
     */
    List<Object> list;
    IM3u8DownloadPresenterImpl mPresenter;

    public MyDownAdapter(Context _context, List<Object> _list, IM3u8DownloadPresenterImpl _presenter) {
        context = _context;
        list = _list;
        mPresenter = _presenter;
    }

    @Override
    public int getCount() {
        // A null list yields a count of zero instead of failing.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then recycled, with the holder cached in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.down_main_loading_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object object = list.get(position);
        // The Integer is the count of unfinished audios; this row hides the size, network image
        // and divider, shows the default image, and adds bottom padding.
        if (object instanceof Integer) {
            holder.downMainItemSize.setVisibility(View.GONE);
            holder.downMainItemNum.setTextColor(context.getResources().getColor(R.color.orange_yellow));
            holder.downMainItemName.setText(context.getResources().getString(R.string.downloading));
            holder.downMainItemNum.setText(object + "个音频");
            holder.downMainItemImage.setVisibility(View.GONE);
            holder.downMainItemDefaultImage.setVisibility(View.VISIBLE);
            holder.downMainItemLine.setVisibility(View.GONE);
            holder.downMainItemLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.x_8_00));
        } else {
            ProgramTable programTable = (ProgramTable) object;

            holder.downMainItemSize.setVisibility(View.VISIBLE);
            holder.downMainItemNum.setTextColor(context.getResources().getColor(R.color.new_gray_colors_about));
            holder.downMainItemSize.setTextColor(context.getResources().getColor(R.color.new_gray_colors_about));
            holder.downMainItemName.setText(programTable.getName());
            holder.downMainItemImage.setVisibility(View.VISIBLE);
            holder.downMainItemDefaultImage.setVisibility(View.GONE);
            // The image width scales with the screen: at ScreenSize.scale 2.0 the request uses 350
            // (175.0 × 2.0).
            holder.downMainItemImage.setImageUrl(programTable.getImgPath(), (int) (175.0 * ScreenSize.scale), 80, "jpg");
            // The program id is narrowed to int for the presenter lookup.
            List<AudioTable> audioList = mPresenter.getProgramAudioList((int) programTable.getProgramId());
            // When the program has no audios, the count and size show zero.
            if (audioList != null && audioList.size() > 0) {
                // The count covers every audio, but only audios with getDoneTs() above zero add to
                // the size; e.g. sizes 10, 20 and 30 with the last at doneTs 0 give a count of 3
                // and a size of 30.
                long totalSize = 0L;
                for (int i = 0; i < audioList.size(); i++) {
                    AudioTable audioTable = audioList.get(i);
                    if (audioTable.getDoneTs() > 0) {
                        totalSize += audioTable.getSize();
                    }
                }
                holder.downMainItemNum.setText(audioList.size() + "个音频");
                holder.downMainItemSize.setText(NumberUtil.sizeExchange(totalSize));
            } else {
                holder.downMainItemNum.setText("0个音频");
                holder.downMainItemSize.setText(NumberUtil.sizeExchange(0L));
            }
            // Clears bottom padding that a recycled Integer row may have set.
            holder.downMainItemLayout.setPadding(0, 0, 0, 0);
            // Only the last row hides its divider: with 4 rows, only position 3 does.
            if (position == list.size() - 1) {
                holder.downMainItemLine.setVisibility(View.GONE);
            } else {
                holder.downMainItemLine.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.down_main_item_image)
        AImageView downMainItemImage;
        @Bind(R.id.down_main_item_default_image)
        ImageView downMainItemDefaultImage;
        @Bind(R.id.down_main_item_name)
        TextView downMainItemName;
        @Bind(R.id.down_main_item_num)
        TextView downMainItemNum;
        @Bind(R.id.down_main_item_size)
        TextView downMainItemSize;
        @Bind(R.id.down_main_item_line)
        View downMainItemLine;
        @Bind(R.id.down_main_item_layout)
        LinearLayout downMainItemLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
