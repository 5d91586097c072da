/*
 * Binds a banner row from the first module of the big-image list and hides the row when that list
 * is missing or empty. The image height depends on img_type. The title text joins the feed title
 * in large bold with the subtitle in a smaller grey, and it shows only when isShowTitle is 1; a
 * spacer takes its place otherwise. On tap, with a listener present, the delegate stores a
 * click-trace map on the feed item and then jumps to the module's schema.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

public class RecImageDelegate extends ZisDefault {

    public RecImageDelegate(FeedListAdapter.AdapterListener listener) {
        super(listener);
    }


    @Override
    public void convert(ViewHolder holder, final FeedItem item, final int position) {
        super.convert(holder, item, position);
        holder.setBackgroundColor(R.id.line, isDarkMode ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));
        final AImageView imageView = holder.getView(R.id.aiv_image);
        imageView.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);

        ArrayList<RecommendModule> bigImgRecommendList = item.getBigImgRecommendList();
        // Visibility is set on both paths, so a recycled view hidden earlier shows again once it
        // gets data.
        if (!ListUtil.exist(bigImgRecommendList)) {
            holder.getConvertView().setVisibility(View.GONE);
            return;
        } else {
            holder.getConvertView().setVisibility(View.VISIBLE);
        }


        final RecommendModule recommendModule = bigImgRecommendList.get(0);

        imageView.setImageUrl(recommendModule.getImgPath());
        // title展示规则：isShowTitle为1时title显示，否则不显示；
        // title显示时space隐藏，title隐藏时space显示
        final boolean isTitleShow = recommendModule.getIsShowTitle() == 1;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Type "3" uses a 1.78 ratio, type "2" a fixed height and any other value a 2.4 ratio. For
        // example, width 1080 and margin 90 give 990/1.78 = 556 and 990/2.4 = 412 after
        // truncation.
        if (StringUtils.equals(item.img_type, "3")) {
            params.height = (int) ((ScreenSize.width - mContext.getResources().getDimensionPixelSize(R.dimen.x_30_00)) / 1.78);
        } else if (StringUtils.equals(item.img_type, "2")) {
            params.height = imageView.getResources().getDimensionPixelOffset(R.dimen.x_52_00);
        } else {
            params.height = (int) ((ScreenSize.width - mContext.getResources().getDimensionPixelSize(R.dimen.x_30_00)) / 2.4);
        }
        imageView.setLayoutParams(params);

        View space = holder.getView(R.id.rec_space);
        TextView tvTitle = holder.getView(R.id.tv_title);
        // Fake bold is reset and the line limit removed, so a recycled view keeps nothing from
        // earlier settings.
        if (tvTitle != null && tvTitle.getPaint() != null) {
            tvTitle.getPaint().setFakeBoldText(false);
        }
        tvTitle.setMaxLines(Integer.MAX_VALUE);

        int titleColor = isDarkMode ? Color.WHITE : Color.BLACK;
        int subTitleColor = Color.parseColor(isDarkMode ? "#999999" : "#888888");
        // The text is the title, a space and the subtitle; title spans cover 0 to the title length
        // and subtitle spans cover the rest. For example, "News" plus "Daily" gives "News Daily",
        // with spans 0-4 and 4-10, so the space is styled with the subtitle.
        SpannableString spanSubject = new SpannableString(item.getTitle() + " " + item.getSubTitle());
        spanSubject.setSpan(new ForegroundColorSpan(titleColor), 0, item.getTitle().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanSubject.setSpan(new ForegroundColorSpan(subTitleColor), item.getTitle().length(), spanSubject.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The title is sized x_18_00 and bold; the remainder is sized x_12_00 and normal.
        spanSubject.setSpan(new AbsoluteSizeSpan(tvTitle.getResources().getDimensionPixelSize(R.dimen.x_18_00)), 0, item.getTitle().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanSubject.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanSubject.setSpan(new AbsoluteSizeSpan(tvTitle.getResources().getDimensionPixelSize(R.dimen.x_12_00)), item.getTitle().length(), spanSubject.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanSubject.setSpan(new StyleSpan(Typeface.NORMAL), item.getTitle().length(), spanSubject.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spanSubject);

        // The title and the spacer are mutually exclusive, so the layout keeps a gap when no title
        // shows.
        tvTitle.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        space.setVisibility(isTitleShow ? View.GONE : View.VISIBLE);


        holder.getConvertView().setOnClickListener(v -> {
            if (mAdapterListener != null) {
                // The map is built at click time only when a listener exists. location_num_1 is
                // the 1-based feed position, and location_num_2 is always "1", matching the single
                // module shown.
                HashMap<String, Object> map = new HashMap<>();
                map.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
                map.put("location", getClass().getSimpleName());
                map.put("btn_title", recommendModule.getSubject());
                map.put("schema", recommendModule.getSchema());
                map.put("location_num_1", String.valueOf(position + 1));
                map.put("location_num_2", "1");
                // The trace info is stored on the feed item before onJumpSchema is called.
                item.setClickTraceInfo(map);

                mAdapterListener.onJumpSchema(recommendModule.getSchema(), position);

            }

            ClickTracker.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_image;
    }


}
