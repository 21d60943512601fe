/*
 * Member-less abstract class; subclasses inherit nothing from it.
 */
package wang.haloo.vpngo.lite.libs;

public abstract class EmptyAbstractBaseAlt { }
