/*
 * Declares a type that is both a KeyedClass and a TypeKeyed and adds a string key getter.
 */
package wang.haloo.vpngo.lite.libs;

public interface ViewModelClassKey extends KeyedClass, TypeKeyed {
    String getKey();
}
