/*
 * Shows a full-screen, lightly dimmed dialog with a three-column grid of posting choices for one
 * program, identified by the id, name and admin flag passed to newInstance. onCreateView builds
 * the item list, binds the views and sets up a spring chain that slides the items up from below.
 * Tapping an item dispatches on its label to a handler that dismisses the dialog and asks the
 * host, cast to NavigateCallback, to show the next screen. The vote path first checks the user's
 * level and whether the program is followed, and it can follow the program over the network before
 * continuing.
 */
package org.velbevik.module.community.ui.musiccalander;

import android.app.Dialog;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.entity.Program;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.http.OnResponse;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.PostTopicFragment;
import org.velbevik.module.community.ui.PostVoteFragment;
import org.velbevik.module.community.ui.adapter.PostItemData;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.module.community.ui.event.ResetEventNoti;
import org.velbevik.module.mine.model.FavoriteModel;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import org.greenrobot.eventbus.EventBus;

public class PostFragment extends BaseDialogFragment {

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
     * Read from the arguments in onCreateView; it decides whether the album item is listed and
     * whether go2Vote skips its checks.
     */
    private boolean isAdmin;
    /**
     * Kept so onDestroy can cancel a follow request started from the vote flow.
     */
    private FavoriteModel mFavModel;

    /**
     * Arguments survive fragment re-creation, which is why later methods reread the program id and
     * name from getArguments instead of fields.
     */
    public static PostFragment newInstance(long pid, String programName, boolean isAdmin) {
        PostFragment fragVote = new PostFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("programId", pid);
        bundle.putString("programName", programName);
        bundle.putBoolean("isAdmin", isAdmin);
        fragVote.setArguments(bundle);

        return fragVote;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window over the whole screen; the dim amount of 0.25 then
            // darkens what lies behind it by a quarter.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.25f;
            window.setAttributes(windowParams);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.announce_detail_layout_v2, container, false);
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        isAdmin = getArguments().getBoolean("isAdmin");
        ButterKnife.bind(this, mView);

        // An empty listener still makes the panel clickable, so taps on it are consumed instead of
        // reaching views beneath.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A single chain drives all items. convert adds one spring per bound item, and the delayed
        // task below moves only the control spring, whose motion the chain passes on to the others
        // in turn.
        final SpringChain springChain = SpringChain.create(
                40,    //单个spring拉力系数
                6,      //摩擦力系数
                50, //链条间的拉力系数
                7
        );

        recycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ArrayList<PostItemData> postItemList = new ArrayList<>();

        // Positions 0 to 2 are placeholders that convert hides. With the fourth post entry, a
        // non-admin gets six items (post, calendar and vote visible) and an admin gets seven, with
        // the album added.
        for (int i = 0; i < 3; i++) {
            postItemList.add(new PostItemData(R.mipmap.music_post, "帖子", 0));
        }

        postItemList.add(new PostItemData(R.mipmap.music_post, "帖子", 0));

        postItemList.add(new PostItemData(R.mipmap.music_calander_in_3x, "声音日历", 1));

        if (isAdmin) {
            postItemList.add(new PostItemData(R.mipmap.music_album_3x, "专辑", 2));
        }

        postItemList.add(new PostItemData(R.mipmap.music_vote_3x, "投票", 3));

