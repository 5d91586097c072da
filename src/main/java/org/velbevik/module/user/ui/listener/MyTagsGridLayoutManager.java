/*
 * Lays out user tags in a grid where each tag takes one or two columns by the byte length of its
 * name. The span lookup reads the list handed to the constructor by position, so that list must
 * hold an item at every position the adapter reports.
 */
package org.velbevik.module.user.ui.listener;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.user.bean.UserTagItem;

import java.util.ArrayList;

public class MyTagsGridLayoutManager extends GridLayoutManager {

    private ArrayList<UserTagItem> mData;

    // 标签字节数阈值
    private int tagSize = 8;

    public MyTagsGridLayoutManager(Context context, int spanCount, ArrayList<UserTagItem> data) {
        super(context, spanCount);
        this.mData = data;
        setMySpanSizeLookup();
    }

    public void setMySpanSizeLookup() {
        this.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 标签字节数不小于tagSize时占两格，否则占一格
                return StringUtils.getStringByte(mData.get(position).getTagName()) >= tagSize ? 2 : 1;
            }
        });
    }

}
