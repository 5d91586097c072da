/*
 * Binds a list of TopicItem entries to a list that shows several card styles, lets users and
 * moderators act on a single topic from a share menu, and keeps a saved state of the list that can
 * be put back later. The constructor registers one view delegate per card style, and getTopicType
 * maps a topic's top flag and type code to a Topictype style. manageTopicView installs a click
 * listener on the ShareControlManager singleton and sends the chosen action to a request object.
 * On success it either edits the topic in place and redraws, or posts a ResetEvent. saveState and
 * restoreState must alternate, because the isSaved flag makes a repeated save, or a restore
 * without a save, do nothing.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.services.communuty.model.topiclist.AudioAttach;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.CheckLiveDialog;
import org.velbevik.dialogs.CheckTopDialog;
import org.velbevik.dialogs.ReportDialog;
import org.velbevik.dialogs.ReportLiveTopicDialog;
import org.velbevik.entity.AdminAuthority;
import org.velbevik.http.OnResponse;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.model.request.FavoriteTopicModel;
import org.velbevik.module.community.model.request.manage.AdminDeleteTopicRequest;
import org.velbevik.module.community.model.request.manage.DelTopicRequest;
import org.velbevik.module.community.model.request.manage.GreatRequest;
import org.velbevik.module.community.model.request.manage.HeadQueryRequest;
import org.velbevik.module.community.model.request.manage.HeadRequest;
import org.velbevik.module.community.model.request.manage.LiveQueryRequest;
import org.velbevik.module.community.model.request.manage.LockTopicRequest;
import org.velbevik.module.community.model.request.manage.SinkRequest;
import org.velbevik.module.community.model.request.manage.TopQueryRequest;
import org.velbevik.module.community.model.request.manage.TopRequest;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.AisNormal;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.AisNormalSmall;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.BisNormalTop;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.CisTagLive;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.DisBonus;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.EisNewsToday;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.GisCommonVote;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.GisVotee;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.IisBackListen;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.JisHighSelect;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.KisAdvitice;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.LisAlbum;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.PisH5Vote;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.RisH5;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.UisLive;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.VisAnnounce;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.WisSpecial;
import org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate.ZisDefault;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * adapter样式较多，因此对adapter进行分步设置
 */

public class TopicsAdapter extends MultiItemTypeAdapter<TopicItem> {

    /**
     * Card styles a topic can be drawn with; getTopicType returns one of these for each TopicItem
     * and falls back to AisNormal when no rule fits.
     */
    public enum Topictype {
        AisNormal,  // 普通帖子
        AisNormalSmall,
        BisNormalTop,    // 普通置顶
        CisTagLive,  // 打标签直播的
        DisBonus,  // 置顶加精
        EisNewToday,  // 新闻
        FisHot,  // 热门话题
        GisVotee,  // 投票
        HisBottom,
        IisBackListen, // 回听
        JisHighSelect,   // 精华
        KisAdvitice,  // 社团招募
        LisAlbum,
        PisH5ote, // H5投票
        RisH5, // H5
        UisLive, // 预告卡片
        VisAnnounce, // 公告
        WisSpecila,  // 专题
        GG,

    }

    /**
     * Holds the mementos handed to saveState so that restoreState can fetch one again by key; it
     * is created once in the constructor.
     */
    private CareTaker careTaker;
    /**
     * The same list reference given to the constructor, to super and to every delegate that takes
     * a list; getSimpleCount, saveState and restoreState read it.
     */
    private List<TopicItem> datas;
    /**
     * The memento last passed to saveState or last fetched by restoreState.
     */
    private Memento mStateMento;
    /**
     * Admin permissions set from outside through the setter; inside this class they are only
     * stored and returned.
     */
    private AdminAuthority adminJurisdiction;
    /**
     * True between a saveState and the next restoreState, so neither method can run twice in a
     * row.
     */
    private boolean isSaved = false;

    public AdminAuthority getAdminJurisdiction() {
        return adminJurisdiction;
    }

    public void setAdminJurisdiction(AdminAuthority adminJurisdiction) {
        this.adminJurisdiction = adminJurisdiction;
    }

