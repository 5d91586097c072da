/*
 * Shows a platform Toast whose view's context is swapped, by reflection on View's mContext, for a
 * wrapper whose application context hands out a WindowManager proxy. The proxy passes every call
 * through; when addView fails with BadTokenException, it logs it, tells the listener and returns
 * instead of throwing. ToastCompat itself forwards show, cancel, duration, gravity and text to the
 * wrapped toast. The proxy reads the listener only when the exception happens, so set the listener
 * before show. If the reflection fails, the toast still shows, just without the catch.
 */
package com.belnoro.android.support.frame.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A Toast for Android 7.1.1, whose window add may throw BadTokenException when the app's token
 * has gone: the exception is caught and passed to the {@link BadTokenListener}.
 */
public class ToastCompat extends Toast {

	private static final String TAG = "ToastCompat";

	/**
	 * The toast actually shown; every override below forwards to it.
	 */
	private final Toast toast;

	private BadTokenListener badTokenListener;

	private ToastCompat(Context context, Toast base) {
		super(context);
		this.toast = base;
	}

	public static ToastCompat makeText(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		setContextCompat(toast.getView(), new SafeToastContext(context, toast));
		return new ToastCompat(context, toast);
	}

	public ToastCompat setBadTokenListener(BadTokenListener listener) {
		this.badTokenListener = listener;
		// The listener reaches the proxy only through the view's context, which is a
		// SafeToastContext only if the swap in makeText succeeded.
		Context context = toast.getView() == null ? null : toast.getView().getContext();
		if (context instanceof SafeToastContext) {
			((SafeToastContext) context).listener = listener;
		}
		return this;
	}

	@Override
	public void show() {
		toast.show();
	}

	@Override
	public void setDuration(int duration) {
		toast.setDuration(duration);
	}

	@Override
	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	@Override
	public void setText(CharSequence s) {
		toast.setText(s);
	}

	@Override
	public void cancel() {
		toast.cancel();
	}

	private static void setContextCompat(View view, Context context) {
		if (view == null) {
			return;
		}
		try {
			Field field = View.class.getDeclaredField("mContext");
			field.setAccessible(true);
			field.set(view, context);
		} catch (Throwable e) {
			// Logged and skipped; the toast then keeps its own context.
			Log.w(TAG, e);
		}
	}

	/**
	 * Hands the toast window a WindowManager that catches BadTokenException.
	 */
	private static final class SafeToastContext extends ContextWrapper {
		private final Toast toast;
		BadTokenListener listener;

		SafeToastContext(Context base, Toast toast) {
			super(base);
			this.toast = toast;
		}

		@Override
		public Context getApplicationContext() {
			// A new wrapper each call, over the real application context, so only the window
			// service lookup changes.
			return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
		}

		private final class ApplicationContextWrapper extends ContextWrapper {
			ApplicationContextWrapper(Context base) {
				super(base);
			}

			@Override
			public Object getSystemService(String name) {
				if (Context.WINDOW_SERVICE.equals(name)) {
					return wrap((WindowManager) getBaseContext().getSystemService(name));
				}
				return super.getSystemService(name);
			}
		}

		/**
		 * The real WindowManager, except that a BadTokenException from addView is caught.
		 */
		private WindowManager wrap(final WindowManager base) {
			return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
					new Class[]{WindowManager.class}, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					try {
						// Method.invoke wraps whatever the real call throws in an
						// InvocationTargetException.
						return method.invoke(base, args);
					} catch (InvocationTargetException e) {
						if ("addView".equals(method.getName()) && e.getCause() instanceof WindowManager.BadTokenException) {
							Log.i(TAG, e.getCause().getMessage());
							if (listener != null) {
								listener.onBadTokenCaught(toast);
							}
							// addView returns nothing, so null is the only result.
							return null;
						}
						// Other failures are unwrapped so callers see the real exception.
						throw e.getCause();
					}
				}
			});
		}
	}
}
