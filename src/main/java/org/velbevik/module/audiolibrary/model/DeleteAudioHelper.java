/*
 * Deletes a clip audio or post, given as a TopicItem, Topic or AudioDetail. If the caller is an
 * admin, or TimeUtils.isFiveMinuteTime accepts the post time, a confirmation dialog is shown
 * first. Every path reaches one private method, which calls AudioModel.deleteClipAudio and acts on
 * the type code in the reply. That code can report success, show a message, offer to message the
 * host, offer a forced delete, or offer an eraser prop, and the last two resend the request with
 * force or useEraser set. mContext is used as a dialog context, and on some paths it is cast to
 * NavigateCallback or FragmentActivity.
 */
package org.velbevik.module.audiolibrary.model;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.audio.bean.DeleteAudioBean;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.community.ui.DeleteActionFragment;
import org.velbevik.module.community.ui.MessageListFragment;
import org.velbevik.utils.ToastUtil;

public class DeleteAudioHelper {

    private static final String DELETE_SUCCESS = "0";// 删除成功
    private static final String DELETE_UNABLE = "1";// 无法删除，提示错误信息
    private static final String DELETE_NEED_MESSAGE = "2";// 不能直接删除，提示框有“私信主播”、“不删了”两个按钮
    private static final String DELETE_FORCE = "3";// 强制删除
    private static final String DELETE_ERASER = "4";// 使用橡皮擦
    /**
     * Passed to withDuration on each result dialog.
     */
    private static final int DURATION = 700;

    private Context mContext;
    private AudioModel audioModel;

    public static final int ACTION = 1;
    public static final int DEFAULT = 0;

    /**
     * AudioDetail deletes have no list position, so this value is what onSuccess receives for
     * them.
     */
    public static final int DEFAULT_POSITION = 0;// 被删除的节点位置默认是0

    public DeleteAudioHelper(Context context) {
        mContext = context;
        audioModel = new AudioModel();
    }

    public void cancelAll() {
        audioModel.cancelAll();
    }

    /**
     * 删除音频
     *
     * @param topic
     * @param position 被删除的节点位置，删除成功后回传
     * @param force    0 默认，1强制删除
     */
    public void deleteClipAudio(final TopicItem topic, final int position, final int force, final int useEraser, final OnResponse onResponse) {

        // isAdmin is false here, so confirmation depends only on the post time.
        deleteClipAudio(topic, position, force, useEraser, false, onResponse);

    }

