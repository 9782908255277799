/*
 * Sends form posts and file uploads over a single shared Apache HttpClient and returns each
 * response body as a UTF-8 string. Every public entry point except doMyPost follows the same
 * sequence. It checks the network, encodes the parameters either as a URL-encoded form or, when
 * files are given, as a multipart body. It then attaches the application's cookie store, executes
 * the post and copies the cookies back. Failures are mapped to CsqException codes: -1 for no
 * network or an I/O error, -2 for a non-200 status. Images over a pixel threshold are re-encoded
 * by scalePic into temporary JPEGs, which are deleted once the request ends.
 */
package com.brarivia.communcation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.brarivia.exception.CsqException;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.AppUtils;
import com.brarivia.util.DataFolder;
import com.brarivia.util.L;
import com.brarivia.util.SharedPrefUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.util.TelePhoneInfoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Lazy singleton, so every caller shares one client, one connection manager and one cookie store.
 */
public class WebClient {
	/**
	 * Static, but only assigned by the private constructor, which the holder class runs once.
	 */
	private static DefaultHttpClient httpClient;
	/**
	 * Taken from MainApplication, so cookies set through this client are visible wherever that
	 * store is read.
	 */
	private CookieStore myCookieStore;
	private static final String TAG = "WebClient";
	/**
	 * EPIPE failures are resent recursively until count exceeds this value; then code -1 is
	 * thrown.
	 */
	private static final int RE_TRY_COUNT = 5;
	/**
	 * Instance state shared by all posting methods and all threads. It is raised on entry and on
	 * each EPIPE resend, and reset to 0 in each method's finally block.
	 */
	private int count = 0;
	/**
	 * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
	 * initialization makes that creation happen once.
	 */
	private static class WebCilentHolder {
		private static final WebClient INSTANCE = new WebClient();
	}

	public static WebClient getInstance() {
		return WebCilentHolder.INSTANCE;
	}

