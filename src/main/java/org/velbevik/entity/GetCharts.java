/*
 * Chart entry holding six string settings, each with a getter and setter. Only getConfigUrl turns
 * null into ""; every other getter returns its field as stored and can return null.
 */
package org.velbevik.entity;

public class GetCharts{

    private String configName;
    private String configTag;
    private String configDesc;
    private String configImg;
    private String configUrl;
    private String sortId;

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigTag() {
        return configTag;
    }

    public void setConfigTag(String configTag) {
        this.configTag = configTag;
    }

    public String getConfigDesc() {
        return configDesc;
    }

    public void setConfigDesc(String configDesc) {
        this.configDesc = configDesc;
    }

    public String getConfigImg() {
        return configImg;
    }

    public void setConfigImg(String configImg) {
        this.configImg = configImg;
    }

    /**
     * The only null-safe getter in this class; callers reading the other fields must handle null
     * themselves.
     */
    public String getConfigUrl() {
        return configUrl == null ? "" : configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }
}
