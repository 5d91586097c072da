/*
 * Binds the twenty-four view fields of the fuli holder and clears them on unbind. By id they form
 * a few top-level views (line, parent, title, more) and two top cards, left and right. Each card
 * has a layout, image, title, lefttime and lefttime hint. Two bottom entries each have a layout,
 * begin time, content, tag and image. bind resolves each id with the finder and casts it to the
 * field's type in a fixed sequence. unbind nulls all twenty-four fields.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class HomeUtils$FuliViewHolder$$ViewBinder<T extends HomeUtils.FuliViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The View local is reused for every lookup. It only carries each found view into the cast
        // on the next line.
        View view;
        // The lookup sequence does not follow the id grouping. The order changes nothing when all
        // ids exist, but it decides which fields are already set if a lookup throws.
        view = finder.findRequiredView(source, R.id.new_fuli_line, "field 'newFuliLineLayout'");
        target.newFuliLineLayout = finder.castView(view, R.id.new_fuli_line, "field 'newFuliLineLayout'");
        view = finder.findRequiredView(source, R.id.fuli_layout_parent, "field 'fuliParentLayout'");
        target.fuliParentLayout = finder.castView(view, R.id.fuli_layout_parent, "field 'fuliParentLayout'");
        view = finder.findRequiredView(source, R.id.fuli_title, "field 'fuliTitle'");
        target.fuliTitle = finder.castView(view, R.id.fuli_title, "field 'fuliTitle'");
        // The left card's layout, image, title and lefttime are bound as a run. Its hint is left
        // until after the right card.
        view = finder.findRequiredView(source, R.id.fuli_left_top_layout, "field 'leftTopLayout'");
        target.leftTopLayout = finder.castView(view, R.id.fuli_left_top_layout, "field 'leftTopLayout'");
        view = finder.findRequiredView(source, R.id.fuli_left_top_image, "field 'leftTopImage'");
        target.leftTopImage = finder.castView(view, R.id.fuli_left_top_image, "field 'leftTopImage'");
        view = finder.findRequiredView(source, R.id.fuli_left_top_title, "field 'leftTopTitle'");
        target.leftTopTitle = finder.castView(view, R.id.fuli_left_top_title, "field 'leftTopTitle'");
        view = finder.findRequiredView(source, R.id.fuli_left_top_lefttime, "field 'leftTopLefttime'");
        target.leftTopLefttime = finder.castView(view, R.id.fuli_left_top_lefttime, "field 'leftTopLefttime'");
        view = finder.findRequiredView(source, R.id.fuli_right_top_layout, "field 'rightTopLayout'");
        target.rightTopLayout = finder.castView(view, R.id.fuli_right_top_layout, "field 'rightTopLayout'");
        view = finder.findRequiredView(source, R.id.fuli_right_top_image, "field 'rightTopImage'");
        target.rightTopImage = finder.castView(view, R.id.fuli_right_top_image, "field 'rightTopImage'");
        view = finder.findRequiredView(source, R.id.fuli_right_top_title, "field 'rightTopTitle'");
        target.rightTopTitle = finder.castView(view, R.id.fuli_right_top_title, "field 'rightTopTitle'");
        view = finder.findRequiredView(source, R.id.fuli_right_top_lefttime, "field 'rightTopLefttime'");
        target.rightTopLefttime = finder.castView(view, R.id.fuli_right_top_lefttime, "field 'rightTopLefttime'");
        // Both lefttime hints are bound after the two top cards, right before left. Missing
        // fuli_right_top_lefttime_hint leaves leftTopLefttimeHint and everything below unset,
        // while all earlier fields are assigned.
        view = finder.findRequiredView(source, R.id.fuli_right_top_lefttime_hint, "field 'rightTopLefttimeHint'");
        target.rightTopLefttimeHint = finder.castView(view, R.id.fuli_right_top_lefttime_hint, "field 'rightTopLefttimeHint'");
        view = finder.findRequiredView(source, R.id.fuli_left_top_lefttime_hint, "field 'leftTopLefttimeHint'");
        target.leftTopLefttimeHint = finder.castView(view, R.id.fuli_left_top_lefttime_hint, "field 'leftTopLefttimeHint'");
        // Each bottom entry binds layout, begin time, content and tag together. Its image is split
        // off to the end of bind.
        view = finder.findRequiredView(source, R.id.fuli_bottom_1_layout, "field 'fuliBottomLayout1'");
        target.fuliBottomLayout1 = finder.castView(view, R.id.fuli_bottom_1_layout, "field 'fuliBottomLayout1'");
        view = finder.findRequiredView(source, R.id.fuli_bottom_1_begin_time, "field 'fuliBottomBeginTime1'");
        target.fuliBottomBeginTime1 = finder.castView(view, R.id.fuli_bottom_1_begin_time, "field 'fuliBottomBeginTime1'");
        view = finder.findRequiredView(source, R.id.fuli_bottom_1_content, "field 'fuliBottomContent1'");
        target.fuliBottomContent1 = finder.castView(view, R.id.fuli_bottom_1_content, "field 'fuliBottomContent1'");
        view = finder.findRequiredView(source, R.id.fuli_bottom_1_tag, "field 'fuliBottomTag1'");
        target.fuliBottomTag1 = finder.castView(view, R.id.fuli_bottom_1_tag, "field 'fuliBottomTag1'");
        view = finder.findRequiredView(source, R.id.fuli_bottom_2_layout, "field 'fuliBottomLayout2'");
        target.fuliBottomLayout2 = finder.castView(view, R.id.fuli_bottom_2_layout, "field 'fuliBottomLayout2'");
        view = finder.findRequiredView(source, R.id.fuli_bottom_2_begin_time, "field 'fuliBottomBeginTime2'");
        target.fuliBottomBeginTime2 = finder.castView(view, R.id.fuli_bottom_2_begin_time, "field 'fuliBottomBeginTime2'");
        view = finder.findRequiredView(source, R.id.fuli_bottom_2_content, "field 'fuliBottomContent2'");
        target.fuliBottomContent2 = finder.castView(view, R.id.fuli_bottom_2_content, "field 'fuliBottomContent2'");
        view = finder.findRequiredView(source, R.id.fuli_bottom_2_tag, "field 'fuliBottomTag2'");
        target.fuliBottomTag2 = finder.castView(view, R.id.fuli_bottom_2_tag, "field 'fuliBottomTag2'");
        // fuliMore is bound between the bottom entries and their images, not with the other
        // top-level views.
        view = finder.findRequiredView(source, R.id.fuli_more, "field 'fuliMore'");
        target.fuliMore = finder.castView(view, R.id.fuli_more, "field 'fuliMore'");
        // The two bottom images come last. If a layout lacks fuli_bottom_1_image, twenty-two
        // fields are already assigned when the exception is thrown, and only the two image fields
        // stay unset.
        view = finder.findRequiredView(source, R.id.fuli_bottom_1_image, "field 'fuliBottomImage1'");
        target.fuliBottomImage1 = finder.castView(view, R.id.fuli_bottom_1_image, "field 'fuliBottomImage1'");
        view = finder.findRequiredView(source, R.id.fuli_bottom_2_image, "field 'fuliBottomImage2'");
        target.fuliBottomImage2 = finder.castView(view, R.id.fuli_bottom_2_image, "field 'fuliBottomImage2'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears the fields in declaration-like order rather than bind order. Every field
        // bind set is nulled, including the hints and images bound out of sequence.
        target.newFuliLineLayout = null;
        target.fuliParentLayout = null;
        target.fuliTitle = null;
        target.leftTopLayout = null;
        target.leftTopImage = null;
        target.leftTopTitle = null;
        target.leftTopLefttime = null;
        target.rightTopLayout = null;
        target.rightTopImage = null;
        target.rightTopTitle = null;
        target.rightTopLefttime = null;
        target.rightTopLefttimeHint = null;
        target.leftTopLefttimeHint = null;
        target.fuliBottomLayout1 = null;
        target.fuliBottomBeginTime1 = null;
        target.fuliBottomContent1 = null;
        target.fuliBottomTag1 = null;
        target.fuliBottomLayout2 = null;
        target.fuliBottomBeginTime2 = null;
        target.fuliBottomContent2 = null;
        target.fuliBottomTag2 = null;
        target.fuliMore = null;
        target.fuliBottomImage1 = null;
        target.fuliBottomImage2 = null;
    }
}
