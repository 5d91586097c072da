/*
 * Hosts a Cordova web page inside a fragment and builds a native header around it. The layout and
 * web view are created once in onCreateView and cached in mView; after that, configuration,
 * cookies, the user agent and the launch URL are set before the page loads. Page events come back
 * through CordovaContext.onMessage, which switches the loading view, error view and headers. The
 * page's header plugin configures the second header through setSetting, and taps on its items go
 * back to that plugin. The extends plugin gets recorder and picker results through
 * onActivityResult and the ResultReceiver.
 */
package org.velbevik.module.activity.ui;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.activity.RecorderActivity;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.cordova.CDVUtils;
import org.velbevik.cordova.MyWebView;
import org.velbevik.cordova.RequestPackage;
import org.velbevik.cordova.ShareObject;
import org.velbevik.cordova.plugin.BelnoroHeader;
import org.velbevik.cordova.plugin.CDVBelnoroExtends;
import org.velbevik.cordova.plugin.IBelnoroHeader;
import org.velbevik.data.UserCenter;
import org.velbevik.event.CameraGalleryConstant;
import org.velbevik.module.camera.CameraParentFragment;
import org.velbevik.module.input.presenter.InputShowHide;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.myview.CordovaLoadingView;
import org.velbevik.myview.MenuPopupWindow;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.NetCheck;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.PluginEntry;
import com.belnoro.android.base.h5.cordova.HeaderSystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two headers share the top area: headerView, the back, title, close and share bar driven by
 * launch URL parameters, and otherHeaderView, filled from JSON by setSetting. The isShowHeader and
 * isShowNewHeader flags record which one should be visible, and each onPageFinished applies them
 * again.
 */
public class ExhibitionFragment extends BaseFragment implements IBelnoroHeader,View.OnClickListener{

    protected WebErrorView emptyView;
    protected MyWebView webView;
    protected CordovaContext cordovaInterface;
    protected CordovaPreferences preferences;
    protected String launchUrl;
    protected ArrayList<PluginEntry> pluginEntries;
    protected View mView;
    private ShareObject shareObject;


    private RelativeLayout otherHeaderView;
    private View      headerView;
    private View      shareView;
    private LinearLayout otherLeftView;
    private LinearLayout otherRightView;
    private View      backView;


    private RelativeLayout cordovaLayout;



    private TextView otherTitleView;
    private TextView otherSubTitleView;

    /**
     * Last settings JSON passed to setSetting, kept so RightMenuClic can read the menu list of the
     * tapped right item when it is clicked.
     */
    private JSONObject jsonObject;

    private TextView shareTextView;
    private TextView closeTextView;
    private TextView titleTextView;

    private CordovaLoadingView loadingBg;
    private InputShowHide mInputShowHideListener;



    private boolean isShowHeader;
    private boolean isShowNewHeader;
    private boolean isRadius;
    /**
     * True when the last setSetting had a subtitle; RightMenuClic then drops its popup lower.
     */
    private boolean isExistSubjectTitle;

    /**
     * Reassigned by setHeaderPluginFragment on every call, so it may be null until the plugin
     * manager has the BelnoroExtends plugin.
     */
    private CDVBelnoroExtends cdvBelnoroExtends;

    /**
     * Handed to the camera picker in startPhotoVideoFragment; it carries the picked folder name
     * back to the page.
     */
    private ResultReceiver resultReceiver;

    private boolean mIsMediaEnable;
    private boolean showLoading;

