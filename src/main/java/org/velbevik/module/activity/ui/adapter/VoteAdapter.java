/*
 * Binds a list of vote entries to rows that show an image, a singer line, an optional song line
 * and a vote count. Each row's views are looked up once and cached in a ViewHolder stored as the
 * row's tag, so recycled rows skip the lookups. Text from each entry's item field is split on "//"
 * into the singer and song lines.
 */
package org.velbevik.module.activity.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.topic.bean.VoteTopicDetail;

import java.util.ArrayList;

import org.velbevik.R;

public class VoteAdapter extends BaseAdapter {
    private ArrayList<VoteTopicDetail> mList;
    private Context mContext;
    private LayoutInflater inflater;

    public VoteAdapter(Context context, ArrayList<VoteTopicDetail> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and never reads mList.
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated from R.layout.vote_item with a null root, through InflateAgent
            // rather than a direct inflater.inflate call.
            InflateAgent.beginInflate(inflater, R.layout.vote_item, null);
            convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            holder = new ViewHolder();
            holder.headImage = ((AImageView) convertView.findViewById(R.id.vote_item_image_head));
            holder.singer = ((TextView) convertView.findViewById(R.id.vote_item_singer));
            holder.song = ((TextView) convertView.findViewById(R.id.vote_item_song));
            holder.ticktetsNum = ((TextView) convertView.findViewById(R.id.vote_item_tickets));

            // Storing the holder as the tag lets the else branch below reuse the looked-up views
            // when convertView is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VoteTopicDetail detail = mList.get(position);
        // With no image path the image is cleared, so a recycled row does not keep another
        // item's picture.
        if (!TextUtils.isEmpty(detail.vote_imgPath)) {
            holder.headImage.setImageUrl(detail.vote_imgPath,
                    153, 70, "jpg");
        } else {
            holder.headImage.setController(null);
        }
        if (!TextUtils.isEmpty(detail.item)) {
            // For "A//B" the singer line shows "A" and the song line shows "B". Because split uses
            // limit -1, "A//" still yields a second element, an empty song. "A//B//C" shows A and
            // B and drops C.
            if (detail.item.contains("//")) {
                holder.singer.setText(detail.item.split("//", -1)[0]);
                holder.song.setText(detail.item.split("//", -1)[1]);
                holder.song.setVisibility(View.VISIBLE);
            } else {
                // With no "//" the whole text is the singer, and the song line is hidden so a
                // recycled row's old song is not shown.
                holder.singer.setText(detail.item);
                holder.song.setVisibility(View.GONE);
            }
        }
        // Concatenating with an empty string passes the count to setText as text.
        holder.ticktetsNum.setText(detail.total_vote + "");
        return convertView;
    }

    public class ViewHolder {
        AImageView headImage;
        TextView singer;
        TextView song;
        TextView ticktetsNum;
    }
}
