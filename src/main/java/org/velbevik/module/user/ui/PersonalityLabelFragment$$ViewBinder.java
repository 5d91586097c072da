/*
 * Wires a PersonalityLabelFragment to its inflated layout. bind looks up each required view by id
 * and casts it into the matching target field. For the add, save and back buttons it also installs
 * a debounced listener that reports the click to ClickAgent and then calls target.onClick. unbind
 * clears only the five view fields; the listeners stay on the views.
 */
package org.velbevik.module.user.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class  PersonalityLabelFragment$$ViewBinder<T extends PersonalityLabelFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field and method in the error raised when the id is
    // missing from the layout.
    view = (View) finder.findRequiredView(source, R.id.common_second_right_button, "field 'addTagTextView' and method 'onClick'");
    target.addTagTextView = (TextView) finder.castView(view, R.id.common_second_right_button, "field 'addTagTextView'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.common_right_button, "field 'complete' and method 'onClick'");
    target.complete = (TextView) finder.castView(view, R.id.common_right_button, "field 'complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tag_vessel_one, "field 'tag_vessel'");
    target.tag_vessel = (RecyclerView) finder.castView(view, R.id.tag_vessel_one, "field 'tag_vessel'");
    view = (View) finder.findRequiredView(source, R.id.tag_vessel_two, "field 'tag_vessel_two'");
    target.tag_vessel_two = (RecyclerView) finder.castView(view, R.id.tag_vessel_two, "field 'tag_vessel_two'");
    view = (View) finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
    target.textView1 = (TextView) finder.castView(view, R.id.textView1, "field 'textView1'");
    // The back button has a handler but no field, so it is found without a cast and nothing for it
    // is cleared in unbind.
    view = (View) finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
  }

  @Override 
  public void unbind(T target) {
    target.addTagTextView = null;
    target.complete = null;
    target.tag_vessel = null;
    target.tag_vessel_two = null;
    target.textView1 = null;
  }
}
