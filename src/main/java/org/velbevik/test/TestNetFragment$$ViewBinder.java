/*
 * Connects the fragment's layout views to its fields and click methods in bind, and clears those
 * fields in unbind. For each id, findRequiredView looks the view up in source, which is the
 * inflated layout given to ButterKnife.bind. castView then assigns it to the target field, and a
 * DebouncingOnClickListener forwards clicks to the target method. The description strings name the
 * field or method, so a failed lookup reports which one is missing. The four MQTT buttons get
 * listeners but no fields, so unbind has nothing of theirs to clear.
 */
package org.velbevik.test;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class TestNetFragment$$ViewBinder<T extends org.velbevik.test.TestNetFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each button so that the same widget is both stored in the field and given the
    // click listener.
    View view;
    // The button field and its click handler are bound from one lookup, so mBtnTestHttpClient and
    // the view that calls testHttpclient are always the same object.
    view = finder.findRequiredView(source, R.id.btn_test_httpClient, "field 'mBtnTestHttpClient' and method 'testHttpclient'");
    target.mBtnTestHttpClient = finder.castView(view, R.id.btn_test_httpClient, "field 'mBtnTestHttpClient'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // The debouncing listener drops a second tap that arrives before the main thread re-enables
      // clicks, so a fast double tap calls testHttpclient only once.
      @Override
      public void doClick(View v) {
        target.testHttpclient(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_okHttp, "field 'mBtnTestOkHttp' and method 'testOkHttp'");
    target.mBtnTestOkHttp = finder.castView(view, R.id.btn_test_okHttp, "field 'mBtnTestOkHttp'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testOkHttp(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_retrofit, "field 'mBtnTestRetrofit' and method 'testRetrofit'");
    target.mBtnTestRetrofit = finder.castView(view, R.id.btn_test_retrofit, "field 'mBtnTestRetrofit'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testRetrofit(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_rxJava, "field 'mBtnTestRxJava' and method 'testRxJava'");
    target.mBtnTestRxJava = finder.castView(view, R.id.btn_test_rxJava, "field 'mBtnTestRxJava'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testRxJava(v);
      }
    });
    // The status text views only need fields, so each one is looked up and cast in a single
    // expression.
    target.mTvStatMqtt1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_stat_mqtt1, "field 'mTvStatMqtt1'"), R.id.tv_stat_mqtt1, "field 'mTvStatMqtt1'");
    target.mTvStatMqtt2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_stat_mqtt2, "field 'mTvStatMqtt2'"), R.id.tv_stat_mqtt2, "field 'mTvStatMqtt2'");
    target.mTvStatHttpClient = finder.castView((View) finder.findRequiredView(source, R.id.tv_stat_httpClient, "field 'mTvStatHttpClient'"), R.id.tv_stat_httpClient, "field 'mTvStatHttpClient'");
    target.mTvStatOkHttp = finder.castView((View) finder.findRequiredView(source, R.id.tv_stat_okHttp, "field 'mTvStatOkHttp'"), R.id.tv_stat_okHttp, "field 'mTvStatOkHttp'");
    target.mTvStatRetrofit = finder.castView((View) finder.findRequiredView(source, R.id.tv_stat_retrofit, "field 'mTvStatRetrofit'"), R.id.tv_stat_retrofit, "field 'mTvStatRetrofit'");
    target.mTvStatRxJava = finder.castView((View) finder.findRequiredView(source, R.id.tv_stat_rxJava, "field 'mTvStatRxJava'"), R.id.tv_stat_rxJava, "field 'mTvStatRxJava'");
    // All four MQTT buttons route to the same testMqtt method, which tells them apart by the
    // clicked view's id.
    view = (View) finder.findRequiredView(source, R.id.btn_mqtt_connect, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testMqtt(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_mqtt_sub, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testMqtt(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_mqtt_pub1, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testMqtt(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_mqtt_pub2, "method 'testMqtt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testMqtt(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the target's references are cleared. Listeners set in bind stay attached to the views.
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
