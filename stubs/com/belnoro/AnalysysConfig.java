/*
 * Stand-in for the Analysys analytics SDK's AnalysysConfig (package as the app imports it), written
 * from the app's callers: the settings are held and not acted on.
 */
package com.belnoro;

/**
 * Holds the SDK settings as plain fields with getters and setters, except the four auto-tracking
 * flags, which can be set but not read back.
 */
public class AnalysysConfig {
    public String appKey;
    public String channel;
    public boolean autoProfile;
    public boolean autoInstallation;
    public EncryptEnum encryptType;
    private boolean autoHeatMap;
    private boolean autoTrackPageView;
    private boolean autoTrackFragmentPageView;
    private boolean autoTrackClick;

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public boolean getAutoProfile() { return autoProfile; }
    public void setAutoProfile(boolean autoProfile) { this.autoProfile = autoProfile; }
    public boolean getAutoInstallation() { return autoInstallation; }
    public void setAutoInstallation(boolean autoInstallation) { this.autoInstallation = autoInstallation; }
    public EncryptEnum getEncryptType() { return encryptType; }
    public void setEncryptType(EncryptEnum encryptType) { this.encryptType = encryptType; }
    public void setAutoHeatMap(boolean autoHeatMap) { this.autoHeatMap = autoHeatMap; }
    public void setAutoTrackPageView(boolean autoTrackPageView) { this.autoTrackPageView = autoTrackPageView; }
    public void setAutoTrackFragmentPageView(boolean v) { this.autoTrackFragmentPageView = v; }
    public void setAutoTrackClick(boolean autoTrackClick) { this.autoTrackClick = autoTrackClick; }
}
