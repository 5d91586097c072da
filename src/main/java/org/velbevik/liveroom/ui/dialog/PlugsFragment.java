/*
 * Shows a vertical list of plug items handed in through the fragment arguments, each row with a
 * subject, a remote image and a send button. Use newInstance to create it so that onCreateView
 * finds the list under the keys it reads. onCreate fetches the room skin, which onCreateView later
 * uses for the background colour. The send button shows only for the presenter and posts the plug.
 * A row tap either posts a bus message or enters the plug. Both taps then post a PlugsEvent.
 * ButterKnife binds recy in onCreateView and releases it in onDestroyView.
 */
package org.velbevik.liveroom.ui.dialog;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.polling.bean.PlugData;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.greenrobot.eventbus.EventBus;

public class PlugsFragment extends BaseFragment {

    RecyclerView recy;
    private ArrayList<PlugData> mData;
    private LiveRoomSkin skin;

    private String mName;

    /**
     * Stores the list as a Serializable under "plugList" and the name under "name"; these keys
     * must match the ones onCreateView reads back.
     */
    public static PlugsFragment newInstance(ArrayList<PlugData> mData, String name) {
        PlugsFragment fragment = new PlugsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("plugList", mData);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skin is fetched here because onCreate runs before onCreateView, which needs it for
        // the background colour.
        this.skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The unchecked cast relies on newInstance having stored an ArrayList<PlugData>. A
        // fragment built any other way has no arguments to read.
        mData = (ArrayList<PlugData>) getArguments().getSerializable("plugList");
        mName = getArguments().getString("name");

        View view = inflater.inflate(R.layout.fragment_live_plug, null);
        // Binding must happen before recy is used on the next lines, or recy is still null.
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recy.setLayoutManager(linearLayoutManager);
        // CommonAdapter inflates item_liveroom_plug for each row and calls convert with the
        // PlugData at that position.
        CommonAdapter adapter = new CommonAdapter<PlugData>(getActivity(), R.layout.item_liveroom_plug, mData) {
            @Override
            protected void convert(ViewHolder holder, final PlugData plugData, int position) {
                View containerLayout = holder.getView(R.id.container);
                holder.setText(R.id.tv_description, plugData.getSubject());
                final AImageView aImageView = holder.getView(R.id.sdv_image);
                // Only the failure callback does anything. When the remote image fails, "vote" and
                // "sec" plugs get a local mipmap icon. "topic" and any other type keep whatever
                // the view already shows.
                BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // fall back to a local icon when the remote image fails to load
                        switch (plugData.getType()) {
                            case "topic":
                                break;
                            case "vote":
                                aImageView.setImageResource(R.mipmap.home_vote_3x);
                                break;
                            case "sec":
                                aImageView.setImageResource(R.mipmap.home_kill_3x);
                                break;
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }
                };
                // The thread image path becomes the URI that the Fresco controller loads,
                // reporting to the listener above.
                Uri uri = Uri.parse(plugData.getThreadImgPath());
                aImageView.setController(Fresco.newDraweeControllerBuilder()
                        .setControllerListener(listener)
                        .setUri(uri)
                        .build());

                // The send button is visible only while ILiveRoomImpl reports the current user as
                // presenter.
                holder.setVisible(R.id.tv_send, ILiveRoomImpl.getInstance().isPresenter());
                holder.setOnClickListener(R.id.tv_send, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ILiveRoomImpl.getInstance().postPlug(plugData);
                        // Every send and every row tap posts a PlugsEvent on the default bus after
                        // handling the plug.
                        EventBus.getDefault().post(new PlugsEvent());
                        ClickTracker.trackViewOnClick(v);
                    }
                });
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While isLMing is true, the plug goes out as a MyEventBean with code 9
                        // instead of being opened through enterPlug.
                        if (ILiveRoomImpl.getInstance().isLMing()) {
                            EventBus.getDefault().post(new MyEventBean(9, plugData));
                        } else {
                            ILiveRoomImpl.getInstance().enterPlug(mContext, plugData);
                        }
                        EventBus.getDefault().post(new PlugsEvent());
                        ClickTracker.trackViewOnClick(v);
                    }
                });
            }
        };
        recy.setAdapter(adapter);
        view.setBackgroundColor(skin.getDialogBgColor());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding runs the view binder's unbind, which sets recy back to null once the view is
        // gone.
        ButterKnife.unbind(this);
    }

}
