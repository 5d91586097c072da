/*
 * Shows the tag groups in a TagGroupListView inside a scroll view, using the same
 * "get_local_tag_group_list" request through DataManager. onCreate reads the token's result at
 * once for cached groups, and onRecvResult handles later deliveries. Non-empty replies are saved
 * to SearchTagsDatabase and pushed into the list view; the empty view shows a no-data or retry
 * tip. A tap on the empty view re-requests, and a tag tap reported by the list view as a pair of
 * group and tag indexes opens a search result fragment for that tag's query.
 */
package org.velbevik.fragment;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.db.SearchTagsDatabase;
import org.velbevik.entity.Tag;
import org.velbevik.entity.TagGroup;
import org.velbevik.event.OnGroupClickListener;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.widget.EmptyView;
import org.velbevik.view.MyProgressBarView;
import org.velbevik.widget.TagGroupListView;

/**
 * 标签分类Fragment
 */
public class ClassificationTagsFragment extends Fragment implements View.OnClickListener, OnRecvResultListener, OnGroupClickListener {
    private ScrollView view;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    /**
     * Groups currently shown and used to resolve click indexes; only non-empty successful replies
     * replace it, so an empty reply keeps the previous list.
     */
    private ArrayList<TagGroup> groups;
    private MyProgressBarView myProgressBarView;
    private EmptyView emptyView;
    /**
     * Latest request token; onRecvResult ignores replies carrying any other token.
     */
    private ResultToken localRt;
    private TagGroupListView tagGroupListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groups = new ArrayList<TagGroup>();
        // Its result is read on the very next line, so cached groups are in place before
        // onCreateView builds the list.
        localRt = DataManager.getInstance().getData("get_local_tag_group_list", this, null);

        groups = (ArrayList<TagGroup>) localRt.getResult().getData();


        // 启用该Fragment的菜单选项
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume under the same page name, so each visible period is reported as one
        // page session.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("SearchTagScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("SearchTagScreen");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        relativeLayout = (RelativeLayout) inflater.inflate(R.layout.relativielayout, container, false);
        linearLayout = new LinearLayout(getActivity());
        linearLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        view = new ScrollView(getActivity());
        view.setBackgroundColor(Color.WHITE);
        // The list view reports tag taps to onGroupClick as index pairs into groups.
        tagGroupListView = new TagGroupListView(getActivity());
        tagGroupListView.setOnGroupClickListener(this);
        view.addView(tagGroupListView);
        linearLayout.addView(view);
        tagGroupListView.setTagGroups(groups);
        relativeLayout.addView(linearLayout);
        // 本地有缓存，不显示加载动画
        if (groups == null || groups.size() == 0) {
            myProgressBarView = new MyProgressBarView(getActivity());
            RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(myProgressBarView, reLayoutParams);
        }
        tagGroupListView.setTagGroups(groups);
        // Hidden until onRecvResult has an empty or failed reply; clicks on it trigger a retry in
        // onClick.
        emptyView = new EmptyView(getActivity());
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(this);
        relativeLayout.addView(emptyView);
        return relativeLayout;
    }

    @Override
    public void onDestroyView() {
        // Detaches all children and unhooks the root from its parent so the next onCreateView
        // starts from a fresh root.
        relativeLayout.removeAllViews();
        if (relativeLayout.getParent() != null) {
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Nulled so a late reply skips progress bar removal; the pending request is cancelled.
        relativeLayout = null;
        if (localRt != null) {
            localRt.cancel();
        }
        localRt = null;
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (resultToken == localRt) {
            Log.e("localRt", "localRt");
            if (relativeLayout != null && myProgressBarView != null) {
                relativeLayout.removeView(myProgressBarView);
            }
            if (result.getSuccess()) {
                // Reads the reply into a local, so an empty reply leaves groups, and the rows
                // indexed by onGroupClick, unchanged.
                ArrayList<TagGroup> data = (ArrayList<TagGroup>) result.getData();
                if (data.size() != 0) {
                    groups = (ArrayList<TagGroup>) result.getData();
                    // The Gson round trip converts the entity list into the search module's
                    // TagGroup bean list through JSON, so only fields with matching JSON names
                    // reach the database.
                    SearchTagsDatabase.getinstance(getActivity()).addSearchTag(new Gson().<ArrayList<org.velbevik.module.search.model.bean.TagGroup>>fromJson(new Gson().toJson(groups), new TypeToken<ArrayList<org.velbevik.module.search.model.bean.TagGroup>>(){}.getType()), 1);
                    //当有成功返回的数据，更新view.
                    tagGroupListView.setTagGroups(groups);
                }
                // The empty tip appears only when the reply is empty and the list view holds no
                // group rows, only its placeholder.
                if (data.size() == 0 && tagGroupListView.getChildCount() <= 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setTip("没有分类~~再试试");
                } else {
                    emptyView.setVisibility(View.GONE);
                    if (emptyView != null) {
                        emptyView.setTip("");
                    }
                }
            } else if (emptyView != null && groups.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setTip("加载失败，请点击重试");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == emptyView) {
            // Shows the loading tip and swaps in a new token, so a reply to the earlier request is
            // ignored.
            emptyView.setTip("正在加载，请稍后");
            localRt = DataManager.getInstance().getData("get_local_tag_group_list", this, null);
        }
    }

    @Override
    public void onGroupClick(View view, int[] indexes) {
        // The indexes are group then tag, each checked against its list before use. For {1, 2},
        // the third tag of the second group is opened, if both exist. Any other length or an
        // out-of-range index does nothing.
        if (indexes.length == 2 && indexes[0] < groups.size()) {
            TagGroup tg = groups.get(indexes[0]);
            if (indexes[1] < tg.tags.size()) {
                Tag tag = tg.tags.get(indexes[1]);
                SearchResultFragment searchResultFragment = new SearchResultFragment();
                Bundle bundle = new Bundle();
                // Passes the tag's query, not its name, as the search value; the pushed title is
                // empty.
                bundle.putString("searchValue", tag.query);
                searchResultFragment.setArguments(bundle);
                ((NavigateCallback) getActivity()).pushFragment(searchResultFragment, "");
            }
        }
    }
}
