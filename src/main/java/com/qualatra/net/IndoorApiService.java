/*
 * Declares the backend endpoints as Retrofit methods, which HttpMethods turns into a working
 * proxy. Each POST sends its request object as the body to a path relative to BASE_URL, with the
 * same Content-Type header. Each returns a Call typed to the reply it is parsed into.
 */
package com.qualatra.net;

import com.qualatra.net.module.BaseRequest;
import com.qualatra.net.module.BaseResponse;
import com.qualatra.net.module.HeatMapRequest;
import com.qualatra.net.module.HeatMapResponse;
import com.qualatra.net.module.IBeaconsRequest;
import com.qualatra.net.module.IBeaconsResponse;
import com.qualatra.net.module.LocRecordRequest;
import com.qualatra.net.module.LocRecordResponse;
import com.qualatra.net.module.MallInfo;
import com.qualatra.net.module.MapVersionRequest;
import com.qualatra.net.module.MapVersionResponse;
import com.qualatra.net.module.PushMessageRequest;
import com.qualatra.net.module.PushMessageResponse;
import com.qualatra.net.module.ReportErrorRequest;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IndoorApiService {

	@Headers("Content-Type: application/x-www-form-urlencoded")
	@POST("mapVersion")
	Call<MapVersionResponse> checkMapVersion(@Body MapVersionRequest request);
	
	/**
	 * Unlike the other POSTs, the reply is parsed as a list of MallInfo rather than a BaseResponse
	 * subclass.
	 */
	@Headers("Content-Type: application/x-www-form-urlencoded")
	@POST("mall-list")
	Call<List<MallInfo>> getMallList(@Body BaseRequest request);
	
	@Headers("Content-Type: application/x-www-form-urlencoded")
	@POST("get-realtime-heatmap")
    Call<HeatMapResponse> getHeatMap(@Body HeatMapRequest request);
	
	@Headers("Content-Type: application/x-www-form-urlencoded")
	@POST("pushmessages")
	Call<PushMessageResponse> getPushMessages(@Body PushMessageRequest request);
	
	@Headers("Content-Type: application/x-www-form-urlencoded")
	@POST("ibeacons")
	Call<IBeaconsResponse> getIBeacon(@Body IBeaconsRequest request);
	
	@Headers("Content-Type: application/x-www-form-urlencoded")
	@POST("uploadWifiLocation")
	Call<LocRecordResponse> uploadLocRecord(@Body LocRecordRequest request);
	
	@Headers("Content-Type: application/x-www-form-urlencoded")
	@POST("reportError")
	Call<BaseResponse> uploadReportError(@Body ReportErrorRequest request);
	
	/**
	 * Takes a full URL at call time instead of a fixed path and returns the raw, unparsed body. It
	 * runs synchronously only if the caller uses execute() rather than enqueue().
	 */
	@GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
	
	
}
