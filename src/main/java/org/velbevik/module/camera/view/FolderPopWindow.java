/*
 * Wraps a ListView of folders in a full-width popup whose height fits its rows. Folders pass
 * through bindFolder to the adapter. The list's item clicks go to the adapter's onFolderClick,
 * which then calls the listener registered with setOnItemClickListener. setPictureTitleView makes
 * the given title open and close the popup beneath itself.
 */
package org.velbevik.module.camera.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.velbevik.module.camera.adapter.PictureAlbumDirectoryAdapter;
import org.velbevik.module.camera.entity.LocalMediaFolder;

/**
 * The older album page's folder list, dropped under its title: a tap on the title opens or closes
 * it, a tap on a folder tells the listener (PictureAlbumDirectoryAdapter.OnItemClickListener).
 */
public class FolderPopWindow extends PopupWindow {

    private PictureAlbumDirectoryAdapter adapter;
    private int mimeType;

    public FolderPopWindow(Context context, int mimeType) {
        super(context);
        this.mimeType = mimeType;
        adapter = new PictureAlbumDirectoryAdapter(context);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is passed on; the adapter marks the checked folder and calls
                // the listener.
                adapter.onFolderClick(position);
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus, outside touches enabled and a background drawable set, a tap outside the
        // popup closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void bindFolder(List<LocalMediaFolder> folders) {
        adapter.bindFolderData(folders);
    }

    public void setPictureTitleView(final TextView title) {
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the title closes an open popup instead of showing it again.
                if (isShowing()) {
                    dismiss();
                } else {
                    showAsDropDown(title);
                }
            }
        });
    }

    public void setOnItemClickListener(PictureAlbumDirectoryAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
