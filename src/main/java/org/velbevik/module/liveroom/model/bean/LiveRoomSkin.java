/*
 * Holds one live room skin as a serializable set of strings and turns them, on request, into
 * values that views can use. The strings come in three kinds. Names of generated R fields are
 * resolved to int ids in R.drawable or R.mipmap. Asset paths are opened through the context's
 * AssetManager and decoded into a Drawable. Color strings are parsed with Color.parseColor, with a
 * fixed fallback when the field is null. Nothing is cached, so every getter call repeats its
 * lookup or decode, and the private createSelector builds the two StateListDrawable results from
 * resolved resources.
 */
package org.velbevik.module.liveroom.model.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.belnoro.android.support.frame.utils.FormatUtils;

import java.io.IOException;
import java.io.Serializable;

import org.velbevik.R;

/**
 * Only gifBack, emojiBack and emojiToolUnCheckBackColor have setters here; every other field keeps
 * whatever value it was given when the object was built.
 */
public class LiveRoomSkin implements Serializable {
    private int skinId;
    private String skinName;
    /**
     * Unlike the other color fields, skinColor is never parsed: getSkinColor hands back the raw
     * string, or an empty one when null.
     */
    private String skinColor;
    /**
     * Resolved against R.mipmap by getBgResId, so the name must match a mipmap field, not a
     * drawable one.
     */
    private String bgResName;
    /**
     * Although these head fields end in ResName, each is used as an asset path, opened from the
     * assets folder rather than looked up in R.
     */
    private String headLightResName;
    private String headBackResName;
    private String headCloseResName;
    private String headMoreResName;
    private String headShareResName;
    private String headPauseResName;
    private String headMusicBgResName;
    private String headPlayResName;
    private String headFavResName;
    private String headFontColor;
    /**
     * Looked up in R.drawable by getActivityBgResId.
     */
    private String activityBgResName;
    private String activityFontColor;
    /**
     * These three input colors fall back to Color.WHITE when null.
     */
    private String inputFontColor;
    private String inputEditHintColor;
    private String inputBgColor;
    /**
     * These input icon fields are asset paths decoded by getImageDrawable.
     */
    private String inputLmCheckedResName;
    private String inputLmUncheckedResName;
    private String inputGiftResName;
    private String inputMoneyResName;
    private String inputActivityResName;
    private String inputCommentResName;
    private String inputMuteResName;
    private String inputMuteCancelResName;
    /**
     * These four colors fall back to Color.TRANSPARENT instead of the Color.WHITE default used by
     * most other color fields.
     */
    private String indicatorColor;
    private String indicatorChoiceColor;
    private String emojiToolBackColor;
    private String emojiToolUnCheckBackColor;
    /**
     * These text color swatch names are all resolved in R.mipmap.
     */
    private String inputWhiteColorResName;
    private String inputWhiteColorChoiceResName;
    private String inputBlueColorResName;
    private String inputBlueColorChoiceResName;
    private String inputPinkColorResName;
    private String inputPinkColorChoiceResName;
    private String inputGreenColorResName;
    private String inputGreenColorChoiceResName;
    private String inputOrangeColorResName;
    private String inputOrangeColorChoiceResName;
    /**
     * These fields are asset paths, not R names.
     */
    private String inputMoreResName;
    private String inputMoreChoiceResName;
    private String inputEmojiResName;
    private String inputEmojiChoiceResName;
    private String inputQuickReplyChoiceResName;
    /**
     * Resolved in R.mipmap, not R.drawable.
     */
    private String inputAddPicResName;    //加图片按钮

    /**
     * The item text colors default to Color.WHITE, and sendGiftItemFlagResName below is looked up
     * in R.drawable.
     */
    private String sendGiftItemTitleColor;
    private String sendGiftItemSubTitleColor;
    private String sendGiftItemSubTitleChoiceColor;
    private String sendGiftItemChoiceBgColor;
    private String sendGiftItemFlagTextColor;
    private String sendGiftItemFlagResName;

