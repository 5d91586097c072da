package org.velbevik.app;

/**
 * Process-wide handler for uncaught exceptions. It keeps the handler that was installed before it
 * so it can delegate.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private MyApplication application;

	public CrashHandler(MyApplication application) {
		// Captured at construction, so this must be created before it is installed as the default
		// handler, or it would capture itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.application = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException prints and keeps every non-null throwable, so the previous handler runs
		// only when ex is null.
		boolean handle = handleException(ex);
		if (!handle) {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		ex.printStackTrace();
		return true;
	}
}
