/*
 * Turns system Bluetooth state-change broadcasts into app events: an ACTION_STATE_CHANGED intent
 * becomes a BluetoothMessage sent through the shared EventDispatcher, while any other action is
 * only acknowledged.
 */
package com.rensator.messenger.receivers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensator.android.library.messages.BluetoothMessage;

import app.emoji.EventDispatcher;

public class BluetoothReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            if (isOrderedBroadcast()) {
                setResultCode(Activity.RESULT_OK);
                return;
            }
            return;
        }
        boolean enabled;
        // Only STATE_ON counts as enabled; STATE_OFF, the turning-on and turning-off transitions,
        // and a missing extra (read as -1) all dispatch BLUETOOTH_DISABLED.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            enabled = true;
        } else {
            enabled = false;
        }
        if (enabled) {
            EventDispatcher.getInstance().dispatch(new BluetoothMessage(BluetoothMessage.EventType.BLUETOOTH_ENABLED));
        } else {
            EventDispatcher.getInstance().dispatch(new BluetoothMessage(BluetoothMessage.EventType.BLUETOOTH_DISABLED));
        }
        // For ordered broadcasts, RESULT_OK is set after the event has been dispatched, so later
        // receivers see a success code.
        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
