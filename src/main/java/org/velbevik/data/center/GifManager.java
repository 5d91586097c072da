/*
 * Keeps the gif list persisted as JSON under the "local_cache_gif" preference key and splits it
 * into pages of eight for display. init reloads the saved list, update replaces the list and saves
 * it again, and getSubGifList cuts the current list into consecutive pages.
 */
package org.velbevik.data.center;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.velbevik.entity.GifConfig;
import org.velbevik.sharedpreferences.SP;

public class GifManager {

    private ArrayList<GifConfig> mGifList;

    private int onePageNum = 8;

    public void init() {
        mGifList = new ArrayList<>();

        Gson gson = new Gson();

        // If the stored text parses to null, the list simply stays empty.
        ArrayList<GifConfig> gifList = gson.fromJson(SP.getInstance().readString("local_cache_gif", ""),
                new TypeToken<ArrayList<GifConfig>>(){}.getType());
        if (gifList != null) {
            mGifList.addAll(gifList);
        }
    }

    public void update(ArrayList<GifConfig> gifList) {
        if (mGifList == null) {
            mGifList = new ArrayList<>();
        } else {
            mGifList.clear();
        }

        if (gifList != null) {
            mGifList.addAll(gifList);
        }

        Gson gson = new Gson();

        SP.getInstance().write("local_cache_gif", gson.toJson(mGifList));
    }

    public ArrayList<GifConfig> getGifList() {
        // Returns the live list when one exists, so changes a caller makes to it affect this
        // manager. When the list is null, a fresh empty list is returned and is not stored.
        return mGifList == null ? new ArrayList<>() : mGifList;
    }

    public ArrayList<ArrayList<GifConfig>> getSubGifList() {
        ArrayList<ArrayList<GifConfig>> des = new ArrayList<>();

        for (int i = 0; i < getArrayListCount(); i++) {
            des.add(getArrayList(i));
        }

        return des;
    }

    /**
     * 获取表情包
     */
    private ArrayList<GifConfig> getArrayList(int page) {
        ArrayList<GifConfig> des;

        if (mGifList == null) {
            mGifList = new ArrayList<>();
            des = mGifList;
        } else {
            des = new ArrayList<>();

            int start = page * onePageNum;
            // The end index is clamped to the list size. For example, with 19 gifs, page 2 gives
            // start 16 and end min(24, 19) = 19, which yields three items.
            int end = onePageNum * (page + 1) > mGifList.size() ? mGifList.size():onePageNum * (page + 1);

            for (int i = start; i < end; i++) {
                des.add(mGifList.get(i));
            }
        }

        return des;
    }

    /**
     * 获取子表情包数
     */
    private int getArrayListCount() {
        int count = 0;

        if (mGifList != null) {
            // Rounds up: 19 gifs give 19 / 8 = 2 pages, plus one for the remainder of 3, so three
            // pages.
            count = mGifList.size() / onePageNum;

            if (mGifList.size() % onePageNum != 0) {
                count++;
            }
        }

        return count;
    }
}
