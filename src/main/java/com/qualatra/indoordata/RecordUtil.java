/*
 * Buffers location fixes in a static list and uploads them in batches through the shared HTTP
 * service. Each fix gets a timestamp in seconds and goes to sendRecord. Holding the class lock,
 * sendRecord waits until more than ten records are buffered, skips while an upload is in flight,
 * and merges in records saved in records.json before sending. The Retrofit callbacks take the same
 * lock to clear the in-flight flag. On success they drop the sent records and empty the file; on a
 * rejected response they move the whole buffer to the file.
 */
package com.qualatra.indoordata;

import android.content.Context;

import com.qualatra.common.CommonUtil;
import com.qualatra.common.MyLog;
import com.qualatra.net.module.LocRecord;
import com.qualatra.net.module.LocRecordRequest;
import com.qualatra.net.module.LocRecordResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordUtil {

	public static final String TAG = "RecordUtil";
	private static List<LocRecord> records = new ArrayList<LocRecord>();
	private static boolean uploading = false;

	public static void addRecord(Context context, String cityId, String indoorId, double x, double y, String floor, String mac, String loginName) {
		LocRecord record = new LocRecord();
		record.x = x;
		record.y = y;
		record.floor = floor;
		record.mac = mac;
		record.loginName = loginName;
		record.time = System.currentTimeMillis() / 1000L;
		sendRecord(context, cityId, indoorId, record);
	}

	/**
	 * A null record skips buffering and forces an upload attempt with whatever is buffered or
	 * saved.
	 */
	public synchronized static void sendRecord(Context context, String cityId, String indoorId, LocRecord record) {
		if (null != record) {
			records.add(record);
			// upload in batches of more than 10 records
			if (records.size() <= 10) {
				return;
			}
		}
		if (uploading) {
			return;
		}
		final String path = IndoorHelper.getLocationDataPath(context, cityId, indoorId) + File.separator + "records.json";
		List<LocRecord> temprecords = IndoorHelper.readJsonRecord(path);
		if (temprecords != null && temprecords.size() > 0) {
			records.addAll(temprecords);
		}
		if (records.size() < 1) {
			return;
		}
		List<Vector<Object>> arrayRecords = new ArrayList<Vector<Object>>();
		for (LocRecord re : records) {
			arrayRecords.add(re.getVector());
		}
		LocRecord lastRecord = records.get(records.size() - 1);
		if (lastRecord != null) {
			LocRecordRequest req = new LocRecordRequest();
			// indoorId must be numeric; otherwise parseInt throws NumberFormatException before the
			// in-flight flag is set.
			req.indoorId = Integer.parseInt(indoorId);
			req.records = arrayRecords;
			req.lastfloor = lastRecord.floor;
			req.lastx = lastRecord.x;
			req.lasty = lastRecord.y;
			req.lasttime = lastRecord.time;
			if (records.size() > 0) {
				// A snapshot of what goes out, so records added during the upload survive
				// removeAll on success.
				final List<LocRecord> sent = new ArrayList<LocRecord>(records);
				Call<LocRecordResponse> call = CommonUtil.gHttpMethods.uploadLocRecord(req);
				uploading = true;
				call.enqueue(new Callback<LocRecordResponse>() {
					@Override
					public void onFailure(Call<LocRecordResponse> call, Throwable t) {
						// After a network failure every record stays in memory for the next
						// attempt.
						MyLog.e(TAG, t.getMessage());
						synchronized (RecordUtil.class) {
							uploading = false;
						}
					}

					@Override
					public void onResponse(Call<LocRecordResponse> call, Response<LocRecordResponse> response) {
						synchronized (RecordUtil.class) {
							uploading = false;
							if (response.body() != null) {
								// If the response body is null, only the in-flight flag is cleared
								// and the buffer stays as it is.
								switch (response.body().returnCode) {
									case 0:
										records.removeAll(sent);
										IndoorHelper.writeJsonRecord(path, new ArrayList<LocRecord>());
										break;
									default:
										MyLog.e(TAG, response.body());
										IndoorHelper.writeJsonRecord(path, records);
										records.clear();
										break;
								}
							}
						}
					}
				});
			}
		}
	}
}