    public void deleteClipAudio(final TopicItem topic, final int position, final int force, final int useEraser, final boolean isAdmin, final OnResponse onResponse) {

        // When a confirmation is needed, deletion starts only from the confirm button. Cancel just
        // closes the dialog, and onResponse gets no call.
        if (isShowAdmin(isAdmin, topic.getPostTime())) {

            final NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
            builder.withMessage("确认删除本条" + (topic.isClipAudio() ? "音频" : "帖子"))
                    .withButton1Text("取消")
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            builder.dismiss();
                        }
                    })
                    .withButton2Text("确认")
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            builder.dismiss();
                            // The TopicItem program id is a string and is converted to a long
                            // before the request.
                            deleteClipAudio(NumberUtil.stringToLong(topic.getProgramId()), topic.getAudioPhId(), topic.getTopicId(),
                                    position, force, useEraser, onResponse);
                        }
                    })
                    .show();

        } else {
            deleteClipAudio(NumberUtil.stringToLong(topic.getProgramId()), topic.getAudioPhId(), topic.getTopicId(),
                    position, force, useEraser, onResponse);
        }

    }

    /**
     * Same flow as the TopicItem form, but this Topic already supplies the program id in the form
     * the private method takes.
     */
    public void deleteClipAudio(final Topic topic, final int position, final int force, final int useEraser, final boolean isAdmin, final OnResponse onResponse) {

        if (isShowAdmin(isAdmin, topic.getPostTime())) {

            final NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
            builder.withMessage("确认删除本条" + (topic.isClipAudio() ? "音频" : "帖子"))
                    .withButton1Text("取消")
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            builder.dismiss();
                        }
                    })
                    .withButton2Text("确认")
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            builder.dismiss();
                            deleteClipAudio(topic.getProgramId(), topic.getAudioPhId(), topic.getTopicId(),
                                    position, force, useEraser, onResponse);
                        }
                    })
                    .show();

        } else {
            deleteClipAudio(topic.getProgramId(), topic.getAudioPhId(), topic.getTopicId(),
                    position, force, useEraser, onResponse);
        }

    }

    /**
     * 删除音频
     *
     * @param audioDetail
     * @param force       0 默认，1强制删除
     */
    public void deleteClipAudio(final AudioDetail audioDetail, final int force, final int useEraser, final boolean isAdmin, final OnResponse onResponse) {

        if (isShowAdmin(isAdmin, audioDetail.getPostTime())) {

            final NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
            builder.withMessage("确认删除本条" + (audioDetail.isClipAudio() ? "音频" : "帖子"))
                    .withButton1Text("取消")
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            builder.dismiss();
                        }
                    })
                    .withButton2Text("确认")
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            builder.dismiss();
                            // The AudioDetail ids are strings, converted with
                            // NumberUtil.stringToLong, and DEFAULT_POSITION stands in for the list
                            // position.
                            deleteClipAudio(audioDetail.getProgramId(), NumberUtil.stringToLong(audioDetail.phId), NumberUtil.stringToLong(audioDetail.topicId)
                                    , DEFAULT_POSITION, force, useEraser, onResponse);
                        }
                    })
                    .show();

        } else {
            deleteClipAudio(audioDetail.getProgramId(), NumberUtil.stringToLong(audioDetail.phId), NumberUtil.stringToLong(audioDetail.topicId)
                    , DEFAULT_POSITION, force, useEraser, onResponse);
        }

    }

    /**
     * Sends the delete request and handles the reply. The force and eraser branches call this
     * method again with changed flags, so one delete can take several requests. The position is
     * carried through unchanged to onSuccess.
     */
    private void deleteClipAudio(final long programId, final long phId, final long topicId, final int position, final int force, final int useEraser, final OnResponse onResponse) {
        audioModel.deleteClipAudio(programId, phId, topicId, force, useEraser, new AjCallback<DeleteAudioBean>() {
            @Override
            public void onResponse(final DeleteAudioBean deleteAudioBean, HashMap<String, Object> meta) {
                // A null bean, or a type matching none of the cases, does nothing and calls
                // neither onSuccess nor onFailure.
                if (deleteAudioBean != null) {
                    final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(mContext);
                    // One builder is prepared for every reply; button 1 always just dismisses it,
                    // and each case sets its own message and button 2.
                    dialogBuilder.withDuration(DURATION).isCancelableOnTouchOutside(true).setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            dialogBuilder.dismiss();
                        }
                    });
                    switch (deleteAudioBean.getType()) {
                        case DELETE_SUCCESS:// 删除成功
                            ToastUtil.showToast(mContext, "删除成功");
                            if (onResponse != null) {
                                // The position given by the caller comes back here, so a list can
                                // remove that row.
                                onResponse.onSuccess(position);
                            }
                            break;
                        case DELETE_UNABLE:// 无法删除，提示错误信息
                            // Shows the server's title with a single acknowledge button and hides
                            // button 1.
                            dialogBuilder.withMessage(deleteAudioBean.getTitle()).withButton2Text("知道了").setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickAgent.onClick(this, v);
                                    dialogBuilder.dismiss();
                                }
                            }).setButton1TextVisibility(false).show();
                            break;
                        case DELETE_NEED_MESSAGE:// 不能直接删除，提示框有“私信主播”、“不删了”两个按钮
                            // The message button pushes MessageListFragment for the program in the
                            // reply, which needs mContext to implement NavigateCallback.
                            dialogBuilder.withMessage(deleteAudioBean.getTitle()).withButton1Text("不删了").withButton2Text("私信主播").setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickAgent.onClick(this, v);
                                    dialogBuilder.dismiss();
                                    ((NavigateCallback) mContext).pushFragment(MessageListFragment.newInstance(
                                            NumberUtil.stringToLong(deleteAudioBean.getProgramId()),deleteAudioBean.getProgramName()), "");
                                }
                            }).show();
                            break;
                        case DELETE_FORCE:// 强制删除
                            dialogBuilder.withMessage(deleteAudioBean.getTitle()).withButton1Text("不删了").withButton2Text("强行删除").setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickAgent.onClick(this, v);
                                    dialogBuilder.dismiss();
                                    // The retry sends force 1 and useEraser 0, whatever flags the
                                    // first request used.
                                    deleteClipAudio(programId, phId, topicId, position, 1, 0, onResponse);
                                }
                            }).show();
                            break;
                        case DELETE_ERASER:// 使用橡皮擦
                            Gson gson;
                            GsonBuilder gb = new GsonBuilder();
                            gb.create();
                            gson = new Gson();

                            // The eraser prop comes from the reply's meta map, turned to a string
                            // and parsed as a PropBean. If parsing gives null, no fragment is
                            // shown.
                            PropBean propBean = gson.fromJson(StringUtils.getStringData(meta), new TypeToken<PropBean>(){}.getType());
                            if (propBean != null) {
                                DeleteActionFragment fragment = DeleteActionFragment.newInstance(propBean, DEFAULT, new DeleteActionFragment.DeleteActionClickListener() {
                                    @Override
                                    public void onDeleteClick() {
                                        // Resends with useEraser 1 and keeps the original force
                                        // value.
                                        deleteClipAudio(programId, phId, topicId, position, force, 1, onResponse);
                                    }
                                });
                                // The fragment is shown through the FragmentManagerAgent calls,
                                // which needs mContext to be a FragmentActivity.
                                // showAllowingStateLoss lets it appear even if the activity state
                                // has already been saved.
                                FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                                fragment.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(), FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "");
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Shows the error message as a toast before telling the caller the delete failed.
                ToastUtil.showToast(mContext, msg);
                if (onResponse != null) {
                    onResponse.onFailure();
                }
            }
        });
    }

    private boolean isShowAdmin(boolean isAdmin, String postTime) {

        // Admins always confirm. Other users confirm only when TimeUtils.isFiveMinuteTime accepts
        // the post time.
        return isAdmin || TimeUtils.isFiveMinuteTime(postTime);

    }

}
