/*
 * Maps web page URLs to files inside an extracted local bundle. initH5Cache must run first. It
 * builds the shared mH5CacheInfo from stored preferences and loads the URL table from config.ini
 * through parseCacheUrlPath. It re-extracts CacheUpdate.zip when that table, the stored version or
 * the cache directory is unusable, or when the app version's first-launch flag is set.
 * updateH5Cache persists a new info's paths and version and makes it the current one;
 * getH5LocalPath and getH5CachePath then read that shared object.
 */
package com.belnoro.android.feature.mine.setting.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.feature.mine.setting.model.bean.CacheUpdateInfo;
import com.belnoro.android.feature.mine.setting.model.bean.CacheUrlPath;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

@Deprecated
public class ICacheImpl implements ICache {

    /**
     * Bundle version stamped on each re-extraction; a stored version other than this one forces
     * the bundle to be extracted again.
     */
    private static final String CURRENT_VER ="v2";
    private static final String CACHE_FILE_NAME = "CacheUpdate.zip";
    private static final String CACHE_NAME = "CacheUpdate";
    public static final String H5CachePath = "H5CachePath";
    public static final String H5CacheDir = "H5CacheDir";
    public static final String H5CacheVersion = "H5CacheVersion";
    /**
     * Current cache state shared by every method; null until initH5Cache or updateH5Cache assigns
     * it, so the two getters need one of them called first.
     */
    CacheUpdateInfo mH5CacheInfo;

    @Override
    public void initH5Cache(Context context) {
        mH5CacheInfo = new CacheUpdateInfo();
        mH5CacheInfo.localPath = SPUtil.readString(H5CachePath, "");
        // With nothing stored, the directory defaults to the app files dir plus /ajmd/h5/, the
        // same place re-extraction uses below.
        mH5CacheInfo.localDir = SPUtil.readString(H5CacheDir, context.getFilesDir().getAbsolutePath() + "/ajmd/h5/");
        mH5CacheInfo.setCacheVersion(SPUtil.readString(H5CacheVersion, CURRENT_VER));

        // True when the stored version equals CURRENT_VER; a missing preference also counts as
        // equal, because CURRENT_VER is the default read above.
        boolean isNeedUpdate = mH5CacheInfo.getCacheVersion().equals(CURRENT_VER);
        //缓存文件是否存在
        boolean isExit = FileUtils.exists(mH5CacheInfo.localDir + CACHE_NAME);

        //1.解析缓存信息
        boolean ret = parseCacheUrlPath(mH5CacheInfo);

        //2.当本地缓存数据遭到破坏或者版本需要更新的时候 需要重新解压缩
        if (!ret || !isNeedUpdate || !isExit || isFirst(context)) {
            mH5CacheInfo.localPath = "";
            mH5CacheInfo.localDir = context.getFilesDir().getAbsolutePath() + "/ajmd/h5/";

            try {
                mH5CacheInfo.localPath = mH5CacheInfo.localDir + CACHE_NAME;
                mH5CacheInfo.setCacheVersion(CURRENT_VER);
                // If an IOException is thrown, localPath keeps the new directory path even though
                // extraction did not finish, and the table holds only what step 1 parsed.
                FileUtils.unzip(context, CACHE_FILE_NAME, mH5CacheInfo.localPath, true);
                //更新Url-file path信息
                parseCacheUrlPath(mH5CacheInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a boolean preference keyed by the installed versionName, defaulting to true, so an app
     * version with no stored flag counts as a first launch; a null context or unknown package
     * gives false.
     */
    private boolean isFirst(Context context) {
        boolean isFirst = false;
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = String.valueOf(packageInfo.versionName);
                isFirst = SPUtil.readBoolean(version, true);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return isFirst;
    }

    @Override
    public void updateH5Cache(CacheUpdateInfo mH5CacheInfo) {
        // Only the paths and version are persisted; urlPathMap is not, and initH5Cache rebuilds it
        // from config.ini on the next start.
        SPUtil.getEditor()
                .putString(H5CachePath, mH5CacheInfo.localPath)
                .putString(H5CacheDir, mH5CacheInfo.localDir)
                .putString(H5CacheVersion, mH5CacheInfo.getCacheVersion())
                .apply();

        // Keeps the caller's object by reference, so later changes the caller makes to it,
        // including its urlPathMap, are seen by the getters.
        this.mH5CacheInfo=mH5CacheInfo;
    }

    /**
     * Reads config.ini from localPath as JSON and adds each link entry to urlPathMap keyed by its
     * h5 URL; existing keys are overwritten, never removed. Returns false when the file is absent
     * or holds no link list.
     */
    @Override
    public boolean parseCacheUrlPath(CacheUpdateInfo infoCopy) {
        boolean ret = false;

        File file = new File(infoCopy.localPath,"config.ini");
        if (file.exists())
        {
            Type type = new TypeToken<CacheUrlPath>() {}.getType();
            String json = FileUtils.ReadFile(file);
            final Gson gson = new GsonBuilder().create();
            // Malformed JSON makes Gson throw JsonSyntaxException, which neither this method nor
            // initH5Cache catches.
            CacheUrlPath cacheUrlPath = gson.fromJson(json, type);
            if (cacheUrlPath == null || cacheUrlPath.link == null) {
                return false;
            }

            List<CacheUrlPath.Info> infoList = cacheUrlPath.link;
            for (int i = 0; i < infoList.size(); i++) {
                infoCopy.urlPathMap.put(infoList.get(i).h5, infoList.get(i));
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public String getH5LocalPath(String url) {
        //isNeedUpdate 为否时直接加载线上
        if (!mH5CacheInfo.isNeedUpdate()) {
            return "";
        }

        //没有缓存情况下
        String localPath = "";
        if (url==null || TextUtils.equals(url,"")) return localPath;


        //加载本地缓存
        String urlAPP = url;
        String urlParams = "";
        int index = url.lastIndexOf("?");
        if ((index > 0) && index < url.length()) {
            urlParams = url.substring(index, url.length());
            urlAPP = url.substring(0, index);
        }

        if (mH5CacheInfo != null && mH5CacheInfo.localPath!=null && mH5CacheInfo.urlPathMap !=null) {

            CacheUrlPath.Info h5FollowUI = mH5CacheInfo.urlPathMap.get(urlAPP);
            if (h5FollowUI == null) return localPath;

            String app = mH5CacheInfo.urlPathMap.get(urlAPP).app;
            String hash =  mH5CacheInfo.urlPathMap.get(urlAPP).hash;
            if (app == null || hash==null) return localPath;

            File cacheDir = new File(mH5CacheInfo.localPath, app);
            if (cacheDir.exists()) {
                localPath = "file://" + cacheDir.getAbsolutePath() + hash + urlParams;
            }
        }
        return localPath;
    }

    @Override
    public String getH5CachePath() {
        return "file://" + mH5CacheInfo.localPath + "/";
    }
}
