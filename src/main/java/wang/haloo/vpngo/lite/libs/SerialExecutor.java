/*
 * execute wraps each command so that, when it finishes, it calls scheduleNext. scheduleNext polls
 * the next wrapped task under the lock and hands it to the delegate. active is null only once the
 * queue has drained, and that is when execute starts the chain itself.
 */
package wang.haloo.vpngo.lite.libs;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

// Runs submitted tasks one after another on the wrapped executor, in submission order.
public final class SerialExecutor implements Executor {
    public final Executor executor;
    public final ArrayDeque tasks;
    public Runnable active;
    public final Object lock;

    public SerialExecutor(Executor executor) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.executor = executor;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }
    /**
     * The finally block advances the queue even if command throws, so one failing task does not
     * stall the tasks queued behind it.
     */
    public static final void runAndContinue(Runnable command, SerialExecutor executor) {
        Intrinsics.checkNotNullParameter(command, "$command");
        Intrinsics.checkNotNullParameter(executor, "this$0");

        try {
            command.run();
        } finally {
            executor.scheduleNext();
        }

    }
    public final void scheduleNext() {
        synchronized (this.lock) {
            Object next = this.tasks.poll();
            Runnable runnable = this.active = (Runnable) next;
            if (next != null) {
                // This call is made while holding the lock. Java monitors are reentrant, so a
                // delegate that runs tasks on the calling thread re-enters scheduleNext through
                // runAndContinue without deadlocking.
                this.executor.execute(runnable);
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        Intrinsics.checkNotNullParameter(command, "command");
        synchronized (this.lock) {
            this.tasks.offer((Runnable) () -> runAndContinue(command, this));

            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
