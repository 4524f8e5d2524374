/*
 * Reports whether a Bluetooth headset profile is connected. The system BluetoothManager and its
 * adapter are looked up lazily and cached in static fields, so every instance shares them. The
 * check returns false when either lookup yields null. The static block parses a fixed set of UUID
 * strings once, when the class loads. The context field must be set before isHeadsetConnected is
 * called, because the first lookup reads it.
 */
package app.platform;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import java.util.UUID;

public final class BluetoothHelper {
    /**
     * Stays null if the service is unavailable, so the lookup is retried on the next call instead
     * of caching a failure.
     */
    public static BluetoothManager bluetoothManager = null;
    /**
     * Filled from the cached manager on first use. It stays null on devices without Bluetooth, and
     * the check then returns false.
     */
    public static BluetoothAdapter bluetoothAdapter = null;
    public static Handler handler = null;
    public static BluetoothHelper instance = null;
    public Context context;

    // The parsed UUIDs are not kept
    static {
        // A malformed string here would throw IllegalArgumentException during class
        // initialization, and the class would become unusable.
        UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00001804-0000-1000-8000-00805f9b34fb");
        UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
        UUID.fromString("fffffff0-00f7-4000-b000-000000000000");
        UUID.fromString("f2fea014-bb42-43f7-ae61-ba414c2943b4");
        UUID.fromString("00002a01-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
        UUID.fromString("fffffff1-00f7-4000-b000-000000000000");
        UUID.fromString("fffffff2-00f7-4000-b000-000000000000");
        UUID.fromString("fffffff3-00f7-4000-b000-000000000000");
        UUID.fromString("fffffff4-00f7-4000-b000-000000000000");
        UUID.fromString("fffffff5-00f7-4000-b000-000000000000");
        UUID.fromString("1d4a7fc5-c68b-436f-86fb-ff5ad6f384fe");
        UUID.fromString("cb44f169-1246-4cb4-83eb-3fa5228554ec");
        UUID.fromString("990bb9e8-e540-489d-b61b-b009bddab5ee");
        UUID.fromString("00002901-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002904-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002908-0000-1000-8000-00805f9b34fb");
    }

    public final boolean isHeadsetConnected() {
        int state;

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothManager == null) {
            return false;
        }
        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter == null) {
            return false;
        }
        // Asks for the state of the HEADSET profile across all devices, not for one device.
        state = bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);

        // Connecting, disconnecting and disconnected all count as not connected; only
        // STATE_CONNECTED returns true.
        if (state != BluetoothHeadset.STATE_CONNECTED) {
            return false;
        }

        return true;
    }
}
