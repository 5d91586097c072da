/*
 * Shows a web page in a full-screen dialog with a title, a close button and a retry view for
 * failed loads. newInstance stores url and title as arguments, onCreate reads them back, and
 * onCreateView builds the views once, configures the WebView and queues the first load. A
 * WebViewClient switches between page, progress indicator and error layout as main-frame loads
 * start, finish or fail, and retry reloads the same address. Any configuration change dismisses
 * the dialog and sets isChangeConfig, and the web view is destroyed with the fragment's view.
 */
package org.velbevik.feature.rongyao.main;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.manager.HttpRouter;
import com.belnoro.android.feature.rongyao.R;
import com.belnoro.android.support.http.util.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.feature.rongyao.ext.WebViewExtKt;

public class HtmlDialogFragment extends BaseDialogFragment {
	/**
	 * True once a configuration change has dismissed the dialog; reset to false each time the UI
	 * is built.
	 */
	public boolean isChangeConfig = false;
	private WebView webview;
	private LinearLayout llError;
	private ImageView ivClose;
	private TextView tvLoadFailRetry, tvTitle;
	private ProgressBar progressLoadingIcon;

	/**
	 * Both are read from the arguments in onCreate and fall back to an empty string when absent.
	 */
	private String url;
	private String title;

	/**
	 * Passing values through the arguments Bundle lets them survive the fragment being recreated
	 * by the system.
	 */
	public static HtmlDialogFragment newInstance(String url, String title) {
		HtmlDialogFragment fragment = new HtmlDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url",url);
		bundle.putString("title",title);
		fragment.setArguments(bundle);
		return fragment;
	}

	public HtmlDialogFragment() {
		super();
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// Width and height are set both on the attributes and through setLayout, so the
				// window fills the screen instead of wrapping its content.
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				dialog.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				window.setAttributes(layoutParams);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, so the fragment has to be created with newInstance.
		url = getArguments().getString("url","");
		title = getArguments().getString("title","");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns mView, which initUI fills on the first call and reuses afterwards.
		initUI(inflater, container);
		return mView;
	}

	private void initUI(LayoutInflater inflater, ViewGroup container) {
		// Once built, the same view tree is returned without being configured again.
		if (mView != null) {
			return;
		}

		mView = inflater.inflate(R.layout.dialog_common_html, container, false);
		tvTitle = (TextView) mView.findViewById(R.id.tv_text);
		ivClose = (ImageView) mView.findViewById(R.id.iv_html_dialog_close);
		llError = (LinearLayout) mView.findViewById(R.id.llHtmlLoadFailLayout);
		progressLoadingIcon = (ProgressBar) mView.findViewById(R.id.progressLoadingIcon);
		llError.setBackgroundColor(mContext.getResources().getColor(R.color.gray_black));
		tvLoadFailRetry = (TextView) mView.findViewById(R.id.tvLoadFailRetry);
		ivClose.setOnClickListener(v -> {
			// dismissAllowingStateLoss lets the close button work even after the activity has
			// saved its state.
			dismissAllowingStateLoss();
			ClickTracker.trackViewOnClick(v);
		});
		tvLoadFailRetry.setOnClickListener(v -> {
			// Retry loads the same address through HttpRouter's replaceUrl, just like the first
			// load.
			webview.loadUrl(StringUtils.getString(HttpRouter.getInstance().replaceUrl(url)));
			ClickTracker.trackViewOnClick(v);
		});
		webview = (WebView) mView.findViewById(R.id.webview);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.setBackgroundColor(Color.TRANSPARENT);
		WebSettings settings = webview.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);

		// setMixedContentMode exists only from API 21, so older versions skip it.
		if (Build.VERSION.SDK_INT >= 21) {
			WebSettings settings1 = webview.getSettings();
			settings1.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				llError.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				progressLoadingIcon.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only the spinner changes here; an error shown by onReceivedError stays visible.
				progressLoadingIcon.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Only main-frame failures switch to the error layout; a failed sub-resource such
				// as an image leaves the page shown.
				if (!request.isForMainFrame()) {
					return;
				}
				webview.setVisibility(View.GONE);
				progressLoadingIcon.setVisibility(View.GONE);
				llError.setVisibility(View.VISIBLE);
			}
		});

		// Queued on the view, so the first load runs after initUI has finished setting up the
		// client and title.
		webview.post(() -> webview.loadUrl(StringUtils.getString(HttpRouter.getInstance().replaceUrl(url))));
		tvTitle.setText(StringUtils.getString(title));
		isChangeConfig = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the web view together with the fragment's view, through the WebViewExtKt
		// helper.
		WebViewExtKt.destroyWebView(webview);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rather than rebuilding the layout, the dialog closes on any configuration change.
		changeConfig();
	}

	private void changeConfig() {
		// The flag is set before dismissing, so it is already true when the dismissal callbacks
		// run.
		isChangeConfig = true;
		dismissAllowingStateLoss();
	}
}
