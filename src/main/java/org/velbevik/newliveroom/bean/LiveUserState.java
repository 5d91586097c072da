/*
 * Holds four link-mic and room status flags for a user, exactly as the strings arrive. Each getter
 * turns a null into an empty string, so callers can compare values without checking for null. The
 * setters store values unchanged. No flag is parsed or checked against others here, so their
 * meanings live with the callers.
 */
package org.velbevik.newliveroom.bean;

import java.io.Serializable;

public class LiveUserState implements Serializable {
    private String isUserLming;
    private String isUserAccept;
    private String isUserApply;
    private String isInLiveRoom;


    public String getIsUserLming() {
        return isUserLming == null ? "" : isUserLming;
    }

    public void setIsUserLming(String isUserLming) {
        this.isUserLming = isUserLming;
    }

    public String getIsUserAccept() {
        return isUserAccept == null ? "" : isUserAccept;
    }

    public void setIsUserAccept(String isUserAccept) {
        this.isUserAccept = isUserAccept;
    }

    public String getIsUserApply() {
        return isUserApply == null ? "" : isUserApply;
    }

    public void setIsUserApply(String isUserApply) {
        this.isUserApply = isUserApply;
    }

    public String getIsInLiveRoom() {
        return isInLiveRoom == null ? "" : isInLiveRoom;
    }

    public void setIsInLiveRoom(String isInLiveRoom) {
        this.isInLiveRoom = isInLiveRoom;
    }
}
