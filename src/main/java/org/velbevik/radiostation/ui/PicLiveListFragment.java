/*
 * Shows a paged list of picture-live topics that RadioStationModel fetches and PicLiveListView
 * draws. The view reports refresh and load-more to the fragment, and both go through
 * getPicLiveList. Refresh asks from index 0 and load-more from the current row count, and the
 * response callback replaces the rows for index 0 and appends them otherwise. Item clicks log a
 * stat and push a page for the topic's URL, and program clicks push a brand home page. The model
 * is created in onCreate and the view in onCreateView. onViewCreated starts the first load and
 * listens for media status, and onDestroy cancels requests and unbinds the view.
 */
package org.velbevik.radiostation.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.radiostation.model.RadioStationModel;
import org.velbevik.radiostation.stat.RadioStationStat;
import org.velbevik.radiostation.ui.view.PicLiveListView;

/**
 * 图解电台二级页面
 */
public class PicLiveListFragment extends BaseFragment {

    /**
     * Created in onCreateView and used by every callback below, so it is null until the view
     * exists.
     */
    private PicLiveListView picListView;
    private RadioStationStat stationStat;
    /**
     * Created in onCreate, so it exists before any view callback can ask for data.
     */
    private RadioStationModel model;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments from it.
     */
    public static PicLiveListFragment newInstance() {
        Bundle args = new Bundle();
        PicLiveListFragment fragment = new PicLiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stationStat = new RadioStationStat();
        model = new RadioStationModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        picListView = new PicLiveListView(getContext(), new PicLiveListView.ViewListener(){

            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page from the rows already shown, e.g. with 20 rows loaded the
                // request starts at index 20.
                getPicLiveList(picListView.getCount());
            }

            @Override
            public void onRefresh() {
                // Index 0 marks a full reload; the response callback uses it to replace the rows
                // instead of appending.
                getPicLiveList(0);
            }

            @Override
            public void onClickItem(Topic topicBean) {
                // A null topic is ignored, so no stat is logged and no page is pushed.
                if(topicBean == null){
                    return;
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("tid", topicBean.getTopicId());
                StatisticManager.getInstance().stat(stationStat.getParam1("2.4.8|网络电台二级页面击进入详情页面|cli|ctl|h5LiveList|picLive|enterLive|h5|tid"), data);
                pushFragment(ExhibitionFragment.newInstance(topicBean.getGotoUrl()));
            }

            @Override
            public void onClickItemProgram(long programId) {
                pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(programId));
            }
        });
        return picListView;
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onSupportVisible(boolean isVisible) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load through the view once it exists, then subscribes to media status
        // changes.
        picListView.refresh();
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the view is unbound, because the response
        // callbacks write into picListView.
        model.cancelAll();
        picListView.unbind();
    }




    @Override
    public void didStatusChanged(MediaContext context) {
        // Runs on each media status change; recomputes padding and redraws the rows with the data
        // already held.
        picListView.changePadding();
        picListView.notifyDataSetChanged();
    }

    private void getPicLiveList(final int index){
        HashMap<String, Object> param = new HashMap<>();
        // The start index is sent as a string under key "i".
        param.put("i", String.valueOf(index));
        param.put("c", StringUtils.getStringData(20));
        model.getPicLiveList(param, new AjCallback<ArrayList<Topic>>() {
            @Override
            public void onResponse(ArrayList<Topic> response) {
                super.onResponse(response);
                picListView.notifyDataSetChanged(response, index == 0);
            }

            @Override
            public void onError(String errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                ToastUtil.showToast(mContext, strMsg);
                // Only a failed first page puts the view into its failure state; a failed
                // load-more shows the toast but keeps the existing rows.
                if(index == 0){
                    picListView.notifyFailure();
                }
            }
        });
    }

}
