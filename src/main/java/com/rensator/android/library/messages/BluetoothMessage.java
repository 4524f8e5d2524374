/*
 * Event describing a Bluetooth adapter or GATT occurrence, such as enable and disable, connection
 * changes, service discovery, characteristic and descriptor reads and writes, or an RSSI read, for
 * BluetoothListener.onEvent. The constructors fill in progressively more of the address, service,
 * characteristic and descriptor and leave the rest null. Any raw value goes through setValue,
 * which keeps it only when it is an Integer. Consumers should check which fields the event type
 * implies before reading them.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

import java.util.UUID;

public class BluetoothMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(BluetoothMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    public enum EventType {
        BLUETOOTH_ENABLED,
        BLUETOOTH_DISABLED,
        SERVICES_DISCOVERED,
        GATT_CONNECTED,
        GATT_DISCONNECTED,
        READ_CHARACTERISTIC,
        WRITTEN_CHARACTERISTIC,
        CHANGED_CHARACTERISTIC,
        READ_DESCRIPTOR,
        WRITTEN_DESCRIPTOR,
        READ_RSSI
    }
    private EventType eventType;

    private String address;
    private UUID service;
    private UUID characteristic;
    private UUID descriptor;
    /**
     * Set only when the value passed to a constructor is an Integer; a value of any other type, or
     * null, leaves it null.
     */
    private Integer integerValue;

    public BluetoothMessage(final EventType eventType) {
        this.eventType = eventType;
    }

    public interface BluetoothListener extends MessageListener {

        void onEvent(final BluetoothMessage bluetoothMessage);
    }

    public String getAddress() {
        return address;
    }

    public UUID getCharacteristic() {
        return characteristic;
    }

    public UUID getDescriptor() {
        return descriptor;
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Integer getIntegerValue() {
        return integerValue;
    }

    public UUID getService() {
        return service;
    }

    @Override
    public String toString() {
        // Prints only the event type and leaves out the address and UUIDs; a null event type falls
        // back to the base text.
        if(eventType != null)
            return BluetoothMessage.class.getSimpleName() + ": " + eventType;

        return super.toString();
    }

    public BluetoothMessage(final String address, final EventType eventType) {
        this.address = address;
        this.eventType = eventType;
    }

    /**
     * Passing Integer.valueOf(-60) stores -60 in integerValue, while service, characteristic and
     * descriptor stay null.
     */
    public BluetoothMessage(final String address, final Object bluetoothValue, final EventType eventType) {
        this.address = address;
        this.eventType = eventType;
        setValue(bluetoothValue);
    }

    public BluetoothMessage(final String address, final UUID service, final UUID characteristic, final Object bluetoothValue, final EventType eventType) {
        this.address = address;
        this.service = service;
        this.characteristic = characteristic;
        this.eventType = eventType;
        setValue(bluetoothValue);
    }

    public BluetoothMessage(final String address, final UUID service, final UUID characteristic, final UUID descriptor, final Object bluetoothValue, final EventType eventType) {
        this.address = address;
        this.service = service;
        this.characteristic = characteristic;
        this.descriptor = descriptor;
        this.eventType = eventType;
        setValue(bluetoothValue);
    }

    /**
     * instanceof is false for null, so a null value needs no separate check. The field starts null
     * and is written at most once, from the constructor that calls this.
     */
    private void setValue(final Object bluetoothValue) {
        if (bluetoothValue instanceof Integer)
            integerValue = (Integer) bluetoothValue;
    }
}
