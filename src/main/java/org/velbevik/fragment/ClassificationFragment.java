/*
 * Shows the tag groups as a vertical stack of item views inside a scroll view, using the
 * "get_local_tag_group_list" data request made through DataManager. onCreate reads the token's
 * result at once, so cached groups draw in onCreateView, and later deliveries arrive in
 * onRecvResult. onRecvResult saves non-empty groups to SearchTagsDatabase, redraws them and
 * switches the empty view between its no-data tip, its retry tip and hidden. Tapping the empty
 * view sends a new request, and opening a tag pushes a result fragment. The fields groups, localRt
 * and relativeLayout are shared state between the lifecycle methods and the callbacks.
 */
package org.velbevik.fragment;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.ClassificationItemView;
import org.velbevik.myview.MusicView;
import org.velbevik.widget.EmptyView;
import org.velbevik.view.MyProgressBarView;

/**
 * 标签分类Fragment
 */
public class ClassificationFragment extends Fragment implements View.OnClickListener, OnRecvResultListener, OnOpenListener {
    private ScrollView view;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    /**
     * Current tag groups: set from the immediate result in onCreate, drawn by setData, and
     * replaced in onRecvResult by every successful reply, even an empty one.
     */
    private ArrayList<TagGroup> groups;
    private MyProgressBarView myProgressBarView;
    private EmptyView emptyView;
    /**
     * Token of the latest request; onRecvResult acts only on a reply whose token is this same
     * object, so replies to a request superseded by a retry in onClick are ignored.
     */
    private ResultToken localRt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groups = new ArrayList<TagGroup>();
        // The result is read right after the call, so groups holds whatever the token carries at
        // creation time; any later delivery comes through onRecvResult.
        localRt = DataManager.getInstance().getData("get_local_tag_group_list", this, null);
        groups = (ArrayList<TagGroup>) localRt.getResult().getData();
        // 启用该Fragment的菜单选项
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume under the same page name, so each visible period of the screen is
        // reported as one page session.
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
        relativeLayout.setBackgroundColor(Color.WHITE);
        linearLayout = new LinearLayout(getActivity());
        linearLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams reLayoutParamsAll = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLayoutParamsAll.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Anchors the scroll view above a sibling with view id 1, if the inflated layout contains
        // one.
        reLayoutParamsAll.addRule(RelativeLayout.ABOVE, 1);
        view = new ScrollView(getActivity());
        view.setBackgroundColor(Color.WHITE);
        view.addView(linearLayout);
        relativeLayout.addView(view, reLayoutParamsAll);
        // 本地有缓存，不显示加载动画
        if (groups == null || groups.size() == 0) {
            myProgressBarView = new MyProgressBarView(getActivity());
            RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(myProgressBarView, reLayoutParams);
        }
        // Starts hidden; clicks on it go to onClick, which retries the request.
        emptyView = new EmptyView(getActivity());
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(this);
        relativeLayout.addView(emptyView);
        // Draws cached groups at once; with none, only the placeholder row is added.
        setData(groups);
        return relativeLayout;
    }

    @Override
    public void onDestroyView() {
        // Detaches every child and unhooks the root from its parent, so the next onCreateView can
        // add freshly built views to a new root.
        relativeLayout.removeAllViews();
        if (relativeLayout.getParent() != null) {
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds the stack from scratch: one ClassificationItemView per group, each given that
     * group's tags and name and reporting opens back to onOpen, then one placeholder last. With 3
     * groups the layout has 4 children; with none it has 1.
     */
    public void setData(ArrayList<TagGroup> tagGroups) {
        linearLayout.removeAllViews();
        for (int i = 0; i < tagGroups.size(); i++) {
            ClassificationItemView classificationItemView = new ClassificationItemView(getActivity(), tagGroups.get(i).tags, tagGroups.get(i).name);
            classificationItemView.setEventListener(this);
            linearLayout.addView(classificationItemView);
        }
        //底部添加一个view，防止音乐tab遮住文字
        MusicView.PlaceHolderView placeHolderView = new MusicView.PlaceHolderView(getActivity());
        linearLayout.addView(placeHolderView);
    }

    @Override
    public void onDestroy() {
        // Nulled so a reply arriving after destruction skips the progress bar removal; the pending
        // request is then cancelled.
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
            if (relativeLayout != null && myProgressBarView != null) {
                relativeLayout.removeView(myProgressBarView);
            }
            if (result.getSuccess()) {
                // Only non-empty replies are saved and redrawn, so an empty reply leaves the rows
                // already on screen.
                groups = (ArrayList<TagGroup>) result.getData();
                if (groups.size() != 0) {
                    groups = (ArrayList<TagGroup>) result.getData();
                    // The Gson round trip writes the entity list to JSON and parses it back as the
                    // search module's TagGroup bean list, the type the database takes; fields
                    // carry over only where their JSON names match.
                    SearchTagsDatabase.getinstance(getActivity()).addSearchTag(new Gson().<ArrayList<org.velbevik.module.search.model.bean.TagGroup>>fromJson(new Gson().toJson(groups), new TypeToken<ArrayList<org.velbevik.module.search.model.bean.TagGroup>>(){}.getType()), 1);
                    //当有成功返回的数据，更新view.
                    setData(groups);
                }
                // linearLayout always holds the placeholder after setData, so a count of 1 or less
                // means no group rows are drawn.
                if (groups.size() == 0 && linearLayout.getChildCount() <= 1) {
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
        // Shows the loading tip and replaces localRt with the new token, so only the new reply is
        // handled; no progress bar is added for a retry.
        if (v == emptyView) {
            emptyView.setTip("正在加载，请稍后");
            localRt = DataManager.getInstance().getData("get_local_tag_group_list", this, null);

        }

    }

    @Override
    public void onOpen(OpenEvent event) {
        // Only type 1 events open a result screen. The event data is cast to Tag, and its name
        // becomes the "searchValue" argument and follows the prefix in the pushed title.
        if (event.getType() == 1) {
            ClassficationResultFragment classficationResultFragment = new ClassficationResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchValue", ((Tag) event.getData()).name);
            classficationResultFragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(classficationResultFragment, "分类:" + ((Tag) event.getData()).name);
        }
    }
}
