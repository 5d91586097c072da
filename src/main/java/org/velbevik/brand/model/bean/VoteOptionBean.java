/*
 * Serializable holder for one vote option's subject text, which the getter passes through
 * StringUtils.getStringData instead of returning it as stored.
 */
package org.velbevik.brand.model.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

public class VoteOptionBean implements Serializable {
    private String subject;
    public String getSubject() {
        return StringUtils.getStringData(subject);
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
}
