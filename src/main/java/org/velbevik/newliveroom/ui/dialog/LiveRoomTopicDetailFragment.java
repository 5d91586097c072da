/*
 * Shows a live-room topic in a full-screen dialog, in one of two modes chosen by the "type"
 * argument. Type 0 fetches the topic by id through TopicModel, Base64-decodes its HTML, recolours
 * it for the dark overlay and loads it into a plain WebView. Type 1 loads a link into an embedded
 * Cordova web view; page events relayed through the inner CordovaContext switch the loader, error
 * view and web view on and off. onCreateView has to run loadConfig before the Cordova engine is
 * created and initialised, because both steps read the parsed preferences and plugin list. The
 * fragment registers with EventBus in onCreate, unregisters in onDestroy, and reapplies its window
 * layout on start and on one event type.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.utils.HtmlUtil;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.topic.model.TopicModel;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveRoomTopicDetailFragment extends BaseDialogFragment {

    private long mTopicId;
    private long mPhId;
    private String subject;
    private TopicModel mTopicModel;
    private ImageView closeImage;
    private TextView liveRoomSubjectView;
    private LinearLayout cordovaLiveRoomLayout;
    private CordovaWebViewImpl webView;
    protected CordovaContext cordovaInterface;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    private RelativeLayout webContent;
    private WebErrorView emptyView;
    /**
     * Set to true in onCreate and not reassigned in this class, so the onPageStarted branch that
     * shows the loader for non-local pages does not run.
     */
    private boolean isLocal;
    private AImageView aivLoading;
    private String dynamicContent;
    private String launchUrl;
    /**
     * 0 shows a topic by id and 1 shows a link; it is decided by which newInstance overload was
     * used and read back in onCreate.
     */
    private int mType = 0;
    private WebView commonWebView;
    private LinearLayout llBar;

    /**
     * SPUtil key whose stored value is appended to topic.css as a version query when topic HTML is
     * rewritten.
     */
    public static final String TOPIC_CSS_VERSION = "topic_css_version";

    /**
     * Topic mode: the id is used for the fetch, and the subject becomes the title once the detail
     * arrives.
     */
    public static LiveRoomTopicDetailFragment newInstance(long topicId, long phId, String subject) {
        LiveRoomTopicDetailFragment topicDetailFragment = new LiveRoomTopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("topicId", topicId);
        bundle.putLong("phId", phId);
        bundle.putString("subject", subject);
        bundle.putInt("type", 0);
        topicDetailFragment.setArguments(bundle);
        return topicDetailFragment;
    }
    /**
     * Link mode stores only the link, so topicId, phId and subject fall back to their defaults in
     * onCreate.
     */
    public static LiveRoomTopicDetailFragment newInstance(String link) {
        LiveRoomTopicDetailFragment topicDetailFragment = new LiveRoomTopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", StringUtils.getStringData(link));
        bundle.putInt("type", 1);
        topicDetailFragment.setArguments(bundle);
        return topicDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopicModel = new TopicModel();
        // A missing "type" defaults to 0, which selects topic mode.
        mType = getArguments().getInt("type", 0);
        if (mType == 1) {
            launchUrl = getArguments().getString("link", "");
        }
        isLocal = true;
        mTopicId = getArguments().getLong("topicId", 0);
        mPhId = getArguments().getLong("phId", 0);
        subject = getArguments().getString("subject", "");
        // Paired with the unregister call in onDestroy; events stop arriving after that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_live_room_detail, null);
        // Must run first, because the engine creation and init below read preferences and
        // pluginEntries, which would otherwise still be null.
        loadConfig();
        aivLoading = mView.findViewById(R.id.aiv_loading);
        aivLoading.setLocalRes(R.mipmap.ic_loading);
        llBar = mView.findViewById(R.id.ll_bar);
        ((LinearLayout.LayoutParams)llBar.getLayoutParams()).topMargin += ScreenSize.getStatusHeight(mContext);

        closeImage = mView.findViewById(R.id.html_close);
        liveRoomSubjectView = mView.findViewById(R.id.cordova_liveroom_subject);
        cordovaLiveRoomLayout = mView.findViewById(R.id.cordova_content_layout);
        emptyView = mView.findViewById(R.id.html_emptyImageView);
        webContent = mView.findViewById(R.id.web_content);

        commonWebView = mView.findViewById(R.id.common_web_view);
        // JavaScript is turned off only for this release and model pair; every other device gets
        // it enabled.
        if (android.os.Build.VERSION.RELEASE.contains("4.4.2") && android.os.Build.MODEL.contains("SCH-I959")) {
            commonWebView.getSettings().setJavaScriptEnabled(false);
        } else {
            commonWebView.getSettings().setJavaScriptEnabled(true);
        }
        commonWebView.getSettings().setBuiltInZoomControls(false);
        commonWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        commonWebView.setBackgroundColor(getResources().getColor(R.color.trans));
        if (android.os.Build.VERSION.SDK_INT <= 15) {
            commonWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The engine is built from the parsed preferences, and its view is hosted inside
        // webContent.
        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
        webContent.addView(webView.getView());
        emptyView.setBackgroundColor(Color.WHITE);
        // Retry only happens when NetCheck does not return -1: the error view is hidden and
        // launchUrl is reloaded into the Cordova view. With no network, tapping leaves the error
        // view in place.
        emptyView.setOnClickListener(v -> {
            if (NetCheck.checkNetwork(getActivity()) != -1) {
                emptyView.setVisibility(View.GONE);
                webView.loadUrl(launchUrl);
            }
            ClickTracker.trackViewOnClick(v);
        });
        // Built after the engine but before init, which takes it as an argument; mContext must be
        // the hosting Activity for the cast to hold.
        cordovaInterface = new CordovaContext((Activity) mContext);
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.getView().setLayoutParams(params);
        // Guards against initialising the same Cordova view twice.
        if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        // launchUrl is assigned only for link instances, so nothing loads here for a topic.
        if (!StringUtils.isEmptyData(launchUrl)) {
            webView.loadUrl(launchUrl);
        }
        SystemWebView v = (SystemWebView) webView.getView();
        v.getSettings().setLoadWithOverviewMode(true);
        v.getSettings().setDomStorageEnabled(true);
        v.getSettings().setBuiltInZoomControls(false);
        v.getSettings().setJavaScriptEnabled(true);
        // The mixed-content setting and its constant exist only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            v.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getView().setBackgroundColor(getResources().getColor(R.color.trans));
        if (android.os.Build.VERSION.SDK_INT <= 15) {
            webView.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        cordovaLiveRoomLayout.setBackgroundColor(Color.parseColor("#b4000000"));
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ClickTracker.trackViewOnClick(v);
            }
        });
        // Starts with the plain WebView shown and the Cordova view hidden; the Cordova view
        // becomes visible only when its page reports onPageStarted.
        commonWebView.setVisibility(View.VISIBLE);
        webView.getView().setVisibility(View.GONE);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loader is shown in both modes. In topic mode the response or error callback hides
        // it; in link mode onPageFinished or onReceivedError does.
        aivLoading.setVisibility(View.VISIBLE);
        if (mType == 0) {
            getLiveRoomTopicDetail();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; a null dialog is skipped.
        setWindowParams();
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
        // Pending TopicModel requests are cancelled first, then the Cordova view is torn down and
        // the EventBus registration from onCreate is released.
        mTopicModel.cancelAll();
        if (webView != null)
            webView.handleDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Parses the Cordova config through the activity, then overlays the launching intent's extras
     * onto the preferences.
     */
    private void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        pluginEntries = parser.getPluginEntries();
    }

    @Subscribe
    public void onEventMainThread(MyEventBean type) {
        // Only event type 43 reapplies the window layout; every other type is ignored.
        switch (type.type) {
            case 43:
                setWindowParams();
                break;
        }
    }

    /**
     * 设置对话框窗口参数
     */
    private void setWindowParams() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();//得到属性
            // Adds the status bar height to the screen height so the window also covers the status
            // bar area, e.g. 1920 plus 72 gives 1992.
            params.height = ScreenSize.height + ScreenSize.getStatusHeight(mContext);
            // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |	//全屏
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;//在属性设置flag值
            dialog.getWindow().setAttributes(params);
        }
    }

    private void getLiveRoomTopicDetail() {
        mTopicModel.getTopicDyncmic(mTopicId, "liveroom", new AjCallback<Topic>() {
            @Override
            public void onResponse(Topic response) {
                super.onResponse(response);
                aivLoading.setVisibility(View.GONE);
                liveRoomSubjectView.setText(StringUtils.getStringData(subject));
                // The payload is Base64 text; the decoded bytes become a String in the platform
                // default charset, which is UTF-8 on Android.
                String data = new String(Base64.decode(response.getContent(), Base64.DEFAULT));
                // Each step rewrites one literal, e.g. with a stored version "3", "topic.css"
                // becomes "topic.css?v=3"; the two grey text colours become white; and the bare
                // body tag gains 50px bottom padding and white text.
                String content = HtmlUtil.HtmlReplaceA(data).replace("topic.css", "topic.css?v=" + SPUtil.readString(TOPIC_CSS_VERSION))
                        .replace("color: #989898", "color: #FFFFFF")
                        .replace("color: #282828", "color: #FFFFFF")
                        .replace("<body>", "<body style=\"padding-bottom:50px; color: white\">");
                // A null base URL and a null MIME type let WebView load the string as text/html.
                commonWebView.loadDataWithBaseURL(null, content, null,
                        "utf-8", null);
            }

            @Override
            public void onError(String error_code, String msg) {
                // Hides the loader and shows the server message as a toast; the content area stays
                // empty.
                super.onError(error_code, msg);
                aivLoading.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * Inner class so Cordova page messages can reach the fragment's loader, error view and web
     * view.
     */
    public class CordovaContext extends CordovaInterfaceImpl {

        public CordovaContext(Activity activity) {
            // Cordova 10 takes an AppCompatActivity; the app's activities are.
            super((AppCompatActivity) activity);
        }

        @Override
        public Object onMessage(String id, Object data) {

            if (id.equalsIgnoreCase("onPageFinished")) {
                aivLoading.setVisibility(View.GONE);
            }

            if (id.equalsIgnoreCase("onPageStarted")) {
                emptyView.setVisibility(View.GONE);
                webView.getView().setVisibility(View.VISIBLE);
                if (!isLocal) {
                    aivLoading.setVisibility(View.VISIBLE);
                }
            }

            // Hides the Cordova view and shows the error image, which is the tap target for the
            // retry listener set in onCreateView.
            if (id.equalsIgnoreCase("onReceivedError")) {
                aivLoading.setVisibility(View.GONE);
                emptyView.showErrorImage();
                webView.getView().setVisibility(View.GONE);
            }

            return super.onMessage(id, data);
        }
    }

}
