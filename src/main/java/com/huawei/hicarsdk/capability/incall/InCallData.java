package com.huawei.hicarsdk.capability.incall;

import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * InCallData.
 */
public class InCallData {
    /**
     * CallStatus is used to indicate the calling status of the call.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallStatus {
    }
    /**
     * These annotations declare no members and are kept only in source. The setters therefore
     * accept any int, whether or not it is one of these constants.
     */
    public static final int CALL_STATUS_IDLE = 0;
    public static final int CALL_STATUS_ACTIVE = 1;
    public static final int CALL_STATUS_HOLDING = 2;
    public static final int CALL_STATUS_DIALING = 3;
    public static final int CALL_STATUS_ALERTING = 4;
    public static final int CALL_STATUS_INCOMING = 5;
    public static final int CALL_STATUS_WAITING = 6;
    public static final int CALL_STATUS_DISCONNECTED = 7;
    public static final int CALL_STATUS_DICONNECTING = 8;


    /**
     * CallApp is used to indicate the source of call.<br/>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallApp {
    }
    /**
     * CallingApp unknown used.
     */
    public static final int CALL_APP_UNKNOWN = 0;
    /**
     * Telephony app used.
     */
    public static final int CALL_APP_TELEPHONY = 1;
    /**
     * HiCall app used.
     */
    public static final int CALL_APP_HICALL = 2;


    /**
     * ReleaseCause.<br/>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReleaseCause {
    }
    /**
     * ReleaseCause unknown used.
     */
    public static final int RELEASE_CAUSE_UNKNOWN = -1;
    /**
     * Call end used.
     */
    public static final int RELEASE_CAUSE_CALL_END = 0;
    /**
     * Call decline used.
     */
    public static final int RELEASE_CAUSE_CALL_DECLINE = 1;
    /**
     * Call fail used.
     */
    public static final int RELEASE_CAUSE_CALL_FAIL = 2;


    /**
     * ResponseCode.<br/>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RespCode {
    }
    /**
     * Success response code.<br/>
     */
    public static final int RESP_CODE_SUCCESS = 100000;
    /**
     * Failure codes follow RESP_CODE_SUCCESS in the same 1000xx range. The builder defaults to
     * success.
     */
    public static final int RESP_CODE_INVALID_PARAM = 100001;
    public static final int RESP_CODE_USER_UNAUTHORIZED = 100002;
    public static final int RESP_CODE_UNSUPPORTED_FEATURE = 100003;
    public static final int RESP_CODE_INTENT_EXEC_FAILED = 100004;
    public static final int RESP_CODE_UNKNOWN_EXCEPTION = 100999;


    /**
     * Direction.<br/>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InCallDirection {
    }
    /**
     * Direction unknown.
     */
    public static final int DIRECTION_UNKNOWN = 0;
    /**
     * Outgoing direction used.
     */
    public static final int DIRECTION_OUTGOING = 1;
    /**
     * Incoming direction used.
     */
    public static final int DIRECTION_INCOMING = 2;


    /**
     * Calling information.<br/>
     */
    private Bundle mBundle = new Bundle();

    /**
     * The InCallData construct.<br/>
     */
    private InCallData() {
    }

    /**
     * Get the info.<br/>
     *
     * @return inCall info
     */
    public Bundle toBundle() {
        // Returns the internal bundle itself, not a copy. Changes made through it alter this
        // InCallData and whatever is later sent from it.
        return mBundle;
    }

    /**
     * Builder.<br/>
     */
    public static class Builder {
        /**
         * These strings become the bundle keys written by build(). Renaming one changes the data
         * that is sent.
         */
        private static final String CONTACT_NAME_KEY = "contact_name";
        private static final String REMOTE_PHONE_NUM_KEY = "remote_num";
        private static final String DIRECTION_KEY = "direction";
        private static final String CALL_STATUS_KEY = "calling_status";
        private static final String CALL_ID_KEY = "call_id";
        private static final String CALL_START_TIME_STAMP_KEY = "call_start_time_stamp";
        private static final String CALL_APP_KEY = "call_app";
        private static final String NUM_MARK_TYPE_KEY = "num_mark_type";
        private static final String RELEASE_CAUSE_KEY = "release_cause";
        private static final String RESP_CODE_KEY = "resp_code";

        /**
         * In case no call timestamp is set before calling build, use this constant by default.<br/>
         */
        private static final long TIME_STAMP_UNKNOWN = -1;

        /**
         * contactName.<br/>
         */
        private String mContactName;

