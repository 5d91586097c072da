package org.velbevik.module.search.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.velbevik.base.BaseFragment;

/**
 * The older search page, written from its callers (the older home pages and the schema links):
 * newInstance(hint) opens it from the search bar, newInstance(key, type) on the results of the
 * key in one result group (ResultFragment's groups: 0 all, 1 programs, 4 topics).
 */
public class SearchFragment extends BaseFragment {

    public static SearchFragment newInstance(String hint) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SearchFragment newInstance(String key, int type) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(mContext);
        frame.setId(View.generateViewId());
        mView = frame;
        return frame;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        ResultFragment result = ResultFragment.newInstance(bundle.getInt("type", 0), null);
        String key = bundle.getString("key");
        if (!TextUtils.isEmpty(key)) {
            result.search(key);
        }
        getChildFragmentManager().beginTransaction().replace(view.getId(), result).commit();
    }
}
