/*
 * Holds the A/B test type string, empty until setTestType assigns one.
 */
package org.velbevik.abtestmanager.bean;

public class ABTestSetting {
    private String testType = "";
    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }
}
