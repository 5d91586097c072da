/*
 * Connects a CommunityHeadTitle1 to its layout: bind looks up nine views by resource id in the
 * given source and stores each in the matching field, and unbind sets those same nine fields back
 * to null. The fragment calls these through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, so the fields are non-null only between those two calls.
 */
package org.velbevik.module.community.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class CommunityHeadTitle1$$ViewBinder<T extends org.velbevik.module.community.ui.CommunityHeadTitle1> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required. findRequiredView fails with an error naming the quoted field when its
   * id is absent, and castView converts the found View to the field's declared type. A layout
   * missing any of these ids therefore stops binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_image_view, "field 'programImageView'");
    target.programImageView = finder.castView(view, R.id.program_image_view, "field 'programImageView'");
    view = finder.findRequiredView(source, R.id.home_slider_title, "field 'zhuantiTitle'");
    target.zhuantiTitle = finder.castView(view, R.id.home_slider_title, "field 'zhuantiTitle'");
    view = finder.findRequiredView(source, R.id.presenter_name, "field 'presenterName'");
    target.presenterName = finder.castView(view, R.id.presenter_name, "field 'presenterName'");
    view = finder.findRequiredView(source, R.id.home_slider_channel, "field 'channel'");
    target.channel = finder.castView(view, R.id.home_slider_channel, "field 'channel'");
    view = finder.findRequiredView(source, R.id.home_slider_like_num, "field 'likeNum'");
    target.likeNum = finder.castView(view, R.id.home_slider_like_num, "field 'likeNum'");
    view = finder.findRequiredView(source, R.id.head_notice, "field 'noticeText'");
    target.noticeText = finder.castView(view, R.id.head_notice, "field 'noticeText'");
    view = finder.findRequiredView(source, R.id.home_slider_bar, "field 'homeSliderBar'");
    target.homeSliderBar = finder.castView(view, R.id.home_slider_bar, "field 'homeSliderBar'");
    view = finder.findRequiredView(source, R.id.home_slider_play, "field 'bigPlayBtn'");
    target.bigPlayBtn = finder.castView(view, R.id.home_slider_play, "field 'bigPlayBtn'");
    view = finder.findRequiredView(source, R.id.home_slider_layout_info, "field 'homeSliderLayoutInfo'");
    target.homeSliderLayoutInfo = finder.castView(view, R.id.home_slider_layout_info, "field 'homeSliderLayoutInfo'");
  }

  /**
   * Clears every field that bind set. The fragment's radio callbacks test bigPlayBtn against null
   * to tell whether this has run.
   */
  @Override public void unbind(T target) {
    target.programImageView = null;
    target.zhuantiTitle = null;
    target.presenterName = null;
    target.channel = null;
    target.likeNum = null;
    target.noticeText = null;
    target.homeSliderBar = null;
    target.bigPlayBtn = null;
    target.homeSliderLayoutInfo = null;
  }
}
