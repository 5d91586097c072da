package org.velbevik.fragment;

import android.support.v4.app.Fragment;

/**
 * A program's on-demand topics, opened from the program's community page with the argument
 * "program". Written from its callers, which only create it, hand it that argument and push it.
 */
public class DemandTopicListFragment extends Fragment {
}
