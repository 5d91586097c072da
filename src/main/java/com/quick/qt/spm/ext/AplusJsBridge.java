/*
 * Connects a WebView's JavaScript to native page tracking. init stores the application context and
 * a Handler, and must come first, because attach and attachX5 return early while appContext is
 * null. attach prepares the WebView and exposes SpmJsInterface to the page. dispatchAction parses
 * a JSON command, notifies registered listeners for sendPV and sendEvent, and runs the
 * ActionHandler that actionMap holds for the command's methodName. The handlers pass SPM, extra
 * and args maps to PageTrackManager. NativePageTranspAction sends its answer back by posting a
 * script through mainHandler to the static webView.
 */
package com.quick.qt.spm.ext;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quick.qt.analytics.pro.bc;
import com.quick.qt.commonsdk.UMConfigure;
import com.quick.qt.commonsdk.debug.UMRTLog;
import com.quick.qt.spm.SpmAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AplusJsBridge {

    private static final String bridgeTag = "U4AA";

    /**
     * Guarded by LISTENER_LOCK. addEventListener appends to it, and dispatchAction reads it only
     * for sendPV and sendEvent. Duplicates are kept, so a listener added twice is notified twice
     * per action.
     */
    private final List<IWebViewJSBridgeEventListener> eventListeners = new ArrayList<IWebViewJSBridgeEventListener>();

    /**
     * Set by init to the application context, so the stored reference never pins an Activity.
     * Being non-null is the precondition for attach and attachX5.
     */
    private Context appContext = null;
    /**
     * Holds the X5 object only while attachX5 runs: it is set during validation and cleared once
     * the interface is registered, and detach also clears it.
     */
    private Object x5WebView = null;
    /**
     * Created by init with the no-argument constructor, so it binds to the calling thread's
     * Looper. postScript runs scripts on that thread.
     */
    private Handler mainHandler = null;

    /**
     * The page sees the SpmJsInterface methods as window.Umeng4Aplus.*, and detach removes the
     * interface by this same name.
     */
    private static final String JS_INTERFACE_NAME = "Umeng4Aplus";

    /**
     * Appended after a ";" to the existing user agent, so the loaded page can detect the bridge
     * from navigator.userAgent.
     */
    private static final String USER_AGENT_SUFFIX = "Umeng4Aplus/1.0.0";

    /**
     * Keyed by the JSON methodName; the className field is only checked for being non-empty. A
     * name missing from the map is ignored without any reply.
     */
    private static Map<String, ActionHandler> actionMap = new HashMap<String, ActionHandler>();
    /**
     * One shared instance serves both utparam keys, so both run BaseAction's default execute.
     */
    private static ActionHandler updateUtparamAction = new BaseAction();
    /**
     * Static, but only the singleton instance exists, so this one lock covers the one listener
     * list.
     */
    private static final Object LISTENER_LOCK = new Object();

    private static final String IS_AVAILABLE_SCRIPT =
            "if(window.Aplus4Native && window.Aplus4Native.isAvailable)";

    private static final String JS_PREFIX = "javascript:";
    private static final String CALLBACK_FUNCTION = "Aplus4Native.onCallBack";
    /**
     * Reply envelopes: code 0 for a handled call and code 1 for an unknown API name, each with an
     * empty result object.
     */
    private static final String SUCCESS_RESPONSE = "{\"result\":{},\"msg\":\"UA_SUCCESS\",\"code\":0}";
    private static final String UNKNOWN_API_RESPONSE = "{\"result\":{},\"msg\":\"UNKNOWN_API\",\"code\":1}";

    static {
        // Filled once when the class loads; after that, dispatchAction only reads the map.
        actionMap.put("sendPV", new SendPvAction());
        actionMap.put("sendEvent", new SendEventAction());
        actionMap.put("registerGlobalProperties", new RegisterGlobalPropertiesAction());
        actionMap.put("clearGlobalProperties", new ClearGlobalPropertiesAction());
        actionMap.put("getGlobalProperties", new GetGlobalPropertiesAction());
        actionMap.put("getGlobalProperty", new GetGlobalPropertyAction());
        actionMap.put("unregisterGlobalProperty", new UnregisterGlobalPropertyAction());
        actionMap.put("getNativePageTransp", new NativePageTranspAction());
        actionMap.put("updatePageUtparam", updateUtparamAction);
        actionMap.put("updateNextPageUtparam", updateUtparamAction);
    }

    /**
     * Static and shared with the static action classes, which reach it through
     * getInstance().postScript. Only one platform WebView is referenced at a time; a new attach
     * replaces the previous reference.
     */
    private static WebView webView = null;

    /*
      * Android SDK 19 及以上，通过 evaluateJavascript 执行js语句
      * */
    private void evaluateScript(String script, ValueCallback<String> valueCallback) {
        // evaluateJavascript exists from API 19. Below that, or with no WebView attached, nothing
        // runs and valueCallback is never called.
        if (Build.VERSION.SDK_INT >= 19) {
            if (webView != null) {
                webView.evaluateJavascript(script, valueCallback);
            }
        }
    }

    /*
     * 通过 Handler 在其所在线程中执行js语句
     * */
    private void postScript(final String script) {
        // Before init there is no Handler, so scripts are dropped silently.
        if (null == mainHandler) {
            return;
        }
        // Posting moves evaluateJavascript onto the Handler's thread, because WebView methods must
        // be called on the thread that owns the view. Callers, such as actions triggered from
        // JavaScript, may run elsewhere.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // webView is read when the Runnable runs, not when it is posted, so a detach in
                // between drops the script.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (webView != null) {
                        // The script's result value is discarded.
                        webView.evaluateJavascript(script, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                handleValue(value);
                            }

                            public void handleValue(String value) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Private, so getInstance is the only way to obtain the bridge.
     */
    private AplusJsBridge() {
    }

    /**
     * A null context is ignored and leaves the bridge uninitialized. Calling init again replaces
     * mainHandler with one bound to the new caller's thread.
     */
    public void init(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
            PageTrackManager.getInstance().init(this.appContext);
            mainHandler = new Handler();
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final AplusJsBridge INSTANCE = new AplusJsBridge();
    }

    public static AplusJsBridge getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The order is: store the view, strip preset interfaces, adjust settings, enable JavaScript,
     * extend the user agent, add the bridge interface, and finally call bc.a with true. Any
     * exception stops the remaining steps, but webView stays assigned.
     */
    public void attach(WebView v) {
        if (appContext == null) {
            UMRTLog.i("QtTrackRT", "--->>> Umeng4AplusImpl:attach mAppContext is null, pls call init first.");
            return;
        }
        if (v == null || !(v instanceof WebView)) {
            UMRTLog.i("QtTrackRT", "--->>> Umeng4AplusImpl:attach: parameter is null or it is not a webview object, pls check.");
            return;
        }
        this.webView = v;
        try {
            if (Build.VERSION.SDK_INT > 11) {
                // Clears objects registered under these three names, so among them the page sees
                // only the bridge's own interface.
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
            // The condition is strictly greater than 19, so these storage and cache settings apply
            // from API 20 onward.
            if (Build.VERSION.SDK_INT > 19) {
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.getSettings().setDatabaseEnabled(true);
            }
            webView.getSettings().setJavaScriptEnabled(true);

            // For example, "Mozilla/5.0 (...)" becomes "Mozilla/5.0 (...);Umeng4Aplus/1.0.0".
            // Attaching the same WebView twice appends the suffix twice.
            String userAgent = webView.getSettings().getUserAgentString();
            userAgent = userAgent + ";" + USER_AGENT_SUFFIX;
            webView.getSettings().setUserAgentString(userAgent);
            // Each attach registers a fresh SpmJsInterface bound to the application context.
            webView.addJavascriptInterface(new SpmJsInterface(appContext), JS_INTERFACE_NAME);
            bc.a(UMConfigure.sAppkey, true);
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Same job as attach, done by reflection so this class needs the X5 library only at runtime.
     * The first try block validates v and records it in x5WebView. The second block appends the
     * user-agent suffix and registers SpmJsInterface. A failure in the second block is logged and
     * ends the call.
     */
    public void attachX5(Object v) {
        if (appContext == null) {
            UMRTLog.e("QtTrackRT", "--->>> Umeng4AplusImpl:attachX5 mAppContext is null, pls call init first.");
            return;
        }

        try{

            if (v == null) {
                UMRTLog.i("QtTrackRT", "--->>> Umeng4AplusImpl:attachX5: parameter is null or it is not a com.tencent.smtt.sdk.WebView object, pls check.");
                return;
            }

            // An exact class-name match and the subclass check both lead to the same acceptance;
            // any other type is logged and rejected.
            String objectClassName = v.getClass().getName();

            Class WebViewClass = Class.forName("com.tencent.smtt.sdk.WebView");
            // isAssignableFrom accepts the X5 WebView class itself and any subclass of it.
            boolean doesSubClass = WebViewClass.isAssignableFrom(v.getClass());

            if (WebViewClass == null) {
                UMRTLog.e("QtTrackRT", "--->>> Umeng4AplusImpl: Ensure that the X5Webview sdk is integrated whih this application.");
                return;
            } else if ("com.tencent.smtt.sdk.WebView".equals(objectClassName)) {
                x5WebView = v;
                bc.a(UMConfigure.sAppkey, true);
            } else if (doesSubClass == true) {
                x5WebView = v;
                bc.a(UMConfigure.sAppkey, true);
            } else {
                UMRTLog.e("QtTrackRT", "--->>> Umeng4AplusImpl:attachX5 parameter v must be com.tencent.smtt.sdk.WebView Object.");
                return;
            }
        }catch (Throwable t) {

        }

        try {
            String userAgent = "";
            Class WebViewClass = Class.forName("com.tencent.smtt.sdk.WebView");
            if (WebViewClass != null) {
                // getDeclaredMethod finds only methods declared directly on the named class. A
                // NoSuchMethodException reaches the outer catch, which logs the failure.
                Method getSettings = WebViewClass.getDeclaredMethod("getSettings");
                if (getSettings != null) {
                    // Invoked on x5WebView, which the first block set to v.
                    Object WebSettings = getSettings.invoke(x5WebView);
                    if (WebSettings != null) {
                        Class WebSettingsClass = Class.forName("com.tencent.smtt.sdk.WebSettings");
                        if (WebSettingsClass != null) {
                            Method getUserAgentString = WebSettingsClass.getDeclaredMethod("getUserAgentString");
                            if (getUserAgentString != null) {
                                Object agent = getUserAgentString.invoke(WebSettings);
                                userAgent = (String) agent;
                            }

                            Method setUserAgentString = WebSettingsClass.getDeclaredMethod("setUserAgentString", String.class);

                            if (setUserAgentString != null) {
                                // Follows the same suffix rule as attach, so repeated calls add
                                // the suffix repeatedly.
                                String newUserAgent = userAgent + ";" + USER_AGENT_SUFFIX;
                                setUserAgentString.invoke(WebSettings, newUserAgent);
                            }

                            Method addJavascriptInterface = WebViewClass.getDeclaredMethod("addJavascriptInterface", Object.class, String.class);
                            if (addJavascriptInterface != null) {

                                Object spmJsInterface = new SpmJsInterface(appContext);

                                // Registered under the same JS_INTERFACE_NAME that the platform
                                // WebView path uses.
                                addJavascriptInterface.invoke(v, spmJsInterface, JS_INTERFACE_NAME);

                                // Dropped once registration succeeds, so the bridge keeps no X5
                                // reference afterwards, and detach cannot remove this interface.
                                x5WebView = null;
                            }
                        }
                    }
                }
            }

        } catch (Throwable t) {
            UMRTLog.e("QtTrackRT", "--->>> Umeng4AplusImpl:attachX5 addJavascriptInterface failed.");
            return;
        }
    }

    /**
     * Safe to call with nothing attached. The WebView settings and user-agent suffix added by
     * attach stay in place; only the interface and the references are removed.
     */
    public void detach() {
        if (webView != null && Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface(JS_INTERFACE_NAME);
        }
        webView = null;
        if (x5WebView != null) {
            x5WebView = null;
        }
        bc.a(UMConfigure.sAppkey, false);
    }


    /**
     * Expects JSON such as
     * {"className":"c","methodName":"sendEvent","sid":"3","callback":"cb","params":{...}}. Because
     * params is read with optString, it may be a nested object or a string holding object JSON;
     * either way it is parsed into obj. Malformed JSON, or params that are not an object, end the
     * call in the catch block. The handler's return value is discarded.
     */
    public void dispatchAction(String action) {
        UMRTLog.i("QtTrackRT", "--->>> action: " + action);

        try {
            JSONObject object = new JSONObject(action);

            String className = object.optString("className");
            String method = object.optString("methodName");
            String sid = object.optString("sid");
            String callback = object.optString("callback");
            String params = object.optString("params");
            // Missing or empty params give an empty JSONObject, so handlers never receive null
            // from here.
            JSONObject obj = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);

            if (TextUtils.isEmpty(className) || TextUtils.isEmpty(method)) {
                UMRTLog.i("QtTrackRT", "--->>> className or method is empty.");
                return;
            }

            if (actionMap.containsKey(method)) {

                if (method.equals("sendPV") || method.equals("sendEvent")) {
                    // The raw action string goes to listeners before the handler runs. Size is
                    // captured first, so a listener added during the loop is not notified this
                    // round. An exception from a listener skips the remaining listeners and the
                    // handler.
                    synchronized (LISTENER_LOCK) {
                        int size = eventListeners.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                IWebViewJSBridgeEventListener listener = eventListeners.get(i);
                                listener.onEvent(action);
                            }
                        }
                    }
                }

                ActionHandler actionHandler = actionMap.get(method);
                actionHandler.execute(sid, callback, obj);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class SpmJsInterface {

        Context context;

        SpmJsInterface(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void CALL(String key) {
            SpmAgent.CALL(key);
        }

        @JavascriptInterface
        public String env() {
            return SpmAgent.env();
        }

        @JavascriptInterface
        public String version() {
            return SpmAgent.version();
        }
    }

    /**
     * Requires an attached platform WebView; with none attached, webView is null and this call
     * throws.
     */
    public String getWebViewClassName(){
        return webView.getClass().getName();
    }

    public void addEventListener(IWebViewJSBridgeEventListener listener){
        synchronized (LISTENER_LOCK){
            eventListeners.add(listener);
        }
    }

    /**
     * pageLoaded turns true on the first onPageFinished and stays true for later loads.
     */
    private class PageFinishedClient extends WebViewClient {
        private boolean pageLoaded = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!pageLoaded) {
                pageLoaded = true;
            }
        }
    }

    /**
     * Builds {"msg":"UA_SUCCESS","code":0,"result":{"transp":{...},"sid":sid}} from
     * PageTrackManager's transp map and posts a call to the page's callback. The return value is
     * successResult whether or not a script was posted, and exceptions are swallowed.
     */
    private static class NativePageTranspAction extends BaseAction {
        @Override
        public JSONObject execute(String sid, String callbackId, JSONObject component) {
            if (component != null) {
                UMRTLog.i("QtTrackRT", "--->>>getNativePageTransp: params = " + component);
            } else {
                UMRTLog.i("QtTrackRT", "--->>>getNativePageTransp: params = null");
            }

            UMRTLog.i("QtTrackRT", "--->>>getNativePageTransp  callback = " + callbackId);

            JSONObject resultJSON = new JSONObject();
            try {
                PageTrackManager pageTrackManager = PageTrackManager.getInstance();
                Map transpMap = pageTrackManager.getTranspMap();

                UMRTLog.i("QtTrackRT","--->>>getNativePageTransp  transpMap = "+transpMap);

                JSONObject object = new JSONObject(transpMap);
                UMRTLog.i("QtTrackRT","--->>>getNativePageTransp  transpJSON = "+object);
                resultJSON.put("transp", object);
                resultJSON.put("sid",sid);

                JSONObject dataJSON = new JSONObject();
                dataJSON.put("msg", "UA_SUCCESS");
                dataJSON.put("code", 0);
                dataJSON.put("result", resultJSON);

                UMRTLog.i("QtTrackRT","--->>>getNativePageTransp  result = "+resultJSON);

                // Only dotted JavaScript identifiers are accepted. For example,
                // "Aplus4Native.onCallBack" passes, while "a();b" fails and results in no script.
                if (callbackId == null || !callbackId.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
                    UMRTLog.i("QtTrackRT", "--->>>getNativePageTransp  callback is invalid.");
                    return successResult();
                }
                // A signed integer sid is inserted bare, so "-12" stays -12. Any other sid is
                // JSON-quoted, so abc becomes "abc".
                String sidArg = (sid != null && sid.matches("-?\\d+")) ? sid : JSONObject.quote(sid);
               // With callback cb and sid 7, this gives
               // try{cb(7,{"msg":"UA_SUCCESS",...})}catch(e){}, so an error thrown by the callback
               // stays inside the page.
               String jsScipt= "try{" + callbackId + "(" + sidArg + "," +dataJSON+ ")}catch(e){}";
                UMRTLog.i("QtTrackRT","--->>>getPageProperties  JSScript = "+jsScipt);

                AplusJsBridge.getInstance().postScript(jsScipt);

            } catch (Exception e) {

            }
            return successResult();
        }
    }

    /**
     * Missing spm-cnt, spm-pre or spm-url values are filled from PageTrackManager's current values
     * but not written back, unlike SendPvAction. The event id comes from sdkArgs.id.
     */
    private static class SendEventAction extends BaseAction {
        @Override
        public JSONObject execute(String sid, String callback, final JSONObject obj) {

            UMRTLog.i("QtTrackRT", "--->>>customEvent: sid = " + sid + " ; " + callback + "; obj = " + obj.toString());
            UMRTLog.i("QtTrackRT", "--->>>customEvent: params = " + obj.toString());

            if (obj != null) {
                UMRTLog.i("QtTrackRT", "--->>>sendEvent: params = " + obj.toString());
            } else {
                UMRTLog.i("QtTrackRT", "--->>>sendEvent: params = null");
            }

            JSONObject sdkArgs;
            String spmD = "unknown";

            // If sdkArgs is not an object, spmD stays "unknown". If sdkArgs is an object without
            // an id, optString returns "", so spmD becomes empty rather than "unknown".
            if (obj.has("sdkArgs")) {
                sdkArgs = obj.optJSONObject("sdkArgs");
                if (sdkArgs != null) {
                    spmD = sdkArgs.optString("id");
                }
            }
            //获取 SPM 参数
            Map spmMap = parseSpmParams(obj);

            if (!spmMap.containsKey("spm-cnt")) {
                String spmCnt = PageTrackManager.getInstance().getSpmCnt();
                spmMap.put("spm-cnt", spmCnt);
            }
            if (!spmMap.containsKey("spm-pre")) {
                String spmPre = PageTrackManager.getInstance().getSpmPre();
                spmMap.put("spm-pre", spmPre);
            }
            if (!spmMap.containsKey("spm-url")) {
                String spmUrl = PageTrackManager.getInstance().getSpmUrl();
                spmMap.put("spm-url", spmUrl);
            }
            //获取 额外参数
            Map extraMap = parseExtraParams(obj);

            //获取 args 参数
            Map argsMap = parseArgsParams(obj);

            PageTrackManager.getInstance().trackEvent(spmD, spmMap, extraMap, argsMap);
            return successResult();
        }
    }

    /**
     * Same parsing as SendEventAction, but any spm-cnt, spm-pre or spm-url the page supplies is
     * stored in PageTrackManager, so later events that lack them inherit this page's values.
     */
    private static class SendPvAction extends BaseAction {
        @Override
        public JSONObject execute(String sid, String callback, final JSONObject obj) {
            if (obj != null) {
                UMRTLog.i("QtTrackRT", "--->>>sendPV: params = " + obj.toString());
            } else {
                UMRTLog.i("QtTrackRT", "--->>>sendPV: params = null");
            }

            JSONObject sdkArgs;
            String spmD = "unknown";

            if (obj.has("sdkArgs")) {
                sdkArgs = obj.optJSONObject("sdkArgs");
                if (sdkArgs != null) {
                    spmD = sdkArgs.optString("id");
                }
            }

            //获取 SPM 参数
            Map spmMap = parseSpmParams(obj);

            if (!spmMap.containsKey("spm-cnt")) {
                String spmCnt = PageTrackManager.getInstance().getSpmCnt();
                spmMap.put("spm-cnt", spmCnt);
            } else {
                // The value is cast to String; a non-String value throws ClassCastException, which
                // dispatchAction catches, so nothing is tracked.
                String spmCnt = (String) spmMap.get("spm-cnt");
                PageTrackManager.getInstance().setSpmCnt(spmCnt);
            }
            if (!spmMap.containsKey("spm-pre")) {
                String spmPre = PageTrackManager.getInstance().getSpmPre();
                spmMap.put("spm-pre", spmPre);
            } else {
                String spmPre = (String) spmMap.get("spm-pre");
                PageTrackManager.getInstance().setSpmPre(spmPre);
            }
            if (!spmMap.containsKey("spm-url")) {
                String spmUrl = PageTrackManager.getInstance().getSpmUrl();
                spmMap.put("spm-url", spmUrl);
            } else {
                String spmUrl = (String) spmMap.get("spm-url");
                PageTrackManager.getInstance().setSpmUrl(spmUrl);
            }

            //获取 额外参数
            Map extraMap = parseExtraParams(obj);

            // Transfer parameters are parsed only for page views and passed only to trackPageView.
            Map transferMap = parseTransferParams(obj);
            UMRTLog.i("QtTrackRT", "sendPV 桥接：transferMap === " + transferMap);

            //获取 args 参数
            Map argsMap = parseArgsParams(obj);

            PageTrackManager.getInstance().trackPageView(spmD, spmMap, extraMap, argsMap, transferMap);
            return successResult();
        }
    }

    /**
     * Only logs and returns success. No script is posted, so the page's callback is not invoked.
     */
    private static class GetGlobalPropertiesAction extends BaseAction {
        @Override
        public JSONObject execute(String sid, String callback, JSONObject component) {
            if (component != null) {
                UMRTLog.i("QtTrackRT", "--->>>getGlobalProperties: params = " + component.toString());
            } else {
                UMRTLog.i("QtTrackRT", "--->>>getGlobalProperties: params = null");
            }
            return successResult();
        }
    }

    /**
     * Only logs and returns success; the page receives no property value.
     */
    private static class GetGlobalPropertyAction extends BaseAction {
        @Override
        public JSONObject execute(String sid, String callback, JSONObject component) {
            if (component != null) {
                UMRTLog.i("QtTrackRT", "--->>>getGlobalProperty: params = " + component.toString());
            } else {
                UMRTLog.i("QtTrackRT", "--->>>getGlobalProperty: params = null");
            }
            return successResult();
        }
    }

    /**
     * Only logs and returns success.
     */
    private static class ClearGlobalPropertiesAction extends BaseAction {
        @Override
        public JSONObject execute(String sid, String callback, JSONObject component) {
            if (component != null) {
                UMRTLog.i("QtTrackRT", "--->>>clearGlobalProperties: params = " + component.toString());
            } else {
                UMRTLog.i("QtTrackRT", "--->>>clearGlobalProperties: params = null");
            }
            return successResult();
        }
    }

    /**
     * Logs, parses the global parameters and reads "key", then returns success without calling
     * PageTrackManager.
     */
    private static class UnregisterGlobalPropertyAction extends BaseAction {
        @Override
        public JSONObject execute(String sid, String callback, JSONObject component) {
            if (component != null) {
                UMRTLog.i("QtTrackRT", "--->>>unregisterGlobalProperty: params = " + component.toString());
            } else {
                UMRTLog.i("QtTrackRT", "--->>>unregisterGlobalProperty: params = null");
            }

            Map globalMap = parseGlobalParams(component);
            if (globalMap.containsKey("key")) {
                String key = (String) globalMap.get("key");
            }
            return successResult();
        }
    }

    /**
     * Passes the parsed global parameters to PageTrackManager.registerGlobalProperties. sid and
     * callback are only logged, and no reply is sent to the page.
     */
    private static class RegisterGlobalPropertiesAction extends BaseAction {
        @Override
        public JSONObject execute(String sid, String callback, JSONObject obj) {

            UMRTLog.i("QtTrackRT", "--->>>PageAppear: sid = " + sid + " ; " + callback + "; obj = " + obj.toString());
            UMRTLog.i("QtTrackRT", "--->>>PageAppear: params = " + obj.toString());

            if (obj != null) {
                UMRTLog.i("QtTrackRT", "--->>>registerGlobalProperties: params = " + obj.toString());
            } else {
                UMRTLog.i("QtTrackRT", "--->>>registerGlobalProperties: params = null");
            }

            Map globalMap = parseGlobalParams(obj);
            PageTrackManager.getInstance().registerGlobalProperties(globalMap);
            return successResult();
        }
    }
}
