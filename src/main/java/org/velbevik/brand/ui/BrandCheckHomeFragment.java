/*
 * Shell page that asks the server for a brand's skin type, then replaces itself with the matching
 * home page. That page is either the network-skin home, which also receives the video flag, or the
 * standard home. Each gets the brand id parsed as a long, plus the stored bundle. A missing
 * result, or a failure while connected, shows a not-found toast. The request is cancelled when the
 * view is destroyed.
 */
package org.velbevik.brand.ui;

import android.os.Bundle;

import com.belnoro.android.base.common.ShellFragment;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;

import org.velbevik.brand.model.BrandModel;
import org.velbevik.brand.model.bean.BrandHeadBean;

public class BrandCheckHomeFragment extends ShellFragment {

    String brandId;

    Bundle bundle;

    private BrandModel brandModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandModel = new BrandModel();
        checkJump();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        brandModel.cancelAll();
    }

    //判断跳转
    @Override
    public void checkJump() {
        brandModel.getBrandSkinType(brandId,new AjCallback<BrandHeadBean>(){
            @Override
            public void onResponse(Result<BrandHeadBean> result) {
                super.onResponse(result);
                // The shell is popped before anything is pushed, so it does not stay beneath the
                // target page; it is popped even when the data is missing.
                popFragment();
                if (result != null && result.getData() != null) {
                    if (result.getData().isNetWorkSkin()) {
                        pushFragment(BrandHomeNetWorkFragment.newInstance(NumberUtil.stol(brandId),result.getData().isNetWorkSkinVideo(), bundle));
                    } else {
                        pushFragment(BrandHomeFragment.newInstance(NumberUtil.stol(brandId), bundle));
                    }
                } else {
                    ToastUtil.showToast(mContext, "该主页不存在");
                }
            }

            @Override
            public void onError(String result, String info) {
                super.onError(result, info);
                // When connected, the error is treated as a missing page and the shell closes;
                // otherwise the shell stays open with its error view and the server's message.
                if (NetCheck.isConnected(mContext)) {
                    popFragment();
                    ToastUtil.showToast(mContext, "该主页不存在");
                } else {
                    tryShowErrorView();
                    ToastUtil.showToast(mContext, info);
                }
            }
        });

    }

    @Override
    public boolean isSupportAnalysys() {
        return false;
    }
}
