/*
 * Pairs a program id with a notice flag. The constructor sets both through the setters, and both
 * can be read back afterwards.
 */
package org.velbevik.module.community.ui.event;

public class ResetEventNoti {

    boolean isNotice;
    long programId;

    public ResetEventNoti(long programId, boolean isNotice) {
        this.setProgramId(programId);
        this.setNotice(isNotice);
    }

    /**
     * Returns the primitive field boxed as a Boolean.
     */
    public Boolean getNotice() {
        return isNotice;
    }

    public void setNotice(Boolean notice) {
        isNotice = notice;
    }

    public void setProgramId(long id) {
        programId = id;
    }

    public long getProgramId() {
        return programId;
    }

}
