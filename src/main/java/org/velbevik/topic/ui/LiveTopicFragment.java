/*
 * Acts as a routing shell for a live topic. It shows no content of its own; it asks the server for
 * the topic's live status and then replaces itself with either a live room page or a topic page.
 * onCreate settles the three string ids, creates the two models and starts the lookup, and
 * onDestroy calls cancelAll on both models.
 */
package org.velbevik.topic.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.belnoro.android.base.bean.LiveStatus;
import com.belnoro.android.base.common.ShellFragment;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;

import org.velbevik.newliveroom.control.server.LiveRoomModel;
import org.velbevik.newliveroom.ui.LiveRoomParentFragment;
import org.velbevik.topic.model.TopicModel;

/**
 * 直播topic
 */
public class LiveTopicFragment extends ShellFragment {

    String topicId;

    String phId;

    String needOpenComment;

    private LiveRoomModel liveRoomModel;

    private TopicModel topicModel;

    /**
     * Ids are stored as decimal strings, so topicId 42 becomes "42", and checkJump parses them
     * back with NumberUtil.stol.
     */
    public static LiveTopicFragment newInstance(long topicId, long phId, String needOpenComment) {
        LiveTopicFragment fragment = new LiveTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topicId", String.valueOf(topicId));
        bundle.putString("phId", String.valueOf(phId));
        bundle.putString("needOpenComment", StringUtils.getStringData(needOpenComment));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            popFragment();
        }


        // Fields already filled from outside are kept, and only empty ones are read from the
        // arguments.
        if (TextUtils.isEmpty(topicId)) {
            topicId = getArguments().getString("topicId");
        }

        if (TextUtils.isEmpty(phId)) {
            phId = getArguments().getString("phId");
        }

        if (TextUtils.isEmpty(needOpenComment)) {
            needOpenComment = getArguments().getString("needOpenComment");
        }
        // Both models are created before checkJump, which uses liveRoomModel at once.
        liveRoomModel = new LiveRoomModel();
        topicModel = new TopicModel();

        checkJump();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        liveRoomModel.cancelAll();
        topicModel.cancelAll();
    }


    @Override
    public void checkJump()
    {
        long tId = NumberUtil.stol(topicId);
        long pId = NumberUtil.stol(phId);
        liveRoomModel.getLiveStatus(tId, pId, new AjCallback<LiveStatus>(){
            @Override
            public void onResponse(LiveStatus result) {
                //查询到活动状态后直接关闭页面，并根据活动状态进行push
                popFragment();
                // Status 1 opens the live room for the phid returned by the server, not the phId
                // passed in. Any other status opens the topic page with the original topic id and
                // needOpenComment.
                if (result.status == 1) {
                    //直播中，跳直播间
                    pushFragment(LiveRoomParentFragment.newInstance(result.phid));
                } else {
                    //其他，跳帖子
                    pushFragment(TopicFragment.newInstance(tId, needOpenComment));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure nothing is popped; the shell stays and shows its error view.
                tryShowErrorView();
            }
        });

    }

    @Override
    public boolean isSupportAnalysys() {
        return false;
    }
}
