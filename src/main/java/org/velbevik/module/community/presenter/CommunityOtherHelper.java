/*
 * Turns a choice from the admin share menu of one community topic into a server request and a
 * local update. manageTopicView gets the option list from AdminManager2, built from the program's
 * permission array and the topic, and hands it to the shared ShareControlManager together with a
 * listener that switches on the label of the chosen option. Most options send one request, and on
 * success either patch the Topic in place and redraw the whole adapter, or post a ResetEvent for
 * its subscribers. The delete paths remove the Topic object from the caller's mDatas list, and may
 * replace mPropBean with a prop returned in the response meta.
 */
package org.velbevik.module.community.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.CheckLiveDialog;
import org.velbevik.dialogs.CheckTopDialog;
import org.velbevik.dialogs.ReportDialog;
import org.velbevik.dialogs.ReportLiveTopicDialog;
import org.velbevik.event.JumpClipEvent;
import org.velbevik.http.OnResponse;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.audiolibrary.model.DeleteAudioHelper;
import org.velbevik.module.community.model.DeleteActionModel;
import org.velbevik.module.community.model.request.GreatRequest;
import org.velbevik.module.community.model.request.HeadQueryRequest;
import org.velbevik.module.community.model.request.HeadRequest;
import org.velbevik.module.community.model.request.LiveQueryRequest;
import org.velbevik.module.community.model.request.LockTopicRequest;
import org.velbevik.module.community.model.request.SinkRequest;
import org.velbevik.module.community.model.request.TopQueryRequest;
import org.velbevik.module.community.model.request.TopRequest;
import org.velbevik.module.community.ui.DeleteActionFragment;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.module.mine.model.CollectModel;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class CommunityOtherHelper {
    /**
     * Used as a plain Context and also cast to FragmentActivity and NavigateCallback, so the
     * report, dialog, login and edit options need an activity that is both.
     */
    private Context mContext;
    /**
     * May be null; every use in this class checks for null before redrawing.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * The caller's own list, stored by reference, so the removals made here change what the
     * caller's adapter shows.
     */
    private List<Topic> mDatas;
    /**
     * Its permission array decides which options AdminManager2 builds, and whether that array is
     * non-null is passed to the clip-audio delete as a boolean.
     */
    private Program mProgram;

    /**
     * Handed to DeleteActionFragment when that fragment is opened; a delete response can replace
     * it, so later prop deletes see the newer value.
     */
    private PropBean mPropBean;
    private DeleteActionModel mDeleteActionModel;
    private DeleteAudioHelper mDeleteAudioHelper;

    /**
     * Creates its own delete model and clip-audio delete helper; the other arguments are stored as
     * given.
     */
    public CommunityOtherHelper(Context context, RecyclerView.Adapter adapter, List<Topic> datas,
                                Program program, PropBean propBean) {
        mContext = context;
        mAdapter = adapter;
        mDatas = datas;
        mProgram = program;
        mPropBean = propBean;
        mDeleteActionModel = new DeleteActionModel();
        mDeleteAudioHelper = new DeleteAudioHelper(context);
    }

    /**
     * Shows the admin share menu for one topic. The position is the topic's index in mDatas at the
     * moment of the click; the delete paths later remove the topic itself, as the list may change
     * before the answer comes.
     */
    public void manageTopicView(final Topic topic, final int position) {
        final ArrayList<LocalShareBean> otherList = AdminManager2.adminEvent(mProgram.getPermissionArray(), topic);
        // With no options there is nothing to show, so neither the menu nor the listener is set
        // up.
        if (otherList == null || otherList.size() == 0) {
            return;
        }
        // Runs on the same list and topic before the list goes to ShareControlManager, so anything
        // it changes in the list is what the menu shows.
        AdminManager2.updateCollectEvent(otherList, topic);
        // The listener gets the label of the chosen option, so each case string below must match a
        // label from AdminManager2 exactly; a label with no matching case does nothing.
        ShareControlManager.getInstance().setOtherList(otherList, new ShareControlManager.OnClickOtherListener() {
            @Override
            public void onClickOther(String other) {
                switch (other) {
                    // Both labels go to collect, which picks the direction from the collect
                    // manager rather than from which label was tapped.
                    case "收藏":
                    case "取消收藏":
                        collect(topic);
                        break;
                    case "举报":
                        // Reporting needs a logged-in user; otherwise a toast is shown and the
                        // login page is pushed through NavigateCallback.
                        if (UserCenter.getInstance().isLogin()) {
                            ReportDialog reportDialog = ReportDialog.newInstance(topic.getProgramId(),
                                    topic.getTopicId(), topic.getUser().getUsername(), "发帖");
                            // Every dialog here uses this FragmentManagerAgent sequence: before
                            // with the activity, then afterGet with the peeked activity and the
                            // popped activity's fragment manager; the three calls go together and
                            // in this order.
                            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                            reportDialog.show(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                            FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager())
                                    , "ReportDialog");
                        } else {
                            ToastUtil.showToast("账户未登录");
                            ((NavigateCallback) mContext).pushFragment(LoginFragment.newInstance(), mContext.getResources().getString(R.string.login_name));
                        }
                        break;
                    case "置顶":
                        // Topic types 10 and 5 are pinned at once with flag 1 and an empty
                        // subject; any other type, such as 7, first asks the server whether it may
                        // be pinned, and only on success opens CheckTopDialog to finish.
                        if (topic.getTopicType() != 10 && topic.getTopicType() != 5) {
                            new TopQueryRequest().getIsCanTop(String.valueOf(topic.getProgramId()),
                                    String.valueOf(topic.getTopicId()), new OnResponse<String>() {
                                        @Override
                                        public void onSuccess(String data, Object obj) {
                                            CheckTopDialog commonTopicDialog = CheckTopDialog.newInstance(topic);
                                            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                                            commonTopicDialog.show(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                                            FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager())
                                                    , "");
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            ToastUtil.showToast(message);
                                        }
                                    });
                        } else {
                            new TopRequest().sinkTopic(String.valueOf(topic.getProgramId()), topic.getTopicId(), 1, "",
                                    new OnResponse<String>() {
                                        @Override
                                        public void onSuccess(String data, Object obj) {
                                            ToastUtil.showToast("置顶成功");
                                            // The pin paths do not change the topic or the
                                            // adapter; they post a ResetEvent and leave any reload
                                            // to its subscribers.
                                            EventBus.getDefault().post(new ResetEvent());
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            ToastUtil.showToast(message);
                                        }
                                    });
                        }
                        break;
                    case "取消置顶":
                        // Unpinning sends flag 0 together with the topic's subject, whereas the
                        // direct pin above sends an empty string.
                        new TopRequest().sinkTopic(String.valueOf(topic.getProgramId()), topic.getTopicId(), 0, topic.getSubject(),
                                new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        EventBus.getDefault().post(new ResetEvent());
                                        ToastUtil.showToast("取消置顶成功");
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;
                    case "沉底":
                        // Sink sends flag 1 and on success sets the topic type to 6 locally before
                        // redrawing.
                        new SinkRequest().sinkTopic(String.valueOf(topic.getProgramId()), String.valueOf(topic.getTopicId()), 1,
                                new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        topic.setTopicType(6);
                                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                                        ToastUtil.showToast("沉底成功");
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;
                    case "取消沉底":
                        new SinkRequest().sinkTopic(String.valueOf(topic.getProgramId()), String.valueOf(topic.getTopicId()), 0,
                                new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        // The type goes back to 0, not to what it was before
                                        // sinking; a type 7 topic sunk to 6 comes back as 0.
                                        topic.setTopicType(0);
                                        if (mAdapter != null) mAdapter.notifyDataSetChanged();

                                        ToastUtil.showToast("取消沉底成功");
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;
                    case "加精华":
                        // On success only the local tag is set and the list redrawn; no undo
                        // option is handled in this switch.
                        new GreatRequest().addGreatTopic(String.valueOf(topic.getProgramId()), String.valueOf(topic.getTopicId()),
                                new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        topic.setTopic_tag("精");
                                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                                        ToastUtil.showToast("加精华成功");
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;
                    case "编辑":
                        // editAudioTopic does nothing for a topic without audio attaches or with a
                        // type other than 7, 8 or 10.
                        editAudioTopic(topic);
                        break;
                    case "\u522a\u9664":
                        // Only the second button deletes, with type 0 and the click position; the
                        // first just closes the dialog.
                        final NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
                        builder.withMessage(String.format("确认删除本条%s", topic.isClipAudio() ? "音频" : "帖子"))
                                .withButton1Text("取消")
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Each dialog click reports to ClickAgent before it acts.
                                        ClickAgent.onClick(this, view);
                                        builder.dismiss();
                                    }
                                })
                                .withButton2Text("确认").setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickAgent.onClick(this, view);
                                builder.dismiss();
                                deleteTopicAction(topic, 0, position);
                            }
                        }).show();
                        break;
                    case "\u9053\u5177\u522a\u9664":
                        // The fragment is given the current mPropBean; its delete click sends type
                        // 1 through the same deleteTopicAction as the plain delete.
                        DeleteActionFragment deleteActionFragment = DeleteActionFragment.newInstance(mPropBean, 0, new DeleteActionFragment.DeleteActionClickListener() {
                            @Override
                            public void onDeleteClick() {
                                deleteTopicAction(topic, 1, position);
                            }
                        });
                        FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                        deleteActionFragment.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                        FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager())
                                , "");
                        break;
                    case "转直播":
                        // The server is asked first; CheckLiveDialog opens only on success,
                        // otherwise the server message is shown.
                        new LiveQueryRequest().getIsCanLive(String.valueOf(topic.getProgramId()), String.valueOf(topic.getTopicId()),
                                new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        CheckLiveDialog checkLiveRoomDialog = CheckLiveDialog.newInstance(topic);
                                        FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                                        checkLiveRoomDialog.show(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                                        FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager())
                                                , "");
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;
                    case "\u7ba1\u7406\u5458\u522a\u9664":
                        // Same confirm dialog as the delete above, but the confirm sends only the
                        // topic id to adminDeleteTopic and reports through DeleteCallBack instead
                        // of deleteTopicAction.
                        final NiftyDialogBuilder adminBuilder = new NiftyDialogBuilder(mContext);
                        adminBuilder.withMessage(String.format("确认删除本条%s", topic.isClipAudio() ? "音频" : "帖子"))
                                .withButton1Text("取消")
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ClickAgent.onClick(this, view);
                                        adminBuilder.dismiss();
                                    }
                                })
                                .withButton2Text("确认").setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickAgent.onClick(this, view);
                                adminBuilder.dismiss();
                                // The admin delete reports back through DeleteCallBack, which
                                // removes the topic's row.
                                mDeleteActionModel.adminDeleteTopic(topic.getTopicId(), new DeleteCallBack(topic));
                            }
                        }).show();
                        break;
                    case "锁定":
                        // Lock sends 1 and, on success, sets locked to 1 and redraws; the unlock
                        // case below does the same with 0.
                        new LockTopicRequest().lockTopic(String.valueOf(topic.getProgramId()), String.valueOf(topic.getTopicId()), 1,
                                new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        ToastUtil.showToast("帖子锁定成功");
                                        topic.setLocked(1);
                                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;
                    case "取消锁定":
                        new LockTopicRequest().lockTopic(String.valueOf(topic.getProgramId()), String.valueOf(topic.getTopicId()), 0,
                                new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        ToastUtil.showToast("帖子解锁成功");
                                        topic.setLocked(0);
                                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;
                    case "转头条":
                        // This toast appears at once, before the server check below has answered.
                        ToastUtil.showToast("转头条申请");
                        new HeadQueryRequest().getIsCanToHead(String.valueOf(topic.getProgramId()), String.valueOf(topic.getTopicId()),
                                new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        ReportLiveTopicDialog checkLiveRoomDialog = ReportLiveTopicDialog.newInstance(topic);
                                        FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                                        checkLiveRoomDialog.show(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                                        FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager())
                                                , "");
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;
                    case "转普通":
                        // Sends an empty string and "0" to toHead, then posts a ResetEvent like
                        // the pin paths; a failure toast puts the option label in front of the
                        // server message.
                        new HeadRequest().toHead(String.valueOf(topic.getProgramId()), topic.getTopicId(), "", "0",
                                new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        ToastUtil.showToast("转普通成功");
                                        EventBus.getDefault().post(new ResetEvent());
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast("转普通" + message);
                                    }
                                });
                        break;
                    case "\u524d\u5200":
                        // Only posts a JumpClipEvent that carries the topic; nothing else happens
                        // here.
                        EventBus.getDefault().post(new JumpClipEvent(topic));
                        break;
                    case "音频删除":
                        // Clip-audio deletes go through DeleteAudioHelper instead of
                        // DeleteActionModel.
                        deleteClipAudio(topic, position);
                        break;
                }
            }
        }).showOther();
    }

    private void collect(final Topic topic) {
        // Stops here when checkLoginState fails; what that check shows to the user is up to
        // UserCenter.
        if (!UserCenter.getInstance().checkLoginState(mContext)) {
            return;
        }

        // Action 0 removes a topic that the collect manager already holds and 1 adds one
        // otherwise, so the same method serves both menu labels.
        final int action = DataCenter.getInstance().getCollectManager().isCollected(topic) ? 0 : 1;
        // The statistic is sent before the request, so it counts attempts whether or not the
        // request succeeds.
        StatisticManager.getInstance().statisticFavTopic(topic.getProgramId(), topic.getAudioPhId(), topic.getTopicId(), topic.getTopicType(), action);
        new CollectModel().collectCommunityTopic(topic, action, new AjCallback2() {
            @Override
            public void onSuccess() {
                // Only the topic's favorite flag changes on success; the adapter is not redrawn
                // here.
                if (action == 0) {
                    topic.setIsFavorite(0);
                    ToastUtil.showToast("取消收藏成功");
                } else {
                    topic.setIsFavorite(1);
                    ToastUtil.showToast("收藏成功");
                }
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(action == 0 ? "取消收藏失败" : "收藏失败");
            }
        });
    }

    /**
     * 编辑音频贴
     */
    private void editAudioTopic(Topic topic) {
        // At least one audio attach is needed, because the id of the first one goes into the link.
        if (topic.getAudioAttach() != null && topic.getAudioAttach().size() > 0) {
            String link;
            // The type is matched as a string to a configured edit link; for example type 8,
            // program 12 and a first attach with ph id 34 give the single-audio link followed by
            // ?pid=12&id=34.
            switch (StringUtils.getStringData(topic.getTopicType())) {
                case "7":
                    link = DataCenter.getInstance().getAppConfig().getEdit_audio_history_link();
                    break;
                case "8":
                    link = DataCenter.getInstance().getAppConfig().getEdit_single_audio_link();
                    break;
                case "10":
                    link = DataCenter.getInstance().getAppConfig().getEdit_audio_album_link();
                    break;
                default:
                    link = null;
                    break;
            }
            // A missing or empty link for the type ends the method without opening anything.
            if (!StringUtils.isEmptyData(link)) {
                // The cast takes the first attach to be an AudioAttach.
                link = link + "?pid=" + topic.getProgramId() + "&id=" + ((AudioAttach) topic.getAudioAttach().get(0)).getPhId();
                ((NavigateCallback) mContext).pushFragment(ExhibitionFragment.newInstance(StringUtils.getStringData(link)), "");
            }
        }
    }

    private void deleteClipAudio(final Topic topic, int position) {
        // Passes 0 and 0 for the two middle arguments and whether the program has a permission
        // array; only a success callback is given, so this class shows nothing when the delete
        // fails.
        mDeleteAudioHelper.deleteClipAudio(topic, position, 0, 0, mProgram.getPermissionArray() != null, new com.dalvofen.ajframe.listener.OnResponse() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showToast(mContext, "删除成功");
                // The helper returns the index of the click, which may be stale by now, so the
                // topic itself is removed.
                mDatas.remove(topic);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * type is passed straight to deleteTopic: 0 is the plain delete and 1 is the prop delete. On
     * success, the deleted topic itself is removed from the list, so changes to the list while the
     * request was running do not remove a different topic.
     */
    private void deleteTopicAction(final Topic topic, int type, final int position) {
        mDeleteActionModel.deleteTopic(topic.getProgramId(), topic.getTopicId(), type, new AjCallback<String>() {
            @Override
            public void onResponse(String s, HashMap<String, Object> meta) {
                ToastUtil.showToast(mContext, "删除成功");

                // A "prop" entry in the response meta replaces mPropBean, so the next prop delete
                // dialog is opened with the returned value.
                if (meta != null && meta.containsKey("prop")) {
                    mPropBean = (PropBean) meta.get("prop");
                }

                mDatas.remove(topic);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String code, String msg) {
                // An empty server message falls back to a generic retry text.
                ToastUtil.showToast(mContext, StringUtils.isEmptyData(msg) ? "删除失败，请重试" : msg);
            }
        });
    }

    /**
     * Handles the result of an admin delete. It keeps the topic so its row can be removed when the
     * response comes back.
     */
    private class DeleteCallBack extends AjCallback<String> {

        private Topic mTopic;

        DeleteCallBack(Topic topic) {
            mTopic = topic;
        }

        /**
         * The single-argument form is left empty; the removal runs in the two-argument form below.
         */
        @Override
        public void onResponse(String o) {

        }

        @Override
        public void onResponse(String o, HashMap<String, Object> meta) {
            // Same prop refresh as in deleteTopicAction.
            if (meta != null && meta.containsKey("prop")) {
                mPropBean = (PropBean) meta.get("prop");
            }

            // Here the removal sits inside the adapter check as well, so with no adapter the topic
            // stays in mDatas; deleteTopicAction removes it in either case.
            if (mAdapter != null) {
                mDatas.remove(mTopic);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(String code, String msg) {
            // Same fallback text as deleteTopicAction when the message is empty.
            ToastUtil.showToast(mContext, StringUtils.isEmptyData(msg) ? "删除失败，请重试" : msg);
        }
    }
}
