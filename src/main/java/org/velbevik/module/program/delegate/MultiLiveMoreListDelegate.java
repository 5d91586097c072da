/*
 * Binds one non-title LiveShowListBean row into the program_live_h5 layout for a multi-type
 * RecyclerView adapter, filling the image, title and program name from the bean. Two click
 * listeners push different fragments through the hosting context, which is cast to
 * NavigateCallback. It pairs with MultiLiveMoreTitleDelegate, whose isForViewType is the exact
 * opposite, so each item is claimed by exactly one of the two.
 */
package org.velbevik.module.program.delegate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowListBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.CommunityHomeFragment;

public class MultiLiveMoreListDelegate implements ItemViewDelegate<LiveShowListBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.program_live_h5;
    }

    @Override
    public boolean isForViewType(LiveShowListBean item, int position) {
        return !item.isTitleType();
    }

    @Override
    public void convert(ViewHolder holder, final LiveShowListBean liveShowListBean, int position) {
        // A null bean leaves the recycled row untouched, keeping whatever content and listeners it
        // had from its previous bind.
        if (liveShowListBean != null) {
            final Context context = holder.getConvertView().getContext();
            // Top padding is reset to the x_15_00 dimension on every bind, and left, right and
            // bottom are forced to zero, overriding any padding from the layout.
            holder.getConvertView().setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.x_15_00), 0, 0);
            AImageView aImageView = holder.getView(R.id.community_html_image);
            TextView subjectView = holder.getView(R.id.community_html_subject);
            TextView producer = holder.getView(R.id.community_html_producer);


            aImageView.setAutoImageUrl(liveShowListBean.getImgPath(), 1080, 80, "jpg");
            subjectView.setText(liveShowListBean.getTitle());
            producer.setText(liveShowListBean.getProgramName());
            // Tapping the program name opens that program's community page, while tapping anywhere
            // else in the row opens the bean's link in ExhibitionFragment. Both casts throw
            // ClassCastException if the host context does not implement NavigateCallback.
            producer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this,v);//行为统计
                    ((NavigateCallback)context).pushFragment(CommunityHomeFragment.newInstance(liveShowListBean.getProgramId()), "");
                }
            });
            //图文直播跳转页面
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this,v);//行为统计
                    ((NavigateCallback)context).pushFragment(ExhibitionFragment.newInstance(liveShowListBean.getLink()), "");
                }
            });
        }
    }
}
