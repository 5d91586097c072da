/*
 * Builds a vertical filter header from a BrandContentFilterHeadBean. Each non-empty tag list adds
 * one row, in the order type, time, sort, theme: the list's first tag is shown as a standalone
 * TextView, followed by a horizontal RecyclerView of the remaining tags. A gray divider ends the
 * header. Selection lives in the isSelected flags of the tag objects themselves, which the row
 * TextView, the adapter's list and the m*List fields all share. After each click, the selection of
 * all four categories is turned into comma-separated id strings and passed to the
 * OnFilterTypeChangeListener, if one is set.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.AudioLibraryBean;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandContentFilterHeadBean;

public class BrandContentFilterHeaderView extends LinearLayout {
    /**
     * Each *FirstTag is the leading tag that setDatas splits off its list; the matching *List
     * keeps the remaining tags, and onFilterChange reads both.
     */
    private AudioLibraryBean.AudioLibraryTag mThemeFirstTag;
    private List<AudioLibraryBean.AudioLibraryTag> mThemeList;
    private AudioLibraryBean.AudioLibraryTag mTypeFirstTag;
    private List<AudioLibraryBean.AudioLibraryTag> mTypeList;
    private AudioLibraryBean.AudioLibraryTag mTimeFirstTag;
    private List<AudioLibraryBean.AudioLibraryTag> mTimeList;
    private AudioLibraryBean.AudioLibraryTag mSortFirstTag;
    private List<AudioLibraryBean.AudioLibraryTag> mSortList;
    private OnFilterTypeChangeListener listener;

    public BrandContentFilterHeaderView(Context context) {
        super(context);
        init();
    }

    public BrandContentFilterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandContentFilterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rebuilds from scratch, so it can be called again: removeAllViews drops earlier rows and the
     * divider. Screen order (type, time, sort, theme) differs from the listener's argument order
     * (theme, type, sort, time).
     */
    public void setDatas(BrandContentFilterHeadBean bean) {
        removeAllViews();
        mTypeList = bean.getTypeList();
        if (ListUtil.exist(mTypeList)) {
            mTypeFirstTag = mTypeList.get(0);
            // Removes the leading tag from the list returned by the bean, so the RecyclerView
            // shows only the rest; a category with a single tag is left with an empty list.
            mTypeList.remove(0);
            createRecyclerView(false,
                    mTypeFirstTag, mTypeList);
        }
        mTimeList = bean.getTimeList();
        if (ListUtil.exist(mTimeList)) {
            mTimeFirstTag = mTimeList.get(0);
            mTimeList.remove(0);
            createRecyclerView(false,
                    mTimeFirstTag, mTimeList);
        }
        mSortList = bean.getSortList();
        if (ListUtil.exist(mSortList)) {
            mSortFirstTag = mSortList.get(0);
            mSortList.remove(0);
            createRecyclerView(false,
                    mSortFirstTag, mSortList);
        }
        mThemeList = bean.getThemeList();
        if (ListUtil.exist(mThemeList)) {
            mThemeFirstTag = mThemeList.get(0);
            mThemeList.remove(0);
            createRecyclerView(false,
                    mThemeFirstTag, mThemeList);
        }
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.line_gray_1));
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.x_5_00));
        layoutParams1.topMargin = getResources().getDimensionPixelOffset(R.dimen.x_15_00);
        view.setLayoutParams(layoutParams1);
        addView(view);
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * canCancel is false at every call in this class. The leading tag is marked selected first, so
     * each row starts with it active.
     */
    public void createRecyclerView(boolean canCancel, AudioLibraryBean.AudioLibraryTag tag, List<AudioLibraryBean.AudioLibraryTag> tagList) {
        tag.isSelected = true;
        LinearLayout linearLayout = new LinearLayout(getContext());

        TextView textView = createTextView(tag);
        textView.setSelected(tag.isSelected);
        linearLayout.addView(textView);
        RecyclerView recyclerView = new RecyclerView(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The item is turned off only when the adapter holds two or more selected items, the item
        // is one of them and the leading TextView is not selected; e.g. with A and B selected,
        // clicking A clears A. Otherwise, with canCancel false, all of tagList is cleared so the
        // clicked item becomes the only selection, and the leading tag is deselected.
        CommonAdapter commonAdapter = new CommonAdapter(getContext(), (AudioLibraryBean.AudioLibraryTag item) -> {
            CommonAdapter commonAdapter1 = (CommonAdapter) (recyclerView.getAdapter());
            if (commonAdapter1 != null) {
                if (isCanCancel(commonAdapter1.getDatas()) && item.isSelected && !textView.isSelected()) {
                    item.isSelected = false;
                } else {
                    if (!canCancel) {
                        resetStatus(tagList);
                    }
                    item.isSelected = true;
                    textView.setSelected(false);
                    tag.isSelected = false;
                }
                // The copy is needed because setData clears getDatas() before adding; passing the
                // adapter's own list would empty it. Re-setting the same tag objects rebinds every
                // row's selected state.
                commonAdapter1.setData(new ArrayList<>(commonAdapter1.getDatas()));
                if (listener != null) {
                    listener.OnFilterTypeChange(onFilterChange(mThemeFirstTag, mThemeList), onFilterChange
                            (mTypeFirstTag, mTypeList), onFilterChange(mSortFirstTag, mSortList), onFilterChange
                            (mTimeFirstTag, mTimeList));
                }
            }
        });
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.setData(tagList);
        textView.setOnClickListener((view) -> {
            // The leading tag is turned off only while it is selected and two or more list items
            // are selected; otherwise it becomes selected. resetStatus then clears every list item
            // either way.
            if (isCanCancel(commonAdapter.getDatas()) && tag.isSelected) {
                tag.isSelected = false;
            } else {
                tag.isSelected = true;
            }
            textView.setSelected(tag.isSelected);
            resetStatus(tagList);
            commonAdapter.setData(new ArrayList<>(commonAdapter.getDatas()));
            if (listener != null) {
                listener.OnFilterTypeChange(onFilterChange(mThemeFirstTag, mThemeList), onFilterChange
                        (mTypeFirstTag, mTypeList), onFilterChange(mSortFirstTag, mSortList), onFilterChange
                        (mTimeFirstTag, mTimeList));
            }
            ClickTracker.trackViewOnClick(view);
        });
        // The row LinearLayout keeps the default horizontal orientation, so the RecyclerView sits
        // to the right of the TextView.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.x_10_00);
        linearLayout.addView(recyclerView);
        addView(linearLayout, layoutParams);
    }

    /**
     * Inflates the adapter's item layout with no parent, so layout params are set here by hand,
     * with x_7_00 margins on both sides.
     */
    private TextView createTextView(AudioLibraryBean.AudioLibraryTag tag) {
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout
                .item_brand_content_filter, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.x_7_00);
        textView.setLayoutParams(layoutParams);
        textView.setText(tag.getName());
        return textView;
    }

    /**
     * Returns true as soon as a second selected tag is found; an empty list, or one with at most
     * one selected tag, gives false.
     */
    public boolean isCanCancel(List<AudioLibraryBean.AudioLibraryTag> tagList) {
        int count = 0;
        for (AudioLibraryBean.AudioLibraryTag tag : tagList) {
            if (tag.isSelected) {
                count++;
            }
            if (count > 1) {
                return true;
            }
        }
        return false;
    }

    private void resetStatus(List<AudioLibraryBean.AudioLibraryTag> tagList) {
        for (AudioLibraryBean.AudioLibraryTag tag : tagList) {
            tag.isSelected = false;
        }
    }

    /**
     * Joins the ids of selected tags with commas, leading tag first; e.g. leading id 5 selected
     * and list ids 7 and 9 with only 9 selected builds "5,9," and returns "5,9". Gives "0" when
     * nothing is selected, and also when the list is empty, even if the leading tag is selected.
     */
    private String onFilterChange(AudioLibraryBean.AudioLibraryTag firstTag, List<AudioLibraryBean.AudioLibraryTag> tagList) {
        if (!ListUtil.exist(tagList)) {
            return "0";
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (firstTag != null && firstTag.isSelected) {
            stringBuilder.append(firstTag.getId() + "");
            stringBuilder.append(",");
        }
        for (AudioLibraryBean.AudioLibraryTag tag : tagList) {
            if (tag.isSelected) {
                stringBuilder.append(tag.getId() + "");
                stringBuilder.append(",");
            }
        }
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            return "0";
        }
        // Each appended id is followed by a comma, so the last comma is the trailing separator.
        int index = stringBuilder.toString().lastIndexOf(",");
        if (index != -1) {
            return stringBuilder.deleteCharAt(index).toString();
        } else {
            return stringBuilder.toString();
        }
    }

    /**
     * The adapter's data list starts as an empty ArrayList and is refilled in place by setData
     * with the same tag objects, not copies.
     */
    public class CommonAdapter extends MultiItemTypeAdapter<AudioLibraryBean.AudioLibraryTag> {
        public CommonAdapter(Context context, TagListener listener) {
            super(context, new ArrayList<>());
            addItemViewDelegate(new TagDelegate(listener));
        }

        public void setData(List<AudioLibraryBean.AudioLibraryTag> tags) {
            // A list that ListUtil.exist rejects leaves the current data and views unchanged.
            if (ListUtil.exist(tags)) {
                this.getDatas().clear();
                this.getDatas().addAll(tags);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The only item delegate: isForViewType accepts every item, and convert binds the name and
     * selection and forwards clicks to the TagListener from createRecyclerView.
     */
    public class TagDelegate implements ItemViewDelegate<AudioLibraryBean.AudioLibraryTag> {
        private TagListener mListener;

        public TagDelegate(TagListener listener) {
            this.mListener = listener;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_brand_content_filter;
        }

        @Override
        public boolean isForViewType(AudioLibraryBean.AudioLibraryTag item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, AudioLibraryBean.AudioLibraryTag item, int position) {
            // A null item is skipped, so the view keeps whatever text and state it last had.
            if (item == null) {
                return;
            }
            final TextView textView = holder.getView(R.id.tv_name);
            textView.setText(item.getName());
            textView.setSelected(item.isSelected);
            textView.setOnClickListener((view) -> {
                if (mListener != null) {
                    mListener.onClick(item);
                }
                ClickTracker.trackViewOnClick(view);
            });

        }

    }

    public interface TagListener {
        void onClick(AudioLibraryBean.AudioLibraryTag item);
    }

    /**
     * Each argument is a comma-separated id string from onFilterChange, or "0" when that category
     * has no selection.
     */
    public interface OnFilterTypeChangeListener {
        void OnFilterTypeChange(String theme, String detailType, String sort, String time);
    }

    public void setOnFilterTypeChangeListener(OnFilterTypeChangeListener listener) {
        this.listener = listener;
    }
}