    /**
     * These three gift buttons are asset paths.
     */
    private String sendGiftReduceResName;
    private String sendGiftAddResName;
    private String sendGiftConfirmResName;
    private String dialogTextColor;
    private String dialogLineColor;
    private String dialogBgColor;
    /**
     * These two shapes are resolved in R.drawable by the getters ending in ResId.
     */
    private String dialogSquareResName;
    private String dialogCircleResName;

    private String sendGiftPresenterOverLayColor;
    /**
     * These four strings are returned unchanged, possibly null, with no default applied.
     */
    private String sendGiftPresenterOverTitle;
    private String sendGiftPresenterOverChoiceTitle;
    private String sendGiftPresenterOverSubTitle;
    private String sendGiftPresenterOverChoiceSubTitle;

    /**
     * This pair is resolved in R.mipmap and combined into one selector: the first is the unchecked
     * state, the second the checked state.
     */
    private String rewardCheckResName;
    private String rewardCheckChoiceResName;
    private String rewardHintResName;
    private String rewardRandomResName;

    private String lrDetailCloseResName;
    private String lrMoreCancelColor;

    /**
     * This name also supplies the checked state of the activity tab selector.
     */
    private String lrActivityTab;

    private String lrPresenterEndBgResName;
    private String lrPresenterEndArrowResName;
    private String lrAudienceEndResName;

    /**
     * Both of these are R.drawable names, even though the getters return ints while the setters
     * take names.
     */
    private String gifBack;
    private String emojiBack;

    private String cellBgResName;
    private String cellContentColor;
    private String cellNameColor;
    private String cellGiftColor;

    /**
     * The setter stores a name, and this getter resolves it to an R.drawable id on every call.
     */
    public int getEmojiBack() {
        return FileUtils.getResId(emojiBack, R.drawable.class);
    }
    public void setEmojiBack(String emojiBack) {
        this.emojiBack = emojiBack;
    }

    public int getGifBack() {
        return FileUtils.getResId(gifBack, R.drawable.class);
    }

    public void setGifBack(String gifBack) {
        this.gifBack = gifBack;
    }

    /**
     * A non-null value must be in a format that Color.parseColor accepts, otherwise
     * IllegalArgumentException reaches the caller; for example, "#FF0000" yields 0xFFFF0000.
     */
    public int getEmojiToolUnCheckBackColor() {
        return emojiToolUnCheckBackColor == null ? Color.TRANSPARENT : Color.parseColor(emojiToolUnCheckBackColor);
    }

    public void setEmojiToolUnCheckBackColor(String emojiToolUnCheckBackColor) {
        this.emojiToolUnCheckBackColor = emojiToolUnCheckBackColor;
    }

    public int getIndicatorColor() {
        return indicatorColor == null ? Color.TRANSPARENT : Color.parseColor(indicatorColor);
    }

    public int getIndicatorChoiceColor() {
        return indicatorChoiceColor == null ? Color.TRANSPARENT : Color.parseColor(indicatorChoiceColor);
    }

    public int getEmojiToolBackColor() {
        return emojiToolBackColor == null ? Color.TRANSPARENT : Color.parseColor(emojiToolBackColor);
    }

    /**
     * Searches R.mipmap, so moving the image into the drawable folder would break this lookup.
     */
    public int getInputAddPicResName() {
        return FileUtils.getResId(inputAddPicResName, R.mipmap.class);
    }

    public int getLrAudienceEndResName() {
        return FileUtils.getResId(lrAudienceEndResName, R.drawable.class);
    }

    public int getLrPresenterEndBgResName() {
        return FileUtils.getResId(lrPresenterEndBgResName, R.drawable.class);
    }

    public int getLrPresenterEndArrowResName() {
        return FileUtils.getResId(lrPresenterEndArrowResName, R.drawable.class);
    }

    public int getLrActivityTab() {
        return FileUtils.getResId(lrActivityTab, R.drawable.class);
    }

    /**
     * The unchecked drawable is null, so createSelector adds only the checked, pressed and focused
     * entries. In any other state no entry matches and the tab shows no image. getDrawable throws
     * Resources.NotFoundException if the resolved id is not a real resource.
     */
    public StateListDrawable getLrActivityTabStateListDrawable(Context context) throws Exception {
        Drawable uncheck = null;
        Drawable checked = context.getResources().getDrawable(getLrActivityTab());
        return createSelector(uncheck, checked);
    }

