/*
 * Holds a renewal contract's status, product name and next charge date as strings, each getter
 * giving "" in place of null.
 */
package com.belnoro.android.base.bean

import java.io.Serializable

class UserRenewalContract : Serializable {
    var contract_status: String? = null //合同状态
        get() {
            return if (field == null) "" else field
        }

    var product_name: String? = null //产品名称
        get() {
            return if (field == null) "" else field
        }

    var next_charge_date: String? = null //下次扣费时间
        get() {
            return if (field == null) "" else field
        }
        
}
