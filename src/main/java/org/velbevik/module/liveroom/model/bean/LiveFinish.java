package org.velbevik.module.liveroom.model.bean;

import java.io.Serializable;

/**
 * 说明：直播间数据类
 */

public class LiveFinish implements Serializable {
}
