/*
 * Stand-in for the Analysys analytics SDK's EncryptEnum (package as the app imports it).
 */
package com.belnoro;

public enum EncryptEnum {
    EMPTY, AES, AES_CBC
}
