/*
 * Shows PresenterDetail entries as rows of presenter names in a RecyclerView and reports row taps
 * to a MyItemClickListener. setData swaps the list and refreshes. onCreateViewHolder inflates a
 * row and passes the current listener into its ViewHolder. onBindViewHolder writes the presenter
 * name for the row's position.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.entity.PresenterDetail;
import org.velbevik.widget.MyItemClickListener;

public class RecyclerViewPresenterAdapter extends RecyclerView.Adapter<RecyclerViewPresenterAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private List<PresenterDetail> presenterDetailList;

    private int position;

    private MyItemClickListener mItemClickListener;

    public RecyclerViewPresenterAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        presenterDetailList = new ArrayList<PresenterDetail>();
    }

    /**
     * Null is ignored and the old list kept, though observers are still notified. Otherwise the
     * caller's list is kept by reference.
     */
    public void setData(List<PresenterDetail> datats) {
        if (datats != null) {
            presenterDetailList = datats;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return presenterDetailList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_presenter_program_form, viewGroup, false);
        // Each holder keeps the listener it was built with, so setOnItemClickListener must be
        // called before rows are created for their taps to reach it.
        final ViewHolder viewHolder = new ViewHolder(view,mItemClickListener);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.form_presenter_name);
        return viewHolder;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int itemPosition) {
        // The row text comes from getPresenter of the item at this position.
        viewHolder.mTxt.setText(presenterDetailList.get(itemPosition).getPresenter());
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    public void setItemColor(int color) {
        position = color;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTxt;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener a tap does nothing. With one, the listener receives the tapped
            // row view and the position from getPosition.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
                getOldPosition();
            }
        }
    }
}
