/*
 * Feeds danmu items into a RecyclerView through a single delegate that accepts every item, so all
 * rows share one layout. The delegate holds the collapsed flag: setCollapsed changes it and
 * rebinds all rows, and binding reads it to cap the message lines. Messages are only appended or
 * cleared, and every row forwards clicks to the listener given to the constructor.
 */
package org.velbevik.module.player.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.module.player.model.localBean.LcDanmu;
import org.velbevik.utils.ColorUtils;

public class DanmuListAdapter extends MultiItemTypeAdapter<LcDanmu> {

    /**
     * mP1 is the left and right padding of every row; mP2 is the bottom padding of every row and
     * the top padding of the first. Both are read once from dimension resources, in pixels.
     */
    private int mP1;
    private int mP2;

    private DanmuListDelegate mDanmuListDelegate;

    public DanmuListAdapter(Context context, View.OnClickListener listener) {
        super(context, new ArrayList<LcDanmu>());

        mP1 = mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00);
        mP2 = mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_00);

        mDanmuListDelegate = new DanmuListDelegate(listener);
        addItemViewDelegate(mDanmuListDelegate);
    }

    public void setCollapsed(boolean bCollapsed) {
        // Rebinds only on a real change, so repeated calls with the same value do nothing.
        if(mDanmuListDelegate != null && mDanmuListDelegate.isCollapsed() != bCollapsed) {
            mDanmuListDelegate.setIsCollapsed(bCollapsed);
            notifyDataSetChanged();
        }
    }

	public void addNewMessages(List<LcDanmu> messages) {
        // Appends at the end and notifies just the inserted range: with 3 existing and 2 new items
        // it reports an insert at position 3 with count 2.
        int startPos = mDatas.size();

        mDatas.addAll(messages);

        notifyItemRangeInserted(startPos, messages.size());
	}

    public void clearMessages() {
        // Clearing refreshes every row instead of reporting a removed range.
        mDatas.clear();
        notifyDataSetChanged();
    }

    private class DanmuListDelegate implements ItemViewDelegate<LcDanmu> {

        private boolean mIsCollapsed;
        private View.OnClickListener mListener;

        DanmuListDelegate(View.OnClickListener listener) {
            mListener = listener;
        }

        boolean isCollapsed() {
            return mIsCollapsed;
        }

        void setIsCollapsed(boolean bCollapsed) {
            mIsCollapsed = bCollapsed;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_player_danmu;
        }

        @Override
        public boolean isForViewType(LcDanmu item, int position) {
            // Accepts every item, which makes this the adapter's only view type.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, LcDanmu danmu, int position) {
            // Only the first row gets top padding, so the gap between rows is a single mP2 and not
            // doubled.
            if (position == 0) {
                holder.getConvertView().setPadding(mP1, mP2, mP1, mP2);
            } else  {
                holder.getConvertView().setPadding(mP1, 0, mP1, mP2);
            }

            AImageView aivIcon = holder.getView(R.id.aiv_icon);
            AImageView aivPortrait = holder.getView(R.id.aiv_portrait);

            // Portrait and icon share one slot: exactly one of them is visible, it is loaded with
            // the same URL and size, and a positive default resource becomes its failure image.
            if (danmu.isPortrait()) {
                aivPortrait.setImageUrl(danmu.getIconImg(), 140, 70, "jpg");
                if (danmu.getDefIconImg() > 0) {
                    aivPortrait.getHierarchy().setFailureImage(danmu.getDefIconImg());
                }

                aivPortrait.setVisibility(View.VISIBLE);
                aivIcon.setVisibility(View.GONE);
            } else {
                aivIcon.setImageUrl(danmu.getIconImg(), 140, 70, "jpg");

                if (danmu.getDefIconImg() > 0) {
                    aivIcon.getHierarchy().setFailureImage(danmu.getDefIconImg());
                }

                aivIcon.setVisibility(View.VISIBLE);
                aivPortrait.setVisibility(View.GONE);
            }

            ((ATextView) holder.getView(R.id.atv_content)).setRichText(danmu.getMessage(), danmu.getGiftIconImg());
            ((ATextView) holder.getView(R.id.atv_content)).setMaxLines(mIsCollapsed ? 1 : 100);

            // The default color becomes white text, and any other color is used as is. The line
            // cap just above gives collapsed rows 1 line and expanded rows up to 100.
            if (ColorUtils.isDefaultColor(danmu.getTextColor())) {
                ((ATextView) holder.getView(R.id.atv_content)).setTextColor(Color.WHITE);
            } else {
                ((ATextView) holder.getView(R.id.atv_content)).setTextColor(danmu.getTextColor());
            }

            // A new listener is set on each bind and replaces the one left on a recycled row.
            // ClickAgent is told first, then the outer listener if it is not null.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if(mListener != null) {
                        mListener.onClick(v);
                    }
                }
            });
        }

    }
}
