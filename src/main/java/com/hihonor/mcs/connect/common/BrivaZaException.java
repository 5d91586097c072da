package com.hihonor.mcs.connect.common;

/**
 * The class of auto kit exception.
 *
 */
public class BrivaZaException extends RuntimeException {
    private int errorCode;

    /**
     * Creates a new instance of <code>BrivaZaException</code> with the
     * message that belongs to the error code.
     *
     * @param errorCode errorCode
     */
    public BrivaZaException(int errorCode) {
        // An unmapped code, such as 8, gives an exception whose message is null.
        super(BrivaZaErrorCode.getErrorMsgByCode(errorCode));
        this.errorCode = errorCode;
    }

    /**
     * Convert the IllegalStateException to BrivaZaException.
     *
     * @param exception IllegalStateException
     * @return BrivaZaException
     */
    public static BrivaZaException convertIllegalStateException(IllegalStateException exception) {
        // Only the message text is used. A null exception, or a message with no entry in the
        // table, becomes ERROR_CODE_BIND_FAIL, and the original stack trace is not kept as the
        // cause.
        return exception == null
            ? new BrivaZaException(BrivaZaErrorCode.ERROR_CODE_BIND_FAIL)
            : new BrivaZaException(BrivaZaErrorCode.convertStrToErrorCode(exception.getMessage()));
    }

    /**
     * get the error code of exception.
     * @return int
     */
    public int getErrorCode() {
        return errorCode;
    }
}
