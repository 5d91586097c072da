/*
 * Carries out user actions on a topic from a page. doOtherAction checks login and null, then maps
 * a string key to report, pin, favorite, delete, live preview or type conversion. Most actions
 * show a confirm dialog and call a model only from the confirm listener. On success they update
 * the Topic in place, post EventBus events and show toasts, then either notify the Callback given
 * to setCallback or pop the current fragment. The presenter owns its models, and onDestroy cancels
 * their pending requests. Dialogs and navigation use the context's NavigationStack and do nothing
 * when it has no instance.
 */
package org.velbevik.topic.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BasePresenter;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.event.DeleteEvent;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.report.ReportDialog;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.brand.model.BrandModel;
import org.velbevik.brand.ui.LivePreviewFragment;
import org.velbevik.brand.ui.event.ResetEvent;
import org.velbevik.topic.model.CollectModel;
import org.velbevik.topic.model.TopicModel;
import org.greenrobot.eventbus.EventBus;

/**
 * 帖子操作控制器
 */
public class TopicPresenter implements BasePresenter {
    /**
     * callOnUpdate follows a favorite change and callOnRefresh follows a pin change.
     */
    public interface Callback {

        void callOnUpdate();

        void callOnRefresh ();
    }

    /**
     * May stay null; every use checks it before calling.
     */
    private Callback callback;
    private final CollectModel collectModel = new CollectModel();
    private final TopicModel topicModel = new TopicModel();
    /**
     * This instance sends the favorite and unfavorite requests in collectOrDisTopic.
     */
    private final CollectModel mCollectModel = new CollectModel();
    private final FavoriteModel favoriteModel = new FavoriteModel();
    private final BrandModel brandModel = new BrandModel();


    @Override
    public void onResume () {

    }

    @Override
    public void onDestroy () {
        // Cancels pending requests so their callbacks do not show toasts or touch a destroyed
        // page. favoriteModel is not cancelled here.
        collectModel.cancelAll();
        topicModel.cancelAll();
        mCollectModel.cancelAll();
        brandModel.cancelAll();
    }

    /**
     * 展示Dialog
     */
    private void showDialog(Context context, DialogFragment dialogFragment) {
        // Shows the dialog only when the context has a navigation stack and a current fragment. It
        // uses that fragment's parent FragmentManager and tags the dialog with its class's simple
        // name.
        if (NavigationStack.hasInstance(context)) {
            Fragment currentFragment = NavigationStack.getInstance(context).getCurrentNavigationInfo().getFragment();
            if (dialogFragment != null && currentFragment != null) {
                dialogFragment.show(currentFragment.getParentFragmentManager(), dialogFragment.getClass().getSimpleName());
            }
        }
    }

