/*
 * Holds one live-room skin as a serializable set of strings and turns each string into something a
 * view can use. Three kinds of string are stored. Names of fields in the generated R.mipmap or
 * R.drawable classes are resolved to resource IDs by the static reflective lookup at the end.
 * Color strings are parsed with Color.parseColor and replaced by a fixed fallback when null. Paths
 * inside the assets folder are opened through the Context's AssetManager and turned into Drawables
 * by FormatUtils. Two getters merge resolved resources into a StateListDrawable through the
 * private selector builder, and nothing is cached, so every call repeats its lookup, parse or
 * asset read.
 */
package org.velbevik.liveroom.model.localbean;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.belnoro.android.support.frame.utils.FormatUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;

import org.velbevik.R;

/**
 * Only three fields have setters in this class, and no getter changes a field. Serializable lets a
 * whole skin, with all its strings, be written out as one object.
 */
public class LiveRoomSkin implements Serializable {

    //皮肤id
    private int skinId;
    //皮肤颜色
    private String skinColor;
    //皮肤名称
    private String skinName;

    //根layout背景
    private String bgResName;

    //头部区域相关
    private String headLightResName;
    /**
     * This field and the other head-area ...ResName fields are asset paths, not R field names,
     * despite the suffix; a path missing from the assets folder makes the matching getter throw
     * IOException.
     */
    private String headBackResName;
    private String headCloseResName;
    private String headMoreResName;
    private String headShareResName;
    private String headPlayResName;
    private String headPauseResName;
    private String headFavResName;
    private String headMusicBgResName;
    /**
     * A color string for Color.parseColor, such as "#RRGGBB" or "#AARRGGBB"; null makes the getter
     * return white, while a malformed string makes parseColor throw IllegalArgumentException.
     */
    private String headFontColor;

    //活动部分背景色
    private String activityBgResName;
    //活动部分字体色
    private String activityFontColor;

    //输入区相关
    private String inputLmCheckedResName;
    /**
     * Like the checked variant above, an asset path, read as a Drawable each time its getter runs.
     */
    private String inputLmUncheckedResName;
    private String inputGiftResName;
    private String inputClipResName;
    private String inputMoneyResName;
    private String inputActivityResName;
    private String inputCommentResName;
    private String inputMuteResName;
    private String inputMuteCancelResName;
    private String inputFontColor;
    private String inputEditHintColor;
    private String inputBgColor;

    //点播相关
    private String inputOneDemandTextBgColor;
    /**
     * The one-demand colors fall back to white when null, while the play, pause, next and buffer
     * names are asset paths.
     */
    private String inputOneDemandControlBgColor;
    private String inputOneDemandTimeTextColor;
    private String inputOneDemandPlayResName;
    private String inputOneDemandPauseResName;
    private String inputOneDemandNextResName;
    private String inputOneDemandBufferResName;
    private String inputOneDemandListTextColor;

    //评论区相关
    private String cellBgResName;

    //弹窗角标底色
    private String cornerDialogBg;

    //微币购买弹窗色调
    private String payMiTicketTextColor;
    private String payMiTicketSubTextColor;
    /**
     * An asset path, unlike the two colors above, which fall back to black rather than the white
     * used by most colors here.
     */
    private String payMiTicketClose;

    //礼物箱相关
    private String giftLineColor;

    //白色皮肤需要更改文字颜色
    private String cellNameColor;
    private String cellContentColor;
    private String cellSubContentColor;
    private String cellGiftColor;

    //弹窗样式设定
    private String dialogCircleResName;
    /**
     * Both dialog shape names are R.drawable field names, resolved to IDs by getDialogSquareResId
     * and getDialogCircleResId.
     */
    private String dialogSquareResName;
    //Live Room 底部时间刻度弹窗颜色样式
    private String dialogBgColor;
    //Live Room 底部时间刻度弹窗文字色
    private String dialogTextColor;
    //Live Room 底部时间刻度弹窗线色
    private String dialogLineColor;

    //赠送礼物弹窗item红色部分
    private String sendGiftItemFlagResName;
    private String sendGiftItemFlagTextColor;
    //赠送礼物弹窗item主标题颜色
    private String sendGiftItemTitleColor;
    //赠送礼物弹窗item副标题颜色
    private String sendGiftItemSubTitleColor;
    //赠送礼物弹窗item选中后副标题颜色
    private String sendGiftItemSubTitleChoiceColor;
    //赠送礼物弹窗item选中情况背景
    private String sendGiftItemChoiceBgColor;