    public int getLrDetailCloseResName() {
        return FileUtils.getResId(lrDetailCloseResName, R.mipmap.class);
    }

    public int getLrMoreCancelColor() {
        return lrMoreCancelColor == null ? Color.WHITE : Color.parseColor(lrMoreCancelColor);
    }

    /**
     * The throws clause makes callers handle IOException, even though the lookup used here is
     * getResId.
     */
    public int getInputWhiteColorResName() throws IOException {
        return FileUtils.getResId(inputWhiteColorResName, R.mipmap.class);
    }

    public int getInputWhiteColorChoiceResName() throws IOException {
        return FileUtils.getResId(inputWhiteColorChoiceResName, R.mipmap.class);
    }

    public int getInputBlueColorResName() throws IOException {
        return FileUtils.getResId(inputBlueColorResName, R.mipmap.class);
    }

    public int getInputBlueColorChoiceResName() throws IOException {
        return FileUtils.getResId(inputBlueColorChoiceResName, R.mipmap.class);
    }

    public int getInputPinkColorResName() throws IOException {
        return FileUtils.getResId(inputPinkColorResName, R.mipmap.class);
    }

    public int getInputPinkColorChoiceResName() throws IOException {
        return FileUtils.getResId(inputPinkColorChoiceResName, R.mipmap.class);
    }

    public int getInputGreenColorResName() throws IOException {
        return FileUtils.getResId(inputGreenColorResName, R.mipmap.class);
    }

    public int getInputGreenColorChoiceResName() throws IOException {
        return FileUtils.getResId(inputGreenColorChoiceResName, R.mipmap.class);
    }

    public int getInputOrangeColorResName() throws IOException {
        return FileUtils.getResId(inputOrangeColorResName, R.mipmap.class);
    }

    public int getInputOrangeColorChoiceResName() throws IOException {
        return FileUtils.getResId(inputOrangeColorChoiceResName, R.mipmap.class);
    }

