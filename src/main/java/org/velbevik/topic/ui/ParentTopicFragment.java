/*
 * Acts as a routing shell for opening a topic: it shows nothing itself, works out which page fits
 * the topic, pops itself and pushes that page. onCreate builds the Topic from the serialized
 * argument or, failing that, from the string ids. It then calls checkVideoJump when isCommonTopic
 * is set and checkJump otherwise. checkJump decides from the topic's flags alone, except for
 * type-10 audio and generic topics, which need a server call first. Request failures go through
 * handleOnError, which tells a failed lookup while connected apart from being offline.
 */
package org.velbevik.topic.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.AudioAlbumTypeBean;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.ShellFragment;
import com.belnoro.android.base.download.model.AudioModel;
import com.belnoro.android.base.mediaagent.video.VideoListType;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.utils.AVListeningLogManager;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.feature.content.newvideo.fragment.NewVideoFragment;
import com.belnoro.android.feature.content.video.ui.VideoAlbumDetailFragment;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.velbevik.content.ui.PaidAlbumFragment;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.topic.model.TopicModel;
import org.velbevik.topic.old.TopicDetailFragment;

public class ParentTopicFragment extends ShellFragment
{
    /**
     * topicId, topicType, phId, needOpenComment and isCommonTopic are set from outside this class,
     * by the argument injector or setCommonTopic. onCreate also rereads phId from the arguments.
     */
    String topicId;

    String topicType;

    String phId;

    String needOpenComment;

    boolean isCommonTopic;  //是否普通视频帖子

    private TopicModel topicModel;

    private Topic topic;

    private AudioModel audioModel;

    /**
     * Every factory ends in a bundle holding a serialized Topic under "topic".
     */
    public static ParentTopicFragment newInstance(long topicId) {
        Topic topic = new Topic(topicId);
        return newInstance(topic);
    }

    public static ParentTopicFragment newInstance(long phId, long topicId, int topicType) {
        return newInstance(phId, topicId, topicType, 0);
    }

    /**
     * originAlbumPhId rides on the Topic. It is later forwarded to the audio routes and appended
     * to the audio-library schema; the three-argument overload passes 0.
     */
    public static ParentTopicFragment newInstance(long phId, long topicId, int topicType, long originAlbumPhId) {
        Topic topic = new Topic();
        topic.setPhId(String.valueOf(phId));
        topic.setTopicId(topicId);
        topic.setTopicType(topicType);
        topic.setOriginAlbumPhId(originAlbumPhId);
        return newInstance(topic);
    }

