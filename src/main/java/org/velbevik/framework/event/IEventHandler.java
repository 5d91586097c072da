package org.velbevik.framework.event;

import org.velbevik.framework.view.IView;

/**
 * Receives the actions a view of the older framework dispatches.
 */
public interface IEventHandler {

    void onEvent(IView view, String action, Object param);
}
