/*
 * Presenter that runs the two update checks through an IUpdateImpl model and forwards successful
 * results to the attached IUpdateView while it is non-null. Each request stores its Subscription
 * in the inherited mSubscription, so a later request replaces the stored one. Error callbacks
 * leave the view untouched.
 */
package org.velbevik.module.setting.presenter;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo;

import org.velbevik.base.BasePresenterImpl;
import org.velbevik.module.setting.model.ICacheImpl;
import org.velbevik.module.setting.model.IUpdate;
import org.velbevik.module.setting.model.IUpdateImpl;
import org.velbevik.module.setting.model.bean.CacheUpdateInfo;
import org.velbevik.module.setting.ui.listener.IUpdateView;

public class UpdatePresenter extends BasePresenterImpl<IUpdateView> {
    private IUpdate mUpdateModel;

    public UpdatePresenter(IUpdateView view) {
        super(view);
        mUpdateModel = new IUpdateImpl();
    }

    public void requestForceUpdate() {
        // Only a successful forced-update answer reaches the view, through onNeedForceUpdate.
        mSubscription = mUpdateModel.requestForceUpdate(new AjCallback<UpdateInfo>() {
            @Override
            public void onResponse(UpdateInfo updateInfo) {
                if (mView != null) {
                    mView.onNeedForceUpdate(updateInfo);
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

    public void requestCacheUpdate(ICacheImpl cache) {
        // The ICacheImpl is handed to the model, which downloads and parses any new package before
        // onCacheUpdateSuccess is called.
        mSubscription = mUpdateModel.requestCacheUpdate(cache, new AjCallback<CacheUpdateInfo>() {
            @Override
            public void onResponse(CacheUpdateInfo cacheUpdateInfo) {
                if (mView != null) {
                    mView.onCacheUpdateSuccess(cacheUpdateInfo);
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }
}