    /**
     * Registers the card delegates. Most receive this adapter and the same list reference;
     * EisNewsToday, GisVotee and ZisDefault are built with no arguments.
     */
    public TopicsAdapter(Context context, List<TopicItem> datas) {
        super(context, datas);
        this.datas = datas;
        careTaker = new CareTaker();

        //  每个类型的布局都需要一阶对象，在这里需要new一个 对象
        addItemViewDelegate(new AisNormal(this, datas));

        addItemViewDelegate(new AisNormalSmall(this, datas));
        addItemViewDelegate(new BisNormalTop(this, datas));
        addItemViewDelegate(new CisTagLive(this, datas));
        addItemViewDelegate(new DisBonus(this, datas));
        addItemViewDelegate(new EisNewsToday());
        addItemViewDelegate(new GisVotee());
        addItemViewDelegate(new GisCommonVote(this, datas));
        addItemViewDelegate(new IisBackListen(this, datas));
        addItemViewDelegate(new JisHighSelect(this, datas));
        addItemViewDelegate(new KisAdvitice(this, datas));
        addItemViewDelegate(new LisAlbum(this, datas));
        addItemViewDelegate(new PisH5Vote(this, datas));
        addItemViewDelegate(new RisH5(this, datas));
        addItemViewDelegate(new UisLive(this, datas));
        addItemViewDelegate(new VisAnnounce(this, datas));    // 公告
        addItemViewDelegate(new WisSpecial(this, datas));   // 专题
        addItemViewDelegate(new ZisDefault());

    }

