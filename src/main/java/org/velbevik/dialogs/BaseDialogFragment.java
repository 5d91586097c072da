package org.velbevik.dialogs;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Base of the older generation's dialog fragments (support library): keeps the context it is
 * attached to and the root view its subclass inflates.
 */
public class BaseDialogFragment extends DialogFragment {

    protected Context mContext;

    protected View mView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** Shows the dialog even after the host saved its state; nothing happens when already added. */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        if (manager == null || isAdded()) {
            return;
        }
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
