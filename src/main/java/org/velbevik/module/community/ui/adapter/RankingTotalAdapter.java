/*
 * Lists AwardBean rows, each showing an award image, name and amount. setData replaces the whole
 * list and redraws it. setSkin supplies the colour used for the name text and to tint the arrow.
 * getView reuses recycled rows through the holder kept in the view's tag.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.community.model.bean.AwardBean;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

/**
 * 排行榜
 */

public class RankingTotalAdapter extends BaseAdapter {

    /**
     * Held weakly and read only in the constructor, to get the inflater.
     */
    private WeakReference<Context> mContext;
    private LayoutInflater inflater;
    private ArrayList<AwardBean> data = new ArrayList<>();
    /**
     * Has no default: setSkin must be called before rows are bound, because getView reads it on
     * every bind.
     */
    private LiveRoomSkin skin;

    public RankingTotalAdapter(Context context){
        this.mContext = new WeakReference<>(context);
        inflater = LayoutInflater.from(mContext.get());
    }

    /**
     * Clears the list first, so the result holds exactly the given items.
     */
    public void setData(ArrayList<AwardBean> lists){
        this.data.clear();
        data.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * Does not redraw. Rows already on screen keep their old colours until they are bound again.
     */
    public void setSkin(LiveRoomSkin skin){
        this.skin = skin;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RankTotalViewHolder rankTotalViewHolder;
        if(convertView == null){
            InflateAgent.beginInflate(inflater, R.layout.live_end_item_layout, null);
            convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            rankTotalViewHolder=new RankTotalViewHolder(convertView);
            convertView.setTag(rankTotalViewHolder);
        } else{
            rankTotalViewHolder =(RankTotalViewHolder) convertView.getTag();
        }

        rankTotalViewHolder.liveEndAwardName.setTextColor(skin.getDialogTextColor());
        // The arrow is tinted with the dialog text colour.
        rankTotalViewHolder.liveEndAwardArrow.setColorFilter(skin.getDialogTextColor());

        AwardBean bean = data.get(position);
        // For a null entry only the colours are applied, and the image, name and amount are left
        // untouched.
        if(bean != null){
            // AvatarUrl builds the full image address from the bean's path and fixed size and
            // format arguments, and the result is parsed into a Uri.
            rankTotalViewHolder.liveEndAwardImage.setImageURI(Uri.parse(AvatarUrl.avatarUrlBuildSimple(bean.getAwardImgPath(),160, 0, 80, "png")));
            rankTotalViewHolder.liveEndAwardName.setText(bean.getAwardName());
            rankTotalViewHolder.liveEndAwardNum.setText(bean.getAwardAmount());
        }

        return convertView;
    }
    static class RankTotalViewHolder {
        @Bind(R.id.live_end_award_image)
        AImageView liveEndAwardImage;
        @Bind(R.id.live_end_award_name)
        TextView liveEndAwardName;
        @Bind(R.id.live_end_award_num)
        TextView liveEndAwardNum;
        @Bind(R.id.live_end_award_arrow)
        ImageView liveEndAwardArrow;
        RankTotalViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
