/*
 * Callback interface with a single play method taking a Program.
 */
package org.velbevik.event;

import org.velbevik.entity.Program;

public interface OnPlayListener {

    public void play(Program program);



}
