/*
 * Acts as a short-lived router for one program ID (phid): it asks the server what the program
 * offers and then replaces itself with the matching screen. onViewCreated starts the check and
 * subscribes to media status. The answer opens a live room fragment, the full player or the brand
 * home, or else toggles brand playback; an error shows the error view. Media status changes can
 * also trigger a jump to the full player, but only after the request has finished, which
 * hasRequest records.
 */
package org.velbevik.newliveroom.ui;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.LiveRoomCapacity;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.common.ShellFragment;
import com.belnoro.android.base.listener.SimplePermissionListener;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.permission.PermissionsUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.newliveroom.control.server.LiveRoomModel;
import org.velbevik.player.ui.FullPlayerFragment;

public class LiveRoomParentFragment extends ShellFragment {
    /**
     * Set in both onResponse and onError; until then didStatusChanged ignores status changes, so
     * the server's answer decides the first jump.
     */
    private boolean hasRequest;
    String phid;
    String brandId;
    private LiveRoomModel liveRoomModel;
    /**
     * Copied from the response before any jump, because jumpFullPlayer and jumpLiveRoom read it to
     * choose the brand home.
     */
    private boolean isLiveEnd;

    /**
     * The ID is stored as a string argument and turned back into a number with NumberUtil.stol
     * wherever one is needed.
     */
    public static LiveRoomParentFragment newInstance(long phid) {
        LiveRoomParentFragment liveRoomParentFragment = new LiveRoomParentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phid", String.valueOf(phid));
        liveRoomParentFragment.setArguments(bundle);
        return liveRoomParentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveRoomModel = new LiveRoomModel();
        if(getArguments()==null){
            popFragment();
        }
        phid = getArguments().getString("phid");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Issues the capacity request; the listener added next is removed in onDestroyView,
        // together with liveRoomModel.cancelAll().
        checkJump();
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MediaManager.sharedInstance().removeListener(this);
        liveRoomModel.cancelAll();
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        super.didStatusChanged(mediaContext);
        // Only states 4102 and 4096 lead anywhere; any other state, or a null context or status,
        // is ignored.
        if(mediaContext!=null && mediaContext.mediaStatus!=null
                && (mediaContext.mediaStatus.state==4102
                            || mediaContext.mediaStatus.state==4096)){
            if(!hasRequest){
                return;
            }
            // A PlayListItem leads to a jump only when its phId equals this fragment's phid; any
            // other media info, or none at all, leads to a jump without that check.
            if(mediaContext.getCurrentMediaInfo()!=null
                    && mediaContext.getCurrentMediaInfo() instanceof PlayListItem){
                PlayListItem playListItem = (PlayListItem) mediaContext.getCurrentMediaInfo();
                if(playListItem!=null && playListItem.getPhId()==NumberUtil.stol(phid)) {
                    jumpFullPlayer();
                }
            }else {
                jumpFullPlayer();
            }
        }
    }

