package wang.haloo.vpngo.lite.libs;

/**
 * A property accessor that can also be called with one argument.
 */
public interface DelegateAccessor extends PropertyAccessor, OneArgFunction {

    Object getDelegate(Object t);

    Getter getGetter();

    public interface Getter extends PropertyAccessor.Getter, OneArgFunction {}
}
