/*
 * Groups three optional agent lists. It builds a copy in which each list is non-null and every
 * element has passed through AgentBean.sanitize.
 */
package org.velbevik.newliveroom.bean

import java.io.Serializable
import java.util.ArrayList

data class AgentListBean(
    val allArray: ArrayList<AgentBean>? = null,
    val defaultArray: ArrayList<AgentBean>? = null,
    val currentArray: ArrayList<AgentBean>? = null
):Serializable {
    /**
     * Returns a new bean, but the AgentBean elements are mutated in place, so the original lists
     * hold the same cleaned objects.
     */
    fun sanitize(): AgentListBean {
        return AgentListBean(
            allArray = sanitizeAgentList(allArray),
            defaultArray = sanitizeAgentList(defaultArray),
            currentArray = sanitizeAgentList(currentArray)
        )
    }

    companion object {
        @JvmStatic
        fun sanitizeAgentList(list: ArrayList<AgentBean>?): ArrayList<AgentBean> {
            // A null or empty input yields a fresh empty list.
            if (list == null || list.isEmpty()) {
                return arrayListOf()
            }
            val result = ArrayList<AgentBean>(list.size)
            list.forEach { item ->
                val agent = (item as? AgentBean)?.sanitize() ?: return@forEach
                result.add(agent)
            }
            return result
        }
    }
}
