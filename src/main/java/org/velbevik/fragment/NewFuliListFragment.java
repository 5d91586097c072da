/*
 * Shows a paged list of offers (Topic items) fetched through DataManager's "search_my_activity"
 * request and opens a different screen for each item depending on its actType. getFulis starts a
 * request with the offset as parameter "i" and stores its token in rt, so only one request is in
 * flight at a time. onRecvResult accepts only the reply carrying that token, then either shows the
 * empty/failure layout or fills the adapter. A reply for offset "0" replaces the list and any
 * other offset appends to it. Pull-to-refresh asks for offset 0, and load-more asks from the
 * current adapter count.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.RadioManager;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.NewFuliAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.db.ACache;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import org.velbevik.utils.IsReadFuli;
import com.belnoro.android.base.view.SingleLayoutListView;

public class NewFuliListFragment extends BaseFragment implements InputMediaToggle.MediaResponse,
        OnRecvResultListener, SingleLayoutListView.OnRefreshListener,
        AdapterView.OnItemClickListener, SingleLayoutListView.OnLoadMoreListener {

    /**
     * Created once in onCreate, so the loaded items outlive view recreation; it is cleared only
     * when a reply for offset "0" arrives.
     */
    private NewFuliAdapter adapter;

    private SingleLayoutListView singleLayoutListView;
    /**
     * Root view kept across onCreateView calls; inflation, view setup and the first request happen
     * only while it is null, and onDestroy resets it.
     */
    private View mView;
    /**
     * Footer spacer whose visibility is chosen once in initViews from whether RadioManager has a
     * current play list item.
     */
    private MusicView.PlaceHolderView placeHolderView;
    /**
     * Store handed to IsReadFuli when an item of actType 0 or 4 is opened.
     */
    private ACache cache;
    private LinearLayout noGiftLayout;
    private TextView noGiftHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cache = ACache.get(getActivity());
        adapter = new NewFuliAdapter(getActivity());
        // getArguments() can be null; the resulting exception is printed and favorCount keeps 0. A
        // Bundle without the key also yields 0 from getInt.
        try {
            favorCount = getArguments().getInt("favorCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read only when the first page comes back empty, to choose between the hint to start
     * following programs (0) and the hint that followed programs have no offers.
     */
    private int favorCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing mView means a second onCreateView returns the same list and adapter without
        // refetching.
        if (mView == null) {
            mView = inflater.inflate(R.layout.new_fulilist_layout, container, false);
            mView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
            setContextView(this, mView);
            this.initViews();
            // Initial load uses offset 0, so the reply is treated as a first page.
            getFulis(0);
        }
        return mView;
    }

    private void initViews() {
        singleLayoutListView = (SingleLayoutListView) mView.findViewById(R.id.new_fuli_lists);
        singleLayoutListView.setSelector(getResources().getDrawable(R.drawable.list_selector));
        singleLayoutListView.setVerticalScrollBarEnabled(false);
        singleLayoutListView.setOnRefreshListener(this);
        singleLayoutListView.setAutoLoadMore(true);
        singleLayoutListView.setOnLoadListener(this);
        singleLayoutListView.setOnItemClickListener(this);
        singleLayoutListView.setDividerHeight(0);
        singleLayoutListView.setMoveToFirstItemAfterRefresh(true);
        singleLayoutListView.setAdapter(adapter);
        placeHolderView = new MusicView.PlaceHolderView(getActivity());
        // Added as non-selectable (isSelectable false), so the spacer does not act as a list item.
        singleLayoutListView.addFooterView(placeHolderView, null, false);
        noGiftLayout = (LinearLayout) mView.findViewById(R.id.no_gift_layout);
        noGiftHint = (TextView) mView.findViewById(R.id.no_gift_hint);
        if (RadioManager.getInstance().getPlayListItem() == null) {
            placeHolderView.setVisibility(View.GONE);
        } else {
            placeHolderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Page tracking start and end are paired with onPause under the same page name.
        MobclickAgent.onPageStart("Discovery-Welfare");
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("Discovery-Welfare");
    }

    @Override
    public void onDestroyView() {
        // Detaching the cached root from its previous parent lets onCreateView return it again; a
        // View that still has a parent cannot be added to a new container.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mView = null;
        // Cancels any pending request and clears the token so a later getFulis can start a new
        // one.
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        super.onDestroy();
    }

    /**
     * Token of the one request in flight; null means idle. getFulis only starts a request while
     * this is null, and onRecvResult compares by identity against it.
     */
    private ResultToken rt;

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Replies whose token is not the current rt are ignored entirely, including after
        // onDestroy has cleared it.
        if (resultToken == rt) {
            rt = null;
            if (singleLayoutListView != null) {
                singleLayoutListView.onRefreshComplete();
            }
            // On failure the list is hidden and the server message, or a default failure text when
            // it is null, is shown both in the hint and as a toast.
            if (!result.getSuccess()) {
                singleLayoutListView.setVisibility(View.GONE);
                noGiftLayout.setVisibility(View.VISIBLE);
                noGiftHint.setText(result.getMessage() == null ? "请求失败~~" : result.getMessage());
                Toast.makeText(getActivity(), result.getMessage() == null ? "请求失败~~" : result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                if (result.getData() == null) {
                    singleLayoutListView.setVisibility(View.GONE);
                    noGiftLayout.setVisibility(View.VISIBLE);
                    noGiftHint.setText(result.getMessage() == null ? "请求失败~~" : result.getMessage());
                    Toast.makeText(getActivity(), "请求失败~~",
                            Toast.LENGTH_SHORT).show();
                } else {
                    singleLayoutListView.setVisibility(View.VISIBLE);
                    noGiftLayout.setVisibility(View.GONE);
                    // The offset sent in getFulis comes back through the token's parameters; "0"
                    // marks the initial load or a refresh.
                    boolean isFirst = ((String) resultToken.getParametets().get("i"))
                            .equalsIgnoreCase("0");

                    // An empty first page hides the list and shows the favorCount-dependent hint;
                    // an empty later page only toasts that there is nothing more.
                    if (((ArrayList) result.getData()).size() == 0) {
                        if (isFirst) {
                            LogUtils.e("((ArrayList<MarvellousEnity>) result.getData()).size() == 0)");
                            singleLayoutListView.setVisibility(View.GONE);
                            noGiftLayout.setVisibility(View.VISIBLE);
                            if (favorCount == 0) {
                                noGiftHint.setText("您还没有关注节目,无法将福利通知到您!\n赶紧去关注节目吧!");
                            } else {
                                noGiftHint.setText("您关注的节目还没有福利哦!");
                            }
                            Toast.makeText(getActivity(), "没有数据",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "无更多内容",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Load-more completion is signalled for every successful reply, whether it
                    // came from a refresh or from load-more.
                    if (singleLayoutListView != null) {
                        singleLayoutListView.onLoadMoreComplete();
                    }
                    // Example: with 30 items shown, a refresh reply of 10 clears the adapter and
                    // shows 10, while a load-more reply for offset 30 appends to make 40.
                    if (isFirst) {
                        adapter.removeAll();
                    }
                    adapter.addData((ArrayList<Topic>) result.getData());
                }
            }
        }
    }

    /**
     * Returns true only when a new request was started; if one is already pending it does nothing
     * and returns false. The offset travels as a string, e.g. 20 becomes "20".
     */
    private boolean getFulis(int index) {
        boolean flag = false;
        if (rt == null) {
            singleLayoutListView.pull2RefreshManually(false);
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("i", String.valueOf(index));
            rt = DataManager.getInstance().getData("search_my_activity",
                    this, param);
            flag = true;
        }
        return flag;
    }

    @Override
    public void onRefresh() {
        getFulis(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Any exception, such as the activity not implementing NavigateCallback, is swallowed and
        // the click does nothing.
        try {
            Topic selectItem = (Topic) parent.getAdapter()
                    .getItem(position);
            if (selectItem != null) {
                // actType picks the target. 0 opens the reply screen and 1 opens the program's
                // community home. 2 and 4 open gotoUrl in an ExhibitionFragment. Other values are
                // ignored.
                if (selectItem.actType == 0) {
                    IsReadFuli.addData(selectItem.actId, cache);
                    // The entity Topic is converted to the retrofit Topic by serialising to JSON
                    // and parsing back, so only fields with matching JSON names carry over.
                    EnterCommunitytManager.enterCommunityReplyBasic(getActivity(), new Gson().fromJson(new Gson().toJson(selectItem), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), selectItem.name, selectItem.imgPath, selectItem.programId);
                } else if (selectItem.actType == 1) {
                    // Only programId, programType and name are copied into the Program passed on.
                    Program value = new Program();
                    value.programId = selectItem.programId;
                    value.programType = selectItem.programType;
                    value.name = selectItem.name;
                    EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), value);
                } else if (selectItem.actType == 2) {
                    Bundle bundle = new Bundle();
                    ExhibitionFragment exhitionFragment = new ExhibitionFragment();
                    bundle.putString("link", selectItem.gotoUrl);
                    exhitionFragment.setArguments(bundle);
                    ((NavigateCallback) getActivity()).pushFragment(exhitionFragment,
                            selectItem.name);
                } else if (selectItem.actType == 4) {
                    IsReadFuli.addData(selectItem.actId, cache);
                    Bundle bundle = new Bundle();
                    ExhibitionFragment exhitionFragment = new ExhibitionFragment();
                    bundle.putString("link", selectItem.gotoUrl);
                    exhitionFragment.setArguments(bundle);
                    ((NavigateCallback) getActivity()).pushFragment(exhitionFragment,
                            selectItem.name);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onLoadMore() {
        // The next offset is the number of items already loaded, e.g. 20 items requests from "20".
        int size = adapter.getCount();
        // When a request was started, load-more is ended at once; the list is filled later by
        // onRecvResult.
        if (getFulis(size)) {
            if (singleLayoutListView != null) {
                singleLayoutListView.onLoadMoreComplete();
            }
        }
    }
}
