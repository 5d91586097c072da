package org.velbevik.fragment;

import android.support.v4.app.DialogFragment;

/**
 * The sign-in history dialog, shown with the argument "url" (the history page). Written from its
 * caller, which only creates it, hands it that argument and shows it.
 */
public class DateDilaogFragment extends DialogFragment {
}