    /**
     * 显示确定取消对话框
     */
    private void showConfirmDialog(final Context context, String dialogText, final View.OnClickListener listener) {
        // The caller's listener runs before click tracking. The dialog can also be dismissed by
        // touching outside it, and then the listener does not run.
        DialogBuilder.create(context).setMessageText(StringUtils.getStringData(dialogText)).setConfirmText("确定").setOnConfirmListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            ClickTracker.trackViewOnClick(v);
        }).setCancelText("取消").setCanceledOnTouchOutside(true).buildNormal().show();
    }

    /**
     * 入栈
     */
    private void pushFragment(Context context, Fragment fragment) {
        // Without a navigation stack for the context, the push is silently skipped.
        if (NavigationStack.hasInstance(context)) {
            NavigationStack.getInstance(context).pushFragment(fragment);
        }
    }

    /***
     * 后退
     */
    final void popFragment(Context context) {
        // Called after a delete or a conversion succeeds, to leave the topic page.
        if (NavigationStack.hasInstance(context)) {
            NavigationStack.getInstance(context).popFragment();
        }
    }

    public TopicModel getTopicModel () {
        return topicModel;
    }

    public FavoriteModel getFavoriteModel () {
        return favoriteModel;
    }

    public void setCallback (Callback callback) {
        this.callback = callback;
    }

    /**
     * 其它操作处理，转普通贴，举报，置顶...
     */
    public void doOtherAction(Context context, String item, Topic topic, boolean isBasicPrivilege) {
        // Returns early when UserCenter.checkLogin reports false, so no action runs for a
        // logged-out user.
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        if (topic == null) {
            return;
        }
        // item must be non-null, because a switch on a null String throws; unknown keys do
        // nothing.
        switch (item) {
            case "report":
                /*举报*/
                report(context, topic);
                break;
            case "top":
                /*置顶*/
                topTopic(context, topic);
                break;
            case "cancelTop":
                /*取消置顶*/
                disTopTopic(context, topic);
                break;
            case "favorite":
                /*收藏*/
                collectOrDisTopic(context, topic, 1);
                break;
            case "cancelFavorite":
                /*取消收藏*/
                collectOrDisTopic(context, topic, 0);
                break;
            case "del":
                /*删除帖子*/
                deleteTopic(context, topic.getTopicId());
                break;
            case "live":
                // With the basic privilege, live opens the preview page directly and asks for no
                // confirmation. Without it, live converts the topic to type 1 after a confirm.
                if (isBasicPrivilege) {
                    /*直播预览界面*/
                    pushFragment(context, LivePreviewFragment.newInstance(String.valueOf(topic.getTopicId())));
                } else {
                    /*转直播贴*/
                    convertTopic(context, topic.getTopicId(), 1);
                }
                break;
            case "normal":
                /*转普通贴*/
                convertTopic(context, topic.getTopicId(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * 举报主贴
     */
    private void report(Context context, Topic topic) {
        // Repeats the login check, so report is also guarded when it is reached from elsewhere; a
        // null context does nothing.
        if (context == null) {
            return;
        }
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        if (topic != null) {
            showDialog(context, ReportDialog.newInstance(topic.getProgramId(), topic.getTopicId(), "发帖"));
        }
    }

    /**
     * 置顶主贴
     */
    public void topTopic(Context context, Topic topic) {
        showConfirmDialog(context, "确定要置顶吗？", new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Sends pin value 1. On success the local topic is marked pinned, so the next
                // adminEvent offers unpin; ResetEvent is posted and the page is asked to refresh.
                brandModel.setBrandTopicTop(topic.getTopicId(), 1, new AjCallback<String>() {
                    @Override
                    public void onResponse (String response) {
                        super.onResponse(response);
                        topic.setTop(1);
                        ToastUtil.showToast(context, "置顶成功");
                        EventBus.getDefault().post(new ResetEvent());
                        if (callback != null) {
                            callback.callOnRefresh();
                        }
                    }

                    @Override
                    public void onError (String errorCode, String message) {
                        super.onError(errorCode, message);
                        // On failure only the server message is shown, and the local topic is left
                        // unchanged.
                        ToastUtil.showToast(context, message);
                    }
                });
                ClickTracker.trackViewOnClick(v);
            }
        });


    }

    /**
     * 取消置顶主贴
     */
    public void disTopTopic(Context context, Topic topic) {
        showConfirmDialog(context, "确定要取消置顶吗？", new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Same flow as topTopic but with value 0, which clears the local pin flag on
                // success.
                brandModel.setBrandTopicTop(topic.getTopicId(), 0, new AjCallback<String>() {
                    @Override
                    public void onResponse (String response) {
                        super.onResponse(response);
                        topic.setTop(0);
                        if (callback != null) {
                            callback.callOnRefresh();
                        }
                        EventBus.getDefault().post(new ResetEvent());
                        ToastUtil.showToast(context, "取消置顶成功");
                    }

                    @Override
                    public void onError (String errorCode, String message) {
                        super.onError(errorCode, message);
                        ToastUtil.showToast(context, message);
                    }
                });
                ClickTracker.trackViewOnClick(v);
            }
        });

    }

    /**
     * 删除主贴
     */
    public void deleteTopic(Context context, long topicId) {
        // The request is sent only after confirmation. On success, DeleteEvent carries the id so
        // other screens can react, and then the page is popped.
        DialogBuilder.create(context).setMessageText("确认删除本条帖子？").setCancelText("取消").setConfirmText("确认").setOnConfirmListener(v -> {
            topicModel.topicDelete(topicId, new AjCallback<String>() {
                @Override
                public void onResponse(String response) {
                    EventBus.getDefault().post(new DeleteEvent(topicId));
                    ToastUtil.showToast(context, "删除成功");
                    popFragment(context); //返回上一页
                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUtil.showToast(context, message);
                }
            });
            ClickTracker.trackViewOnClick(v);
        }).buildNormal().show();
    }

    /**
     * 转换帖子类型
     *
     * @param topicType 1 直播贴；0 普通贴
     */
    public void convertTopic(Context context, long topicId, int topicType) {
        // topicType 1 picks the live-topic wording; any other value uses the normal-topic wording.
        DialogBuilder.create(context).setMessageText(topicType == 1 ? "确认转为直播贴？" : "确认转为普通贴？").setCancelText("取消").setConfirmText("确认").setOnConfirmListener(v -> {
            topicModel.topicConvert(topicId, topicType, new AjCallback<String>() {
                @Override
                public void onResponse(String response) {
                    // Posts event code 15 with the topic id before the toast and the pop.
                    EventBus.getDefault().post(new MyEventBean(15, topicId));
                    ToastUtil.showToast(context, topicType == 1 ? "该贴已转为直播帖" : "该贴已转为普通帖");
                    popFragment(context);  //返回上一页
                }

                @Override
                public void onError(String errorCode, String message) {
                    // Error codes "-1" and "-2" get a generic retry message, and every other code
                    // shows the server's message.
                    if (TextUtils.equals(errorCode, "-1") || TextUtils.equals(errorCode, "-2")) {
                        ToastUtil.showToast(context, "操作失败，请重试");
                    } else {
                        ToastUtil.showToast(context, message);
                    }
                }
            });
            ClickTracker.trackViewOnClick(v);
        }).buildNormal().show();
    }

    /**
     * 收藏或取消主贴
     */
    private void collectOrDisTopic(Context context, Topic topic, int type) {
        // The statistic is recorded before the request, so it is counted even if the request
        // fails.
        StatisticManager.getInstance().statisticFavTopic(topic.getProgramId(), topic.getPhId(), topic.getTopicId(), topic.getTopicType(), type);
        mCollectModel.collect(topic, type, new AjCallback() {
            @Override
            public void onResponse(Object u) {
                // type 0 clears the local favorite flag; any other type sets it to 1. For example,
                // type 1 sets it to 1, shows the success toast and then calls callOnUpdate.
                if (type == 0) {
                    topic.setIsFavorite(0);
                    ToastUtil.showToast(context, "取消收藏成功");

                } else {
                    topic.setIsFavorite(1);
                    ToastUtil.showToast(context, "收藏成功");

                }
                if (callback != null) {
                    callback.callOnUpdate();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // The failure toast is chosen by type, and the server message is not shown.
                ToastUtil.showToast(context, type == 0 ? "取消收藏失败": "收藏失败");
            }
        });
    }
}
