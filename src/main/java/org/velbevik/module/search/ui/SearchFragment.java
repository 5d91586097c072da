/*
 * Builds its layout in code: a single-line search box above a frame that holds a ResultFragment,
 * added as a child fragment with this page as its click listener. The keyboard action, refresh, a
 * tapped tag and a key given at start all end in search(), which ignores empty text and hands the
 * query to the result fragment. The arguments pick the mode: "hint" only fills the box's hint,
 * while "key" and "type" set the result fragment's type and start a search as soon as the view
 * exists.
 */
package org.velbevik.module.search.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velbevik.base.BaseFragment;
import org.velbevik.module.search.ui.listener.OnSearchClickListener;

/**
 * The older search page: a search box over the results of one group (ResultFragment). Opened with
 * a hint it waits for the user's words; opened with a keyword and a group (from a schema) it
 * searches at once.
 */
public class SearchFragment extends BaseFragment implements OnSearchClickListener {

    private EditText mSearchView;
    private ResultFragment mResultFragment;

    /**
     * Leaves key and type unset, so the page opens idle with type 0.
     */
    public static SearchFragment newInstance(String searchHint) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hint", searchHint);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * type is passed to ResultFragment.newInstance, and key is searched once the view is created.
     */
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
        // Without arguments, the hint is empty and the type falls back to 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mSearchView = new EditText(getActivity());
        mSearchView.setSingleLine(true);
        mSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchView.setHint(args.getString("hint", ""));
        // Any editor action runs a search on the box's text, not only the search key, and
        // returning true consumes it.
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(v.getText().toString());
                return true;
            }
        });
        root.addView(mSearchView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout resultLayout = new FrameLayout(getActivity());
        // The frame needs an id for the transaction to place the child into, and generateViewId
        // gives one that does not clash with the app's resource ids.
        resultLayout.setId(View.generateViewId());
        // Height 0 with weight 1 gives the results all the height left under the box.
        root.addView(resultLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mView = root;
        mResultFragment = ResultFragment.newInstance(args.getInt("type", 0), this);
        // commit() does not run the replace at once, so search() flushes it before the result
        // fragment is used.
        getChildFragmentManager().beginTransaction().replace(resultLayout.getId(), mResultFragment).commit();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so mSearchView and mResultFragment already exist here. A
        // hint-only instance has no key and stays idle.
        String key = getArguments() == null ? null : getArguments().getString("key");
        if (!TextUtils.isEmpty(key)) {
            mSearchView.setText(key);
            search(key);
        }
    }

    private void search(String query) {
        if (!TextUtils.isEmpty(query) && mResultFragment != null) {
            // Carries out the replace from onCreateView now if it is still pending, so the result
            // fragment is attached before it is asked to search.
            getChildFragmentManager().executePendingTransactions();
            mResultFragment.search(query);
        }
    }

    @Override
    public void onClickClear() {
        // Only the box is emptied. The results on screen stay until the next search.
        mSearchView.setText("");
    }

    @Override
    public void onClickRefresh() {
        // Repeats the search with whatever the box holds now. An empty box does nothing.
        search(mSearchView.getText().toString());
    }

    @Override
    public void onClickSug(int id, int type) {
    }

    @Override
    public void onClickMore(int id) {
    }

    @Override
    public void onClickTag(String tag) {
        // The tag replaces the box's text, so the words shown match the results.
        mSearchView.setText(tag);
        search(tag);
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }
}
