/*
 * Holds one theme's settings as strings and turns them into Android values on demand. Each getter
 * reads one field. Resource names go through getResId, which finds a static field of the generated
 * R.drawable or R.mipmap class by reflection and returns its int id. Color strings go through
 * Color.parseColor. Color getters fall back to a fixed color when their field is null, while
 * resource getters return -1 for a null or unknown name. DarkModeManager fills instances from a
 * JSON asset with Gson and keeps one of them as the current skin.
 */
package com.belnoro.android.base.darkMode;

import android.graphics.Color;

import com.belnoro.android.base.R;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Implements Serializable, so an instance and all its String fields can go through Java
 * serialization as a single object.
 */
public class DarkModeBean implements Serializable {

   /**
    * Each field holds either a resource name or a color string such as "#333333". Gson matches
    * JSON keys to these field names as written, not to the getter names, and leaves a field null
    * when its key is absent.
    */
   private String paidListItemBackDrawable;
   private String tabVideoItemBackDrawable;
   private String tabVideoItemSubjectColor;
   private String tabVideoItemProducerColor;
   private String tabVideoBackDrawable;
   private String tabVideoItemViewNumberColor;
   private String tabVideoPlayImg;
   private String tabVideoViewNumberImg;
   private String hotRadioItemPlayBackImg;
   private String hotRadioItemBackImg;
   private String hotRadioBackImg;
   private String hotRadioSearchImg;
   private String hotRadioListBackColor;
   private String backgroundColor;
   private String titleColor;
   private String subTitleColor;
   private String lineColor;
   private String mineLineColor;
   private String cityPageTitle;
   private String darkTextColor;
   private String searchActionTextColor;
   private String cityPageBg;
   private String choiceCityBorder;
   private String searchPlaceholder;
   private String searchActionBg;
   private String brandCapacityBg;
   private String indicateImage;
   private String brandTopShadowImg;
   private String commonLiveBgImg;
   private String liveBgImg;
   private String picDefaultFace;
   private String audioLibraryImgPath1;
   private String audioLibraryImgPath2;
   private String brandBackImg;
   private String brandShareImg;
   private String brandMessageImg;
   private String brandDefaultHeadImg;
   private String backImg;
   private String searchBoxImg;
   private String searchBoxBg;
   private String searchBoxBgNew;
   private String searchContentColor;
   private String searchChangeColor;
   private String searchChangeImg;
   private String searchTagBg;
   private String searchTagColor;
   private String searchLightColor;
   private String tabTextSelectColor;
   private String tabTextUnselectColor;
   private String picDefault;
   private String brandSortColor;
   private String brandSortImg;
   private String playListPlayImg;
   private String playListPauseImg;
   private String choicenessColor;
   private String choicenessLoadingErrorImg;
   private String choicenessSelectImg;
   private String customBarMoreImg;
   private String topicInputCommentImg;
   private String topicInputNoFavImg;
   private String topicInputNoLikeImg;
   private String commentaryTitleColor;
   private String commentaryContentColor;
   private String commentReplyBg;
   private String commentaryInputBg;
   private String commentaryInputPlaceholder;
   private String picDefaultError;
   private String picDefaultEmptyComment;
   private String normalDialogBg;
   private String commonDialogLineColor;
   private String commonDialogTextColor;
   private String picDefaultEmptyImg;
   private String arrowImgView;
   private String accountSectionColor;
   private String briefDescriptionColor;
   private String accountManagerTagBg;
   private String personalAccountImg;
   private String selectionPromptImg;
   private String timingTextColor;
   private String timingTextBg;
   private String albumContentCoverImg;
   private String albumFavoriteBg;
   private String albumMenuNormalColor;
   private String albumInputLineColor;
   private String albumNumberPlusImg;
   private String fixedCityHintColor;
   private String settingCommonCityBg;
   private String cancelCommonCityBg;
   private String fixedCityTextColor;
   private String hotRadioMoreImg;
   private String calendarArrowColor;
   private String playerBarAlarmClockImg;
   private String alarmClockBg;
   private String brandCalendarAllDateColor;
   private String brandCalendarDateBg;
   private String homePageUserUnLoginImg;
   private String radioTabItemPlaceholderImg;
   private String radioChoiceLocationImg;

