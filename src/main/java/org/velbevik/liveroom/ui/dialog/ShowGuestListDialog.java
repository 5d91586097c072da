/*
 * Lists the current live room's guests in a full-width dialog that ignores the back key and
 * outside taps, so only its own views close it. onCreateDialog builds the dialog with the dialog
 * style. onCreateView binds the views and fills the list from the live info in ILiveRoomImpl.
 * onStart stretches the window to full width. Tapping the root view or the close image dismisses
 * the dialog. Tapping a guest row pushes that user's brand home fragment and then dismisses.
 */
package org.velbevik.liveroom.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Guest;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.liveroom.model.ILiveRoomImpl;

public class ShowGuestListDialog extends BaseDialogFragment {

    TextView title;
    RecyclerView recyclerView;
    ImageView imageView2;
    private ArrayList<Guest> guestList;

    public static ShowGuestListDialog newInstance() {
        return new ShowGuestListDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_show_guest, container, false);
        ButterKnife.bind(this, view);
        // The guest list is read once, when the view is created.
        guestList = ILiveRoomImpl.getInstance().getLiveInfo().getGuestList();
        view.setOnClickListener(v->{
            dismiss();
        ClickTracker.trackViewOnClick(v);
        });
        // The title has its own listener that only records the click. A tap on the title is
        // therefore consumed there and does not reach the root view's dismiss.
        title.setOnClickListener(v -> {
            ClickTracker.trackViewOnClick(v);
        });
        imageView2.setOnClickListener(v -> {
            dismiss();
            ClickTracker.trackViewOnClick(v);

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        CommonAdapter adapter = new CommonAdapter<Guest>(getActivity(), R.layout.guest_head_item, guestList) {
            @Override
            protected void convert(ViewHolder holder, final Guest guest, int position) {
                AImageView headImage = holder.getView(R.id.head);
                AImageView rankImage = holder.getView(R.id.rank_image);
                headImage.showSmallImage(guest.getImgPath());
                rankImage.showSmallImage(guest.getRankPath(), true);
                holder.setText(R.id.user_name, guest.getUsername());
                holder.getConvertView().setOnClickListener(v -> {
                    // The fragment is pushed before dismiss, while this dialog is still attached.
                    pushFragment(ParentBrandHomeFragment.newInstance().setUserId(guest.getUserId()));
                    dismiss();
                    ClickTracker.trackViewOnClick(v);
                });
            }
        };
        recyclerView.setAdapter(adapter);
        return view;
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
        if (null != dialog) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The layout is set in onStart because the dialog's window exists by then. Width
            // matches the parent and height wraps the content.
            dialog.getWindow().setLayout(width, height);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sets the base class's mContext from getContext before the dialog is built.
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        // With both flags false, neither an outside tap nor the back key closes the dialog. Only
        // the root view, the close image or a guest row dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }
}
