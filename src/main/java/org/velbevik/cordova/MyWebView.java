package org.velbevik.cordova;

import org.velbevik.data.center.DataCenter;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;

/**
 * 用于包装控制webview
 */
public class MyWebView extends CordovaWebViewImpl {

    /**
     * Set just before each super.loadUrl call, so it describes only the latest load.
     */
    private boolean isLocal = false;

    public MyWebView(CordovaWebViewEngine cordovaWebViewEngine) {
        super(cordovaWebViewEngine);
    }

    @Override
    public void loadUrl(String url) {
        url = CDVUtils.getRemapUrl(url);
        if(url.contains("file://")){
            loadLocalUrlDirect(url);
        }else{
            loadUrlCommon(url);
        }
    }


    public void loadUrlCommon(String url){
        String localPath = DataCenter.getInstance().getCache().getH5LocalPath(url);
        if(localPath == null || localPath.isEmpty()){
            //找不到本地文件，需要在线加载
            isLocal = false;
            super.loadUrl(url);
        }else{
            isLocal = true;
            super.loadUrl(localPath);
        }
    }

    public void loadLocalUrlDirect(String url){
        isLocal = true;
        super.loadUrl(url);
    }

    public boolean isLocal() {
        return isLocal;
    }
}
