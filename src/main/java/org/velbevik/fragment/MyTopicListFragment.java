package org.velbevik.fragment;

import android.support.v4.app.Fragment;

/**
 * The user's topic list that the user pages open, with the argument "filter" (1 the topics they
 * posted, 2 those they took part in). Written from its callers, which only create it, hand it
 * that argument and push it.
 */
public class MyTopicListFragment extends Fragment {
}
