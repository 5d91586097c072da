/*
 * Holds a topic list into which at most one synthetic divider Topic is inserted, between the last
 * live topic and the first non-live one. setData and addData append topics and then run addDivide.
 * addDivide records the divider's position in divideIndex, so later appends never add a second
 * divider. PicListDelegate renders real topics and PicListDivideDelegate renders the divider.
 */
package org.velbevik.radiostation.ui.adapter.piclive;

import android.content.Context;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.radiostation.ui.view.PicLiveListView;

public class PicListAdapter extends MultiItemTypeAdapter<Topic> {
    /**
     * -1 means mDatas holds no divider; any other value is the divider's index.
     */
    private int divideIndex = -1;

    public PicListAdapter(Context context, PicLiveListView.ViewListener listener) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new PicListDelegate(listener));
        addItemViewDelegate(new PicListDivideDelegate());
    }


    public void setData(ArrayList<Topic> topics, boolean isRefresh) {
        // Only a refresh clears the rows and resets divideIndex, so a divider placed on an earlier
        // page stays in place across appends.
        if (isRefresh) {
            divideIndex = -1;
            mDatas.clear();

        }
        if (ListUtil.exist(topics)) {
            mDatas.addAll(topics);
            addDivide();
        }
    }

    public void addData(ArrayList<Topic> topics) {
        if (ListUtil.exist(topics)) {
            mDatas.addAll(topics);
            addDivide();
        }
    }

    // Inserts a single divider between the last live topic and the first non-live one.
    private void addDivide() {
        if (divideIndex != -1) {
            return;
        }
        // Scans adjacent pairs. For example, isLive values 1,1,0,0 give divideIndex 2, so the
        // divider lands between the second and third topic and the later topics move back one
        // index.
        for (int i = 0; i < mDatas.size(); i++) {
            if (i != mDatas.size() - 1) {
                Topic topic = mDatas.get(i);
                Topic next = mDatas.get(i + 1);
                // Null entries and an existing divider are never treated as a boundary.
                if (topic != null && next != null && !topic.isDivide() && !next.isDivide()) {
                    if (topic.getIsLive() == 1 && next.getIsLive() == 0) {
                        divideIndex = i + 1;
                        break;
                    }
                }
            }
        }
        // If no live-to-non-live boundary exists yet, nothing is inserted and divideIndex stays
        // -1, so a later append can still create one.
        if (divideIndex != -1) {
            Topic divide = new Topic();
            divide.setDivide(true);
            mDatas.add(divideIndex, divide);
        }
    }

    public int getSimpleDataCount() {
        // Counts real topics only, subtracting the single divider when one is present.
        return mDatas.size() - (divideIndex == -1 ? 0 : 1);
    }
}
