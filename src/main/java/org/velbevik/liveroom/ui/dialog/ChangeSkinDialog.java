/*
 * Bottom dialog that lists live-room skins in a horizontal row, marks the current one, and posts a
 * ChangeSkinEvent when one is tapped. onCreateView inflates and binds the views, wires the clicks,
 * and fills the adapter from the skin manager's list. It also tints the background, divider and
 * title with the current skin's dialog colors. onStart sizes the window to full width with no
 * dimming, onCreateDialog makes it cancelable by touching outside, and onDestroyView unbinds the
 * views.
 */
package org.velbevik.liveroom.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.ui.view.CircleImageView;
import org.greenrobot.eventbus.EventBus;

public class ChangeSkinDialog extends BaseDialogFragment {


    TextView title;


    LinearLayout layout;
    View line;
    /**
     * Current skin, read once in onCreateView, and its dialog colors style both the rows and the
     * frame.
     */
    private LiveRoomSkin skin;


    RecyclerView recyclerView;

    public static ChangeSkinDialog newInstance() {
        return new ChangeSkinDialog();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates dialog_change_skin through InflateAgent, handing over the inflater, resource,
        // root and attach flag.
        InflateAgent.beginInflate(inflater, R.layout.dialog_change_skin, container, false);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the root outside any clickable child dismisses the dialog, and tracking
                // errors are swallowed so they cannot break that.
                ClickAgent.onClick(this, v);
                dismiss();
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {
                }
            }
        });

        // The title has its own listener that does not dismiss, so a tap on it is consumed instead
        // of reaching the root listener.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {
                }
            }
        });


        skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        // Skin ids are matched to list position plus one, so the first item stands for id 1.
        final int selectedSkinId = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault().getSkinId();
        ArrayList<LiveRoomSkin> list = ILiveRoomImpl.getInstance()
                .getLrSkinManager().getSkinList();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new CommonAdapter<LiveRoomSkin>(getActivity(), R.layout.skin_item, list) {
            @Override
            protected void convert(ViewHolder holder, final LiveRoomSkin skin, final int position) {

                CircleImageView iv = (CircleImageView) holder.getView(R.id.circle);
                iv.setColorFilter(Color.parseColor(skin.getSkinColor()));
                // The dot shows only on the row whose position plus one equals the current id, so
                // id 3 marks the third row.
                if (selectedSkinId == position + 1) {
                    holder.setVisible(R.id.dot1, true);
                } else {
                    holder.setVisible(R.id.dot1, false);
                }

                // ChangeSkinDialog.this is needed because the parameter skin shadows the field:
                // text color comes from the current skin and the name from the row's skin.
                holder.setTextColor(R.id.tv_skin_name, ChangeSkinDialog.this.skin.getDialogTextColor());
                holder.setText(R.id.tv_skin_name, skin.getSkinName());

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // Posts position plus one as the skin id, so tapping the second row posts
                        // 2, then closes the dialog.
                        EventBus.getDefault().post(new ChangeSkinEvent(position + 1));
                        dismiss();
                        try {
                            ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                        } catch (Throwable e) {
                        }
                    }
                });
            }
        });


        //设置颜色
        layout.setBackgroundColor(skin.getDialogBgColor());
        line.setBackgroundColor(skin.getDialogTextColor());
        title.setTextColor(skin.getDialogTextColor());


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // Full width with wrapped height, shown with the BottomIn window animation.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(R.style.BottomIn);
            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            // 设置背景是否变暗
            params.dimAmount = 0f;
            mWindow.setAttributes(params);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is an inherited field and is set here from the fragment's context.
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        // Touching outside or pressing back closes the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }
}
