/*
 * Receives will and did callbacks as a view opens and closes.
 */
package org.velbevik.framework.view;

public interface IViewEventListener {
	public void viewWillOpen(IView view);

	public void viewDidOpened(IView view);

	public void viewWillClose(IView view);

	public void viewDidClosed(IView view);
}
