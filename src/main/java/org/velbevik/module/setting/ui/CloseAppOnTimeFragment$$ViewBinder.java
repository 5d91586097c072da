/*
 * Connects the views of an inflated close_app layout to CloseAppOnTimeFragment's fields, and sends
 * clicks on six of them to the fragment's onClick. bind looks up each id through the Finder, casts
 * the result to the field's type and stores it. Clickable views get a DebouncingOnClickListener
 * that first passes the listener and view to ClickAgent.onClick, then calls target.onClick. The
 * seventeen fields set in bind are the same seventeen that unbind clears, so adding a bound view
 * means editing both methods.
 */
package org.velbevik.module.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * The type parameter lets the same binder fill in subclasses of CloseAppOnTimeFragment, since it
 * only touches fields they inherit.
 */
public class CloseAppOnTimeFragment$$ViewBinder<T extends CloseAppOnTimeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches, such as the root view passed to ButterKnife.bind;
   * findRequiredView fails if an id is absent, so every id here must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error message for a missing view; it names both the
    // field and the click method because this view gets both.
    view = finder.findRequiredView(source, R.id.no_close_app_text, "field 'noCloseAppText' and method 'onClick'");
    target.noCloseAppText = finder.castView(view, R.id.no_close_app_text, "field 'noCloseAppText'");
    // The listener goes on the uncast view found just above, and target is final so the anonymous
    // class can reach the fragment later; debouncing keeps a quick double tap from running onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // this is the anonymous listener, not the fragment, so ClickAgent sees the listener object
        // along with the clicked view.
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    // The image only toggles visibility from the fragment, so it gets no click listener.
    view = finder.findRequiredView(source, R.id.no_close_app_image, "field 'noCloseAppImage'");
    target.noCloseAppImage = finder.castView(view, R.id.no_close_app_image, "field 'noCloseAppImage'");
    view = finder.findRequiredView(source, R.id.close_app_fifteen, "field 'closeAppFifteen' and method 'onClick'");
    target.closeAppFifteen = finder.castView(view, R.id.close_app_fifteen, "field 'closeAppFifteen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close_app_fifteen_text, "field 'closeAppFifteenText'");
    target.closeAppFifteenText = finder.castView(view, R.id.close_app_fifteen_text, "field 'closeAppFifteenText'");
    // Each option's layout is bound without a listener; the fragment shows it for the selected
    // option and hides it otherwise.
    view = finder.findRequiredView(source, R.id.close_app_fifteen_layout, "field 'closeAppFifteenLayout'");
    target.closeAppFifteenLayout = finder.castView(view, R.id.close_app_fifteen_layout, "field 'closeAppFifteenLayout'");
    view = finder.findRequiredView(source, R.id.close_app_thirty, "field 'closeAppThirty' and method 'onClick'");
    target.closeAppThirty = finder.castView(view, R.id.close_app_thirty, "field 'closeAppThirty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close_app_thirty_text, "field 'closeAppThirtyText'");
    target.closeAppThirtyText = finder.castView(view, R.id.close_app_thirty_text, "field 'closeAppThirtyText'");
    view = finder.findRequiredView(source, R.id.close_app_thirty_layout, "field 'closeAppThirtyLayout'");
    target.closeAppThirtyLayout = finder.castView(view, R.id.close_app_thirty_layout, "field 'closeAppThirtyLayout'");
    view = finder.findRequiredView(source, R.id.close_app_fourtyfive, "field 'closeAppFourtyfive' and method 'onClick'");
    target.closeAppFourtyfive = finder.castView(view, R.id.close_app_fourtyfive, "field 'closeAppFourtyfive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close_app_fourtyfive_text, "field 'closeAppFourtyfiveText'");
    target.closeAppFourtyfiveText = finder.castView(view, R.id.close_app_fourtyfive_text, "field 'closeAppFourtyfiveText'");
    view = finder.findRequiredView(source, R.id.close_app_fourtyfive_layout, "field 'closeAppFourtyfiveLayout'");
    target.closeAppFourtyfiveLayout = finder.castView(view, R.id.close_app_fourtyfive_layout, "field 'closeAppFourtyfiveLayout'");
    view = finder.findRequiredView(source, R.id.close_app_sixty, "field 'closeAppSixty' and method 'onClick'");
    target.closeAppSixty = finder.castView(view, R.id.close_app_sixty, "field 'closeAppSixty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close_app_sixty_text, "field 'closeAppSixtyText'");
    target.closeAppSixtyText = finder.castView(view, R.id.close_app_sixty_text, "field 'closeAppSixtyText'");
    view = finder.findRequiredView(source, R.id.close_app_sixty_layout, "field 'closeAppSixtyLayout'");
    target.closeAppSixtyLayout = finder.castView(view, R.id.close_app_sixty_layout, "field 'closeAppSixtyLayout'");
    // Here the text view is looked up before its option view, unlike the other groups; each lookup
    // is independent, so the order has no effect.
    view = finder.findRequiredView(source, R.id.close_app_self_text, "field 'closeAppSelfText'");
    target.closeAppSelfText = finder.castView(view, R.id.close_app_self_text, "field 'closeAppSelfText'");
    view = finder.findRequiredView(source, R.id.close_app_self, "field 'closeAppSelf' and method 'onClick'");
    target.closeAppSelf = finder.castView(view, R.id.close_app_self, "field 'closeAppSelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close_app_self_layout, "field 'closeAppSelfLayout'");
    target.closeAppSelfLayout = finder.castView(view, R.id.close_app_self_layout, "field 'closeAppSelfLayout'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views, which
   * still hold the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.noCloseAppText = null;
    target.noCloseAppImage = null;
    target.closeAppFifteen = null;
    target.closeAppFifteenText = null;
    target.closeAppFifteenLayout = null;
    target.closeAppThirty = null;
    target.closeAppThirtyText = null;
    target.closeAppThirtyLayout = null;
    target.closeAppFourtyfive = null;
    target.closeAppFourtyfiveText = null;
    target.closeAppFourtyfiveLayout = null;
    target.closeAppSixty = null;
    target.closeAppSixtyText = null;
    target.closeAppSixtyLayout = null;
    target.closeAppSelfText = null;
    target.closeAppSelf = null;
    target.closeAppSelfLayout = null;
  }
}
