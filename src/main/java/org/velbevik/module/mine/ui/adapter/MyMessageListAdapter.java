/*
 * Holds the rows of a private-message conversation and lets the registered delegates pick a left
 * or right layout per row by sender. Messages carrying both text and an attachment are split into
 * a text row and an image row before being appended (addData) or prepended (addDataList). In
 * parallel the adapter keeps an ordered list of each message's first attached image URL. The
 * delegates pass that list to the image pager together with an index found by getPosition.
 * exchangePic turns a message's attachment JSON into a ContentAttach for both the adapter and the
 * delegates.
 */
package org.velbevik.module.mine.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.velbevik.entity.PrivateMessage;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class MyMessageListAdapter extends MultiItemTypeAdapter<PrivateMessage> {

    private ArrayList<PrivateMessage> simpleData;
    public WeakReference<Context> contextRef;
    private LayoutInflater mInflater;
    /**
     * Widest an image may be drawn: 480 times the screen scale, e.g. 960 at a scale of 2.
     */
    public static final int MAX_WIDTH = (int) (480.0 * ScreenSize.scale);
    /**
     * First image URL of each message that has attachment files, in conversation order; getStrings
     * hands out this list itself.
     */
    private ArrayList<ImageOptions> strings;

    public MyMessageListAdapter(Context context, ArrayList<PrivateMessage> mData) {
        super(context, mData);
        contextRef = new WeakReference<>(context);
        simpleData = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        strings = new ArrayList<>();

        addItemViewDelegate(new MyLeftMessageDelegate(this, context));
        addItemViewDelegate(new MyRightMessageDelegate(this, context));
    }

    public void addData(ArrayList<PrivateMessage> mData) {
        this.mDatas.addAll(parseData(mData));
        // simpleData mirrors mDatas row for row, while image URLs are taken from the unsplit
        // messages.
        simpleData.addAll(parseData(mData));
        for (int i = 0; i < mData.size(); i++) {
            ContentAttach contentAttach = exchangePic(mData.get(i));
            if (contentAttach != null && contentAttach.files != null && contentAttach.files.size() > 0) {
                strings.add(new ImageOptions(contentAttach.files.get(0).url));
            }
        }
        notifyDataSetChanged();
    }

    private ArrayList<PrivateMessage> parseData(ArrayList<PrivateMessage> mData) {
        ArrayList<PrivateMessage> topDatas;
        if (null == mData)
            topDatas = new ArrayList<>();
        else {
            topDatas = new ArrayList<>();
            PrivateMessage temp;
            for (int i = 0; i < mData.size(); i++) {
                temp = mData.get(i);
                // A message with text and a non-empty attachment other than the literal "null"
                // becomes two rows, text first; three messages with one such message give four
                // rows.
                if (StringUtils.isEmptyData(temp.content) || StringUtils.isEmptyData(temp.contentAttach) || temp.contentAttach.equalsIgnoreCase("null"))
                    topDatas.add(temp);
                else {
                    topDatas.add(temp.getContentMessage());
                    topDatas.add(temp.getImgMessage());
                }
            }
        }
        return topDatas;
    }

    public int addDataList(ArrayList<PrivateMessage> mData) {
        ArrayList<PrivateMessage> topDatas = parseData(mData);
        // Older messages go in front of everything while keeping their own order; the return value
        // counts rows after splitting, so two messages, one with both text and image, return 3.
        this.mDatas.addAll(0, topDatas);
        simpleData.addAll(0, topDatas);

        ArrayList<ImageOptions> temps = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            ContentAttach contentAttach = exchangePic(mData.get(i));
            if (contentAttach != null && contentAttach.files != null && contentAttach.files.size() > 0) {
                temps.add(new ImageOptions(contentAttach.files.get(0).url));
            }
        }
        strings.addAll(0, temps);

        notifyDataSetChanged();
        return topDatas.size();
    }

    public ContentAttach exchangePic(PrivateMessage privateMessage) {
        // Without attachment JSON the result is an empty attachment with no files.
        ContentAttach contentAttach = new ContentAttach("", new ArrayList<ImageOptions>());
        try {
            if (privateMessage.contentAttach != null && !privateMessage.contentAttach.equalsIgnoreCase("")) {
                Type type = new TypeToken<ContentAttach>() {
                }.getType();
                GsonBuilder gb = new GsonBuilder();
                Gson gson = gb.create();
                // Gson returns null for the JSON literal null, which is why callers also check for
                // a null result.
                contentAttach = gson.fromJson(privateMessage.contentAttach, type);
            }
        } catch (Exception ex) {
            // malformed attachment json: fall back to the empty attachment
        }
        // A null message also ends here with the empty attachment, since its dereference happens
        // inside the try.
        return contentAttach;
    }

    /**
     * Returns the index of the first URL that matches ignoring case, or 0 when none matches or the
     * search throws.
     */
    public int getPosition(String url) {
        int variable = 0;
        try {
            for (int temp = 0; temp < strings.size(); temp++) {
                if (strings.get(temp).url.equalsIgnoreCase(url))
                    return temp;
            }

            return 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return variable;
    }

    public ArrayList<ImageOptions> getStrings() {
        return strings;
    }
}
