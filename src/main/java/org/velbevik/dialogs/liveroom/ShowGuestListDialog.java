/*
 * Dialog that lists the current live room's guests, with an avatar, rank image and name in each
 * row. The list is read from ILiveRoomImpl's live info when the view is created. onCreateDialog
 * makes the dialog impossible to cancel by back press or outside touch, so only a tap on the root
 * view, on imageView2 or on a guest row closes it. A guest row also opens that user's profile
 * first. onStart stretches the window to full width and turns off dimming.
 */
package org.velbevik.dialogs.liveroom;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.liveroom.bean.Guest;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;

public class ShowGuestListDialog extends BaseDialogFragment {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rv_other)
    RecyclerView recyclerView;

    @Bind(R.id.imageView2)
    ImageView imageView2;

    private ArrayList<Guest> guestList;

    public ShowGuestListDialog() {
    }

    public static ShowGuestListDialog newInstance(ArrayList<Guest> guestList) {
        ShowGuestListDialog fragment = new ShowGuestListDialog();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_show_guest, container, false);
        View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        // A null list would fail on the size() call in the next line.
        guestList = ILiveRoomImpl.getInstance().getLiveInfo().getGuestList();
        L.d("hcia"," guestList.size():"+guestList.size());
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                dismiss();
            }
        });
        // This listener only records the tap. Giving the title a click listener makes it
        // clickable, so a tap on it is consumed there instead of reaching the root view's dismiss
        // listener.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new CommonAdapter<Guest>(getActivity(), R.layout.guest_head_item, guestList) {

            @Override
            protected void convert(final ViewHolder holder, final Guest item, int position) {
                AImageView circleImageView = (AImageView) holder.getView(R.id.head);
                AImageView rank_image = (AImageView) holder.getView(R.id.rank_image);
                circleImageView.setImageUrl(item.getImgPath());
                rank_image.setAutoImageUrl(Uri.parse(item.getRankPath()));
                holder.setText(R.id.user_name, item.getUsername());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // The row view's own context is used to open the profile, and the dialog
                        // is dismissed after it.
                        EnterUserInfotManager.enterUserInfoById(holder.getConvertView().getContext() , item.getUserId());
                        dismiss();
                    }
                });
            }
        });
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not being shown as a dialog, so the window
        // setup is skipped then.
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // A dim amount of 0 keeps the screen behind the dialog at full brightness.
            windowParams.dimAmount = 0.0f;
            window.setAttributes(windowParams);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment calls onCreateDialog before onCreateView, so mContext is set before the
        // view is built.
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Turning off both cancel paths is why the root, imageView2 and row click listeners are
        // the only ways to close.
        dialog.setCancelable(false);
        return dialog;
    }
}
