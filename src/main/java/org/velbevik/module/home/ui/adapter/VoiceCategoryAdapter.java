/*
 * Lists audio categories. Each row shows an image and a name and, when the category has tags, a
 * nested three-column grid of tag names. Taps on the row's category area and on a tag both reach
 * the same VoiceCategoryView.ViewListener callback with the category. A tag tap passes the tag
 * name, and a tap on the category area passes an empty string. The listener is optional and is set
 * with setViewListener; taps are dropped while it is null.
 */
package org.velbevik.module.home.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.search.bean.AudioCategory;
import com.example.ajhttp.retrofit.module.search.bean.AudioTag;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.module.home.ui.view.VoiceCategoryView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class VoiceCategoryAdapter extends MultiItemTypeAdapter<AudioCategory> {
    private VoiceCategoryView.ViewListener mListener;

    public VoiceCategoryAdapter(Context context, List<AudioCategory> datas) {
        super(context, datas);

        addItemViewDelegate(new ItemViewDelegate<AudioCategory>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_voice_category;
            }

            @Override
            public boolean isForViewType(AudioCategory item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final AudioCategory item, int position) {
                // Hides the divider on the first row only, so lines appear between categories but
                // never above the first.
                holder.setVisible(R.id.line, position != 0);

                AImageView aivCategory = holder.getView(R.id.aiv_category);
                aivCategory.setAutoImageUrl(item.getImgPath(), 300, 100, "png");
                holder.setText(R.id.tv_category, item.getName());
                // Only the ll_category view reports the category as a whole. Its empty tag
                // argument is what tells this tap apart from a tag tap.
                holder.setOnClickListener(R.id.ll_category, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (mListener != null) {
                            mListener.onClickItem(item, "");
                        }
                    }
                });

                AutoRecyclerView autoRecyclerView = holder.getView(R.id.auto_recy);
                // A new grid layout manager and tag adapter are created on every bind. A recycled
                // row therefore never keeps another category's tags.
                if (ListUtil.exist(item.getTags())) {
                    autoRecyclerView.setVisibility(View.VISIBLE);
                    autoRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    autoRecyclerView.setAdapter(new CommonAdapter<AudioTag>(mContext, R.layout.item_voice_category_tag, item.getTags()) {
                        @Override
                        protected void convert(ViewHolder holder, final AudioTag audioTag, int position) {
                            holder.setText(R.id.tv_tag, audioTag.getTagName());
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickAgent.onClick(this, v);
                                    if (mListener != null) {
                                        mListener.onClickItem(item, audioTag.getTagName());
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // The grid is hidden explicitly so that a recycled row which showed tags
                    // earlier stops showing them.
                    autoRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setViewListener(VoiceCategoryView.ViewListener viewListener) {
        mListener = viewListener;
    }
}
