/*
 * Binds NewProgram items to RecyclerView cards showing a picture, a name and an intro, and passes
 * card taps to a MyItemClickListener. setData swaps the list and refreshes. onCreateViewHolder
 * inflates a card and hands the current listener to its ViewHolder, which keeps it.
 * onBindViewHolder fills the card for each position.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.entity.NewProgram;
import org.velbevik.widget.MyItemClickListener;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private List<NewProgram> mDatas;

    private MyItemClickListener mItemClickListener;

    public RecyclerViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
    }

    /**
     * A null list is ignored and the previous items stay, but observers are still notified. A
     * non-null list is kept by reference, not copied.
     */
    public void setData(List<NewProgram> datats) {
        if (datats != null) {
            mDatas = datats;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card layout parameters from
        // the RecyclerView and leaves attaching it to the RecyclerView.
        View view = mInflater.inflate(R.layout.item_program_form_layout, viewGroup, false);
        // The listener is captured when the holder is created. Holders built before
        // setOnItemClickListener keep the earlier, possibly null listener, so set the listener
        // before the list is first laid out.
        final ViewHolder viewHolder = new ViewHolder(view,mItemClickListener);
        viewHolder.imgProgram = (AImageView) view.findViewById(R.id.img_program);
        viewHolder.programName = (TextView) view.findViewById(R.id.program_name);
        viewHolder.programInfo = (TextView) view.findViewById(R.id.program_info);
        return viewHolder;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.programName.setText("" + mDatas.get(position).name);
        // An intro that is null or empty shows the placeholder text instead.
        if (mDatas.get(position).intro != null && !mDatas.get(position).intro.equals("")) {
            viewHolder.programInfo.setText("" + mDatas.get(position).intro);
        } else {
            viewHolder.programInfo.setText("暂无");
        }
        // Any exception while building the URL or loading the image is printed, and binding of the
        // text already set is kept.
        try {

            viewHolder.imgProgram.setImageUrl(AvatarUrl.avatarUrlBuild(mDatas.get(position).imgPath,
                    400, 400,
                    70, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AImageView imgProgram;
        TextView programName;
        TextView programInfo;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps with no listener are ignored. Otherwise the listener receives the tapped card
            // view and the holder's position from getPosition.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
