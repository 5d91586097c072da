/*
 * Keeps a list of GifConfig entries mirrored as JSON in SPUtil under one key, and splits it into
 * pages of eight. init restores the list from that JSON; update replaces its contents and writes
 * the new JSON back, so the stored copy follows the latest update. Unlike the emoji pages, these
 * pages get no extra marker entry.
 */
package com.belnoro.android.base.input.presenter;

import com.belnoro.android.base.input.model.bean.GifConfig;
import com.belnoro.android.base.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GifManager {
    private static final String LOCAL_CACHE_GIF = "local_cache_gif";
    private ArrayList<GifConfig> mGifList;
    private int onePageNum = 8;

    public void init() {
        mGifList = new ArrayList<>();
        String cacheGif = SPUtil.readString(LOCAL_CACHE_GIF, "");
        // Gson returns null for the empty default string, so a first run leaves the list empty.
        ArrayList<GifConfig> gifConfig = new Gson().fromJson(cacheGif, new TypeToken<ArrayList<GifConfig>>() {
        }.getType());
        if (gifConfig != null) {
            mGifList.addAll(gifConfig);
        }
    }

    public void update(ArrayList<GifConfig> gifConfig) {
        if (mGifList == null)
            mGifList = new ArrayList<>();
        else
            mGifList.clear();
        if (gifConfig != null)
            mGifList.addAll(gifConfig);
        // Serializes the whole list after the refill, so a null argument stores an empty JSON
        // array.
        String gifsString = new Gson().toJson(mGifList);
        SPUtil.write(LOCAL_CACHE_GIF, gifsString);
    }

    public ArrayList<GifConfig> getGifList() {
        if (mGifList == null) {
            return new ArrayList<>();
        } else {
            // Returns the internal list itself, so changes made by callers show up in later pages.
            return mGifList;
        }
    }

    public ArrayList<ArrayList<GifConfig>> getSubGifList() {
        ArrayList<ArrayList<GifConfig>> arrays = new ArrayList<>();
        for (int i = 0; i < getArrayListCount(); i++)
            arrays.add(getArrayList(i));
        return arrays;
    }

    private ArrayList<GifConfig> getArrayList(int page) {
        if (mGifList == null)
            return (mGifList = new ArrayList<>());
        ArrayList<GifConfig> values = new ArrayList<>();
        int endPosition = (page + 1) * onePageNum > mGifList.size() ? mGifList.size() : (page + 1) * onePageNum;
        for (int i = page * onePageNum; i < endPosition; i++)
            values.add(mGifList.get(i));
        return values;
    }

    private int getArrayListCount() {
        if (mGifList == null)
            return 0;
        // Ceiling division: 17 entries give 2 full pages plus 1, so pages of 8, 8 and 1.
        return mGifList.size() / onePageNum + ((mGifList.size() % onePageNum != 0) ? 1 : 0);
    }

}
