package org.velbevik.fragment;

import android.support.v4.app.Fragment;

/**
 * The change-password page of the older account pages. Written from its callers, which only
 * create it and push it.
 */
public class ChangePasswordFragment extends Fragment {
}
