/*
 * Serializable holder of a single public isAdmin flag, false by default.
 */
package org.velbevik.liveroom.model.bean;

import java.io.Serializable;

public class LiveAdmin implements Serializable {
    public boolean isAdmin;
}
