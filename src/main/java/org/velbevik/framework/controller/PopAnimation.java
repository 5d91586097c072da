/*
 * Swaps two views in a container by showing the incoming view at once and closing the outgoing
 * view, with or without animation. startAnimation stores both views and the container, registers
 * itself on each view, and fires switchStart. When the outgoing view reports viewDidClosed, it is
 * hidden and unregistered, and switchEnd fires with the stored state. destory clears the stored
 * references.
 */
package org.velbevik.framework.controller;

import android.view.View;
import android.widget.FrameLayout;

import org.velbevik.framework.view.IView;
import org.velbevik.framework.view.IViewEventListener;

public class PopAnimation implements ISwitchAnimation, IViewEventListener
{
	protected IView opennedView;
	protected IView closedView;
	protected SwitchAnimationListener listener;
	protected boolean animation;
	private FrameLayout container;

	@Override
	public void destory() {
		opennedView = null;
		closedView = null;
		listener = null;
		container = null;
	}

	@Override
	public void startAnimation(FrameLayout container, IView opennedView, IView closedView, boolean animation){
		// The opened view may be null, as when only closing; without a closed view or container
		// nothing changes and no listener event fires.
		if (closedView == null || container == null){
			return;
		}

		this.opennedView = opennedView;
		this.closedView = closedView;
		this.animation = animation;
		this.container = container;

		if (listener != null){
			listener.switchStart(this, container, opennedView, closedView, animation);
		}
		
		if (opennedView != null){
			opennedView.setActivate(true);
			opennedView.addViewEventListener(this);
			opennedView.getView().setVisibility(View.VISIBLE);
			// The incoming view opens without animation; only the outgoing view's close uses the
			// animation flag.
			opennedView.open(false);
		}
		closedView.setActivate(false);

		closedView.getView().setVisibility(View.VISIBLE);
		// The outgoing view is raised only if it is a child of this container, so it draws over
		// the incoming view while it closes.
		if (container.indexOfChild(closedView.getView()) >= 0){
			closedView.getView().bringToFront();
		}

		closedView.addViewEventListener(this);
		closedView.close(animation);
		
	}
	
	@Override
	 public void setSwitchAnimationListener(SwitchAnimationListener listener){
		this.listener = listener;
	 }

	@Override
	public void viewWillOpen(IView iview) 
	{
		if (opennedView != null){
			opennedView.getView().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void viewDidOpened(IView iview){
			iview.removeViewEventListener(this);
	}

	@Override
	public void viewWillClose(IView iview) 
	{
		iview.getView().setVisibility(View.VISIBLE);
	}

	/**
	 * The view is set to GONE after its close so it takes no layout space; clearAnimation first
	 * detaches any animation still on it.
	 */
	@Override
	public void viewDidClosed(IView iview)
	{
		iview.getView().clearAnimation();
		iview.getView().setVisibility(View.GONE);

		iview.removeViewEventListener(this);

		// switchEnd fires from the close callback, so a switch counts as finished when the
		// outgoing view finishes closing.
		if (listener != null){
			listener.switchEnd(this, container, opennedView, closedView, animation);
		}
	}
}
