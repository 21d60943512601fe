/*
 * Declares an empty abstract class that gives its subclasses no fields or methods.
 */
package wang.haloo.vpngo.lite.libs;

public abstract class AbstractBaseHelper {
}
