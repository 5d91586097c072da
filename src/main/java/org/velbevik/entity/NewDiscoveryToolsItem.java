/*
 * Describes one configurable tool entry by module, position, jump key, display name, URL and
 * image, all kept as strings as in the sample JSON.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class NewDiscoveryToolsItem implements Serializable{
    /**
     "moduleId": "4",
     "position": "1",
     "configType": "1",
     "configJump": "config_jump_page_talk_back_message",
     "configName": "帖子回复连接",
     */
    public String moduleId;
    public String position;
    public String configJump;
    public String configName;
    public String configUrl;
    public String configImg;
}
