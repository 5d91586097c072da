package org.velbevik.main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.common.BaseFragment2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.velbevik.main.model.bean.UICompareBean;
import org.velbevik.main.ui.view.UICompareListView;

/**
 * The debug router's picker of a design picture to lay over the screen, written from its caller
 * (RouterFragment): it shows the pictures in a UICompareListView and hands the one tapped to the
 * callback, then closes. The picture search service the list was fed from is held by no file, so
 * the list has no pictures to show until one is given.
 */
public class UICompareListFragment extends BaseFragment2 implements UICompareListView.ViewListener {

    private Function1<UICompareBean.Picture, Unit> mOnSelect;
    private UICompareListView mListView;

    public static UICompareListFragment newInstance(Function1<UICompareBean.Picture, Unit> onSelect) {
        UICompareListFragment fragment = new UICompareListFragment();
        fragment.mOnSelect = onSelect;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new UICompareListView(getContext());
        mListView.setViewListener(this);
        mListView.updateData(new ArrayList<UICompareBean.Picture>(), true);
        return mListView;
    }

    @Override
    public void onRefresh() {
        mListView.updateData(new ArrayList<UICompareBean.Picture>(), true);
    }

    @Override
    public void onLoadMoreRequested() {
        mListView.toggleLoadMore(false);
    }

    @Override
    public void onClickSearch(String keyword) {
        onRefresh();
    }

    @Override
    public void onSelectItem(UICompareBean.Picture item) {
        if (mOnSelect != null) {
            mOnSelect.invoke(item);
        }
        popFragment();
    }
}
