/*
 * Deprecated callback with empty success and failure hooks for overriding.
 */
package org.velbevik.http;

@Deprecated
public class OnResponse2 {

    public void onSuccess() {
    }

    public void onFailure(String code, String message) {
    }

}
