package org.velbevik.module.community.model;

import com.belnoro.android.feature.content.comment.model.service.ReplyServiceImpl;
import com.belnoro.android.feature.content.topic.model.service.TopicServiceImpl;
import com.belnoro.android.support.http.AjCallback;

/**
 * Deletes topics, replies and comments for the older pages, over the program's reply and topic
 * services. action/type is the eraser flag of a delete (0 plain, 1 with the eraser prop); the
 * topic delete of the program takes only the topic id.
 */
public class DeleteActionModel {

    private final ReplyServiceImpl mReplyService = new ReplyServiceImpl();
    private final TopicServiceImpl mTopicService = new TopicServiceImpl();

    public void deleteTopic(long programId, long topicId, int action, AjCallback<String> callback) {
        mTopicService.topicDelete(String.valueOf(topicId), callback);
    }

    public void adminDeleteTopic(long topicId, AjCallback<String> callback) {
        mTopicService.topicDelete(String.valueOf(topicId), callback);
    }

    public void deleteReply(long replyId, int action, AjCallback<String> callback) {
        mReplyService.deleteReply(replyId, action, callback);
    }

    public void deleteComment(long commentId, int action, AjCallback<String> callback) {
        mReplyService.deleteComment(commentId, action, callback);
    }

    public void cancelAll() {
        mReplyService.cancelAll();
        mTopicService.cancelAll();
    }
}