   /**
    * Drawable lookups pass R.drawable.class, so the name must be a drawable resource. A name that
    * exists only under mipmap returns -1 here.
    */
   public int getPaidListItemBackDrawableResId(){
      return getResId(paidListItemBackDrawable,R.drawable.class);
   }
   public int getTabVideoItemBackDrawableResId(){
      return getResId(tabVideoItemBackDrawable,R.drawable.class);
   }
   /**
    * A null field falls back to Color.WHITE. A non-null string that parseColor cannot read throws
    * IllegalArgumentException, and this getter does not catch it.
    */
   public int getTabVideoItemSubjectColor(){
      return tabVideoItemSubjectColor==null?Color.WHITE:Color.parseColor(tabVideoItemSubjectColor);
   }
   public int getTabVideoItemProducerColor(){
      return tabVideoItemProducerColor==null?Color.WHITE:Color.parseColor(tabVideoItemProducerColor);
   }
   public int getTabVideoBackDrawableResId(){
      return getResId(tabVideoBackDrawable,R.drawable.class);
   }
   public int getTabVideoItemViewNumberColor(){
      return tabVideoItemViewNumberColor==null?Color.WHITE:Color.parseColor(tabVideoItemViewNumberColor);
   }
   /**
    * Icons use R.mipmap.class. The same name declared only in R.drawable is not found by this
    * lookup and returns -1.
    */
   public int getTabVideoPlayImgResId(){
      return getResId(tabVideoPlayImg,R.mipmap.class);
   }
   public int getTabVideoViewNumberImgResId(){
      return getResId(tabVideoViewNumberImg,R.mipmap.class);
   }
   public int getHotRadioItemPlayBackImgResId(){
      return getResId(hotRadioItemPlayBackImg,R.mipmap.class);
   }
   public int getHotRadioItemBackImgResId(){
      return getResId(hotRadioItemBackImg,R.mipmap.class);
   }
   public int getHotRadioBackImgImgResId(){
      return getResId(hotRadioBackImg,R.mipmap.class);
   }
   public int getHotRadioSearchImgResId(){
      return getResId(hotRadioSearchImg,R.mipmap.class);
   }
   /**
    * Like the other video and radio colors above, an unset value falls back to white.
    */
   public int getHotRadioListBackColor(){
      return hotRadioListBackColor==null?Color.WHITE:Color.parseColor(hotRadioListBackColor);
   }
   /**
    * Null gives Color.BLACK rather than white, so the default title color differs from the default
    * background of getBackgroundColor.
    */
   public int getTitleColor() {
      return titleColor==null?Color.BLACK: Color.parseColor(titleColor);
   }
   public int getSubTitleColor() {
      // An unset subtitle falls back to the platform Color.GRAY constant rather than a hex string.
      return subTitleColor==null? Color.GRAY: Color.parseColor(subTitleColor);
   }
   public int getBackgroundColor() {
      return backgroundColor==null? Color.WHITE: Color.parseColor(backgroundColor);
   }
   /**
    * From here on, defaults are hex strings that also pass through parseColor. Six digits are read
    * as opaque RRGGBB, so "#eaeaea" gives red, green and blue of 0xea = 234 each.
    */
   public int getLineColor() {
      return Color.parseColor(lineColor==null?"#eaeaea":lineColor);
   }
   public int getMineLineColor() {
      return Color.parseColor(mineLineColor==null?"#f4f4f4":mineLineColor);
   }
   public int getCityPageTitleColor() {
      return Color.parseColor(cityPageTitle==null?"#666666":cityPageTitle);
   }
   public int getDarkTextColor() {
      return Color.parseColor(darkTextColor==null?"#333333":darkTextColor);
   }
   public int getSearchActionTextColor() {
      return Color.parseColor(searchActionTextColor==null?"#333333":searchActionTextColor);
   }
   /**
    * Eight digits are read as AARRGGBB. "#eeffffff" is white with alpha 0xee = 238 of 255, which
    * is slightly translucent.
    */
   public int getCityPageBg() {
      return Color.parseColor(cityPageBg==null?"#eeffffff":cityPageBg);
   }
   /**
    * Although it is named as a border, this returns a drawable resource id, not a color.
    */
   public int getChoiceCityBorderResId() {
      return getResId(choiceCityBorder,R.drawable.class);
   }
   /**
    * The field name has no "Color" suffix, but its value is parsed as a color string.
    */
   public int getSearchPlaceholderColor() {
      return Color.parseColor(searchPlaceholder==null?"#ced6d4":searchPlaceholder);
   }
   public int getSearchActionBgResId() {
      return getResId(searchActionBg,R.drawable.class);
   }
   public int getBrandCapacityBgResId() {
      return getResId(brandCapacityBg,R.drawable.class);
   }
   /**
    * Reads the field indicateImage, so the JSON key must be "indicateImage", not the shorter form
    * used in the getter name.
    */
   public int getIndicateImgResId() {
      return getResId(indicateImage,R.mipmap.class);
   }
   /**
    * The getter drops "Img" from its name, but it reads brandTopShadowImg.
    */
   public int getBrandTopShadowResId() {
      return getResId(brandTopShadowImg,R.mipmap.class);
   }
   public int getCommonLiveBgImgResId() {
      return getResId(commonLiveBgImg,R.mipmap.class);
   }
   public int getLiveBgImgResId() {
      return getResId(liveBgImg,R.mipmap.class);
   }
   public int getPicDefaultFaceResId(){
      return getResId(picDefaultFace,R.mipmap.class);
   }
   public int getAudioLibraryImgPath1ResId(){
      return getResId(audioLibraryImgPath1,R.mipmap.class);
   }
   public int getAudioLibraryImgPath2ResId(){
      return getResId(audioLibraryImgPath2,R.mipmap.class);
   }
   public int getBrandBackImgResId(){
      return getResId(brandBackImg,R.mipmap.class);
   }
   public int getBrandShareImgResId(){
      return getResId(brandShareImg,R.mipmap.class);
   }
   public int getBrandMessageImgResId(){
      return getResId(brandMessageImg,R.mipmap.class);
   }
   public int getBrandDefaultHeadImgResId(){
      return getResId(brandDefaultHeadImg,R.mipmap.class);
   }
   public int getBackImgResId(){
      return getResId(backImg,R.mipmap.class);
   }
   public int getSearchBoxImgResId(){
      return getResId(searchBoxImg,R.mipmap.class);
   }
   /**
    * searchBoxBg and searchBoxBgNew are separate keys, and both resolve against R.drawable.
    */
   public int getSearchBoxBgResId(){
      return getResId(searchBoxBg,R.drawable.class);
   }
   public int getSearchBoxBgNewResId(){
      return getResId(searchBoxBgNew,R.drawable.class);
   }
   public int getSearchContentColor(){
      return Color.parseColor(searchContentColor==null?"#333333":searchContentColor);
   }
   public int getSearchChangeColor(){
      return Color.parseColor(searchChangeColor==null?"#707070":searchChangeColor);
   }
   /**
    * Resolves against mipmap, while the matching getSearchTagBgResId below uses drawable.
    */
   public int getSearchChangeImgResId(){
      return getResId(searchChangeImg,R.mipmap.class);
   }
   public int getSearchTagBgResId(){
      return getResId(searchTagBg,R.drawable.class);
   }
   public int getSearchTagColor(){
      return Color.parseColor(searchTagColor==null?"#707070":searchTagColor);
   }
   public int getSearchLightColor(){
      return Color.parseColor(searchLightColor==null?"#9ca7aa":searchLightColor);
   }
   public int getTabTextSelectColor(){
      return Color.parseColor(tabTextSelectColor==null?"#000000":tabTextSelectColor);
   }
   public int getTabTextUnselectColor(){
      // "#b2000000" is black with alpha 0xb2 = 178 of 255, about 70 percent opaque.
      return Color.parseColor(tabTextUnselectColor==null?"#b2000000":tabTextUnselectColor);
   }
   public int getPicDefaultImgResId(){
      return getResId(picDefault,R.mipmap.class);
   }
   /**
    * Reads brandSortColor even though the getter is named for sort text. "#66000000" is black with
    * alpha 0x66 = 102, about 40 percent opaque.
    */
   public int getSortTextColor(){
      return Color.parseColor(brandSortColor==null?"#66000000":brandSortColor);
   }
   public int getBrandSortImgResId() {
      return getResId(brandSortImg,R.mipmap.class);
   }
   public int getPlayListPlayImgResId(){
      return getResId(playListPlayImg,R.mipmap.class);
   }
   public int getPlayListPauseImgResId(){
      return getResId(playListPauseImg,R.mipmap.class);
   }
   /**
    * This is a plain color int. The loading-error and select images below are separate mipmap
    * lookups.
    */
   public int getChoicenessColor(){
      return Color.parseColor(choicenessColor==null?"#F0F0F0":choicenessColor);
   }
   public int getChoicenessLoadingErrorImgResId(){
      return getResId(choicenessLoadingErrorImg,R.mipmap.class);
   }
   public int getChoicenessSelectImgResId(){
      return getResId(choicenessSelectImg,R.mipmap.class);
   }
   public int getCustomBarMoreImgResId(){
      return getResId(customBarMoreImg,R.mipmap.class);
   }
   /**
    * These three topic-input images are resolved in R.drawable, not R.mipmap, despite the "Img" in
    * their names.
    */
   public int getTopicInputCommentImgResId(){
      return getResId(topicInputCommentImg,R.drawable.class);
   }
   public int getTopicInputNoFavImgResId(){
      return getResId(topicInputNoFavImg,R.drawable.class);
   }
   public int getTopicInputNoLikeImgResId(){
      return getResId(topicInputNoLikeImg,R.drawable.class);
   }
   public int getCommentaryTitleColor(){
      return Color.parseColor(commentaryTitleColor==null?"#868E94":commentaryTitleColor);
   }
   public int getCommentaryContentColor(){
      return Color.parseColor(commentaryContentColor==null?"#494949":commentaryContentColor);
   }
   public int getCommentReplyBgResId(){
      return getResId(commentReplyBg,R.drawable.class);
   }
   public int getCommentaryInputBgResId(){
      return getResId(commentaryInputBg,R.drawable.class);
   }
   /**
    * The placeholder value is treated as a text color string, unlike getCommentaryInputBgResId,
    * which returns a drawable id.
    */
   public int getCommentaryInputPlaceholderColor(){
      return Color.parseColor(commentaryInputPlaceholder==null?"#ACACAC":commentaryInputPlaceholder);
   }
   public int getPicDefaultErrorImgResId(){
      return getResId(picDefaultError,R.mipmap.class);
   }
   public int getPicDefaultEmptyCommentImgResId(){
      return getResId(picDefaultEmptyComment,R.mipmap.class);
   }
   public int getNormalDialogBgResId(){
      return getResId(normalDialogBg,R.drawable.class);
   }
   public int getCommonDialogLineColor(){
      return Color.parseColor(commonDialogLineColor==null?"#e6e6e6":commonDialogLineColor);
   }
   public int getCommonDialogTextColor(){
      return Color.parseColor(commonDialogTextColor==null?"#343434":commonDialogTextColor);
   }
   public int getPicDefaultEmptyImgResId(){
      return getResId(picDefaultEmptyImg,R.mipmap.class);
   }
   /**
    * Reads the field arrowImgView, so the JSON key carries that name.
    */
   public int getArrowImgResId() {
      return getResId(arrowImgView, R.mipmap.class);
   }
   public int getAccountSectionColor() {
      return Color.parseColor(accountSectionColor==null?"#F3F3F3":accountSectionColor);
   }
   public int getBriefDescriptionColor() {
      // "#80000000" is black with alpha 0x80 = 128, roughly half transparent.
      return Color.parseColor(briefDescriptionColor==null?"#80000000":briefDescriptionColor);
   }
   public int getAccountManagerTagBgResId() {
      return getResId(accountManagerTagBg, R.drawable.class);
   }
   public int getPersonalAccountImgResId() {
      return getResId(personalAccountImg, R.mipmap.class);
   }
   public int getSelectionPromptImgResId() {
      return getResId(selectionPromptImg, R.mipmap.class);
   }
   public int getTimingTextColor() {
      return Color.parseColor(timingTextColor == null ? "#606060" : timingTextColor);
   }
   /**
    * Unlike most "Bg" getters, which return drawable ids, this one parses timingTextBg as a color
    * and defaults to opaque white.
    */
   public int getTimingTextBgColor() {
      return Color.parseColor(timingTextBg == null ? "#ffffff" : timingTextBg);
   }
   public int getAlbumContentCoverImgResId(){
      return getResId(albumContentCoverImg,R.mipmap.class);
   }
   public int getAlbumFavoriteBgResId(){
      return getResId(albumFavoriteBg,R.drawable.class);
   }
   public int getAlbumMenuNormalColor(){
      // "#80333333" is the same dark gray as other text defaults, at alpha 0x80, about half
      // opacity.
      return Color.parseColor(albumMenuNormalColor==null?"#80333333":albumMenuNormalColor);
   }
   public int getAlbumInputLineColor(){
      return Color.parseColor(albumInputLineColor==null?"#C4C4C4":albumInputLineColor);
   }
   public int getAlbumNumberPlusImgResId(){
      return getResId(albumNumberPlusImg,R.mipmap.class);
   }
   public int getFixedCityHintColor(){
      return Color.parseColor(fixedCityHintColor==null?"#101010":fixedCityHintColor);
   }
   /**
    * Both common-city backgrounds are drawable ids, and each returns -1 if its key is missing.
    */
   public int getSettingCommonCityBgResId(){
      return getResId(settingCommonCityBg,R.drawable.class);
   }
   public int getCancelCommonCityBgResId(){
      return getResId(cancelCommonCityBg,R.drawable.class);
   }
   public int getFixedCityTextColor(){
      return Color.parseColor(fixedCityTextColor==null?"#999999":fixedCityTextColor);
   }
   public int getHotRadioMoreImgResId(){
      return getResId(hotRadioMoreImg,R.mipmap.class);
   }
   public int getCalendarArrowColor(){
      return Color.parseColor(calendarArrowColor==null?"#000000":calendarArrowColor);
   }
   public int getPlayerBarAlarmClockImgResId() {
      return getResId(playerBarAlarmClockImg, R.mipmap.class);
   }
   /**
    * The alarm-clock background is a drawable, while the player-bar alarm-clock image just above
    * is a mipmap.
    */
   public int getAlarmClockBgResId() {
      return getResId(alarmClockBg, R.drawable.class);
   }
   public int getBrandCalendarAllDateColor() {
      return Color.parseColor(brandCalendarAllDateColor == null ? "#666666" : brandCalendarAllDateColor);
   }
   /**
    * The calendar date background is a drawable id, while the all-date text just above is a parsed
    * color.
    */
   public int getBrandCalendarDateBgResId(){
      return getResId(brandCalendarDateBg,R.drawable.class);
   }
   public int getHomePageUserUnLoginImgResId(){
      return getResId(homePageUserUnLoginImg,R.mipmap.class);
   }
   public int getRadioTabItemPlaceholderImgResId(){
      return getResId(radioTabItemPlaceholderImg,R.mipmap.class);
   }
   /**
    * Like every resource getter here, this returns -1 when the name is null or has no matching
    * field.
    */
   public int getRadioChoiceLocationImgResId(){
      return getResId(radioChoiceLocationImg,R.mipmap.class);
   }
   //按名称反射查找资源id，找不到时返回-1
   public static int getResId(String variableName, Class<?> c) {
      // Every failure lands in the catch. That includes a null name (NullPointerException from
      // getDeclaredField), a name with no field (NoSuchFieldException) and a non-int field
      // (IllegalArgumentException).
      try {
         // getDeclaredField sees only fields declared directly in c, so the name must match an R
         // field exactly, including case.
         Field idField = c.getDeclaredField(variableName);
         // R fields are static, so the object passed to getInt plays no part, and the call reads
         // the class-level id.
         return idField.getInt(idField);
      } catch (Exception e) {
         // The trace prints on every failed lookup, so an unset field logs again each time its
         // getter is called.
         e.printStackTrace();
         // Callers receive -1 instead of an exception, which is why every resource getter above
         // can return -1.
         return -1;
      }
   }


}
