/*
 * Stand-in for the BLE door gates (a device), on Robolectric's Bluetooth LE shadows. Each gate of a
 * community's gate list (the stand-in server's "gates", as Get_Gate_List serves them) shows up in
 * every running LE scan with its MAC in manufacturer data, and each of its beacons sends iBeacon
 * frames from close by. A gate takes a GATT connection on service 0000fee9 (write characteristic
 * ...129600, notify characteristic ...129601 with its client configuration descriptor) and keeps
 * each open command written to it, decoded from EncryptUtil's frame: A5 01 <card, 4 bytes, high
 * first> FE 5A <XOR of the bytes before it>. Other frames (the active-disconnect switches) are
 * taken and not kept. No reply is sent: the app counts the door as opened once the write is issued.
 */
package door;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import standin.StandInServer;

public final class DoorStandIn {
    private static final UUID SERVICE = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
    private static final UUID NOTIFY = UUID.fromString("d44bc439-abfd-45a2-b575-925416129601");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** iBeacon proximity UUID, major and minor the gates' beacons send. */
    private static final byte[] BEACON_ID = hex("FDA50693A4E24FB1AFCFC6EB07647825000A0007");

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final List<JsonObject> gates = new ArrayList<>();
    private final List<String> openings = Collections.synchronizedList(new ArrayList<>());

    /** The gates of a community, each ready to take a GATT connection. */
    public DoorStandIn(String communityId) {
        for (JsonElement gate : StandInServer.start().store.select("gates",
                row -> row.get("Community_id").getAsString().equals(communityId))) {
            String mac = gate.getAsJsonObject().get("Mac").getAsString();
            gates.add(gate.getAsJsonObject());
            shadowOf(adapter.getRemoteDevice(mac)).setGattConnectionInterceptor(gatt -> serve(gatt, mac));
        }
    }

    /** The phone is in reach of every gate, not yet close: each gate's own advertisement. */
    public void inReach() {
        for (JsonObject gate : gates) {
            String mac = gate.get("Mac").getAsString();
            // flags, 16-bit service fee9, manufacturer data 07 FF <mac> at offset 7
            scan(adapter.getRemoteDevice(mac), -70, concat(hex("0201060303E9FE07FF"), hex(mac.replace(":", ""))));
        }
    }

    /** The phone comes close to every gate: in reach, then three close frames of each of the gate's beacons. */
    public void comeNear() {
        inReach();
        for (JsonObject gate : gates) {
            for (JsonElement beacon : gate.getAsJsonArray("Beacons")) {
                BluetoothDevice device = adapter.getRemoteDevice(beacon.getAsJsonObject().get("BeaconMac").getAsString());
                for (int i = 0; i < 3; i++) {
                    scan(device, -45, concat(hex("0201061AFF4C000215"), BEACON_ID, new byte[] {(byte) -59}));
                }
            }
        }
    }

    /** Each door opened, as "MAC card". */
    public List<String> openings() {
        synchronized (openings) {
            return new ArrayList<>(openings);
        }
    }

    /** No GATT connection to a gate is left open. */
    public boolean released() {
        for (JsonObject gate : gates) {
            for (BluetoothGatt gatt : shadowOf(adapter.getRemoteDevice(gate.get("Mac").getAsString())).getBluetoothGatts()) {
                if (!shadowOf(gatt).isClosed()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void scan(BluetoothDevice device, int rssi, byte[] record) {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, record);
        }
    }

    private void serve(BluetoothGatt gatt, String mac) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] v = c.getValue();
                if (WRITE.equals(c.getUuid()) && v.length == 9 && v[0] == (byte) 0xA5 && v[1] == 0x01
                        && v[6] == (byte) 0xFE && v[7] == 0x5A && v[8] == xor(v, 8)) {
                    long card = ((v[2] & 0xffL) << 24) | ((v[3] & 0xff) << 16) | ((v[4] & 0xff) << 8) | (v[5] & 0xff);
                    openings.add(mac + " " + card);
                }
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }
        });
    }

    private static byte xor(byte[] bytes, int count) {
        byte x = 0;
        for (int i = 0; i < count; i++) {
            x ^= bytes[i];
        }
        return x;
    }

    private static byte[] concat(byte[]... parts) {
        int size = 0;
        for (byte[] part : parts) {
            size += part.length;
        }
        byte[] all = new byte[size];
        int at = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, all, at, part.length);
            at += part.length;
        }
        return all;
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
