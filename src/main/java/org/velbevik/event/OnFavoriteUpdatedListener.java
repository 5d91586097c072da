package org.velbevik.event;

import java.util.ArrayList;

import com.example.ajhttp.retrofit.module.program.bean.Program;

/**
 * Receives the full updated favorites list.
 */
public interface OnFavoriteUpdatedListener {
    void onFavoriteUpdated(ArrayList<Program> programs);
}
