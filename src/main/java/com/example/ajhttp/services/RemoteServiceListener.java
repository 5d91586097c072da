/*
 * Base callback for remote service calls. Every hook is an empty no-op, so subclasses override
 * only the events they need.
 */
package com.example.ajhttp.services;

public abstract class RemoteServiceListener<T> {
    public void PreStart() {
    }

    public void ok(T response) {
    }

    public void okData(T response) {
    }

    public void okData(T d, int fromWhere) {
    }

    public void failue(int httpCode, String reson) {
    }

    public void Finish() {
    }
    public void onMessage(String msg){

    }
}
