package glide.executor;

import android.os.Process;
import android.util.Log;

/**
 * A pool thread named by its factory: it runs at background priority, is a daemon when the factory
 * says so, and logs whatever its task throws instead of dying with it.
 */
public final class NamedThread extends Thread {
    public NamedThread(NamedThreadFactory factory, Runnable runnable, String name) {
        super(runnable, name);
        setDaemon(factory.daemon);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
        try {
            super.run();
        } catch (Throwable t) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", t);
        }
    }
}
