/*
 * Builds the home audio list from two requests started together: getMainAudio fills mDatas1 and
 * getMainAudioCate fills mDatas2. Each rebuild sets mDatas, the list the VoiceView shows, to
 * mDatas1 followed by mDatas2, so the main items always come first whichever response lands first.
 * A reload is started by the view's refresh, by onViewCreated, and by an EventBus event of type 2
 * with data 2. Radio callbacks redraw the view. Both the EventBus and radio listeners are
 * registered in onCreate and removed in onDestroy.
 */
package org.velbevik.module.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.example.ajhttp.retrofit.AjCallback;

import java.util.ArrayList;

import org.velbevik.base.BaseFragment;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.home.model.LocVoiceItem;
import org.velbevik.module.home.model.VoiceModel;
import org.velbevik.module.home.ui.view.VoiceView;
import org.velbevik.module.program.stat.ProgramStat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 语音
 */
public class VoiceFragment extends BaseFragment implements RadioManager.OnRadioChangedListener {

    private VoiceView mHomeVoiceView;

    /**
     * The list handed to the view; it is only ever rebuilt from mDatas1 and mDatas2, never filled
     * directly.
     */
    private ArrayList<LocVoiceItem> mDatas;
    /**
     * Kept apart from mDatas2 so each response can replace its own part without waiting for the
     * other.
     */
    private ArrayList<LocVoiceItem> mDatas1;
    private ArrayList<LocVoiceItem> mDatas2;

    private VoiceModel mVoiceModel;

    private IStat mStat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mDatas = new ArrayList<>();
        mDatas1 = new ArrayList<>();
        mDatas2 = new ArrayList<>();
        mVoiceModel = new VoiceModel();
        mStat = new ProgramStat();
    }


    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The view gets mDatas, so every later rebuild of that list is what notifyDataSetChanged
        // shows.
        mView = mHomeVoiceView = new VoiceView(getContext(), mDatas);
        mHomeVoiceView.setViewListener(new VoiceView.ViewListener() {
            @Override
            public void onRefresh() {
                getVoiceList();
            }

            // Left empty: the whole list comes from one refresh, with no paging.
            @Override
            public void onLoadMoreRequested() {

            }
        });
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHomeVoiceView.refresh();
    }

    @Override
    protected void onSupportVisible(boolean isVisible) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVoiceModel.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    private void getVoiceList() {
        // The two requests are not chained; either callback may run first.
        mVoiceModel.getMainAudio(new AjCallback<ArrayList<LocVoiceItem>>() {
            @Override
            public void onResponse(ArrayList<LocVoiceItem> response) {
                super.onResponse(response);
                // For example, if the category request already gave 2 items and this one gives 3,
                // mDatas ends up with 5 items, these 3 first.
                mDatas1.clear();
                mDatas1.addAll(response);
                mDatas.clear();
                mDatas.addAll(mDatas1);
                mDatas.addAll(mDatas2);
                mHomeVoiceView.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // Only this request reports a failure to the view; an error from the category
                // request is not shown.
                mHomeVoiceView.notifyFailure();
            }
        });



        mVoiceModel.getMainAudioCate(new AjCallback<ArrayList<LocVoiceItem>>() {
            @Override
            public void onResponse(ArrayList<LocVoiceItem> response) {
                super.onResponse(response);
                mDatas2.clear();
                mDatas2.addAll(response);
                // If the main items have not arrived, or came back empty, mDatas is left as it is;
                // the main response will add mDatas2 after its own items when it lands.
                if(!mDatas1.isEmpty()) {
                    mDatas.clear();
                    mDatas.addAll(mDatas1);
                    mDatas.addAll(mDatas2);
                    mHomeVoiceView.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
            }
        });
    }

    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        // Null and state 4096 are skipped; every other state redraws the list.
        if(status != null && status.getState() != 4096) {
            mHomeVoiceView.notifyDataSetChanged();
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> items, int index) {
        mHomeVoiceView.changePadding();
        mHomeVoiceView.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(MyEventBean data) {
        switch (data.type) {
            case 2:
                // For type 2 the payload is cast to Integer, so such events must carry an Integer;
                // only the value 2 reloads.
                if ((Integer)data.data == 2) {
                    // The event may arrive before onCreateView has built the view.
                    if(mHomeVoiceView != null) {
                        mHomeVoiceView.refresh();
                    }
                }
                break;
            default:
                break;
        }
    }


}
