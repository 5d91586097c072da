/*
 * Lazily creates one shared LoginOneKeyManager the first time mInstance is read.
 */
package com.belnoro.android.feature.login

val mInstance: LoginOneKeyManager by lazy { LoginOneKeyManager() }
