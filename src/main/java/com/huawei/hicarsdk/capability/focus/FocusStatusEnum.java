package com.huawei.hicarsdk.capability.focus;

/**
 * the enum of focus status.
 */
public enum FocusStatusEnum {

    /**
     * The focus is idle.
     */
    CALL_STATE_IDLE(0),

    /**
     * The focus is Incoming.
     */
    CALL_STATE_RINGING(1);

    /**
     * This value is matched by getEnum, which returns the first constant with an equal value, so
     * values should stay unique.
     */
    private int mValue;

    FocusStatusEnum(int value) {
        mValue = value;
    }

    /**
     * get the enum by code.
     *
     * @param code is the get enum code.
     *
     * @return the FocusStatusEnum.
     */
    public static FocusStatusEnum getEnum(int code) {
        // Linear scan over the constants. Any unmatched code, such as the -1 used for a missing
        // key, returns CALL_STATE_IDLE, so the result is never null.
        FocusStatusEnum[] values = values();
        for (FocusStatusEnum value : values) {
            if (code == value.getValue()) {
                return value;
            }
        }
        return CALL_STATE_IDLE;
    }

    /**
     * get the enum value.
     *
     * @return the code of the enum.
     */
    public int getValue() {
        return mValue;
    }
}
