/*
 * Binds a text-only topic row with the subject, its read state and the shared bottom content after
 * the base binding, using the plain text layout.
 */
package org.velbevik.brand.ui.adapter.delegate;

import com.belnoro.android.base.bean.BrandTopic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class TextDelegate extends ZisDefault {

    public TextDelegate(BrandHomeListAdapter.Listener listener, Boolean isShowDarkMode) {
        super(listener, isShowDarkMode);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic brandTopic, int position) {
        // Text rows add nothing beyond the shared setters, so the layout alone tells them apart
        // from the other delegates.
        super.convert(holder, brandTopic, position);
        setSubject(holder,brandTopic);
        setSubjectReadState(holder,brandTopic);
        setBottomContent(holder,brandTopic,position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_text_res_layout;
    }
}
