/*
 * Renders one user tag as a chip. Its padding comes from the positionType that PersonalTagAdapter
 * computed, and its background depends on whether the tag is selected. With dataType 0 a click
 * toggles the tag's selected flag and reports it to the listener, and long clicks are ignored.
 * With any other dataType, clicks only get tracked and long clicks go to the listener. With a null
 * listener, clicks are only tracked.
 */
package org.velbevik.user.ui.adapter;

import android.view.View;

import com.belnoro.android.base.bean.UserTagItem;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;

public class PersonTagsDelegate implements ItemViewDelegate<UserTagItem> {
    private PersonalTagAdapter.onPersonalTagClick mListener;
    private int mDataType;

    public PersonTagsDelegate(PersonalTagAdapter.onPersonalTagClick mListener,int mDataType) {
        this.mListener = mListener;
        this.mDataType = mDataType;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_person_tag;
    }

    @Override
    public boolean isForViewType(UserTagItem item, int position) {
        return true;
    }


    @Override
    public void convert(ViewHolder holder, final UserTagItem tagItem, int position) {
        // Type 1 (a tag that fills its line) gets bottom padding only, type 2 (last line) right
        // only, type 3 (last tag on a full last line) none, and type 0 or unknown both. Padding is
        // 24 times ScreenSize.scale, for example 72 px at scale 3.
        switch (tagItem.getPositionType()) {
            case 1:
                holder.getConvertView().setPadding(0, 0, 0, (int) (24 * ScreenSize.scale));
                break;
            case 2:
                holder.getConvertView().setPadding(0, 0, (int) (24 * ScreenSize.scale), 0);
                break;
            case 0:
                holder.getConvertView().setPadding(0, 0, (int) (24 * ScreenSize.scale), (int) (24 * ScreenSize.scale));
                break;
            case 3:
                holder.getConvertView().setPadding(0, 0, 0, 0);
                break;
            default:
                holder.getConvertView().setPadding(0, 0, (int) (24 * ScreenSize.scale), (int) (24 * ScreenSize.scale));
                break;
        }

        holder.setText(R.id.person_tag_text, tagItem.getTagName());
        if (tagItem.isSelected()) {
            // Selected tags use the per-item drawable the adapter stored in randomBack.
            holder.setBackgroundRes(R.id.person_tag_text, tagItem.getRandomBack());
        }else{
            holder.setBackgroundRes(R.id.person_tag_text, R.drawable.account_manager_tag_bg);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDataType == 0){
                    if (mListener != null){
                        // The flag is flipped before the callback, so the listener sees the new
                        // state; this handler does not rebind the row itself.
                        tagItem.setIsSelected(tagItem.getIsSelected()==1?0:1);
                        mListener.onClick(tagItem);
                    }
                }

                ClickTracker.trackViewOnClick(v);
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long click returns true only when handed to the listener; otherwise it returns
                // false and the event is not consumed.
                boolean isOpt = true;
                if(mDataType == 0){
                    isOpt = false;
                }
                if (isOpt && mListener != null) {
                    mListener.onLongClick(tagItem);
                    return true;
                }
                return false;
            }
        });
    }
}
