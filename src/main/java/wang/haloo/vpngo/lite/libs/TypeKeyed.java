package wang.haloo.vpngo.lite.libs;

/** A type that is looked up by a key (see ViewModelClassKey). */
public interface TypeKeyed {
}
