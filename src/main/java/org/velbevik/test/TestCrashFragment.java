/*
 * Shows a layout of three buttons whose clicks reach test through the view binder; the Java button
 * throws an IllegalArgumentException, the other two do nothing.
 */
package org.velbevik.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;

import org.velbevik.R;

public class TestCrashFragment extends BaseFragment {
    public static TestCrashFragment newInstance() {
        return new TestCrashFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_test_crash, container, false);
        // Binding attaches the click handlers; the matching unbind runs in onDestroy.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public void test(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.button_java:
                // Nothing here catches the exception, so it leaves the click handler uncaught.
                throw new IllegalArgumentException("Argument was illegal or something");

            case R.id.button_native:
                break;

            case R.id.button_cpp:
                break;

            default:
        }
    }
}
