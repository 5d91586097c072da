/*
 * Abstract callback whose cancel, success and failure hooks all have empty bodies, so a subclass
 * overrides only the outcomes it cares about.
 */
package com.belnoro.android.base.event;

import com.belnoro.android.base.bean.UserOperationBean;
import com.belnoro.android.base.dialog.UserOperationFragment;

public abstract class UserOperationEvent {
    public void onCancel() {

    }

    public void onSuccess(UserOperationBean operationBean, UserOperationFragment.OperationType operationType) {

    }

    public void onFailure(UserOperationBean operationBean, UserOperationFragment.OperationType operationType, String msg) {

    }
}
