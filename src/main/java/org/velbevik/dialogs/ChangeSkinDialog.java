/*
 * Shows a bottom sheet of the live room's skins, styled after the current skin, and reports the
 * tapped row. onCreateView reads the current skin once and uses it for the title, background,
 * divider, each row's text color and the selection dot. onCreateDialog supplies the styled dialog,
 * and onStart then sizes and animates its window.
 */
package org.velbevik.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.dialogs.liveroom.ChangeSkinEvent;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.greenrobot.eventbus.EventBus;

/**
 * The older live room's skin chooser: one row per skin of the room's skin manager; choosing one
 * posts a ChangeSkinEvent with its id (ids follow the list from 1) and closes the dialog.
 */
public class ChangeSkinDialog extends BaseDialogFragment {

    public static ChangeSkinDialog newInstance() {
        return new ChangeSkinDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_change_skin, container, false);
        // Taps on the root view that no row consumes close the dialog.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Read only once here, so the colors and dot stay as they were when the view was created,
        // even if the skin changes while the dialog is open.
        final LiveRoomSkin current = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        TextView title = (TextView) mView.findViewById(R.id.title);
        title.setTextColor(current.getDialogTextColor());
        mView.findViewById(R.id.layout).setBackgroundColor(current.getDialogBgColor());
        mView.findViewById(R.id.line).setBackgroundColor(current.getDialogTextColor());
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv_other);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new CommonAdapter<LiveRoomSkin>(getActivity(), R.layout.skin_item,
                ILiveRoomImpl.getInstance().getLrSkinManager().getSkinList()) {
            @Override
            protected void convert(ViewHolder holder, LiveRoomSkin skin, final int position) {
                ((ImageView) holder.getView(R.id.circle)).setColorFilter(Color.parseColor(skin.getSkinColor()));
                // The dot compares the current skin id with position + 1; with current id 3, only
                // the row at position 2 shows it.
                holder.setVisible(R.id.dot1, current.getSkinId() == position + 1);
                holder.setTextColor(R.id.tv_skin_name, current.getDialogTextColor());
                holder.setText(R.id.tv_skin_name, skin.getSkinName());
                // The listener is set on every bind because recycled rows are reused for other
                // positions; position is captured as final for the listener.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ChangeSkinEvent(position + 1));
                        dismiss();
                    }
                });
            }
        });
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs after super.onStart, when the dialog and its window exist; getDialog is null
            // when the fragment is not shown as a dialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(R.style.BottomIn);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // A value of 0 removes the dimming behind the window, so the screen below stays fully
            // visible.
            params.dimAmount = 0f;
            dialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The custom dialog style replaces the default theme, and touching outside the window
        // cancels the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
