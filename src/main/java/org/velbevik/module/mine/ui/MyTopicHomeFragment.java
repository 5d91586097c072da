package org.velbevik.module.mine.ui;

import android.support.v4.app.Fragment;

/**
 * The user's own topics ("我的帖子") that the older mine page opens. Written from its callers,
 * which only create it and push it.
 */
public class MyTopicHomeFragment extends Fragment {
}
