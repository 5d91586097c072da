/*
 * Shows award entries in a list adapter: setData copies a new list in and refreshes, and getView
 * inflates a row only when no recycled view is given, caches a ButterKnife-bound holder in the
 * view's tag, then fills the image, name and amount from the entry at that position.
 */
package org.velbevik.liveroom.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.utils.OssUtil;
import com.belnoro.android.support.frame.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.AwardBean;

public class RankingTotalAdapter extends BaseAdapter {

    /**
     * Held weakly so the adapter does not keep the context alive; the inflater below is taken from
     * it once, in the constructor.
     */
    private WeakReference<Context> mContext;
    private LayoutInflater inflater;
    private ArrayList<AwardBean>data=new ArrayList<>();

    public RankingTotalAdapter(Context context){
         mContext=new WeakReference<>(context);
         inflater=LayoutInflater.from(mContext.get());
    }

    /**
     * Copies rather than keeps the caller's list, so later changes to that list reach the adapter
     * only through another setData call; a null argument fails in addAll.
     */
    public void setData(ArrayList<AwardBean>data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankTotalViewHolder rankTotalViewHolder;
        if (convertView==null){
            convertView = inflater.inflate(R.layout.live_end_item_layout, null);
            rankTotalViewHolder= new RankTotalViewHolder(convertView);
            convertView.setTag(rankTotalViewHolder);
        }else{
            rankTotalViewHolder = (RankTotalViewHolder)convertView.getTag();
        }
        AwardBean bean=data.get(position);
        // A null entry skips binding, so a recycled row keeps the values it last showed.
        if (bean!=null){
            rankTotalViewHolder.liveEndAwardImage.setImageURI(Uri.parse(OssUtil.build(bean.getAwardImgPath(),160,
                    0,80,"png")));
            rankTotalViewHolder.liveEndAwardName.setText(bean.getAwardName());
            rankTotalViewHolder.liveEndAwardNum.setText(bean.getAwardAmount());
        }
        return convertView;
    }

    static class RankTotalViewHolder{
        AImageView liveEndAwardImage;
        TextView liveEndAwardName;
        TextView liveEndAwardNum;
        RankTotalViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
