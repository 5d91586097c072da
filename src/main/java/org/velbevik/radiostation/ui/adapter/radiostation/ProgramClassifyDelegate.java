/*
 * Binds programClassify rows as a four-column grid of category tiles. Each bind builds a fresh
 * GridAdapter, copies the bean's classification list into it and attaches it to the row's
 * MyGridView. The inner adapter reads the enclosing delegate's listener and dark-mode flag and
 * draws an image and a name for each tile. A tap goes either to an HTML link or to the category
 * handler, along with the full list.
 */
package org.velbevik.radiostation.ui.adapter.radiostation;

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
import org.velbevik.radiostation.ui.RadioStationListener;
import org.velbevik.recommendhome.ui.view.MyGridView;
import org.velbevik.search.model.bean.ScategoryItem;

public class ProgramClassifyDelegate extends ZisDefault {
    /**
     * Column count applied to the grid on every bind.
     */
    private static final int SIZE = 4;

    ProgramClassifyDelegate(RadioStationListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(LocalRadioBean item, int position) {
        return item != null && item.getType() == LocalRadioBean.LocalRadioType.programClassify;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_program_classify;
    }

    @Override
    public void convert(ViewHolder holder, final LocalRadioBean localRadioBean, int position) {
        super.convert(holder, localRadioBean, position);
        if (localRadioBean == null) {
            return;
        }
        Context context = holder.getConvertView().getContext();
        // A new adapter per bind means no tile state carries over from the bean last bound to this
        // recycled row.
        GridAdapter programAdapter = new GridAdapter(context);
        programAdapter.setData(localRadioBean.getProgramClassification());
        MyGridView grid_program = holder.getView(R.id.mg_program_classify);
        grid_program.setNumColumns(SIZE);
        grid_program.setAdapter(programAdapter);
        programAdapter.notifyDataSetChanged();
    }


    /**
     * Non-static inner class, so each tile reads the delegate's listener and isDarkMode as they
     * are when it is drawn or tapped.
     */
    class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int color;
        /**
         * The adapter's own copy of the categories. It starts empty, so getCount is 0 until
         * setData receives a non-null list.
         */
        private ArrayList<ScategoryItem> classify = new ArrayList<>();
        private Context mContext;

        GridAdapter(Context mContext) {
            this.mContext = mContext;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return classify.size();
        }

        @Override
        public Object getItem(int i) {
            return classify.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh tile is inflated on every call and the recycled view argument is not used.
            // Each call therefore rebuilds the image, the text and the click handler from
            // classify.
            View programView = inflater.inflate(R.layout.program_classify_head_layout, null);

            AImageView imageView = programView.findViewById(R.id.image);
            imageView.setPlaceholderImage(isDarkMode? R.mipmap.dark_default_icon: R.mipmap.pic_default);
            imageView.showSmallImage(classify.get(position).getImgPath());

            TextView text = programView.findViewById(R.id.text);
            text.setText(classify.get(position).getName());
            text.setTextColor(isDarkMode? Color.WHITE: Color.parseColor("#707070"));
            programView.setOnClickListener(v -> {
                if (listener != null) {
                    // HTML categories open their link. All others go to onClickProgramClassify
                    // with -1, the tapped item and this adapter's full list.
                    if (classify.get(position).isHtml()) {
                        listener.onClickHtml(classify.get(position).getVoiceCeremonyLink());
                    } else {
                        listener.onClickProgramClassify(-1, classify.get(position), classify);
                    }
                }
                ClickTracker.trackViewOnClick(v);
            });
            return programView;
        }

        /**
         * A null argument leaves the current contents as they are. Otherwise the list is replaced
         * with a copy of the given elements, so later additions or removals in the caller's list
         * are not seen.
         */
        public void setData(ArrayList<ScategoryItem> classification) {
            if (classification == null) {
                return;
            }
            classify.clear();
            classify.addAll(classification);
            notifyDataSetChanged();
        }
    }
}
