/*
 * Requires implementers to supply a Rect from getBounds; nothing else is declared.
 */
package wang.haloo.vpngo.lite.libs;

import android.graphics.Rect;

public interface BoundsProvider {
    Rect getBounds();
}
