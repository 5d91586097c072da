/*
 * Contract with a single autoShow method for implementing views.
 */
package org.velbevik.module.input.presenter;

public interface InputShowHide {
    public void autoShow();
}
