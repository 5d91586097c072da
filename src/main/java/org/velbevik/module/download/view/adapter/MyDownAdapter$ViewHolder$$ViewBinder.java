/*
 * Binds the seven views of MyDownAdapter.ViewHolder with ButterKnife, and ButterKnife.bind in that
 * holder's constructor runs it. Each view is looked up by id in the inflated row and cast to its
 * field's type before getView uses the holder. unbind nulls every field.
 */
package org.velbevik.module.download.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class MyDownAdapter$ViewHolder$$ViewBinder<T extends MyDownAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field description if the row layout lacks the id, so every
    // id bound here must exist in the item layout.
    view = finder.findRequiredView(source, R.id.down_main_item_image, "field 'downMainItemImage'");
    target.downMainItemImage = finder.castView(view, R.id.down_main_item_image, "field 'downMainItemImage'");
    view = finder.findRequiredView(source, R.id.down_main_item_default_image, "field 'downMainItemDefaultImage'");
    target.downMainItemDefaultImage = finder.castView(view, R.id.down_main_item_default_image, "field 'downMainItemDefaultImage'");
    view = finder.findRequiredView(source, R.id.down_main_item_name, "field 'downMainItemName'");
    target.downMainItemName = finder.castView(view, R.id.down_main_item_name, "field 'downMainItemName'");
    view = finder.findRequiredView(source, R.id.down_main_item_num, "field 'downMainItemNum'");
    target.downMainItemNum = finder.castView(view, R.id.down_main_item_num, "field 'downMainItemNum'");
    view = finder.findRequiredView(source, R.id.down_main_item_size, "field 'downMainItemSize'");
    target.downMainItemSize = finder.castView(view, R.id.down_main_item_size, "field 'downMainItemSize'");
    view = finder.findRequiredView(source, R.id.down_main_item_line, "field 'downMainItemLine'");
    // No cast is needed because this field is declared as a plain View.
    target.downMainItemLine = view;
    view = finder.findRequiredView(source, R.id.down_main_item_layout, "field 'downMainItemLayout'");
    target.downMainItemLayout = finder.castView(view, R.id.down_main_item_layout, "field 'downMainItemLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field releases the row views the holder would otherwise keep referencing.
    target.downMainItemImage = null;
    target.downMainItemDefaultImage = null;
    target.downMainItemName = null;
    target.downMainItemNum = null;
    target.downMainItemSize = null;
    target.downMainItemLine = null;
    target.downMainItemLayout = null;
  }
}
