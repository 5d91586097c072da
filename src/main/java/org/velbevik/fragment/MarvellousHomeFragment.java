package org.velbevik.fragment;

import android.support.v4.app.Fragment;

/**
 * The highlights page that the discovery list's "more" and tool entries open, with the arguments
 * "page" and "title". Written from its callers, which only create it, hand it those arguments and
 * push it.
 */
public class MarvellousHomeFragment extends Fragment {
}
