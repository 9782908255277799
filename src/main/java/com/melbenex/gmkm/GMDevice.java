/*
 * Manages one Bluetooth LE peripheral connection and reports its events to a DeviceListener,
 * passing the device's tag with most of them. connectGatt opens a BluetoothGatt bound to
 * gattCallback. A successful connection starts service discovery, and discovery marks the device
 * connected, picks the write and notify characteristics from the UUIDUtils.DEVICE service, and
 * enables notifications. Every send method needs that connected state and, apart from
 * writeCharacteristic, a write characteristic. startActiveDisconnection and
 * stopActiveDisconnection either send a fixed frame at once or set a pending flag and reconnect,
 * so the callback chain sends the frame later. The write or failure path then reports the outcome
 * as one of four permission-guarded broadcasts.
 */
package com.melbenex.gmkm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public class GMDevice {

    private static final String TAG = "GMDEVICE";

    /**
     * The live GATT client handle. It is null until connectGatt runs and is set back to null by
     * remove() and by a clean disconnect callback, so every operation checks it first.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set only by the five-argument constructor, and connectGatt dereferences it, so connect()
     * needs an instance built that way.
     */
    private DeviceScanManager manager;
    /**
     * Holds one of the DEVICE_STATUS_* values. The callback sets DEVICE_STATUS_CONNECTED only
     * after a successful service discovery, and remove() or a clean disconnect sets
     * DEVICE_STATUS_DISCONNECTED.
     */
    private int deviceStatus;
    private BluetoothDevice bluetoothDevice;
    private int tag;
    private DeviceListener deviceListener;
    /**
     * True while a stop request waits for a connection to be set up; the callback chain clears it
     * just before sending the frame.
     */
    private boolean isStopActiveDisconnecting = false;
    /**
     * The same as isStopActiveDisconnecting, but for a start request.
     */
    private boolean isStartActiveDisconnecting = false;
    /**
     * True from the moment the stop frame is written until onCharacteristicWrite or a failure path
     * broadcasts its outcome.
     */
    private boolean isSendStopActiveDisconnectData = false;
    /**
     * The same as isSendStopActiveDisconnectData, but for the start frame.
     */
    private boolean isSendStartActiveDisconnectData = false;
    private String deviceName = "";
    public boolean busy = false;
    boolean needCallBackAfterDisconected = true;

    private Context context;
    private BluetoothGattCharacteristic readChar;
    private BluetoothGattCharacteristic writeChar;

    /**
     * isConnected() counts values from 2 up to 4 as connected, so CONNECTING (1) and DISCONNECTED
     * (0) both read as not connected.
     */
    public static final int DEVICE_STATUS_CONNECTING = 0x01;
    public static final int DEVICE_STATUS_CONNECTED = 0x02;
    public static final int DEVICE_STATUS_DISCONNECTED = 0x00;

    /**
     * Leaves the device, listener and manager null and deviceStatus at its default of 0, which is
     * DISCONNECTED, so a device must be set before connect() does anything.
     */
    public GMDevice(Context context, int tag) {
        this.context = context;
        this.tag = tag;
    }

    public GMDevice(Context context, int tag, BluetoothDevice bluetoothDevice, DeviceListener deviceListener) {

        this.bluetoothDevice = bluetoothDevice;
        this.deviceListener = deviceListener;
        this.deviceStatus = DEVICE_STATUS_DISCONNECTED;
        this.tag = tag;
        this.context = context;
    }


    public GMDevice(Context context, int tag, BluetoothDevice bluetoothDevice, DeviceListener deviceListener,
                    DeviceScanManager manager) {
        this(context, tag, bluetoothDevice, deviceListener);
        this.manager = manager;
    }

    public void setDeviceListener(DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }


    /**
     * Uses the stored name field when no BluetoothDevice is set, as happens after remove().
     */
    public String getDeviceName() {
        if (bluetoothDevice == null) {
            return deviceName;
        }
        return bluetoothDevice.getName();
    }

    /**
     * connectGatt already asks for a connection on a fresh handle, and justConnect then calls
     * connect() on that same handle.
     */
    public void connect() {
        if (bluetoothDevice != null) {
            connectGatt();
            justConnect();
        } else {
            Log.e(TAG, "the bluetoothDevice is null, please reset the bluetoothDevice");
        }
    }

    /**
     * Any earlier handle is disconnected and closed first, so the old client is released and its
     * callbacks stop before a new one is opened.
     */
    public void connectGatt() {
        if (bluetoothDevice != null) {
            try {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.logD("connectGatt()--->开始连接");

            // Looks the device up again through the adapter by its address, so the new connection
            // uses a fresh BluetoothDevice object for the same peripheral.
            bluetoothDevice = manager.getBluetoothAdapter().getRemoteDevice(bluetoothDevice.getAddress());
            // With autoConnect set to false this is a direct connection attempt, and all results
            // arrive in gattCallback.
            mBluetoothGatt = bluetoothDevice.connectGatt(context, false, gattCallback);
        } else
            LogUtil.logD("the bluetoothDevice is null, please reset the bluetoothDevice");

    }

    public void justConnect() {
        if (mBluetoothGatt != null)
            mBluetoothGatt.connect();
    }


    /**
     * Only starts discovery; the results arrive in onServicesDiscovered.
     */
    public void discoveryService() {
        if (mBluetoothGatt != null)
            mBluetoothGatt.discoverServices();
    }

    /**
     * Only requests the disconnect. The handle is closed and the status reset later, when
     * onConnectionStateChange reports STATE_DISCONNECTED with status 0.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            try {
                mBluetoothGatt.disconnect();
            } catch (Exception e) {
                LogUtil.logD(" mBluetoothGatt disconnect failed -->" + e.getMessage());
                LogUtil.printStackTrace(e);
            }
        } else {
            LogUtil.logD("disconnect failed,  the mBluetoothGatt  is null ");
        }
    }

    public void disconnectByDevice() {
        disconnect();
    }

    /**
     * Drops the handle, the device and both characteristics. After this, connect() only logs until
     * setBluetoothDevice supplies a new device.
     */
    public void remove() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt.disconnect();
            mBluetoothGatt = null;
        }
        deviceStatus = DEVICE_STATUS_DISCONNECTED;
        deviceName = "";
        bluetoothDevice = null;
        readChar = null;
        writeChar = null;
    }

    /**
     * Returns false when not connected or when the request is not queued. The value itself arrives
     * later in onReadRemoteRssi.
     */
    public boolean readRssi() {
        boolean result = false;
        if (mBluetoothGatt != null && isConnected()) {
            result = mBluetoothGatt.readRemoteRssi();
        }
        return result;
    }

    /**
     * Example: status 2 gives true, while status 1 gives false because 1 is below
     * DEVICE_STATUS_CONNECTED.
     */
    public boolean isConnected() {
        return deviceStatus >= DEVICE_STATUS_CONNECTED && deviceStatus < 5;
    }

    /**
     * Takes two steps: it turns notifications on locally, then writes the standard Client
     * Characteristic Configuration descriptor (0x2902) on the peripheral. It returns true only
     * when that descriptor write is queued, so onDescriptorWrite will follow; onServicesDiscovered
     * relies on this.
     */
    private boolean enableNotification(boolean enable, BluetoothGattCharacteristic characteristic) {
        boolean success = false;
        if (mBluetoothGatt != null && characteristic != null && mBluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
            BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if (clientConfig != null) {
                if (enable)
                    clientConfig.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                else {
                    clientConfig.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                success = mBluetoothGatt.writeDescriptor(clientConfig);
            }
        }
        return success;
    }

    /**
     * Encodes the integer with EncryptUtil.encrypt and sends the resulting bytes to the write
     * characteristic. When a condition fails, it only logs which of the three checks failed.
     */
    public void sendToDevice(int sendValue) {
        if (isConnected() && mBluetoothGatt != null && writeChar != null) {
            byte[] data = com.melbenex.util.EncryptUtil.encrypt(sendValue);

            writeChar.setValue(data);
            // A write without response, so the peripheral sends no acknowledgement for it.
            writeChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            //没有回应，也不用设置Descriptor，
            mBluetoothGatt.writeCharacteristic(writeChar);
        } else {
            if (writeChar == null) {
                LogUtil.logD("writeChar is null");
            }
            if (!isConnected()) {
                LogUtil.logD("未连接");
            }
            if (mBluetoothGatt == null) {
                LogUtil.logD("mBluetoothGatt is null");
                LogUtil.logD("sendToDevice(String sendValue)---->mBluetoothGatt is null");
            }
        }
    }

    /**
     * Sends the bytes unchanged, with the same no-response write as the integer overload.
     */
    public void sendToDevice(byte[] values) {
        if (isConnected() && mBluetoothGatt != null && writeChar != null) {


            writeChar.setValue(values);
            writeChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            //没有回应，也不用设置Descriptor，
            mBluetoothGatt.writeCharacteristic(writeChar);
        } else {
            if (writeChar == null) {
                LogUtil.logD("writeChar is null");
            }
            if (!isConnected()) {
                LogUtil.logD("未连接");
            }

        }
    }

    /**
     * Unlike the send methods, this keeps the characteristic's existing write type and returns
     * whether the write was queued; it returns false when not connected.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic,
                                       byte[] values) {
        if (isConnected() && mBluetoothGatt != null) {
            characteristic.setValue(values);
            return mBluetoothGatt.writeCharacteristic(characteristic);
        } else {
            if (!isConnected())
                LogUtil.logD("未连接");
            if (mBluetoothGatt == null)
                LogUtil.logD("writeCharacteristic---->mBluetoothGatt is null");
            return false;
        }
    }

    /**
     * Works like sendToDevice(byte[]) but logs the outgoing bytes as hex first.
     */
    public void sendKeyValue(byte[] values) {
        if (isConnected() && mBluetoothGatt != null && writeChar != null) {
            Log.e(TAG, "send keyValue:" + bytes2HexString(values));
            writeChar.setValue(values);
            writeChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            //没有回应，也不用设置Descriptor，
            mBluetoothGatt.writeCharacteristic(writeChar);
        } else {
            if (writeChar == null)
                Log.e(TAG, "keyChar is null");
        }
    }

    /**
     * Returns null when there is no handle. The list holds services only after discovery has run
     * on the current connection.
     */
    public List<BluetoothGattService> getServices() {
        if (mBluetoothGatt != null)
            return mBluetoothGatt.getServices();
        else
            return null;
    }

    /**
     * ASCII digit table indexed by a nibble value from 0 to 15.
     */
    public static final byte[] hex = "0123456789ABCDEF".getBytes();

    /**
     * Each byte becomes two uppercase hex characters. Example: {0x1A, (byte)0xF0} gives "1AF0".
     * The & 0x0f mask removes sign extension: 0xF0 is -16, -16 >> 4 is -1, and -1 & 0x0f is 15,
     * which gives 'F'. A null array throws NullPointerException.
     */
    public static String bytes2HexString(byte[] b) {
        byte[] buff = new byte[2 * b.length];
        for (int i = 0; i < b.length; i++) {
            buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
            buff[2 * i + 1] = hex[b[i] & 0x0f];
        }
        return new String(buff);
    }


    /**
     * A single callback object serves every handle this instance opens, and it reads the current
     * fields rather than the gatt argument for most state.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Status 0 is GATT_SUCCESS. onConn reports the link-level connection, and onConnected
            // comes only after discovery succeeds.
            if (status == 0) {
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    deviceListener.onConn(tag, bluetoothDevice);
                    gatt.discoverServices();
        		}
                else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                    deviceStatus = DEVICE_STATUS_DISCONNECTED;
                    deviceListener.onDisconnected(tag, bluetoothDevice);
                }
            } else {
		    	// On a failed connection, any pending request fails with a broadcast. The
		    	// frame-in-flight flags are checked before the pending flags, and each branch
		    	// clears every flag it handles, so at most one broadcast goes out.
		    	if(isSendStartActiveDisconnectData) {
		    		isSendStartActiveDisconnectData=false;
					isStartActiveDisconnecting = false;
					sendBroadcast(true, false,"连接状态异常："+status);
		    	} else if(isSendStopActiveDisconnectData){///可能会碰到133状态
		    		isSendStopActiveDisconnectData=false;
					isStopActiveDisconnecting = false;
					sendBroadcast(false, false,"连接状态异常："+status);
		    	}else if(isStartActiveDisconnecting){
					isStartActiveDisconnecting = false;
					sendBroadcast(true, false,"连接状态异常："+status);
		    	}else if(isStopActiveDisconnecting) {
					isStopActiveDisconnecting = false;
					sendBroadcast(false, false,"连接状态异常："+status);
				}
                LogUtil.logD("onConnectionStateChange---->" + status);
                // Status 133 leads to a new connectGatt attempt, and the device, listener and
                // status stay as they are.
                if (status == 133) {
                    connectGatt();
                }
                // Any other error status clears the whole state through remove() before the
                // listener hears of it.
                if (status != 133)
                {

                    remove();
                    deviceListener.onError(gatt, status, newState);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Only notifications from characteristics in this service are passed on as key values;
            // all others are ignored.
            if (characteristic.getService().getUuid().toString().equals("0000fee9-0000-1000-8000-00805f9b34fb")) {
                deviceListener.onGetKeyValue(tag, characteristic.getValue(), bluetoothDevice);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Only reads of this one characteristic are passed on. Its bytes are decoded as UTF-8,
            // and the status is passed on as received.
            if (characteristic.getUuid().toString().equals("d44bc439-abfd-45a2-b575-925416129601")) {
                String value = "";
                try {
                    value = new String(characteristic.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LogUtil.printStackTrace(e);
                }
                deviceListener.onGetValue(status, value, bluetoothDevice);
            }

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Key-send success is reported only for a successful write to a characteristic in the
            // key service.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                if (characteristic.getService().getUuid().toString().equals("0000fee9-0000-1000-8000-00805f9b34fb")) {
                    deviceListener.onKeyValueSendSuccess(tag, characteristic.getValue(), bluetoothDevice);
                }
            }
            // Completes a frame in flight. The start flag is checked before the stop flag, and the
            // GATT status decides between the success and failure broadcasts, with the written
            // bytes in hex as the message.
            if(isSendStartActiveDisconnectData) {
            	isSendStartActiveDisconnectData=false;
            	if (status == BluetoothGatt.GATT_SUCCESS) {
					sendBroadcast(true,true,"数据发送成功："+bytes2HexString(characteristic.getValue()));
				} else {
					sendBroadcast(true,false,"数据发送失败："+bytes2HexString(characteristic.getValue()));
				}
            } else if(isSendStopActiveDisconnectData){
            	isSendStopActiveDisconnectData=false;
            	if (status == BluetoothGatt.GATT_SUCCESS) {
					sendBroadcast(false,true,"数据发送成功："+bytes2HexString(characteristic.getValue()));
				} else {
					sendBroadcast(false,false,"数据发送失败："+bytes2HexString(characteristic.getValue()));
				}
            }
        }

		/**
		 * 
		 * @param isStart true开启断连，false关闭断连
		 * @param isSuccess 是否成功
		 */
		private void sendBroadcast(boolean isStart,boolean isSuccess,String msg) {
			// The action comes from the two booleans, giving four possible actions. The message
			// goes in the "msg" extra, and only receivers holding
			// GateMainActivity.PERMISSION_GATE_CONSOLE get the broadcast.
			Intent mIntent = new Intent();
			if(isStart) {
				if(isSuccess) {
					mIntent.setAction("com.gmkm.actionACTION_START_ACTIVE_DISCONNECT_SUCCESS");
				} else {
					mIntent.setAction("com.gmkm.actionACTION_START_ACTIVE_DISCONNECT_FAILER");
				}
			} else {
				if(isSuccess) {
					mIntent.setAction("com.gmkm.actionACTION_STOP_ACTIVE_DISCONNECT_SUCCESS");
				} else {
					mIntent.setAction("com.gmkm.actionACTION_STOP_ACTIVE_DISCONNECT_FAILER");
				}
			}
			mIntent.putExtra("msg", msg);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			context.sendBroadcast(mIntent, GateMainActivity.PERMISSION_GATE_CONSOLE);
		}

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            // Runs after the notification descriptor write that onServicesDiscovered queued. The
            // status is not checked, so a pending frame is sent whether or not that write
            // succeeded.
            super.onDescriptorWrite(gatt, descriptor, status);
            descriptor.getCharacteristic().getUuid().toString().equals("0000fee9-0000-1000-8000-00805f9b34fb");
            // The pending flag is cleared before sending, so the frame goes out once and
            // isSendStart/StopActiveDisconnectData take over to track the write.
            if(isStartActiveDisconnecting) {
                isStartActiveDisconnecting = false;
                sendData2StartActiveDisconnect();
            } else if(isStopActiveDisconnecting) {
                isStopActiveDisconnecting = false;
                sendData2StopActiveDisconnect();
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // Only successful RSSI reads reach the listener.
            if (status == 0) {
                deviceListener.onGetRssi(tag, rssi, bluetoothDevice);
            }

        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            // Passed on only when a listener is set.
            if (deviceListener != null) {
                deviceListener.onReliableWriteCompleted(gatt, status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            // The device counts as connected only from this point, which is what lets the send
            // methods run.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                deviceStatus = DEVICE_STATUS_CONNECTED;
                BluetoothGattService gattService = gatt.getService(UUIDUtils.DEVICE);
                if (gattService != null)
                {
                    writeChar = gattService.getCharacteristic(UUIDUtils.WRITE);
                    readChar = gattService.getCharacteristic(UUIDUtils.NOTIFY);
                    // A pending start or stop request uses up this connection, and onConnected is
                    // not called for it. When the notification descriptor write is queued, the
                    // pending command is sent from onDescriptorWrite, since only one GATT
                    // operation may be outstanding.
                    if(isStartActiveDisconnecting) {
                        // If notifications cannot be queued, no onDescriptorWrite will come, so
                        // the frame is sent at once here.
                        if (readChar == null || !enableNotification(true, readChar)) {
                            isStartActiveDisconnecting = false;
                            sendData2StartActiveDisconnect();
                        }
                    } else if(isStopActiveDisconnecting) {
                        if (readChar == null || !enableNotification(true, readChar)) {
                            isStopActiveDisconnecting = false;
                            sendData2StopActiveDisconnect();
                        }
					} else {
						// A normal connection: the listener is told first, and then notifications
						// are enabled when a notify characteristic exists.
						deviceListener.onConnected(tag, bluetoothDevice);
                        if (readChar != null)
                            enableNotification(true, readChar);
					}
                } else
                {
                    // The expected service is missing. deviceStatus stays CONNECTED, but any
                    // pending or in-flight request fails with a broadcast, using the same order of
                    // checks as the connection error path.
                    LogUtil.logD("不是需要的设备--->");
                    if(isSendStartActiveDisconnectData ) {
                    	isSendStartActiveDisconnectData=false;
        				isStartActiveDisconnecting = false;
        				sendBroadcast(true, false, "不是需要的设备");
                    }else if(isSendStopActiveDisconnectData ) {
                    	isSendStopActiveDisconnectData=false;
        				isStopActiveDisconnecting = false;
        				sendBroadcast(false, false, "不是需要的设备");
                    }else if(isStartActiveDisconnecting) {
        				isStartActiveDisconnecting = false;
        				sendBroadcast(true, false, "不是需要的设备");
                    }else if(isStopActiveDisconnecting) {
        				isStopActiveDisconnecting = false;
        				sendBroadcast(false, false, "不是需要的设备");
                    }
                }


            } else {
                // Discovery itself failed. Pending requests are failed the same way, and
                // deviceStatus keeps its earlier value.
                if(isSendStartActiveDisconnectData) {
                	isSendStartActiveDisconnectData=false;
    				isStartActiveDisconnecting = false;
    				sendBroadcast(true, false,"未发现写服务");
                }else if(isSendStopActiveDisconnectData) {
                	isSendStopActiveDisconnectData=false;
    				isStopActiveDisconnecting = false;
    				sendBroadcast(false, false,"未发现写服务");
                }else if(isStartActiveDisconnecting) {
    				isStartActiveDisconnecting = false;
    				sendBroadcast(true, false,"未发现写服务");
                }else if(isStopActiveDisconnecting) {
    				isStopActiveDisconnecting = false;
    				sendBroadcast(false, false,"未发现写服务");
                }
                LogUtil.logD("onServicesDiscovered----->" + status);
            }

        }


    };

    private boolean checkIsSamsung() {
        String model = android.os.Build.BRAND;
        Log.e("", " brand:" + model);
        return model.toLowerCase().equals("samsung");
    }

    /**
     * Two wrappers are equal when their BluetoothDevice objects are equal. A wrapper with no
     * device is never equal to anything, including itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GMDevice && bluetoothDevice != null) {
            return bluetoothDevice.equals(((GMDevice) o).bluetoothDevice);
        }
        return false;
    }
    
    /**
	 * 关闭主动断连功能
	 */
	public void stopActiveDisconnection() {
    	// When not connected, only the pending flag is set here, and the frame is sent later by
    	// onServicesDiscovered or onDescriptorWrite on the new connection.
    	if(!isConnected()) {
    		isStopActiveDisconnecting = true;
    		connect();
    	}else if (isConnected() && mBluetoothGatt != null && writeChar != null) {
    		sendData2StopActiveDisconnect();
		} else if(writeChar == null){
			Log.e(TAG, "keyChar is null");
		}
	}
    private void sendData2StopActiveDisconnect() {
    	// The flag is set before the write, so onCharacteristicWrite or a failure path can
    	// broadcast the outcome.
    	isSendStopActiveDisconnectData = true;
        // A fixed nine-byte frame. It differs from the start frame only at indexes 2 and 8.
        byte[] values=new byte[9];
        values[0]=(byte)0xA5;
        values[1]=(byte)0xEF;
        values[2]=(byte)0x00;
        values[3]=(byte)0x00;
        values[4]=(byte)0x00;
        values[5]=(byte)0x00;
        values[6]=(byte)0xFE;
        values[7]=(byte)'Z';
        values[8]=(byte)0xED;


		Log.e(TAG, "send keyValue:" + bytes2HexString(values));
		// Dereferences writeChar and mBluetoothGatt without checks. The direct path checks both in
		// stopActiveDisconnection, and the callback path sends this only after discovery has set
		// writeChar.
		writeChar.setValue(values);
		writeChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		// 没有回应，也不用设置Descriptor，
		mBluetoothGatt.writeCharacteristic(writeChar);
    }

	/**
	 * 开启主动断连功能
	 */
	public void startActiveDisconnection() {
    	// Mirrors stopActiveDisconnection, using the start flag and the start frame.
    	if(!isConnected()) {
    		isStartActiveDisconnecting = true;
    		connect();
    	}else if (isConnected() && mBluetoothGatt != null && writeChar != null) {
    		sendData2StartActiveDisconnect();
		} else if(writeChar == null){
			Log.e(TAG, "keyChar is null");
		}
	}

    private void sendData2StartActiveDisconnect() {
    	// The flag is set before the write, so the outcome can be broadcast as the start result.
    	isSendStartActiveDisconnectData = true;
        byte[] values=new byte[9];
        values[0]=(byte)0xA5;
        values[1]=(byte)0xEF;
        values[2]=(byte)0xFF;
        values[3]=(byte)0x00;
        values[4]=(byte)0x00;
        values[5]=(byte)0x00;
        values[6]=(byte)0xFE;
        values[7]=(byte)'Z';
        values[8]=(byte)0x12;


		Log.e(TAG, "send keyValue:" + bytes2HexString(values));
		writeChar.setValue(values);
		writeChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		// 没有回应，也不用设置Descriptor，
		mBluetoothGatt.writeCharacteristic(writeChar);
    }

	/**
	 * Splits the device address on ':' and parses each part as hex. For example, "0A:FF" gives
	 * {0x0A, (byte)0xFF}. It needs a device to be set, and a part that is not hex throws
	 * NumberFormatException.
	 */
	public byte[] getMac() {
		String strMacAddress = getBluetoothDevice().getAddress(); 
	     if (null == strMacAddress) {
	            return null;
	     }//STRING转成byte数组
	     String[] strRet = strMacAddress.trim().split((":"));
	     byte[] valueDec = new byte[strRet.length];
	     for (int i = 0; i < strRet.length; i++) {
	            valueDec[i] = (byte) Integer.parseInt(strRet[i].trim(), 16);
	     }
		return valueDec;
	}

}
