/*
 * Shows a topic inside a dialog in one of two modes, chosen by the type argument. Type 0 fetches
 * the topic by id through TopicModel, then decodes and restyles its HTML and renders it in the
 * plain WebView. Type 1 loads a link into a Cordova web view instead. onCreateView builds both
 * views and keeps the Cordova view hidden until CordovaContext receives onPageStarted. The loading
 * image shown in onViewCreated is hidden by the fetch result or by Cordova's page finished or
 * error messages, and start, stop and destroy are forwarded to the Cordova view.
 */
package org.velbevik.liveroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.utils.HtmlUtil;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.analysys.allgro.plugin.ASMProbeHelp;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.topic.model.TopicModel;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;

public class LiveRoomTopicDetailFragment extends BaseDialogFragment {
    /**
     * Key under which SPUtil holds the stylesheet version appended to topic.css references.
     */
    public static final String TOPIC_CSS_VERSION = "topic_css_version";
    protected CordovaContext cordovaInterface;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    private LiveRoomSkin skin;
    /**
     * 0 renders a fetched topic and 1 loads launchUrl; arguments without a type count as 0.
     */
    private int mType;
    /**
     * Set only in type 1, so in type 0 it stays null and the Cordova view loads nothing at
     * creation.
     */
    private String launchUrl;
    private ImageView closeImage;
    private WebView commonWebView;
    private CordovaWebViewImpl webView;
    private AImageView aivLoading;
    private TextView liveRoomSubjectView;
    private LinearLayout cordovaLiveRoomLayout;
    private WebErrorView emptyView;
    private RelativeLayout webContent;
    /**
     * Set to true in onCreate; while it is true, onPageStarted does not show the loading image
     * again.
     */
    private boolean isLocal;

    private long mTopicId;
    private long mPhId;

    private TopicModel mTopicModel;

