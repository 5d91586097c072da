/*
 * Empty subclass of JPush's JCommonService that adds no behaviour of its own.
 */
package org.velbevik.jpush

import cn.jpush.android.service.JCommonService

class AjmdWakeService : JCommonService()
