/*
 * Marker interface that declares no callbacks.
 */
package org.velbevik.module.radiolive.listener;

public interface RadioLiveListener {
}