    public static LiveRoomTopicDetailFragment newInstance(long topicId, long phId) {
        LiveRoomTopicDetailFragment fragment = new LiveRoomTopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("topicId", topicId);
        bundle.putLong("phId",phId);
        bundle.putInt("type", 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LiveRoomTopicDetailFragment newInstance(String url) {
        LiveRoomTopicDetailFragment fragment = new LiveRoomTopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", StringUtils.getStringData(url));
        bundle.putInt("type", 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopicModel = new TopicModel();
        skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        // getArguments must be non-null here, which both newInstance methods ensure.
        mType = getArguments().getInt("type", 0);
        if (mType == 1) {
            launchUrl = getArguments().getString("link");
        }
        isLocal = true;
        mTopicId = getArguments().getLong("topicId", 0);
        mPhId = getArguments().getLong("phId", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_live_room_detail, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // Must run before the engine is created and initialised below, since both steps read
        // preferences and pluginEntries.
        loadConfig();
        aivLoading = (AImageView) mView.findViewById(R.id.aiv_loading);
        aivLoading.setLocalRes(R.mipmap.ic_loading);
        closeImage = (ImageView) mView.findViewById(R.id.html_close);
        liveRoomSubjectView = (TextView) mView.findViewById(R.id.cordova_liveroom_subject);
        cordovaLiveRoomLayout = (LinearLayout) mView.findViewById(R.id.cordova_content_layout);
        emptyView = (WebErrorView) mView.findViewById(R.id.html_emptyImageView);
        webContent = (RelativeLayout) mView.findViewById(R.id.web_content);
        commonWebView = (WebView) mView.findViewById(R.id.common_web_view);
        // JavaScript in the plain WebView is turned off only for the one release and model named
        // here and is on for every other device; the Cordova view below enables it regardless.
        if (Build.VERSION.RELEASE.contains("4.4.2") && Build.MODEL.contains("SCH-I959")) {
            commonWebView.getSettings().setJavaScriptEnabled(false);
        } else {
            commonWebView.getSettings().setJavaScriptEnabled(true);
        }
        commonWebView.getSettings().setBuiltInZoomControls(false);
        commonWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        commonWebView.setBackgroundColor(getResources().getColor(R.color.trans));
        // API level 15 and lower get a software layer for this view, as the Cordova view does
        // below.
        if (Build.VERSION.SDK_INT <= 15) {
            commonWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
        webContent.addView(webView.getView());
        emptyView.setBackgroundColor(Color.WHITE);
        // Tapping the error view reloads launchUrl only when NetCheck returns something other than
        // -1; otherwise the view stays as it is.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 再次检查网络。
                int nNetType = NetCheck.checkNetwork(getActivity());
                if (nNetType != -1) {
                    // 有网络
                    emptyView.setVisibility(View.GONE);
                    webView.loadUrl(launchUrl);
                }
            }
        });
        // The activity must be an AppCompatActivity, because the CordovaContext constructor casts
        // to it; saved Cordova state is restored before init.
        cordovaInterface = new CordovaContext((Activity) mContext);
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        RelativeLayout.LayoutParams linearParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.getView().setLayoutParams(linearParam);
        // init runs at most once per Cordova view, so a view that is already initialised keeps its
        // plugins and preferences.
        if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        // An empty or missing launchUrl, as in type 0, skips loading entirely.
        if (!StringUtils.isEmptyData(launchUrl)) {
            webView.loadUrl(launchUrl);
        }
        // The cast assumes the engine built from preferences is the system WebView engine.
        SystemWebView syWeb = (SystemWebView) webView.getView();
        syWeb.getSettings().setLoadWithOverviewMode(true);
        syWeb.getSettings().setAppCacheEnabled(true);
        syWeb.getSettings().setDomStorageEnabled(true);
        syWeb.getSettings().setBuiltInZoomControls(false);
        syWeb.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            syWeb.getSettings().setMixedContentMode(0);
        }
        webView.getView().setBackgroundColor(getResources().getColor(R.color.trans));
        if (Build.VERSION.SDK_INT <= 15) {
            webView.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        cordovaLiveRoomLayout.setBackgroundColor(skin.getSendGiftPresenterOverLayColor());
        closeImage.setImageResource(skin.getLrDetailCloseResName());
        liveRoomSubjectView.setTextColor(skin.getDialogTextColor());

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                dismiss();
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable t) {
                }
            }
        });
        // The plain WebView starts visible and the Cordova view hidden; onPageStarted later makes
        // the Cordova view visible.
        commonWebView.setVisibility(View.VISIBLE);
        webView.getView().setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aivLoading.setVisibility(View.VISIBLE);
        // In type 1 no fetch is made, so the loading image stays until Cordova reports that the
        // page finished or failed.
        if (mType != 1) {
            getLiveRoomTopicDetail();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // webView is created in onCreateView, so these lifecycle calls skip it when the view was
        // never built.
        if (webView != null)
            this.webView.handleStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null)
            this.webView.handleStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pending requests made through mTopicModel are cancelled before the Cordova view is
        // destroyed.
        mTopicModel.cancelAll();
        if (webView != null)
            this.webView.handleDestroy();
        super.onDestroy();
    }

    private void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        // The activity's intent extras are layered onto the preferences parsed from the Cordova
        // config.
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        pluginEntries = parser.getPluginEntries();
    }

    private void getLiveRoomTopicDetail() {
        mTopicModel.getTopic(mTopicId, "liveroom", new AjCallback<Topic>() {
            @Override
            public void onResponse(Topic response) {
                super.onResponse(response);
                aivLoading.setVisibility(View.GONE);
                // The content arrives Base64-encoded and is decoded into a string before
                // HtmlUtil.HtmlReplaceA processes it.
                byte[] bytes = Base64.decode(response.getContent(), Base64.DEFAULT);
                // The replacements that follow match exact text only. With a stored version of 3,
                // topic.css becomes topic.css?v=3. The two fixed color declarations, written with
                // one space after the colon, take the skin's text color. A bare body tag gets 50px
                // of bottom padding, while a body tag that already has attributes is left alone.
                String content = HtmlUtil.HtmlReplaceA(new String(bytes));
                //读取css
                content = content
                        .replace("topic.css", "topic.css?v=" + SPUtil.readString(TOPIC_CSS_VERSION))
                        .replace("color: #989898", "color: " + skin.getDialogTextColorString())
                        .replace("color: #282828", "color: " + skin.getDialogTextColorString())
                        .replace("<body>", "<body style=\"padding-bottom:50px\">");
                liveRoomSubjectView.setText(response.getSubject());
                // With a null MIME type the WebView treats the content as HTML.
                commonWebView.loadDataWithBaseURL(null, content, null, "utf-8", null);
            }

            @Override
            public void onError(String errCode, String errMessage) {
                super.onError(errCode, errMessage);
                // On failure the loading image is hidden and the error message is shown, leaving
                // the web views empty.
                aivLoading.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, errMessage);
            }
        });
    }

    /**
     * Receives Cordova's page messages and uses them to toggle the loading image, the error view
     * and the Cordova view. It then passes each message to CordovaInterfaceImpl so that its
     * default handling still runs.
     */
    public class CordovaContext extends CordovaInterfaceImpl {
        public CordovaContext(Activity activity) {
            super((androidx.appcompat.app.AppCompatActivity) activity);
        }

        @Override
        public Object onMessage(String type, Object arg1) {
            if (type.equalsIgnoreCase("onPageFinished")) {
                aivLoading.setVisibility(View.GONE);
            }
            if (type.equalsIgnoreCase("onPageStarted")) {
                emptyView.setVisibility(View.GONE);
                webView.getView().setVisibility(View.VISIBLE);
                if (!isLocal) {
                    aivLoading.setVisibility(View.VISIBLE);
                }
            }
            // After an error the Cordova view is hidden and the error image is shown; tapping that
            // image retries through the listener set in onCreateView.
            if (type.equalsIgnoreCase("onReceivedError")) {
                aivLoading.setVisibility(View.GONE);
                emptyView.showErrorImage();
                webView.getView().setVisibility(View.GONE);
            }
            return super.onMessage(type, arg1);
        }
    }


}
