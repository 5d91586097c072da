/*
 * Shows a full-screen dimmed dialog that lists the publishing options a brand allows, with the
 * grid cells springing up into place, and sends a tap on a cell to the matching publishing screen.
 * newInstance stores the brand bean in the arguments, and onCreateView reads it back and turns its
 * publish-capacity ids into grid items. Each bound cell gets one spring of a shared SpringChain,
 * which is released 200 ms later. onViewCreated then builds the album link from the same bean.
 * Every handler dismisses this dialog before pushing the next fragment, and the vote path first
 * checks ownership, user rank and follow state.
 */
package org.velbevik.brand.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.ui.event.ResetEvent;
import org.velbevik.h5.ExhibitionFragment;
import org.greenrobot.eventbus.EventBus;

public class PostFragment extends BaseDialogFragment{
    /**
     * Starts as an empty bean so the handlers always have an object, even before onCreateView
     * replaces it with the one from the arguments.
     */
    BrandHeadBean brandHeadBean = new BrandHeadBean();

    /**
     * A null brand gives a fragment with no arguments, which onCreateView handles by falling back
     * to an empty bean.
     */
    public static PostFragment newInstance(BrandHeadBean brand) {
        if (brand == null)
            return new PostFragment();

        PostFragment fragment = new PostFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("brandHeadBean", brand);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not hosted as a dialog, so the window is only
        // adjusted when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            params.dimAmount = 0.25f;
            // Makes the window taller than the screen by the status bar height; for example, a
            // 1920 px screen with a 60 px status bar gives 1980.
            params.height = ScreenSize.height + ScreenSize.getStatusHeight(mContext);
            // FLAG_DIM_BEHIND is OR-ed in because dimAmount only takes effect while that flag is
            // set.
            params.flags = 1050400 | WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            dialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These view fields are filled by the view binder during ButterKnife.bind and set to null
     * again in onDestroyView.
     */
    AImageView aivSliderImage;

    View mainLayout;

    View line;

    TextView cancle;

    AutoRecyclerView recycleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_post, container, false);
        // Binding has to happen before the listeners below touch mainLayout, cancle and
        // recycleView, which are null until then.
        ButterKnife.bind(this, mView);

        Bundle arguments = getArguments();
        // Missing arguments and a missing bean both lead to a fresh empty bean, so the code below
        // never sees a null brandHeadBean.
        BrandHeadBean temp = arguments == null ? null : (BrandHeadBean) arguments.getSerializable("brandHeadBean");
        if(temp != null){
            brandHeadBean = temp;
        } else {
            brandHeadBean = new BrandHeadBean();
        }