    //赠送礼物弹窗+
    private String sendGiftAddResName;
    //赠送礼物弹窗-
    private String sendGiftReduceResName;
    //赠送礼物弹窗确认按钮
    private String sendGiftConfirmResName;
    /**
     * Parsed by getMStoreColor, with white as the fallback when unset.
     */
    private String mStoreColor;

    //主播与听众对话礼物弹窗选项卡字体大小颜色
    private String sendGiftPresenterOverTitle;
    /**
     * These title strings are handed out raw, with no parsing and no null fallback, so callers get
     * null when unset.
     */
    private String sendGiftPresenterOverChoiceTitle;
    private String sendGiftPresenterOverSubTitle;
    private String sendGiftPresenterOverChoiceSubTitle;
    //底线颜色
    private String sendGiftPresenterOverLayColor;

    //输入区相关
    private String inputAddPicResName;
    /**
     * An asset path, read by getColorChoiceResName, whose name differs from the field's.
     */
    private String inputColorChoiceResName;
    /**
     * This field and the four after it are asset paths opened through AssetManager.
     */
    private String inputQuickReplyChoiceResName;
    private String inputEmojiResName;
    private String inputEmojiChoiceResName;
    private String inputMoreResName;
    private String inputMoreChoiceResName;
    /**
     * This field and the nine after it are R.mipmap field names; their getters return -1 when a
     * name does not resolve.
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

    //打赏彩蛋相关
    private String rewardCheckResName;
    /**
     * An R.mipmap name paired with rewardCheckResName in one selector; the two reward fields after
     * it are asset paths.
     */
    private String rewardCheckChoiceResName;
    private String rewardHintResName;
    private String rewardRandomResName;

    //底部tab item颜色
    private String indicatorColor;
    //底部tab item颜色-被选中
    private String indicatorChoiceColor;
    /**
     * When null, its getter returns 0, a fully transparent color, rather than white.
     */
    private String emojiToolBackColor;

    //赠送礼物弹窗背后颜色
    private String giftPointColor;
    //赠送礼物弹窗边线颜色
    private String giftPresenterBorderColor;
    //赠送礼物弹窗文字颜色
    private String giftChoiceTextColor;
    //赠送礼物弹窗文字颜色
    private String giftTextColor;
    //赠送礼物弹窗底部背景
    private String giftChoiceBack;

    //默认的
    private String defaultColorImage;
    /**
     * R.drawable names, except the two arrow icons, which resolve against R.mipmap.
     */
    private String colorCommonBackground;
    private String icSendArrow;
    private String emojiBack;
    private String gifBack;
    private String colorChoiceBackground;
    private String icReChargeArrow;
    /**
     * Resolved against R.drawable by getThemeBack.
     */
    private String themeBack;

    //输入切换背景色
    private String colorChoiceHintColor;
    //表情未选中背景色
    private String emojiToolUnCheckBackColor;
    //支付图片
    private String weixinPayImage;
    /**
     * An asset path, like the WeChat pay image above it.
     */
    private String aliPayImage;
    //直播阴影
    private String videoLiveShadowImage;
    /**
     * An R.drawable name, used both as a plain ID and as the checked/pressed/focused image in a
     * selector.
     */
    private String lrActivityTab;
    private String lrAudienceEndResName;
    private String lrPresenterEndBgResName;
    private String lrPresenterEndArrowResName;
    private String lrDetailCloseResName;
    /**
     * Parsed by getLrMoreCancelColor, with white as the fallback.
     */
    private String lrMoreCancelColor;

    /**
     * Resolves the stored name against R.mipmap; a null or unknown name gives -1, because getResId
     * prints the stack trace instead of throwing.
     */
    public int getIcReChargeArrow(){
        return getResId(icReChargeArrow, R.mipmap.class);
    }

    public int getIcSendArrow(){
        return getResId(icSendArrow, R.mipmap.class);
    }

    /**
     * Looks in R.drawable, not R.mipmap, so a name that exists only as a mipmap resolves to -1.
     */
    public int getThemeBack(){
        return getResId(themeBack, R.drawable.class);
    }