    @Override
    protected void checkJump() {
        super.checkJump();
        liveRoomModel.checkLightroomCapacity(phid, new AjCallback<LiveRoomCapacity>() {
            @Override
            public void onResponse(LiveRoomCapacity responseObject) {
                super.onResponse(responseObject);
                hasRequest = true;
                // A null body still marks the request as done, but no jump happens and this
                // fragment stays.
                if (responseObject == null) {
                    return;
                }
                isLiveEnd = responseObject.isLiveRoomEnd();
                if (responseObject.noExistLiveRoom() && !responseObject.hasVideo()) {//不存在直播+视频
                    if(responseObject.isLiveRoomEnd()){
                        jumpFullPlayer();//直播结束，跳播放页
                    }
                    else {
                        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
                        // True when the player is not on a PlayListItem with this phid; for
                        // example, with the player on phid 5 and this fragment for "5" it is
                        // false, and the full player opens.
                        boolean playIsLive = !(mediaContext != null && mediaContext.getCurrentMediaInfo() != null && mediaContext.getCurrentMediaInfo() instanceof PlayListItem && ((PlayListItem) mediaContext.getCurrentMediaInfo()).getPhId() == NumberUtil.stol(phid));
                        if(!playIsLive) {
                            jumpFullPlayer();//播放器正在播放该流，跳播放页
                        }else {
                            // Otherwise playback is toggled for the brand named in the response,
                            // and this fragment stays in place.
                            BrandAgent.Builder builder = new BrandAgent.Builder()
                                    .setBrandId(responseObject.getBrandId());
                            MediaManager.sharedInstance().toggle(builder.build());
                        }
                    }
                } else {
                    // Reached whenever a live room exists or video is available.
                    jumpLiveRoom(responseObject);//存在直播，跳转直播间
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                hasRequest = true;
                tryShowErrorView();
            }
        });
    }

    /**
     * Pops this fragment before pushing, so the new page takes its place instead of being stacked
     * on top of it.
     */
    private void jumpFullPlayer(){
        popFragment();
        // The brand home opens only when the live has ended and brandId parses to a positive
        // number; otherwise the full player opens.
        if(isLiveEnd && NumberUtil.stol(brandId)>0){
            pushFragment(ParentBrandHomeFragment.newInstance().setBrandId(NumberUtil.stol(brandId)));
        }
        else {
            pushFragment(FullPlayerFragment.newInstance());
        }
    }

    private void jumpLiveRoom(LiveRoomCapacity capacity){
        // Without a navigation stack for this context, nothing is popped or pushed.
        if(!NavigationStack.hasInstance(mContext)){
            return;
        }
        // An ended live with a brand goes to the brand home here too, before any live room
        // fragment is built.
        if(NumberUtil.stol(brandId)>0 && isLiveEnd){
            popFragment();
            pushFragment(ParentBrandHomeFragment.newInstance().setBrandId(NumberUtil.stol(brandId)));
            return;
        }
        Fragment curFragment;

        // A net live gets the presenter or viewer phone room; otherwise, including a null
        // capacity, the traditional room is used.
        if(capacity==null){
            curFragment = TraditionLiveRoomFragment.newInstance(NumberUtil.stol(phid));
        }
        else if(capacity.isNetLive()) {
            if(capacity.isPresenter()) {
                curFragment = PhonePresenterLiveRoomFragment.newInstance(NumberUtil.stol(phid));
            }
            else {
                curFragment = PhoneViewerLiveRoomFragment.newInstance(NumberUtil.stol(phid));
            }
        }
        else {
            curFragment = TraditionLiveRoomFragment.newInstance(NumberUtil.stol(phid));
        }

        // The && chain stops at the first popFragmentBy that returns true; this fragment is popped
        // only when all three return false.
        if(!NavigationStack.getInstance(mContext).popFragmentBy(PhonePresenterLiveRoomFragment.class)
                && !NavigationStack.getInstance(mContext).popFragmentBy(PhoneViewerLiveRoomFragment.class)
                && !NavigationStack.getInstance(mContext).popFragmentBy(TraditionLiveRoomFragment.class)){
            popFragment();
        }
        // From Android 12 (VERSION_CODES.S) the presenter room needs the Bluetooth scan, advertise
        // and connect runtime permissions. It is pushed only once they are granted; a denial or a
        // suppressed prompt shows the same toast and pushes nothing.
        if(curFragment instanceof PhonePresenterLiveRoomFragment && Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            Fragment fragment = curFragment;
            PermissionsUtil.requestPermission(mContext,
                    new SimplePermissionListener(){
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            NavigationStack.getInstance(mContext).pushFragment(fragment);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtil.showToast(mContext, "开播菜需要\"附近设备\"访问权限,请在系统设置中授权");
                        }

                        @Override
                        public void permissionNotHint(@NonNull String[] permissions) {
                            ToastUtil.showToast(mContext, "开播菜需要\"附近设备\"访问权限,请在系统设置中授权");
                        }
                    }, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        }else {
            // Viewer and traditional rooms, and presenter rooms below Android 12, are pushed at
            // once.
            NavigationStack.getInstance(mContext).pushFragment(curFragment);
        }

    }



    @Override
    public boolean isSupportAnalysys() {
        return false;
    }
}
