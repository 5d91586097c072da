/*
 * A go-between screen that decides where opening a live room by phid should lead. When its view is
 * created, it asks LiveRoomCall for the room's capacity. The answer opens the live room, the brand
 * home or the full player, or switches playback to the brand. Each jump first pops this fragment
 * and then pushes the target. Between onViewCreated and onDestroyView it also listens to
 * MediaManager, so that after a playback switch a matching playlist change sends the user to the
 * full player.
 */
package org.velbevik.liveroom.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.common.ShellFragment;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.media.player.MediaContext;
import com.belnoro.android.media.player.MediaManager;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.alibaba.android.arouter.facade.annotation.Autowired;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.liveroom.model.LiveRoomCall;
import com.belnoro.android.base.bean.LiveRoomCapacity;
import org.velbevik.player.ui.FullPlayerFragment;

/**
 * 中间层，判断是否进入直播间
 */
public class LiveRoomParentFragment extends ShellFragment {

    /**
     * Can be filled by ARouter injection, but onCreate overwrites it from the arguments when they
     * exist.
     */
    @Autowired
    String phid;
    private LiveRoomCall liveRoomCall;
    /**
     * Set once the capacity request returns, whether with a response or an error. Until then,
     * playlist changes are ignored.
     */
    private boolean hasRequest;

    public LiveRoomParentFragment() {
    }

    public static LiveRoomParentFragment newInstance(long phid) {
        LiveRoomParentFragment shellAAttach = new LiveRoomParentFragment();
        Bundle bundle = new Bundle();
        // The id travels as a decimal string, for example 123 becomes "123", and is read back with
        // NumberUtil.stol for comparisons.
        bundle.putString("phid", phid + "");
        shellAAttach.setArguments(bundle);
        return shellAAttach;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveRoomCall = new LiveRoomCall();
        if (getArguments() == null) {
            // With no arguments, the fragment removes itself and phid keeps any injected value.
            popFragment();
            return;
        }
        phid = getArguments().getString("phid");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts before the media listener is added. Any playlist change that comes
        // before the answer is still dropped by the hasRequest check.
        checkJump();
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MediaManager.sharedInstance().removeListener(this);
    }

    @Override
    public void didPlayListChanged(MediaContext context) {
        super.didPlayListChanged(context);
        // Before the capacity is known, there is no decision to act on.
        if (!hasRequest) {
            return;
        }
        // Example: if the current item's phid is 42 and phid is "42", this jumps to the full
        // player. An item with another phid does nothing. A current media that is not a
        // PlayListItem, null included, also jumps.
        if (MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo() instanceof PlayListItem) {
            PlayListItem item = (PlayListItem) MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo();
            if (item.getPhId() == NumberUtil.stol(phid)) {
                jumpFullPlayer();
            }
        } else {
            jumpFullPlayer();
        }
    }

    @Override
    protected void checkJump() {
        super.checkJump();
        //判断开播
        liveRoomCall.checkLightroomCapacity(phid, new AjCallback<LiveRoomCapacity>() {

            @Override
            public void onResponse(LiveRoomCapacity response) {
                super.onResponse(response);
                // Set before the null check, so even a null response lets later playlist changes
                // trigger the full player.
                hasRequest = true;
                if (response == null) {
                    return;
                }
                // A room that exists, or one that has video, goes straight to the live room.
                if (!response.noExistLiveRoom() || response.hasVideo()) { //正常的直播间显示流程
                    jumpLiveRoom();
                } else if (response.isLiveRoomEnd()) {//直播已结束
                    if (MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo() instanceof PlayListItem) {
                        PlayListItem item = (PlayListItem) MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo();
                        // The live has ended, so the current playlist item is marked as no longer
                        // live before the brand home opens.
                        item.live = 0;
                    }
                    popFragment();
                    pushFragment(ParentBrandHomeFragment
                            .newInstance().setBrandId(response.getBrandId()));
                } else {//直播未开始
                    // True unless the current media is a PlayListItem with this same phid.
                    boolean otherProgram = MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo() instanceof PlayListItem
                            && ((PlayListItem) MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo()).getPhId() == NumberUtil.stol(phid) ? false : true;
                    if (otherProgram) {//切频
                        BrandAgent.Builder builder = new BrandAgent.Builder()
                                .setBrandId(response.getBrandId());
                        // Only switches playback to the brand and does not navigate. The resulting
                        // didPlayListChanged then jumps to the full player if the new item matches
                        // the phid or is not a PlayListItem.
                        MediaManager.sharedInstance().toggle(builder.build());
                    } else { //播放同个节目，返回播放页面
                        jumpFullPlayer();
                    }
                }
            }

            @Override
            public void onError(String code, String errMsg) {
                super.onError(code, errMsg);
                // A failed check still sets hasRequest and falls back to opening the live room.
                hasRequest = true;
                jumpLiveRoom();
            }
        });
    }

    private void jumpFullPlayer() {
        popFragment();
        pushFragment(FullPlayerFragment.newInstance());
    }

    private void jumpLiveRoom() {
        popFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phid", StringUtils.getStringData(phid));
        ArrayList<Integer> animResList = new ArrayList<>();
        animResList.add(R.anim.v_fragment_enter);
        animResList.add(R.anim.v_fragment_exit);
        animResList.add(R.anim.v_fragment_pop_enter);
        animResList.add(R.anim.v_fragment_pop_exit);
        LiveRoomFragment liveRoomFragment = new LiveRoomFragment();
        liveRoomFragment.setArguments(bundle);
        // Allowing state loss lets the push from this async callback proceed even after the host's
        // state has been saved.
        new NavigationStack.Builder(mContext).setAllowLossState(true).setAnimResList(animResList).setFragment(liveRoomFragment).push();
    }
}
