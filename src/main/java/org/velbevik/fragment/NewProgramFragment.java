/*
 * Shows a refreshable list of new programs fetched under the "newprog" data key and keeps each
 * row's playing flag in step with the radio player. A request starts from onCreateView or
 * pull-to-refresh, and its token in rt filters the answer that arrives in onRecvResult. That
 * answer fills the adapter and reruns resetPlayingState. Play-status, stream and program changes
 * from RadioManager also rerun it, so only rows whose flag changed are redrawn. Tapping a row
 * opens that program's community page, while an open event of type 1 toggles playback of the
 * program.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.NewProgramResultAdapter;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.entity.NewProgram;
import com.belnoro.android.base.bean.PlayListItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import com.belnoro.android.base.view.SingleLayoutListView;

/**
 * 最新节目页面
 */
public class NewProgramFragment extends BaseFragment implements InputMediaToggle.MediaResponse,
        OnRecvResultListener, RadioManager.OnRadioChangedListener,
        OnOpenListener,
        SingleLayoutListView.OnRefreshListener, AdapterView.OnItemClickListener {
    private SingleLayoutListView singleLayoutListView;
    private NewProgramResultAdapter adapter;
    private MusicView.PlaceHolderView placeHolderView;


    /**
     * Token of the request still in flight, or null when none is pending; getPrograms refuses to
     * start another while it is set.
     */
    private ResultToken rt;
    private View mView;
    /**
     * Program id the row flags were last computed for; resetPlayingState does nothing while the
     * player still reports this id.
     */
    private long lastPlayingProgramId = 0;
    private HashMap<String, String> um_map;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so play-state callbacks can arrive for the
        // whole life of the fragment, even when no view exists.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        adapter = new NewProgramResultAdapter(getActivity());
        adapter.setEventListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onDestroyView, so coming back to this fragment reuses
        // the same list and does not fetch again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.new_program_layout, container, false);
            setContextView(this, mView);
            initViews();
            getPrograms(0);
        }
        return mView;
    }

    private void initViews() {
        singleLayoutListView = (SingleLayoutListView) mView.findViewById(R.id.new_program_list);
        singleLayoutListView.setSelector(getResources().getDrawable(R.drawable.list_selector));
        singleLayoutListView.setVerticalScrollBarEnabled(false);
        singleLayoutListView.setOnRefreshListener(this);
        singleLayoutListView.setOnItemClickListener(this);
        singleLayoutListView.setCanLoadMore(false);
        singleLayoutListView.setDividerHeight(0);
        singleLayoutListView.setMoveToFirstItemAfterRefresh(true);
        placeHolderView = new MusicView.PlaceHolderView(getActivity());
        // The footer is added before setAdapter and is not selectable; it reserves room at the end
        // of the list and is shown only when the player holds a play list item.
        singleLayoutListView.addFooterView(placeHolderView, null, false);
        if (RadioManager.getInstance().getPlayListItem() == null){
            placeHolderView.setVisibility(View.GONE);
        }else {
            placeHolderView.setVisibility(View.VISIBLE);
        }
        singleLayoutListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("Discovery-Welfare");
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("Discovery-Welfare");
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Detaching the cached view from its old parent lets the next onCreateView return it into
        // a new container.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        mView = null;
        // Cancelling the pending token keeps a late answer from reaching a fragment that is being
        // destroyed.
        if (rt != null){
            rt.cancel();
            rt = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Answers for any token other than the current one are ignored; clearing rt first lets the
        // next refresh start.
        if (resultToken == rt){
            rt = null;
            singleLayoutListView.onRefreshComplete();
            if (!result.getSuccess()){
                // Falls back to a fixed failure text when the server gives no message.
                Toast.makeText(getActivity(), result.getMessage() == null ? "请求失败~~" : result.getMessage(), Toast.LENGTH_SHORT).show();
            }else {
                if ((ArrayList<NewProgram>)result.getData() == null){
                    Toast.makeText(getActivity(), "请求失败~~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty list still reaches setData below, so old rows are cleared and the "no
                // data" toast is only a notice.
                if (((ArrayList<NewProgram>) result.getData()).size() == 0){
                    Toast.makeText(getActivity(), "没有数据(⊙o⊙)", Toast.LENGTH_SHORT).show();
                }
                adapter.setData((ArrayList<NewProgram>) result.getData());
                // Zeroing the last id makes resetPlayingState mark the new rows even when the same
                // program is still playing.
                lastPlayingProgramId = 0;
                resetPlayingState();
            }
        }
    }

    /**
     * Returns true only when a request was actually sent; the page argument does not reach the
     * request parameters.
     */
    private boolean getPrograms(int mPage){
        boolean isSuccess = false;
        if (rt == null){
            isSuccess = true;
            // Paired with onRefreshComplete in onRecvResult.
            singleLayoutListView.pull2RefreshManually(false);
            HashMap<String, Object> param = new HashMap<String, Object>();
            rt = DataManager.getInstance().getData("newprog", this, param);
        }
        return isSuccess;
    }
    /**
     * The program argument is not used; this only recomputes the flags from the player's current
     * state.
     */
    public void setPlayingProgram(Program program) {
        resetPlayingState();
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        resetPlayingState();
    }

    @Override
    public void onRadioTimeChanged(RadioTime time) {

    }

    /**
     * When the playing id differs from the last one, each NewProgram row gets isPlaying set by id
     * match, and only rows whose flag flipped are redrawn. Example: last id 0, player reports 42,
     * rows hold programIds 42 and 7 with both flags false; row 0 flips to true and is the only one
     * refreshed. Any exception leaves the rows as they were.
     */
    private void resetPlayingState() {
        try {
            long id = RadioManager.getInstance().getPlayingProgramId();
            String playType = RadioManager.getInstance().getmType();

            if (id != lastPlayingProgramId) {
                // A null play type or type "t" (any case) forces id to -1, so only a row whose
                // programId is -1 can be marked playing.
                if (playType == null || playType.equalsIgnoreCase("t")){
                    id = -1;
                }
                lastPlayingProgramId = id;

                placeHolderView.setVisibility(View.VISIBLE);

                ArrayList<Integer> positionList = new ArrayList<Integer>();

                for (int i=0; i<adapter.getCount(); i++){
                    if (adapter.getItem(i) instanceof NewProgram) {
                        NewProgram p = (NewProgram) adapter.getItem(i);

                        boolean playing = (p.programId == id);

                        if (p.isPlaying != playing)
                            positionList.add(i);

                        p.isPlaying = playing;
                    }
                }

                // Rows are refreshed after the loop so every flag is already updated when a row is
                // redrawn.
                for (int i : positionList){
                    adapter.refreshItem(i);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onOpen(OpenEvent event) {
        switch (event.getType()){
            case 1: {

                um_map = new HashMap<String, String>();
                um_map.put("from-where", "category-results");
                MobclickAgent.onEvent(getActivity(), "Will-Play", um_map);

                // Event data must be a Program here, or the cast fails.
                RadioManager.getInstance().toggleProgram(((Program) event.getData()).programId);

            }break;
        }
    }

    @Override
    public void onRefresh() {
        getPrograms(0);
    }

    public interface OnHeadlineSelectedListener {
        public void onArticleSelected(int position, Program program);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            um_map = new HashMap<String, String>();
            um_map.put("from-where", "discovery-new");

            MobclickAgent.onEvent(getActivity(), "Will-Play", um_map);
            // The tapped item is read through the list's own adapter, so the position already
            // accounts for any header rows that list adds.
            Program program = (Program) parent.getAdapter().getItem(position);

            EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
        }catch (Exception e){
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> commands, int playingPosition) {
        resetPlayingState();
    }
}
