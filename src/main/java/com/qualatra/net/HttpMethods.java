/*
 * Wraps one Retrofit client for the indoor-map backend and adds a helper that saves a downloaded
 * body to a file. The constructor builds a logging OkHttp client, binds it to BASE_URL with a Gson
 * converter, and creates the IndoorApiService proxy. Every request method forwards to that proxy
 * and returns an unexecuted Call. For downloads, the caller runs the Call and passes the
 * ResponseBody to writeResponseBodyToDisk.
 */
package com.qualatra.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qualatra.common.CommonUtil;
import com.qualatra.common.MyLog;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//封装网络访问方法
public class HttpMethods {

	private IndoorApiService indoorApiService;
	private Retrofit retrofit;
	/**
	 * Retrofit rejects a base URL whose path does not end in a slash, and the relative paths in
	 * IndoorApiService, such as "mapVersion", resolve under it.
	 */
	public static final String BASE_URL = CommonUtil.API_URL + "/";

	public HttpMethods() {

		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);

		/*
		 * logging.setLevel(level) 定义了日志打印的级别，
		 */
		OkHttpClient okClient = new OkHttpClient.Builder()
			.addInterceptor(logging).build();

		retrofit = new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.client(okClient).baseUrl(BASE_URL)
				.callbackExecutor(new Handler(Looper.getMainLooper())::post).build();

		//创建服务对象
		indoorApiService = retrofit.create(IndoorApiService.class);
	}

	/**
	 * A fresh BaseRequest is built here, so the identity fields reflect CommonUtil.userinfo at
	 * call time.
	 */
	public Call<List<MallInfo>> getMallList() {
		BaseRequest request = new BaseRequest();
		return indoorApiService.getMallList(request);
    }
	
	public Call<MapVersionResponse> checkMapVersion(MapVersionRequest request) {
		
        return indoorApiService.checkMapVersion(request);
    }
	
	/**
	 * The url replaces the base URL. The returned Call can be run only once, and on success its
	 * body can go to writeResponseBodyToDisk.
	 */
	public Call<ResponseBody> downloadFileWithDynamicUrlSync(String url) {
		return indoorApiService.downloadFileWithDynamicUrlSync(url);
	}
	
	public Call<HeatMapResponse> getHeatMap(HeatMapRequest request) {
		return indoorApiService.getHeatMap(request);
	}

	public Call<PushMessageResponse> getPushMessages(PushMessageRequest request) {
		return indoorApiService.getPushMessages(request);
	}

	public Call<IBeaconsResponse> getIBeacon(IBeaconsRequest request) {
		return indoorApiService.getIBeacon(request);
	}
	
	public Call<LocRecordResponse> uploadLocRecord(LocRecordRequest request) {
		return indoorApiService.uploadLocRecord(request);
	}
	
	public Call<BaseResponse> uploadReportError(ReportErrorRequest request) {
		return indoorApiService.uploadReportError(request);
	}
	
	/**
	 * If a file already exists at the path, it is deleted and a media-scan intent is broadcast for
	 * it. The file is then recreated and the body copied into it in chunks of up to 4096 bytes.
	 * For example, if each read fills the buffer, a 10000-byte body is written as 4096, 4096 and
	 * 1808 bytes. Returns true after the flush; an IOException from opening, reading, writing or
	 * closing yields false.
	 */
	public boolean writeResponseBodyToDisk(ResponseBody body, String filePaht, Context context) {
		final String TAG = "INMAP";
        try {
            File futureStudioIconFile = new File(filePaht);
            if(futureStudioIconFile.exists()) {
            	futureStudioIconFile.delete();
            	Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile( futureStudioIconFile ));  
            	context.sendBroadcast(intent);  
            }
            futureStudioIconFile.createNewFile();

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when no length is known, so the progress log then reads "N
                // of -1".
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;
                    MyLog.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                
                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
}
