/*
 * A navigation key whose string is "id_" followed by the given id.
 */
package com.dalvofen.ajframe.app.navigation;

/**
 * 默认的Navigation标识，以id字符串作为标示
 */
public class NavigationKeyId extends NavigationInfo.NavigationKey {
    public NavigationKeyId(String id) {
        super.prefix = "id";
        super.keyValue = id;
    }
}
