/*
 * Lays out tags in rows four units wide. A tag counts as 2 units when StringUtils.getStringByte of
 * its name is 8 or more, and as 1 unit otherwise. setData first trims the list to mMaxLines rows
 * with subList. It then stamps each item's line number and position type, which PersonTagsDelegate
 * turns into padding, and sets its background. addData and removeData recompute positions after
 * each change, and each call that changes the list then calls notifyDataSetChanged.
 */
package org.velbevik.module.user.ui.adapter;

import android.content.Context;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.user.bean.UserTagItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.R;

public class PersonalTagAdapter extends MultiItemTypeAdapter<UserTagItem> {
    /**
     * Integer.MAX_VALUE means no row limit, so subList returns its input unchanged.
     */
    private int mMaxLines = Integer.MAX_VALUE;

    public PersonalTagAdapter(Context context) {
        super(context, new ArrayList<UserTagItem>());
        // With a null listener, the delegate ignores both taps and long presses.
        addItemViewDelegate(new PersonTagsDelegate(null, 0));
    }

    public PersonalTagAdapter(Context context, onPersonalTagClick onClickListener, int dataTypel) {
        super(context, new ArrayList<UserTagItem>());
        addItemViewDelegate(new PersonTagsDelegate(onClickListener, dataTypel));
    }

    public interface onPersonalTagClick {
        void onClick(UserTagItem userTagItem);

        void onLongClick(UserTagItem userTagItem);
    }

    public void setMaxLines(int maxLines) {
        this.mMaxLines = maxLines;
    }

    public void setData(ArrayList<UserTagItem> data) {
        if (data != null) {
            this.mDatas.clear();
            this.mDatas.addAll(subList(data));
            // Positions are computed on the trimmed list, so line numbers match the rows actually
            // shown.
            resetItemPosition((ArrayList<UserTagItem>)mDatas);
            resetItemColor((ArrayList<UserTagItem>) mDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Only positions are recomputed here; the remaining items keep their backgrounds.
     */
    public void removeData(int position) {
        this.mDatas.remove(position);
        resetItemPosition((ArrayList<UserTagItem>)mDatas);

        notifyDataSetChanged();
    }

    public void addData(UserTagItem userTagItem) {

        if (userTagItem != null) {
            resetItemColor(userTagItem);
            this.mDatas.add(userTagItem);
            resetItemPosition((ArrayList<UserTagItem>)mDatas);
            notifyDataSetChanged();
        }
    }

    private void resetItemPosition(ArrayList<UserTagItem> data) {

        int lineNum = 1;
        int totalSize = 0;
        for (int i = 0; i < data.size(); i++) {
            totalSize += StringUtils.getStringByte(data.get(i).getTagName()) >= 8 ? 2 : 1;

            if (totalSize == 4) {
                data.get(i).setLineNum(lineNum);
                data.get(i).setPositionType(1);
                totalSize = 0;
                // The line number does not advance after the final item, so lineNum always names
                // the last line in use.
                if (i < data.size() - 1)// 最后一行 区分
                    lineNum++;
            } else if (totalSize > 4) {
                totalSize = StringUtils.getStringByte(data.get(i).getTagName()) >= 8 ? 2 : 1;
                lineNum++;
                data.get(i).setLineNum(lineNum);
                data.get(i).setPositionType(0);
            } else {// 无特殊标记
                data.get(i).setLineNum(lineNum);
                data.get(i).setPositionType(0);
            }
        }

        // Every item on the last line is set to type 2, replacing any type 1. The widths are
        // re-added so that if the last line is exactly full (total 4), its final item becomes type
        // 3.
        totalSize = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getLineNum() == lineNum) {
                data.get(i).setPositionType(2);
                totalSize += StringUtils.getStringByte(data.get(i).getTagName()) >= 8 ? 2 : 1;
            }
        }
        // 最后一行刚好适合4个字的情况
        if (totalSize == 4)
            data.get(data.size() - 1).setPositionType(3);

    }

    private void resetItemColor(ArrayList<UserTagItem> datas) {
        if (datas != null)
            for (int i = 0; i < datas.size(); i++) {
                resetItemColor(datas.get(i));
            }
    }

    private void resetItemColor(UserTagItem data) {
        if (data != null) {
            // Each item gets the same drawable, which the delegate shows while the item is
            // selected.
            data.setRandomBack(R.drawable.tag_checked_choice_pressed);
        }
    }

    /**
     * Example with a limit of 1 line and widths [2,1,2]: the totals reach 2, 3 and then 5. On the
     * last allowed line this removes the third item, leaving the first two.
     */
    private ArrayList<UserTagItem> subList(ArrayList<UserTagItem> tagItems) {
        if (mMaxLines != Integer.MAX_VALUE) {// 有最大行数的限制
            ArrayList<UserTagItem> userTagItemArrayList = new ArrayList<>();
            int size = 0;
            int lineNum = 1;
            for (int i = 0; i < tagItems.size(); i++) {
                userTagItemArrayList.add(tagItems.get(i));
                size += StringUtils.getStringByte(tagItems.get(i).getTagName()) >= 8 ? 2 : 1;

                if (size == 4) {
                    size = 0;
                    // When a row fills exactly on the last allowed line, the item is kept and the
                    // loop stops.
                    if (lineNum == mMaxLines) {
                        break;
                    } else
                        lineNum++;
                } else if (size > 4) {
                    size = StringUtils.getStringByte(tagItems.get(i).getTagName()) >= 8 ? 2 : 1;
                    if (lineNum == mMaxLines) {
                        // The item that overflowed the last allowed line is dropped before
                        // stopping.
                        userTagItemArrayList.remove(userTagItemArrayList.size() - 1);
                        break;
                    } else
                        lineNum++;
                }
            }
            return userTagItemArrayList;
        } else
            return tagItems;

    }

}
