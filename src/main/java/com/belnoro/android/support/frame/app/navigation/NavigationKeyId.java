/*
 * Navigation key with the fixed prefix "id", giving key strings such as id_42.
 */
package com.belnoro.android.support.frame.app.navigation;

/**
 * Key: id_id
 */
public class NavigationKeyId extends NavigationInfo.NavigationKey {

    public NavigationKeyId(String id) {
        this.prefix = "id";
        this.keyValue = id;
    }

}
