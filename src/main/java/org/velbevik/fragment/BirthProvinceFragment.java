package org.velbevik.fragment;

import android.support.v4.app.Fragment;

/**
 * The birth-place picker of the older account page, with the argument "receiverreceiver" (the
 * ResultReceiver told the choice). Written from its caller, which only creates it, hands it that
 * argument and pushes it.
 */
public class BirthProvinceFragment extends Fragment {
}
