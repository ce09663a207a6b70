package app.support;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Helpers on Play services tasks.
 */
public final class TaskUtils {
    /**
     * Calls callable for a Task and, on executor, hands that task's result or failure to source;
     * a failing call fails source at once.
     */
    @SuppressWarnings("unchecked")
    public static void forwardTaskResult(Callable<?> callable, Executor executor, TaskCompletionSource source) {
        try {
            ((Task<Object>) callable.call()).continueWith(executor, task -> {
                if (task.isSuccessful()) {
                    source.setResult(task.getResult());
                } else if (task.getException() != null) {
                    source.setException(task.getException());
                }
                return null;
            });
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
