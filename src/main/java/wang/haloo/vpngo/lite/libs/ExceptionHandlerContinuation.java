package wang.haloo.vpngo.lite.libs;

public final class ExceptionHandlerContinuation extends CompletionHandlerNode {
    public final OneArgFunction handler;

    public ExceptionHandlerContinuation(OneArgFunction handler) {
        this.handler = handler;
    }

    /**
     * The untyped entry point casts its argument, so anything other than a Throwable throws
     * ClassCastException. It always returns Unit.
     */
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
