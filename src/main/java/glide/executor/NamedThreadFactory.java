/*
 * Thread factory naming threads "glide-<name>-thread-<n>", with n counting from 0 per factory
 * instance; newThread is synchronized so concurrent callers never get the same number.
 */
package glide.executor;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;
    public int threadNum;
    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }
    @Override
    public final synchronized Thread newThread(Runnable runnable) {
        final Thread result = new NamedThread(this, runnable, "glide-" + name + "-thread-" + threadNum);
        threadNum++;
        return result;
    }
}
