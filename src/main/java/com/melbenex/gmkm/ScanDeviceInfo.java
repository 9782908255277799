/*
 * Carries one scan result across a Parcel. writeToParcel stores the device, the record bytes, the
 * rssi and the beacon as a Serializable, and the Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.melbenex.gmkm;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/** One scan result (device, raw record, rssi and its beacon if any), as the service hands it to its client. */
public class ScanDeviceInfo implements Parcelable {

	private BluetoothDevice device;
	private byte[] scanRecord;
	private int rssi;
	/**
	 * Null when the record held no beacon; a null Serializable still survives the round trip as
	 * null.
	 */
	private iBeaconClass.iBeacon ibBeacon;

	public ScanDeviceInfo(BluetoothDevice device, byte[] scanRecord, int rssi, iBeaconClass.iBeacon ibBeacon) {
		this.device = device;
		this.scanRecord = scanRecord;
		this.rssi = rssi;
		this.ibBeacon = ibBeacon;
	}

	protected ScanDeviceInfo(Parcel in) {
		device = in.readParcelable(BluetoothDevice.class.getClassLoader());
		scanRecord = in.createByteArray();
		rssi = in.readInt();
		ibBeacon = (iBeaconClass.iBeacon) in.readSerializable();
	}

	public String getAddress() {
		// Both name and address are read from device, so an instance built with a null device
		// throws here.
		return device.getAddress();
	}

	public String getName() {
		return device.getName();
	}

	public byte[] getScanRecord() {
		return scanRecord;
	}

	public int getRssi() {
		return rssi;
	}

	public iBeaconClass.iBeacon getIbBeacon() {
		return ibBeacon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(device, flags);
		dest.writeByteArray(scanRecord);
		dest.writeInt(rssi);
		dest.writeSerializable(ibBeacon);
	}

	public static final Creator<ScanDeviceInfo> CREATOR = new Creator<ScanDeviceInfo>() {
		@Override
		public ScanDeviceInfo createFromParcel(Parcel in) {
			return new ScanDeviceInfo(in);
		}

		@Override
		public ScanDeviceInfo[] newArray(int size) {
			return new ScanDeviceInfo[size];
		}
	};
}
