/*
 * Keeps one lazily created instance that passes input-panel calls to a registered InputFragment
 * and opens reward and gift dialogs through a registered FragmentManager. Callers register the
 * fragment with setInputFragment and the manager with setInputFragmentManager; until then, every
 * forwarding method does nothing or returns a fallback of -1, false or an empty string. Each show
 * method builds a new dialog and keeps it in a field, so hideInput and isInputShow can reach the
 * latest one. onDestroy clears all four references and returns the instance to its unregistered
 * state.
 */
package org.velbevik.module.input;

import android.support.v4.app.FragmentManager;
import android.view.View;

import org.velbevik.module.input.ui.fragment.InputFragment;
import org.velbevik.module.input.ui.fragment.InputGiftFragment;
import org.velbevik.module.input.ui.fragment.InputRewardFragment;
import org.velbevik.module.input.ui.view.LiveRoomInputModuleViewV2;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;

public class InputFragmentManager {
    private static InputFragmentManager inputFragmentManager;
    private InputFragment inputFragment;
    private InputRewardFragment inputRewardFragment;
    private InputGiftFragment  inputGiftFragment;
    private FragmentManager fragmentManager;
    private InputFragmentManager() {
    }

    /**
     * Creates the instance on the first call and returns the same one after that, so the
     * registered fragment and dialogs outlive any single caller until onDestroy clears them.
     */
    public static InputFragmentManager getinstance() {
        if (inputFragmentManager == null) inputFragmentManager = new InputFragmentManager();
        return inputFragmentManager;
    }

    /**
     * Only drops the references; it does not dismiss open dialogs or end input, and every later
     * call does nothing until the fragment and manager are registered again.
     */
    public void onDestroy(){
        inputFragment=null;
        inputRewardFragment=null;
        inputGiftFragment=null;
        fragmentManager=null;
    }
    public void setInputFragmentManager(FragmentManager fragmentManager){
        this.fragmentManager=fragmentManager;
    }
    public void setInputFragment(InputFragment inputFragment) {
        this.inputFragment = inputFragment;
    }

    public boolean inputTypePattern(int type) {
        return inputFragment != null && inputFragment.inputTypePattern(type);
    }

    /**
     * True maps to VISIBLE and false to INVISIBLE, not GONE, so the hidden input still takes its
     * layout space; use the int overload to pass GONE.
     */
    public void setInputVisible(boolean visible) {
        if(inputFragment != null) {
            inputFragment.setVisible(visible?View.VISIBLE:View.INVISIBLE);
        }
    }

    public void setInputVisible(int visible) {
        if(inputFragment != null) {
            inputFragment.setVisible(visible);
        }
    }

    public int getInputType(){
        return inputFragment == null ? -1 : inputFragment.getInputType();
    }

    public boolean getInputVisible() {
        return inputFragment != null && inputFragment.isViewVisible();
    }

    public String getEditTextString() {
        return inputFragment != null ? inputFragment.getEditTextString() : "";
    }

    public void beginInput() {
        if (inputFragment != null) {
            inputFragment.beginInput();
        }
    }
    public void endInput(boolean result) {
        if (inputFragment != null) {
            inputFragment.endInput(result);
        }
    }
    public void endInput() {
        if (inputFragment != null) {
            inputFragment.endInput();
        }
    }
    public void endPost(boolean succeed){
        if(inputFragment!=null){
            inputFragment.endPost(succeed);
        }
    }
    /**
     * Sets the type before the listener; both steps are skipped when no fragment is registered.
     */
    public void setInputType(int type,InputFragment.InputCallBackListener callBackListener) {
        setInputType(type);
        setCallBackListener(callBackListener);
    }
    private void setCallBackListener(InputFragment.InputCallBackListener callBackListener){
        if (inputFragment != null) {
            inputFragment.setCallBackListener(callBackListener);
        }
    }

    public void setInputType(int type) {
        if(inputFragment != null) {
            inputFragment.setInputType(type);
        }
    }
    /**
     * Sets the room type before the click listener, and forwards only when a fragment is
     * registered.
     */
    public void setLiveRoomType(int liveRoomType,InputFragment.liveRoomClickListener
            liveRoomClickListener) {
        setLiveRoomType(liveRoomType);
        setliveRoomClickListener(liveRoomClickListener);
    }
    private void setLiveRoomType(int liveRoomType) {
        if (inputFragment != null) {
            inputFragment.setLiveRoomType(liveRoomType);
        }
    }


