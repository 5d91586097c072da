package org.velbevik.fragment;

import android.support.v4.app.Fragment;

/**
 * The more-highlights page that the home list's titles open, with the argument "type" (0 or 1).
 * Written from its callers, which only create it, hand it that argument and push it.
 */
public class MarvellousMoreFragment extends Fragment {
}
