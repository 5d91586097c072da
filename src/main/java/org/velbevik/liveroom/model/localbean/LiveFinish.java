/*
 * Empty Serializable type with no fields or methods.
 */
package org.velbevik.liveroom.model.localbean;

import java.io.Serializable;

public class LiveFinish implements Serializable {
}