	/**
	 * Builds the client once. It uses HTTP/1.1 with UTF-8, 30-second connect and read timeouts, no
	 * automatic redirects, a thread-safe pooled connection manager for http on port 80 and https
	 * on port 443, and the retry policy below.
	 */
	private WebClient() {
		HttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
		// With stale checking off, a pooled connection the server has already closed is only
		// discovered when it is used. That surfaces as NoHttpResponseException, which the retry
		// handler below resends.
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpClientParams.setRedirecting(httpParams, false); // 不进行重定向处理
		HttpClientParams.setCookiePolicy(httpParams, CookiePolicy.BROWSER_COMPATIBILITY); // 设置兼容性cookie策略
		HttpProtocolParams.setUserAgent(httpParams,
				"HttpComponents/1.1");

		// set SchemeRegistry
		SchemeRegistry schemeReg = new SchemeRegistry();
		schemeReg
				.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
		schemeReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// The thread-safe manager lets the static client serve concurrent calls from different
		// threads.
		ThreadSafeClientConnManager threadSafeCcm = new ThreadSafeClientConnManager(
				httpParams, schemeReg);// 创建一个ThreadSafeClientConnManager实例
		httpClient = new DefaultHttpClient(threadSafeCcm, httpParams);
		myCookieStore = MainApplication.getInstance().getCookieStore();

		// Decides whether HttpClient resends after an IOException, before any of the EPIPE
		// handling in the post methods runs.
		HttpRequestRetryHandler rty = new HttpRequestRetryHandler() {
			@Override
			public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
				// executionCount starts at 1, so a request is attempted at most three times: the
				// original plus two retries.
				if (executionCount < 3) {
					if (exception instanceof NoHttpResponseException) {
						L.i(TAG, "retry times:" + executionCount);
						return true;
					} else if (exception instanceof SSLHandshakeException) {
						return false;
					}
					// A request that carries a body is treated as non-idempotent. Every HttpPost
					// is one, so for posts made here only NoHttpResponseException is retried.
					HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
					boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
					if (idempotent) {
						return true;
					}
				}
				return false;
			}
		};
		httpClient.setHttpRequestRetryHandler(rty);
	}


	/**
	 * Must run before execute so that the stored cookies are sent and new Set-Cookie headers land
	 * in the shared store.
	 */
	private void useCookie() {
		httpClient.setCookieStore(myCookieStore);
	}

	/**
	 * Copies every cookie from the client's current store into myCookieStore. After useCookie
	 * these are the same store, so existing entries are simply re-added.
	 */
	private void saveCookie() {
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		for (Cookie cookie : cookies) {
			myCookieStore.addCookie(cookie);
		}
	}

	/**
	 * Returns the shared store's live list, including cookies saved by any earlier post.
	 */
	public List<Cookie> getCookie() {
		return myCookieStore.getCookies();
	}

	/**
	 * Plain form post. With files null, the request goes out URL-encoded.
	 */
	public String doPost(String url, List<NameValuePair> params) throws CsqException {
		return doPost(url, params, null);
	}

	/* 上传文件 */
	public String doPost(String url, List<NameValuePair> params, List<String> files) throws CsqException {

		String response = "";
		// An empty network description from TelePhoneInfoUtil fails fast with -1 before anything
		// is sent.
		if(StringUtil.isNull(TelePhoneInfoUtil.getNetwork(MainApplication.getInstance()))){
			throw new CsqException(-1);
		}

		count++;


		// Appends to the caller's list, so the caller sees these fields afterwards. If the list
		// refuses additions, the error is only logged and the request goes out without them.
		try {
			params.add(new BasicNameValuePair("platform", "android"));
			params.add(new BasicNameValuePair("App_id", AppUtils.getAppId()));
		} catch (Exception e) {
			L.printStackTrace(e);
		}

		HttpEntity httpEntity = null;
		//如果多级设置表单提交
		List<File> newFileList = null;
		ArrayList<Part> parts = new ArrayList<Part>();
		// Multipart is used only for a non-empty file list. Every form field then becomes a UTF-8
		// StringPart, and every file becomes a part named "File[]".
		if (files != null && files.size() > 0) {
			for (NameValuePair param : params) {
				StringPart part = new StringPart(param.getName(), param.getValue(), "UTF-8");
				parts.add(part);
			}

			if (files != null) {//如果放入上传文件集合，则file[]
				newFileList = new ArrayList<File>();
				for (String s : files) {
					// A null result from scalePic (for example a blank path or a failed re-encode)
					// silently drops that file from the upload.
					File file = scalePic(s);
					if (file != null) {
						// A scaled copy that FilePart rejects is still in newFileList and is
						// deleted in the finally. The caller's own file is never listed.
						try {
							if (!file.equals(new File(s))) newFileList.add(file);
							FilePart filePart = new FilePart("File[]", file);
							parts.add(filePart);
						} catch (Exception e) {
							SharedPrefUtil.Log("doPost file err:" + e.getMessage());
						}
					}
				}
			}
			httpEntity = new MultipartEntity(parts.toArray(new Part[parts.size()]));
		} else {//否则直接放入表单
			// URL-encoding failure is only logged. The entity then stays null and the post is sent
			// without a body.
			try {
				httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				SharedPrefUtil.Log("doPost err1:" + e.getMessage());
				L.printStackTrace(e);
			}
		}

		HttpPost httpPost = new HttpPost(url);
		L.v(TAG,"HTTP Post: "+url);
		L.v(TAG,"HTTP Post: "+Arrays.toString(params.toArray()));
		L.w("HTTP Post:"+url+"\r\n"+Arrays.toString(params.toArray()));
		long start = System.currentTimeMillis();
		try {
			httpPost.setEntity(httpEntity);
			useCookie();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only status 200 yields a body. Any other status, including redirects since
			// redirecting is disabled, becomes code -2.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				response = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				//保存ｃｏｏｋｉｅ
				saveCookie();
				L.w("responce:"+response);
			}else{
				SharedPrefUtil.Log("responce:"+httpResponse.getStatusLine().getStatusCode()+"reason:"+httpResponse.getStatusLine().getReasonPhrase());
				throw new CsqException(-2);
			}
		} catch (Exception e) {
			// CsqException is rethrown first, so the -2 raised above is not re-wrapped by the
			// generic handling below.
			if(e instanceof CsqException){
				throw (CsqException)e;
			}else{
				// A broken-pipe message causes the same arguments to be posted again through a
				// recursive call. params already contains the appended fields at that point.
				if(e.getMessage()!=null && e.getMessage().contains("EPIPE")){
					count++;
					if(count>RE_TRY_COUNT){
						throw new CsqException(-1);
					}
					return doPost(url,params,files);
				}else{
					// Other I/O failures, such as timeouts, report -1; non-I/O exceptions are
					// wrapped whole.
					if(e instanceof IOException){
						throw new CsqException(-1);
					}else{
						throw new CsqException(e);
					}
				}
			}
		}finally {
			// Runs on success, on every throw and after a recursive resend returns.
			count = 0;
			// Abort releases the connection on every path, including the non-200 case where the
			// entity was never read.
			httpPost.abort();
			// Only scaled temporary copies are in this list, so the caller's own files are never
			// deleted.
			if (newFileList != null && !newFileList.isEmpty()) {
				for (int i = 0; i < newFileList.size(); i++) {
					try {
						newFileList.get(i).delete();
					} catch (Exception e1) {

					}
				}
			}
		}
		long end = System.currentTimeMillis();
		L.i(TAG, "time:" + (end - start));
		L.i(TAG, "response:"+response);
		return response;
	}

	/**
	 * The map keys become the multipart field names. No App_id is added here. Request details are
	 * logged only on a non-200 status or when the body contains "error".
	 */
	public String doPost(String url, List<NameValuePair> params, Map<String, String> files, boolean isNeedScale) throws CsqException {

		String response = "";
		if(StringUtil.isNull(TelePhoneInfoUtil.getNetwork(MainApplication.getInstance()))){
			throw new CsqException(-1);
		}
		count++;

		try {
			params.add(new BasicNameValuePair("platform", "android"));
		} catch (Exception e) {
			L.printStackTrace(e);
		}

		HttpEntity httpEntity = null;
		//如果多级设置表单提交
		List<File> newFileList = null;
		ArrayList<Part> parts = new ArrayList<Part>();
		if (files != null && files.size() > 0) {
			for (NameValuePair param : params) {
				StringPart part = new StringPart(param.getName(), param.getValue(), "UTF-8");
				parts.add(part);
			}

			if (files != null) {
				newFileList = new ArrayList<File>();
				Set<String> keys = files.keySet();
				for (String key : keys) {
					File file;
					// With isNeedScale false, the caller's file is sent as-is. A missing path then
					// fails when the FilePart is created, and that file is skipped with a log
					// entry.
					if (isNeedScale) {
						file = scalePic(files.get(key));
					} else {
						file = new File(files.get(key));
					}

					if (file != null) {
						try {
							// When isNeedScale is false, the file equals its own path, so nothing
							// is queued and the cleanup below never touches caller files.
							if (!file.equals(new File(files.get(key)))) newFileList.add(file);
							FilePart filePart = new FilePart(key, file);
							parts.add(filePart);
						} catch (Exception e) {
							SharedPrefUtil.Log("doPost file err:" + e.getMessage());
						}
					}
				}
			}
			httpEntity = new MultipartEntity(parts.toArray(new Part[parts.size()]));
		} else {//否则直接放入表单
			try {
				httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				SharedPrefUtil.Log("doPost err1:" + e.getMessage());
				L.printStackTrace(e);
			}
		}

		HttpPost httpPost = new HttpPost(url);
		long start = System.currentTimeMillis();
		try {


			httpPost.setEntity(httpEntity);
			useCookie();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				response = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				//保存ｃｏｏｋｉｅ
				saveCookie();
				// A 200 response whose text contains "error" is still returned to the caller; it
				// is only logged for diagnosis.
				if (response.contains("error")){
					L.v(TAG,"HTTP Post: "+url);
					L.v(TAG,"HTTP Post: "+Arrays.toString(params.toArray()));
					SharedPrefUtil.Log("HTTP Post:"+url+"\r\n"+Arrays.toString(params.toArray()));
					SharedPrefUtil.Log("responce:"+response);
				}
			}else{
				L.v(TAG,"HTTP Post: "+url);
				L.v(TAG,"HTTP Post: "+Arrays.toString(params.toArray()));
				SharedPrefUtil.Log("HTTP Post:"+url+"\r\n"+Arrays.toString(params.toArray()));
				L.v(TAG,httpResponse.getStatusLine().getReasonPhrase());
				L.v(TAG,httpResponse.getStatusLine().getStatusCode()+"");
				SharedPrefUtil.Log("responce:"+httpResponse.getStatusLine().getStatusCode());
				throw new CsqException(-2);
			}
		} catch (Exception e) {
			if(e instanceof CsqException){
				throw (CsqException)e;
			}else{
				if(e.getMessage()!=null && e.getMessage().contains("EPIPE")){
					count++;
					if(count>RE_TRY_COUNT){
						throw new CsqException(-1);
					}
					return doPost(url,params,files, isNeedScale);
				}else{
					if(e instanceof IOException){
						throw new CsqException(-1);
					}else{
						throw new CsqException(e);
					}
				}
			}
		}finally {
			count = 0;
			httpPost.abort();
			// Files are deleted only in scale mode, matching the only mode in which temporary
			// copies can exist.
			if (isNeedScale) {
				if (newFileList != null && !newFileList.isEmpty()) {
					for (int i = 0; i < newFileList.size(); i++) {
						try {
							newFileList.get(i).delete();
						} catch (Exception e1) {

						}
					}
				}
			}
		}
		long end = System.currentTimeMillis();
		L.i(TAG, "time:" + (end - start));
		L.i(TAG, "response:"+response);
		return response;
	}

	// 图片过大时压缩为临时jpg文件
	private File scalePic(String filePath) {
		// A blank path yields null, and the callers skip that file.
		if (StringUtil.isNull(filePath)) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only reads the dimensions, without allocating pixel memory.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int mWidth = opts.outWidth;
		int mHeight = opts.outHeight;
		int mlen = mWidth * mHeight;
		// The image counts as large when width×height/1024 exceeds 200, that is, at 205,824 pixels
		// or more. For example, 400×500 gives 195, so the original file is returned; 4000×3000
		// gives 11,718, so the image is re-encoded.
		if ((mlen / 1024) > 200) {
			int big = mHeight >= mWidth ? mHeight : mWidth;
			// The sample size is the longer side divided by 1024, at least 1. For example, 4000
			// gives 3, and 1000×300 gives 0, which is raised to 1, so that image is re-encoded at
			// full size but at low quality.
			int scale = big / 1024;

			if (scale <= 1) {
				scale = 1;
			}
			opts.inSampleSize = scale;
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
			if (bitmap != null) {
				File newfile;
				FileOutputStream fos = null;
				try {
					// The temporary name comes from the current millisecond and is later deleted
					// by the post methods.
					newfile = new File(DataFolder.getAppDataRoot() + System.currentTimeMillis() + ".jpg");
					fos = new FileOutputStream(newfile);
					// JPEG quality 30 shrinks the upload even when the sample size is 1.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
					return newfile;
				} catch (FileNotFoundException e) {
					L.printStackTrace(e);
				} finally {
					// The bitmap is recycled on every path once it has been written or writing has
					// failed.
					bitmap.recycle();
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			}
		} else {
			/* 小图，返回原始文件 */
			return new File(filePath);
		}
		// Reached when the full decode returns null or the output file cannot be opened.
		return null;
	}

	/**
	 * Same behaviour as the three-argument doPost, including the "File[]" parts, App_id and
	 * temporary-file cleanup.
	 */
	public String doPosts(String url, List<NameValuePair> params, List<String> files) throws CsqException {
		String response = "";
		if(StringUtil.isNull(TelePhoneInfoUtil.getNetwork(MainApplication.getInstance()))){
			throw new CsqException(-1);
		}

		count++;
		ArrayList<Part>  parts=new ArrayList<Part>();
		try {
			params.add(new BasicNameValuePair("platform", "android"));
			params.add(new BasicNameValuePair("App_id", AppUtils.getAppId()));
		} catch (Exception e) {
			L.printStackTrace(e);
		}

		HttpEntity httpEntity = null;
		//如果多级设置表单提交
		List<File> newFileList = null;
		if (files != null && files.size() > 0) {
			for (NameValuePair param : params) {
				StringPart part=new StringPart(param.getName(),param.getValue(),"UTF-8");
				parts.add(part);
			}

			if (files != null) {
				newFileList = new ArrayList<File>();
				for (String s : files) {
					File file = scalePic(s);
					if (file != null) {
						try {
							if (!file.equals(new File(s))) newFileList.add(file);
							FilePart filePart = new FilePart("File[]", file);
							parts.add(filePart);
						} catch (Exception e) {
							SharedPrefUtil.Log("doPost file err:" + e.getMessage());
						}
					}
				}
			}
			httpEntity = new MultipartEntity(parts.toArray(new Part[parts.size()]));
		} else {//否则直接放入表单
			try {
				httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				SharedPrefUtil.Log("doPost err1:" + e.getMessage());
				L.printStackTrace(e);
			}
		}

		HttpPost httpPost = new HttpPost(url);
		L.v(TAG, "HTTP Post: " + url);
		L.v(TAG, "HTTP Post: " + Arrays.toString(params.toArray()));
		L.w("HTTP Post:"+url+"\r\n"+Arrays.toString(params.toArray()));
		long start = System.currentTimeMillis();
		try {

			httpPost.setEntity(httpEntity);
			useCookie();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				response = EntityUtils
						.toString(httpResponse.getEntity(), HTTP.UTF_8);
				// 保存ｃｏｏｋｉｅ
				saveCookie();
				L.w("responce:"+response);
			} else {
				SharedPrefUtil.Log("responce:"
						+ httpResponse.getStatusLine().getStatusCode()
						+ "reason:"
						+ httpResponse.getStatusLine().getReasonPhrase());
				throw new CsqException(-2);
			}
		} catch (Exception e) {
			if (e instanceof CsqException) {
				throw (CsqException) e;
			} else {
				if (e.getMessage() != null && e.getMessage().contains("EPIPE")) {
					count++;
					if (count > RE_TRY_COUNT) {
						throw new CsqException(-1);
					}
					// The EPIPE resend goes through the three-argument doPost rather than this
					// method.
					return doPost(url, params, files);
				} else {
					if (e instanceof IOException) {
						throw new CsqException(-1);
					} else {
						throw new CsqException(e);
					}
				}
			}
		} finally {
			count = 0;
			httpPost.abort();
			if (newFileList != null && !newFileList.isEmpty()) {
				for (int i = 0; i < newFileList.size(); i++) {
					try {
						newFileList.get(i).delete();
					} catch (Exception e1) {

					}
				}
			}
		}
		long end = System.currentTimeMillis();
		L.i(TAG, "time:" + (end - start));
		L.i(TAG, "response:"+response);
		return response;
	}

	/**
	 * Bare form post: no network check, no cookie handling and no retry. Any failure or non-200
	 * status is swallowed, and "" is returned.
	 */
	public String doMyPost(String url, List<NameValuePair> params) {
		HttpPost httpPost = new HttpPost(url);
		HttpEntity httpEntity = null;
		try {
			httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			L.printStackTrace(e);
		}

		httpPost.setEntity(httpEntity);
		String response = "";

		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				response = EntityUtils.toString(httpResponse.getEntity(),
						HTTP.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpPost.abort();
		}
		return response;
	}

	/**
	 * Posts to the URL with no entity, sending no form fields or platform markers.
	 */
	public String doPost(String url) throws CsqException {
		String response = "";
		if(StringUtil.isNull(TelePhoneInfoUtil.getNetwork(MainApplication.getInstance()))){
			throw new CsqException(-1);
		}

		count++;
		HttpPost httpPost = new HttpPost(url);
		try {
			useCookie();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				response = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				//保存ｃｏｏｋｉｅ
				saveCookie();
				L.w("responce:"+response);
			}else{
				SharedPrefUtil.Log("responce:"+httpResponse.getStatusLine().getStatusCode()+"reason:"+httpResponse.getStatusLine().getReasonPhrase());
				throw new CsqException(-2);
			}
		} catch (Exception e) {
			if(e instanceof CsqException){
				throw (CsqException)e;
			}else{
				if(e.getMessage()!=null && e.getMessage().contains("EPIPE")){
					count++;
					if(count>RE_TRY_COUNT){
						throw new CsqException(-1);
					}
					// The resent result is assigned and falls through to the final return, instead
					// of returning directly as the other methods do.
					response = doPost(url);
				}else{
					if(e instanceof IOException){
						throw new CsqException(-1);
					}else{
						throw new CsqException(e);
					}
				}
			}
		}finally {
			count = 0;
			httpPost.abort();
		}
		return response;
	}
}
