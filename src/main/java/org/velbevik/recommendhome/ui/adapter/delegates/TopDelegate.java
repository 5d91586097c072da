/*
 * Binds a ranking feed row: a bold tag label, plus a title that starts with the same tag text in a
 * transparent color and a smaller size. The divider and bottom padding depend on the neighbouring
 * items, so a run of ranking rows reads as one block. Tapping the row opens the ranking's schema
 * through the listener.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.support.frame.view.ATextView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

/** 榜单 item
 */
public class TopDelegate extends ZisDefault {

    public TopDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_top;
    }

    @Override
    public void convert(ViewHolder holder, FeedItem item, int position) {
        super.convert(holder, item, position);

        //下划线
        holder.setBackgroundColor(R.id.line, isDarkMode ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));
        TextView tvTag = holder.getView(R.id.tv_tag);
        TextPaint tp = tvTag.getPaint();
        tp.setFakeBoldText(true);
        // The tag color follows the app's skin setting: one hex color for the red home skin,
        // another otherwise.
        tvTag.setTextColor(Color.parseColor(AppConfig.get().isRedHomeSkin() ? "#E03325" : "#E0A100"));
        tvTag.setText(item.getTop().getTags());
        ATextView atvTitle = holder.getView(R.id.atv_title);
        atvTitle.setTextColor(isDarkMode ? Color.WHITE : Color.BLACK);
        // The title text is the tags, a space, then the title, with characters from 0 to the tag
        // length made transparent; for tags "热榜" and title "A", "热榜 A" shows its first two
        // characters invisibly.
        atvTitle.setText(String.format(Locale.CHINA, "%s %s", item.getTop().getTags(), item.getTop().getTitle()), 0, item.getTop().getTags().length(), R.color.trans);
        // The SpannableString starts from the title's current text. The tag range is then set to
        // the 11 size dimension, and everything after it, including the space, to the 16 size
        // dimension plus one pixel.
        SpannableString spannableString = new SpannableString(atvTitle.getText());
        spannableString.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_11), false), 0, item.getTop().getTags().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_16) + 1, false), item.getTop().getTags().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        atvTitle.setText(spannableString);
        // Accessibility gets the plain text, tag included.
        holder.getConvertView().setContentDescription(spannableString.toString());

        // The divider is hidden when there is no previous item, when the previous item is also a
        // ranking row, or when isNeedHideLine asks for it.
        FeedItem feedItem = getItem(position - 1);
        boolean needHideLine = isNeedHideLine(feedItem);
        holder.setVisible(R.id.line, feedItem == null || isForViewType(feedItem) || needHideLine ? false : true);

        // If the next item is a ranking row, this row gets no bottom padding so the two touch; the
        // last row of a run gets the 10 dimension of padding.
        FeedItem feedItem1 = getItem(position + 1);
        if(isForViewType(feedItem1)) {
            holder.getConvertView().setPadding(0,0,0,0);
        } else {
            holder.getConvertView().setPadding(0,0,0, mContext.getResources().getDimensionPixelOffset(R.dimen.x_10_00));
        }

        // The listener call is skipped when none is set, but the click is still tracked.
        holder.getConvertView().setOnClickListener(view ->{
            if (mAdapterListener != null) {
               mAdapterListener.onJumpSchema(item.getTop().getSchema(), position);
            }
            ClickTracker.trackViewOnClick(view);
        });
    }



}
