/*
 * A dialog fragment that shows either a live-room topic or an arbitrary link, chosen by the type
 * argument that one of the two factory methods sets. For type 0 it fetches the topic through
 * TopicModel, decodes its Base64 HTML, restyles it with the live-room skin and renders it in a
 * plain WebView. For type 1 it loads the link in a Cordova MyWebView configured from the parsed
 * config. onCreate reads the arguments, onCreateView builds both web views but shows only the one
 * for the type, and onViewCreated starts the topic fetch. Page events from the Cordova view reach
 * CordovaContext.onMessage, which drives the loading overlay and the error view.
 */
package org.velbevik.module.activity.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.cordova.MyWebView;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.community.model.TopicModel;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.myview.CordovaLoadingView;
import org.velbevik.myview.WebErrorView;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.ToastUtil;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;

/**
 * mView and mContext are not declared here; they come from BaseDialogFragment.
 */
public class LiveRoomTopicDetailFragment extends BaseDialogFragment {
    private long mTopicId;
    private int mType;//0：表示直播间topic，1：表示某个h5页面
    private TopicModel mTopicModel;
    private Topic mTopic;
    private ResultToken topicToken;
    private boolean isLocal;//是否是本地直播间topic
    private ImageView closeImage;
    private TextView backText;
    private LinearLayout cordovaLiveRoomLayout;
    private TextView liveRoomSubjectView;
    private LiveRoomSkin skin;
    private RelativeLayout webContent;
    private WebErrorView emptyView;
    protected CordovaContext cordovaInterface;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    /**
     * Set only for type 1, so for type 0 the Cordova view is never given a URL in onCreateView.
     */
    private String launchUrl;
    private CordovaLoadingView loadingBg;
    /**
     * webView is the Cordova view used for links; commonWebView is the plain view that renders
     * topic HTML.
     */
    private MyWebView webView;
    private WebView commonWebView;

