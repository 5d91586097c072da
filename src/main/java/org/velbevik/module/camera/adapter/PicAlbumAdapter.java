/*
 * Feeds LocalMedia items to a RecyclerView, and one PicAlbumDelegate draws all of them.
 */
package org.velbevik.module.camera.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.camera.entity.LocalMedia;

public class PicAlbumAdapter extends MultiItemTypeAdapter<LocalMedia> {

    public PicAlbumAdapter(Context context) {
        super(context, new ArrayList<LocalMedia>());
        addItemViewDelegate(new PicAlbumDelegate());
    }

    /**
     * Replaces the contents with the items of list and redraws every row.
     */
    public void setData(ArrayList<LocalMedia> list) {
        getDatas().clear();
        getDatas().addAll(list);
        notifyDataSetChanged();
    }

}
