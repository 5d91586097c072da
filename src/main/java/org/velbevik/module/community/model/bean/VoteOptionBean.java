/*
 * Holds one vote option's subject string; the getter passes it through StringUtils.getStringData,
 * while the setter stores it unchanged.
 */
package org.velbevik.module.community.model.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class VoteOptionBean implements Serializable {

    private String subject;

    public String getSubject(){
        return StringUtils.getStringData(subject);
    }

    public void setSubject(String subject){
        this.subject = subject;
    }

}
