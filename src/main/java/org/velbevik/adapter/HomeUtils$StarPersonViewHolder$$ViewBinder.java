/*
 * Binds the view fields of a HomeUtils.StarPersonViewHolder to views found by id under a source,
 * and clears them again. bind runs ButterKnife's finder once per field: findRequiredView locates
 * the view by id, and castView converts it to the field's declared type. Each call takes a
 * description of the field, which appears in the error if the view is missing or has the wrong
 * type. unbind nulls the same 32 fields, so bind must run again before the holder's fields are
 * read after an unbind. The fields are a header of three views plus five item blocks: the first
 * two blocks have seven views each and the last three have five.
 */
package org.velbevik.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

/**
 * The type parameter lets one binder fill a StarPersonViewHolder or any subclass of it. Each field
 * is assigned directly, so every field named here has to be reachable from this package.
 */
public class HomeUtils$StarPersonViewHolder$$ViewBinder<T extends HomeUtils.StarPersonViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for each id. Lookups run in the order written and
   * stop at the first failing call, so a failure leaves the earlier fields set and the later
   * fields untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused as scratch for every lookup, and only the cast result is kept in the target
    // field.
    View view;
    // The header views come first: the parent layout, the person name and the line layout.
    view = finder.findRequiredView(source, R.id.new_star_parent, "field 'newStarParentLayout'");
    // The id and description are passed again so that an error from a failed cast names the same
    // field as an error from a failed lookup.
    target.newStarParentLayout = finder.castView(view, R.id.new_star_parent, "field 'newStarParentLayout'");
    view = finder.findRequiredView(source, R.id.new_star_person_name, "field 'newStarPersonNameView'");
    target.newStarPersonNameView = finder.castView(view, R.id.new_star_person_name, "field 'newStarPersonNameView'");
    view = finder.findRequiredView(source, R.id.new_star_line, "field 'newStarsLinearLayout'");
    target.newStarsLinearLayout = finder.castView(view, R.id.new_star_line, "field 'newStarsLinearLayout'");
    // The first item block holds seven views: layout, DJ name, program name, intro, tags, time and
    // image, with the image looked up last.
    view = finder.findRequiredView(source, R.id.new_star_first_layout, "field 'newStarFirstLayout'");
    target.newStarFirstLayout = finder.castView(view, R.id.new_star_first_layout, "field 'newStarFirstLayout'");
    view = finder.findRequiredView(source, R.id.new_star_first_dj_name, "field 'newStarFirstDjView'");
    target.newStarFirstDjView = finder.castView(view, R.id.new_star_first_dj_name, "field 'newStarFirstDjView'");
    view = finder.findRequiredView(source, R.id.new_star_first_progrram_name, "field 'newStarFirstProgrramView'");
    target.newStarFirstProgrramView = finder.castView(view, R.id.new_star_first_progrram_name, "field 'newStarFirstProgrramView'");
    view = finder.findRequiredView(source, R.id.new_star_first_progrram_intro, "field 'newStarFirstIntroView'");
    target.newStarFirstIntroView = finder.castView(view, R.id.new_star_first_progrram_intro, "field 'newStarFirstIntroView'");
    view = finder.findRequiredView(source, R.id.new_star_first_progrram_tags, "field 'newStarFirstTagsView'");
    target.newStarFirstTagsView = finder.castView(view, R.id.new_star_first_progrram_tags, "field 'newStarFirstTagsView'");
    view = finder.findRequiredView(source, R.id.new_star_first_progrram_time, "field 'newStarFirstTimeView'");
    target.newStarFirstTimeView = finder.castView(view, R.id.new_star_first_progrram_time, "field 'newStarFirstTimeView'");
    view = finder.findRequiredView(source, R.id.new_star_first_image, "field 'newStarFirstImageView'");
    target.newStarFirstImageView = finder.castView(view, R.id.new_star_first_image, "field 'newStarFirstImageView'");
    // The second block binds the same seven kinds of view as the first, in the same order, from
    // its own ids.
    view = finder.findRequiredView(source, R.id.new_star_second_layout, "field 'newStarSecondLayout'");
    target.newStarSecondLayout = finder.castView(view, R.id.new_star_second_layout, "field 'newStarSecondLayout'");
    view = finder.findRequiredView(source, R.id.new_star_second_dj_name, "field 'newStarSecondDjView'");
    target.newStarSecondDjView = finder.castView(view, R.id.new_star_second_dj_name, "field 'newStarSecondDjView'");
    view = finder.findRequiredView(source, R.id.new_star_second_progrram_name, "field 'newStarSecondProgrramView'");
    target.newStarSecondProgrramView = finder.castView(view, R.id.new_star_second_progrram_name, "field 'newStarSecondProgrramView'");
    view = finder.findRequiredView(source, R.id.new_star_second_progrram_intro, "field 'newStarSecondIntroView'");
    target.newStarSecondIntroView = finder.castView(view, R.id.new_star_second_progrram_intro, "field 'newStarSecondIntroView'");
    view = finder.findRequiredView(source, R.id.new_star_second_progrram_tags, "field 'newStarSecondTagsView'");
    target.newStarSecondTagsView = finder.castView(view, R.id.new_star_second_progrram_tags, "field 'newStarSecondTagsView'");
    view = finder.findRequiredView(source, R.id.new_star_second_progrram_time, "field 'newStarSecondTimeView'");
    target.newStarSecondTimeView = finder.castView(view, R.id.new_star_second_progrram_time, "field 'newStarSecondTimeView'");
    view = finder.findRequiredView(source, R.id.new_star_second_image, "field 'newStarSecondImageView'");
    target.newStarSecondImageView = finder.castView(view, R.id.new_star_second_image, "field 'newStarSecondImageView'");
    // The third block has five views: its layout, an image, a DJ name, a program name and a text
    // view. It has no intro, tags or time views, and its image is looked up before the names.
    view = finder.findRequiredView(source, R.id.new_star_third_layout, "field 'newStarThirdLayout'");
    target.newStarThirdLayout = finder.castView(view, R.id.new_star_third_layout, "field 'newStarThirdLayout'");
    view = finder.findRequiredView(source, R.id.new_star_third_image, "field 'newStarThirdImageView'");
    target.newStarThirdImageView = finder.castView(view, R.id.new_star_third_image, "field 'newStarThirdImageView'");
    view = finder.findRequiredView(source, R.id.new_star_third_dj_name, "field 'newStarThirdDjView'");
    target.newStarThirdDjView = finder.castView(view, R.id.new_star_third_dj_name, "field 'newStarThirdDjView'");
    view = finder.findRequiredView(source, R.id.new_star_third_progrram_name, "field 'newStarThirdProgrramView'");
    target.newStarThirdProgrramView = finder.castView(view, R.id.new_star_third_progrram_name, "field 'newStarThirdProgrramView'");
    view = finder.findRequiredView(source, R.id.new_star_third_text, "field 'newStarThirdTextView'");
    target.newStarThirdTextView = finder.castView(view, R.id.new_star_third_text, "field 'newStarThirdTextView'");
    // The fourth block repeats the third block's five-view pattern and order with its own ids.
    view = finder.findRequiredView(source, R.id.new_star_fourth_layout, "field 'newStarFourthLayout'");
    target.newStarFourthLayout = finder.castView(view, R.id.new_star_fourth_layout, "field 'newStarFourthLayout'");
    view = finder.findRequiredView(source, R.id.new_star_fourth_image, "field 'newStarFourthImageView'");
    target.newStarFourthImageView = finder.castView(view, R.id.new_star_fourth_image, "field 'newStarFourthImageView'");
    view = finder.findRequiredView(source, R.id.new_star_fourth_dj_name, "field 'newStarFourthDjView'");
    target.newStarFourthDjView = finder.castView(view, R.id.new_star_fourth_dj_name, "field 'newStarFourthDjView'");
    view = finder.findRequiredView(source, R.id.new_star_fourth_progrram_name, "field 'newStarFourthProgrramView'");
    target.newStarFourthProgrramView = finder.castView(view, R.id.new_star_fourth_progrram_name, "field 'newStarFourthProgrramView'");
    view = finder.findRequiredView(source, R.id.new_star_fourth_text, "field 'newStarFourthTextView'");
    target.newStarFourthTextView = finder.castView(view, R.id.new_star_fourth_text, "field 'newStarFourthTextView'");
    // The fifth and last block follows the same five-view pattern as the third and fourth blocks.
    view = finder.findRequiredView(source, R.id.new_star_fifth_layout, "field 'newStarFifthLayout'");
    target.newStarFifthLayout = finder.castView(view, R.id.new_star_fifth_layout, "field 'newStarFifthLayout'");
    view = finder.findRequiredView(source, R.id.new_star_fifth_image, "field 'newStarFifthImageView'");
    target.newStarFifthImageView = finder.castView(view, R.id.new_star_fifth_image, "field 'newStarFifthImageView'");
    view = finder.findRequiredView(source, R.id.new_star_fifth_dj_name, "field 'newStarFifthDjView'");
    target.newStarFifthDjView = finder.castView(view, R.id.new_star_fifth_dj_name, "field 'newStarFifthDjView'");
    view = finder.findRequiredView(source, R.id.new_star_fifth_progrram_name, "field 'newStarFifthProgrramView'");
    target.newStarFifthProgrramView = finder.castView(view, R.id.new_star_fifth_progrram_name, "field 'newStarFifthProgrramView'");
    view = finder.findRequiredView(source, R.id.new_star_fifth_text, "field 'newStarFifthTextView'");
    target.newStarFifthTextView = finder.castView(view, R.id.new_star_fifth_text, "field 'newStarFifthTextView'");
  }

  /**
   * Drops every reference that bind set, covering the same 32 fields. The views themselves are not
   * changed, and each field reads as null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.newStarParentLayout = null;
    target.newStarPersonNameView = null;
    target.newStarsLinearLayout = null;
    target.newStarFirstLayout = null;
    target.newStarFirstDjView = null;
    target.newStarFirstProgrramView = null;
    target.newStarFirstIntroView = null;
    target.newStarFirstTagsView = null;
    target.newStarFirstTimeView = null;
    target.newStarFirstImageView = null;
    target.newStarSecondLayout = null;
    target.newStarSecondDjView = null;
    target.newStarSecondProgrramView = null;
    target.newStarSecondIntroView = null;
    target.newStarSecondTagsView = null;
    target.newStarSecondTimeView = null;
    target.newStarSecondImageView = null;
    target.newStarThirdLayout = null;
    target.newStarThirdImageView = null;
    target.newStarThirdDjView = null;
    target.newStarThirdProgrramView = null;
    target.newStarThirdTextView = null;
    target.newStarFourthLayout = null;
    target.newStarFourthImageView = null;
    target.newStarFourthDjView = null;
    target.newStarFourthProgrramView = null;
    target.newStarFourthTextView = null;
    target.newStarFifthLayout = null;
    target.newStarFifthImageView = null;
    target.newStarFifthDjView = null;
    target.newStarFifthProgrramView = null;
    target.newStarFifthTextView = null;
  }
}
