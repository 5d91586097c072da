/*
 * Adapter for a grid of small category cells sized to fit three across the screen. Each cell shows
 * an image, a name, and a dark overlay that marks the category whose id was passed to setScatId.
 * Cell size is computed once in the constructor. Image size is picked for each cell from the
 * network state and a stored preference. A tap reports the cell's position to the listener given
 * at construction.
 */
package org.velbevik.module.classification.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategorySmallItem;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class ClassificationGridAdapter extends BaseAdapter {
    private Context mContext;

    private long mScatId;

    private ArrayList<ScategorySmallItem> mData;

    private float width;

    private OnClassificationItemClickListener listener;

    /**
     * A null data list becomes an empty one. Otherwise the given list is kept by reference, so
     * later changes to it show on the next refresh.
     */
    public ClassificationGridAdapter(Context context, ArrayList<ScategorySmallItem> data, OnClassificationItemClickListener listener) {
        mContext = context;

        mData = new ArrayList<ScategorySmallItem>();
        if (null != data) {
            mData = data;
        }

        // Cell width is the screen width minus a fixed margin, split three ways; if that leaves
        // 990 px, width is 330.
        width = (ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_56_00)) / 3;

        this.listener = listener;
    }


    /**
     * Only stores the id; the overlay changes the next time getView draws the cells.
     */
    public void setScatId(long scatId) {
        mScatId = scatId;
    }

    /**
     * Scans the list linearly and skips null entries; returns true if any item has this id.
     */
    public boolean hasScaId(long scatId) {
        for (ScategorySmallItem item : mData) {
            if (null != item && scatId == item.id) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.classification_top_item_item2, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so a reused row keeps whatever it showed before.
        ScategorySmallItem item = mData.get(position);
        if (null != item) {
            // Cell height and the right and bottom padding scale with width, truncated to int. A
            // width of 330 gives a 330 x 240 cell with 60 px of padding.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams((int) width, (int) (width * 8 / 11));
            viewHolder.mView.setLayoutParams(params);
            viewHolder.mView.setPadding(0, 0, (int) (width * 2 / 11), (int) (width * 2 / 11));

            viewHolder.classificationTopImage2Dark.setVisibility(mScatId == item.id ? View.VISIBLE : View.GONE);

            viewHolder.classificationTopName2.setText(StringUtils.getStringData(item.name));
            // network type 1 is Wi-Fi
            String url = AvatarUrl.avatarUrlBuild(StringUtils.getStringData(item.imgPath), 252, 168,
                    NetCheck.checkNetwork(mContext) == 1 ? NetCheck.PIC_SIZE_WIFI : SP.getInstance().readInt("picSize", 0) == 0 ? NetCheck.PIC_SIZE_NORMAL : NetCheck.PIC_SIZE_WIFI, "jpg");
            // Off Wi-Fi, the stored picSize preference picks the image size. A value of 0, which
            // is also the default when it is unset, means normal size; any other value means the
            // Wi-Fi size. The 252 x 168 request is fixed.
            viewHolder.classificationTopImage2.setImageUrl(url);

            // A new listener is set on each bind, so the captured position matches the current
            // item rather than the item the row was first made for.
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        View mView;

        @Bind(R.id.classification_top_image2)
        AImageView classificationTopImage2;
        @Bind(R.id.classification_top_image2_dark)
        ImageView classificationTopImage2Dark;
        @Bind(R.id.classification_top_name2)
        TextView classificationTopName2;

        /**
         * ButterKnife.bind fills the three annotated fields from the cell view, and mView keeps
         * the root view for sizing and clicks.
         */
        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
            mView = view;
        }
    }

    public interface OnClassificationItemClickListener {
        void onItemClick(int position);
    }
}
