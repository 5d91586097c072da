package com.huawei.hicarsdk.capability.focus;

import com.huawei.hicarsdk.capability.response.Response;

/**
 * the focus status.
 */
public class FocusStatusResponse extends Response {

    /**
     * Null until setStatusEnum is called. CarFocusMgr sets it only on success with focus type 1.
     */
    private FocusStatusEnum mStatusEnum;

    public FocusStatusResponse(int errorCode, String errorDes) {
        super(errorCode, errorDes);
    }

    /**
     * get the FocusStatusEnum.
     *
     * @return The statusEnum is the FocusStatusEnum.
     */
    public FocusStatusEnum getStatusEnum() {
        return mStatusEnum;
    }

    /**
     * Set the FocusStatusEnum.
     *
     * @param statusEnum the statusEnum.
     */
    public void setStatusEnum(FocusStatusEnum statusEnum) {
        mStatusEnum = statusEnum;
    }
}
