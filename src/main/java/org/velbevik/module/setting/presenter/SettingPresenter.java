/*
 * Gives the settings screen direct access to an UpdateModel through request(), and cancels every
 * call on that model when the presenter is destroyed.
 */
package org.velbevik.module.setting.presenter;

import org.velbevik.base.BasePresenterImpl;
import org.velbevik.base.BaseViewListener;
import org.velbevik.module.setting.model.UpdateModel;

public class SettingPresenter extends BasePresenterImpl {

    private UpdateModel mUpdateModel = new UpdateModel();

    public SettingPresenter(BaseViewListener view) {
        super(view);
    }

    public UpdateModel request() {
        return mUpdateModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUpdateModel.cancelAll();
    }
}
