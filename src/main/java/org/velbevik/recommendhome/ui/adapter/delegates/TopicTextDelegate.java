/*
 * Binds a text-only topic item into a recommendation-feed row. It colours the divider and the text
 * from the dark-mode flag and a stored per-topic read flag, then chooses which of tv_title,
 * tv_subject and tv_content are shown. That choice depends on the page name given through
 * setPageName. It then draws the bottom content and sets a click listener that hands the topic's
 * schema to the adapter listener. setPageName has to be called before rows bind for the layout
 * branch to apply.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.text.TextUtils;

import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.FeedListFragment;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

public class TopicTextDelegate extends ZisDefault {

    /**
     * Compared against FeedListFragment's simple name on every bind to choose between the two
     * layouts.
     */
    private String pageName;

    public TopicTextDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public void convert(ViewHolder holder, final FeedItem model, final int position) {
        super.convert(holder, model, position);
        if (model != null && model.getSummary() != null) {
            holder.setBackgroundColor(R.id.line, isDarkMode ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));
            // The key is built from the topic id, so topic 42 reads "READ_TOPIC_LOG:42". A fixed
            // locale keeps the digits in the key the same on every device. A topic that has never
            // been stored counts as unread.
            boolean isRead = SPUtil.readBoolean(String.format(Locale.CHINA, "READ_TOPIC_LOG:%d", model.getSummary().getTopicId()), false);
            // In dark mode the read state is ignored and the text is always white. In light mode,
            // read topics turn grey.
            holder.setTextColor(R.id.tv_title, isDarkMode ? Color.WHITE : holder.getConvertView().getResources().getColor(isRead ? R.color.text_gray_2 : R.color.black));
            holder.setTextColor(R.id.tv_subject, isDarkMode ? Color.WHITE : holder.getConvertView().getResources().getColor(isRead ? R.color.text_gray_2 : R.color.black));
            // Content colour depends only on dark mode, never on the read state.
            holder.setTextColor(R.id.tv_content, Color.parseColor(isDarkMode ? "#999999" : "#666666"));
            // The match is case-insensitive. Any other page name, including an unset one, takes
            // the else branch.
            if (StringUtils.getStringData(this.pageName).equalsIgnoreCase(FeedListFragment.class.getSimpleName())) {
                // On the feed list page tv_subject carries the headline and tv_title stays hidden.
                holder.setVisible(R.id.tv_title, false);
                holder.setVisible(R.id.tv_subject, true);
                // With no subject, the filtered content fills the subject line; tv_content is
                // hidden so no text from an earlier bind is shown.
                if (TextUtils.isEmpty(model.getSummary().getSubject())) {
                    // 使用正文当标题
                    holder.setVisible(R.id.tv_content, false);
                    holder.setText(R.id.tv_subject, StringUtils.filter(model.getSummary().getContent()));
                } else {
                    holder.setText(R.id.tv_subject, model.getSummary().getSubject());
                    // 使用正文当内容
                    if (TextUtils.isEmpty(model.getSummary().getContent())) {
                        // Hidden when there is no content, so a recycled row does not keep text
                        // from an earlier item.
                        holder.setVisible(R.id.tv_content, false);
                    } else {
                        holder.setVisible(R.id.tv_content, true);
                        holder.setText(R.id.tv_content, StringUtils.filter(model.getSummary().getContent()));
                    }
                }
            } else {
                // On other pages tv_title is shown, but this method does not set its text.
                holder.setVisible(R.id.tv_title, true);
                holder.setVisible(R.id.tv_subject, false);
                holder.setVisible(R.id.tv_content, false);

                // This check can undo the hide two lines above: the subject shows only when it is
                // non-empty.
                if (TextUtils.isEmpty(model.getSummary().getSubject())) {
                    holder.setVisible(R.id.tv_subject, false);
                } else {
                    holder.setVisible(R.id.tv_subject, true);
                    holder.setText(R.id.tv_subject, model.getSummary().getSubject());
                }
            }

            // Runs after the text views are set, for every page type.
            setBottomContent(holder, model, position);

            // The listener is replaced on each bind because rows are recycled. It captures this
            // bind's model and position.
            holder.getConvertView().setOnClickListener(v -> {
                if (mAdapterListener != null) {
                    HashMap<String, Object> traceInfo = new HashMap<>();
                    traceInfo.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
                    setSummaryTraceInfo(model, traceInfo, position);
                    mAdapterListener.onJumpSchema(model.getSummary().getSchema(), position);
                }
                // The click is recorded whether or not an adapter listener is present.
                ClickTracker.trackViewOnClick(v);
            });

        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_topic_text;
    }

    /**
     * Only rows bound after this call use the new value. Rows already on screen keep their layout
     * until they are rebound.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

}
