/*
 * Carries two public string fields, isGreat and topic_tag, with no accessors or checks.
 */
package org.velbevik.module.community.model.bean;

import java.io.Serializable;

public class IsGreateBean  implements Serializable {

    public String isGreat;
    public String topic_tag;

}