    public static ParentTopicFragment newInstance(Topic topic) {
        ParentTopicFragment fragment = new ParentTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", topic);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Unlike the other factories, this one also stores a phId string, which makes the generic
     * branch of checkJump resolve by phId when that value parses to more than 0.
     */
    public static ParentTopicFragment newInstance(Topic topic, long originAlbumPhId) {
        ParentTopicFragment fragment = new ParentTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", topic);
        bundle.putString("phId", String.valueOf(originAlbumPhId));
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCommonTopic(boolean commonTopic) {
        isCommonTopic = commonTopic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            popFragment();
        }

        // phId is reread from the arguments here, so the bundle's value wins; getString gives null
        // when no factory stored one.
        phId = getArguments().getString("phId");

        Serializable serializable = getArguments().getSerializable("topic");
        if (serializable instanceof Topic) {
            topic = (Topic) serializable;
        }

        // Fallback when the bundle holds no Topic: one is rebuilt from the string fields, with
        // topicId and topicType parsed by NumberUtil and phId copied as is.
        if (topic == null) {
            topic = new Topic(NumberUtil.stol(topicId));
            topic.setTopicType(NumberUtil.stoi(topicType));
            topic.setPhId(phId);
        }

        // Both models must exist before the jump methods run, since those methods issue their
        // requests through them.
        topicModel = new TopicModel();
        audioModel = new AudioModel();

        if (isCommonTopic) {
            checkVideoJump();
        } else {
            checkJump();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        topicModel.cancelAll();
        if (audioModel != null) {
            audioModel.cancelAll();
        }
    }


    @Override
    public void checkJump()
    {
        // The checks run in this order, so a topic matching several flags takes the first: paid
        // album, video album, plugin, audio, then the server lookup.
        if (topic.isPaidAlbum()) {
            popFragment();
            pushFragment(PaidAlbumFragment.newInstance(topic.getAlbumPhId(), topic.getTopicId()));
        } else if (topic.isVideoAlbum()) {
            // 开课
            popFragment();
            pushFragment(VideoAlbumDetailFragment.newInstance(topic.getTopicId(), StringUtils.getStringData(needOpenComment)));
        } else if (topic.isPlugin()) {
            popFragment();
            pushFragment(ExhibitionFragment.newInstance(topic.getH5Url()));
        } else if (topic.isAudio()) {
            // Audio topics of type 10 first ask the server whether the album is a podcast. Other
            // audio topics open the audio detail route directly.
            if (topic.getTopicType() == 10) {
                jumpAlbumIfPodcastOrFallback();
            } else {
                // 点读
                // 弹出上层页面
                popFragment();
                Object object = ARouter.getInstance().build("/app/toAudioDetailNew")
                    .withString("phId", String.valueOf(topic.getAudioPhId()))
                    .withString("topicId", String.valueOf(topic.getTopicId()))
                    .withString("topicType", String.valueOf(topic.getTopicType()))
                    .withString("originAlbumPhId", String.valueOf(topic.getOriginAlbumPhId()))
                    .withString("needOpenComment", StringUtils.getStringData(needOpenComment))
                    .navigation();
                // If navigation returns anything other than a Fragment, only the pop happens.
                if (object instanceof Fragment) {
                    pushFragment((Fragment)object);
                }
            }
        } else {
            // 通用帖子通过接口获取跳转地址
            Map<String, Object> params = new HashMap<>();
            // Example: a phId of "0" sends topicId instead, while "77" sends only phId.
            if (NumberUtil.stol(phId) > 0) { // 传入了phId时通过phId进行跳转
                params.put("phId", phId);
            } else {
                params.put("topicId", topic.getTopicId());
            }
            topicModel.getTopicSchema(params, new AjCallback<String>() {
                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    // The shell pops on every response. An empty schema is treated as a deleted
                    // topic and only a toast is shown.
                    popFragment();
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.showToast(mContext, "该帖子已删除");
                    } else {
                        String url = s;

                        // 如果跳转到音频库子页，需要额外拼接originAlbumPhId
                        if (SchemaPath.equals(url, "belnoro://wireless/toAudioLibraryDetail")) {
                            // Example: with originAlbumPhId 5, the schema gains
                            // "&originAlbumPhId=5" at its end.
                            url = String.format(Locale.CHINA, "%s&originAlbumPhId=%d", url, topic.getOriginAlbumPhId());
                        }

                        // 如果是传入了需要自动打开评论的参数
                        if (StringUtils.getStringData(needOpenComment).equalsIgnoreCase("1")) {
                            url = String.format(Locale.CHINA, "%s&needOpenComment=1", url);
                        }
                        // needOpenComment counts only when it reads "1" in any letter case. Both
                        // appends can apply, with originAlbumPhId added first, before the final
                        // url is dispatched.
                        SchemaPath.schemaResponse(mContext, url);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg)
                {
                    super.onError(errorCode, errorMsg);
                    handleOnError();
                }
            });
        }

    }

    /**
     * Both outcomes end in openAlbumDetail. A null response or an error falls back to the
     * non-podcast album page.
     */
    private void jumpAlbumIfPodcastOrFallback() {
        String albumPhId = String.valueOf(topic.getAudioPhId());
        String topicId = String.valueOf(topic.getTopicId());
        audioModel.getAudioAlbumType(albumPhId, topicId, new AjCallback<AudioAlbumTypeBean>() {
            @Override
            public void onResponse(AudioAlbumTypeBean response) {
                super.onResponse(response);
                boolean isPodcast = response != null && response.isPodcast();
                openAlbumDetail(isPodcast);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                openAlbumDetail(false);
            }
        });
    }

    /**
     * Pops first, then builds the chosen album route with the same five string extras that
     * checkJump gives the audio detail route.
     */
    private void openAlbumDetail(boolean isPodcast) {
        popFragment();

        String albumPath = isPodcast
            ? "/content/toPodcastAlbumDetail"
            : "/content/toAudioAlbumDetail";
        Object object = ARouter.getInstance().build(albumPath)
            .withString("phId", String.valueOf(topic.getAudioPhId()))
            .withString("topicId", String.valueOf(topic.getTopicId()))
            .withString("topicType", String.valueOf(topic.getTopicType()))
            .withString("originAlbumPhId", String.valueOf(topic.getOriginAlbumPhId()))
            .withString("needOpenComment", StringUtils.getStringData(needOpenComment))
            .navigation();
        if (object instanceof Fragment) {
            pushFragment((Fragment) object);
        }
    }

    /**
     * Fetches by the topicId field parsed to a long, not by the topic built in onCreate.
     */
    private void checkVideoJump() {
        long tId = NumberUtil.stol(topicId);
        topicModel.getTopic(tId, new AjCallback<Topic>() {
            @Override
            public void onResponse(Topic t) {
                super.onResponse(t);
                popFragment();
                // A returned id of 0 or less counts as deleted: after the pop, video log upload is
                // turned off and a toast is shown.
                if (t.getTopicId() > 0) {
                    // A topic with video attachments opens in the single-video player as a
                    // one-item list at index 0. Otherwise the detail page opens by tId.
                    if (t.getVideoAttachList().size() > 0) {
                        ArrayList<Topic> topicArrayList = new ArrayList<>();
                        topicArrayList.add(t);
                        pushFragment(NewVideoFragment.Companion.newInstance(topicArrayList, 0, VideoListType.SINGLE_VIDEO));
                    } else {
                        pushFragment(TopicDetailFragment.newInstance(tId));
                    }
                } else {
                    AVListeningLogManager.getInstance().setUploadVideoLog(false);
                    ToastUtil.showToast(mContext, "该帖子已删除");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg)
            {
                super.onError(errorCode, errorMsg);
                handleOnError();
            }
        });
    }


    /**
     * When connected, a failed lookup is handled like a deleted topic. When offline, the shell
     * does not pop and shows its error view instead.
     */
    private void handleOnError() {
        if (NetCheck.isConnected(mContext)) {
            popFragment();
            AVListeningLogManager.getInstance().setUploadVideoLog(false);
            ToastUtil.showToast(mContext, "该帖子已删除");
        } else {
            tryShowErrorView();
        }
    }


    @Override
    public boolean isSupportAnalysys() {
        return false;
    }
}
