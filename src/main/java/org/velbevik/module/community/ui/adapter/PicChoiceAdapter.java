/*
 * Backs a list for picking images, an optional video and calendar entries, mixing real picks with
 * action buttons. Two lists are kept in step: simpleDataArrayList holds only the picks, while data
 * holds what the rows render. data is rebuilt on changes: first the video or a video button, then
 * the picks, then an add or choose button while fewer than maxNumber are picked. getItemViewType
 * maps each entry's type to a picture row or a button row. Both row views get this adapter as
 * their event listener, and it re-dispatches their events to the listener set through
 * setEventListener.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.module.camera.entity.ImageVideoInfo;
import org.velbevik.myview.PicChoiceItemCommonView;
import org.velbevik.myview.PicChoiceItemView;

/**
 * 选择图片的列表
 */
public class PicChoiceAdapter extends BaseAdapter implements OnOpenListener {
    /**
     * Row view kinds returned by getItemViewType; getViewTypeCount returns 2 to match these two
     * values.
     */
    private static int PIC_ITEM = 0;
    private static int CHOICE_ITEM = 1;
    /**
     * Entry types carried by ImageVideoInfo: IMAGE and VIDEO entries are real picks drawn as
     * picture rows, and the other types are buttons drawn by the common item view.
     */
    public static int IMAGE = 0;
    public static int VIDEO = 1;
    public static int ADD_PIC = 2;
    public static int CHOICE_PIC = 3;
    public static int CREATE_CALENDAR = 4;
    public static int CHOICE_CALENDAR = 5;
    public static int CHOICE_VIDEO = 6;

    private WeakReference<Context> contextRef;
    /**
     * Receives the events that onOpen re-dispatches.
     */
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<>();
    private ArrayList<ImageVideoInfo> simpleDataArrayList; // 已选的图片

    public ArrayList<ImageVideoInfo> data; // 真正显示的一份（会加上添加之类的按钮）
    /**
     * Buttons restored when the last pick and the video are removed; the constructors fill this
     * list.
     */
    private ArrayList<ImageVideoInfo> mDefaultString = new ArrayList<>(); // 默认按钮，AddPic，ChoicePic等
    private int maxNumber;

    private boolean isAdmin;


    /**
     * Set by addVideoData and cleared when a VIDEO entry is removed; while set, the rebuilds place
     * it at row 0 of data.
     */
    private ImageVideoInfo videoInfo;// 视频的图片

    public PicChoiceAdapter(Context context, int maxNumber) {
        this(context, maxNumber, CHOICE_PIC);
    }

    /**
     * Both lists start with one button of defaultType and no picks, so the first screen shows only
     * that button.
     */
    private PicChoiceAdapter(Context context, int maxNumber, int defaultType) {
        this.maxNumber = maxNumber;
        mDefaultString.add(new ImageVideoInfo(defaultType));
        contextRef = new WeakReference<>(context);
        data = new ArrayList<>();
        simpleDataArrayList = new ArrayList<>();
        data.add(new ImageVideoInfo(defaultType));
    }


    /**
     * Calendar mode: maxNumber is 0 and the rows start as the create-calendar and choose-calendar
     * buttons. mDefaultString still holds the CHOICE_PIC button added by the delegated
     * constructor.
     */
    public PicChoiceAdapter(Context context) {
        this(context, 0, CHOICE_PIC);
        data.clear();
        data.add(new ImageVideoInfo(CREATE_CALENDAR));
        data.add(new ImageVideoInfo(CHOICE_CALENDAR));
    }

