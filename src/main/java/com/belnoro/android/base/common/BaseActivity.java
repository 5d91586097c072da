package com.belnoro.android.base.common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities (the host {@link BaseFragmentActivity}, the crop and camera
 * preview screens). The application's activity callbacks track the current one.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
