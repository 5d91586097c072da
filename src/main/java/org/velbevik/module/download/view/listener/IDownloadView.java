/*
 * Callback contract delivering status and download updates to a view as string-keyed maps.
 */
package org.velbevik.module.download.view.listener;

import java.util.HashMap;

public interface IDownloadView<T> {

    public void onStatusUpdate(HashMap<String, T> downloadMap);

    public void onDownloadUpdate(HashMap<String, T> downloadMap);

}
