/*
 * Shows the plug entries passed through newInstance as a list. onCreate reads the live room skin
 * before onCreateView runs, because each row takes its text, line and background colours from it.
 * Each row loads its image with Fresco, shows a type badge, and shows a send button only to the
 * presenter. A send tap or a row tap acts through ILiveRoomImpl or EventBus, then posts a
 * PlugsEvent. ButterKnife binds recy after inflation, and onDestroyView unbinds it.
 */
package org.velbevik.dialogs.liveroom;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugData;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.entity.MyEventBean;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.greenrobot.eventbus.EventBus;

public class PlugsFragment extends BaseFragment {

    @Bind(R.id.recy)
    RecyclerView recy;

    private ArrayList<PlugData> mData;

    private String mName;

    private LiveRoomSkin skin;

    /**
     * The list and name travel as arguments, and onCreateView reads them back under the same
     * "plugList" and "name" keys. So the fragment must be built here, or getArguments() returns
     * nothing to read.
     */
    public static PlugsFragment newInstance(ArrayList<PlugData> plugList, String name) {
        PlugsFragment fragment = new PlugsFragment();
        Bundle args = new Bundle();
        args.putSerializable("plugList", plugList);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so the skin is set before the adapter's convert and the background call in
        // onCreateView use it.
        skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // These four pushes are matched, in the same order, by the four pops passed to
        // FragmentAgent.onCreateView in the return statement.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(group);
        FragmentAgent.pushOnCreateViewStackBundle(bundle);
        // The unchecked cast holds because newInstance stores an ArrayList<PlugData> under this
        // key.
        mData = (ArrayList<PlugData>) getArguments().getSerializable("plugList");
        mName = getArguments().getString("name");
        // The inflate call below takes its inflater, layout and root from InflateAgent pops, so
        // beginInflate must come first. The root is null, so the layout is not attached to a
        // parent.
        InflateAgent.beginInflate(inflater, R.layout.live_plug_fragment_v2, null);
        View mainView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // Binding must come before any use of recy, which stays null until then.
        ButterKnife.bind(this, mainView);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(new CommonAdapter<PlugData>(getActivity(), R.layout.liveroom_item_plug, mData) {
            @Override
            protected void convert(ViewHolder holder, final PlugData plugData, int position) {
                // The rows reuse holders, so every view state set here must be set on each bind,
                // not only the first.
                View contain = holder.getView(R.id.container);
                holder.setText(R.id.tv_description, plugData.getSubject());
                holder.setTextColor(R.id.tv_description,skin.getDialogTextColor());
                holder.setTextColor(R.id.tv_send,skin.getDialogTextColor());
                holder.setBackgroundColor(R.id.line,skin.getDialogLineColor());
                // Row height is a tenth of the screen height, using integer division. For example,
                // 1920 / 10 gives 192 px and 1285 / 10 gives 128 px.
                contain.getLayoutParams().height = ScreenSize.height / 10;
                AImageView aImageView = (AImageView) holder.getView(R.id.sdv_image);
                // Only a successful final image hides the badge overlay. Intermediate images and
                // failures leave it as it is.
                ControllerListener controllerListener = new BaseControllerListener<ImageInfo>(){
                    @Override
                    public void onFinalImageSet(String s, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        holder.setVisible(R.id.sdv_image_up,false);
                    }

                    @Override
                    public void onIntermediateImageSet(String s, @Nullable ImageInfo imageInfo) {

                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {

                    }
                };
                Uri uri = Uri.parse(plugData.getThreadImgPath());
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(uri)
                        .build();
                aImageView.setController(controller);
                ImageView aImageViewUp = (ImageView) holder.getView(R.id.sdv_image_up);
                // Only "vote" and "sec" set a badge; other types clear the badge image.
                switch (plugData.getType()) {
                    case "vote":
                        aImageViewUp.setImageResource(R.mipmap.home_vote_3x);
                        break;
                    case "sec":
                        aImageViewUp.setImageResource(R.mipmap.home_kill_3x);
                        break;
                    default:
                        aImageViewUp.setImageDrawable(null);
                        break;
                }
                // The presenter check runs each time a row is bound, so a role change shows only
                // on rows bound afterwards.
                holder.setVisible(R.id.tv_send, ILiveRoomImpl.getInstance().isPresenter());
                holder.setOnClickListener(R.id.tv_send, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // The plug is posted first, and only then is PlugsEvent sent to
                        // subscribers.
                        ILiveRoomImpl.getInstance().postPlug(plugData);
                        EventBus.getDefault().post(new PlugsEvent());
                    }
                });
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // While isLMing() is true, the plug is not entered directly. It is handed
                        // to EventBus as a MyEventBean with code 9 for a subscriber to handle.
                        if (ILiveRoomImpl.getInstance().isLMing()) {
                            EventBus.getDefault().post(new MyEventBean(9,plugData));
                        } else {
                            ILiveRoomImpl.getInstance().enterPlug(mContext, plugData);
                        }
                        // PlugsEvent is posted on both branches, after the plug has been handled.
                        EventBus.getDefault().post(new PlugsEvent());
                    }
                });
            }
        });
        mainView.setBackgroundColor(skin.getDialogBgColor());
        // The view returned is whatever FragmentAgent.onCreateView gives back for mainView,
        // together with the popped fragment, inflater, group and bundle.
        return FragmentAgent.onCreateView(mainView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls recy, so no code may touch it after the view is destroyed.
        ButterKnife.unbind(this);
    }
}
