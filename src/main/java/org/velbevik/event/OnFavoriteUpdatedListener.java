/*
 * Callback that receives the updated list of favorite Program entries.
 */
package org.velbevik.event;

import java.util.ArrayList;

import org.velbevik.entity.Program;

public interface OnFavoriteUpdatedListener {
    void onFavoriteUpdated(ArrayList<Program> programs);
}
