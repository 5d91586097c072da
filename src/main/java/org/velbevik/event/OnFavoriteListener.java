/*
 * Listener for favorite changes; the second method also reports whether the item left the
 * favorites list.
 */
package org.velbevik.event;

public interface OnFavoriteListener {
   public void OnFavoriteProgram();
    public void OnFavoriteProgram2(boolean isDeleteFromFavList);
}
