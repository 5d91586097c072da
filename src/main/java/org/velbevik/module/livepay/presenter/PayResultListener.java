/*
 * Base class with empty callbacks, so a subclass overrides only the outcomes it handles.
 */
package org.velbevik.module.livepay.presenter;

public abstract class PayResultListener {

    public void paySuccess() {
    };

    public void payFailed() {
    };

    public void payCancel() {
    };

    public void payUnknown() {
    };
}
