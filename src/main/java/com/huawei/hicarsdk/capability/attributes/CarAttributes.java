/*
 * Holds the vehicle description returned by a car attributes query: vendor, model, nickname,
 * module and sub-module ids, an id, car type and driver-side position, together with the error
 * code and description kept by Response. Instances are made only through Builder, which collects
 * fields fluently and passes itself to the private constructor. A non-zero error code makes the
 * constructor skip every data field.
 */
package com.huawei.hicarsdk.capability.attributes;

import com.huawei.hicarsdk.capability.response.Response;

/**
 * CarAttributes
 *
 */
public class CarAttributes extends Response {

    private String mVendor; // 车厂标识
    private String mModel; // 车型
    private String mNickName; // 车昵称
    private String mModuleId;
    private String mSubModuleId;
    private String mId;
    /**
     * Defaults to left-hand drive, so an error result, or a builder never given a position, still
     * reports LEFT_RUDDER rather than null.
     */
    private CockpitPosition mCockpitPosition = CockpitPosition.LEFT_RUDDER; // 主驾位置
    private int mCarType;

    private CarAttributes(Builder builder) {
        super(builder.mErrorCode, builder.mErrDes);
        // On failure only the error code and description are kept; the strings stay null and
        // mCarType stays 0.
        if (builder.mErrorCode != 0) {
            return;
        }
        if (builder.mCockpitPosition != null) {
            this.mCockpitPosition = builder.mCockpitPosition;
        }
        this.mVendor = builder.mVendor;
        this.mModel = builder.mModel;
        this.mNickName = builder.mNickName;
        this.mModuleId = builder.mModuleId;
        this.mSubModuleId = builder.mSubModuleId;
        this.mId = builder.mId;
        this.mCarType = builder.mCarType;
    }

    public String getVendor() {
        return mVendor;
    }

    public String getModel() {
        return mModel;
    }

    public String getNickName() {
        return mNickName;
    }

    public CockpitPosition getCockpitPosition() {
        return mCockpitPosition;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public String getSubModuleId() {
        return mSubModuleId;
    }

    public String getId() {
        return mId;
    }

    public int getCarType() {
        return mCarType;
    }

    /**
     * 主驾位置
     *
     * LEFT_RUDDER - 左舵
     * RIGHT_RUDDER - 右舵
     */
    public enum CockpitPosition {
        /**
         * 左舵
         */
        LEFT_RUDDER(0),
        /**
         * 右舵
         */
        RIGHT_RUDDER(1);

        private int mValue;

        CockpitPosition(int value) {
            this.mValue = value;
        }

        /**
         * Returns the constant whose code matches, and falls back to LEFT_RUDDER for any unmatched
         * value. For example, getEnum(1) gives RIGHT_RUDDER, while getEnum(-1) or getEnum(7) gives
         * LEFT_RUDDER.
         */
        public static CockpitPosition getEnum(int value) {
            for (CockpitPosition param : values()) {
                if (param.getValue() == value) {
                    return param;
                }
            }
            // 默认返回左舵
            return LEFT_RUDDER;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * CarAttributes Builder
     */
    public static class Builder {
        /**
         * The error code and description are fixed when the builder is created; zero means success
         * and lets the constructor copy the data fields.
         */
        private final int mErrorCode;
        private final String mErrDes;

        // 车厂标识
        private String mVendor;
        // 车型
        private String mModel;
        // 车昵称
        private String mNickName;
        private String mModuleId;
        private String mSubModuleId;
        private String mId;
        // 主驾位置，默认左舵
        private CarAttributes.CockpitPosition mCockpitPosition = CockpitPosition.LEFT_RUDDER;
        // 车型
        private int mCarType;

        public Builder(int errorCode, String errDes) {
            this.mErrorCode = errorCode;
            this.mErrDes = errDes;
        }

        /**
         * Each call makes a new CarAttributes from the builder's current values, so one builder
         * can produce several results.
         */
        public CarAttributes build() {
            return new CarAttributes(this);
        }

        /**
         * Stored as given; the constructor copies it only when the error code is 0.
         */
        public Builder carType(int carType) {
            mCarType = carType;
            return this;
        }

        /**
         * A null position is ignored and the previous value, LEFT_RUDDER by default, is kept.
         */
        public Builder cockpitPosition(CarAttributes.CockpitPosition cockpitPosition) {
            if (cockpitPosition != null) {
                this.mCockpitPosition = cockpitPosition;
            }
            return this;
        }

        public Builder id(String id) {
            this.mId = id;
            return this;
        }

        public Builder model(String model) {
            this.mModel = model;
            return this;
        }

        public Builder moduleId(String moduleId) {
            this.mModuleId = moduleId;
            return this;
        }

        public Builder nickName(String nickName) {
            this.mNickName = nickName;
            return this;
        }

        public Builder subModuleId(String subModuleId) {
            this.mSubModuleId = subModuleId;
            return this;
        }

        public Builder vendor(String vendor) {
            this.mVendor = vendor;
            return this;
        }

    }
}
