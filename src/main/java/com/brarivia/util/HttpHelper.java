/*
 * Downloads a URL with a GET request and saves the response body to filePath/fileName on external
 * storage, creating the directory and file when absent. A non-200 status or unmounted storage
 * makes it return without writing or error. Any exception is logged, the target file deleted and
 * the exception rethrown. The finally block closes both streams and shuts down the client in every
 * case.
 */
package com.brarivia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpHelper {

	private static String TAG="httpHealper";
	
	public static void getFileData(Context context, String urlString, String filePath,String fileName) throws IOException {
		InputStream inStream = null;
		FileOutputStream fileostream = null;
		HttpClient httpclient = null;
		
		try{

			SharedPrefUtil.Log("getFileData url: "+urlString+" "+filePath+"/"+fileName);
			httpclient=new DefaultHttpClient();
				
			HttpGet httpget=new HttpGet(urlString);
			HttpResponse response=httpclient.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				SharedPrefUtil.Log("getFileData File:"+filePath+"/"+fileName);
				// The storage check runs only after the request has already succeeded.
				String state = Environment.getExternalStorageState();
				if (!state.equals(Environment.MEDIA_MOUNTED)) {
					SharedPrefUtil.Log( "SD card is not avaiable/writeable right now.");
					return ;
				}
				File path = new File(filePath);
				File file = new File(filePath + "/" + fileName);
				
				if (!path.exists()) {
					SharedPrefUtil.Log( "Create the path:" + filePath);
					path.mkdirs();
				}
				
				if (!file.exists()) {
					SharedPrefUtil.Log( "Create the file:" + fileName);
					file.createNewFile();
				}
				
				// Opening without append truncates an existing file, so an older copy is replaced.
				fileostream = new FileOutputStream(file);

				inStream = response.getEntity().getContent();
				byte[] buf = new byte[1024];
				int ch = -1;
				// Only the ch bytes actually read are written, so a 2500-byte body goes out as
				// 1024, 1024 and 452 bytes.
				while ((ch = inStream.read(buf)) != -1) {
					fileostream.write(buf, 0, ch);
				}
				

				SharedPrefUtil.Log("getFileData Write OK");
				fileostream.flush();
				
			}
			
			
		}
		catch(Exception err){
			// A failure mid-copy is logged, the partly written file is removed, and the caller
			// gets the error.
			L.printStackTrace( err ) ;
			// This runs even when the request itself failed, so a file left from an earlier
			// download is removed too.
			new File(filePath + "/" + fileName).delete();
			throw err;
		}
		finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
			if (fileostream != null) {
				try {
					fileostream.close();
				} catch (IOException e) {
				}
			}
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		
	}
}
