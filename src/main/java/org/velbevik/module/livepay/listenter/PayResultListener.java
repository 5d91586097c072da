/*
 * Callback with one method for each payment outcome: success, cancel or failure.
 */
package org.velbevik.module.livepay.listenter;

public interface PayResultListener {

    public void paySuccess();

    public void payCancel();

    public void payFailed();
}
