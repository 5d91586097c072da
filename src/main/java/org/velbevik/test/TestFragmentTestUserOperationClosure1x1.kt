package org.velbevik.test

import com.belnoro.android.base.event.UserOperationEvent

/**
 * Adds nothing to UserOperationEvent; it only provides a distinct type.
 */
class TestFragmentTestUserOperationClosure1x1 internal constructor() : UserOperationEvent()
