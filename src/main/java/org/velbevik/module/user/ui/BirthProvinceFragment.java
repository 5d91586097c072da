package org.velbevik.module.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;

/**
 * The birthplace province list that the older account page opens. Written from its callers,
 * which only create it with the receiver its choice goes to and the result code, and push it.
 */
public class BirthProvinceFragment extends Fragment {

    public static BirthProvinceFragment newInstance(ResultReceiver receiver, int resultCode) {
        BirthProvinceFragment fragment = new BirthProvinceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", receiver);
        bundle.putInt("resultCode", resultCode);
        fragment.setArguments(bundle);
        return fragment;
    }
}
