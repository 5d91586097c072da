/*
 * Binds the programClassify list row as a four-column grid of category items. Each bind builds a
 * fresh GridAdapter, copies the bean's ScategoryItem list into it and attaches it to the
 * MyGridView. Each grid cell shows an icon and a name. When a cell is tapped, it sends either the
 * item's HTML link or the item and the whole list to the shared listener, and ClickTracker then
 * records the tap.
 */
package org.velbevik.radiostation.newRadio.delegate;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.newRadio.NewRadioStationListener;
import org.velbevik.recommendhome.ui.view.MyGridView;
import org.velbevik.search.model.bean.ScategoryItem;

public class NewProgramClassifyDelegate extends NewZisDefault {

    public NewProgramClassifyDelegate(NewRadioStationListener listener) {
        super(listener);
    }

    /**
     * Number of grid columns.
     */
    private static final int SIZE = 4;

    @Override
    public boolean isForViewType(LocalRadioBean localRadioBean, int position) {
        return localRadioBean != null && localRadioBean.getType() == LocalRadioBean.LocalRadioType.programClassify;
    }

    @Override
    public void convert(ViewHolder holder, LocalRadioBean localRadioBean, int position) {
        super.convert(holder, localRadioBean, position);
        if (localRadioBean == null) {
            return;
        }

        Context context = holder.getConvertView().getContext();

        GridAdapter gridAdapter = new GridAdapter(context);
        // A null list leaves the new adapter empty, so the grid shows no cells.
        gridAdapter.setData(localRadioBean.getProgramClassification());
        MyGridView myGridView = holder.getView(R.id.mg_program_classify);
        myGridView.setNumColumns(SIZE);
        myGridView.setAdapter(gridAdapter);
        // setData already notifies when it gets data; this extra call also covers the null case.
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_program_classify;
    }

    /**
     * Non-static inner class, so it reads the enclosing delegate's listener and dark-mode flag
     * directly.
     */
    class GridAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private int color;

        private ArrayList<ScategoryItem> classify = new ArrayList<>();

        GridAdapter(Context context) {
            this.mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return classify.size();
        }

        @Override
        public Object getItem(int position) {
            return classify.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell view is inflated on every call and convertView is not reused, so no state
            // from another item carries over.
            View view = inflater.inflate(R.layout.program_classify_head_layout, null);
            AImageView sdv_img = view.findViewById(R.id.image);
            sdv_img.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
            sdv_img.showSmallImage(classify.get(position).getImgPath());
            TextView name_tv = view.findViewById(R.id.text);
            name_tv.setText(classify.get(position).getName());
            name_tv.setTextColor(isDarkMode ? Color.WHITE : Color.parseColor("#707070"));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    // HTML items open their VoiceCeremonyLink. Other items go to
                    // onClickProgramClassify with -1 as the first argument and the adapter's full
                    // category list.
                    if (classify.get(position).isHtml()) {
                        listener.onClickHtml(classify.get(position).getVoiceCeremonyLink());
                    } else {
                        listener.onClickProgramClassify(-1, classify.get(position), classify);
                    }
                }
                ClickTracker.trackViewOnClick(v);
            });

            return view;
        }

        /**
         * Copies the item references into the adapter's own list, so later changes to the caller's
         * list do not show until setData is called again. A null argument keeps the current
         * contents.
         */
        public void setData(ArrayList<ScategoryItem> scategory) {
            if (scategory == null) {
                return;
            }
            classify.clear();
            classify.addAll(scategory);
            notifyDataSetChanged();
        }
    }
}
