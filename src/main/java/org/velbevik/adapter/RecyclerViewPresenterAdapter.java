/*
 * Feeds a RecyclerView with one row per PresenterDetail, each showing the presenter's name in a
 * single TextView. setData swaps the backing list and refreshes every row. setOnItemClickListener
 * stores a listener that each ViewHolder captures when it is created, so it should be set before
 * rows are first created if those rows are to report clicks.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.entity.PresenterDetail;
import org.velbevik.widget.MyItemClickListener;

public class RecyclerViewPresenterAdapter extends RecyclerView.Adapter<RecyclerViewPresenterAdapter.ViewHolder>{
    private LayoutInflater mInflater;
    private List<PresenterDetail> presenterDetailList;
    private int position;
    private MyItemClickListener mItemClickListener;
    /**
     * Starts with an empty list, so getItemCount returns 0 until setData supplies data.
     */
    public RecyclerViewPresenterAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        presenterDetailList = new ArrayList<PresenterDetail>();
    }

    /**
     * A null argument keeps the current list but still triggers a full refresh. A non-null list is
     * stored by reference, so later changes to it show up on the next bind.
     */
    public void setData(List<PresenterDetail> datats){
        if(datats != null){
            presenterDetailList = datats;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        return presenterDetailList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        // Passing false for attachToRoot applies the parent's layout params but leaves attaching
        // the row to RecyclerView.
        View inflate = mInflater.inflate(R.layout.item_presenter_program_form,viewGroup,false);
        // The holder keeps whichever listener is set at this moment, so a later
        // setOnItemClickListener call does not reach holders that already exist.
        ViewHolder holder = new ViewHolder(inflate,mItemClickListener);
        holder.mTxt = (TextView)inflate.findViewById(R.id.form_presenter_name);

        return holder;

    }

    public void setOnItemClickListener (MyItemClickListener listener){
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position){
        viewHolder.mTxt.setText(presenterDetailList.get(position).getPresenter());
    }

    @Override
    public long getItemId(int position){
        LogUtils.e(super.getItemId(position)+"");
        return super.getItemId(position);
    }

    public void setItemColor(int position){
        this.position = position;

    }



    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private MyItemClickListener mListener;
        TextView mTxt;


        /**
         * The holder registers itself as the click handler for the whole row view.
         */
        public ViewHolder(View itemView,MyItemClickListener listener){
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);

        }
        @Override
        public void onClick(View v){
            // Clicks are ignored when no listener was set. Otherwise the holder's current position
            // from getPosition is reported along with the clicked view.
            if(mListener !=null){
                mListener.onItemClick(v, getPosition());
                getOldPosition();
                LogUtils.e("getOldPosition()  "+getOldPosition());
                LogUtils.e("getPosition()  "+getPosition());
            }
        }
    }

}
