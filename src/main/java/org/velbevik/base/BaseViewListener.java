/*
 * Marker interface with no methods; it is used to find view-side listeners by type.
 */
package org.velbevik.base;

public interface BaseViewListener {
}
