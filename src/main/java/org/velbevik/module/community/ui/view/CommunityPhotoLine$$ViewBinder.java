/*
 * Binds a CommunityPhotoLine's child views to its fields and releases them again. bind looks up
 * each view in the source by resource id, casts it to the field's type and stores it on the
 * target, and unbind sets the same fields back to null. The two methods must cover the same set of
 * fields. Every lookup is required, so the layout passed to bind has to contain all of these ids.
 */
package org.velbevik.module.community.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

/**
 * Generic over T, so subclasses of CommunityPhotoLine are bound by the same code.
 */
public class CommunityPhotoLine$$ViewBinder<T extends CommunityPhotoLine> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes a pair of calls: findRequiredView with a description naming the field, then
   * castView to the declared type. ButterKnife puts the description in the error it raises when a
   * view is missing or has the wrong type. For example, the view with id photo_view_11 is stored
   * in photo11 as a RelativeLayout.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; it only carries a view from the find call to the
    // cast call.
    View view;
    view = finder.findRequiredView(source, R.id.photo_view_11, "field 'photo11'");
    target.photo11 = (RelativeLayout) finder.castView(view, R.id.photo_view_11, "field 'photo11'");
    view = finder.findRequiredView(source, R.id.aiv_photo_11, "field 'aivPhoto11'");
    target.aivPhoto11 = (AImageView) finder.castView(view, R.id.aiv_photo_11, "field 'aivPhoto11'");
    view = finder.findRequiredView(source, R.id.tv_gif_hint_11, "field 'tvGifHint11'");
    target.tvGifHint11 = (TextView) finder.castView(view, R.id.tv_gif_hint_11, "field 'tvGifHint11'");
    // The bindings follow the three layouts: the single photo, the two-photo row llPhoto2 and the
    // three-photo row llPhoto3. Each tile has a container, an image and a hint text.
    view = finder.findRequiredView(source, R.id.ll_photo_2, "field 'llPhoto2'");
    target.llPhoto2 = (LinearLayout) finder.castView(view, R.id.ll_photo_2, "field 'llPhoto2'");
    view = finder.findRequiredView(source, R.id.photo_view_21, "field 'photo21'");
    target.photo21 = (RelativeLayout) finder.castView(view, R.id.photo_view_21, "field 'photo21'");
    view = finder.findRequiredView(source, R.id.aiv_photo_21, "field 'aivPhoto21'");
    target.aivPhoto21 = (AImageView) finder.castView(view, R.id.aiv_photo_21, "field 'aivPhoto21'");
    view = finder.findRequiredView(source, R.id.tv_gif_hint_21, "field 'tvGifHint21'");
    target.tvGifHint21 = (TextView) finder.castView(view, R.id.tv_gif_hint_21, "field 'tvGifHint21'");
    view = finder.findRequiredView(source, R.id.photo_view_22, "field 'photo22'");
    target.photo22 = (RelativeLayout) finder.castView(view, R.id.photo_view_22, "field 'photo22'");
    view = finder.findRequiredView(source, R.id.aiv_photo_22, "field 'aivPhoto22'");
    target.aivPhoto22 = (AImageView) finder.castView(view, R.id.aiv_photo_22, "field 'aivPhoto22'");
    view = finder.findRequiredView(source, R.id.tv_gif_hint_22, "field 'tvGifHint22'");
    target.tvGifHint22 = (TextView) finder.castView(view, R.id.tv_gif_hint_22, "field 'tvGifHint22'");
    view = finder.findRequiredView(source, R.id.ll_photo_3, "field 'llPhoto3'");
    target.llPhoto3 = (LinearLayout) finder.castView(view, R.id.ll_photo_3, "field 'llPhoto3'");
    view = finder.findRequiredView(source, R.id.photo_view_31, "field 'photo31'");
    target.photo31 = (RelativeLayout) finder.castView(view, R.id.photo_view_31, "field 'photo31'");
    view = finder.findRequiredView(source, R.id.aiv_photo_31, "field 'aivPhoto31'");
    target.aivPhoto31 = (AImageView) finder.castView(view, R.id.aiv_photo_31, "field 'aivPhoto31'");
    view = finder.findRequiredView(source, R.id.tv_gif_hint_31, "field 'tvGifHint31'");
    target.tvGifHint31 = (TextView) finder.castView(view, R.id.tv_gif_hint_31, "field 'tvGifHint31'");
    view = finder.findRequiredView(source, R.id.photo_view_32, "field 'photo32'");
    target.photo32 = (RelativeLayout) finder.castView(view, R.id.photo_view_32, "field 'photo32'");
    view = finder.findRequiredView(source, R.id.aiv_photo_32, "field 'aivPhoto32'");
    target.aivPhoto32 = (AImageView) finder.castView(view, R.id.aiv_photo_32, "field 'aivPhoto32'");
    view = finder.findRequiredView(source, R.id.tv_gif_hint_32, "field 'tvGifHint32'");
    target.tvGifHint32 = (TextView) finder.castView(view, R.id.tv_gif_hint_32, "field 'tvGifHint32'");
    view = finder.findRequiredView(source, R.id.photo_view_33, "field 'photo33'");
    target.photo33 = (RelativeLayout) finder.castView(view, R.id.photo_view_33, "field 'photo33'");
    view = finder.findRequiredView(source, R.id.aiv_photo_33, "field 'aivPhoto33'");
    target.aivPhoto33 = (AImageView) finder.castView(view, R.id.aiv_photo_33, "field 'aivPhoto33'");
    view = finder.findRequiredView(source, R.id.tv_gif_hint_33, "field 'tvGifHint33'");
    target.tvGifHint33 = (TextView) finder.castView(view, R.id.tv_gif_hint_33, "field 'tvGifHint33'");
    // The count label is bound last; only the three-photo branch of CommunityPhotoLine shows it.
    view = finder.findRequiredView(source, R.id.tv_photo_more, "field 'tvPhotoMore'");
    target.tvPhotoMore = (TextView) finder.castView(view, R.id.tv_photo_more, "field 'tvPhotoMore'");
  }

  /**
   * Clears all twenty-one fields assigned in bind, so the target stops holding references to the
   * views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.photo11 = null;
    target.aivPhoto11 = null;
    target.tvGifHint11 = null;
    target.llPhoto2 = null;
    target.photo21 = null;
    target.aivPhoto21 = null;
    target.tvGifHint21 = null;
    target.photo22 = null;
    target.aivPhoto22 = null;
    target.tvGifHint22 = null;
    target.llPhoto3 = null;
    target.photo31 = null;
    target.aivPhoto31 = null;
    target.tvGifHint31 = null;
    target.photo32 = null;
    target.aivPhoto32 = null;
    target.tvGifHint32 = null;
    target.photo33 = null;
    target.aivPhoto33 = null;
    target.tvGifHint33 = null;
    target.tvPhotoMore = null;
  }
}
