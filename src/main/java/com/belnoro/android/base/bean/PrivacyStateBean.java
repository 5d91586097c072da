/*
 * Holds the privacy policy status and version shown in the JSON sample, both kept as strings and
 * read back as "" when null.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class PrivacyStateBean implements Serializable {

    /*
    "data" : {
    "privacyPolicystatus" : "1",
    "policyVersion" : "1.0"
    }
    */

    private String privacyPolicystatus;
    private String policyVersion;

    /**
     * Returned as text exactly as stored, e.g. "1", with no parsing.
     */
    public String getPrivacyPolicystatus() {
        return privacyPolicystatus == null ? "" : privacyPolicystatus;
    }

    public void setPrivacyPolicystatus(String privacyPolicystatus) {
        this.privacyPolicystatus = privacyPolicystatus;
    }

    public String getPolicyVersion() {
        return policyVersion == null ? "" : policyVersion;
    }

    public void setPolicyVersion(String policyVersion) {
        this.policyVersion = policyVersion;
    }
}