        recycleView.setAdapter(new CommonAdapter<PostItemData>(getActivity(), R.layout.post_item, postItemList) {
            @Override
            protected void convert(ViewHolder holder, final PostItemData item, int position) {
                final View view = holder.getConvertView();

                // Each cell takes a third of the screen width to match the grid's three columns;
                // on a 1080-pixel-wide screen that is 360.
                view.getLayoutParams().width = ScreenSize.width / 3;


                // Equivalent to position < 3: the first three cells keep their layout space but
                // are invisible, which leaves the first row empty.
                for (int i = 0; i < 3; i++) {
                    if (i == position) {
                        view.setVisibility(View.INVISIBLE);
                        break;
                    }
                }

                holder.setImageResource(R.id.last_guide_item_image, item.getImageid());
                holder.setText(R.id.name, item.getTypeName());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatch compares the label text, so these cases must match the strings
                        // used when building the list.
                        switch (item.getTypeName()) {
                            case "帖子":
                                go2NormalTopic();
                                break;
                            case "声音日历":
                                go2musicCalender();
                                break;
                            case "专辑":
                                go2Album();
                                break;
                            case "投票":
                                go2Vote();
                                break;
                        }
                    }
                });
                // Each new spring moves its item's view vertically. Setting the spring's current
                // value to 1000 puts the view 1000 pixels below its slot until the chain pulls it
                // back.
                SimpleSpringListener spr = new SimpleSpringListener() {

                    @Override
                    public void onSpringUpdate(Spring spring) {
                        view.setTranslationY((float) spring.getCurrentValue());
                    }
                };
                springChain.addSpring(spr);
                springChain.getAllSprings().get(springChain.getAllSprings().size() - 1).setCurrentValue(1000);
            }
        });

        // Posting defers the resize until after layout, when getHeight returns the measured
        // height. The height then grows by the x_57_00 dimension plus one pixel.
        recycleView.post(new Runnable() {
            @Override
            public void run() {
                recycleView.getLayoutParams().height = (int) (recycleView.getHeight() + getResources().getDimension(R.dimen.x_57_00) + 1);
            }
        });

        // After 200 ms the control spring at index 0 heads to 0, and the chain drags the later
        // springs after it, so the items rise into place one after another.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                springChain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
            }
        }, 200);

        return mView;
    }

    private void go2Vote() {
        // Admins go straight to the vote editor. Everyone else must pass the level check and then
        // the follow check, in that order.
        final long pid = getArguments().getLong("programId");
        if (isAdmin) {
            enterPostVoteFragment(pid);
        } else {
            if (!UserCenter.getInstance().isVoteAble()) {
                String levelName = UserCenter.getInstance().getLevelName(DataCenter.getInstance().getAppConfig().getVote_allow_rank());
                levelName = levelName + "等级";
                SpannableString spannableString = new SpannableString("至少要" + levelName + "才能发投票贴哦");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_yellow));
                // The prefix before levelName is three characters, so the span from 3 to length+3
                // colours exactly the level name with its suffix. For example, a two-character
                // name becomes four characters with the suffix, giving a span from 3 to 7.
                spannableString.setSpan(colorSpan, 3, levelName.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                final NiftyDialogBuilder levelBuilder = NiftyDialogBuilder.getInstance(mContext);
                levelBuilder.withMessage(spannableString)
                        .withButton1Text("知道了")
                        .withButton2Text("如何升级")
                        .isCancelableOnTouchOutside(true)
                        .setButton1Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                levelBuilder.dismiss();
                            }
                        })
                        .setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both the alert and this dialog close before the host shows the
                                // page at the earn URL.
                                levelBuilder.dismiss();
                                dismiss();
                                ((NavigateCallback) mContext).pushFragment(ExhibitionFragment.newInstance(UserCenter.getInstance().getEarnUrl()), "");
                            }
                        })
                        .show();
            } else {
                if (!FavoriteProgramDS.getInstance().isFavorite(pid)) {
                    final NiftyDialogBuilder favBuilder = NiftyDialogBuilder.getInstance(mContext);
                    favBuilder.withMessage("在社区发布投票贴，需要先关注本社区")
                            .withButton1Text("取消")
                            .withButton2Text("一键关注")
                            .isCancelableOnTouchOutside(true)
                            .setButton1Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    favBuilder.dismiss();
                                }
                            })
                            .setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //关注节目
                                    mFavModel = new FavoriteModel();
                                    // The entity Program is turned into the request library's
                                    // Program through a Gson round trip, so only fields whose JSON
                                    // names match carry over.
                                    mFavModel.favoriteProgram(new Gson().fromJson(new Gson().toJson(new Program(pid)), com.example.ajhttp.retrofit.module.program.bean.Program.class), 1, new OnResponse<HashMap<String, Object>>() {
                                        @Override
                                        public void onSuccess(HashMap<String, Object> data, Object request) {
                                            // On success the alert closes, a ResetEventNoti for
                                            // this program marks it as followed for listeners, and
                                            // the vote editor opens.
                                            favBuilder.dismiss();
                                            // 发出 update tab 通知
                                            EventBus.getDefault().post(new ResetEventNoti(pid, true));
                                            enterPostVoteFragment(pid);
                                        }
                                    });
                                }
                            })
                            .show();
                } else {
                    enterPostVoteFragment(pid);
                }
            }
        }

    }

    /**
     * Dismisses first, then has the host push PostVoteFragment; mContext must implement
     * NavigateCallback or the cast throws.
     */
    private void enterPostVoteFragment(long pid) {
        dismiss();
        ((NavigateCallback) mContext).pushFragment(PostVoteFragment.newInstance(pid), "");
    }

    private void go2Album() {
        dismiss();
        ((NavigateCallback) getContext()).pushFragment(ExhibitionFragment.newInstance(StringUtils.getStringData(getEdit_audio_album_link)), "");
    }

    /**
     * Set in onViewCreated to the configured album link plus "?pid=" and the program id, so pid 42
     * gives a link ending in ?pid=42. go2Album depends on that having run.
     */
    private String getEdit_audio_album_link;

    /**
     * Same as go2NormalTopic except for the extra index of 3 in the arguments.
     */
    private void go2musicCalender() {
        PostTopicFragment fragment = new PostTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", 3);
        bundle.putLong("programId", getArguments().getLong("programId"));
        bundle.putString("programName", getArguments().getString("programName"));
        // When PostTopicFragment sends a result, whatever its code, a ResetEvent is posted. With a
        // null handler, onReceiveResult runs on the sender's thread.
        bundle.putParcelable("resultReceiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                EventBus.getDefault().post(new ResetEvent());
            }
        });
        fragment.setArguments(bundle);

        dismiss();
        ((NavigateCallback) getActivity()).addFragment(fragment, "发帖");

    }

    /**
     * Opens PostTopicFragment with only the program id and name; the receiver posts ResetEvent
     * when that screen reports back.
     */
    private void go2NormalTopic() {
        PostTopicFragment fragment = new PostTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("programId", getArguments().getLong("programId"));
        bundle.putString("programName", getArguments().getString("programName"));
        bundle.putParcelable("resultReceiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                EventBus.getDefault().post(new ResetEvent());
            }
        });
        fragment.setArguments(bundle);

        dismiss();
        ((NavigateCallback) getActivity()).addFragment(fragment, "发帖");

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so aivSliderImage is already set here.
        aivSliderImage.setImageUrl(DataCenter.getInstance().getAppConfig().getPost_topic_bgimg());
        long pid = getArguments().getLong("programId");
        getEdit_audio_album_link = DataCenter.getInstance().getAppConfig().getPublish_audio_album_link() + "?pid=" + pid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the binder, so none of them may be used after the
        // view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Cancels any follow request started from the vote flow before the fragment is torn down.
        if (mFavModel != null) {
            mFavModel.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
