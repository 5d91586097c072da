/*
 * Binds the five views of one folder row in the gallery's folder list onto the holder's fields,
 * and clears them again on unbind. Each lookup is required, so a row layout missing any of these
 * ids fails at bind time, with the field named in the message, rather than later at use.
 */
package org.velbevik.module.image;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class GalleryFragment$FolderAdapter$FolderViewHolder$$ViewBinder<T extends GalleryFragment.FolderAdapter.FolderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both the folder image and the layout around it are bound, so the holder can change the
    // layout apart from the image it holds.
    view = finder.findRequiredView(source, R.id.gallery_folder_image, "field 'galleryFolderImage'");
    target.galleryFolderImage = finder.castView(view, R.id.gallery_folder_image, "field 'galleryFolderImage'");
    view = finder.findRequiredView(source, R.id.gallery_folder_image_layout, "field 'galleryFolderImageLayout'");
    target.galleryFolderImageLayout = finder.castView(view, R.id.gallery_folder_image_layout, "field 'galleryFolderImageLayout'");
    // The row's checkbox id is the same one the image grid's item holder binds, so both row
    // layouts must define it.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.gallery_folder_name, "field 'galleryFolderName'");
    target.galleryFolderName = finder.castView(view, R.id.gallery_folder_name, "field 'galleryFolderName'");
    view = finder.findRequiredView(source, R.id.gallery_folder_count, "field 'galleryFolderCount'");
    target.galleryFolderCount = finder.castView(view, R.id.gallery_folder_count, "field 'galleryFolderCount'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field lets a recycled or discarded holder release its row views.
    target.galleryFolderImage = null;
    target.galleryFolderImageLayout = null;
    target.checkbox = null;
    target.galleryFolderName = null;
    target.galleryFolderCount = null;
  }
}
