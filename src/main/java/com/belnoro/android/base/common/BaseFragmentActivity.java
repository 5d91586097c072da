/*
 * Activity base that ties lifecycle callbacks to a presenter, a SocialApi instance taken in
 * onCreate and an optional Cordova interface supplied through setCordovaInterface. An activity
 * result goes first to the superclass, then to SocialApi, then to Cordova plugins. Outgoing
 * requests record their request code on the Cordova interface before launching. The presenter gets
 * onResume and onDestroy after the superclass has handled them, and a null presenter is skipped.
 */
package com.belnoro.android.base.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.h5.cordova.CordovaInterfaceSetter;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.social.share.SocialApi;

import org.apache.cordova.CordovaInterfaceImpl;

public abstract class BaseFragmentActivity<T extends BasePresenter> extends BaseActivity implements CordovaInterfaceSetter {

    protected T mPresenter;
    protected Context mContext;
    protected CordovaInterfaceImpl cordovaInterface;

    private SocialApi mSocialApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mSocialApi = SocialApi.get();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The request code is stored before super launches the activity, so the Cordova interface
        // already holds it when the result comes back.
        if (cordovaInterface != null) {
            cordovaInterface.setActivityResultRequestCode(requestCode);
        }

        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SocialApi is obtained in onCreate, so this check only matters for results delivered
        // before onCreate has run.
        if (mSocialApi != null) {
            mSocialApi.onActivityResult(requestCode, resultCode, data);
        }

        // Let plugins handle it
        if(cordovaInterface!=null) cordovaInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cordova writes its state into outState before the superclass saves the rest of the
        // activity.
        if (cordovaInterface != null) {
            cordovaInterface.onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        safelyResume(mPresenter);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        safelyDestroy(mPresenter);
    }

    @Override
    public void setCordovaInterface(CordovaInterfaceImpl cordova) {
        this.cordovaInterface = cordova;
    }

    public boolean onFragmentBackPressed(){
        // Returns true only when the top entry on this activity's navigation stack is a
        // BaseFragment2 whose onBackPressed returns true. Any other fragment, or a null one, gives
        // false.
        Fragment fragment = NavigationStack.getInstance(this).getCurrentNavigationInfo().getFragment();
        return fragment instanceof BaseFragment2 && ((BaseFragment2)fragment).onBackPressed();
    }

    private void safelyDestroy(BasePresenter presenter) {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private void safelyResume(BasePresenter presenter) {
        if (presenter != null) {
            presenter.onResume();
        }
    }
}
