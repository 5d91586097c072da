/*
 * Opens a topic from the user's own topic lists, deriving the parent's reply filter from its
 * arguments.
 */
package org.velbevik.module.mine.ui;

import android.os.Bundle;

import org.velbevik.module.community.ui.TopicDetailFragment;

public class MyTopicDetailFragment extends TopicDetailFragment {

    private int mType = -1;
    private boolean mIsUnRead = false;

    public static MyTopicDetailFragment newInstance(long topicId, int type, boolean isUnRead) {
        MyTopicDetailFragment fragment = new MyTopicDetailFragment();

        Bundle args = new Bundle();
        args.putLong("topicId", topicId);
        args.putInt("type", type);
        args.putBoolean("isUnRead", isUnRead);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are read before super.onCreate so the parent starts with the chosen
        // mReplyFilter: unread with type 1 gives 1, unread with any other type gives 2, read gives
        // 0.
        mType = (int) getArguments().get("type");
        mIsUnRead = (boolean) getArguments().get("isUnRead");
        if (mIsUnRead) {
            mReplyFilter = mType == 1 ? 1 : 2;
        } else {
            mReplyFilter = 0;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // A refresh resets the filter to 0 once the topic has loaded, except when the filter is 3.
        if (mReplyFilter != 3 && mTopic != null) {
            mReplyFilter = 0;
        }
        super.onRefresh();
    }
}
