/*
 * Rebuilds its children from the adapter each time one is set. All views are removed first, then
 * one view per item is asked for in item order and added, skipping null views; a null adapter just
 * leaves the layout empty. Items changed later show only after setAdapter is called again.
 */
package com.belnoro.android.support.frame.thirdparty.zhy.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout filled from a TagAdapter; setting an adapter replaces the views shown.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> mTagAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mTagAdapter = adapter;
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return mTagAdapter;
    }

    private <T> void addTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // The item is passed along with its position, so getView needn't look it up again.
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView != null) {
                addView(tagView);
            }
        }
    }

    private void changeAdapter() {
        removeAllViews();
        if (mTagAdapter != null) {
            addTags(mTagAdapter);
        }
    }
}