    /**
     * Type 0 factory: the fragment will fetch and render the topic with this id.
     */
    public static LiveRoomTopicDetailFragment newInstance(long topicId) {

        LiveRoomTopicDetailFragment fragment = new LiveRoomTopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("topicId", topicId);
        bundle.putInt("type", 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Type 1 factory: the link goes through StringUtils.getStringData before being stored, and
     * onCreate reads it back as launchUrl.
     */
    public static LiveRoomTopicDetailFragment newInstance(String link) {

        LiveRoomTopicDetailFragment fragment = new LiveRoomTopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", StringUtils.getStringData(link));
        bundle.putInt("type", 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopicModel = new TopicModel();
        skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        // Any type other than 1, including a missing argument (default 0), takes the topic branch.
        mType = getArguments().getInt("type", 0);
        if (mType == 1) {
            isLocal = false;
            launchUrl = getArguments().getString("link", "");
        } else {
            isLocal = true;
            // A missing id defaults to 0, and that value is still passed to getTopic later.
            mTopicId = getArguments().getLong("topicId", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // beginInflate gets the inflater, the layout and a null root, and the pop calls then
        // supply the arguments for the actual inflate, whose result passes through endInflate.
        InflateAgent.beginInflate(inflater, R.layout.live_room_detail_layout, null);
        mView =  InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),InflateAgent.popRoot()));
        // Must run before createEngine and init below, because both read the preferences and
        // pluginEntries that loadConfig sets.
        loadConfig();
        loadingBg = (CordovaLoadingView) mView.findViewById(R.id.loading_h5_background);
        // The loading view animates the background of the loading_h5 view; the cast throws if that
        // background is not an AnimationDrawable.
        loadingBg.setLoadingAnimation((AnimationDrawable) mView.findViewById(R.id.loading_h5).getBackground());
        backText = (TextView) mView.findViewById(R.id.html_loading_back);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this,view);
                dismiss();
            }
        });
        closeImage = (ImageView) mView.findViewById(R.id.html_close);
        liveRoomSubjectView = (TextView) mView.findViewById(R.id.cordova_liveroom_subject);
        cordovaLiveRoomLayout = (LinearLayout) mView.findViewById(R.id.cordova_content_layout);
        emptyView = (WebErrorView) mView.findViewById(R.id.html_emptyImageView);
        webContent = (RelativeLayout) mView.findViewById(R.id.web_content);
        commonWebView = (WebView) mView.findViewById(R.id.common_web_view);

        // Enable Javascript
        //设置是否启用JavaScript脚本，默认禁用
        if (Build.VERSION.RELEASE.contains("4.4.2") && Build.MODEL.contains("SCH-I959")) {
            // JavaScript for the plain view is off only when both the OS release and the device
            // model strings match; on every other device it is on.
            commonWebView.getSettings().setJavaScriptEnabled(false);
        } else {
            commonWebView.getSettings().setJavaScriptEnabled(true);
        }
        commonWebView.getSettings().setBuiltInZoomControls(false);
        commonWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        commonWebView.setBackgroundColor(getResources().getColor(R.color.trans));
        // At API 15 and below, the plain view is switched to software layer rendering.
        if (Build.VERSION.SDK_INT <= 15) {
            commonWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The Cordova engine is built from the preferences that loadConfig parsed, and its view is
        // added to webContent; its layout params are set further down.
        webView = new MyWebView(MyWebView.createEngine(getActivity(), preferences));
        webContent.addView(webView.getView());
        emptyView.setBackgroundColor(Color.WHITE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this,view);
                // A retry happens only when a network is available; otherwise the error view stays
                // visible.
                if (NetCheck.checkNetwork(getActivity()) != NetCheck.NETWORK_ERROR) {
                    emptyView.setVisibility(View.GONE); // 隐藏文字
                    webView.loadUrl(launchUrl); // 重新加载url
                }
            }
        });
        // mContext is cast to Activity here, and CordovaContext casts it again to
        // AppCompatActivity, so the host must be one.
        cordovaInterface = new CordovaContext((Activity) mContext);
        if (savedInstanceState != null) {
            // Lets Cordova restore its own state when the dialog is recreated.
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.getView().setLayoutParams(wvlp);
        // init runs only once for the engine, even if onCreateView runs again.
        if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        if (!StringUtils.isEmptyData(launchUrl))
            webView.loadUrl(launchUrl);
        ((SystemWebView)webView.getView()).getSettings().setLoadWithOverviewMode(true);
        ((SystemWebView)webView.getView()).getSettings().setAppCacheEnabled(true);
        ((SystemWebView)webView.getView()).getSettings().setDomStorageEnabled(true);
        ((SystemWebView)webView.getView()).getSettings().setBuiltInZoomControls(false);
        ((SystemWebView)webView.getView()).getSettings().setJavaScriptEnabled(true);
        // Both web views are transparent, so cordovaLiveRoomLayout's skin overlay colour shows
        // through.
        webView.getView().setBackgroundColor(getResources().getColor(R.color.trans));
        // The subject header is shown only for topics, since getTopic's response fills it.
        liveRoomSubjectView.setVisibility((mType == 0) ? View.VISIBLE : View.GONE);
        if (Build.VERSION.SDK_INT <= 15) {
            webView.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Overlay colour, close icon and subject text colour all come from the skin read in
        // onCreate.
        cordovaLiveRoomLayout.setBackgroundColor(skin.getSendGiftPresenterOverLayColor());
        closeImage.setImageResource(skin.getLrDetailCloseResName());
        liveRoomSubjectView.setTextColor(skin.getDialogTextColor());
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this,view);
                dismiss();
            }
        });
        // Only the web view that matches the type is visible.
        if (mType == 0) {
            commonWebView.setVisibility(View.VISIBLE);
            webView.getView().setVisibility(View.GONE);
        } else {
            commonWebView.setVisibility(View.GONE);
            webView.getView().setVisibility(View.VISIBLE);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts here, after the views exist, because its callbacks write into
        // loadingBg, liveRoomSubjectView and commonWebView.
        if (mType == 0) {
            loadingBg.startLoading();
            getLiveRoomTopicDetail();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // webView is null until onCreateView has run, hence the checks in these lifecycle
        // callbacks.
        if (webView != null)
            webView.handleStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null)
            webView.handleStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Cancels the model's requests, and the token if one is held, before stopping the loading
        // animation and destroying the Cordova view.
        mTopicModel.cancelAll();
        if (topicToken != null) {
            topicToken.cancel();
            topicToken = null;
        }
        if (loadingBg != null)
            loadingBg.cancelAni();
        if (webView != null)
            webView.handleDestroy();
        super.onDestroy();
    }

    /**
     * Reads Cordova's config from the activity, then layers the hosting intent's extras on top as
     * preferences; the parsed plugin list is passed later to webView.init.
     */
    private void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        pluginEntries = parser.getPluginEntries();
    }

    /**
     * Receives the Cordova page events and updates this fragment's overlay, error view and web
     * view from them.
     */
    public class CordovaContext extends CordovaInterfaceImpl {

        public CordovaContext(Activity activity) {
            super((androidx.appcompat.app.AppCompatActivity) activity);
        }

        /**
         * Each event is also passed to super, so Cordova's own handling still runs after the UI
         * updates.
         */
        @Override
        public Object onMessage(String id, Object data) {
            if (id.equalsIgnoreCase("onPageFinished")) {
                loadingBg.hideLoading();
            }
            if (id.equalsIgnoreCase("onPageStarted")) {
                emptyView.setVisibility(View.GONE);
                webView.getView().setVisibility(View.VISIBLE);
                // Only link pages show the spinner on each page start; topics show it once, in
                // onViewCreated.
                if (!isLocal) {
                    loadingBg.startLoading();
                }
            }
            // The Cordova view is hidden and the error image shown; tapping emptyView reloads
            // launchUrl.
            if (id.equalsIgnoreCase("onReceivedError")) {
                loadingBg.hideLoading();
                emptyView.showErrorImage();
                webView.getView().setVisibility(View.GONE);
            }
            return super.onMessage(id, data);
        }
    }

    //获取直播间topic的内容
    private void getLiveRoomTopicDetail() {
        mTopicModel.getTopic(mTopicId, new AjCallback<Topic>() {
            @Override
            public void onResponse(Topic body, HashMap<String, Object> meta) {
                super.onResponse(body, meta);
                loadingBg.hideLoading();
                // The content arrives Base64-encoded and is turned into a String with the platform
                // default charset, then HtmlUtil.HtmlReplaceA is applied to the markup.
                String topicContent = HtmlUtil.HtmlReplaceA(new String(
                        Base64.decode(body.getContent(), Base64.DEFAULT)));
                String css_version = SP.getInstance().readString("topic_css_version");
                // Every topic.css reference gets the stored version appended, so a stored version
                // of 12 gives topic.css?v=12, and a new version yields a new URL.
                topicContent = topicContent.replace("topic.css", "topic.css?v=" + css_version);
                // The two fixed grey text colours in the topic markup are both replaced with the
                // skin's dialog text colour, so the text matches the skin.
                topicContent = topicContent.replace("color: #989898", "color: " + skin.getDialogTextColorString());
                topicContent = topicContent.replace("color: #282828", "color: " + skin.getDialogTextColorString());
                liveRoomSubjectView.setText(body.getSubject());
                // With a null MIME type, WebView falls back to its text/html default, and the
                // decoded string is rendered as UTF-8.
                commonWebView.loadDataWithBaseURL(null, topicContent, null, "utf-8", null);
            }


            @Override
            public void onError(String code, String msg) {
                // On failure the loading overlay is hidden and the message is shown as a toast, so
                // the subject and web view stay empty.
                super.onError(code, msg);
                loadingBg.hideLoading();
                ToastUtil.showToast(mContext, msg);
            }
        });
    }
}
