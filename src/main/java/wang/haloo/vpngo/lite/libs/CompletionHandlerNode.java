package wang.haloo.vpngo.lite.libs;

import kotlin.jvm.functions.Function1;

/**
 * A completion handler in the form kotlinx.coroutines takes one (Job.invokeOnCompletion): a
 * function that is called once with the cause of completion, or null when the job completed
 * normally. Subclasses implement both the untyped entry point and invoke(Throwable).
 */
public abstract class CompletionHandlerNode implements Function1 {
    public abstract void invoke(Throwable cause);
}
