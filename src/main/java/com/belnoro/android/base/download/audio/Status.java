/*
 * Integer download state codes for audio records, plus a test for which ones mean not downloaded.
 */
package com.belnoro.android.base.download.audio;

public class Status {

    public class Download {
        public static final int NONE = 0;
        public static final int WAIT = 1;
        public static final int START = 2;
        public static final int PROGRESS = 3;
        public static final int PAUSE = 4;
        public static final int FINISH = 5;

        public static final int CANCEL = 6;
        public static final int DELETE = 7;

        public static final int ERROR = 8;
    }

    /**
     * True only for NONE and ERROR, so a failed download counts as not downloaded while WAIT or
     * PAUSE does not.
     */
    public static boolean isUndownload(int status){
        return status == Download.NONE  || status == Download.ERROR ;
    }
}