    /**
     * Opens the stored path through AssetManager on each call and decodes it with FormatUtils; a
     * path not present in the assets folder throws IOException to the caller.
     */
    public Drawable getWeixinPayImage(Context context) throws IOException {
        InputStream in = context.getAssets().open(weixinPayImage);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getAliPayImage(Context context) throws IOException {
        InputStream in = context.getAssets().open(aliPayImage);
        return FormatUtils.inputStream2Drawable(in);
    }
    /**
     * Resolves against R.mipmap, so a name that exists only as a drawable gives -1.
     */
    public int getGiftChoiceBack(){
        return getResId(giftChoiceBack, R.mipmap.class);
    }

    /**
     * Parsed on each call. With "#80000000", the result is 0x80000000, black at half opacity; null
     * gives opaque white, 0xFFFFFFFF.
     */
    public int getGiftPointColor(){
        if (giftPointColor == null){
            return Color.WHITE;
        }
        return Color.parseColor(giftPointColor);
    }

    public int getGiftPresenterBorderColor(){
        if (giftPresenterBorderColor == null){
            return Color.WHITE;
        }
        return Color.parseColor(giftPresenterBorderColor);
    }

    public int getGiftChoiceTextColor(){
        if (giftChoiceTextColor == null){
            return Color.WHITE;
        }
        return Color.parseColor(giftChoiceTextColor);
    }

    public int getGiftTextColor(){
        if (giftTextColor == null){
            return Color.WHITE;
        }
        return Color.parseColor(giftTextColor);
    }

    /**
     * Reads the path held in defaultColorImage, so the method name and the field name differ.
     */
    public Drawable getDefaultColorDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(defaultColorImage);
        return FormatUtils.inputStream2Drawable(in);
    }

    public int getColorCommonBackground(){
        return getResId(colorCommonBackground, R.drawable.class);
    }

    public int getColorChoiceBackground(){
        return getResId(colorChoiceBackground, R.drawable.class);
    }

    public int getEmojiBack(){
        return getResId(emojiBack, R.drawable.class);
    }

    /**
     * Stores a drawable name, not an ID; getEmojiBack resolves it on every read.
     */
    public void setEmojiBack(String emojiBack){
        this.emojiBack = emojiBack;
    }

    public int getGifBack(){
        return getResId(gifBack, R.drawable.class);
    }

    public void setGifBack(String gifBack){
        this.gifBack = gifBack;
    }

    /**
     * Null gives 0, which as an ARGB color is fully transparent, unlike the white fallback used by
     * most color getters here.
     */
    public int getColorChoiceHintColor(){
        if (colorChoiceHintColor == null){
            return 0;
        }
        return Color.parseColor(colorChoiceHintColor);
    }

    /**
     * Same transparent 0 fallback as the hint color above.
     */
    public int getEmojiToolUnCheckBackColor(){
        if (emojiToolUnCheckBackColor == null){
            return 0;
        }
        return Color.parseColor(emojiToolUnCheckBackColor);
    }

    public void setEmojiToolUnCheckBackColor(String emojiToolUnCheckBackColor){
        this.emojiToolUnCheckBackColor = emojiToolUnCheckBackColor;
    }

    /**
     * Tab indicator colors also fall back to 0, fully transparent, when unset.
     */
    public int getIndicatorColor(){
        if (indicatorColor == null){
            return 0;
        }
        return Color.parseColor(indicatorColor);
    }

    public int getIndicatorChoiceColor(){
        if (indicatorChoiceColor == null){
            return 0;
        }
        return Color.parseColor(indicatorChoiceColor);
    }

    public int getEmojiToolBackColor(){
        if (emojiToolBackColor == null){
            return 0;
        }
        return Color.parseColor(emojiToolBackColor);
    }

    public int getInputAddPicResName(){
        return getResId(inputAddPicResName, R.mipmap.class);
    }

