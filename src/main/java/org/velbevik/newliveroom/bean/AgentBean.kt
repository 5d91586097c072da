/*
 * Serializable agent record. Its sanitize() replaces a null name, intro or image with an empty
 * string in place and returns the same instance.
 */
package org.velbevik.newliveroom.bean

import java.io.Serializable

data class AgentBean(
    var agentId: Long = 0,
    var agentName: String? = null,
    var agentIntro: String? = null,
    var agentImg: String? = null
):Serializable {
    fun sanitize(): AgentBean {
        agentName = agentName ?: ""
        agentIntro = agentIntro ?: ""
        agentImg = agentImg ?: ""
        return this
    }
}
