/*
 * Renders an MLife recommendation card with a header (portrait, name, optional subtitle), optional
 * subject and body text, and a large image. isForViewType claims only rows typed NisRecMLife.
 * convert hides the row unless ListUtil.exist accepts the MLife list, and otherwise binds only the
 * first entry. The header opens ExhibitionFragment with the entry's MLife URL. A tap elsewhere on
 * the card routes the entry's schema through SchemaPath and reports a click position altered in
 * its last character.
 */
package org.velbevik.module.home.ui.recommend.items;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.home.bean.MLifeItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.PageName;
import org.velbevik.event.SchemaPath;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;

/**
 * MLife
 */

public class NisRecMLife extends ZisDefault {

    /**
     * Both arguments go to ZisDefault unchanged.
     */
    public NisRecMLife(RecommendAdapter.AdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_mlife;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        RecommendAdapter.RecomType type = RecommendAdapter.getRecomType(item);
        // Only the NisRecMLife constant selects this delegate.
        return RecommendAdapter.RecomType.NisRecMLife == type;
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int position) {
        super.convert(holder, item, position);

        // When ListUtil.exist rejects the list, the row is hidden. Unlike the banner rows, no
        // early return is used, because everything else sits in the else branch.
        if (!ListUtil.exist(item.getMLifeList())) {
            holder.getConvertView().setVisibility(View.GONE);
        } else {
            holder.getConvertView().setVisibility(View.VISIBLE);
            final MLifeItem mLifeItem = item.getMLifeList().get(0);
            AImageView aivPortrait = holder.getView(R.id.aiv_portrait);
            aivPortrait.setImageUrl(mLifeItem.getmLifeImg(), 150, 100, "jpg");
            // The header tap pushes the statistic first and then opens ExhibitionFragment with the
            // entry's MLife URL. mContext must implement NavigateCallback, or the cast throws
            // ClassCastException.
            holder.setOnClickListener(R.id.rl_mlife_top, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, item.getStatPosition("click"));
                    ((NavigateCallback) mContext).pushFragment(ExhibitionFragment.newInstance(mLifeItem.getmLifeUrl()), "");
                }
            });
            holder.setText(R.id.tv_name, mLifeItem.getmLifeTitle());
            // Each branch sets the subtitle's visibility explicitly, so a recycled holder never
            // keeps another row's subtitle.
            if (TextUtils.isEmpty(mLifeItem.getSubTitle())) {
                holder.setVisible(R.id.tv_sign, false);
            } else {
                holder.setVisible(R.id.tv_sign, true);
                holder.setText(R.id.tv_sign, mLifeItem.getSubTitle());
            }

            // The content block stays visible if either the entry's subject or the row title is
            // non-empty, and it is hidden only when both are empty.
            holder.setVisible(R.id.ll_content, !TextUtils.isEmpty(mLifeItem.getSubject()) || !TextUtils.isEmpty(item.getTitle()));
            boolean hasSubject = !TextUtils.isEmpty(mLifeItem.getSubject());
            boolean hasContent = !TextUtils.isEmpty(item.getTitle());

            if (hasSubject) {
                holder.setVisible(R.id.tv_title, true);
                // The subject is trimmed before display and drawn with fake bold when a paint is
                // available.
                holder.setText(R.id.tv_title, mLifeItem.getSubject().trim());
                TextView tvTitle = holder.getView(R.id.tv_title);
                if (tvTitle.getPaint() != null) {
                    tvTitle.getPaint().setFakeBoldText(true);
                }
            } else {
                holder.setVisible(R.id.tv_title, false);
            }

            if (hasContent) {
                // The layout params are changed in place, so topMargin is written in both cases.
                // With a subject it is margin_vertical_xs, and without one it is 0, so a recycled
                // view never keeps the gap.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.tv_content).getLayoutParams();
                if (hasSubject)
                    params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_vertical_xs);
                else
                    params.topMargin = 0;
                // The body text is the row title, not a field of the entry, passed through
                // StringUtils.filter.
                holder.setText(R.id.tv_content, StringUtils.filter(item.getTitle()));
                holder.setVisible(R.id.tv_content, true);
            } else {
                holder.setVisible(R.id.tv_content, false);
            }

            AImageView imageView = holder.getView(R.id.aiv_image);
            imageView.setAutoImageUrl(mLifeItem.getImg(), 1000, 60, "jpg");
            // A tap anywhere else on the card opens the entry's schema through SchemaPath and then
            // reports the click.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    SchemaPath.schemaResponseFromRec(mContext, Uri.parse(mLifeItem.getSchema()));
                    String temp = item.getStatPosition("click");
                    // the image click reports the last position digit as "2"
                    if (temp.length() > 2) {
                        StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, temp.substring(0, temp.length()-1) + "2");
                    } else {
                        StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, temp);
                    }
                }
            });

        }
    }
}
