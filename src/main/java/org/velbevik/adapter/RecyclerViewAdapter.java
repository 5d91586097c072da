/*
 * Binds NewProgram entries to RecyclerView cards showing an image, name and intro, and forwards
 * taps on a card to a MyItemClickListener. The click listener is handed to each ViewHolder when it
 * is created. setOnItemClickListener must therefore be called before cards are first created for
 * every card to report taps.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.NewProgram;
import org.velbevik.entity.PresenterDetail;
import org.velbevik.widget.MyItemClickListener;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private List<NewProgram> mDatas;
    private LayoutInflater mInflater;
    private MyItemClickListener mItemClickListener;
    private int position;
    private List<PresenterDetail> presenterDetailList;


    public RecyclerViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
        presenterDetailList = new ArrayList<>();
    }

    public void setData(List<NewProgram> datats) {
        // A null list is ignored and the previous entries stay, though a redraw is still
        // requested.
        if (datats != null) {
            mDatas = datats;
        }
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so layout params come from it.
        View view = mInflater.inflate(R.layout.item_program_form_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
        viewHolder.imgProgram = (ImageView) view.findViewById(R.id.img_program);

        viewHolder.programName = (TextView) view
                .findViewById(R.id.program_name);
        viewHolder.programInfo = (TextView) view
                .findViewById(R.id.program_info);
        return viewHolder;
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.programName.setText("" + mDatas.get(i).name);

        // A null or empty intro shows the placeholder text 暂无 instead of leaving the field blank.
        if (mDatas.get(i).intro != null && !mDatas.get(i).intro.equals("")) {
            viewHolder.programInfo.setText("" + mDatas.get(i).intro);
        } else {
            viewHolder.programInfo.setText("暂无");
        }

        try {
            // A non-empty path builds the image URL, logs it and loads it; otherwise the default
            // image is set.
            if (mDatas.get(i).imgPath != null
                    && !mDatas.get(i).imgPath.equalsIgnoreCase("")) {
                String avatar = AvatarUrl.avatarUrlBuild(
                        mDatas.get(i).imgPath, 400, 400, 70,
                        "");
                LogUtils.e(avatar);
                ImageLoader.getInstance()
                        .displayImage(avatar, viewHolder.imgProgram);
            } else {
                viewHolder.imgProgram.setImageResource(R.mipmap.ic_program_avatar_default);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgProgram;
        TextView programName;
        TextView programInfo;


        private MyItemClickListener mListener;

        public ViewHolder(View arg0, MyItemClickListener listener) {
            super(arg0);
            mListener = listener;
            // The whole item view is the click target, and a tap reports the holder's position at
            // tap time.
            arg0.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The base RecyclerView.Adapter returns RecyclerView.NO_ID, so every item reports that id
        // after it is logged.
        LogUtils.e(super.getItemId(position) + "");
        return super.getItemId(position);
    }


}
