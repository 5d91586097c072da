/*
 * Empty FileProvider subclass that inherits all behaviour unchanged from the AndroidX base class.
 */
package com.belnoro.android.support.social.share.qq;

import androidx.core.content.FileProvider;

public class QQFileProvider extends FileProvider {
}
