/*
 * Binds a plugin topic row with a cover image, the subject and bottom content, and builds
 * click-trace data for it. convert picks a placeholder by dark-mode settings, swaps in a vote
 * placeholder for topic type 15, hides the tv_view label and loads the first content image.
 * burialPoint runs the base step and then stores a map on the topic with the clicked view id, this
 * class's name, the schema, a title taken from the schema's url parameter or the subject, the
 * position and resource ids parsed from the schema.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class PluginDelegate extends ZisDefault {
    public PluginDelegate(BrandHomeListAdapter.Listener listener, Boolean isShowDarkMode) {
        super(listener, isShowDarkMode);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        super.convert(holder, topic, position);
        // A null topic leaves the row with only the base binding.
        if (topic == null)
            return;
        AImageView aiv_h5 = holder.getView(org.velbevik.R.id.aiv_h5);

        // The dark placeholder is used only when dark-mode display is enabled and dark mode is on;
        // in every other case the default picture is used.
        if (isShowDarkMode){
            aiv_h5.setPlaceholderImage(isDarkMode ? org.velbevik.R.mipmap.dark_default_icon : org.velbevik.R.mipmap.pic_default);
        }else {
            aiv_h5.setPlaceholderImage(org.velbevik.R.mipmap.pic_default);
        }

        // The hierarchy is read after the placeholder is set, so writing it back keeps that
        // placeholder unless topic type 15 replaces it.
        GenericDraweeHierarchy hierarchy = aiv_h5.getHierarchy();

        setSubject(holder,topic);
        setBottomContent(holder,topic,position);
        TextView tvView = ((TextView)holder.getView(org.velbevik.R.id.tv_view));
        // INVISIBLE keeps the label's space in the layout, unlike GONE.
        tvView.setVisibility(View.INVISIBLE);
        if (topic.getTopicType() == 15) {
            hierarchy.setPlaceholderImage(org.velbevik.R.mipmap.h5_vote_default);
        }
        aiv_h5.setHierarchy(hierarchy);
        aiv_h5.showBigImage(topic.getContentAttach().getFirstUrl());
    }

    @Override
    protected void burialPoint(View view, BrandTopic topic, int position) {
        super.burialPoint(view, topic, position);
        String schemaTopic = topic.getSchema();
        // The schema's "url" query parameter is unescaped by SchemaPath before the host check
        // below.
        Uri uri = Uri.parse(schemaTopic);
        String url = uri.getQueryParameter("url");

        String title;
        String searchResourceId = SchemaPath.decodeFromJsEncode(url);
        // The subject is the default title, kept when the decoded target contains "belnoro.com".
        title = topic.getSubject();

        // When the decoded target lacks "belnoro.com", its "ajmd" query parameter becomes the
        // title, which is null when that parameter is absent.
        if (!searchResourceId.contains("belnoro.com")) {
            title = Uri.parse(searchResourceId).getQueryParameter("ajmd");
        }

        HashMap<String, Object> clickTraceInfo = new HashMap<>();
        clickTraceInfo.put("btn_name", ClickAgent.getViewClickId(view));
        clickTraceInfo.put("location", this.getClass().getSimpleName());
        clickTraceInfo.put("schema", topic.getSchema());
        clickTraceInfo.put("btn_title", title);
        // location_num_1 is the adapter position as text; location_num_2 is always "1".
        clickTraceInfo.put("location_num_1", String.valueOf(position));
        clickTraceInfo.put("location_num_2", "1");
        // Added last, so any keys from getSchemaResourceId that match the ones above replace them.
        clickTraceInfo.putAll(SchemaPath.getSchemaResourceId(StringUtils.getStringData(topic.getSchema())));
        topic.setClickTraceInfo(clickTraceInfo);
    }

    @Override
    public int getItemViewLayoutId() {
        return org.velbevik.R.layout.item_brand_plugin_layout;
    }
}
