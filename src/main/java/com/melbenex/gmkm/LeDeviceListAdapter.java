/*
 * Keeps scanned Bluetooth LE devices in an ordered list with one row per address, and binds each
 * device to a recycled row view. addDevice looks the address up in a map of address to list index,
 * so a repeat sighting overwrites its row in place rather than adding another. getView then reads
 * the same list by position. Rows for devices without iBeacon data show start and stop buttons,
 * and tapping one broadcasts the device MAC.
 */
package com.melbenex.gmkm;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.guomao.cwtc.R;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

// Adapter for holding devices found through scanning.
public class LeDeviceListAdapter extends BaseAdapter {
	/**
	 * Holds devices in first-seen order; the index of each entry is the value dataPostions stores
	 * for its address.
	 */
	private ArrayList<ScanDeviceInfo> mLeDevices;
	private LayoutInflater mInflator;
	/**
	 * Maps an address to its index in mLeDevices. It must be cleared together with the list, or
	 * stored indices would point past the list's end.
	 */
	private ConcurrentHashMap<String, Integer> dataPostions;
	private Activity mContext;

	public LeDeviceListAdapter(Activity act) {
		super();
		mContext = act;
		mLeDevices = new ArrayList<ScanDeviceInfo>();
		dataPostions = new ConcurrentHashMap<String, Integer>();
		mInflator = mContext.getLayoutInflater();
	}

	/**
	 * Null input is ignored. Example: adding A, B, then A again leaves the list as [A', B], with
	 * A' replacing A at index 0 and B keeping index 1. The list view is not notified here, so the
	 * caller has to trigger a refresh.
	 */
	public void addDevice(ScanDeviceInfo device) {
		if (null != device) {
			Integer pos = dataPostions.get(device.getAddress());
			if (null == pos) {
				dataPostions.put(device.getAddress(), mLeDevices.size());
				mLeDevices.add(device);
			} else {
				mLeDevices.set(pos, device);
			}
		}
	}

	public ScanDeviceInfo getDevice(int position) {
		return mLeDevices.get(position);
	}

	/**
	 * Empties both structures together so the next addDevice starts indexing from 0 again.
	 */
	public void clear() {
		mLeDevices.clear();
		dataPostions.clear();
	}

	@Override
	public int getCount() {
		return mLeDevices.size();
	}

	@Override
	public Object getItem(int i) {
		return mLeDevices.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		if (view == null) {
			view = mInflator.inflate(R.layout.listitem_device, null);
			viewHolder = new ViewHolder();
			viewHolder.deviceAddress = (TextView) view.findViewById(R.id.device_address);
			viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
			viewHolder.deviceUUID = (TextView) view.findViewById(R.id.device_beacon_uuid);
			viewHolder.deviceMajor_Minor = (TextView) view.findViewById(R.id.device_major_minor);
			viewHolder.opLL = (LinearLayout) view.findViewById(R.id.opLL);
			viewHolder.tvOpStart = (TextView) view.findViewById(R.id.tvOpStart);
			viewHolder.tvOpStop = (TextView) view.findViewById(R.id.tvOpStop);
			viewHolder.devicetxPower_RSSI = (TextView) view.findViewById(R.id.device_txPower_rssi);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final ScanDeviceInfo device = mLeDevices.get(i);
		final String deviceName = device.getName();
		// Falls back to a fixed placeholder label when the name is null or empty.
		if (deviceName != null && deviceName.length() > 0) {
			viewHolder.deviceName.setText(deviceName);
		} else {
			viewHolder.deviceName.setText("未知设备");
		}
		byte[] scanrecord = device.getScanRecord();
		// bytes 9..14 of the scan record carry the device address
		if (scanrecord != null && scanrecord.length >= 15) {
			// The name is replaced by those six bytes as upper-case hex only when byte 7 is 0x07
			// and byte 8 is -1 (0xFF). Any other record, or one shorter than 15 bytes, keeps the
			// name or the placeholder.
			if (scanrecord[7] == 0x07 && scanrecord[8] == -1) {
				byte[] baddr = { scanrecord[9], scanrecord[10], scanrecord[11], scanrecord[12], scanrecord[13], scanrecord[14] };
				String addr = GMDevice.bytes2HexString(baddr).toUpperCase();
				viewHolder.deviceName.setText(addr);
			} else {
				viewHolder.deviceName.setText(deviceName != null && deviceName.length() > 0 ? deviceName : "未知设备");
			}
		} else {
			viewHolder.deviceName.setText(deviceName != null && deviceName.length() > 0 ? deviceName : "未知设备");
		}
		viewHolder.deviceAddress.setText(device.getAddress());
		// A recycled row may have shown either kind of device, so both branches set visibility
		// explicitly.
		if (device.getIbBeacon() != null) {
			viewHolder.deviceUUID.setVisibility(View.VISIBLE);
			viewHolder.deviceUUID.setText("UUID:" + device.getIbBeacon().proximityUuid);
			viewHolder.deviceMajor_Minor.setText("major:" + device.getIbBeacon().major + " minor:" + device.getIbBeacon().minor);
			viewHolder.opLL.setVisibility(View.GONE);
		} else {
			viewHolder.deviceUUID.setVisibility(View.GONE);
			viewHolder.deviceMajor_Minor.setText("不是ibeacon");
			viewHolder.opLL.setVisibility(View.VISIBLE);
			// Listeners are reattached on every bind so that a recycled row sends the address of
			// the device it now shows, not the one it was inflated for.
			viewHolder.tvOpStart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendStartOrStopIntent(true,device.getAddress());
				}
			});
			viewHolder.tvOpStop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendStartOrStopIntent(false,device.getAddress());
				}
			});

		}

		viewHolder.devicetxPower_RSSI.setText("rssi:" + device.getRssi());
		return view;
	}

	/**
	 * Shows the MAC in a toast, then broadcasts it with the IS_START flag. Passing the permission
	 * limits delivery to receivers that hold it.
	 */
	private void sendStartOrStopIntent(boolean isStart, String mac) {
		Toast.makeText(mContext, mac, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.setAction("com.gmkm.actionACTION_START_OR_STOP_ACTIVE_DISCONNECT");
		intent.putExtra("IS_START", isStart);
		intent.putExtra("MAC", mac);
		mContext.sendBroadcast(intent, GateMainActivity.PERMISSION_GATE_CONSOLE);
	}

	/**
	 * Caches the row's child views so each is looked up once per inflated row.
	 */
	class ViewHolder {
		TextView deviceName;
		TextView deviceAddress;
		TextView deviceUUID;
		TextView deviceMajor_Minor;
		TextView devicetxPower_RSSI;
		LinearLayout opLL;
		TextView tvOpStart;
		TextView tvOpStop;

	}
}
