/*
 * Shows one topic screen: it loads the topic with the "id" argument through DataManager, then
 * builds a header image, a description and rows of paired program cards, two per row. Every
 * request goes through requestNetwork and comes back in onRecvResult, which rebuilds the list with
 * buildView and then runs resetPlaystate. The fragment also listens to RadioManager, so play-state
 * and stream changes call resetPlaystate. That method keeps each card's play or pause icon in step
 * with the playing program, using the parallel newPrograms and imageViews lists.
 */
package org.velbevik.module.discovery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment1;
import org.velbevik.entity.Detail;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.ZhuanTiDetail;
import org.velbevik.entity.ZhuanTiDetails;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.scrollview.ElasticScrollView;

public class ZhuantiFragment extends BaseFragment1 implements OnRecvResultListener, RadioManager.OnRadioChangedListener {
    private View mView = null;
    private ElasticScrollView mScrollView = null;
    private LayoutInflater mInflater;
    /**
     * Non-null only while a "zhuanti" request is in flight; it blocks duplicate requests and lets
     * onRecvResult drop results for any other token.
     */
    private ResultToken token;
    private long id;
    /**
     * Last program id applied to the icons, so resetPlaystate skips work when the playing id has
     * not changed.
     */
    private long lastPlayingProgramId = 0;
    private AImageView topicImage = null;
    private LinearLayout listLayout = null;
    private TextView description = null;
    /**
     * Index-aligned with imageViews: entry i is the program whose play button is imageViews entry
     * i. Both are recreated before each rebuild.
     */
    private ArrayList<Program> newPrograms;
    private ArrayList<ImageView> imageViews;
    /**
     * Made visible once a play list item exists or the playing program changes.
     */
    private View placeHolderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeOnRadioChangedListener in onDestroy, so the listener lives as long as
        // the fragment, not just its view.
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // These four pushes are matched by the four pops in the return statement, so every path
        // through this method must reach that return.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mInflater = LayoutInflater.from(getActivity());
        // The inflated view is cached across view recreation, so layout, list and request start
        // only once per fragment instance.
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.fragment_topic, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            setContextView(this, mView);
            mScrollView = ((ElasticScrollView) mView.findViewById(R.id.fragment_topic_scrollview));
            // Set by newInstance; a fragment created without those arguments has no Bundle here.
            id = getArguments().getLong("id");
            initView();
            // Pull-to-refresh reloads the topic; requestNetwork ignores the pull while a request
            // is already pending.
            mScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestNetwork();
                }
            });
        }
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The cached mView is detached from its old parent so onCreateView can return it again for
        // a new container.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        mView = null;
        // Cancelling the pending request here keeps a late result from reaching a fragment whose
        // view is gone.
        if (token != null) {
            token.cancel();
            token = null;
        }
        super.onDestroy();
    }

    public static ZhuantiFragment newInstance(long id) {
        ZhuantiFragment zhuantiFragment = new ZhuantiFragment();
        Bundle zhuantiBundle = new Bundle();
        zhuantiBundle.putLong("id", id);
        zhuantiFragment.setArguments(zhuantiBundle);
        return zhuantiFragment;
    }

    /**
     * Builds the static part once and adds it to the scroll view, then starts the first load.
     */
    private void initView() {
        InflateAgent.beginInflate(mInflater, R.layout.topic_layout, null);
        View mainView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        topicImage = (AImageView) mainView.findViewById(R.id.topic_layout_image);
        description = (TextView) mainView.findViewById(R.id.topic_layout_description);
        listLayout = (LinearLayout) mainView.findViewById(R.id.topic_layout_list);
        LinearLayout playLayout = (LinearLayout) mainView.findViewById(R.id.topic_layout_play);
        placeHolderView = new MusicView.PlaceHolderView(getActivity());
        playLayout.addView(placeHolderView);
        placeHolderView.setVisibility(RadioManager.getInstance().getPlayListItem() == null ? View.GONE : View.VISIBLE);
        mScrollView.addChild(mainView);
        requestNetwork();
    }

    public void enterCommunityFragment(Program program) {
        EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
    }

    /**
     * Clears the list and rebuilds it from the response, one section per Detail with a 20px spacer
     * after each. A missing header or a missing list each shows a failure toast, but the header is
     * still filled when only the list is missing.
     */
    private void buildView(final ZhuanTiDetails ztDetails) {
        listLayout.removeAllViews();
        ZhuanTiDetail zhuanti = ztDetails.zhuanti;
        ArrayList<Detail> zhuantiList = ztDetails.detail;
        if (zhuanti == null) {
            ToastUtil.showToast(getActivity(), "获取专题信息失败");
        } else {
            // The requested width follows screen density, so with ScreenSize.scale 0.5 the width
            // passed is (int)(1080*0.5) = 540. A null path becomes "".
            topicImage.setImageUrl(AvatarUrl.avatarUrlBuildSimple(zhuanti.imgPath == null ? "" : zhuanti.imgPath, (int) (1080 * ScreenSize.scale), 0, 80, "jpg"));
            description.setText(zhuanti.description == null ? "" : zhuanti.description);
        }
        if (zhuantiList == null) {
            ToastUtil.showToast(getActivity(), "获取专题信息失败");
            return;
        }
        for (int i = 0; i < zhuantiList.size(); i++) {
            InflateAgent.beginInflate(mInflater, R.layout.topic_item, null);
            View childView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

            LinearLayout childLayout = (LinearLayout) childView.findViewById(R.id.grid_item_layout);
            TextView partDescription = (TextView) childView.findViewById(R.id.tv_topic_item_description);
            final Detail detail = zhuantiList.get(i);
            // Pads an odd list with a null so it splits evenly into pairs; this changes
            // detail.plist itself. For example, 3 programs become [p0, p1, p2, null], giving rows
            // (p0,p1) and (p2,null).
            if (detail.plist.size() % 2 != 0) {
                detail.plist.add(null);
            }
            for (int j = 0; j < (detail.plist.size() / 2); j++) {
                final Program plist0 = detail.plist.get(j * 2);
                final Program plist1 = detail.plist.get(j * 2 + 1);
                InflateAgent.beginInflate(mInflater, R.layout.grid_item, null);
                View itemView = InflateAgent.endInflate((InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot())));
                AImageView image0 = (AImageView) itemView.findViewById(R.id.grid_item_image_1);
                AImageView image1 = (AImageView) itemView.findViewById(R.id.grid_item_image_2);
                ImageView play0 = (ImageView) itemView.findViewById(R.id.grid_item_play_1);
                ImageView play1 = (ImageView) itemView.findViewById(R.id.grid_item_play_2);
                TextView context0 = (TextView) itemView.findViewById(R.id.grid_item_description_1);
                TextView context1 = (TextView) itemView.findViewById(R.id.grid_item_description_2);

                context0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        enterCommunityFragment(plist0);
                    }
                });

                context1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // The right cell may be the null padding, so its clicks are guarded.
                        if (plist1 != null) {
                            enterCommunityFragment(plist1);
                        }
                    }
                });
                image0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        enterCommunityFragment(plist0);
                    }
                });
                image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (plist1 != null) {
                            enterCommunityFragment(plist1);
                        }
                    }
                });

                play0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        RadioManager.getInstance().toggleProgram(plist0.programId);
                    }
                });
                play1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        RadioManager.getInstance().toggleProgram(plist1.programId);
                    }
                });
                // A null right cell is hidden but stays INVISIBLE, not GONE, so the left card
                // keeps its half-width position.
                if (plist1 == null) {
                    if(plist0.isPlaying){
                        play0.setImageResource(R.mipmap.btn_pause_new);
                    } else {
                        play0.setImageResource(R.mipmap.btn_play_new);
                    }
                    image1.setVisibility(View.INVISIBLE);
                    context1.setVisibility(View.INVISIBLE);
                    play1.setVisibility(View.INVISIBLE);
                    image0.setImageUrl(AvatarUrl.avatarUrlBuildSimple(plist0.imgPath, (int) (500 * ScreenSize.scale), 0, 70, "jpg"));
                    context0.setText(plist0.name);
                    // Only non-null programs are appended, each with its own button, which keeps
                    // newPrograms and imageViews the same length and in matching order.
                    imageViews.add(play0);
                    newPrograms.add(plist0);
                } else {
                    if(plist0.isPlaying){
                        play0.setImageResource(R.mipmap.btn_pause_new);
                    } else {
                        play0.setImageResource(R.mipmap.btn_play_new);
                    }
                    if(plist1.isPlaying){
                        play1.setImageResource(R.mipmap.btn_pause_new);
                    } else {
                        play1.setImageResource(R.mipmap.btn_play_new);
                    }
                    image0.setImageUrl(AvatarUrl.avatarUrlBuildSimple(plist0.imgPath, (int) (500 * ScreenSize.scale), 0, 70, "jpg"));
                    image1.setImageUrl(AvatarUrl.avatarUrlBuildSimple(plist1.imgPath, (int) (500 * ScreenSize.scale), 0, 70, "jpg"));
                    context0.setText(plist0.name);
                    context1.setText(plist1.name);
                    imageViews.add(play0);
                    imageViews.add(play1);
                    newPrograms.add(plist0);
                    newPrograms.add(plist1);
                }
                childLayout.addView(itemView);
            }
            partDescription.setText(detail.desc == null ? "" : detail.desc);
            listLayout.addView(childView);
            // A fixed 20px gap separates consecutive sections.
            View blankView = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 20);
            blankView.setLayoutParams(params);
            listLayout.addView(blankView);
        }
    }


    /**
     * Returns false and sends nothing while a request is pending; otherwise it stores the new
     * token and returns true.
     */
    private boolean requestNetwork() {
        if (token != null) {
            return false;
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("id", id);
        token = DataManager.getInstance().getData("zhuanti", this, param);
        return true;
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken token2) {
        // Token identity filters out stale or foreign results. The token is cleared first so the
        // next refresh can send again.
        if (token2 == token) {
            token = null;
            mScrollView.onRefreshComplete();

            if (!result.getSuccess()) {
                ToastUtil.showToast(getActivity(),
                        result.hasMessage() ? result.getMessage() : "获取专题失败");
                return;
            }
            final ZhuanTiDetails zhuantiDetails = (ZhuanTiDetails) result.getData();
            if (zhuantiDetails == null) {
                ToastUtil.showToast(getActivity(),
                        result.hasMessage() ? result.getMessage() : "获取专题失败");
                return;
            }
            // Resetting to 0 makes the following resetPlaystate refresh the new buttons. For
            // example, with program 42 playing and last id 42, 42 != 0 now forces the update.
            lastPlayingProgramId = 0;
            imageViews = new ArrayList<>();
            newPrograms = new ArrayList<>();
            buildView(zhuantiDetails);
            resetPlaystate();
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        resetPlaystate();
    }

    /**
     * Marks the one program whose id matches the current playing id with a pause icon and gives
     * all the others play icons, updating each Program's isPlaying flag too.
     */
    public void resetPlaystate(){
        long id = RadioManager.getInstance().getPlayingProgramId();
        String playType = RadioManager.getInstance().getType();
        if (id != lastPlayingProgramId) {
            // When the type is null or "t" (any case), the value -1 is used in place of the
            // playing id for matching, and it is also what gets stored as the last id.
            if (playType == null || playType.equalsIgnoreCase("t")) {
               id = -1;
            }
            lastPlayingProgramId = id;
            placeHolderView.setVisibility(View.VISIBLE);
            if (newPrograms != null) {
                try {
                    int size = newPrograms.size();
                    for (int i = 0; i < size; i++) {
                        if(newPrograms.get(i) != null){
                            // The index i reads the button at the same position in imageViews,
                            // which relies on the aligned order built in buildView.
                            boolean playing = newPrograms.get(i).programId == id;
                            newPrograms.get(i).isPlaying = playing;
                            if (playing) {
                                imageViews.get(i).setImageResource(R.mipmap.btn_pause_new);
                            } else {
                                imageViews.get(i).setImageResource(R.mipmap.btn_play_new);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> streams, int pos) {
        resetPlaystate();
    }
}
