/*
 * String keys, one per skinnable element. When one is given to SkinManager.getResourceId, it
 * resolves only if a skin XML <name> element holds exactly the same text, because the tables are
 * HashMaps with case-sensitive lookups.
 */
package org.velbevik.controller;

public class SkinType {

    /**
     * Each tab button has a plain key and a Choice key, and they are separate entries, so a skin
     * must define both.
     */
    public static final String DISCOVERYPAGE_BUTTON = "findPageButton";
    public static final String DISCOVERYPAGE_BUTTON_CHOICE = "findPageButtonChoice";
    public static final String CLASSIFICATION_BUTTON = "classificationPageButton";
    public static final String CLASSIFICATION_BUTTON_CHOICE = "classificationPageButtonChoice";
    public static final String MYPAGE_BUTTON = "mypageButton";
    public static final String MYPAGE_BUTTON_CHOICE = "mypageButtonChoice";
    //图集页淘秀秀节目名、用户名颜色
    public static final String PIC_DISCOVERY_PROGRAMCOLOR = "picDiscoveryProgramNameColor";
    public static final String PIC_DISCOVERY_USERCOLOR = "picDiscoveryUserNameColor";

    //分区入口按钮icon
    public static final String LOCAL_HOMEICON = "LocalHomeIcon";
    /**
     * The values differ only in the middle word and in capitalisation, and they must match the XML
     * exactly.
     */
    public static final String LOCALHOME_HINTCOLOR = "LocalHomeHinttextColor";
    public static final String LOCALHOME_SUBJECTCOLOR = "LocalHomeSubjecttextColor";

    //图集入口按钮icon
    public static final String PIC_DISCOVERY_HOMEICON = "picDiscoveryHomeIcon";
    /**
     * These home icons resolve through the icon type, so their values must name mipmap fields.
     */
    public static final String PIC_THEVOICE_HOMEICON = "picTheVoiceHomeIcon";
    public static final String PIC_TIMEINTERVAL_HOMEICON = "picTimeIntervalHomeIcon";
    public static final String PIC_NEWPROGRAM_HOMEICON = "picNewProgramHomeIcon";

    //图集频道入口
    public static final String PIC_VOICE_PLAYING = "picTheVoicePlaying";
    public static final String PIC_VOICE_PLAY = "picTheVoicePlay";
    public static final String PIC_COUNTRYHOME = "picCountryHome";

    //下拉刷新ANI、IMAGE
    public static final String PULLTO_REFRESH_ANI = "pullToRefreshAni";
    public static final String PULLTO_REFRESH_IMAGE = "pullToRefreshImage";

    //系统控件
    public static final String WEB_NOT_FOUND = "webNotFound";

    //时光围迾
    public static final String INTERVAL_ICON = "picTimeIntervalChangeIcon";
    //节目名
    public static final String INTERVAL_PROGRAM_COLOR = "picTimeIntervalProgramtextColor";
    //主题
    public static final String INTERVAL_SUBJECT_COLOR = "picTimeIntervalSubjecttextColor";

    //精品听书
    public static final String BOUTIQUE_PLAY = "boutiquePlay";
    /**
     * The play, pause and icon entries are separate keys, one per state, and each needs its own
     * skin entry.
     */
    public static final String BOUTIQUE_PAUSE = "boutiquePause";
    public static final String BOUTIQUE_ICON = "boutiqueIcon";
    public static final String BOUTIQUE_COLOR = "boutiqueColor";
    public static final String BOUTIQUE_BACK = "boutiqueBack";

    //直播专区
    public static final String DIRECT_ICON = "directSeedingIcon";
    public static final String DIRCET_TEXTBACK_COLOR = "directSeedingtextBackColor";
}
