/*
 * Holds a limited-time marketing status as read from the server: the server time, the start and
 * end times, a claimed flag and a landing page. The string getters return "" in place of null.
 * getRemainTime takes the time left from the server timestamp, not the device clock, so an end of
 * 5000 and a timestamp of 3000 give 2000, and it goes negative once the end has passed.
 */
package org.velbevik.brand.model.bean;

import java.io.Serializable;

public class ActiveStatus implements Serializable {
	private final static long serialVersionUID = 1L;
	
	/**当前服务器时间*/
	private long timeStamp;
	/**限时营销开始时间*/
	private long startTime;
	/**限时营销结束时间*/
	private long endTime;
	/**是否领取过  0、未领取 1、已领取*/
	private int type;
	/**限时营销页承载页*/
	private String active_send_imgPath;
	private String schema;

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getActiveSendImgPath() {
        return active_send_imgPath == null ? "" : active_send_imgPath;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    /**
     * 获取剩余时间
     */
    public long getRemainTime(){
		return endTime - timeStamp;
	}

    public int getType(){
        return type;
    }
}
