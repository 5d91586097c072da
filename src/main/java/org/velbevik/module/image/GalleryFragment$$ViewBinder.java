/*
 * Binds the gallery fragment's views from the source layout onto the fragment's fields and wires
 * three of them to the fragment's click handler. Each click goes through a
 * DebouncingOnClickListener, reports to ClickAgent, then calls target.onClick with the clicked
 * view, so the fragment tells the controls apart by view. bind must run before the fragment
 * touches any bound field, and unbind clears every field that bind set, so code that adds a field
 * to bind must also clear it in unbind.
 */
package org.velbevik.module.image;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class GalleryFragment$$ViewBinder<T extends GalleryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error ButterKnife raises when the id is missing or has
    // the wrong type, so it names both the field and the click method that rely on this view.
    view = finder.findRequiredView(source, R.id.album_back, "field 'albumBack' and method 'onClick'");
    target.albumBack = finder.castView(view, R.id.album_back, "field 'albumBack'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ClickAgent is told about the click before the fragment handles it, and all three
        // listeners keep this order.
        ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album_number, "field 'albumNumber' and method 'onClick'");
    target.albumNumber = finder.castView(view, R.id.album_number, "field 'albumNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gallery_folder_layout, "field 'galleryFolderNameLayout' and method 'onClick'");
    target.galleryFolderNameLayout = finder.castView(view, R.id.gallery_folder_layout, "field 'galleryFolderNameLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    // From here on the views are only stored in fields and get no click listener.
    view = finder.findRequiredView(source, R.id.gallery_folder_name, "field 'galleryFolderName'");
    target.galleryFolderName = finder.castView(view, R.id.gallery_folder_name, "field 'galleryFolderName'");
    view = finder.findRequiredView(source, R.id.gallery_folder_list, "field 'galleryListView'");
    target.galleryListView = finder.castView(view, R.id.gallery_folder_list, "field 'galleryListView'");
    view = finder.findRequiredView(source, R.id.album_hint, "field 'albumHint'");
    target.albumHint = finder.castView(view, R.id.album_hint, "field 'albumHint'");
    view = finder.findRequiredView(source, R.id.album_grid_view, "field 'albumGridView'");
    target.albumGridView = finder.castView(view, R.id.album_grid_view, "field 'albumGridView'");
    view = finder.findRequiredView(source, R.id.loading, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.loading, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.gallery_folder_arrow, "field 'galleryFolderArrow'");
    // The arrow is assigned without castView, so the field takes the view as a plain View with no
    // type check.
    target.galleryFolderArrow = view;
    view = finder.findRequiredView(source, R.id.gallery_choice_list, "field 'choiceList'");
    target.choiceList = finder.castView(view, R.id.gallery_choice_list, "field 'choiceList'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references stops the fragment from keeping the old view tree alive after its
    // view is destroyed.
    target.albumBack = null;
    target.albumNumber = null;
    target.galleryFolderNameLayout = null;
    target.galleryFolderName = null;
    target.galleryListView = null;
    target.albumHint = null;
    target.albumGridView = null;
    target.progressBar = null;
    target.galleryFolderArrow = null;
    target.choiceList = null;
  }
}
