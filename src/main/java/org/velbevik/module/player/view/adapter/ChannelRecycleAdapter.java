/*
 * Feeds a RecyclerView with one row per program in a recommendation entity's list, showing each
 * program's image, name and start time. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder, which also attaches a click handler. A click records a recommendation
 * statistic. Only when a click listener was supplied does it also open the program's community
 * page, toggle the program's playback through RadioManager and notify the listener. Every row's
 * click handler shares the entity and the row index mPos passed to the constructor.
 */
package org.velbevik.module.player.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;
import org.velbevik.entity.NewProgram;
import org.velbevik.entity.PlayInfo;
import org.velbevik.entity.RecommendEntity;
import org.velbevik.event.EnterCommunitytManager;

public class ChannelRecycleAdapter extends RecyclerView.Adapter<ChannelRecycleAdapter.ViewHolder> {

    /**
     * Position of this list within its parent, written 1-based into the statistic string of each
     * click.
     */
    private int mPos;
    private RecommendEntity entity;
    private LayoutInflater mInflater;
    private Context mContext;
    private onRecycleItemClickListener mOnRecycleItemClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.channel_program_layout)
        LinearLayout mChannelProgramLayout;
        @Bind(R.id.channel_program_image)
        AImageView mChannelProgramImage;
        @Bind(R.id.channel_program_name)
        TextView mChannelProgramName;
        @Bind(R.id.channel_program_time)
        TextView mChannelProgramTime;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface onRecycleItemClickListener{
        void onRecycleItemClick();
    }

    public ChannelRecycleAdapter(Context context, RecommendEntity _entity, int pos, onRecycleItemClickListener onRecycleItemClickListener){
        this.mPos = pos;
        this.entity = _entity;
        this.mContext = context;
        this.mOnRecycleItemClickListener = onRecycleItemClickListener;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * The position doubles as the id, so ids follow row order rather than program identity.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null list counts as empty, so no row is ever bound against it.
     */
    @Override
    public int getItemCount() {
        return entity.list != null ? entity.list.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int position) {
        View view = mInflater.inflate(R.layout.channel_program_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChannelRecycleAdapter.ViewHolder holder, final int position) {
        // A null entry clears the listener but leaves the recycled holder showing the previous
        // item's views.
        final com.example.ajhttp.retrofit.module.program.bean.Program program = entity.list.get(position);
        if(program  == null || holder == null){
            if(holder != null){
                holder.mChannelProgramLayout.setOnClickListener(null);
            }
            return;
        }

        holder.mChannelProgramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both indices become 1-based: with name "Hot", mPos 0, programId 42 and position
                // 2, the string is "Hot,1|id:42@tp:p,3".
                String recId = entity.name +"," + (mPos+1)+"|id:"+ program.programId +"@tp:p," + (position+1);

                // The statistic is pushed on every click. It uses type "p" and getProgramId2 when
                // RadioManager reports a program, and otherwise type "par" and getCurrentPhid2.
                if(RadioManager.getInstance().isProgram()){
                    StatisticManager.getInstance().pushProgramRec(String.valueOf(RadioManager.getInstance().getProgramId2()), "p", recId);
                }else{
                    StatisticManager.getInstance().pushProgramRec(String.valueOf(RadioManager.getInstance().getCurrentPhid2()), "par", recId);
                }


                // Without a listener a click only records the statistic; navigation, playback
                // toggling and the callback all depend on one being set.
                if(mOnRecycleItemClickListener != null){
                    EnterCommunitytManager.enterCommunityHomeDirect(mContext,program);
                    RadioManager.getInstance().toggleProgram(program.programId, new PlayInfo());
                    mOnRecycleItemClickListener.onRecycleItemClick();
                }


            }
        });

        // Blank fields clear the views, so a recycled holder does not keep the old image, name or
        // time.
        if(!StringUtils.isEmptyData(program.imgPath) && holder.mChannelProgramImage != null){
            // The image path is expanded through AvatarUrl with fixed size arguments before the
            // image is loaded.
            holder.mChannelProgramImage.setImageUrl(AvatarUrl.avatarUrlBuild(program.imgPath, 180, 180, 90, "jpg"));
        } else if (holder.mChannelProgramImage != null) {
            holder.mChannelProgramImage.setController(null);
        }
        holder.mChannelProgramName.setText("");
        holder.mChannelProgramTime.setText("");
        if(program.name != null && !program.name.equals("")){
            holder.mChannelProgramName.setText(program.name);
        }
        if(program.schedule != null && !program.schedule.equals("")){
            if(program.schedule.contains("(")){
                // Only the text before the first "(" is split: "08:00-09:00(x)" yields ["08:00",
                // "09:00"], and the row shows the fixed prefix plus "08:00".
                String[] array = program.schedule.substring(0, program.schedule.indexOf("(")).split("-");
                // A schedule without exactly one "-" leaves the time view empty.
                if(array != null && array.length == 2){
                    holder.mChannelProgramTime.setText("直播开始:" + array[0]);
                }
            } else{
                // Without a parenthesis the whole schedule is split the same way, and again only
                // the part before the dash is shown.
                String[] array = program.schedule.split("-");
                if(array != null && array.length == 2){
                    holder.mChannelProgramTime.setText("直播开始:" + array[0]);
                }
            }

        }

    }
}
