/*
 * Turns a topic's type and flags into a LocTopicTag carrying a label and a background drawable for
 * display. The public method picks which type field to use and reads the flags and vote push type
 * from the topic, then the private method chooses the label with one switch.
 */
package org.velbevik.module.mine.model;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.R;
import org.velbevik.module.mine.model.bean.LocTopicTag;

public class FavoriteHelper {

    public static LocTopicTag getTopicTag(Topic topic) {
        // topic_type wins when positive, otherwise topicType is used; for example topic_type 0
        // with topicType 8 falls to case 8.
        return getTopicTag(topic.getPhId(), topic.getTopic_type() > 0 ? topic.getTopic_type() : topic.getTopicType(), topic.isTop(), topic.isGreat(),
                topic.isAnnouncement(), topic.getSubType(), topic.getVoteSetting().getPushType());
    }

    /**
     * The type picks the label first; isTop, isGreat and isAnnouncement are read only for types
     * with no case of their own.
     */
    private static LocTopicTag getTopicTag(long phId, int type, boolean isTop, boolean isGreat, boolean isAnnouncement, int subType, String pushType) {
        LocTopicTag tag = new LocTopicTag();
        switch (type) {
            case 1:
                // Type 1 picks one of two labels, depending on whether phId is positive; both
                // share the orange background.
                if(phId > 0){
                    tag.setTag("直播");
                    tag.setBgRes(R.drawable.rectangle_tag_orange);
                }else {
                    tag.setTag("直播帖");
                    tag.setBgRes(R.drawable.rectangle_tag_orange);
                }
                break;
            case 8:
                tag.setTag("声音");
                tag.setBgRes(R.drawable.rectangle_tag_blue);
                break;
            case 10:
                tag.setTag("专辑");
                tag.setBgRes(R.drawable.rectangle_tag_pink);
                break;
            // Types 5 and 15 share a label and background.
            case 5:
            case 15:
                tag.setTag("投票");
                tag.setBgRes(R.drawable.rectangle_tag_light_green);
                break;
            case 2:
                tag.setTag("福利");
                tag.setBgRes(R.drawable.rectangle_tag_purple);
                break;
            case 4:
                tag.setTag("热点");
                tag.setBgRes(R.drawable.rectangle_tag_red);
                break;
            case 3:
                tag.setTag("今日头条");
                tag.setBgRes(R.drawable.rectangle_tag_red);
                break;
            case 20:
                tag.setTag("播菜直播");
                tag.setBgRes(R.drawable.rectangle_tag_green);
                break;
            // Only subType 0 or 1 sets a tag here; any other subType returns the tag untouched,
            // not marked normal either.
            case 7:
                if(subType == 0){
                    tag.setTag("直播回听");
                    tag.setBgRes(R.drawable.rectangle_tag_yellow);
                }else if(subType == 1){
                    tag.setTag("播菜回听");
                    tag.setBgRes(R.drawable.rectangle_tag_green);
                }
                break;
            // Types 9 and 17 show the vote setting's push type string as their label, so the label
            // text comes from the data.
            case 9:
            case 17:
                tag.setTag(pushType);
                tag.setBgRes(R.drawable.rectangle_tag_light_green);
                break;
            // Flags are checked in order top, great, announcement, so a topic both top and great
            // shows only the top label. With no flag set the tag is marked normal and has no
            // label.
            default:
                if (isTop) {
                    tag.setTag("置顶");
                    tag.setBgRes(R.drawable.rectangle_tag_orange);
                } else if (isGreat) {
                    tag.setTag("精华");
                    tag.setBgRes(R.drawable.rectangle_tag_orange);
                } else if (isAnnouncement) {
                    tag.setTag("公告");
                    tag.setBgRes(R.drawable.rectangle_tag_orange);
                }else{
                    tag.setIsNormal(true);
                }
                break;
        }

        return tag;
    }
}