    /**
     * AssetManager.open throws IOException when the path is missing from assets, and that
     * exception propagates to the caller.
     */
    public Drawable getInputQuickReplyChoiceResName(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputQuickReplyChoiceResName);
    }

    public Drawable getInputEmojiResName(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputEmojiResName);
    }

    public Drawable getInputEmojiChoiceResName(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputEmojiChoiceResName);
    }

    public Drawable getInputMoreResName(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputMoreResName);
    }

    public Drawable getInputMoreChoiceResName(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputMoreChoiceResName);
    }

    /**
     * Both drawables are loaded eagerly, so createSelector adds all five state entries; an unknown
     * name surfaces as Resources.NotFoundException from getDrawable.
     */
    public StateListDrawable getRewardCheckResName(Context context) throws Exception {
        Drawable uncheck = context.getResources().getDrawable(FileUtils.getResId(rewardCheckResName, R.mipmap.class));
        Drawable checked = context.getResources().getDrawable(FileUtils.getResId(rewardCheckChoiceResName, R.mipmap.class));
        return createSelector(uncheck, checked);
    }

    public Drawable getRewardHintResName(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, rewardHintResName);
    }

    public Drawable getRewardRandomResName(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, rewardRandomResName);
    }

    /**
     * Unlike the color getters, no fallback is applied here.
     */
    public String getSendGiftPresenterOverTitle() {
        return sendGiftPresenterOverTitle;
    }

    public String getSendGiftPresenterOverChoiceTitle() {
        return sendGiftPresenterOverChoiceTitle;
    }

    public String getSendGiftPresenterOverSubTitle() {
        return sendGiftPresenterOverSubTitle;
    }

    public String getSendGiftPresenterOverChoiceSubTitle() {
        return sendGiftPresenterOverChoiceSubTitle;
    }

    /**
     * Falls back to Color.WHITE when null, like the other gift and dialog colors.
     */
    public int getSendGiftPresenterOverLayColor() {
        return sendGiftPresenterOverLayColor == null ? Color.WHITE : Color.parseColor(sendGiftPresenterOverLayColor);
    }

    public int getSendGiftItemChoiceBgColor() {
        return sendGiftItemChoiceBgColor == null ? Color.WHITE : Color.parseColor(sendGiftItemChoiceBgColor);
    }

    public int getDialogLineColor() {
        return dialogLineColor == null ? Color.WHITE : Color.parseColor(dialogLineColor);
    }

    public int getDialogBgColor() {
        return dialogBgColor == null ? Color.WHITE : Color.parseColor(dialogBgColor);
    }

    /**
     * Despite the different suffix, this uses the same getResId lookup as the getters ending in
     * ResName.
     */
    public int getDialogSquareResId() {
        return FileUtils.getResId(dialogSquareResName, R.drawable.class);
    }

    public int getDialogCircleResId() {
        return FileUtils.getResId(dialogCircleResName, R.drawable.class);
    }

    public Drawable getSendGiftAddResName(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, sendGiftAddResName);
    }

    public Drawable getSendGiftReduceResName(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, sendGiftReduceResName);
    }

    public Drawable getSendGiftConfirmResName(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, sendGiftConfirmResName);
    }

    public int getDialogTextColor() {
        return dialogTextColor == null ? Color.WHITE : Color.parseColor(dialogTextColor);
    }

    /**
     * Keeps the same default as getDialogTextColor, because "#ffffff" parses to Color.WHITE, so
     * the string form and the int form agree when the field is null. A non-null value is returned
     * without being validated.
     */
    public String getDialogTextColorString() {
        return dialogTextColor == null ? "#ffffff" : dialogTextColor;
    }

    public int getSendGiftItemTitleColor() {
        return sendGiftItemTitleColor == null ? Color.WHITE : Color.parseColor(sendGiftItemTitleColor);
    }

    public int getSendGiftItemSubTitleColor() {
        return sendGiftItemSubTitleColor == null ? Color.WHITE : Color.parseColor(sendGiftItemSubTitleColor);
    }

    public int getSendGiftItemSubTitleChoiceColor() {
        return sendGiftItemSubTitleChoiceColor == null ? Color.WHITE : Color.parseColor(sendGiftItemSubTitleChoiceColor);
    }

    public int getSendGiftItemFlagTextColor() {
        return sendGiftItemFlagTextColor == null ? Color.WHITE : Color.parseColor(sendGiftItemFlagTextColor);
    }

    public int getSendGiftItemFlagResName() {
        return FileUtils.getResId(sendGiftItemFlagResName, R.drawable.class);
    }

    /**
     * This is 0 when no id was set.
     */
    public int getSkinId() {
        return skinId;
    }

    /**
     * Returns an empty string on null, so callers can use the result without checking for null.
     */
    public String getSkinColor() {
        return skinColor == null ? "" : skinColor;
    }

    public String getSkinName() {
        return skinName == null ? "" : skinName;
    }

    public int getBgResId() {
        return FileUtils.getResId(bgResName, R.mipmap.class);
    }

    /**
     * Each call opens and decodes the asset again, so a caller that needs the image repeatedly
     * should keep the returned Drawable.
     */
    public Drawable getHeadLightDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, headLightResName);
    }

    public Drawable getHeadBackDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, headBackResName);
    }

    public Drawable getHeadCloseDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, headCloseResName);
    }

    public Drawable getHeadMoreDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, headMoreResName);
    }

    public Drawable getHeadShareDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, headShareResName);
    }

    public Drawable getHeadPlayDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, headPlayResName);
    }

    public Drawable getHeadPauseDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, headPauseResName);
    }

    public Drawable getHeadFavDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, headFavResName);
    }

    public Drawable getHeadMusicBgDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, headMusicBgResName);
    }

    /**
     * Falls back to Color.WHITE when null.
     */
    public int getHeadFontColor() {
        return headFontColor == null ? Color.WHITE : Color.parseColor(headFontColor);
    }

    public int getActivityBgResId() {
        return FileUtils.getResId(activityBgResName, R.drawable.class);
    }

    public int getActivityFontColor() {
        return activityFontColor == null ? Color.WHITE : Color.parseColor(activityFontColor);
    }

    /**
     * The checked and unchecked images are separate assets, and choosing between them is left to
     * the caller.
     */
    public Drawable getInputLmCheckedDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputLmCheckedResName);
    }

    public Drawable getInputLmUncheckedDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputLmUncheckedResName);
    }

    public Drawable getInputGiftDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputGiftResName);
    }

    public Drawable getInputMoneyDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputMoneyResName);
    }

    public Drawable getInputActivityDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputActivityResName);
    }

    public Drawable getInputCommentDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputCommentResName);
    }

    public Drawable getInputMuteDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputMuteResName);
    }

    public Drawable getInputMuteCancelDrawable(Context context) throws IOException {
        return FileUtils.getImageDrawable(context, inputMuteCancelResName);
    }

    /**
     * These three input colors share the Color.WHITE fallback.
     */
    public int getInputFontColor() {
        return inputFontColor == null ? Color.WHITE : Color.parseColor(inputFontColor);
    }

    public int getInputEditHintColor() {
        return inputEditHintColor == null ? Color.WHITE : Color.parseColor(inputEditHintColor);
    }

    public int getInputBgColor() {
        return inputBgColor == null ? Color.WHITE : Color.parseColor(inputBgColor);
    }

    /**
     * Looked up in R.drawable.
     */
    public int getCellBgResId() {
        return FileUtils.getResId(cellBgResName, R.drawable.class);
    }

    /**
     * StateListDrawable uses the first entry whose state set matches the view, so the order in
     * which entries are added decides the result. Example: for an enabled view that is unchecked,
     * not pressed and not focused, the checked, pressed and focused sets fail; the not-enabled set
     * also fails because the view is enabled; the empty set matches, giving uncheck. A disabled
     * view that is checked still gets checked, because that entry comes first. A null argument
     * skips its entries.
     */
    private StateListDrawable createSelector(Drawable uncheck, Drawable checked) throws Exception {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int pres = android.R.attr.state_pressed;
        int checkedInt = android.R.attr.state_checked;
        int focus = android.R.attr.state_focused;
        int enable = android.R.attr.state_enabled;

        // The checked image also serves as the pressed and focused feedback.
        if (checked != null) {
            stateListDrawable.addState(new int[]{checkedInt}, checked);
            stateListDrawable.addState(new int[]{pres}, checked);
            stateListDrawable.addState(new int[]{focus}, checked);
        }

        if (uncheck != null) {
            // A negative attribute means the state must be absent, so this entry matches only
            // disabled views.
            stateListDrawable.addState(new int[]{-enable}, uncheck);
            // The empty set matches every state, so it has to come last; added first, it would
            // hide every other entry.
            stateListDrawable.addState(new int[]{}, uncheck);
        }
        return stateListDrawable;
    }

    /**
     * All three cell colors fall back to Color.WHITE when null.
     */
    public int getCellNameColor() {
        return cellNameColor == null ? Color.WHITE : Color.parseColor(cellNameColor);
    }

    public int getCellContentColor() {
        return cellContentColor == null ? Color.WHITE : Color.parseColor(cellContentColor);
    }

    public int getCellGiftColor() {
        return cellGiftColor == null ? Color.WHITE : Color.parseColor(cellGiftColor);
    }

    /**
     * The older ajframe FileUtils' two lookups this skin uses, as the program's live room skin does
     * them: a resource id by its R field name (-1 when there is none) and a picture from assets.
     */
    private static class FileUtils {

        /**
         * Delegates to the static getResId of the same-named class in the localbean package; the
         * class argument picks which R group, drawable or mipmap, is searched.
         */
        static int getResId(String resName, Class<?> clazz) {
            return org.velbevik.liveroom.model.localbean.LiveRoomSkin.getResId(resName, clazz);
        }

        /**
         * The path is relative to the assets root, and the opened stream is decoded by
         * FormatUtils.inputStream2Drawable.
         */
        static Drawable getImageDrawable(Context context, String path) throws IOException {
            return FormatUtils.inputStream2Drawable(context.getAssets().open(path));
        }
    }
}