    /**
     * Packs the arguments that onCreate and onCreateView read back under the keys "link",
     * "isRadius" and "showloading".
     */
    public static ExhibitionFragment newInstance(String webUrl, boolean isRadius,boolean showLoading){
        ExhibitionFragment fragment = new ExhibitionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link",webUrl);
        bundle.putBoolean("isRadius",isRadius);
        bundle.putBoolean("showloading",showLoading);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Defaults: square corners (isRadius false) and a loading animation for remote pages
     * (showLoading true).
     */
    public static ExhibitionFragment newInstance(String webUrl){
       return newInstance(webUrl,false,true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareObject = new ShareObject();
        // With no arguments bundle, showLoading defaults to true, which matches the one-argument
        // newInstance.
        showLoading = getArguments()==null || getArguments().getBoolean("showloading",true);
        isExistSubjectTitle = false;
        // A ResultReceiver built with a null handler calls onReceiveResult on whatever thread
        // sends the result. Only result code 3 with a non-empty "contentAttach" folder name
        // reaches the plugin; any other code is ignored.
        resultReceiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if(resultCode == 3)
                {
                    String foldername = resultData.getString("contentAttach");
                    if (cdvBelnoroExtends!=null && foldername != null && !foldername.isEmpty()){
                        cdvBelnoroExtends.uploadPictureSuccess(foldername);
                    }
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These four values are pushed onto FragmentAgent stacks here and popped in the same order
        // at the return, so any new exit from this method has to pop them too.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The view tree and web view are built only once per fragment instance. A later
        // onCreateView returns the cached mView, which onDestroyView detached from its old parent.
        if(mView == null) {
            // Inflation goes through InflateAgent: beginInflate stores the inflater, resource,
            // root and attach flag, and the pops on the next line read them back for the real
            // inflate call.
            InflateAgent.beginInflate(inflater.cloneInContext(new ContextWrapper(mContext)), R.layout.fragment_cordova, container, false);
            View layout = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

            mView = layout;

            emptyView = (WebErrorView) mView.findViewById(R.id.html_empty_imageView);
            emptyView.setOnClickListener(this);


            loadingBg = (CordovaLoadingView) mView.findViewById(R.id.loading_h5_background);
            loadingBg.setLoadingAnimation((AnimationDrawable) mView.findViewById(R.id.loading_h5).getBackground());
            backText = (TextView)mView.findViewById(R.id.html_loading_back);
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    popFragment();
                }
            });



            cordovaLayout = (RelativeLayout) mView.findViewById(R.id.cordova_layout);

            // mContext is cast to Activity here and to AppCompatActivity in CordovaContext, so the
            // host must be an AppCompatActivity.
            cordovaInterface = new CordovaContext(((Activity)mContext));

            if (savedInstanceState != null) {
                cordovaInterface.restoreInstanceState(savedInstanceState);
            }
            // Has to run before the engine is built, since it supplies preferences, pluginEntries
            // and a config launchUrl. mosaicUrl later falls back to that config URL.
            loadConfig();


            // The engine gets the Authorization header from initHeader, holding the current user
            // token.
            CordovaWebViewEngine engine = new HeaderSystemWebViewEngine(mContext, preferences);
            ((HeaderSystemWebViewEngine)engine).setHeader(initHeader());

            webView = new MyWebView(engine);

            RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.getView().setLayoutParams(wvlp);

            // onCordovaInit is called after web view engine is created so that
            // cordova topics can be initialized
            if (!webView.isInitialized()) {
                // init runs only if the web view has not been initialised yet. onCordovaInit needs
                // the plugin manager that init creates, so these two calls stay in this order.
                webView.init(cordovaInterface, pluginEntries, preferences);
            }

            cordovaInterface.onCordovaInit(webView.getPluginManager());

            ICordovaCookieManager cookieManager = webView.getCookieManager();
            // Cookies are turned on and reset from CDVUtils only for a logged-in user; for a guest
            // they are disabled for this web view.
            if (UserCenter.getInstance().isLogin()) {
                cookieManager.setCookiesEnabled(true);
                CDVUtils.resetCookie(cookieManager);
                cookieManager.flush();
            } else {
                cookieManager.setCookiesEnabled(false);
            }

            cordovaLayout.addView(webView.getView());
            // Has to come after addView and before loadUrl so the first request already carries
            // the custom user agent.
            initUserAgent();

            String link = getArguments().getString("link");
            isRadius = getArguments().getBoolean("isRadius",false);

            // The drawable is set and then replaced by a transparent color, so the web view ends
            // up with a transparent background.
            if(isRadius) {
                webView.getView().setBackgroundResource(R.drawable.sign_back);
                webView.getView().setBackgroundColor(0x0);
            }

            // An empty link leaves launchUrl as an empty string. Otherwise mosaicUrl adds the
            // version parameter, or falls back to the config launch URL.
            if (!StringUtils.isEmptyData(link)) {
              link=  mosaicUrl(link);
                launchUrl = link;
            } else {
                launchUrl = "";
            }



            // Both init methods must run before initShareObject and before any page event, because
            // those read headerView, shareView, otherHeaderView and the text views they look up.
            initShareView(mView);
            initOtherView(mView);

            initShareObject();


            // getStringData wraps launchUrl before loading. The page events it fires come back
            // through CordovaContext.onMessage.
            webView.loadUrl(StringUtils.getStringData(launchUrl));

            // Bound once here and again on each onPageFinished, so the plugins point at this
            // fragment whenever the plugin manager can supply them.
            setHeaderPluginFragment();

        }
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webView != null) {
            webView.handleStart();
        }
    }

    @Override
    protected void onSupportVisible(boolean visible) {
        if(visible) {
            if (webView != null) {
                webView.handleStart();
            }
        }else{
            if (webView != null) {
                webView.handleStop();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.handleStop();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the view is detached here. The web view keeps running until onDestroy calls
        // onDestroySelf.
        super.onDestroyView();
        // Detach the cached view so it can be re-attached later
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroySelf();
    }


    public void setInputShowHideListener(InputShowHide l) {
        mInputShowHideListener = l;
    }


    /**
     * True only once the web view exists, has been initialised, and the fragment is attached to an
     * activity.
     */
    public boolean isInit()
    {
        return webView != null && webView.isInitialized() && isAdded();
    }


    /**
     * Stops the loading animation, lets the input listener show its input again, and sends the
     * destroy event to the web page. It is public, so it can also be called before onDestroy.
     */
    public void onDestroySelf() {

        if(loadingBg != null)
            loadingBg.cancelAni();
        if(mInputShowHideListener != null)
            mInputShowHideListener.autoShow();
        // Send destroy event to JavaScript
        if(webView!=null){
            webView.handleDestroy();
        }

    }


    private HashMap<String,String> initHeader(){

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", AjRetrofit.getInstance().getUserToken());

        return headers;
    }



    private void initShareObject(){

        // URLRequest reads the query parameters of launchUrl into a map and UrlPage gives the page
        // URL used for sharing. Example: "...?isShowHeader=TRUE&subject=A&content=B" shows the old
        // header and a share button.
        Map reMap = RequestPackage.URLRequest(launchUrl);

        shareObject.setUrl(RequestPackage.UrlPage(launchUrl));
        // The header shows only when the parameter's text is "true", ignoring case. A missing or
        // other value hides it.
        isShowHeader = reMap.get("isShowHeader")!=null && String.valueOf(reMap.get("isShowHeader")).equalsIgnoreCase("true");
        headerView.setVisibility(isShowHeader?View.VISIBLE:View.GONE);

        if(reMap.get("subject")!=null)
        shareObject.setSubject(String.valueOf(reMap.get("subject")));

        if(reMap.get("imgUrl")!=null)
        shareObject.setImgUrl(String.valueOf(reMap.get("imgUrl")));

        if(reMap.get("content")!=null)
        shareObject.setContent(String.valueOf(reMap.get("content")));

        // The share button stays visible only when both subject and content are non-empty. Either
        // one missing hides it.
        if(shareObject.getSubject()==null || shareObject.getSubject().length() ==0){
            shareView.setVisibility(View.GONE);
        }
        if(shareObject.getContent()==null || shareObject.getContent().length()==0){
            shareView.setVisibility(View.GONE);
        }

        // Back first lets onback step through web history. The fragment is popped only when there
        // is no history left.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (!onback()) {
                    ((NavigateCallback) mContext).popFragment();
                }
            }
        });

        // Close pops the fragment straight away, skipping web history. onPageFinished makes it
        // visible once the page has history.
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                ((NavigateCallback)mContext).popFragment();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                ShareControlManager.getInstance().ShareHtml(shareObject.getUrl(),shareObject.getSubject(),shareObject.getImgUrl(),shareObject.getContent(),"");
            }
        });
    }


    private void initShareView(View mView){
        headerView = mView.findViewById(R.id.cordova_header);
        backView = mView.findViewById(R.id.cordova_back);
        titleTextView = (TextView)mView.findViewById(R.id.cordova_title);
        closeTextView = (TextView)mView.findViewById(R.id.cordova_close);
        shareTextView = (TextView)mView.findViewById(R.id.cordova_share_text);
        shareView = mView.findViewById(R.id.cordova_share_layout);
        // Close starts hidden and appears only after a page finishes with history to go back to.
        closeTextView.setVisibility(View.GONE);
    }



    /**
     * Builds the user agent from the app's HTTP agent. Its last character is dropped and the
     * string is always closed with ")" again. Example: agent "App(a)", version name "2.3", token
     * "t" gives "App(a; belnoro_android_2.3_version; t)". With no token it ends "..._version)".
     */
    public void initUserAgent(){
        if(webView.getView() instanceof WebView) {
            String agent = AjRetrofit.getInstance().getAgent();
            String version = "";
            try {
                agent  = agent.substring(0,agent.length()-1);
                // If the package lookup fails, version stays empty and the agent gets
                // "belnoro_android__version".
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            StringBuilder sBuilder = new StringBuilder(agent);
            sBuilder.append("; belnoro_android_").append(version).append("_version");

            if (!StringUtils.isEmptyData(AjRetrofit.getInstance().getUserToken())) {
                sBuilder.append("; ").append(AjRetrofit.getInstance().getUserToken()).append(")");
            }else{
                sBuilder.append(")");
            }

            ((WebView) webView.getView()).getSettings().setUseWideViewPort(true);
            ((WebView) webView.getView()).getSettings().setLoadWithOverviewMode(true);
            ((WebView) webView.getView()).getSettings().setUserAgentString(sBuilder.toString());
        }
    }

    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(mContext);
        preferences = parser.getPreferences();
        // Intent extras of the host activity override the config.xml preferences.
        preferences.setPreferencesBundle(((Activity) mContext).getIntent().getExtras());
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }


    public String mosaicUrl(String oldUrl){
        String reUrl = oldUrl;

        try {
            if(StringUtils.isEmptyData(oldUrl)){
                reUrl = launchUrl;
            }else if(!oldUrl.contains("file://")) {
                String http = oldUrl.substring(0, 4);
                if (!http.equalsIgnoreCase("http")) {
                    reUrl = launchUrl;
                } else {
                    StringBuilder sBuilder = new StringBuilder(oldUrl);
                    if (oldUrl.contains("?")) {
                        sBuilder.append("&");
                    } else {
                        sBuilder.append("?");
                    }
                    // If the version lookup fails, "ver=" stays in the URL with an empty value.
                    String version = "";
                    try {
                        sBuilder.append("ver=");
                        PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                        version = packageInfo.versionName;
                        sBuilder.append(String.valueOf(version));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    reUrl = sBuilder.toString();
                }
            }
        }catch(Exception e){
            reUrl = launchUrl;
        }

        return reUrl;
    }


    @Override
    public boolean onBackPressed() {
        return onback();
    }

    /**
     * Tells the extends plugin about the back press first, then goes back one history entry.
     * Returns true only when the web view had history, so callers pop the fragment only when it
     * returns false.
     */
    public  boolean onback() {
        cdvBelnoroExtends.onBackPressed(cordovaInterface);
        boolean b = false;
        if (webView.canGoBack()) {
            webView.backHistory();
            b = true;
        }
        return b;
    }

    private TextView backText;

    /**
     * Receives Cordova page lifecycle messages and updates the native views. Each message is still
     * passed to the base implementation at the end.
     */
    public class CordovaContext extends CordovaInterfaceImpl {

        CordovaContext(Activity activity) {
            super((androidx.appcompat.app.AppCompatActivity) activity);
        }

        @Override
        public Object onMessage(String id, Object data) {
            if (id.equalsIgnoreCase("onPageFinished")) {
                // Plugins are bound again after every finished page so setFragment also reaches
                // plugins that become available only after navigation.
                setHeaderPluginFragment();

                loadingBg.hideLoading();

                // Close is only ever made visible here, never hidden again, so it stays visible
                // after the first navigation.
                if(webView.canGoBack()){
                    if(closeTextView != null){
                        closeTextView.setVisibility(View.VISIBLE);
                    }
                }

                if(titleTextView != null)
                {
                    // The header title always shows the document title of the page that just
                    // finished.
                    String title = ((WebView)webView.getView()).getTitle();
                    titleTextView.setText(title);
                }
                headerView.setVisibility(isShowHeader?View.VISIBLE:View.GONE);
                otherHeaderView.setVisibility(isShowNewHeader?View.VISIBLE:View.GONE);
            }

            if (id.equalsIgnoreCase("onPageStarted")) {
                emptyView.setVisibility(View.GONE);
                webView.getView().setVisibility(View.VISIBLE);
                // The animation plays only for non-local pages when showLoading is set. Local
                // pages and showLoading=false hide it at once.
                if(showLoading && !webView.isLocal()) {
                    loadingBg.startLoading();
                }else
                    loadingBg.hideLoading();
            }

            // On a load error the plain header is forced visible so the user can still go back,
            // whatever the page set. The web view is hidden behind the error image.
            if (id.equalsIgnoreCase("onReceivedError")) {
                loadingBg.hideLoading();
                otherHeaderView.setVisibility(View.GONE);
                headerView.setVisibility(View.VISIBLE);
                emptyView.showErrorImage();
                webView.getView().setVisibility(View.GONE);
            }

            return super.onMessage(id, data);
        }

    }


    /**
     * Click handler of the error view: it reloads launchUrl unless NetCheck reports no network, in
     * which case the error view stays.
     */
    @Override
    public void onClick(View v) {
        ClickAgent.onClick(this, v);

        if(NetCheck.checkNetwork(mContext) != NetCheck.NETWORK_ERROR){
            emptyView.setVisibility(View.GONE);
            webView.loadUrl(launchUrl);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try{
            // Request code 0 is the one used by startRecorder. Only a non-empty "rec_url" is
            // passed on to the plugin, with the duration extra, which may be null. Any exception
            // here is swallowed.
            if (requestCode == 0 && resultCode == 0){
                if (cdvBelnoroExtends!=null) {
                    if (intent != null) {
                        String rec_url = intent.getStringExtra("rec_url");
                        String duration = intent.getStringExtra("duration");
                        if (rec_url != null && !rec_url.isEmpty()) {
                            cdvBelnoroExtends.uploadAudioSuccess(rec_url, duration);
                        }
                    }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * maxTime goes to RecorderActivity as "max_time"; onActivityResult picks up the result under
     * request code 0.
     */
    public void startRecorder(long maxTime) {
        Intent intent = new Intent(mContext, RecorderActivity.class);
        intent.putExtra("max_time", maxTime);
        startActivityForResult(intent,0);
    }

    public void startPhotoVideoFragment(int maxNum, int choiceNum, int mediaType, int pageIndex) {
        // The picker sends its result through resultReceiver. The last flag is true when pageIndex
        // differs from UPLOAD_DEFAULT_INDEX. mediaType 0 uses the picture title, any other value
        // the video title.
        pushFragment(CameraParentFragment.newInstance(resultReceiver, maxNum, choiceNum, CameraGalleryConstant.UPLOAD_ACTION_HTML_SEND, mediaType, pageIndex != CameraGalleryConstant.UPLOAD_DEFAULT_INDEX), mediaType == 0 ? "选择图片" : "选择视频");
    }


    @Override
    public void setSetting(String value) throws JSONException {

        otherHeaderView.setVisibility(View.VISIBLE);

        jsonObject = new JSONObject(value);
        isExistSubjectTitle = false;
        if(!jsonObject.isNull("subtitle")){
            String subTitle = jsonObject.getString("subtitle");

            isExistSubjectTitle = true;
            otherSubTitleView.setText(subTitle);
            otherSubTitleView.setVisibility(View.VISIBLE);
        }else{
            otherSubTitleView.setVisibility(View.GONE);
        }

        if(!jsonObject.isNull("title")){
            String title =jsonObject.getString("title");
            otherTitleView.setText(title);
            otherTitleView.setVisibility(View.VISIBLE);
        }else{
            otherTitleView.setVisibility(View.GONE);
        }

        // Both sides are cleared first, so each call replaces the previous items and does not add
        // to them.
        otherLeftView.removeAllViews();
        otherRightView.removeAllViews();

        // "left" is optional (optJSONArray), while getJSONArray makes "right" required: if it is
        // missing, a JSONException reaches the caller after the left items are already built.
        JSONArray leftArray = jsonObject.optJSONArray("left");

        if(leftArray!=null){
            for(int i=0;i<leftArray.length();i++){
                JSONObject leftObject = leftArray.getJSONObject(i);

                // show_type is compared ignoring case. Any value other than "text", for example
                // "image", builds an image item.
                if(leftObject.getString("show_type").equalsIgnoreCase("text")){
                    setText(i,leftObject,"left");
                }else{
                    setImage(i,leftObject,"left");
                }
            }
        }

        JSONArray rightArray = jsonObject.getJSONArray("right");

        if(rightArray!=null){
            for(int i=0;i<rightArray.length();i++){
                JSONObject rightObject = rightArray.getJSONObject(i);


                if(rightObject.getString("show_type").equalsIgnoreCase("text")){
                    setText(i,rightObject,"right");
                }else{
                    setImage(i,rightObject,"right");
                }

            }

        }


    }

    /**
     * The tag holds the item's position in its own array, and the click listeners send that
     * position to the plugin. If an item fails (missing content, bad menu value) it is logged and
     * skipped, and the other items still appear.
     */
    private void setImage(int index,JSONObject jsonObject,String type){
        try {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.x_55_00),getResources().getDimensionPixelSize(R.dimen.x_30_00));
            lp.gravity = Gravity.CENTER;
            AImageView imageView = new AImageView(mContext);
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // Passing the old controller lets Fresco reuse it; the image loads from the URI in
            // "content".
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(jsonObject.getString("content")))
                    .setOldController(imageView.getController())
                    .build();

            imageView.setController(controller);

            int value = getResources().getDimensionPixelSize(R.dimen.x_5_00);
            imageView.setPadding(value,value,value,value);
            imageView.setLayoutParams(lp);

            imageView.setTag(index);

            if(type.equalsIgnoreCase("left")){
                imageView.setOnClickListener(new LeftClic());
                otherLeftView.addView(imageView);
            }else {
                // Right items with "menu" true open a popup built from their "list". Others, and
                // items with no menu key, report the tap directly.
                boolean isMenu = false;
                if(!jsonObject.isNull("menu")){
                    isMenu = jsonObject.getBoolean("menu");
                }
                if(isMenu){
                    imageView.setOnClickListener(new RightMenuClic());
                }else{
                    imageView.setOnClickListener(new RightClic());
                }

                otherRightView.addView(imageView);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same tagging and listener rules as setImage, but the item is a padded, wrap-content label
     * showing "content".
     */
    private void setText(int index,JSONObject jsonObject,String type){
        try {
            String content = jsonObject.getString("content");


            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(R.color.new_black2));
            textView.setTag(index);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
            textView.setText(content);
            textView.setPadding(
                        getResources().getDimensionPixelSize(R.dimen.x_15_00),
                    getResources().getDimensionPixelSize(R.dimen.x_10_00),
                    getResources().getDimensionPixelSize(R.dimen.x_15_00),
                    getResources().getDimensionPixelSize(R.dimen.x_10_00)
            );

            textView.setLayoutParams(lp);

            if(type.equalsIgnoreCase("left")){
                textView.setOnClickListener(new LeftClic());
                otherLeftView.addView(textView);
            }else {
                boolean isMenu = false;
                if(!jsonObject.isNull("menu")){
                    isMenu = jsonObject.getBoolean("menu");
                }
                if(isMenu){
                    textView.setOnClickListener(new RightMenuClic());
                }else{
                    textView.setOnClickListener(new RightClic());
                }

                otherRightView.addView(textView);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void initOtherView(View mView){
        otherHeaderView = (RelativeLayout)mView.findViewById(R.id.cordova_new_header);
        otherTitleView = (TextView)mView.findViewById(R.id.cordova_new_title);
        otherSubTitleView = (TextView)mView.findViewById(R.id.cordova_new_subtitle);
        otherLeftView = (LinearLayout)mView.findViewById(R.id.cordova_left_layout);
        otherRightView = (LinearLayout)mView.findViewById(R.id.cordova_right_layout);
    }

    /**
     * Reports a tap on a left item to the BelnoroHeader plugin as side "left", the item's tag
     * index, and -1 since there is no menu entry.
     */
    public class LeftClic implements View.OnClickListener{


        @Override
        public void onClick(View v) {
            ClickAgent.onClick(this, v);
            BelnoroHeader plugin = (BelnoroHeader) webView.getPluginManager().getPlugin("BelnoroHeader");
            if (plugin != null) {
                plugin.sendStatusChange("left", Integer.valueOf(v.getTag().toString()), -1);
            }
        }
    }

    /**
     * Same as LeftClic for right items without a menu; the side is "right".
     */
    public class RightClic implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            ClickAgent.onClick(this, v);
            BelnoroHeader plugin = (BelnoroHeader) webView.getPluginManager().getPlugin("BelnoroHeader");
            if (plugin != null) {
                plugin.sendStatusChange("right", Integer.valueOf(v.getTag().toString()), -1);
            }
        }
    }

    /**
     * Reads the current jsonObject at click time, so the popup lists the entries of the latest
     * setSetting call. The tag index selects the tapped right item.
     */
    public class RightMenuClic implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            ClickAgent.onClick(this, v);

            try {
                JSONArray rightArray = jsonObject.getJSONArray("right");
                final int position = Integer.valueOf(v.getTag().toString());
                JSONObject object = rightArray.getJSONObject(position);

                // Width comes from the x_100_00 dimension; the popup's "list" array gives its
                // entries.
                MenuPopupWindow menuWindow = new MenuPopupWindow(mContext,getResources().getDimensionPixelSize(R.dimen.x_100_00),1000,object.getJSONArray("list"));

                menuWindow.setListener(new MenuPopupWindow.OnDefinitionClickListener() {
                    @Override
                    public void onDefinitionClick(int index) {
                        BelnoroHeader plugin = (BelnoroHeader) webView.getPluginManager().getPlugin("BelnoroHeader");
                        if (plugin != null) {
                            plugin.sendStatusChange("right", position, index);
                        }
                    }
                });


                // The popup is shifted left by the x_55_00 item width. It drops by x_15_00 when a
                // subtitle makes the header taller, otherwise by x_5_00.
                if(isExistSubjectTitle){
                    menuWindow.showAsDropDown(v,-getResources().getDimensionPixelSize(R.dimen.x_55_00),getResources().getDimensionPixelSize(R.dimen.x_15_00));
                }else{
                    menuWindow.showAsDropDown(v,-getResources().getDimensionPixelSize(R.dimen.x_55_00),getResources().getDimensionPixelSize(R.dimen.x_5_00));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void hideHeader() {
        isShowHeader = false;
        isShowNewHeader = false;
        this.headerView.setVisibility(View.GONE);
        this.otherHeaderView.setVisibility(View.GONE);
    }

    @Override
    public void showHeader() {
        isShowHeader = false;
        isShowNewHeader = true;
        this.headerView.setVisibility(View.GONE);
        this.otherHeaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isMediaEnabled() {
        return mIsMediaEnable;
    }

    public void setMediaEnabled(boolean mediaEnabled) {
        this.mIsMediaEnable = mediaEnabled;
    }

    /**
     * Does nothing until the web view exists. Each plugin is bound only when the plugin manager
     * returns it, and cdvBelnoroExtends is overwritten even when that result is null.
     */
    private void setHeaderPluginFragment() {
        if(webView!=null){
            BelnoroHeader plugin = (BelnoroHeader) webView.getPluginManager().getPlugin("BelnoroHeader");
            if(plugin!=null){
                plugin.setFragment(this);
            }
            cdvBelnoroExtends = (CDVBelnoroExtends) webView.getPluginManager().getPlugin("BelnoroExtends");
            if (cdvBelnoroExtends!=null){
                cdvBelnoroExtends.setFragment(this);
            }
        }
    }

}
