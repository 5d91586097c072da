/*
 * Shows a full-screen, dimmed dialog of posting choices for one program and sends each choice to
 * the screen that creates that kind of post. newInstance stores the program id, name and the admin
 * and clip flags as arguments, which the later methods read back. onCreateView builds the grid of
 * choices from those flags and slides the tiles up through a spring chain; a tile's type code
 * picks one go2 method, and routes that leave dismiss this dialog before pushing the next fragment
 * on the host. onViewCreated fills programId and the album link those routes use, and onDestroy
 * cancels any pending follow request.
 */
package org.velbevik.module.community.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import com.belnoro.android.base.extension.ContextUtilKt;
import org.velbevik.brand.ui.AudioForCutFragment;
import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.http.OnResponse;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.adapter.PostItemData;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.module.community.ui.event.ResetEventNoti;
import org.velbevik.module.mine.model.FavoriteModel;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.greenrobot.eventbus.EventBus;

/***
 * 发帖入口对话框
 */
public class PostFragment extends BaseDialogFragment {
    /**
     * Filled by the generated view binder from the layout inflated in onCreateView and set back to
     * null in onDestroyView, so these are usable only between the two.
     */
    @Bind(R.id.aiv_slider_image)
    AImageView aivSliderImage;
    @Bind(R.id.main_layout)
    View mainLayout;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.cancle)
    TextView cancle;
    @Bind(R.id.rv_other)
    AutoRecyclerView recycleView;

    private View mView;
    /**
     * True when the argument flag says admin or the user center reports the user as admin of this
     * program; set in onCreateView, it decides which tiles appear and lets voting skip the level
     * and follow checks.
     */
    private boolean isAdmin;
    /**
     * Copied from the arguments in onViewCreated; only go2PublishLiveWord and the album link read
     * this field, while the other routes read the argument directly.
     */
    private long programId;
    /**
     * Album publishing link with the program id appended as a pid query, built in onViewCreated
     * and opened by go2Album.
     */
    private String getEdit_audio_album_link;
    /**
     * Kept so onDestroy can cancel a follow request started from the vote dialog; stays null until
     * the follow button is tapped.
     */
    private FavoriteModel mFavModel;

    /**
     * isAdmin adds the video and album tiles and possibly the live-text tile, isCutRadio adds the
     * clip tile; the keys written here are the ones the other methods read back.
     */
    public static PostFragment newInstance(long pid, String pname, boolean isAdmin, boolean isCutRadio) {
        PostFragment fragment = new PostFragment();
        Bundle b = new Bundle();
        b.putLong("programId", pid);
        b.putString("programName", pname);
        b.putBoolean("isAdmin", isAdmin);
        b.putBoolean("isCut", isCutRadio);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        //全屏显示并设置背景变暗程度
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so the window changes
        // are skipped then.
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // A dim amount of 0.25 darkens what lies behind the dialog by a quarter; 0 would leave
            // it undimmed and 1 fully dark.
            windowParams.dimAmount = 0.25f;
            window.setAttributes(windowParams);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflate is split into begin, pop and end calls on InflateAgent, which are handed the
        // same inflater, resource, root and attach flag a direct inflate would use; attachToRoot
        // is false because the returned view is attached by the fragment.
        InflateAgent.beginInflate(inflater, R.layout.announce_detail_layout_v2, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before the listener setup below, since mainLayout, cancle and
        // recycleView are null until then.
        ButterKnife.bind(this, mView);
        isAdmin = getArguments().getBoolean("isAdmin") ||
                UserCenter.getInstance().isProgramAdmin(getArguments().getLong("programId"));
        boolean isCutRadio = getArguments().getBoolean("isCut");
        // This listener only records the click; being clickable makes the layout consume taps so
        // they do not fall through to what lies beneath.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                dismiss();
            }
        });
        // The four arguments are the tension and friction of the control spring and of the
        // attached springs; convert adds one spring per bound tile to this chain.
        final SpringChain springChain = SpringChain.create(40, 6, 50, 7);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // Reverse layout fills the three-column grid from the bottom, so the first tiles in the
        // list sit in the lowest row.
        manager.setReverseLayout(true);
        recycleView.setLayoutManager(manager);
        final ArrayList<PostItemData> postItemList = new ArrayList<PostItemData>();

        // The third argument is the type code the click switch maps to a route; codes do not
        // follow list order, e.g. vote is 3 but comes third.
        postItemList.add(new PostItemData(R.mipmap.music_post, "帖子", 0));
        postItemList.add(new PostItemData(R.mipmap.music_calander_in_3x, "声音日历", 1));
        postItemList.add(new PostItemData(R.mipmap.music_vote_3x, "投票", 3));
        if (isCutRadio) {
            postItemList.add(new PostItemData(R.mipmap.ic_post_clip, "前刀", 5));
        }
        if (isAdmin) {

            postItemList.add(new PostItemData(R.mipmap.video_icon, "视频", 4));
            postItemList.add(new PostItemData(R.mipmap.music_album_3x, "专辑", 2));
        }
        if (isAdmin && !TextUtils.isEmpty(DataCenter.getInstance().getAppConfig().getPublishLiveMessageLink()))
            postItemList.add(new PostItemData(R.mipmap.ic_post_live_word, "图文直播", 6));
        // Three blank entries of type -1 pad the grid; convert hides them but keeps their space,
        // and their clicks match no case in the switch. With only the three base tiles, the six
        // cells make two full rows.
        postItemList.add(new PostItemData(0, "", -1));
        postItemList.add(new PostItemData(0, "", -1));
        postItemList.add(new PostItemData(0, "", -1));
        recycleView.setAdapter(new CommonAdapter<PostItemData>(getActivity(), R.layout.post_item, postItemList) {

            @Override
            protected void convert(final ViewHolder holder, final PostItemData item, int position) {
                final View view = holder.getConvertView();
                // Each cell is forced to a third of the screen width to match the three columns,
                // e.g. 360 px on a 1080 px wide screen.
                view.getLayoutParams().width = ScreenSize.width / 3;
                // INVISIBLE rather than GONE keeps the blank cell's size in the grid.
                if (item.getType() == -1) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.last_guide_item_image, item.getImageid());
                    holder.setText(R.id.name, item.getTypeName());
                }
                // Set on every bind, blank cells included, so a recycled view never keeps the
                // route of the item it showed before.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        switch (item.getType()) {
                            case 0:
                                go2NormalTopic();
                                break;
                            case 1:
                                go2musicCalender();
                                break;
                            case 2:
                                go2Album();
                                break;
                            case 3:
                                go2Vote();
                                break;
                            case 4:
                                goVideoTopic();
                                break;
                            case 5:
                                goAudioForCutList();
                                break;
                            case 6:
                                go2PublishLiveWord();
                            default:
                                break;
                        }
                    }
                });
                // Each bound cell adds a spring whose value drives the cell's vertical offset; it
                // starts at 1000, so the cell begins 1000 px below its place and moves to 0 once
                // the control spring is released.
                SimpleSpringListener spr = new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        view.setTranslationY((float) spring.getCurrentValue());

                    }
                };
                springChain.addSpring(spr);
                // The spring just added is the last one in the chain, so it is read back at index
                // size minus one to set its start value.
                springChain.getAllSprings().get(springChain.getAllSprings().size() - 1).setCurrentValue(1000);
            }
        });
        // Posted so it runs after the first layout pass, when getHeight returns the measured
        // height; the grid is then made taller by the x_57_00 dimension plus one pixel.
        recycleView.post(new Runnable() {
            @Override
            public void run() {
                //对话框高度调整
                recycleView.getLayoutParams().height = (int) ((recycleView.getHeight() + (getResources().getDimension(R.dimen.x_57_00) + 1)));
            }
        });

        // After 200 ms the first spring's target becomes 0; the chain passes the motion on to the
        // following springs, so the tiles slide up one after another.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                springChain.setControlSpringIndex(0).getControlSpring().setEndValue(0);

            }
        }, 200);


        return mView;
    }

    /**
     * Checks run in order: admins go straight to the vote editor, users below the vote rank get a
     * level hint, users not following the program are asked to follow, and only users past every
     * check open the editor directly.
     */
    private void go2Vote() {
        final long programId = getArguments().getLong("programId");
        if (isAdmin) {
            enterPostVoteFragment(programId);
        } else if (!UserCenter.getInstance().isVoteAble()) {
            // 提示发布投票贴需要达到的等级，并提供升级链接
            String string = UserCenter.getInstance().getLevelName(DataCenter.getInstance().getAppConfig().getVote_allow_rank()) + "等级";
            // The span starts at index 3, the length of the three-character prefix, and covers the
            // level name with its 等级 suffix; e.g. a two-character level name gives a string of 4
            // and the range 3 to 7.
            SpannableString sub = new SpannableString("至少要" + string + "才能发投票贴哦");
            sub.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.standard_1)), 3, string.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final NiftyDialogBuilder levelBuilder = new NiftyDialogBuilder(mContext);
            levelBuilder
                    .withMessage(sub)
                    .withButton1Text("知道了")
                    .withButton2Text("如何升级")
                    .isCancelableOnTouchOutside(true)
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickAgent.onClick(this, view);
                            levelBuilder.dismiss();
                        }
                    })
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickAgent.onClick(this, view);
                            levelBuilder.dismiss();
                            // Both the level dialog and this dialog are closed before the earning
                            // page is pushed on the host.
                            dismiss();
                            ((NavigateCallback) mContext).pushFragment(ExhibitionFragment.newInstance(UserCenter.getInstance().getEarnUrl()), "");
                        }
                    }).show();
        } else if (!FavoriteProgramDS.getInstance().isFavorite(programId)) {
            final NiftyDialogBuilder favBuilder = new NiftyDialogBuilder(mContext);
            favBuilder
                    .withMessage("在社区发布投票贴，需要先关注本社区")
                    .withButton1Text("取消")
                    .withButton2Text("一键关注")
                    .isCancelableOnTouchOutside(true)
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickAgent.onClick(this, view);
                            favBuilder.dismiss();
                        }
                    })
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickAgent.onClick(this, view);

                            // Stored in the field so onDestroy can cancel the request if the
                            // fragment is destroyed first.
                            mFavModel = new FavoriteModel();
                            // Only the success callback closes the prompt, posts the follow change
                            // with the program id and opens the vote editor.
                            mFavModel.favoriteProgram(new Program(programId), 1, new OnResponse<HashMap<String, Object>>() {
                                @Override
                                public void onSuccess(HashMap<String, Object> hashMap, Object o) {
                                    favBuilder.dismiss();
                                    EventBus.getDefault().post(new ResetEventNoti(programId, true));
                                    enterPostVoteFragment(programId);
                                }
                            });
                        }
                    }).show();
        } else {
            enterPostVoteFragment(programId);
        }
    }

    /**
     * Shared by all three vote paths; it dismisses first, then casts mContext to NavigateCallback,
     * which throws a ClassCastException if the host does not implement it.
     */
    private void enterPostVoteFragment(long programId) {
        dismiss();
        ((NavigateCallback) mContext).pushFragment(PostVoteFragment.newInstance(programId), "");
    }

    /**
     * Opens the album link built in onViewCreated through ExhibitionFragment, so it relies on
     * onViewCreated having run.
     */
    private void go2Album() {
        dismiss();
        ((NavigateCallback) getContext()).pushFragment(ExhibitionFragment.newInstance(StringUtils.getStringData(getEdit_audio_album_link)), "");
    }

    private void go2musicCalender() {
        PostTopicFragment fragment = new PostTopicFragment();
        Bundle bundle = new Bundle();
        // Only this route sends an index, 3, which is what sets it apart from the plain topic
        // route.
        bundle.putInt("index", 3);
        bundle.putBoolean("isAdmin", isAdmin);
        bundle.putLong("programId", getArguments().getLong("programId"));
        bundle.putString("programName", getArguments().getString("programName"));
        // The receiver posts a ResetEvent whatever result code arrives; with a null handler,
        // onReceiveResult runs on the thread that sends the result.
        bundle.putParcelable("resultReceiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                EventBus.getDefault().post(new ResetEvent());
            }
        });
        fragment.setArguments(bundle);
        // The host is taken from getActivity and must implement NavigateCallback for the push
        // below.
        dismiss();
        ((NavigateCallback) getActivity()).pushFragment(fragment, "发帖");
    }

    /**
     * Same bundle as the calendar route minus the index entry.
     */
    private void go2NormalTopic() {
        PostTopicFragment fragment = new PostTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("programId", getArguments().getLong("programId"));
        bundle.putBoolean("isAdmin", isAdmin);
        bundle.putString("programName", getArguments().getString("programName"));
        bundle.putParcelable("resultReceiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                EventBus.getDefault().post(new ResetEvent());
            }
        });
        fragment.setArguments(bundle);
        dismiss();
        ((NavigateCallback) getActivity()).pushFragment(fragment, "发帖");
    }

    private void goVideoTopic() {
        PostTopicFragment fragment = new PostTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("programId", getArguments().getLong("programId"));
        bundle.putBoolean("isAdmin", isAdmin);
        // isGotoVideo is the only entry that differs from the bundle of go2NormalTopic.
        bundle.putBoolean("isGotoVideo", true);
        bundle.putString("programName", getArguments().getString("programName"));
        bundle.putParcelable("resultReceiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                EventBus.getDefault().post(new ResetEvent());
            }
        });
        fragment.setArguments(bundle);
        dismiss();
        ((NavigateCallback) getActivity()).pushFragment(fragment, "发帖");
    }

    //进入前刀片段列表界面
    private void goAudioForCutList() {
        dismiss();
        // This route pushes through ContextUtilKt with the activity instead of casting the host to
        // NavigateCallback.
        AudioForCutFragment fragment = AudioForCutFragment.newInstance(getArguments().getLong("programId"));
        ContextUtilKt.pushFragment(getActivity(), fragment, "前刀");
    }

    /**
     * Uses the same configured link that decided whether the tile was shown, with the program id
     * appended as pid, e.g. program 42 gives the link followed by ?pid=42.
     */
    private void go2PublishLiveWord() {
        dismiss();
        ((NavigateCallback) getContext()).pushFragment(ExhibitionFragment.newInstance(DataCenter.getInstance().getAppConfig().getPublishLiveMessageLink() + "?pid=" + programId), "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the field is still 0 while the grid is built but is set
        // before any tile can be tapped.
        programId = getArguments().getLong("programId");
        aivSliderImage.setImageUrl(DataCenter.getInstance().getAppConfig().getPost_topic_bgimg());
        // For program 42 this is the configured album link followed by ?pid=42.
        getEdit_audio_album_link = DataCenter.getInstance().getAppConfig().getPublish_audio_album_link() + "?pid=" + programId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the five bound view fields back to null through the generated binder.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // mFavModel exists only once the follow button was tapped, hence the null check.
        if (mFavModel != null)
            mFavModel.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
