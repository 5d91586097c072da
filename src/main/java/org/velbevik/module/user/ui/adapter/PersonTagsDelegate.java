/*
 * Binds one tag item to a RecyclerView row. It chooses the row padding from the item's position
 * type, shows the tag name and picks a background from the selected flag. Clicks and long presses
 * go to the listener. A data type of 0 means a tap flips the selection and reports it. Any other
 * value means only a long press is reported.
 */
package org.velbevik.module.user.ui.adapter;

import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.example.ajhttp.retrofit.module.user.bean.UserTagItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public  class PersonTagsDelegate implements ItemViewDelegate<UserTagItem> {
    private PersonalTagAdapter.onPersonalTagClick mListener;
    private int mDataType;

    public PersonTagsDelegate(PersonalTagAdapter.onPersonalTagClick onClickListener, int dataType) {
        this.mListener = onClickListener;
        mDataType = dataType;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.person_tag_item;
    }

    @Override
    public boolean isForViewType(UserTagItem item, int position) {
        // This delegate accepts every item, so in an adapter where it is the only delegate, every
        // row uses this layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final UserTagItem tagItem, int position) {

        // The position types come from PersonalTagAdapter.resetItemPosition. Type 0 gives a right
        // gap and a bottom gap. Type 1 ends a full row, so it has no right gap. Type 2 is on the
        // last row, so it has no bottom gap. Type 3 ends a full last row and gets no padding. The
        // sizes are scaled, so a scale of 2.0 gives 48 px and 64 px.
        switch (tagItem.getPositionType()) {
            case 0:
                holder.getConvertView().setPadding(0, 0, (int) (24.0 * ScreenSize.scale), (int) (32.0 * ScreenSize.scale));
                break;
            case 1:
                holder.getConvertView().setPadding(0, 0, 0, (int) (32.0 * ScreenSize.scale));
                break;
            case 2:
                holder.getConvertView().setPadding(0, 0, (int) (24.0 * ScreenSize.scale), 0);
                break;
            case 3:
                holder.getConvertView().setPadding(0, 0, 0, 0);
                break;
            default:
                holder.getConvertView().setPadding(0, 0, (int) (24.0 * ScreenSize.scale), (int) (32.0 * ScreenSize.scale));
                break;
        }
        holder.setText(R.id.person_tag_text, tagItem.getTagName());

        // Selected tags use the adapter-assigned randomBack drawable; unselected tags use the
        // fixed normal drawable.
        if (tagItem.isSelected())
            holder.setBackgroundRes(R.id.person_tag_text, tagItem.getRandomBack());
        else holder.setBackgroundRes(R.id.person_tag_text, R.drawable.tag_checked_normal);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if (mDataType == 0 && mListener != null) {
                    // The integer selection flag flips between 0 and 1 before the listener is
                    // called. The row is not rebound here, so the listener must refresh the
                    // adapter to show the change.
                    tagItem.setIsSelected(tagItem.getIsSelected() == 1 ? 0 : 1);
                    mListener.onClick(tagItem);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isCator = false;
                // The method returns true only when the long press reached a listener. Otherwise
                // the event is left unconsumed.
                if (mDataType != 0 && mListener != null) {
                    mListener.onLongClick(tagItem);
                    isCator = true;
                }

                return isCator;
            }
        });
    }


}