        /**
         * remotePhoneNumber.<br/>
         */
        private String mRemotePhoneNumber;

        /**
         * inCallDirection.<br/>
         */
        private @InCallDirection int mDirection = DIRECTION_UNKNOWN;

        /**
         * callStatus.<br/>
         */
        private @CallStatus int mCallStatus = CALL_STATUS_IDLE;

        /**
         * Call id.
         */
        private String mCallId;

        /**
         * Start time stamp.
         */
        private long mCallStartTimestamp = TIME_STAMP_UNKNOWN;

        /**
         * Call App.
         */
        private @CallApp int mCallApp = CALL_APP_UNKNOWN;

        /**
         * Call number mark type.
         */
        private String mNumberMarkType;

        /**
         * Release cause.
         */
        private @ReleaseCause int mReleaseCause = RELEASE_CAUSE_UNKNOWN;

        /**
         * Response code when control call state.
         */
        private @RespCode int mRespCode = RESP_CODE_SUCCESS;


        /**
         * Unset fields keep their defaults: null strings, unknown direction, idle status,
         * timestamp -1, unknown app, release cause -1 and success response code.
         */
        public Builder() {
        }


        /**
         * Set contact name.
         *
         * @param contactName contact name
         */
        public Builder contactName(String contactName) {
            mContactName = contactName;
            return this;
        }


        /**
         * Set phone number.
         *
         * @param phoneNumber remote phone number
         */
        public Builder remotePhoneNumber(String phoneNumber) {
            mRemotePhoneNumber = phoneNumber;
            return this;
        }


        /**
         * Set direction.
         *
         * @param inCallDirection call direction
         */
        public Builder direction(@InCallDirection int inCallDirection) {
            mDirection = inCallDirection;
            return this;
        }


        /**
         * Set call status.
         *
         * @param callStatus call status
         */
        public Builder callStatus(@CallStatus int callStatus) {
            mCallStatus = callStatus;
            return this;
        }


        /**
         * Set call timestamp.
         *
         * @param timeStamp call timestamp
         */
        public Builder callStartTimestamp(long timeStamp) {
            mCallStartTimestamp = timeStamp;
            return this;
        }


        /**
         * Set call id.
         *
         * @param callId call id
         */
        public Builder callId(String callId) {
            mCallId = callId;
            return this;
        }


        /**
         * Set calling app.
         *
         * @param callApp calling app
         */
        public Builder callApp(int callApp) {
            // callApp, releaseCause and respCode take a plain int without the annotation, so any
            // value is stored as given.
            mCallApp = callApp;
            return this;
        }


        /**
         * Set number mark type.
         *
         * @param numberMarkType mark type
         */
        public Builder numberMarkType(String numberMarkType) {
            mNumberMarkType = numberMarkType;
            return this;
        }


        /**
         * Set release cause.
         *
         * @param releaseCause release cause
         */
        public Builder releaseCause(int releaseCause) {
            mReleaseCause = releaseCause;
            return this;
        }


        /**
         * Set response code for control call state.
         *
         * @param respCode resp code
         */
        public Builder respCode(int respCode) {
            mRespCode = respCode;
            return this;
        }


        /**
         * Build {@link InCallData}.
         *
         * @return InCallData
         */
        public InCallData build() {
            // Each build creates a new InCallData with its own Bundle, so a builder can be reused.
            // Later builds do not change bundles that were already built.
            InCallData inCallData = new InCallData();
            Bundle bundle = inCallData.mBundle;
            // Every key is always written, even for unset fields. A null string is stored as a
            // null entry, so the key is present with a null value.
            bundle.putString(CONTACT_NAME_KEY, mContactName);
            bundle.putString(REMOTE_PHONE_NUM_KEY, mRemotePhoneNumber);
            bundle.putInt(DIRECTION_KEY, mDirection);
            bundle.putInt(CALL_STATUS_KEY, mCallStatus);
            // The timestamp is -1 when callStartTimestamp was never called.
            bundle.putLong(CALL_START_TIME_STAMP_KEY, mCallStartTimestamp);
            bundle.putString(CALL_ID_KEY, mCallId);
            bundle.putInt(CALL_APP_KEY, mCallApp);
            bundle.putString(NUM_MARK_TYPE_KEY, mNumberMarkType);
            bundle.putInt(RELEASE_CAUSE_KEY, mReleaseCause);
            bundle.putInt(RESP_CODE_KEY, mRespCode);
            return inCallData;
        }
    }
}
