/*
 * Declares a fragment that adds no members to BaseFragment2.
 */
package com.belnoro.android.base.camera

import com.belnoro.android.base.common.BaseFragment2

class PreviewIdCardFragment : BaseFragment2()
