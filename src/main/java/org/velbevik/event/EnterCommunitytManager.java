package org.velbevik.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belnoro.radio.RadioManager;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.HashMap;

import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.HotHuodongEnity;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.community.model.TopicModel;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.home.ui.RecAudioDetailFragment;

public class EnterCommunitytManager {
    /**
     * Id of the topic currently being refetched, so repeated taps on the same unknown topic send
     * only one request.
     */
    private static long lastTopicId = 0;
    /**
     * 直接进入话题的入口
     * @param context
     * @param program
     */
    public static void enterCommunityHomeDirect(Context context, Program program){
        enterCommunityHomeDirect(context, program, false);
    }

    /**
     * Does nothing for a null program or an id of 0 or less; a null name becomes an empty title.
     */
    public static void enterCommunityHomeDirect(Context context, Program program, boolean isPop){
        if(program == null || program.programId <= 0)
            return;
        CommunityHomeFragment communityHomeListFragment = CommunityHomeFragment.newInstance(program);
        if(isPop) {
            ((NavigateCallback)context).popFragment();
        }
        ((NavigateCallback)context).pushFragment(communityHomeListFragment, program.name == null ? "" : program.name);
    }

    /**
     * isReplace is never read; the behavior matches the three-argument overload.
     */
    public static void enterCommunityHomeDirect(Context context, Program program, boolean isPop, boolean isReplace){
        if(program == null || program.programId <= 0)
            return;
        CommunityHomeFragment communityHomeListFragment = CommunityHomeFragment.newInstance(program);
        if(isPop) {
            ((NavigateCallback)context).popFragment();
        }
        ((NavigateCallback)context).pushFragment(communityHomeListFragment, program.name == null ? "" : program.name);
    }

    /**
     * 热点活动进入话题区域的入口
     * @param context
     * @param enity
     */
    public static void enterCommunityHomeByEnity(Context context, HotHuodongEnity enity){
        if(enity == null)
            return;
        Program program = new Program();
        program.programId = enity.programId;
        program.name = enity.name == null ? "" : enity.name;
        program.programType = enity.programType == null ? "" : enity.programType;
        enterCommunityHomeDirect(context, program);
    }

    /**
     * 进入电台话题区域
     *
     * @param context
     * @param playListItem
     */
    public static void enterCommunityHomeByPlayListItem(Context context, Fragment currentFragment, PlayListItem playListItem){
        // Opens the currently playing item's community unless that program's community page is
        // already showing. It uses the player's item, not the playListItem passed in.
        if(context ==  null || currentFragment == null || playListItem == null)
            return;
        if(!(currentFragment instanceof CommunityHomeFragment)){
            enterCommunityHomeByPlayListItem(context, RadioManager.getInstance().getPlayListItem());
        }else{
            if(((CommunityHomeFragment)currentFragment).getProgramId() != playListItem.programId){
                enterCommunityHomeByPlayListItem(context, RadioManager.getInstance().getPlayListItem());
            }
        }
    }

    public static void enterCommunityHomeByPlayListItem(Context context, PlayListItem playListItem){
        if(playListItem == null)
            return;
        Program program = new Program();
        L.d("hcia", "playListItem.programId:"+playListItem.programId);
        program.programId = playListItem.programId;
        program.name = playListItem.name == null ? "" : playListItem.name;
        program.programType = playListItem.programType == null ? "" : playListItem.programType;
        // If the current page is this topic, push on top; otherwise pop the current page first.
        if(((NavigateCallback) context).isCurrentTopicFragment(playListItem.topicId)) {
            enterCommunityHomeDirect(context, program, false, false);
        }else {
            enterCommunityHomeDirect(context, program, true, true);
        }
    }

    /**
     * 进入聊天或感想
     *
     * @param context
     * @param topic
     * @param isShowHead ture 栏目主体详情  false 栏目断面详情
     */
    public static void enterCommunityReplyBasic(Context context, Topic topic, boolean isShowHead) {
        enterCommunityReplyBasic(context, topic, isShowHead, 0);
    }
    /**
     * 进入聊天或感想
     *
     * @param context
     * @param topic
     * @param isShowHead ture 栏目主体详情  false 栏目断面详情
     * @param tabType 栏目断面详情Tab
     */
    public static void enterCommunityReplyBasic(final Context context
            , final Topic topic, final boolean isShowHead, final int tabType) {
        // A null topic is ignored. HTML topics open a web page, audio topics open an audio detail
        // page, and unknown types are refetched before routing again.
        if(topic != null){
            if(topic.isHtmlTopic()){
                ((NavigateCallback) context).pushFragment(ExhibitionFragment.newInstance(StringUtils.getStringData(topic.getH5Url())), "");
            }else if(topic.isAudioTopic()){
                ((NavigateCallback) context).pushFragment(isShowHead?RecAudioDetailFragment.newInstance(topic.getPhId()
                        , topic.getTopicId(), topic.getTopicTypeData())
                        : AudioDetailFragment.newInstance(topic.getPhId()
                        , topic.getTopicId(), topic.getTopicTypeData(), tabType), "");
            }else if(topic.isTopicTypeIlleagle()){
                // Resetting to 0 on both the success and the error path allows a later retry.
                if (topic.getTopicId() != lastTopicId) {
                    lastTopicId = topic.getTopicId();
                    new TopicModel().getTopic(topic.getTopicId(), new AjCallback<Topic>() {
                        @Override
                        public void onResponse(Topic response, HashMap<String, Object> meta) {
                            super.onResponse(response, meta);
                            lastTopicId = 0;
                            // Routes again only when the fetched topic now has a known type, which
                            // avoids an endless refetch loop.
                            if (!response.isTopicTypeIlleagle()) {
                                enterCommunityReplyBasic(context, response, isShowHead, tabType);
                            }
                        }

                        @Override
                        public void onError(String code, String msg) {
                            super.onError(code, msg);
                            lastTopicId = 0;
                        }
                    });
                }
            }else{
                ((NavigateCallback)context).pushFragment(TopicDetailFragment.newInstance(
                        topic.getTopicId(), false, isShowHead), "");
            }
        }
    }

    /**
     * programName, programImg and programId are ignored; the call always uses the non-head detail
     * view.
     */
    public static void enterCommunityReplyBasic(Context context
            , Topic topic, String programName, String programImg, long programId, int tabType){
        enterCommunityReplyBasic(context, topic, false, tabType);
    }

    public static void enterCommunityReplyBasic(Context context, Topic topic, String programName, String programImg, long programId){
        enterCommunityReplyBasic(context, topic, false, 0);
    }

    public static void enterCommunityReplyBasic(Context context, Topic topic){
        enterCommunityReplyBasic(context, topic, "", "", 0);
    }

    /** The older reply list's way into a reply's comments (the older comment list page). */
    public static void enterCommunityCommentDirectNew(Context context, long replyId, boolean whereFrom, boolean isOpenKeyBoard, int lock, BackEventListener listener) {
        org.velbevik.fragment.CommunityCommentListFragment fragment = new org.velbevik.fragment.CommunityCommentListFragment();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putLong("replyId", replyId);
        bundle.putBoolean("whereFrom", whereFrom);
        bundle.putBoolean("isOpenKeyBoard", isOpenKeyBoard);
        bundle.putInt("lock", lock);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        ((NavigateCallback) context).pushFragment(fragment, "");
    }

}
