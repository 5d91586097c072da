/*
 * Holds a list of hot radio entries and a total, both mapped by property name.
 */
package org.velbevik.feature.rongyao.main.recommend.bean

data class RecommendPageDetailBean (
        val list:List<HotRadioBean>,
        val total:Int
)
