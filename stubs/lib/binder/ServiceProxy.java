// Stands in for the Messenger proxy of Firebase Cloud Messaging (Firebase cannot be had here).
package binder;

import android.os.IBinder;
import android.os.RemoteException;

public final class ServiceProxy {
    public final IBinder binder;
    public final String descriptor;

    public ServiceProxy(final IBinder binder) throws RemoteException {
        this.binder = binder;
        this.descriptor = binder.getInterfaceDescriptor();
    }
}
