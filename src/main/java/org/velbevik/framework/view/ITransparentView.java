/*
 * Marker interface with no methods; implementing it adds only the type.
 */
package org.velbevik.framework.view;

public interface ITransparentView {}
