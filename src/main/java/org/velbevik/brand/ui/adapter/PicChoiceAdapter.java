/*
 * Backs a picture-and-video picker grid. Chosen attachments are kept in `simpleDataArrayList`,
 * while `data` is the list actually shown. Each mutator clears and rebuilds `data` from an
 * optional leading video or admin row, then the attachments, then a trailing placeholder row, and
 * finally calls `notifyDataSetChanged`. Placeholder types 2 to 6 render as
 * `PicChoiceItemCommonView` and all other types as `PicChoiceItemView`. Open events from either
 * view are re-sent to the one registered listener, with this adapter as source.
 */
package org.velbevik.brand.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnoro.android.base.album.AlbumFile;
import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.framework.helper.EventListenerManager;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.brand.model.local.PicChoiceItem;
import org.velbevik.brand.ui.view.PicChoiceItemCommonView;
import org.velbevik.brand.ui.view.PicChoiceItemView;

public class PicChoiceAdapter extends BaseAdapter implements OnOpenListener {

    /**
     * Displayed rows, including placeholders; `getCount`, `getItem` and `getView` all read this
     * list, so every mutator rebuilds it before notifying.
     */
    public ArrayList<PicChoiceItem> data;

    /**
     * Chosen attachments only, with no video and no placeholders; `getList` hands out this same
     * list object.
     */
    private ArrayList<PicChoiceItem> simpleDataArrayList;

    /**
     * Rows restored by `removeSingleData` once no attachment and no video remain; the list
     * constructor stores the caller's list here as is.
     */
    private ArrayList<PicChoiceItem> defaultList = new ArrayList<>();

    /**
     * View type values must stay within 0 and `getViewTypeCount() - 1`, which is 2 here.
     */
    private static int  CHOICE_ITEM = 1;

    private static int  PIC_ITEM = 0;

    /**
     * When true, a type-6 row is put first whenever no video is held.
     */
    private boolean isAdmin;

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * At most one video is held; when present it is always placed first in `data`.
     */
    private PicChoiceItem videoInfo;

    private WeakReference<Context> contextRef;

    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

    /**
     * Cap on chosen attachments; the trailing type-2 row appears only while the count is below it.
     * Example: with a cap of 9, eight images give nine rows plus an add row, and nine images give
     * no add row.
     */
    private int maxNumber;

    /**
     * Seeds both `defaultList` and `data` with one row of the given placeholder type.
     */
    private PicChoiceAdapter(Context context, int maxNumber, int typeMore) {
        this.maxNumber = maxNumber;
        defaultList.add(new PicChoiceItem(typeMore));
        contextRef = new WeakReference<>(context);
        data = new ArrayList<>();
        simpleDataArrayList = new ArrayList<PicChoiceItem>();
        data.add(new PicChoiceItem(typeMore));
    }


    public PicChoiceAdapter(Context context, int maxNumber, ArrayList<PicChoiceItem> list) {
        this.maxNumber = maxNumber;
        defaultList = list;
        contextRef = new WeakReference<>(context);
        data = new ArrayList<>();
        simpleDataArrayList = new ArrayList<PicChoiceItem>();
        data.addAll(defaultList);
    }

    /**
     * Uses placeholder type 3 for the initial and default row.
     */
    public PicChoiceAdapter(Context context, int maxNumber) {
        this(context, maxNumber, 3);
    }

    /**
     * 客户端 默认添加图片和视频的 加号项
     * @param context
     */
    public PicChoiceAdapter(Context context) {
        // Since `maxNumber` is 0, the `size() < maxNumber` checks never pass, so later mutators
        // add no type-2 row. `defaultList` still holds the type-3 row.
        this(context, 0);
        // Replaces the type-3 seed row with rows of types 4 and 5.
        data.clear();
        data.add(new PicChoiceItem(4));
        data.add(new PicChoiceItem(5));
    }

    public ArrayList<PicChoiceItem> getList() {
        return simpleDataArrayList;
    }

    /**
     * Returns image paths only for type-0 entries that have an album file; the video is not in
     * this list.
     */
    public ArrayList<String> getImageList() {
        ArrayList<String> temp = new ArrayList<>();
        for (int i = 0; i < simpleDataArrayList.size(); i++) {

            PicChoiceItem itemInfo = simpleDataArrayList.get(i);

            if (itemInfo != null) {
                // type 0: image attachment
                if (itemInfo.getAlbumFile() != null && itemInfo.getType() == 0) {
                    temp.add(itemInfo.getAlbumFile().getImagePath());
                }
            }
        }
        return temp;
    }

    public boolean hasVideo() {
        return videoInfo != null;
    }

    public void setData(ArrayList<PicChoiceItem> data) {
        // Does nothing when `data` is empty, for example after the list constructor was given an
        // empty list.
        if (this.data == null || this.data.size() == 0) {
            return;
        }

        this.data.clear();
        if (isAdmin) {
            if (videoInfo != null) {
                this.data.add(videoInfo);
            } else {
                this.data.add(new PicChoiceItem(6));
            }
        }
        // Appends to the attachments already chosen instead of replacing them.
        simpleDataArrayList.addAll(data);//先记录选中的txt/img....
        this.data.addAll(simpleDataArrayList);

        if (simpleDataArrayList.size() < maxNumber) {
            this.data.add(new PicChoiceItem(2));
        }
        notifyDataSetChanged();
    }

