/*
 * Keeps the H5 page cache state in one CacheUpdateInfo, mH5CacheInfo, whose path, directory and
 * version are stored in SP preferences. initH5Cache must run first, because every other method
 * reads mH5CacheInfo. It restores that state and, when the config cannot be parsed, the version
 * differs from CURRENT_VER, the unpack folder is missing or isFirst is true, it unzips
 * CacheUpdate.zip into localDir/CacheUpdate and parses again. parseCacheUrlPath fills urlPathMap
 * from config.ini, getH5LocalPath resolves URLs against it, and updateH5Cache persists and
 * installs newer state.
 */
package org.velbevik.module.setting.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.belnoro.android.base.utils.FileUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.velbevik.module.setting.model.bean.CacheUpdateInfo;
import org.velbevik.module.setting.model.bean.CacheUrlPath;
import org.velbevik.sharedpreferences.SP;

public class ICacheImpl implements ICache {

    private static final String CACHE_FILE_NAME = "CacheUpdate.zip";
    private static final String CACHE_NAME = "CacheUpdate";
    private static final String CURRENT_VER = "v2";

    /**
     * Package-private so UpdateModel can read its version and localDir directly; null until
     * initH5Cache runs.
     */
    CacheUpdateInfo mH5CacheInfo;

    /**
     * Restores cache state from SP, falling back to filesDir/ajmd/h5/ and CURRENT_VER when nothing
     * is stored.
     */
    @Override
    public void initH5Cache(Context context) {

        mH5CacheInfo = new CacheUpdateInfo();
        mH5CacheInfo.localPath = SP.getInstance().readString("H5CachePath", "");
        mH5CacheInfo.localDir = SP.getInstance().readString("H5CacheDir",context.getFilesDir().getAbsolutePath() + "/ajmd/h5/");
        mH5CacheInfo.setCacheVersion(SP.getInstance().readString("H5CacheVersion",CURRENT_VER));

        boolean isCurVer = mH5CacheInfo.getCacheVersion().equals(CURRENT_VER);
        // Checks the default unpack folder under localDir, not the stored localPath, which after a
        // download points to a different folder.
        boolean isExist = FileUtils.exists(mH5CacheInfo.localDir + CACHE_NAME);
        //解析成功 并且版本和 存储路径，存在，就可以。
        if (!parseCacheUrlPath(mH5CacheInfo) || !isCurVer || !isExist || isFirst(context) ) {
            mH5CacheInfo.localPath = "";
            //升级app 版本时，复制和更新 配置文件
            mH5CacheInfo.localDir = context.getFilesDir().getAbsolutePath() + "/ajmd/h5/";
            try {
                mH5CacheInfo.localPath = mH5CacheInfo.localDir + CACHE_NAME;
                // These reset values stay in memory only; SP is written only by updateH5Cache.
                mH5CacheInfo.setCacheVersion(CURRENT_VER);
                FileUtils.unzip(context, CACHE_FILE_NAME, mH5CacheInfo.localPath, true);
                parseCacheUrlPath(mH5CacheInfo);
            } catch (IOException e) {
                // If unzip fails, the second parse is skipped and the info keeps the new localPath
                // with whatever urlPathMap the first parse left.
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the three persisted fields under the same keys initH5Cache reads, then makes the
     * given info current.
     */
    @Override
    public void updateH5Cache(CacheUpdateInfo cacheUpdateInfo) {
        SP.getInstance().write("H5CachePath",cacheUpdateInfo.localPath);
        SP.getInstance().write("H5CacheDir",cacheUpdateInfo.localDir);
        SP.getInstance().write("H5CacheVersion",cacheUpdateInfo.getCacheVersion());
        mH5CacheInfo = cacheUpdateInfo;
    }

    @Override
    public boolean parseCacheUrlPath(CacheUpdateInfo cacheUpdateInfo) {
        boolean isSuc = false;
        // config.ini is looked up inside localPath and read as JSON.
        File jsonFile = new File(cacheUpdateInfo.localPath, "config.ini");
        if (jsonFile.exists()) {
            Type type = new TypeToken<CacheUrlPath>() {
            }.getType();
            String jsonStr = FileUtils.ReadFile(jsonFile);
            CacheUrlPath cacheUrlPath = new GsonBuilder().create().fromJson(jsonStr, type);
            // Unparsable or link-less config returns false and leaves urlPathMap untouched.
            if (cacheUrlPath == null || cacheUrlPath.link == null) {
                return false;
            }
            List<CacheUrlPath.Info> list = cacheUrlPath.link;
            for (int i = 0; i < list.size(); i++) {
                // Keyed by each entry's h5 URL; when two entries share an h5 value, the later one
                // wins.
                cacheUpdateInfo.urlPathMap.put(list.get(i).h5, list.get(i));
            }
            isSuc = true;
        }
        return isSuc;
    }

    /**
     * Reads a boolean stored under the app's versionName, defaulting to true; this class never
     * writes that key. Returns false when context is null or the package lookup fails.
     */
    private boolean isFirst(Context context) {
        boolean isFirst = false;
        if (context != null) {
            try {
                isFirst = SP.getInstance().readBoolean(String.valueOf(context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName),true);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return isFirst;
    }

    /**
     * 获取 url 本地路径
     */
    @Override
    public String getH5LocalPath(String url) {
        // Returns "" for every miss: flag off, empty URL, no mapping, or missing file.
        String r = "";
        // Resolving is gated on the info's isNeedUpdate flag.
        if (!mH5CacheInfo.isNeedUpdate()) {
            return "";
        }
        if (url == null || TextUtils.equals(url, "")) {
            return "";
        } else {
            String param = "";
            int separatorIndex = url.lastIndexOf("?");
            if (separatorIndex > 0 && separatorIndex < url.length()) {
                param = url.substring(separatorIndex, url.length());
                url = url.substring(0, separatorIndex);
            }
            if (mH5CacheInfo == null || mH5CacheInfo.localPath == null || mH5CacheInfo.urlPathMap == null) {
                return "";
            }
            CacheUrlPath.Info info = mH5CacheInfo.urlPathMap.get(url);
            if (info != null) {
                String path = mH5CacheInfo.urlPathMap.get(url).app;
                String hash = mH5CacheInfo.urlPathMap.get(url).hash;
                if (path != null && hash != null) {
                    File file = new File(mH5CacheInfo.localPath, path);
                    if (file.exists()) {
                        return "file://" + file.getAbsolutePath() + hash + param;
                    }
                }
            }

        }
        return r;
    }

    @Override
    public String getH5CachePath() {
        // Trailing slash so relative page paths can be appended to the base URL.
        return "file://" + mH5CacheInfo.localPath + "/";
    }
}
