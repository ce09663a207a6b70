/*
 * ExecutorService that forwards every method, toString included, straight to the
 * ThreadPoolExecutor passed in, adding no logic or state of its own. Task submission, bulk
 * invocation, shutdown and termination queries therefore all act on that one pool and follow its
 * rules for rejection and interruption.
 */
package glide.executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WrappedExecutorService implements ExecutorService {
    /**
     * Ten seconds converted to milliseconds: 10000.
     */
    public static final long keepAliveMillis = TimeUnit.SECONDS.toMillis(10);
    /**
     * Typed as ExecutorService, though the constructor accepts only a ThreadPoolExecutor.
     */
    public final ExecutorService delegate;
    public static volatile int nextId;
    public WrappedExecutorService(ThreadPoolExecutor delegate) {
        this.delegate = delegate;
    }
    @Override
    public List invokeAll(final Collection collection) throws InterruptedException {
        // Blocks until every task has completed, then returns their futures in the collection's
        // iteration order.
        return delegate.invokeAll(collection);
    }
    @Override
    public Object invokeAny(Collection collection) throws InterruptedException, ExecutionException {
        return delegate.invokeAny(collection);
    }
    @Override
    public Future submit(final Runnable runnable) {
        return delegate.submit(runnable);
    }
    /**
     * Under the standard contract, tasks still unfinished when the timeout elapses are cancelled.
     */
    @Override
    public List invokeAll(Collection collection, long timeout, TimeUnit timeUnit)
            throws InterruptedException {
        return delegate.invokeAll(collection, timeout, timeUnit);
    }
    @Override
    public Object invokeAny(Collection collection, long timeout, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.invokeAny(collection, timeout, timeUnit);
    }
    @Override
    public Future submit(final Runnable runnable, final Object result) {
        return delegate.submit(runnable, result);
    }
    @Override
    public Future submit(final Callable task) {
        return delegate.submit(task);
    }
    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }
    @Override
    public void execute(final Runnable runnable) {
        delegate.execute(runnable);
    }
    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }
    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }
    @Override
    public void shutdown() {
        // Stops accepting new tasks without waiting for running ones; awaitTermination does the
        // waiting.
        delegate.shutdown();
    }
    @Override
    public List shutdownNow() {
        // Returns the tasks that were queued but never started.
        return delegate.shutdownNow();
    }
    @Override
    public String toString() {
        return delegate.toString();
    }
}
