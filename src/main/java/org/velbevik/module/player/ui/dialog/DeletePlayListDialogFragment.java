/*
 * A centered confirmation dialog for deleting one playlist item. newInstance puts the item in the
 * arguments, onCreate reads it back, and onCreateView inflates the layout and binds both buttons.
 * Cancel only closes the dialog. Confirm stops playback, deletes the item through RadioManager,
 * and disables media input for this fragment. It then pops the current fragment through the host
 * and closes the dialog.
 */
package org.velbevik.module.player.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.InflateAgent;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.dialogs.BaseDialogFragment;
import com.belnoro.android.base.bean.PlayListItem;

public class DeletePlayListDialogFragment extends BaseDialogFragment {
    @Bind(R.id.delete_play_list_button_cancel)
    TextView deletePlayListButtonCancel;
    @Bind(R.id.delete_play_list_button_sure)
    TextView deletePlayListButtonSure;

    private PlayListItem playListItem;

    public static DeletePlayListDialogFragment newInstance(PlayListItem playListItem) {
        DeletePlayListDialogFragment fragment = new DeletePlayListDialogFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable under the "play" key, which onCreate reads back from the same
        // arguments.
        args.putSerializable("play", playListItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment came from newInstance; otherwise getArguments has no "play" entry
        // to read.
        playListItem = (PlayListItem) getArguments().getSerializable("play");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		InflateAgent.beginInflate(inflater, R.layout.delete_play_list_dialog, container, false);
		View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
				.inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window only exists once the dialog is created, so gravity and the WRAP_CONTENT
            // size are set here in onStart.
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound button fields once the view is gone.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.delete_play_list_button_cancel, R.id.delete_play_list_button_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_play_list_button_cancel:
                dismiss();
                break;
            case R.id.delete_play_list_button_sure:
                RadioManager.getInstance().stop();
                RadioManager.getInstance().deletePlayListItem(playListItem);
                InputMediaToggle.getInstance().setMediaEnabled(this, false);
                ((NavigateCallback) mContext).popFragment();
                // dismiss runs last, after popFragment, which needs mContext to implement
                // NavigateCallback or the cast throws ClassCastException.
                dismiss();
                break;
        }
    }
}
