// Stand-in for the VPN engine's service interface (wang.haloo.vnsdk SDK, not served), in-process only.
package wang.haloo.vnsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface VpnBinder extends IInterface {
    // True when a running tunnel was stopped.
    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements VpnBinder {
        private static final String DESCRIPTOR = "wang.haloo.vnsdk.core.VpnBinder";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static VpnBinder asInterface(IBinder binder) {
            return binder == null ? null : (VpnBinder) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
