// Stand-in for the VPN engine's connection levels (wang.haloo.vnsdk SDK, not served).
package wang.haloo.vnsdk.core;

public enum ConnectionStatus {
    LEVEL_START,
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}
