/*
 * Declares an abstract class with no members; subclasses inherit nothing from it.
 */
package wang.haloo.vpngo.lite.libs;

public abstract class AbstractBase {
}
