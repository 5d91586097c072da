/*
 * Keeps the isPlaying flags of replies and their preview comments in step with the clip now
 * playing, identified by its URL string id. The change methods walk a list and set isPlaying true
 * only where the media URL equals id (ignoring case), false elsewhere. The stop methods clear
 * every flag without comparing. Three list shapes are handled: reply containers, comment
 * containers and audio detail items, where only type 5 carries a reply. The flags take effect on
 * screen only once rows are bound again.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdetail;

import java.util.ArrayList;

import org.velbevik.entity.Comment;
import org.velbevik.entity.Reply;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioDetailItem;
import org.velbevik.module.community.ui.adapter.topicsadapter.replydetail.CommentContainer;
import org.velbevik.utils.GsonMediaUtils;

public class ShortAudioHelper {

    // 改变回复状态
    public void changeReplyAacState(ArrayList<ReplyContainer> existData, String id){
        // Empty-tip rows are skipped since they hold no reply.
        for (int i=0;i<existData.size();i++) {
            ReplyContainer commentContainer = existData.get(i);
            if(!commentContainer.isEmptyTip) {
                changReplyState(commentContainer.reply, id);
            }
        }
    }

    // 改变评论状态
    public void changeCommentAacState(ArrayList<CommentContainer> existData, String id){
        // Only the comment itself is updated; comment containers carry no nested previews.
        for (int i=0;i<existData.size();i++) {
            CommentContainer commentContainer = existData.get(i);
            if(!commentContainer.isEmptyTip) {
                changCommentState(commentContainer.comment, id);
            }
        }
    }

    // 改变单条回复状态
    public void changeAudioAacState(ArrayList<LocalAudioDetailItem> itemList, String id){
        for(int i=0;i<itemList.size();i++) {
            LocalAudioDetailItem item=itemList.get(i);
            // 5 为回复类型条目
            if(item.getmLocalType()==5) {
                changReplyState(item.getmReply(), id);
            }
        }
    }

    // 改变回复状态
    private void changReplyState(Reply data, String id){
        // id must be non-null, since equalsIgnoreCase is called on it. A reply without mediaAttach
        // is always reset to not playing. Example: id "x" and a media URL "X" mark the reply as
        // playing.
        if (data != null) {
            if (data.mediaAttach == null) {
                data.isPlaying = false;
            } else {
                String musicUrl = GsonMediaUtils.getMediaUrl(data.mediaAttach);
                if (id.equalsIgnoreCase(musicUrl)) {
                    data.isPlaying = true;
                } else {
                    data.isPlaying = false;
                }
            }
            // The same id is then applied to the reply's preview comments, so a comment clip can
            // be marked playing while its parent reply is not.
            changeAacCommentState(id, data);
        }
    }

    // 改变评论状态
    private void changCommentState(Comment data, String id){
        if (data != null) {
            if (data.mediaAttach == null) {
                data.isPlaying = false;
            } else {
                String musicUrl = GsonMediaUtils.getMediaUrl(data.mediaAttach);
                if (id.equalsIgnoreCase(musicUrl)) {
                    data.isPlaying = true;
                } else {
                    data.isPlaying = false;
                }
            }
        }
    }

    private void changeAacCommentState(String id, Reply data){
        // Does nothing when id is null or the reply has no preview comments.
        if (id != null && data.commentPreview != null && data.commentPreview.size() != 0) {
            if (data != null) {
                Comment comment = null;
                for (int i = 0; i < data.commentPreview.size(); i++) {
                    comment = data.commentPreview.get(i);
                    changCommentState(comment, id);
                }
            }
        }
    }

    /**
     * Clears the flag on every reply and on each of its preview comments, skipping empty-tip rows.
     */
    public void stopReplyAllUrl(ArrayList<ReplyContainer> dataList){
        Reply data;
        for (int i=0;i<dataList.size();i++) {
            if(!dataList.get(i).isEmptyTip) {
                data = dataList.get(i).reply;
                data.isPlaying = false;
                if (data.commentPreview != null) {
                    Comment comment;
                    for (int j = 0; j < data.commentPreview.size(); j++) {
                        comment = data.commentPreview.get(j);
                        comment.isPlaying = false;
                    }
                }
            }
        }
    }

    public void stopCommentAllUrl(ArrayList<CommentContainer> dataList){
        for (int i=0;i<dataList.size();i++) {
            if(!dataList.get(i).isEmptyTip) {
                dataList.get(i).comment.isPlaying = false;
            }
        }
    }

    /**
     * Same clearing as stopReplyAllUrl, limited to items of type 5.
     */
    public void stopAudioAllUrl(ArrayList<LocalAudioDetailItem> dataList){
        for (int i=0;i<dataList.size();i++) {
            LocalAudioDetailItem item=dataList.get(i);
            if(item.getmLocalType()==5) {
                Reply data = item.getmReply();
                data.isPlaying = false;
                if(data.commentPreview != null){
                    Comment comment;
                    for(int j=0;j<data.commentPreview.size();j++) {
                        comment = data.commentPreview.get(j);
                        comment.isPlaying = false;
                    }
                }
            }
        }
    }
}
