/*
 * Binds TestActivity's annotated views for Butter Knife. bind looks up each required id in the
 * source, casts the view into the matching field of the target, and gives each button a
 * DebouncingOnClickListener that forwards the clicked view to the target's handler. unbind nulls
 * the same ten fields. The four MQTT buttons have no field and all route to testMqtt, which tells
 * them apart by view id. findRequiredView throws when an id is absent, so the inflated layout must
 * contain every id used here.
 */
package org.velbevik.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

// Generated code from Butter Knife. Do not modify!
public class TestActivity$$ViewBinder<T extends TestActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the content view exists, since the finder searches the source for these ids;
   * TestActivity calls ButterKnife.bind right after setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local reused for every lookup; each listener captures only target, not this variable.
    View view;
    // The description string only feeds the error message raised when the view is missing.
    view = finder.findRequiredView(source, R.id.btn_test_httpClient, "field 'mBtnTestHttpClient' and method 'testHttpclient'");
    target.mBtnTestHttpClient = finder.castView(view, R.id.btn_test_httpClient, "field 'mBtnTestHttpClient'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // request batches at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.testHttpclient(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_okHttp, "field 'mBtnTestOkHttp' and method 'testOkHttp'");
    target.mBtnTestOkHttp = finder.castView(view, R.id.btn_test_okHttp, "field 'mBtnTestOkHttp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.testOkHttp(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_retrofit, "field 'mBtnTestRetrofit' and method 'testRetrofit'");
    target.mBtnTestRetrofit = finder.castView(view, R.id.btn_test_retrofit, "field 'mBtnTestRetrofit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.testRetrofit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_rxJava, "field 'mBtnTestRxJava' and method 'testRxJava'");
    target.mBtnTestRxJava = finder.castView(view, R.id.btn_test_rxJava, "field 'mBtnTestRxJava'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.testRxJava(p0);
      }
    });
    // The six status TextViews get fields only; they have no click listeners.
    view = finder.findRequiredView(source, R.id.tv_stat_mqtt1, "field 'mTvStatMqtt1'");
    target.mTvStatMqtt1 = finder.castView(view, R.id.tv_stat_mqtt1, "field 'mTvStatMqtt1'");
    view = finder.findRequiredView(source, R.id.tv_stat_mqtt2, "field 'mTvStatMqtt2'");
    target.mTvStatMqtt2 = finder.castView(view, R.id.tv_stat_mqtt2, "field 'mTvStatMqtt2'");
    view = finder.findRequiredView(source, R.id.tv_stat_httpClient, "field 'mTvStatHttpClient'");
    target.mTvStatHttpClient = finder.castView(view, R.id.tv_stat_httpClient, "field 'mTvStatHttpClient'");
    view = finder.findRequiredView(source, R.id.tv_stat_okHttp, "field 'mTvStatOkHttp'");
    target.mTvStatOkHttp = finder.castView(view, R.id.tv_stat_okHttp, "field 'mTvStatOkHttp'");
    view = finder.findRequiredView(source, R.id.tv_stat_retrofit, "field 'mTvStatRetrofit'");
    target.mTvStatRetrofit = finder.castView(view, R.id.tv_stat_retrofit, "field 'mTvStatRetrofit'");
    view = finder.findRequiredView(source, R.id.tv_stat_rxJava, "field 'mTvStatRxJava'");
    target.mTvStatRxJava = finder.castView(view, R.id.tv_stat_rxJava, "field 'mTvStatRxJava'");
    // Looked up only to attach a listener; no field keeps the MQTT buttons.
    view = finder.findRequiredView(source, R.id.btn_mqtt_connect, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.testMqtt(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mqtt_sub, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.testMqtt(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mqtt_pub1, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.testMqtt(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mqtt_pub2, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.testMqtt(p0);
      }
    });
  }

  /**
   * Clears just the fields that bind set; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mBtnTestHttpClient = null;
    target.mBtnTestOkHttp = null;
    target.mBtnTestRetrofit = null;
    target.mBtnTestRxJava = null;
    target.mTvStatMqtt1 = null;
    target.mTvStatMqtt2 = null;
    target.mTvStatHttpClient = null;
    target.mTvStatOkHttp = null;
    target.mTvStatRetrofit = null;
    target.mTvStatRxJava = null;
  }
}