        // Taps on the main layout are only recorded; unlike cancle, they do not dismiss the
        // dialog.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewOnClick(v);
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostFragment.this.dismissAllowingStateLoss();
                ClickTracker.trackViewOnClick(v);
            }
        });
        // One chain is shared by all grid cells. Each bound cell adds a spring to it, and once the
        // first spring is released it drives the others.
        final SpringChain springChain = SpringChain.create(40, 6, 50, 7);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        // With reverse layout the grid fills from the bottom, so the first items sit nearest the
        // bottom edge.
        layoutManager.setReverseLayout(true);
        recycleView.setLayoutManager(layoutManager);

        List<PostItemData> mDatas = new ArrayList<>();

        // Each publish-capacity id adds at most one cell, in the bean's list order. Empty ids and
        // ids other than the seven known values add nothing; for example, ids "20", "x", "4" give
        // a video cell and then a topic cell.
        for (int i = 0; i < brandHeadBean.getPublish_capacity().size(); i++) {
            final String imageDataId = brandHeadBean.getPublish_capacity().get(i);
            if(!TextUtils.isEmpty(imageDataId)) {
                if ("4".equalsIgnoreCase(imageDataId)) {
                    mDatas.add(new PostItemData(R.mipmap.music_post, "帖子", PostItemData.T_TOPIC));
                } else if ("18".equalsIgnoreCase(imageDataId)) {
                    mDatas.add(new PostItemData(R.mipmap.ic_post_live_word, "图文直播", PostItemData.T_LIVE_WORD));
                } else if ("20".equalsIgnoreCase(imageDataId)) {
                    mDatas.add(new PostItemData(R.mipmap.video_icon, "视频", PostItemData.T_VIDEO));
                } else if ("21".equalsIgnoreCase(imageDataId)) {
                    mDatas.add(new PostItemData(R.mipmap.music_album_3x, "专辑", PostItemData.T_ALBUM));
                } else if ("23".equalsIgnoreCase(imageDataId)) {
                    mDatas.add(new PostItemData(R.mipmap.ic_post_clip, "前刀", PostItemData.T_CUT));
                } else if ("24".equalsIgnoreCase(imageDataId)) {
                    mDatas.add(new PostItemData(R.mipmap.music_calander_in_3x, "声音日历", PostItemData.T_CALENDAR));
                } else if ("25".equalsIgnoreCase(imageDataId)) {
                    mDatas.add(new PostItemData(R.mipmap.music_vote_3x, "投票", PostItemData.T_VOTE));
                }
            }

        }
        // invisible placeholders filling up the last grid row
        mDatas.add(new PostItemData(0, "", -1));
        // Three placeholders are always added, whatever the real count; for example, four real
        // items give seven cells. Their type -1 equals T_UNKNOW, which convert and the click
        // switch treat as empty.
        mDatas.add(new PostItemData(0, "", -1));
        mDatas.add(new PostItemData(0, "", -1));

        recycleView.setAdapter(new CommonAdapter<PostItemData>(getActivity(), R.layout.post_item, mDatas) {
            @Override
            protected void convert(ViewHolder holder, PostItemData itemData, int position) {
                final View view = holder.getConvertView();
                // Sets each cell to a third of the screen width to match the three grid columns;
                // for example, a 1080 px screen gives 360 px cells.
                view.getLayoutParams().width = ScreenSize.width / 3;

                // Placeholders are made INVISIBLE rather than GONE so they keep their grid slot.
                // Real cells must be set VISIBLE again because item views are reused.
                if (itemData.getType() == -1) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.last_guide_item_image, itemData.getImageid());
                    holder.setText(R.id.name, itemData.getTypeName());
                }
                // Placeholders get this listener too, but type -1 matches no case, so tapping one
                // only records the click.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (itemData.getType()){

                            case PostItemData.T_TOPIC:
                                go2NormalTopic();
                                break;
                            case PostItemData.T_CALENDAR:
                                go2musicCalender();
                                break;
                            case PostItemData.T_ALBUM:
                                go2Album();
                                break;
                            case PostItemData.T_VOTE:
                                go2Vote();
                                break;
                            case PostItemData.T_VIDEO:
                                goVideoTopic();
                                break;
                            case PostItemData.T_CUT:
                                goAudioForCutList();
                                break;
                            case PostItemData.T_LIVE_WORD:
                                go2PublishLiveWord();
                                break;
                        }
                        ClickTracker.trackViewOnClick(view);


                    }
                });
                // Copies the spring's current value into this cell's translationY, so the cell
                // moves as the spring moves.
                SimpleSpringListener listener = new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        float y = (float) spring.getCurrentValue();
                        view.setTranslationY(y);
                    }
                };
                // Each call adds one more spring, and the newly added spring is set to 1000, which
                // holds this cell 1000 px below its place until the chain pulls it to 0.
                springChain.addSpring(listener);
                springChain.getAllSprings().get(springChain.getAllSprings().size()-1).setCurrentValue(1000);
            }
        });
        // Posted so it runs after layout, when getHeight returns the measured height; the list
        // then grows by the x_57_00 dimension plus one pixel.
        recycleView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = recycleView.getLayoutParams();
                int height = (int) (recycleView.getHeight()+getResources().getDimension(R.dimen.x_57_00) +1);
                layoutParams.height = height;
                recycleView.setLayoutParams(layoutParams);
            }
        });
        // After 200 ms the first spring becomes the control spring and is sent to 0. The chain
        // passes the motion along to the following springs, so the cells rise one after another.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                springChain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
            }
        },200);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so brandHeadBean already holds the argument bean when the album
        // link is built; for example, program id 12 adds "?pid=12" to the configured link.
        aivSliderImage.showBigImage(AppConfig.get().getPost_topic_bgimg());
        getEdit_audio_album_link = AppConfig.get().getPublish_audio_album_link() + "?pid=" + brandHeadBean.getProgramId();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private FavoriteModel mFavModel;
    @Override
    public void onDestroy() {
        // mFavModel is only created when the user confirms following in the vote path, so it can
        // still be null here.
        if (mFavModel != null) {
            mFavModel.cancelAll();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns true only for a logged-in user whose parsed rank is at least the configured vote
     * rank. A NumberFormatException thrown during the check is printed and gives false.
     */
    private boolean isVoteAble(){
        try {
            User user = UserCenter.getInstance().getUser();
            if (user.isLogin() && NumberUtil.stringToInt(user.userRank) >= AppConfig.get().getVote_allow_rank()) {
                return true;
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The brand's owner skips every check. Anyone else must pass the rank check and then follow
     * the brand before reaching the vote screen.
     */
    private void go2Vote() {
        if(brandHeadBean.getIsSelf()){
            enterPostVoteFragment();
        }else {
            if (!isVoteAble()) {

                String temp = User.USER_LEVELS.get(AppConfig.get().getVote_allow_rank()) + "等级";
                SpannableString text = new SpannableString("至少要" + temp + "才能发投票贴哦");
                // The span starts at index 3, just after the three-character prefix, and is
                // exactly as long as temp, so only temp is coloured; for example, a 4-character
                // temp colours indices 3 to 6.
                text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.standard_1)), 3, 3 + temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                DialogBuilder.create(mContext).setMessageText(text).setCancelText("知道了").setConfirmText("如何升级").setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming closes this dialog and opens the earn page taken from the app
                        // config.
                        dismiss();
                        pushFragment(ExhibitionFragment.newInstance(AppConfig.get().getEarnUrl()));
                        ClickTracker.trackViewOnClick(view);
                    }
                }).setCanceledOnTouchOutside(true).buildNormal().show();
            }else {
                // Users who do not follow the brand get a follow prompt. The vote screen only
                // opens once the follow request responds, and the bean is then marked as followed
                // so a later try goes straight in.
                if (brandHeadBean != null && !brandHeadBean.getIsFav()) {
                    DialogBuilder.create(mContext).setMessageText("在社区发布投票贴，需要先关注本社区").setCancelText("取消").setConfirmText("一键关注").setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mFavModel = new FavoriteModel();
                            mFavModel.favoriteUser(brandHeadBean.getBrandId(), 1, new AjCallback<String>(){
                                @Override
                                public void onResponse(final String s) {
                                    brandHeadBean.setIsFav(1);
                                    enterPostVoteFragment();
                                }
                            });
                            ClickTracker.trackViewOnClick(view);
                        }
                    }).setCanceledOnTouchOutside(true).buildNormal().show();
                } else {
                    enterPostVoteFragment();
                }
            }
        }
    }

    /**
     * Dismisses this dialog first and then pushes the vote screen with the current bean.
     */
    final void enterPostVoteFragment(){
        dismiss();
        pushFragment(PostVoteFragment.newInstance(brandHeadBean));
    }

    /**
     * Set in onViewCreated; go2Album passes it through StringUtils.getStringData before opening
     * it.
     */
    private String getEdit_audio_album_link;

    private void go2Album() {
        dismiss();
        pushFragment(ExhibitionFragment.newInstance(StringUtils.getStringData(getEdit_audio_album_link)));
    }

    private void go2musicCalender() {
        dismiss();
        // A ResultReceiver with a null handler runs onReceiveResult on the thread that sends the
        // result. Any result code posts a ResetEvent on the default EventBus.
        pushFragment(PostTopicFragment.newInstance(brandHeadBean,new ResultReceiver(null){
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                EventBus.getDefault().post(new ResetEvent());
            }
        },3));
    }

    private void go2NormalTopic() {
        dismiss();
        // Uses the same reset-on-any-result receiver as go2musicCalender, but with the
        // two-argument newInstance.
        pushFragment(PostTopicFragment.newInstance(brandHeadBean, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                EventBus.getDefault().post(new ResetEvent());
            }
        }));
    }

    private void goVideoTopic() {
        dismiss();
        // Uses the four-argument newInstance with -1 and true; the receiver again posts a
        // ResetEvent for any result.
        pushFragment(PostTopicFragment.newInstance(brandHeadBean, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                EventBus.getDefault().post(new ResetEvent());
            }
        }, -1, true));
    }

    private void goAudioForCutList() {
        dismiss();
        // Only the program id is passed on, not the whole brand bean.
        pushFragment(AudioForCutFragment.newInstance(brandHeadBean.getProgramId()));
    }

    private void go2PublishLiveWord() {
        dismiss();
        // Unlike the album link, this link is built when the cell is tapped, from the config and
        // the program id.
        pushFragment(ExhibitionFragment.newInstance(AppConfig.get().getPublish_live_message_link() + "?pid=" + brandHeadBean.getProgramId()));
    }

    /**
     * One grid cell, holding an image resource, a label and a type. The type decides both whether
     * the cell is hidden (-1) and which handler the click switch calls.
     */
    private static class PostItemData {

        /**
         * The placeholder cells use this value, although they are built with the literal -1.
         */
        static final int T_UNKNOW = -1;
        static final int T_TOPIC = 0; // 帖子
        static final int T_CALENDAR = 1; // 声音日历
        static final int T_ALBUM = 2; // 专辑
        static final int T_VOTE = 3; // 投票
        static final int T_VIDEO = 4; // 视频
        static final int T_CUT = 5; // 前刀
        static final int T_LIVE_WORD = 6; // 图文直播

        public String getTypeName() {
            return typeName;
        }

        private final String typeName;
        public int getImageid() {
            return imageid;
        }

        public void setImageid(int imageid) {
            this.imageid = imageid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        private int imageid;
        private int type;



        /**
         * The image id 0 given to placeholders is never applied, because convert skips setting the
         * image for type -1.
         */
        public PostItemData(int imageid,String typeName,int type) {
            this.imageid = imageid;
            this.typeName = typeName;
            this.type = type;
        }
    }

}