    /**
     * Opens inputColorChoiceResName as an asset and decodes it with FormatUtils.
     */
    public Drawable getColorChoiceResName(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputColorChoiceResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public int getLrAudienceEndResName(){
        return getResId(lrAudienceEndResName, R.drawable.class);
    }

    public int getLrPresenterEndBgResName(){
        return getResId(lrPresenterEndBgResName, R.drawable.class);
    }

    public int getLrPresenterEndArrowResName(){
        return getResId(lrPresenterEndArrowResName, R.drawable.class);
    }

    public int getLrActivityTab(){
        return getResId(lrActivityTab, R.drawable.class);
    }

    /**
     * Passes null as the normal drawable, so the selector holds only checked, pressed and focused
     * entries, and in any other state no entry matches and nothing is drawn. If lrActivityTab does
     * not resolve, getDrawable receives -1 and throws Resources.NotFoundException.
     */
    public StateListDrawable getLrActivityTabStateListDrawable(Context context) throws Exception {
        Resources res = context.getResources();
        return createSelector(null, res.getDrawable(getLrActivityTab()));
    }

    public int getLrDetailCloseResName(){
        return getResId(lrDetailCloseResName, R.mipmap.class);
    }

    public int getLrMoreCancelColor(){
        if (lrMoreCancelColor == null){
            return Color.WHITE;
        }
        return Color.parseColor(lrMoreCancelColor);
    }

    /**
     * Returns an R.mipmap ID, or -1 when the name does not resolve; no asset is read here.
     */
    public int getInputWhiteColorResName() throws IOException {
        return getResId(inputWhiteColorResName, R.mipmap.class);
    }

    public int getInputWhiteColorChoiceResName() throws IOException {
        return getResId(inputWhiteColorChoiceResName, R.mipmap.class);
    }

    public int getInputBlueColorResName() throws IOException {
        return getResId(inputBlueColorResName, R.mipmap.class);
    }

    public int getInputBlueColorChoiceResName() throws IOException {
        return getResId(inputBlueColorChoiceResName, R.mipmap.class);
    }

    public int getInputPinkColorResName() throws IOException {
        return getResId(inputPinkColorResName, R.mipmap.class);
    }

    public int getInputPinkColorChoiceResName() throws IOException {
        return getResId(inputPinkColorChoiceResName, R.mipmap.class);
    }

    public int getInputGreenColorResName() throws IOException {
        return getResId(inputGreenColorResName, R.mipmap.class);
    }

    public int getInputGreenColorChoiceResName() throws IOException {
        return getResId(inputGreenColorChoiceResName, R.mipmap.class);
    }

    public int getInputOrangeColorResName() throws IOException {
        return getResId(inputOrangeColorResName, R.mipmap.class);
    }

    public int getInputOrangeColorChoiceResName() throws IOException {
        return getResId(inputOrangeColorChoiceResName, R.mipmap.class);
    }

    /**
     * Asset-based, like the emoji and more icons below, so each call reopens the file.
     */
    public Drawable getInputQuickReplyChoiceResName(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputQuickReplyChoiceResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputEmojiResName(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputEmojiResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputEmojiChoiceResName(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputEmojiChoiceResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputMoreResName(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputMoreResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputMoreChoiceResName(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputMoreChoiceResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    /**
     * Builds a two-image selector: rewardCheckChoiceResName when checked, pressed or focused, and
     * rewardCheckResName in every other state, disabled included. Both names resolve through
     * R.mipmap, and an unresolved one reaches getDrawable as -1, which throws.
     */
    public StateListDrawable getRewardCheckResName(Context context) throws Exception {
        Resources res = context.getResources();
        return createSelector(res.getDrawable(getResId(rewardCheckResName, R.mipmap.class)),
                res.getDrawable(getResId(rewardCheckChoiceResName, R.mipmap.class)));
    }

    public Drawable getRewardHintResName(Context context) throws IOException {
        InputStream in = context.getAssets().open(rewardHintResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getRewardRandomResName(Context context) throws IOException {
        InputStream in = context.getAssets().open(rewardRandomResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    /**
     * Returned unparsed and possibly null.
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
     * White when unset; otherwise the parsed ARGB value, so "#e5e5e5" gives 0xFFE5E5E5.
     */
    public int getSendGiftPresenterOverLayColor() {
        if (sendGiftPresenterOverLayColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(sendGiftPresenterOverLayColor);
    }

    public int getSendGiftItemChoiceBgColor(){
        if (sendGiftItemChoiceBgColor == null){
            return Color.WHITE;
        }
        return Color.parseColor(sendGiftItemChoiceBgColor);
    }

    public int getDialogLineColor() {
        if (dialogLineColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(dialogLineColor);
    }

    public int getDialogBgColor() {
        if (dialogBgColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(dialogBgColor);
    }

    /**
     * An R.drawable ID, or -1 when dialogSquareResName is null or unknown.
     */
    public int getDialogSquareResId() {
        return getResId(dialogSquareResName, R.drawable.class);
    }

    public int getDialogCircleResId() {
        return getResId(dialogCircleResName, R.drawable.class);
    }

    /**
     * The plus, minus and confirm images for the gift dialog are read from assets on each call.
     */
    public Drawable getSendGiftAddResName(Context context) throws IOException {
        InputStream in = context.getAssets().open(sendGiftAddResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getSendGiftReduceResName(Context context) throws IOException {
        InputStream in = context.getAssets().open(sendGiftReduceResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getSendGiftConfirmResName(Context context) throws IOException {
        InputStream in = context.getAssets().open(sendGiftConfirmResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    /**
     * Parsed from the same field that getDialogTextColorString returns as text.
     */
    public int getDialogTextColor() {
        if (dialogTextColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(dialogTextColor);
    }

    public int getMStoreColor() {
        if (mStoreColor == null)
            return Color.WHITE;
        return Color.parseColor(mStoreColor);
    }

    /**
     * Gives the same color as getDialogTextColor in string form: the stored text unchanged, or
     * "#ffffff", which parses to Color.WHITE, so both getters agree when the field is unset. The
     * stored string is not checked here.
     */
    public String getDialogTextColorString() {
        if (dialogTextColor == null) {
            return "#ffffff";
        }
        return dialogTextColor;
    }

    public int getSendGiftItemTitleColor() {
        if (sendGiftItemTitleColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(sendGiftItemTitleColor);
    }

    public int getSendGiftItemSubTitleColor() {
        if (sendGiftItemSubTitleColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(sendGiftItemSubTitleColor);
    }

    public int getSendGiftItemSubTitleChoiceColor() {
        if (sendGiftItemSubTitleChoiceColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(sendGiftItemSubTitleChoiceColor);
    }

    public int getSendGiftItemFlagTextColor() {
        if (sendGiftItemFlagTextColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(sendGiftItemFlagTextColor);
    }

    /**
     * Resolves against R.drawable, although the flag text color beside it is a plain color string.
     */
    public int getSendGiftItemFlagResName() {
        return getResId(sendGiftItemFlagResName, R.drawable.class);
    }

    /**
     * 0 when never set, since skinId is a primitive int.
     */
    public int getSkinId() {
        return skinId;
    }

    /**
     * True only when skinId is exactly 3; any other ID, including the unset 0, counts as not
     * white.
     */
    public boolean isWhiteSkin(){
        return skinId == 3;
    }

    /**
     * Returns "" instead of null so callers can show or compare the value without a null check;
     * the skin name below does the same.
     */
    public String getSkinColor() {
        if (skinColor == null) {
            return "";
        }
        return skinColor;
    }

    public String getSkinName() {
        if (skinName == null) {
            return "";
        }
        return skinName;
    }

    /**
     * Resolves the root background against R.mipmap, not R.drawable.
     */
    public int getBgResId() {
        return getResId(bgResName, R.mipmap.class);
    }

    /**
     * Each head-area getter from here down reopens its asset and builds a new Drawable on every
     * call.
     */
    public Drawable getHeadLightDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(headLightResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getHeadBackDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(headBackResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getHeadCloseDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(headCloseResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getHeadMoreDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(headMoreResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getHeadShareDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(headShareResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getHeadPlayDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(headPlayResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getHeadPauseDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(headPauseResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getHeadFavDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(headFavResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getHeadMusicBgDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(headMusicBgResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    /**
     * White when unset, matching the default used by the other head and input text colors.
     */
    public int getHeadFontColor() {
        if (headFontColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(headFontColor);
    }

    /**
     * An R.drawable ID, or -1 when activityBgResName does not resolve.
     */
    public int getActivityBgResId() {
        return getResId(activityBgResName, R.drawable.class);
    }

    public int getActivityFontColor() {
        if (activityFontColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(activityFontColor);
    }

    /**
     * The checked and unchecked images are separate asset reads; these getters build no selector.
     */
    public Drawable getInputLmCheckedDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputLmCheckedResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputLmUncheckedDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputLmUncheckedResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputGiftDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputGiftResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputClipDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputClipResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputMoneyDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputMoneyResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputActivityDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputActivityResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputCommentDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputCommentResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputMuteDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputMuteResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputMuteCancelDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputMuteCancelResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public int getInputFontColor() {
        if (inputFontColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(inputFontColor);
    }

    public int getInputEditHintColor() {
        if (inputEditHintColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(inputEditHintColor);
    }

    public int getInputBgColor() {
        if (inputBgColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(inputBgColor);
    }

    /**
     * The one-demand background colors also fall back to white.
     */
    public int getInputOneDemandTextBgColor() {
        if (inputOneDemandTextBgColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(inputOneDemandTextBgColor);
    }

    public int getInputOneDemandControlBgColor() {
        if (inputOneDemandControlBgColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(inputOneDemandControlBgColor);
    }

    public Drawable getInputOneDemandPlayDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputOneDemandPlayResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputOneDemandPauseDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputOneDemandPauseResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputOneDemandNextDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputOneDemandNextResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public Drawable getInputOneDemandBufferDrawable(Context context) throws IOException {
        InputStream in = context.getAssets().open(inputOneDemandBufferResName);
        return FormatUtils.inputStream2Drawable(in);
    }

    public int getInputOneDemandListTextColor() {
        if (inputOneDemandListTextColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(inputOneDemandListTextColor);
    }

    public int getInputOneDemandTimeTextColor() {
        if (inputOneDemandTimeTextColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(inputOneDemandTimeTextColor);
    }

    /**
     * Resolves cellBgResName against R.drawable.
     */
    public int getCellBgResId() {
        return getResId(cellBgResName, R.drawable.class);
    }

    /**
     * The corner background resolves through R.drawable as well.
     */
    public int getCornerDialogBgId() {
        return getResId(cornerDialogBg, R.drawable.class);
    }

    /**
     * Black, not white, when unset; "#666666" parses to 0xFF666666.
     */
    public int getPayMiTicketTextColor() {
        if (payMiTicketTextColor == null) {
            return Color.BLACK;
        }
        return Color.parseColor(payMiTicketTextColor);
    }

    public int getPayMiTicketSubTextColor() {
        if (payMiTicketSubTextColor == null) {
            return Color.BLACK;
        }
        return Color.parseColor(payMiTicketSubTextColor);
    }

    public int getGiftLineColor() {
        if (giftLineColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(giftLineColor);
    }

    /**
     * Reads the close icon as an asset, unlike the two pay colors, which are parsed strings.
     */
    public Drawable getPayMiTicketClose(Context context) throws IOException {
        InputStream in = context.getAssets().open(payMiTicketClose);
        return FormatUtils.inputStream2Drawable(in);
    }

    /**
     * Reads the shadow image from assets on each call.
     */
    public Drawable getVideoLiveShadowImage(Context context) throws IOException {
        InputStream in = context.getAssets().open(videoLiveShadowImage);
        return FormatUtils.inputStream2Drawable(in);
    }

    /**
     * StateListDrawable uses the first entry whose state set matches the view's current state, so
     * the order of addState calls sets the priority. The pressed-style entries go first, so a
     * disabled view that is also checked still gets the pressed image. The empty set matches every
     * state, so it must come last, since any entry added after it would never be chosen. A null
     * argument only drops that argument's entries.
     */
    private StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable res = new StateListDrawable();
        if (pressed != null) {
            res.addState(new int[]{android.R.attr.state_checked}, pressed);
            res.addState(new int[]{android.R.attr.state_pressed}, pressed);
            res.addState(new int[]{android.R.attr.state_focused}, pressed);
        }
        if (normal != null) {
            // A negated attribute matches only when the view is not enabled.
            res.addState(new int[]{-android.R.attr.state_enabled}, normal);
            // An empty state set matches any state and so works as the default.
            res.addState(new int[]{}, normal);
        }
        return res;
    }

    /**
     * The cell text colors fall back to white when unset.
     */
    public int getCellNameColor() {
        if (cellNameColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(cellNameColor);
    }

    public int getCellContentColor() {
        if (cellContentColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(cellContentColor);
    }

    public int getCellSubContentColor() {
        if (cellSubContentColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(cellSubContentColor);
    }

    public int getCellGiftColor() {
        if (cellGiftColor == null) {
            return Color.WHITE;
        }
        return Color.parseColor(cellGiftColor);
    }

    /**
     * Looks up a static int field by exact name in the given R inner class. For example,
     * getResId("bg_main", R.mipmap.class) returns the value of R.mipmap.bg_main. Any failure is
     * caught, logged, and turned into -1. This covers a null name (NullPointerException), an
     * unknown name (NoSuchFieldException) or a field that is not an int, so callers must check for
     * -1 before using the ID.
     */
    public static int getResId(String resName, Class<?> clazz) {
        try {
            // getDeclaredField searches only fields declared in clazz itself, so the name must
            // match an R field exactly, including case.
            Field field = clazz.getDeclaredField(resName);
            // For a static field, getInt ignores its object argument, so passing the Field itself
            // still reads the class's value.
            return field.getInt(field);
        } catch (Exception e) {
            // The exception is only printed; callers can tell that a lookup failed only from the
            // -1 return value.
            e.printStackTrace();
            return -1;
        }
    }

}
