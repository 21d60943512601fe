/*
 * Adapts a Function1 into a completion handler node. Both invoke overloads pass the Throwable to
 * handler, and the Object overload casts first and returns Unit.
 */
package wang.haloo.vpngo.lite.libs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ExceptionHandlerContinuation extends CompletionHandlerNode {
    public final Function1 handler;

    public ExceptionHandlerContinuation(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public Object invoke(Object o) {
        this.invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public void invoke(Throwable throwable) {
        handler.invoke(throwable);
    }
}