    /**
     * Opens the share menu for one topic, with extra action labels from otherList. The listener
     * captures topic and view, so every action works on the topic the menu was opened for. The
     * view's context must be a FragmentActivity for the dialog actions and a NavigateCallback for
     * login and edit navigation; otherwise the casts throw ClassCastException.
     */
    public void manageTopicView(ArrayList<LocalShareBean> otherList, final TopicItem topic, final View view, final int position) {


        // With no extra labels the listener is not installed and the menu is not shown.
        if (otherList == null || otherList.size() == 0)
            return;
        // The listener is set on the shared singleton just before show is called on it, so the
        // menu opened at the end reacts for this topic.
        ShareControlManager.getInstance().setOtherList(otherList, new ShareControlManager.OnClickOtherListener() {
            @Override
            public void onClickOther(String other) {
                // Matches the exact label text the menu reports; a label not listed here matches
                // no case and nothing happens.
                switch (other) {

                    case "举报":
                        L.d("hcia", "topic.getProgramId():" + topic.getProgramId());
                        // Reporting needs a logged-in user; otherwise a toast is shown and the
                        // login page is pushed instead of the dialog.
                        if (UserCenter.getInstance().isLogin()) {
                            // The program id string is converted to long for the dialog, followed
                            // by the topic id, the author's username and a fixed source label.
                            ReportDialog.newInstance(NumberUtil.stringToLong(topic.getProgramId())
                                    , topic.getTopicId()
                                    , topic.getUser().getUsername()
                                    , "发帖").show(((FragmentActivity) view.getContext()).getSupportFragmentManager()
                                    , "ReportDialog");
                        } else {
                            ToastUtil.showToast("账户未登录");
                            //未登录，跳转登录
                            ((NavigateCallback) view.getContext()).pushFragment(LoginFragment.newInstance()
                                    , view.getContext().getResources().getString(R.string.login_name));
                        }
                        break;

                    case "置顶":
                        // Topics of type "10" or "5" are pinned at once with flag 1 and an empty
                        // subject. Any other type is first checked through TopQueryRequest, and
                        // only an allowed result opens CheckTopDialog.
                        if (topic.getTopicType().equals("10") || topic.getTopicType().equals("5")) {
                            new TopRequest().sinkTopic(topic.getProgramId(), String.valueOf(topic.getTopicId()), 1, ""
                                    , new OnResponse<String>() {
                                        @Override
                                        public void onSuccess(String data, Object obj) {
                                            ToastUtil.showToast("置顶成功");
                                            // Pinning changes the list order, so a ResetEvent is
                                            // posted to trigger a reload instead of editing the
                                            // item here.
                                            EventBus.getDefault().post(new ResetEvent());
                                            L.d("hcia", "data:" + data);

                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            // A failure only shows the server message; the topic
                                            // and the list stay unchanged.
                                            ToastUtil.showToast(message);
                                        }
                                    });
                        } else {
                            new TopQueryRequest().getIsCanTop(topic.getProgramId()
                                    , String.valueOf(topic.getTopicId()), new OnResponse<String>() {
                                        @Override
                                        public void onSuccess(String data, Object obj) {
                                            // On an allowed result the whole topic is passed to
                                            // CheckTopDialog, which is shown with an empty tag.
                                            CheckTopDialog.newInstance(topic).show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "");
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            ToastUtil.showToast(message);
                                        }
                                    });

                        }
                        break;

                    case "取消置顶":
                        // Unpinning reuses sinkTopic on TopRequest with flag 0 and sends the
                        // topic's subject instead of an empty string.
                        new TopRequest().sinkTopic(topic.getProgramId(), String.valueOf(topic.getTopicId()), 0, topic.getSubject()
                                , new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        EventBus.getDefault().post(new ResetEvent());
                                        ToastUtil.showToast("取消置顶成功");
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                        L.d("hcia", "onFailure message:" + message);
                                    }
                                });
                        break;

                    case "沉底":
                        // Sinking sends flag 1; on success the item is changed locally rather than
                        // reloaded.
                        new SinkRequest().sinkTopic(topic.getProgramId(), String.valueOf(topic.getTopicId())
                                , 1, new OnResponse<String>() {
                            @Override
                            public void onSuccess(String data, Object obj) {
                                // Type "6" with a top flag other than "1" maps to AisNormal in
                                // getTopicType, so after the redraw the card uses the normal
                                // style.
                                topic.setTopicType("6");
                                topic.setDown("1");
                                // TopicsAdapter.this is needed because inside the anonymous
                                // callback plain this refers to the OnResponse object.
                                TopicsAdapter.this.notifyDataSetChanged();
                                ToastUtil.showToast("沉底成功");
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtil.showToast(message);
                            }
                        });
                        break;
                    case "取消沉底":
                        new SinkRequest().sinkTopic(topic.getProgramId(), String.valueOf(topic.getTopicId())
                                , 0, new OnResponse<String>() {
                            @Override
                            public void onSuccess(String data, Object obj) {
                                // Un-sinking resets the type to "0", which getTopicType maps to
                                // AisNormal when top is not "1" and to BisNormalTop when it is.
                                topic.setTopicType("0");
                                topic.setDown("0");
                                TopicsAdapter.this.notifyDataSetChanged();
                                ToastUtil.showToast("取消沉底成功");
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtil.showToast(message);
                                L.d("hcia", "onFailure message:" + message);
                            }
                        });
                        break;
                    case "加精华":
                        // Only the topic's tag changes locally; its type and top flag stay as they
                        // were, so getTopicType keeps returning the same card style.
                        new GreatRequest().addGreatTopic(topic.getProgramId(), String.valueOf(topic.getTopicId())
                                , new OnResponse<String>() {
                            @Override
                            public void onSuccess(String data, Object obj) {
                                L.d("hcia", "onSuccess data:" + data);
                                // The tag is set on the topic chosen when the menu was opened.
                                topic.setTopic_tag("精");
                                TopicsAdapter.this.notifyDataSetChanged();
                                ToastUtil.showToast("加精华成功");
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtil.showToast(message);
                                L.d("hcia", "onFailure message:" + message);
                            }
                        });
                        break;
                    // Deletes through DelTopicRequest, sending the program id and the topic id;
                    // the escaped label is matched exactly as written.
                    case "\u522a\u9664":
                        new DelTopicRequest().deleteTopic(topic.getProgramId(), String.valueOf(topic.getTopicId())
                                , new OnResponse<String>() {
                            @Override
                            public void onSuccess(String data, Object obj) {
                                // The chosen topic is removed from the adapter list once the
                                // server confirms the delete.
                                mDatas.remove(topic);
                                TopicsAdapter.this.notifyDataSetChanged();
                                ToastUtil.showToast("帖子删除成功");

                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtil.showToast(message);
                            }
                        });
                        break;

                    // Admin delete through AdminDeleteTopicRequest sends only the topic id; on
                    // success it does the same local removal as the case above.
                    case "\u7ba1\u7406\u5458\u522a\u9664":
                        new AdminDeleteTopicRequest().deleteTopic(String.valueOf(topic.getTopicId())
                                , new OnResponse<String>() {
                            @Override
                            public void onSuccess(String data, Object obj) {
                                // List.remove(Object) drops the first element equal to topic; if
                                // none matches, the list is unchanged and only the redraw happens.
                                mDatas.remove(topic);
                                TopicsAdapter.this.notifyDataSetChanged();
                                ToastUtil.showToast("帖子删除成功");

                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtil.showToast(message);
                            }
                        });
                        break;

                    case "转直播":

                        // Converting to live takes two steps: LiveQueryRequest checks the
                        // permission, and only on success does CheckLiveDialog open with the
                        // topic; a refusal shows its message as a toast.
                        new LiveQueryRequest().getIsCanLive(topic.getProgramId()
                                , String.valueOf(topic.getTopicId()), new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        CheckLiveDialog.newInstance(topic).show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "");
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        L.d("hcia", "message:" + message);
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;
                    case "锁定":

                        // Lock flag 1 locks and flag 0 (in the next case) unlocks; after success
                        // the local locked field is set to the matching "1" or "0" and the list is
                        // redrawn.
                        new LockTopicRequest().lockTopic(topic.getProgramId()
                                , String.valueOf(topic.getTopicId()), 1, new OnResponse<String>() {

                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        L.d("hcia", "锁定 " + data);
                                        ToastUtil.showToast("帖子锁定成功");
                                        topic.setLocked("1");
                                        TopicsAdapter.this.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;
                    case "取消锁定":
                        new LockTopicRequest().lockTopic(topic.getProgramId()
                                , String.valueOf(topic.getTopicId()), 0, new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        ToastUtil.showToast("帖子解锁成功");
                                        topic.setLocked("0");
                                        TopicsAdapter.this.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;

                    case "转头条":
                        // This toast appears as soon as the label is chosen, before the permission
                        // check below has answered.
                        ToastUtil.showToast("转头条申请");
                        L.d("hcia", "topic.getProgramId():" + topic.getProgramId());
                        L.d("hcia", "topic.getTopicId():" + topic.getTopicId());

                        // The headline request has two steps, like pinning: HeadQueryRequest
                        // checks first, and only on success does ReportLiveTopicDialog open with
                        // the topic.
                        new HeadQueryRequest().getIsCanToHead(topic.getProgramId()
                                , String.valueOf(topic.getTopicId()), new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        ReportLiveTopicDialog.newInstance(topic).show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "");
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                        break;

                    case "转普通":
                        // Reverting to normal calls toHead with an empty third argument and "0",
                        // then posts a ResetEvent on success so the list reloads.
                        new HeadRequest().toHead(topic.getProgramId()
                                , String.valueOf(topic.getTopicId())
                                , ""
                                , "0", new OnResponse<String>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        ToastUtil.showToast("转普通成功");
                                        L.d("hcia", "data:" + data);
                                        EventBus.getDefault().post(new ResetEvent());
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        // The server message is appended to the action name in the
                                        // failure toast.
                                        ToastUtil.showToast("转普通" + message);
                                    }
                                });
                        break;
                    case "编辑":
                        // 有音频附件的才可以进入编辑
                        if (topic.getAudioAttach() != null && topic.getAudioAttach().size() > 0) {
                            // Only the first audio attachment is used. For example, with the
                            // configured link "base", program id "12" and phId "34", the address
                            // is "base?pid=12&id=34". It passes through StringUtils.getStringData
                            // before ExhibitionFragment is pushed with an empty title.
                            String getEdit_audio_album_link = DataCenter.getInstance().getAppConfig().getEdit_audio_album_link() + "?pid=" + topic.getProgramId() + "&id=" + topic.getAudioAttach().get(0).getPhId();
                            ((NavigateCallback) view.getContext()).pushFragment(ExhibitionFragment.newInstance(StringUtils.getStringData(getEdit_audio_album_link)), "");


                        }


                        // A topic without audio attachments matches this case but nothing happens.
                        break;

                    case "收藏":
                    case "取消收藏":
                        // Both favorite labels share one path. The login check on mContext decides
                        // whether FavoriteTopicModel.favTopic is called with the topic.
                        if (UserCenter.getInstance().checkLoginState(mContext)) {
                            FavoriteTopicModel model = new FavoriteTopicModel();
                            model.favTopic(topic);
                        }
                        break;
                }

            }
        }).show(view.getContext());
    }

    /**
     * 得到帖子对应的卡片样式
     *
     * @param topic 列表对象
     * @return 返回卡片样式
     */
    public static Topictype getTopicType(TopicItem topic) {
        // top and type are compared by calling equals on them, so both must be non-null when this
        // is called.
        String top = topic.getTop();
        String type = topic.getTopicType();
        // Only the exact string "1" counts as pinned; any other value is treated as not pinned.
        boolean topFlay = top.equals("1");

        Topictype topicType;

        // Branches are tried in order and the first match wins; the top flag matters only for
        // types "0", "1", "2" and "6". For example, top "1" with type "0" gives BisNormalTop, top
        // "0" with type "2" gives AisNormal, and type "3" gives EisNewToday whatever top is.
        if (!topFlay && type.equals("0")) {   // 如果不是置顶的普通帖子
            topicType = Topictype.AisNormal;  //普通的A
        } else if (!topFlay && type.equals("6")) {  // 沉底
            topicType = Topictype.AisNormal;
        } else if (topFlay && type.equals("0")) {  //置顶普通帖子
            topicType = Topictype.BisNormalTop; // 普通的B
        } else if (type.equals("1") && topFlay) {  //直播中高亮标签卡片
            topicType = Topictype.CisTagLive;  // 普通的C
        } else if (type.equals("1") && !topFlay) {  //    直播中普通卡片
            topicType = Topictype.AisNormal;  // 普通的A
        } else if (type.equals("2") && topFlay) {   //置顶加精卡片
            topicType = Topictype.DisBonus;        // 普通的D
        } else if (type.equals("2") && !topFlay) {
            topicType = Topictype.AisNormal;  // 普通的A
        } else if (type.equals("3")) {  //   今日新闻帖卡片(type=3)
            topicType = Topictype.EisNewToday;  // 普通的E
        } else if (type.equals("5")) {      //投票帖子
            topicType = Topictype.GisVotee;  // 普通的G
        } else if (type.equals("7")) {
            // Types "7", "8" and "10" all share the WisSpecila card.
            topicType = Topictype.WisSpecila;  // 专题卡片

        } else if (type.equals("8")) {
            topicType = Topictype.WisSpecila; // 专题卡片类型8
        } else if (type.equals("9")) {   //社团招募
            topicType = Topictype.KisAdvitice; // 社团招募

        } else if (type.equals("10")) {
            topicType = Topictype.WisSpecila; // 专题类型10

        } else if (type.equals("15")) {   // H5投票卡片(type=15)
            topicType = Topictype.PisH5ote;   // H5投票那张卡片


        } else if (type.equals("17")) {   //H5卡片(type=17)
            topicType = Topictype.RisH5;

        } else if (type.equals("20")) {   //预告卡片(type=20)
            topicType = Topictype.UisLive;

        } else if (type.equals("21")) {  //  公告
            topicType = Topictype.VisAnnounce;

        } else {
            // Any type code not listed above, such as "4" or "11", falls back to AisNormal.
            topicType = Topictype.AisNormal;  // 默认是A
        }
        return topicType;
    }


    /**
     * 得到非置顶帖子的数量
     *
     * @return   不小于0
     */
    public int getSimpleCount() {
        // Counts entries whose top is exactly "1" and subtracts that from the size. Null entries
        // are not counted as pinned, so they stay in the result. For example, 10 items with 3
        // pinned give 7, and a null list gives 0.
        int count = 0;
        if (datas != null) {
            int countTop = 0;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) != null && datas.get(i).getTop().equals("1")) {
                    countTop += 1;
                }
            }
            // The comparison keeps the result at or above the documented lower bound of 0.
            count = datas.size() - countTop < 0 ? 0 : datas.size() - countTop;
        }
        return count;
    }


    /**
     * 保存当前数据状态，已保存过则不再保存
     * @param memento 描述类
     */
    public void saveState(Memento memento) {
        //判断是否已经保存过
        if (isSaved) return;
        // The flag is set before any other step, so later calls return at once until restoreState
        // clears it.
        isSaved = true;

        mStateMento = memento;
        mStateMento.getState();

        // The memento receives the adapter's current list reference and is then stored in
        // careTaker, where restoreState looks it up by key.
        memento.setDatas(datas);
        careTaker.add(memento);
        notifyDataSetChanged();
    }

    public void restoreState(String key) {

        // A restore without an earlier save is ignored; a restore that runs clears the flag so the
        // next saveState can record again.
        if (!isSaved) return;
        isSaved = false;

        // The memento is fetched by key from careTaker, and restore is given the adapter's own
        // list. notifyDataSetChanged below then redraws the list with whatever restore left in it.
        mStateMento = careTaker.get(key);
        mStateMento.getState();
        careTaker.get(key).restore(datas);

        notifyDataSetChanged();


    }


}
