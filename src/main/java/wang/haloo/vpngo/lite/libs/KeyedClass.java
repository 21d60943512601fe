package wang.haloo.vpngo.lite.libs;

/** A class that is known by a key (see ViewModelClassKey). */
public interface KeyedClass {
}