    public PicChoiceAdapter(Context context, int maxNumber, ArrayList<ImageVideoInfo> defaultPic) {
        this.maxNumber = maxNumber;
        // The caller's list is kept by reference as the defaults, and its entries are also copied
        // into data.
        mDefaultString = defaultPic;
        contextRef = new WeakReference<Context>(context);
        data = new ArrayList<>();
        simpleDataArrayList = new ArrayList<>();
        data.addAll(defaultPic);
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * Returns the internal pick list itself, so the caller's changes to it alter what the next
     * rebuild shows.
     */
    public ArrayList<ImageVideoInfo> getList() {
        return simpleDataArrayList;
    }

    /**
     * 获取图片集合
     */
    public ArrayList<String> getImageList() {
        // Keeps only IMAGE entries, in selection order; VIDEO entries and nulls are skipped.
        ArrayList<String> strings = new ArrayList<String>();
        for (int i = 0; i < simpleDataArrayList.size(); i++) {
            ImageVideoInfo info = simpleDataArrayList.get(i);
            if (info != null && info.getType() == IMAGE) {
                strings.add(info.getImgPath());
            }
        }
        return strings;
    }

    public boolean hasVideo() {
        return videoInfo != null;
    }

    /**
     * Rebuilds only when data already has rows. New entries are appended to the existing picks,
     * not swapped in. With maxNumber 9, 3 picks plus 2 new ones give 5, so an ADD_PIC button
     * follows; at 9 picks none is added.
     */
    public void setData(ArrayList<ImageVideoInfo> temp) {
        if (data != null && data.size() != 0) {
            data.clear();
            if (isAdmin) {
                if (videoInfo != null) {
                    data.add(videoInfo);
                } else {
                    data.add(new ImageVideoInfo(CHOICE_VIDEO));
                }
            }
            simpleDataArrayList.addAll(temp);
            data.addAll(simpleDataArrayList);
            if (simpleDataArrayList.size() < maxNumber) {
                data.add(new ImageVideoInfo(ADD_PIC));
            }
            notifyDataSetChanged();
        }
    }


    public void addVideoData(ImageVideoInfo imageVideoInfo) {
        if (imageVideoInfo != null) {
            // The video goes to row 0 whether or not isAdmin is set, and the picks and any add
            // button follow it.
            videoInfo = imageVideoInfo;
            data.clear();
            data.add(imageVideoInfo);
            data.addAll(simpleDataArrayList);
            if (simpleDataArrayList.size() < maxNumber) {
                data.add(new ImageVideoInfo(ADD_PIC));
            }
            notifyDataSetChanged();
        }
    }

    public void addSingleData(String path) {
        if (path != null) {
            data.clear();
            if (isAdmin) {
                if (videoInfo != null) {
                    data.add(videoInfo);
                } else {
                    data.add(new ImageVideoInfo(CHOICE_VIDEO));
                }
            }
            // Type 0 is IMAGE, so the path joins the picks that getImageList returns.
            simpleDataArrayList.add(new ImageVideoInfo(0,path));
            data.addAll(simpleDataArrayList);
            if (simpleDataArrayList.size() < maxNumber) {
                data.add(new ImageVideoInfo(ADD_PIC));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Removing a VIDEO only clears videoInfo. Any other entry is removed from the picks by equals,
     * and the current video, if any, is kept at row 0 ahead of the remaining picks.
     */
    public void removeSingleData(ImageVideoInfo deleteModel) {
        data.clear();
        if (deleteModel.getType() == VIDEO) {
            videoInfo = null;
        } else {
            if (videoInfo != null) {
                data.add(videoInfo);
            }
            simpleDataArrayList.remove(deleteModel);
        }
        data.addAll(simpleDataArrayList);
        // With nothing left, the rows fall back to the defaults; otherwise an admin without a
        // video gets the video button at row 0 and the trailing button becomes choose, or add
        // while below maxNumber.
        if (simpleDataArrayList.size() == 0 && videoInfo == null) {
            data.addAll(mDefaultString);
        } else {
            if (isAdmin && videoInfo == null) {
                data.add(0, new ImageVideoInfo(CHOICE_VIDEO));
            }
            if (simpleDataArrayList.size() == 0) {
                data.add(new ImageVideoInfo(CHOICE_PIC));
            } else if (simpleDataArrayList.size() < maxNumber) {
                data.add(new ImageVideoInfo(ADD_PIC));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first pick whose path matches, ignoring case. 0 is returned both
     * for a match at index 0 and when nothing matches or there are no picks.
     */
    public int getImgPosition(ImageVideoInfo imageVideoInfo) {
        if (ListUtil.exist(simpleDataArrayList)) {
            for (int i = 0; i < simpleDataArrayList.size(); i++) {
                if (StringUtils.getStringData(simpleDataArrayList.get(i).getImgPath()).equalsIgnoreCase(imageVideoInfo.getImgPath())) {
                    return i;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }


    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Counts picks only, unlike getCount, which also counts the buttons and the video slot.
     */
    public int getSimpleCount() {
        return simpleDataArrayList.size();
    }

    @Override
    public ImageVideoInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The five button types give CHOICE_ITEM; IMAGE, VIDEO and any other type give PIC_ITEM.
        if (data.get(position).getType() == ADD_PIC || data.get(position).getType() == CHOICE_PIC
                || data.get(position).getType() == CREATE_CALENDAR || data.get(position).getType() == CHOICE_CALENDAR
                || data.get(position).getType() == CHOICE_VIDEO) {
            return CHOICE_ITEM;
        } else {
            return PIC_ITEM;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == PIC_ITEM) {
            // A recycled view of the other row kind is dropped and a new one is created, and each
            // new view is wired to this adapter for events.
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }


    /**
     * removeAllEventListener is called before the new listener is added, so repeated calls replace
     * the listener instead of stacking them.
     */
    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    @Override
    public void onOpen(OpenEvent event) {
        // Item views are given this adapter as their listener in getView. The event is rebuilt
        // with this adapter as its source, copying the type, id and data unchanged.
        listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));
    }
}
