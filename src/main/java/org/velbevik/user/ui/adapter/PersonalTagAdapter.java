/*
 * Holds user tags laid out in lines of four width units, where a tag whose byte length is 8 or
 * more takes 2 units and any other takes 1. setData optionally cuts the list to mMaxLines, then
 * assigns each tag a line number and a positionType that PersonTagsDelegate turns into padding,
 * and gives every tag the selected background. removeData and addData recompute positions after
 * each change. In setData the cut runs before positions are computed, so positions describe only
 * the tags kept.
 */
package org.velbevik.user.ui.adapter;

import android.content.Context;

import com.belnoro.android.base.bean.UserTagItem;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.R;

public class PersonalTagAdapter extends MultiItemTypeAdapter<UserTagItem> {

    /**
     * MAX_VALUE means no limit; setMaxLines affects only later setData calls.
     */
    private int mMaxLines = Integer.MAX_VALUE;

    public PersonalTagAdapter(Context context) {
        // This constructor passes a null listener with dataType 0, so taps change nothing.
        super(context, new ArrayList<UserTagItem>());
        addItemViewDelegate(new PersonTagsDelegate(null,0));
    }

    public PersonalTagAdapter(Context context, onPersonalTagClick listener,int dataType) {
        super(context, new ArrayList<UserTagItem>());
        addItemViewDelegate(new PersonTagsDelegate(listener,dataType));
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }

    public void setData(ArrayList<UserTagItem> datas) {
        if (datas == null)
            return;
        mDatas.clear();
        mDatas.addAll(subList(datas));
        // The casts assume mDatas is the ArrayList handed to the super constructor.
        resetItemPosition((ArrayList<UserTagItem>) mDatas);
        resetItemColor((ArrayList<UserTagItem>) mDatas);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // position must be a valid index; colours are left as they were, and only positions are
        // recomputed.
        mDatas.remove(position);
        resetItemPosition((ArrayList<UserTagItem>) mDatas);
        notifyDataSetChanged();
    }

    public void addData(UserTagItem data) {
        if (data == null)
            return;
        resetItemColor(data);
        mDatas.add(data);
        resetItemPosition((ArrayList<UserTagItem>) mDatas);
        notifyDataSetChanged();
    }

    private void resetItemPosition(ArrayList<UserTagItem> data) {
        int length = 0;
        int lineNum = 1;
        for (int i = 0; i < data.size(); i++) {
            int count = StringUtils.getStringByte(data.get(i).getTagName()) >= 8 ? 2 : 1;
            length += count;
            if (length == 4) {
                data.get(i).setLineNum(lineNum);
                data.get(i).setPositionType(1);
                // lineNum does not advance after the last tag, so lineNum still names the final
                // line for the second pass.
                if(i<data.size()-1){
                    lineNum++;
                }
                length = 0;
            } else if (length > 4) {
                lineNum++;
                length = StringUtils.getStringByte(data.get(i).getTagName()) >= 8 ? 2 : 1;
                data.get(i).setLineNum(lineNum);
                data.get(i).setPositionType(0);
            } else {
                data.get(i).setLineNum(lineNum);
                data.get(i).setPositionType(0);
            }
        }
        // Every tag on the last line becomes type 2 (no bottom padding), and the loop sums their
        // widths.
        length = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getLineNum() == lineNum) {
                data.get(i).setPositionType(2);
                length += StringUtils.getStringByte(data.get(i).getTagName()) >= 8 ? 2 : 1;
            }
        }
        if (length == 4) {
            // Only reached when the last line sums to exactly 4; an empty list leaves length at 0,
            // so no index is read.
            data.get(data.size() - 1).setPositionType(3);
        }
    }

    private void resetItemColor(ArrayList<UserTagItem> data) {
        if (data == null)
            return;
        for (int i = 0; i < data.size(); i++) {
            resetItemColor(data.get(i));
        }
    }

    private void resetItemColor(UserTagItem item) {
        if (item == null)
            return;
        // Every tag gets the same drawable.
        item.setRandomBack(R.drawable.tag_checked_choice_pressed);
    }

    private ArrayList<UserTagItem> subList(ArrayList<UserTagItem> newList) {
        if (mMaxLines == Integer.MAX_VALUE) {
            return newList;
        }
        int length = 0;
        int lineNum = 1;
        ArrayList<UserTagItem> result = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            result.add(newList.get(i));
            length = length + (StringUtils.getStringByte(newList.get(i).getTagName()) >= 8 ? 2 : 1);
            if (length == 4) {
                if (lineNum == mMaxLines) {
                    break;
                }
                lineNum++;
                length = 0;
            } else if (length > 4) {
                length = StringUtils.getStringByte(newList.get(i).getTagName()) >= 8 ? 2 : 1;
                if (lineNum == mMaxLines) {
                    result.remove(result.size() - 1);
                    break;
                } else {
                    lineNum++;
                }
            }
        }
        return result;
    }

    /**
     * Implemented by the screen that owns the adapter; the delegate calls onClick after toggling a
     * tag and onLongClick when long presses are allowed.
     */
    public interface onPersonalTagClick {
        void onClick(UserTagItem item);

        void onLongClick(UserTagItem item);
    }
}
