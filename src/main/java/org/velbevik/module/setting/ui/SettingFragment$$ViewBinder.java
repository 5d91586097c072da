/*
 * Connects SettingFragment's layout views to its fields and click handler through ButterKnife's
 * ViewBinder contract. bind looks up each id in the given source, casts it into the matching field
 * where there is one, and attaches a debounced listener that records the click with ClickAgent and
 * then passes it to the fragment's single onClick. unbind clears the fields bind filled, so the
 * fragment no longer holds those views.
 */
package org.velbevik.module.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;

/**
 * Keeps no state of its own; bind and unbind act only on the target passed in, so one instance can
 * serve any number of fragments.
 */
public class SettingFragment$$ViewBinder<T extends org.velbevik.module.setting.ui.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each block overwrites it before its listener is
    // attached, so each listener goes to the view just found.
    View view;
    // findRequiredView throws when the id is not in the source, with the quoted description in the
    // message, so the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
    // castView checks that the found view is the declared type, so changing a widget's class in
    // the layout means changing the field type too.
    target.mCustomToolBar = (CustomToolBar) finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");
    view = finder.findRequiredView(source, R.id.close_app_text, "field 'closeAppText'");
    target.closeAppText = (TextView) finder.castView(view, R.id.close_app_text, "field 'closeAppText'");
    // Ids that feed both a field and the click method carry a description naming both, so a
    // missing view reports both uses.
    view = finder.findRequiredView(source, R.id.flow_play_switch, "field 'flowPlaySwitchImage' and method 'onClick'");
    target.flowPlaySwitchImage = (ImageView) finder.castView(view, R.id.flow_play_switch, "field 'flowPlaySwitchImage'");
    // DebouncingOnClickListener drops a repeat click that comes before the previous one has
    // finished dispatching, which keeps a double tap from toggling a switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The click is recorded with ClickAgent before it reaches the fragment, so it is counted
        // even if the fragment's handler throws.
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.flow_download_switch, "field 'flowDownloadSwitchImage' and method 'onClick'");
    target.flowDownloadSwitchImage = (ImageView) finder.castView(view, R.id.flow_download_switch, "field 'flowDownloadSwitchImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.text_size, "field 'textSize'");
    target.textSize = (TextView) finder.castView(view, R.id.text_size, "field 'textSize'");
    view = finder.findRequiredView(source, R.id.live_clock_button, "field 'liveClockButton' and method 'onClick'");
    target.liveClockButton = (ImageView) finder.castView(view, R.id.live_clock_button, "field 'liveClockButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.app_version, "field 'appVersion'");
    target.appVersion = (TextView) finder.castView(view, R.id.app_version, "field 'appVersion'");
    view = finder.findRequiredView(source, R.id.rl_test, "field 'mRlTest' and method 'onClick'");
    target.mRlTest = (RelativeLayout) finder.castView(view, R.id.rl_test, "field 'mRlTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    // Ids used only by the click method get no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.close_app_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.text_size_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.favorite_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.check_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.belnoroMailbox, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
  }

  /**
   * Sets the eight fields bind assigned back to null; the listeners stay on the views and still
   * hold the target, so they are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mCustomToolBar = null;
    target.closeAppText = null;
    target.flowPlaySwitchImage = null;
    target.flowDownloadSwitchImage = null;
    target.textSize = null;
    target.liveClockButton = null;
    target.appVersion = null;
    target.mRlTest = null;
  }
}