    public void addVideoData(AlbumFile videoDetail) {
        if (videoDetail == null) {
            return;
        }
        // A new video replaces any previous one. No type-6 admin row is added here, because the
        // video now takes the first slot.
        videoInfo = new PicChoiceItem(1, videoDetail);

        data.clear();
        data.add(videoInfo);
        data.addAll(simpleDataArrayList);

        if (simpleDataArrayList.size() < maxNumber) {
            data.add(new PicChoiceItem(2));
        }
        notifyDataSetChanged();
    }

    public void addImageData(AlbumFile imageDetail) {
        if (imageDetail == null) {
            return;
        }
        data.clear();
        if (isAdmin) {
            if (videoInfo != null) {
                data.add(videoInfo);
            } else {
                data.add(new PicChoiceItem(6));
            }
        }
        // Each image is wrapped as a type-0 item and appended, so display order follows the order
        // images were added.
        simpleDataArrayList.add(new PicChoiceItem(0, imageDetail));
        data.addAll(simpleDataArrayList);
        if (simpleDataArrayList.size() < maxNumber) {
            data.add(new PicChoiceItem(2));
        }
        notifyDataSetChanged();
    }

    public void removeSingleData(PicChoiceItem selectItem) {
        data.clear();

        // Removing the video (type 1) only clears `videoInfo`. Other items are removed from the
        // attachments by `equals`.
        if (selectItem.getType() == 1) {
            videoInfo = null;
        } else {
            //非视频
            if (videoInfo != null) {
                data.add(videoInfo);
            }
            simpleDataArrayList.remove(selectItem);
        }

        data.addAll(simpleDataArrayList);

        // With nothing left, the default rows come back. Otherwise the admin row goes to index 0
        // when there is no video, and a type-3 row is appended if only the video remains, or a
        // type-2 row if not. Here the type-2 row does not check `maxNumber`.
        if (simpleDataArrayList.size() == 0 && videoInfo == null) {
            data.addAll(defaultList);
        } else {
            if (isAdmin) {
                if (videoInfo == null) {
                    data.add(0, new PicChoiceItem(6));
                }
            }
            if (simpleDataArrayList.size() == 0) {
                data.add(new PicChoiceItem(3));
            } else {
                data.add(new PicChoiceItem(2));
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Returns an index into `simpleDataArrayList`, not into `data`, matching on image path without
     * regard to case. The result is 0 for an empty list, a `pic` with no album file, or no match,
     * so 0 cannot tell a miss from the first image.
     */
    public int getImgPosition(PicChoiceItem pic){
        if(!ListUtil.exist(simpleDataArrayList) || pic.getAlbumFile() == null){
            return 0;
        } else {
            for(int i = 0; i < simpleDataArrayList.size(); i++){
                AlbumFile image = simpleDataArrayList.get(i).getAlbumFile();
                if(image != null && StringUtils.getStringData(image.getImagePath()).equalsIgnoreCase(pic.getAlbumFile().getImagePath())){
                    return i;
                }
            }
        }

        //如果没查找到，默认为第一张
        return 0;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Counts chosen attachments only, leaving out the video and placeholder rows.
     */
    public int getSimpleCount() {
        return simpleDataArrayList.size();
    }

    @Override
    public PicChoiceItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 and type 1 (video) both map to `PIC_ITEM`.
     */
    @Override
    public int getItemViewType(int position) {
        // types 2..6 are the add/more placeholder items
        if (data.get(position).getType() == 2 || data.get(position).getType() == 3
                || data.get(position).getType() == 4
                || data.get(position).getType() == 5
                || data.get(position).getType() == 6) {
            return CHOICE_ITEM;
        } else {
            return PIC_ITEM;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == PIC_ITEM) {
            // A recycled view is reused only when its class matches the row kind; otherwise a new
            // view is built and wired to this adapter.
            if (convertView == null || !(convertView instanceof PicChoiceItemView)) {
                convertView = new PicChoiceItemView(contextRef.get());
                ((PicChoiceItemView) convertView).setEventListener(this);
            }
            ((PicChoiceItemView) convertView).setPic(data.get(position));
        } else if (type == CHOICE_ITEM) {
            if (convertView == null || !(convertView instanceof PicChoiceItemCommonView)) {
                convertView = new PicChoiceItemCommonView(contextRef.get());
                ((PicChoiceItemCommonView) convertView).setEventListener(this);
            }
            ((PicChoiceItemCommonView) convertView).setType(data.get(position).getType());
        }
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    /**
     * Only one listener is kept; setting a new one drops the earlier one.
     */
    public void setEventListener(OnOpenListener e) {
        listener.removeAllEventListener();
        listener.addEventListener(e);
    }

    @Override
    public void onOpen(OpenEvent e) {
        // Re-wraps the event with this adapter as source, keeping its type, id and data.
        listener.dispatchEvent("onOpen", new OpenEvent(this, e.getType(), e.getId(), e.getData()));
    }

}
