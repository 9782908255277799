/*
 * Static helpers that lay out the on-disk store for indoor maps and fingerprint data under the app
 * path, download and unpack their zip archives, and read or write the small JSON and text files
 * kept there. Map paths follow `<app>/mht_bl/mapdata/<city>/<indoor>` and fingerprint paths follow
 * `<app>/mht_bl/location/<city>/<indoor>`, and several path getters create their folders as a side
 * effect. download first fetches each archive into its city folder as temp.zip through
 * downloadZip, and only then does loadZipToPath unpack it into the indoor folder, so both steps
 * must use the same city path. The JSON readers all go through readJsonFile, which gives an empty
 * string for a missing file, and they parse with the shared CommonUtil.g instance.
 */
package com.qualatra.indoordata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.qualatra.common.CommonUtil;
import com.qualatra.common.MyLog;
import com.qualatra.net.module.LocRecord;
import com.qualatra.support.BuildingMetaData;
import com.qualatra.support.DownloadProgress;
import com.qualatra.support.IndoorArround;
import com.qualatra.support.IndoorArroundList;
import com.qualatra.support.IndoorIdObject;
import com.qualatra.support.IndoorIdResp;
import com.qualatra.support.IndoorStyle;
import com.qualatra.support.IndoorStyleList;
import com.qualatra.support.RadioMeta;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IndoorHelper {
	
	public static final String TAG = "IndoorHelper";
	
	/**
	 * 获取地图存放路径
	 * @param context 
	 * @return 地图存放路径
	 */
	public static String getMapIndoorPath(Context context, String cityId, String indoorId){
		// 创建室内图文件夹
		String path = getMapDataPath(context) + File.separator + cityId  + File.separator + indoorId ;
		// The folder is created only for a non-blank indoorId, but the path string is returned
		// either way.
		if (!CommonUtil.isBlank(indoorId)) {
			File pFile = new File(path);
			if (!pFile.exists()) {
				pFile.mkdirs();
			}
		}
		
		return path;
	}

	/**
	 * 获取缓存数据存放路径
	 * @param context 
	 * @return 缓存数据存放路径
	 */
	public static String getMapDataPath(Context context){
		
		// Shared root for map data; the city folders, the indoor folders and the style folder all
		// sit below it.
		String path = CommonUtil.getAppPath(context) + File.separator + "mht_bl" + File.separator + "mapdata";
		return path;
	}
	
	public static String getCityPath(Context context , String cityId){
		String path = getMapDataPath(context) + File.separator + cityId;
		File pFile = new File(path);
		// Unlike getMapIndoorPath, this always creates the city folder, so download can write
		// temp.zip here straight away.
		if (!pFile.exists()) {
			pFile.mkdirs();
		}
		return path ;
	}
	
	/**
	 * 地图是否存在
	 * 
	 * @return 地图是否存在
	 */
	public static boolean isMapExist(Context context, String cityId, String indoorId) {
		String path = getMapIndoorPath(context, cityId, indoorId);
		// A map counts as present only once index.dat has been unpacked into its indoor folder.
		// Calling this also creates that folder through getMapIndoorPath.
		String dataFile = path + File.separator + "index.dat";
		File dFile = new File(dataFile);
		return dFile.exists();
	}
	
	/**
	 * 获取地图版本号
	 * @return 地图版本号
	 */
	public static String getMapVersion(Context context, String cityId, String indoorId) {
		String path = getMapIndoorPath(context, cityId, indoorId);
		String versionFile = path + File.separator + "map.version";
		// An absent map.version yields an empty string rather than null.
		return readJsonFile(versionFile);
	}
	
	/**
	 * 写入地图版本号
	 * @param version 
	 */
	public static void writeMapVersion(Context context, String cityId, String indoorId, String version) {
		String path = getMapIndoorPath(context, cityId, indoorId);
		String fileName = path + File.separator + "map.version";
		writeJsonFile(version, fileName);
	}
	
	/*
	 *  读建筑物MID对应的indoor id  
	 *  @param mid
	 */
	public static String getIndoorIdByMid(Context context, String cityId, String mid) {
		
		// 一个城市一个地图建筑物的文件，文件里面包含mid和对应的indoorid		
		String path = getCityPath(context, cityId);
		// One BuildingIdInfo.json per city holds every mid to indoorId pair that
		// writeMidByIndoorId has saved.
		String versionFile = path + File.separator + "BuildingIdInfo" + ".json";
		
        // Check if file exists
        File pFile = new File(versionFile);
        // The file is created empty when absent, so readJsonFile returns "" and the lookup returns
        // null.
        if (!pFile.exists()) {
            try {
				pFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        String IndoorId = null;
        String json = readJsonFile(versionFile);
        if (!CommonUtil.isBlank(json)) {
        	IndoorIdResp indooridAndmidList = new IndoorIdResp();
        	indooridAndmidList = CommonUtil.g.fromJson(json, IndoorIdResp.class);
        	if (indooridAndmidList != null
                    && indooridAndmidList.indoorids != null) {
        		for (int i=0 ; i< indooridAndmidList.indoorids.size() ; i++){
    				IndoorIdObject indoorIdObject = indooridAndmidList.indoorids.get(i);
    				// Stored mids are normalised before comparing: spaces are trimmed and leading
    				// zeros are stripped, so " 00123 " becomes "123". The mid argument is not
    				// normalised, so it only matches when it is passed in that form.
    				indoorIdObject.mid = indoorIdObject.mid.trim(); 
    				indoorIdObject.mid = indoorIdObject.mid.replaceFirst("^0*", "") ;
    				if (indoorIdObject.mid.equals(mid)) {
    					// The indoorId is turned into a String by concatenation. If no entry
    					// matches, IndoorId stays null.
    					IndoorId = indoorIdObject.indoorId + "";
    					break;
    				}
    			}
        	}
        }
		return IndoorId;   	
	}

	/*
	 *  写建筑物MID对应的indoor id  
	 *  @param midandindoorid
	 */
	public static void writeMidByIndoorId(Context context, String cityId, IndoorIdObject midandindoorid) {
		
		// 一个城市一个地图建筑物的文件，文件里面包含mid和对应的indoorid		
		String path = getCityPath(context, cityId);
		String versionFile = path + File.separator + "BuildingIdInfo" + ".json";
		// Check if file exists
		File pFile = new File(versionFile);
        if (!pFile.exists()) {
            try {
				pFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        
        String json = readJsonFile(versionFile);
        IndoorIdResp indooridAndmidList = new IndoorIdResp();
        // Gson gives null for an empty file; the next two checks replace that with an empty holder
        // and an empty list.
        indooridAndmidList = CommonUtil.g.fromJson(json, IndoorIdResp.class);
        if (indooridAndmidList == null) {
        	indooridAndmidList = new IndoorIdResp();
        }
        if (indooridAndmidList.indoorids == null) {
        	indooridAndmidList.indoorids = new ArrayList<IndoorIdObject>();
        }
        // The loop finds at most one existing entry that shares either the indoorId or the
        // normalised mid, removes it and stops. The indoorId test runs before the mid test.
        for (int i=0 ; i<indooridAndmidList.indoorids.size() ; i++){
			IndoorIdObject indoorIdObject = indooridAndmidList.indoorids.get(i);
			indoorIdObject.mid = indoorIdObject.mid.trim(); 
			indoorIdObject.mid = indoorIdObject.mid.replaceFirst("^0*", "") ;
			if (indoorIdObject.indoorId == midandindoorid.indoorId) {
				// 已经存在了，更改对应的mid即可
				indoorIdObject.mid = midandindoorid.mid ;
				indooridAndmidList.indoorids.remove(i) ;
				break;
			}
			
			// Entries visited before the break keep their normalised mid, and that normalised form
			// is what gets written back.
			if (indoorIdObject.mid.equals(midandindoorid.mid)) {
				// 已经存在了，更改对应的indoorid即可
				indoorIdObject.indoorId = midandindoorid.indoorId;
				indooridAndmidList.indoorids.remove(i) ;
				break;
			}
		}
        // The new pair is always appended at the end, whether or not an older entry was removed.
        indooridAndmidList.indoorids.add(midandindoorid) ;
		json = CommonUtil.g.toJson(indooridAndmidList);
		// The whole list is serialised and overwrites the file.
		writeJsonFile(json, versionFile);	
		return ;
	}
	
	
	/**
	 * 下载文件 及解压
	 * 
	 * @param handler
	 *            UI线程
	 * @param mapurl
	 *            地图下载地址
	 * @param mapSize
	 *            地图size
	 * @param wifiurl
	 *            指纹下载地址
	 * @param wifiSize
	 *            指纹size
	 * @param cityId
	 *            城市id
	 * @param indoorId
	 *            商场id
	 * @return 下载成功与否
	 */
	public static boolean download(Context context, Handler handler, String mapurl, long mapSize, String wifiurl, long wifiSize, String cityId, String indoorId) {
		boolean mapFlag = true;
		boolean wifiFlag = true;
		
		// One progress object spans both downloads, so the percentage runs over their combined
		// size. For example, mapSize 300 and wifiSize 700 give totalLength 1000, and 250 bytes
		// into the fingerprint archive curprogress is 550, which is reported as 55.
		DownloadProgress progress = new DownloadProgress();
		progress.curprogress = 0L;
		progress.totalLength = 0L;
		if (!CommonUtil.isBlank(mapurl)){
			progress.totalLength +=  mapSize;
		}
		if (!CommonUtil.isBlank(wifiurl)){
			progress.totalLength +=  wifiSize;
		}
		
		if (!CommonUtil.isBlank(mapurl)){
			// The map archive lands as temp.zip in the city map folder and the fingerprint archive
			// in the city location folder, so the two downloads do not overwrite each other.
			mapFlag = downloadZip(handler, progress, mapurl, getCityPath(context, cityId));
		}
		if (!CommonUtil.isBlank(wifiurl)){
			wifiFlag = downloadZip(handler, progress, wifiurl, cretatLocationCityDataPath(context, cityId));
		}
		// Nothing is unpacked unless every requested download succeeded. A blank URL leaves its
		// flag true.
		if (mapFlag && wifiFlag){
			// The map is unpacked before copyStyleFile runs, because the style files only exist in
			// the indoor folder once the archive has been extracted.
			if (!CommonUtil.isBlank(mapurl)){
				//地图解压
				loadZipToPath(getCityPath(context, cityId), getMapIndoorPath(context, cityId, indoorId));
				//地图展示样式放在外层
				if (!copyStyleFile(context, cityId, indoorId)) {
					// Returning here also skips unpacking the fingerprint archive.
					return false;
				}
			}
			if(!CommonUtil.isBlank(wifiurl)){
				//指纹解压
				loadZipToPath(getLocationDataCityPath(context, cityId), cretatLocationDataPath(context, cityId, indoorId));
			}
		}
		
		// The result reflects only the downloads and the style copy, since loadZipToPath reports
		// nothing back.
		return mapFlag && wifiFlag;
	}
	
	/**
	 * 拷贝 .style.dat文件
	 * @param context
	 * @param cityId
	 * @param indoorId 
	 * @return 拷贝成功与否
	 */
	public static Boolean copyStyleFile(Context context, String cityId, String indoorId) {
		//获取该室内图下的所有样式文件
		String oldpath = getMapIndoorPath(context, cityId, indoorId);
		
		// Only files directly inside the indoor folder are scanned. Each one whose path contains
		// .style.dat is moved to mapdata/style under the same file name.
		File file = new File(oldpath);
		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File singlefile = files[i];
				if (singlefile.isFile() && singlefile.getPath().contains(".style.dat")) {
					oldpath = singlefile.getPath();
					String filename = singlefile.getName();
					String newpath = getMapDataPath(context) + File.separator + "style" + File.separator + filename;
					if (!copyFile(oldpath, newpath)) {
						return false;
					}
				}
			}
			// This returns true even when no style file was found. It returns false only when the
			// folder cannot be listed or a copy fails.
			return true;
		}
		return false;
	}

	/**
	 * 拷贝文件
	 * @param oldPath 
	 * @param newPath 
	 * @return  拷贝成功与否
	 */
	public static Boolean copyFile(String oldPath, String newPath) {
		try {
			int byteread = 0; // 读取的字节数
			File oldfile = new File(oldPath);
			// A missing source is not treated as an error: nothing is copied and true is returned.
			if (oldfile.exists()) { // 文件存在时
				File newfile = new File(newPath);
				if (newfile.exists()) {
					// An existing target is first renamed to its name plus a millisecond timestamp
					// and then deleted, before a fresh file is created.
					File refile = new File(newfile.getAbsolutePath()+ System.currentTimeMillis());
	                newfile.renameTo(refile);
					refile.delete();
				}
				newfile.createNewFile();
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = null;
				try {
					fs = new FileOutputStream(newPath);
					// Bytes are copied in chunks of up to 1444 until read returns -1.
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, byteread);
					}
					fs.close();
					inStream.close();
				} finally {
					closeQuietly(fs);
					closeQuietly(inStream);
				}
				// Deleting the source makes this a move, so after copyStyleFile the style files
				// exist only under mapdata/style.
				oldfile.delete();
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * 递归删除
	 * @param file 
	 */
	public static void RecursionDeleteFile(File file) {

		// Files are deleted directly. Folders are emptied depth-first and then removed. Deletions
		// that fail are simply not logged.
		if (file.isFile()) {
			if (file.delete()) {
				MyLog.d(TAG, "delete file:" + file.getName());
			}
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				if (file.delete()) {
					MyLog.d(TAG, "delete file:" + file.getName());
				}
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			if (file.delete()) {
				MyLog.d(TAG, "delete file:" + file.getName());
			}
		}
	}
	
	/**
	 * 创建指纹文件
	 * @param context 
	 * @param cityId
	 * @param indoorId
	 * @return 指纹文件路径
	 */
	public static String cretatLocationDataPath(Context context, String cityId, String indoorId){
		// 创建指纹文件夹
		String path = getLocationDataPath(context, cityId, indoorId);
		// getLocationDataPath gives null for a blank indoorId, and that null is passed back
		// without creating any folder.
		if (path == null) {
			return path;
		}
		
		File pFile = new File(path);
		if (!pFile.exists()) {
			pFile.mkdirs();
		}
		
		return path;
	}
	
	/**
	 * 创建城市指纹文件
	 * @param context 
	 * @param cityId
	 * @return 城市指纹文件路径
	 */
	public static String cretatLocationCityDataPath(Context context, String cityId){
		// 创建城市指纹文件夹
		String path = getLocationDataCityPath(context, cityId);
		if (path == null) {
			return path;
		}
		
		File pFile = new File(path);
		if (!pFile.exists()) {
			pFile.mkdirs();
		}
		
		return path;
	}
	
	/**
	 * 获取指纹地址
	 * @param context
	 * @param cityId
	 * @param indoorId
	 * @return 指纹地址
	 */
	public static String getLocationDataPath(Context context, String cityId, String indoorId){
		String path = null;
		// A blank indoorId yields null instead of a path.
		if (CommonUtil.isBlank(indoorId)) {
			return path;
		}
		
		path = getLocationDataCityPath(context, cityId) + File.separator + indoorId;
		return path;
	}
	
	/**
	 * 获取城市指纹地址
	 * @param context
	 * @param cityId
	 * @return  城市指纹地址
	 */
	public static String getLocationDataCityPath(Context context, String cityId){
		String path = null;
		// A blank cityId yields null, which the creating and unpacking callers receive as their
		// path.
		if (CommonUtil.isBlank(cityId)) {
			return path;
		}
		
		String dir = CommonUtil.getAppPath(context);
		path = dir + File.separator + "mht_bl" + File.separator + "location" +File.separator + cityId;
		return path;
	}
	
	/**
	 * 读取json文件为string
	 * @param versionFile 文件路径 
	 * @return  读取的string
	 */
	public static String readJsonFile(String versionFile) {
		// Check if file exists
	    File pFile = new File(versionFile);
	    // A missing file gives "" and never null, which is why callers test the result with
	    // isBlank.
	    if (!pFile.exists()) {
	    	return "";
	    }
	    
	    // Read from file
        StringBuffer buffer = new StringBuffer();
        FileInputStream fis = null;   
        InputStreamReader isr = null;
        try {
            fis = new FileInputStream(pFile);
            isr = new InputStreamReader(fis, "UTF-8");
  
            int ch;
            // Text is read one char at a time as UTF-8. Any read error is swallowed, and whatever
            // was read up to that point is returned.
            while ((ch = isr.read()) > -1) {
                buffer.append((char) ch);
            }
        } catch (Exception e) {
        }finally{
        	if (fis != null) {
        		try {
        			fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        	if (isr != null) {
        		try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }

        return buffer.toString();
	}
	
	/**
	 * 下载文件
	 * @param handler
	 * @param progress
	 * @param _urlStr
	 * @param path
	 */
	public static boolean downloadZip(Handler handler, DownloadProgress progress, String _urlStr, String path){
		// Check if file exists
		File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        boolean resultFlag = false;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			URL url = new URL(_urlStr);
			URLConnection con = url.openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(60000);
			// Requesting identity encoding asks the server not to compress the response, so the
			// bytes written are the archive as served.
			con.setRequestProperty("Accept-Encoding", "identity");
			inputStream = con.getInputStream();
			byte[] buffer = new byte[1024*1024];
			int count = 0;
			// The fixed name temp.zip is the same name loadZipToPath looks for. A second download
			// into the same folder replaces the first.
			String filename = "temp.zip";
			File file1 = new File(path + File.separator + filename);
			file1.createNewFile();
			fileOutputStream = new FileOutputStream(file1);
			// Each chunk of up to 1 MiB is added to the shared progress and sent as a message with
			// what 4 and arg1 set to the percentage. The long division truncates before
			// Math.round, so 999 of 1000 bytes gives 99.
			while ((count = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, count);
				if (progress != null && handler != null) {
					progress.curprogress += count;
					int c = (int) (Math.round((double) (progress.curprogress * 100L / progress.totalLength)));
					Message statusMsg = handler.obtainMessage();
					statusMsg.arg1 = c;
					statusMsg.what = 4;
					handler.sendMessage(statusMsg);
						
				}
			}
			fileOutputStream.close();
			inputStream.close();
			// The flag becomes true only after the whole stream has been written and both streams
			// are closed; any exception leaves it false.
			resultFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fileOutputStream);
			closeQuietly(inputStream);
		}
		
		return resultFlag;
	}
	
	/**
	 * zip解压
	 * @param zipPath
	 * @param toPath
	 */
	public static void loadZipToPath(String zipPath,String toPath) {
		String filename = "temp.zip";
		File zipfile = new File(zipPath + File.separator + filename);
		try {
			FileInputStream fileinputStream = new FileInputStream(zipfile);
			loadZip(fileinputStream, toPath);
			// loadZip handles its own errors, so the archive is deleted even when extraction stops
			// partway. If opening the file fails, nothing is deleted.
			zipfile.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解压zip文件流
	 * @param inputStream
	 * @param path
	 */
	public static void loadZip(InputStream inputStream, String path) {
		File tmp = new File(path);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		ZipInputStream zipInputStream = null;
		try {
			// The canonical base path lets isInsideDir reject entries such as "../x" that would
			// resolve outside the target folder. Such entries are skipped, not written.
			String basePath = tmp.getCanonicalPath();
			zipInputStream = new ZipInputStream(
					inputStream);
			ZipEntry zipEntry = zipInputStream.getNextEntry();
			int count = 0;
			byte[] buffer = new byte[1024*1024];
			while (zipEntry != null) {
				File tmp1 = new File(path + File.separator + zipEntry.getName());
				if (!isInsideDir(basePath, tmp1)) {
					zipEntry = zipInputStream.getNextEntry();
					continue;
				}
				if (!zipEntry.isDirectory()) {
					if (tmp1.exists()) {
						// An existing file is renamed aside and deleted, so the entry's content
						// fully replaces it.
						File refile = new File(tmp1.getAbsolutePath() + System.currentTimeMillis());
		                tmp1.renameTo(refile);
		                refile.delete();
					}
					// Parent folders are created here because a file entry may appear without a
					// separate entry for its directory.
					tmp1.getParentFile().mkdirs();
					tmp1.createNewFile();
					FileOutputStream fileOutputStream = new FileOutputStream(
							tmp1);
					try {
						// read returns bytes of the current entry only, until that entry ends.
						while ((count = zipInputStream.read(buffer)) > 0) {
							fileOutputStream.write(buffer, 0, count);
						}
					} finally {
						fileOutputStream.close();
					}
				} else {
					if (!tmp1.exists()) {
						tmp1.mkdirs();
					}
				}
				zipEntry = zipInputStream.getNextEntry();
			}
			zipInputStream.close();
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(zipInputStream);
			closeQuietly(inputStream);
		}
	}

	static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static boolean isInsideDir(String basePath, File file) throws IOException {
		String filePath = file.getCanonicalPath();
		// Appending the separator stops a sibling such as /data/map2 from passing as inside
		// /data/map. The base folder itself also counts as inside.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
	
	/**
	 * 写文件
	 * @param version
	 * @param versionFile
	 */
	public static void writeJsonFile(String version, String versionFile){
       // Save to file
       FileOutputStream fs = null;
       try {
    	    File pFile = new File(versionFile);
	    	if (!pFile.exists()) {
            	pFile.createNewFile();
            }
	    	
           // Append mode is off, so any old content is truncated before writing.
           fs = new FileOutputStream(pFile, false);
           // The text is written as UTF-8, which matches how readJsonFile decodes it.
           fs.write(version.getBytes("UTF-8"));
       } catch (Exception e) {
    	   e.printStackTrace();
       }finally{
       	   if (fs != null) {
       		   try {
       			   fs.close();
   			   } catch (IOException e) {
   				   e.printStackTrace();
   			   }
       	   }
       }
	}
	
	
	/**
	 * 获取指纹相关聚类信息
	 * @param context
	 * @param cityId
	 * @param indoorId
	 * @return 指纹相关聚类信息
	 */
	public static RadioMeta readRadioMeta(Context context, String cityId, String indoorId){
		RadioMeta meta = null;
		try {
			// radiometa.json is read from the fingerprint indoor folder. Any exception, including
			// a parse error, yields null.
			String path = getLocationDataPath(context, cityId, indoorId) + File.separator + "radiometa.json";
			String result = readJsonFile(path);
			if (!CommonUtil.isBlank(result)) {
				meta = CommonUtil.g.fromJson(result, RadioMeta.class);
			}
		} catch (Exception e) {
			meta = null;
		}
		return meta;
	}
	
	/**
	 * 读指纹文件
	 * @param path
	 * @return 指纹信息
	 */
	public static List<LocRecord> readJsonRecord(String path){
		List<LocRecord> records = null;
		
		String result = readJsonFile(path);
		if (!CommonUtil.isBlank(result)) {
			// The TypeToken keeps the generic element type for Gson. An empty file gives null
			// rather than an empty list.
			Type lst = new TypeToken<List<LocRecord>>(){}.getType(); 
			records = CommonUtil.g.fromJson(result, lst);
		}
		return records;
	}
	
	/**
	 * 写指纹文件
	 * @param path
	 * @param records
	 */
	public static void writeJsonRecord(String path, List<LocRecord> records){
		
        // Check if file exists
        File pFile = new File(path);
        if (!pFile.exists()) {
            try {
				pFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        
        // A null list writes nothing, leaving just the empty file created above if it was absent.
        if (records != null) {
					String json = CommonUtil.g.toJson(records);
					writeJsonFile(json, path);	
        }
		return ;
	}
	
	/**
	 * 读取逻辑坐标
	 * @param context
	 * @param cityId
	 * @param indoorId
	 * @return 逻辑坐标
	 */
	public static Map<String, String> readLogoJsonXy(Context context, String cityId, String indoorId){
		// 获取文件地址
		String path = getMapIndoorPath(context, cityId, indoorId) + File.separator + "spaceToLogo.json";
		String result = readJsonFile(path);
		Map<String, String> logoxy = null;
		if (!CommonUtil.isBlank(result)) {
			// An empty or missing spaceToLogo.json gives null rather than an empty map.
			Type lst = new TypeToken<Map<String, String>>(){}.getType(); 
			logoxy = CommonUtil.g.fromJson(result, lst);
		}
		return logoxy;
	}
	
	/**
	 * 读取室内图四周的商场信息
	 * @param context
	 * @param reqCityId
	 * @param reqIndoorId
	 * @return 商场信息
	 */
	public static List<IndoorArround> readIndoorArround(Context context , String reqCityId,String reqIndoorId){
		// 获取文件地址
		String path = getMapIndoorPath(context, reqCityId, reqIndoorId) + File.separator + "arroundDataList.json";
		IndoorArroundList indoorArroundList = new IndoorArroundList();
		String result = readJsonFile(path);
		if (!CommonUtil.isBlank(result)) {
			indoorArroundList = CommonUtil.g.fromJson(result , IndoorArroundList.class);
		}
		// The list is returned only when the indoorId recorded inside the file equals reqIndoorId;
		// otherwise the result is null.
		if (indoorArroundList != null
				&& reqIndoorId.equals(indoorArroundList.indoorId)) {
			return indoorArroundList.arroundList ;
		} else {
			return null ;
		}
	}
	
	
	/**
	 * 读取样式信息
	 * @param context
	 * @param reqCityId
	 * @param reqIndoorId
	 * @return 样式信息
	 */
	public static List<IndoorStyle> readIndoorStyle(Context context , String reqCityId,String reqIndoorId){
		// 获取文件地址
		String path = getMapIndoorPath(context, reqCityId, reqIndoorId) + File.separator + "styleGroup" + File.separator + "styleInfo.json";
		IndoorStyleList indoorStyleList = new IndoorStyleList();
		String result = readJsonFile(path);
		if (!CommonUtil.isBlank(result)) {
			indoorStyleList = CommonUtil.g.fromJson(result , IndoorStyleList.class);
		}
		// Same check as readIndoorArround: styleInfo.json under styleGroup must name the requested
		// indoorId, or the result is null.
		if (indoorStyleList != null &&
				reqIndoorId.equals(indoorStyleList.indoorId)) {
			return indoorStyleList.styleFileList ;
		} else {
			return null ;
		}
	}
	
	/**
	 * 获得当前选择的样式名称
	 * @param context 
	 * @param cityId 传入的城市id
	 * @param indoorId 室内图id
	 * @return 本地记录的该室内图的样式名称,可能为空
	 */
	public static String getStyleName(Context context, String cityId, String indoorId ) {
		String path = getMapIndoorPath(context, cityId, indoorId);
		String versionFile = path + File.separator + "style.name";
		// Returns "" when no style name has been recorded yet.
		return readJsonFile(versionFile);
	}
	
	/**
	 * 本地记录当前的样式名称
	 * @param context
	 * @param cityId 传入的城市id
	 * @param indoorId 室内图id
	 * @param version 需要记录的样式名称
	 */
	public static void writeStyleName(Context context, String cityId, String indoorId, String version) {
		String path = getMapIndoorPath(context, cityId, indoorId);
		String fileName = path + File.separator + "style.name";
		writeJsonFile(version, fileName);
	}
	
	/**
	 * 读取室内图建筑物的信息
	 * @param context
	 * @return 建筑物信息
	 */
	public static BuildingMetaData readMapBuildingInfoJson(Context context, String cityId, String indoorId){
		// 获取文件地址
		BuildingMetaData data = null;
		try {
			// buildinginfo.json is read from the indoor map folder. Parse errors are caught and
			// give null.
			String path = getMapIndoorPath(context, cityId, indoorId)  + File.separator + "buildinginfo.json";
			String result = readJsonFile(path);
			if (!CommonUtil.isBlank(result)) {
				data = CommonUtil.g.fromJson(result, BuildingMetaData.class);
			}
		} catch (Exception e) {
			data = null;
		}
		return data;
	}
}
