/*
 * Binds six view fields of the hot topic holder and sets them back to null on unbind. The fields
 * are the item root, image, title, comment count, topic content and program name, each read from a
 * matching hot_topic_item id and cast to its field's type.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class HomeUtils$HotTopicsViewHolder$$ViewBinder<T extends HomeUtils.HotTopicsViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A missing id throws here before any later field is assigned. A holder whose layout lacks
        // one of these ids ends up partly bound.
        view = finder.findRequiredView(source, R.id.hot_topic_item, "field 'hotTopicItem'");
        target.hotTopicItem = finder.castView(view, R.id.hot_topic_item, "field 'hotTopicItem'");
        // The short field names image and title still map to the prefixed ids hot_topic_item_image
        // and hot_topic_item_title. The quoted description names the field, not the id.
        view = finder.findRequiredView(source, R.id.hot_topic_item_image, "field 'image'");
        target.image = finder.castView(view, R.id.hot_topic_item_image, "field 'image'");
        view = finder.findRequiredView(source, R.id.hot_topic_item_title, "field 'title'");
        target.title = finder.castView(view, R.id.hot_topic_item_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.hot_topic_item_comment_num, "field 'commentNum'");
        target.commentNum = finder.castView(view, R.id.hot_topic_item_comment_num, "field 'commentNum'");
        view = finder.findRequiredView(source, R.id.hot_topic_item_topic_content, "field 'topicContent'");
        target.topicContent = finder.castView(view, R.id.hot_topic_item_topic_content, "field 'topicContent'");
        view = finder.findRequiredView(source, R.id.hot_topic_item_program_name, "field 'programName'");
        target.programName = finder.castView(view, R.id.hot_topic_item_program_name, "field 'programName'");
    }

    @Override
    public void unbind(T target) {
        // Nulls all six fields bind assigned, so no view stays referenced by the holder after
        // unbinding.
        target.hotTopicItem = null;
        target.image = null;
        target.title = null;
        target.commentNum = null;
        target.topicContent = null;
        target.programName = null;
    }
}
