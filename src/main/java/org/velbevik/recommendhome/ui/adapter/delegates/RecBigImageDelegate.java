/*
 * Binds a product-style feed row that displays only the first module of the big-image list,
 * through data binding. The row hides when that list is missing or empty. Otherwise it shows a
 * header via setRecommendHeader and shows the "more" arrow, with a header click to the item's
 * schema, only for types 6, 8 and 17. The image URL comes from imgPath for type 21 or image-style
 * items, and from img for all others. A tap on the row jumps to the module's own schema.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.databinding.ItemRecProductBinding;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

public class RecBigImageDelegate extends ZisDefault {
    public RecBigImageDelegate(FeedListAdapter.AdapterListener listener) {
        super(listener);
    }


    @Override
    public void convert(ViewHolder holder, FeedItem item, int position) {
        super.convert(holder, item, position);
        holder.setBackgroundColor(R.id.line, isDarkMode ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));
        holder.setTextColor(R.id.tv_subject, isDarkMode ? Color.WHITE : Color.BLACK);
        holder.setTextColor(R.id.tv_from, isDarkMode ? Color.WHITE : Color.BLACK);

        AImageView imageView = holder.getView(R.id.aiv_image);
        imageView.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);

        // Binds the generated ItemRecProductBinding to the recycled convert view.
        ItemRecProductBinding binding = DataBindingUtil.bind(holder.getConvertView());
        ArrayList<RecommendModule> bigImgRecommendList = item.getBigImgRecommendList();
        // Visibility is set on both paths, so a recycled row hidden for an empty list shows again
        // once it gets data.
        if (!ListUtil.exist(bigImgRecommendList)) {
            binding.getRoot().setVisibility(View.GONE);
            return;
        } else {
            binding.getRoot().setVisibility(View.VISIBLE);
        }
        setRecommendHeader(holder, item, position, false);
        // Image style means type 18, or type 16 whose first module has type 13; the get(0) relies
        // on the non-empty check above.
        boolean isImageStyle = item.getType() == 18
                || (item.getType() == 16 && bigImgRecommendList.get(0).getType() == 13);
        RecommendModule recommendModule = bigImgRecommendList.get(0);
        binding.setData(recommendModule);
        if (item.getType() == 6
                || item.getType() == 8
                || item.getType() == 17) {
            // The arrow and the header click apply only to these types.
            holder.setVisible(R.id.iv_more, true);
            holder.setOnClickListener(R.id.line_rec_title_layout, v -> {
                if (mAdapterListener != null) {
                    mAdapterListener.onJumpSchema(item.getSchema(), position);

                }
                ClickTracker.trackViewOnClick(v);
            });
        } else {
            holder.setVisible(R.id.iv_more, false);
            // The header listener is cleared, so a recycled row of another type does not keep an
            // old jump.
            holder.setOnClickListener(R.id.line_rec_title_layout, null);
        }

        if (item.getType() == 21 || isImageStyle) {
            binding.setImgUrl(recommendModule.getImgPath());
        } else {
            binding.setImgUrl(recommendModule.getImg());
        }
        setFromLine(holder, recommendModule);
        // The accessibility text joins the subject and source text as the text views hold them at
        // this point.
        binding.getRoot().setContentDescription(binding.tvSubject.getText().toString() + binding.tvFrom.getText().toString());
        holder.getConvertView().setOnClickListener(v -> {
            if (mAdapterListener != null) {
                // The whole row jumps to the displayed module's schema, while the header jumps to
                // the feed item's schema.
                mAdapterListener.onJumpSchema(recommendModule.getSchema(), position);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_product;
    }


}
