/*
 * Connects the album screen's layout to an AlbumFragment. bind looks up each required view in
 * source by its id, casts it to the field's type and stores it on the target. For the back and
 * right title views it also installs a debounced click listener. unbind clears the same eleven
 * fields, so bind must run on an inflated layout first and unbind undoes it.
 */
package org.velbevik.module.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class AlbumFragment$$ViewBinder<T extends AlbumFragment> implements ButterKnife.ViewBinder<T> {


  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture_left_back, "field 'pictureLeftBack' and method 'onViewClicked'");
    target.pictureLeftBack = finder.castView(view, R.id.picture_left_back, "field 'pictureLeftBack'");
    // Both click listeners forward to the single onViewClicked, which tells the two views apart by
    // their id; the debouncing base class drops repeated clicks fired in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ClickAgent.onClick receives the listener and the clicked view before the fragment's own
        // handler runs.
        ClickAgent.onClick(this, p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.picture_title, "field 'pictureTitle'");
    target.pictureTitle = finder.castView(view, R.id.picture_title, "field 'pictureTitle'");
    view = finder.findRequiredView(source, R.id.picture_right, "field 'pictureRight' and method 'onViewClicked'");
    target.pictureRight = finder.castView(view, R.id.picture_right, "field 'pictureRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_picture_title, "field 'rlPictureTitle'");
    target.rlPictureTitle = finder.castView(view, R.id.rl_picture_title, "field 'rlPictureTitle'");
    view = finder.findRequiredView(source, R.id.picture_id_preview, "field 'pictureIdPreview'");
    target.pictureIdPreview = finder.castView(view, R.id.picture_id_preview, "field 'pictureIdPreview'");
    view = finder.findRequiredView(source, R.id.picture_tv_img_num, "field 'pictureTvImgNum'");
    target.pictureTvImgNum = finder.castView(view, R.id.picture_tv_img_num, "field 'pictureTvImgNum'");
    view = finder.findRequiredView(source, R.id.picture_tv_ok, "field 'pictureTvOk'");
    target.pictureTvOk = finder.castView(view, R.id.picture_tv_ok, "field 'pictureTvOk'");
    view = finder.findRequiredView(source, R.id.id_ll_ok, "field 'idLlOk'");
    target.idLlOk = finder.castView(view, R.id.id_ll_ok, "field 'idLlOk'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.picture_recycler, "field 'pictureRecycler'");
    target.pictureRecycler = finder.castView(view, R.id.picture_recycler, "field 'pictureRecycler'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
  }

  /**
   * Nulling each field drops the fragment's hold on views from a destroyed layout; the fields must
   * not be read again until bind runs.
   */
  @Override
  public void unbind(T target) {
    target.pictureLeftBack = null;
    target.pictureTitle = null;
    target.pictureRight = null;
    target.rlPictureTitle = null;
    target.pictureIdPreview = null;
    target.pictureTvImgNum = null;
    target.pictureTvOk = null;
    target.idLlOk = null;
    target.rlBottom = null;
    target.pictureRecycler = null;
    target.tvEmpty = null;
  }
}
