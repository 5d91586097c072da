/*
 * Hosts a Cordova web view inside a fragment and wraps it in a native header with back, close,
 * title and share controls. onCreateView builds everything once: it reads the Cordova config,
 * creates and initialises the web view engine, copies login cookies into it, tags the user agent,
 * lets a "link" argument replace the configured launch URL, then loads that URL. Header and share
 * settings come from the query parameters of the final launch URL, so initShareView must run
 * before initShareObject, and both must run after launchUrl is settled. The inner CordovaContext
 * receives page events from the engine and drives the loading animation, page title, close button
 * and error image.
 */
package org.velbevik.fragment;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.cordova.RequestPackage;
import org.velbevik.cordova.ShareObject;
import org.velbevik.cordova.plugin.BelnoroPlayer;
import org.velbevik.data.UserCenter;
import org.velbevik.event.ShareControlManager;
import org.velbevik.framework.net.HTTPConnection;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.PluginEntry;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class ExhibitionFragment extends Fragment implements InputMediaToggle.MediaResponse{


    private TextView backTextView;
    private TextView closeTextView;
    private TextView titleTextView;
    private TextView shareTextView;
    private View headerView;
    private View shareView;
    private View backView;
    private ShareObject shareObject;
    /**
     * Taken from the "showloading" argument, defaulting to true; onPageStarted shows the loading
     * background only when this is set.
     */
    private boolean showLoading;
    private AnimationDrawable loadingAnimation;
    private View loadingBg;
    private RelativeLayout cordovaLayout;
    /**
     * The error image placed over the web view after a failed load; it is kept so the next page
     * start or error can remove it, and it is null while none is shown.
     */
    private ImageView errorImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it already exists when onCreateView calls initShareObject.
        shareObject = new ShareObject();
        if(getArguments()!=null){
            showLoading = getArguments().getBoolean("showloading" , true);
        }else {
            showLoading = true;
        }
    }

    @Override
    public void onDestroy() {

        // webView exists only once onCreateView has run, so a fragment destroyed before its view
        // was built skips this.
        if (webView != null) {
            webView.handleDestroy();
        }
        super.onDestroy();

    }


    /**
     * Parses the launch URL's query parameters through RequestPackage.URLRequest. The header is
     * hidden unless isShowHeader equals "true" ignoring case, so "?isShowHeader=TRUE" keeps it and
     * a missing parameter hides it. The share button is hidden when subject or content is missing
     * or empty, while imgUrl is optional.
     */
    private void initShareObject(){
        Map<String,Object> urlParamsObject = RequestPackage.URLRequest(this.launchUrl);
        shareObject.setUrl(RequestPackage.UrlPage(this.launchUrl));
        if(urlParamsObject.get("isShowHeader")!=null && String.valueOf(urlParamsObject.get("isShowHeader")).equalsIgnoreCase("true")){

        }else {
            headerView.setVisibility(View.GONE);
        }
        if(urlParamsObject.get("subject")!=null){
            shareObject.setSubject(String.valueOf(urlParamsObject.get("subject")));
        }

        if(urlParamsObject.get("imgUrl")!=null){
            shareObject.setImgUrl(String.valueOf(urlParamsObject.get("imgUrl")));
        }

        if(urlParamsObject.get("content")!=null){
            shareObject.setContent(String.valueOf(urlParamsObject.get("content")));
        }

        if(shareObject.getSubject() == null || shareObject.getSubject().length() == 0){
            shareView.setVisibility(View.GONE);
        }
        if(shareObject.getContent() == null || shareObject.getContent().length() == 0 ){
            shareView.setVisibility(View.GONE);
        }
        // Back first tries to step back through the web history and pops the fragment only when
        // there is no history left.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!onback()){
                    ((MainActivityV2)getActivity()).popFragment();
                }

            }
        });

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!onback()) {
                    ((MainActivityV2) getActivity()).popFragment();
                }
            }
        });

        // Close always pops the fragment, whatever the web history holds.
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivityV2)getActivity()).popFragment();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareControlManager.ShareajmdHtml(getActivity() ,shareObject.getUrl(),shareObject.getSubject(),shareObject.getImgUrl(),shareObject.getContent());
            }
        });
    }

    private void initShareView(View view){
        headerView = view.findViewById(R.id.cordova_header);
        backView = view.findViewById(R.id.cordova_back);
        titleTextView = (TextView)view.findViewById(R.id.cordova_title);
        closeTextView = (TextView) view.findViewById(R.id.cordova_close);
        shareTextView = (TextView) view.findViewById(R.id.cordova_share_text);
        shareView = view.findViewById(R.id.cordova_share_layout);
        backTextView = (TextView)view.findViewById(R.id.cordova_back_text);
        backTextView.setShadowLayer(3, 3, 1, Color.BLACK);
        closeTextView.setShadowLayer(3, 3, 1, Color.BLACK);
        shareTextView.setShadowLayer(3,3,1,Color.BLACK);
        // The close button starts hidden; onPageFinished shows it once the web view has history to
        // go back through.
        closeTextView.setVisibility(View.GONE);
    }

    /**
     * Works only when the engine's view is an Android WebView. With versionCode 42 the agent gains
     * " belnoro_android_42_version"; it also turns on wide viewport and overview mode.
     */
    private void initUserAgent() {
        if (webView.getView() instanceof WebView) {
            String userAgent = ((WebView)webView.getView()).getSettings().getUserAgentString();
            String versionCode = "";
            try {
                // If the package lookup fails, versionCode stays "" and only " belnoro_android" is
                // appended to the agent.
                versionCode =  "_" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode + "_version";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            userAgent = userAgent + " belnoro_android"+versionCode;
            ((WebView) webView.getView()).getSettings().setUseWideViewPort(true);
            ((WebView) webView.getView()).getSettings().setLoadWithOverviewMode(true);
            ((WebView)webView.getView()).getSettings().setUserAgentString(userAgent);
        }
    }

    /**
     * Reads the Cordova config XML, then overlays its preferences with the activity intent's
     * extras. Must run before the engine is created, because createEngine reads these preferences.
     */
    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        this.preferences = parser.getPreferences();
        this.preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        this.launchUrl = parser.getLaunchUrl();
        this.pluginEntries = parser.getPluginEntries();
    }

    protected String launchUrl;
    protected CordovaPreferences preferences;
    protected CordovaContext cordovaInterface;
    protected ArrayList<PluginEntry> pluginEntries;
    /**
     * Created once in onCreateView; onStart, onStop and onback dereference it without a null
     * check.
     */
    private CordovaWebView webView;

    public String mosaicUrl(String url) {
        String mosaicUrl = "";

        try {
            if (url == null || (url != null && url.equalsIgnoreCase(""))) {
                mosaicUrl = this.launchUrl;
            } else if (!url.substring(0, 4).equalsIgnoreCase("http")) {
                mosaicUrl = this.launchUrl;
                LogUtils.e("" + url);
            } else{
                StringBuilder stringBuilder = new StringBuilder(url);
                if (url.contains("?")) {
                    stringBuilder.append("&");
                } else {
                    stringBuilder.append("?");
                }
                try {
                    // If the package lookup fails, "ver=" is still appended with no value.
                    stringBuilder.append("ver=");
                    stringBuilder.append(String.valueOf(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                mosaicUrl = stringBuilder.toString();
            }
        } catch (Exception e) {
            mosaicUrl = this.launchUrl;
        }

        return mosaicUrl;
    }



    public boolean onback(){    //当用户点击back的时候调用这个函数
        // Returns true only when the web view consumed the back action; callers pop the fragment
        // on false.
        boolean ret = false;
        if (webView.canGoBack()) {
            webView.backHistory();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player plugin is looked up by name and receives the fragment's start and stop; it is
        // null when the plugin is not registered.
        BelnoroPlayer belnoroPlayer = (BelnoroPlayer)webView.getPluginManager().getPlugin("BelnoroPlayer");
        if(belnoroPlayer!=null){
            belnoroPlayer.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        BelnoroPlayer belnoroPlayer = (BelnoroPlayer)webView.getPluginManager().getPlugin("BelnoroPlayer");
        if(belnoroPlayer!=null){
            belnoroPlayer.onStop();
        }
    }

    /**
     * The view is cached, so later calls to onCreateView return the same view with its web view
     * and page state intact.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(mView == null){
            mView = inflater.cloneInContext(new ContextWrapper(getActivity())).inflate(R.layout.fragment_cordova, container, false);
            // The loading image's background must be an AnimationDrawable, or this cast fails.
            loadingAnimation = (AnimationDrawable)((ImageView)mView.findViewById(R.id.loading_h5)).getBackground();
            loadingBg = mView.findViewById(R.id.loading_h5_background);
            cordovaLayout = (RelativeLayout)mView.findViewById(R.id.cordova_layout);
            cordovaInterface = new CordovaContext(getActivity());
            if (savedInstanceState != null) {
                ((CordovaInterfaceImpl) cordovaInterface).restoreInstanceState(savedInstanceState);
            }
            this.loadConfig();
            webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
            RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.getView().setLayoutParams(wvlp);
            // Initialising only once keeps a second init off an engine that is already set up.
            if (webView.isInitialized() == false) {
                    webView.init(cordovaInterface, pluginEntries, preferences);
            }
            // Runs after init so that the plugin manager exists.
            cordovaInterface.onCordovaInit(webView.getPluginManager());
            ICordovaCookieManager cookieManager = webView.getCookieManager();
            if(UserCenter.getInstance().isLogin()){ //在登录的情况下把登录信息同步到内部浏览器
                // The store is flattened to "a=1;b=2;" and split on ";", so each name=value pair
                // is set separately on both hosts; Java's split drops the trailing empty piece.
                // flush then persists them.
                for (String cookie : resetCookieDomain(HTTPConnection.getCookie("cookie")).split(";")) {
                    cookieManager.setCookie("a.site.example", cookie);
                    cookieManager.setCookie("m.site.example", cookie);
                }
                cookieManager.flush();
            }
            cordovaLayout.addView(webView.getView());
            initUserAgent();
            // A non-empty link replaces the configured launch URL, though mosaicUrl still returns
            // the configured URL when the link is not usable.
            String link = getArguments() != null ? getArguments().getString("link") : null;
            if(link!=null&&link.length()>0){
                this.launchUrl = mosaicUrl(getArguments().getString("link"));
            }
            // initShareObject parses this.launchUrl, so it must come after the link override.
            initShareView(mView);
            initShareObject();
            webView.loadUrl(this.launchUrl);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view from its old parent so the next onCreateView can attach it
        // again; Android throws when a view that already has a parent is added.
        if (mView.getParent() != null)
            ((ViewGroup) mView.getParent()).removeView(mView);
        super.onDestroyView();
    }

    /**
     * Receives messages from the Cordova engine, handles the three page events by id, and passes
     * every message on to the base class. The host activity must be an AppCompatActivity because
     * of the constructor's cast.
     */
    class CordovaContext extends CordovaInterfaceImpl {

        public CordovaContext(Activity activity) {
            super((androidx.appcompat.app.AppCompatActivity) activity);
        }
        @Override
        public Object onMessage(String id, Object data) {
            if(id.equalsIgnoreCase("onPageFinished")){  //页面加载完成
                loadingBg.setVisibility(View.GONE);
                if(loadingAnimation.isRunning())
                    loadingAnimation.stop();
                // Once shown, the close button is not hidden again here.
                if(webView.canGoBack()&&closeTextView!=null){
                    closeTextView.setVisibility(View.VISIBLE);
                }
                if(titleTextView != null){
                    // Assumes the engine's view is an Android WebView, as initUserAgent checks.
                    String title = ((WebView)webView.getView()).getTitle();
                    titleTextView.setText(title);
                }
            }
            if(id.equalsIgnoreCase("onPageStarted")){   //页面加载开始
                // A new load clears the error image left by an earlier failure.
                if(errorImageView != null){
                    cordovaLayout.removeView(errorImageView);
                    errorImageView = null;
                }
                if(showLoading){
                    loadingBg.setVisibility(View.VISIBLE);

                    if (!loadingAnimation.isRunning()) {
                        loadingAnimation.start();
                    }
                }else{
                    loadingBg.setVisibility(View.GONE);
                }

            }

            if(id.equalsIgnoreCase("onReceivedError")){ //页面请求失败
                loadingBg.setVisibility(View.GONE);
                if(loadingAnimation.isRunning())
                    loadingAnimation.stop();
                // A failed load shows the header even when the URL hid it, so the user can still
                // go back or close.
                headerView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // Any earlier error image is removed first, so at most one stays in the layout.
                if(errorImageView != null){
                    cordovaLayout.removeView(errorImageView);
                }
                ImageView imageView = new ImageView(getActivity());
                errorImageView = imageView;
                imageView.setLayoutParams(wvlp);
                imageView.setBackgroundColor(Color.WHITE);
                imageView.setImageResource(R.mipmap.web_not_fond);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                cordovaLayout.addView(imageView);
            }
            return super.onMessage(id, data);
        }

    }
    /**
     * Flattens the store into name=value pairs each followed by ";". For example, cookies a=1 and
     * b=2 become "a=1;b=2;". A null store produces "".
     */
    public String resetCookieDomain(CookieStore cookieStore){
        StringBuilder stringBuilder = new StringBuilder();
        if(cookieStore != null){
            Iterator<Cookie> iter = cookieStore.getCookies().iterator();
            while (iter.hasNext()) {
                Cookie c = iter.next();
                stringBuilder.append(c.getName()+"="+c.getValue()+";");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean isMediaEnabled() {
        return false;
    }
}
