/*
 * Holds the folder list behind a ListView and draws each row as a plain TextView. bindFolderData
 * replaces the list and redraws it. onFolderClick, reached from the list's item click, moves the
 * checked flag to one folder, redraws so its row shows as selected, and hands that folder's name
 * and pictures to the listener.
 */
package org.velbevik.module.camera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.module.camera.entity.LocalMedia;
import org.velbevik.module.camera.entity.LocalMediaFolder;

/**
 * The folders of the older album page, one row a folder ("name (count)"); a tap picks the folder
 * and tells the listener its name and pictures.
 */
public class PictureAlbumDirectoryAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(String folderName, List<LocalMedia> images);
    }

    private Context mContext;
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PictureAlbumDirectoryAdapter(Context context) {
        mContext = context;
    }

    public void bindFolderData(List<LocalMediaFolder> folders) {
        // Null becomes an empty list so getCount and getView never meet null; a non-null list is
        // kept as the same object.
        this.folders = folders == null ? new ArrayList<LocalMediaFolder>() : folders;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Marks the folder at that position as the one shown and tells the listener. */
    public void onFolderClick(int position) {
        // Every folder is rewritten, so exactly one is checked when the position is within the
        // list.
        for (int i = 0; i < folders.size(); i++) {
            folders.get(i).setChecked(i == position);
        }
        notifyDataSetChanged();
        if (onItemClickListener != null) {
            LocalMediaFolder folder = folders.get(position);
            // The listener receives the folder's own image list object.
            onItemClickListener.onItemClick(folder.getName(), folder.getImages());
        }
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public LocalMediaFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; this adapter creates no other kind
        // of row.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        LocalMediaFolder folder = folders.get(position);
        // For example, a folder named "Camera" holding 12 pictures reads "Camera (12)".
        textView.setText(folder.getName() + " (" + folder.getImages().size() + ")");
        // The selected state mirrors the checked flag that onFolderClick sets.
        textView.setSelected(folder.isChecked());
        return textView;
    }
}