    private void setliveRoomClickListener(InputFragment.liveRoomClickListener
            liveRoomClickListener){
        if (inputFragment != null) {
            inputFragment.setliveRoomClickListener(liveRoomClickListener);
        }
    }

    public void resetCommitButton() {
        if (inputFragment != null) {
            inputFragment.resetCommitButton();
        }
    }


    public void setAndStartTime(int time) {
        if (inputFragment != null) {
            inputFragment.setAndStartTime(time);
        }
    }

    /**
     * Each call creates a fresh InputRewardFragment and overwrites the field, so hideInput and
     * isInputShow see only the most recent one; with no FragmentManager nothing is shown.
     */
    public void showInputReward(){
        if(fragmentManager!=null) {
            inputRewardFragment = new InputRewardFragment();
            inputRewardFragment.showAllowingStateLoss(fragmentManager,"inputRewardFragment");
        }
    }
    public void showInputReward(LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack callBack){
        if(fragmentManager!=null) {
            inputRewardFragment = new InputRewardFragment();
            inputRewardFragment.setCallBack(callBack);
            inputRewardFragment.showAllowingStateLoss(fragmentManager,"inputRewardFragment");
        }
    }
    /**
     * This overload always marks the gift dialog as default; the overload with isDefatult lets the
     * caller choose.
     */
    public void showInputGift(int type,int bgResId, long phId,long programId){
        if(fragmentManager!=null) {
            inputGiftFragment = InputGiftFragment.newInstance(type,bgResId, phId, programId);
            inputGiftFragment.setDefault(true);
            inputGiftFragment.showAllowingStateLoss(fragmentManager,"InputGiftFragment");
        }
    }
    public void showInputGift(int type,int bgResId, long phId,long programId,boolean isDefatult){
        if(fragmentManager!=null) {
            inputGiftFragment = InputGiftFragment.newInstance(type,bgResId, phId, programId);
            inputGiftFragment.setDefault(isDefatult);
            inputGiftFragment.showAllowingStateLoss(fragmentManager,"InputGiftFragment");
        }
    }
    /**
     * Delegates to the URL-background overload with isDefatult true, matching the resource-id
     * overload above.
     */
    public void showInputGift(int type,long phId,long programId,String bgResUrl){
        showInputGift(type,phId,programId,bgResUrl,true);
    }
    public void showInputGift(int type,long phId,long programId,String bgResUrl,boolean isDefatult){
        if(fragmentManager!=null) {
            inputGiftFragment = InputGiftFragment.newInstance(type,phId, programId,bgResUrl);
            inputGiftFragment.setDefault(isDefatult);
            inputGiftFragment.showAllowingStateLoss(fragmentManager,"InputGiftFragment");
        }
    }
    /**
     * Reads the current room from ILiveRoomImpl: type is 1 when isPhone() reports true and 0
     * otherwise. Unlike the other short overloads, it passes isDefatult false.
     */
    public void showInputGift(){
        int type =0;
        if(ILiveRoomImpl.getInstance().isPhone()){
            type=1;
        }
        long PhId=ILiveRoomImpl.getInstance().getPhId();
        long ProgramId=ILiveRoomImpl.getInstance().getProgramId();
        int bgRes =ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault().getBgResId();
        showInputGift(type,bgRes,PhId,ProgramId,false);
    }

    /**
     * Dismisses both dialogs and ends input, but keeps the dialog fields, so isInputShow depends
     * on isVisible() returning false after the dismiss.
     */
    public void hideInput(){
        if(inputRewardFragment!=null){
            inputRewardFragment.dismiss();
        }
        if(inputGiftFragment!=null){
            inputGiftFragment.dismiss();
        }
        if(inputFragment!=null){
            inputFragment.endInput();
        }
    }
    /**
     * Counts only the gift and reward dialogs, not the inline input. Because && binds tighter than
     * ||, this reads as gift visible or reward visible.
     */
    public boolean isInputShow(){
        return (inputGiftFragment!=null&&inputGiftFragment.isVisible())
                ||inputRewardFragment!=null&&inputRewardFragment.isVisible();
    }
}
