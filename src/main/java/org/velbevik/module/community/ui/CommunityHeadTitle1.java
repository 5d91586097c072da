/*
 * Shows one Program as a header card with its title, channel, presenter, image, a play/pause
 * button and a follow button. The Program travels in the fragment arguments and is read back in
 * onCreateView, which binds the views and sets every click handler. The isFavorited flag on that
 * Program is the shared state: clicks, server replies in sentFavoriteProgram and ResetEventNoti
 * events all change it, and resetFavoriteIcon turns it into the follow button's text and
 * background. Playback state lives in RadioManager, which this fragment listens to from onCreate
 * to onDestroy so it can repaint the play icon on each change.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.view.AImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Program;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.http.OnResponse;
import org.velbevik.module.community.ui.event.ResetEventNoti;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.ToastUtil;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityHeadTitle1 extends BaseFragment implements RadioManager.OnRadioChangedListener {
    @Bind(R.id.program_image_view)
    AImageView programImageView;
    @Bind(R.id.home_slider_title)
    TextView zhuantiTitle;
    @Bind(R.id.presenter_name)
    TextView presenterName;

    @Bind(R.id.home_slider_channel)
    TextView channel;
    @Bind(R.id.home_slider_like_num)
    TextView likeNum;
    @Bind(R.id.head_notice)
    TextView noticeText;

    @Bind(R.id.home_slider_bar)
    RelativeLayout homeSliderBar;
    @Bind(R.id.home_slider_play)
    ImageView bigPlayBtn;

    @Bind(R.id.home_slider_layout_info)
    RelativeLayout homeSliderLayoutInfo;

    /**
     * The program shown by the card, which newInstance sets and onCreateView replaces with the one
     * stored in the arguments.
     */
    private Program mProgram;
    private FavoriteModel mFavModel;


    /**
     * Stores the program both in the field and under the "program" key of the arguments.
     * onCreateView reads only the arguments, which Android keeps when it recreates the fragment.
     */
    public static CommunityHeadTitle1 newInstance(Program pr) {
        CommunityHeadTitle1 fragment = new CommunityHeadTitle1();
        fragment.setProgram(pr);
        Bundle args = new Bundle();
        args.putSerializable("program", pr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations happen here rather than with the views, so they last until onDestroy
        // and can fire while no views are bound.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        EventBus.getDefault().register(this);
        mFavModel = new FavoriteModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.commu_title_1, container, false);
        ButterKnife.bind(this, mView);
        // The arguments must hold a "program" entry, as newInstance provides, or the lines below
        // fail on a null mProgram.
        mProgram = (Program) getArguments().getSerializable("program");

        zhuantiTitle.setText((mProgram.name==null? "":mProgram.getName()));
        zhuantiTitle.setShadowLayer(8, 4, 0, 0xFF000000);
        likeNum.setTag("likeNum");
        channel.setText(mProgram.getChannel());
        presenterName.setText(mProgram.getPresenter());

        programImageView.setImageUrl(AvatarUrl.avatarUrlBuild(mProgram.getImgPath(),400,400,70,""));

        bigPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback for this programId, then reads the new state at once to pick
                // the icon: pause while it plays, play otherwise.
                RadioManager.getInstance().toggleProgram(mProgram.programId);
                bigPlayBtn.setImageResource(RadioManager.getInstance().isProgramPlaying(mProgram.programId) ? R.mipmap.ic_player_pause : R.mipmap.ic_player_play);
            }
        });
        // Sets the starting icon for the current playback state. Later changes come through
        // onPlayStatusChanged and onStreamChanged.
        bigPlayBtn.setImageResource(RadioManager.getInstance().isProgramPlaying(mProgram.programId) ? R.mipmap.ic_player_pause : R.mipmap.ic_player_play);

        noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is computed once per click, before the flag changes: 1 asks to follow and 0
                // to unfollow. For a program not yet followed, favorite is 1, so a success leaves
                // isFavorited true and a failure sets it to (1 != 1), which is false.
                final int favorite = mProgram.isFavorited?0:1;
                if (!mProgram.isFavorited){
                    // The flag is set optimistically before the server replies. onSuccess sets it
                    // again from the result, and onFailure rolls it back.
                    mProgram.isFavorited = true;
                    sentFavoriteProgram(favorite);
                }else{
                    //弹出取消关注框
                    final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(getContext());
                    dialogBuilder
                            .withTitle("Modal Dialog")
                            .withMessage("确认取消关注吗？")
                            .withDuration(700)
                            .withButton2Text("确认")
                            .withButton1Text("取消")
                            .isCancelableOnTouchOutside(true)
                            .setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mProgram.isFavorited = false;
                                    sentFavoriteProgram(favorite);
                                    dialogBuilder.dismiss();
                                }
                            })
                            .setButton1Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

        // likeNum, presenterName and channel share this listener. It opens
        // PresenterProgramFragment with the program id, the producer and the first slider image,
        // or an empty path when the slider list is empty. The host activity must implement
        // NavigateCallback.
        View.OnClickListener goProgram = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PresenterProgramFragment presenterProgramFragment = new PresenterProgramFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("programId", mProgram.programId);
                bundle.putString("producer", mProgram.getProducer());
                if(mProgram.getProgramSlider().size() > 0){
                    bundle.putString("programSliderImgpath", mProgram.getProgramSlider().get(0));
                }
                else{
                    bundle.putString("programSliderImgpath", "");
                }
                presenterProgramFragment.setArguments(bundle);
                ((NavigateCallback) getActivity()).addFragment(presenterProgramFragment,"");
            }
        };
        likeNum.setOnClickListener(goProgram);
        presenterName.setOnClickListener(goProgram);
        channel.setOnClickListener(goProgram);
        resetFavoriteIcon();
        return mView;
    }


    /**
     * 关注
     */
    private void sentFavoriteProgram(final int favorite) {
        // Turns mProgram.clone(false) into JSON and parses it as the request's Program class, so
        // fields carry over by matching JSON names. The call returns before the reply arrives, and
        // the callbacks below handle the result.
        mFavModel.favoriteProgram(new Gson().fromJson(new Gson().toJson(mProgram.clone(false)), com.example.ajhttp.retrofit.module.program.bean.Program.class), favorite, new OnResponse<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data, Object obj) {
                ToastUtil.showToast(mContext, favorite==1? "关注成功":"取消关注成功");
                // Stores the accepted state: true for favorite 1, false for 0. The noticeText
                // check skips repainting once the views are unbound.
                mProgram.isFavorited = favorite==1;
                if (noticeText != null) resetFavoriteIcon();
            }

            @Override
            public void onFailure(String message) {
                // Restores the flag to its value before the click, so a failed unfollow (favorite
                // 0) leaves it true again.
                mProgram.isFavorited = favorite != 1;
                if (noticeText != null) resetFavoriteIcon();
                // Toasts and navigation need a host activity, so they are skipped once the
                // fragment is detached.
                if (getActivity() == null) return;
                // A failure message of "1005" opens LoginFragment instead of showing the plain
                // failure toast.
                if (message.equalsIgnoreCase("1005")) {
                    ToastUtil.showToast(getActivity(), "账号未登陆");
                    ((NavigateCallback) mContext).addFragment(new LoginFragment(), getActivity().getResources().getString(R.string.login_name));
                }else {
                    ToastUtil.showToast(getActivity(), favorite==1? "关注失败":"取消关注失败");
                }
            }
        });
        // Repaints immediately so the flag set by the click shows before the reply arrives.
        resetFavoriteIcon();
    }

    /**
     * 重设关注图标
     */
    private void resetFavoriteIcon() {
        // When no user is logged in, the FavoriteProgramDS record for this programId overrides the
        // flag, replacing whatever a click, reply or event set. For a logged-in user, the
        // in-memory flag is shown as is.
        if (!UserCenter.getInstance().isLogin()) mProgram.isFavorited = FavoriteProgramDS.getInstance().isFavorite(mProgram.programId);

        if (mProgram.isFavorited) {
            noticeText.setText("已关注");
            noticeText.setBackgroundResource(R.drawable.small_rounded_gray_back);
        } else {
            noticeText.setText("+关注");
            noticeText.setBackgroundResource(R.drawable.small_rounded_orange_back);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound views while the fragment lives on. Radio callbacks skip the
        // null views; EventBus callbacks that arrive after this point would hit null views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters from EventBus and removes the RadioManager listener added in onCreate.
        EventBus.getDefault().unregister(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    public Program getProgram() {
        return mProgram;
    }

    /**
     * Only assigns the field. A program set after onCreateView does not repaint the views.
     */
    public void setProgram(Program program) {
        mProgram = program;
    }

    /**
     * Both radio callbacks repaint from RadioManager's current state rather than from their
     * arguments. They return early while the views are unbound between onDestroyView and a new
     * onCreateView.
     */
    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        if (bigPlayBtn == null) return;
        bigPlayBtn.setImageResource(RadioManager.getInstance().isProgramPlaying(mProgram.programId) ? R.mipmap.ic_player_pause : R.mipmap.ic_player_play);
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int position) {
        if (bigPlayBtn == null) return;
        bigPlayBtn.setImageResource(RadioManager.getInstance().isProgramPlaying(mProgram.programId) ? R.mipmap.ic_player_pause : R.mipmap.ic_player_play);
    }

    /**
     * Copies the event's notice value into isFavorited and repaints. When nobody is logged in,
     * resetFavoriteIcon then replaces that value with the locally stored one.
     */
    @Subscribe
    public void onEventMainThread(ResetEventNoti resetEventNoti) {
        L.d("hcia", "ResetEventNoti:" + resetEventNoti.getNotice());
        mProgram.isFavorited = resetEventNoti.getNotice();
        resetFavoriteIcon();
    }
}
