/*
 * Extracts a zip archive into a destination directory, reading it from an app asset, a file or any
 * stream. The asset and file entry points create the directory, then pass a stream to the shared
 * stream method. That method walks the entries in order, skips any entry whose resolved path lands
 * outside the directory, and writes the rest. Existing files and folders are replaced only when
 * the overwrite flag is set.
 */
package com.brarivia.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip解压工具
 */
public class UnZipUtil {
	/**
	 * 解压zip文件
	 * @param context
	 * @param assertZipName assert中的名称
	 * @param destDir 目标路径
	 * @param isReWrite 是否覆盖
	 * @throws IOException
	 */
	public static void unZipFromAssets(Context context, String assertZipName, String destDir, boolean isReWrite) throws IOException {
		if (StringUtil.isNull(destDir)) throw new IllegalArgumentException("invalidate dist dir");
		File file = new File(destDir);
		if (!file.exists()) file.mkdirs();
		// The shared method closes this stream, because closing the ZipInputStream also closes the
		// stream it wraps.
		InputStream inputStream = context.getAssets().open(assertZipName);
		unZip(destDir, isReWrite, inputStream);
	}

	/**
	 * 解压指定输入流
	 * @param destDir 目标
	 * @param isReWrite 是否重写
	 * @param inputStream 输入流
	 * @throws IOException
	 */
	public static void unZip(String destDir, boolean isReWrite, InputStream inputStream) throws IOException {
		if (StringUtil.isNull(destDir)) throw new IllegalArgumentException("invalidate dist dir");
		ZipInputStream zis = new ZipInputStream(inputStream);
		try {
		ZipEntry entry = zis.getNextEntry();
		int len;
		byte[] buffer = new byte[1024 * 1024];
		// The trailing separator keeps the prefix test exact: with root "/data/app/", a sibling
		// path "/data/appx/a" does not match.
		String destRoot = new File(destDir).getCanonicalPath() + File.separator;
		while (entry != null) {
			// With destDir "/data/app", an entry named "../x" resolves to "/data/x", so it fails
			// the test below and is passed over.
			String name = entry.getName();
			// 跳过会写到目标目录之外的条目
			if (!new File(destDir + File.separator + name).getCanonicalPath().startsWith(destRoot)) {
				entry = zis.getNextEntry();
				continue;
			}
			if (entry.isDirectory()) {
				File folder = new File(destDir + File.separator + name);
				if (isReWrite || !folder.exists()) folder.mkdir();
			} else {
				File file = new File(destDir + File.separator + name);
				// With overwrite off, an existing file is kept, and the next getNextEntry call
				// skips past this entry's data.
				if (isReWrite || !file.exists()) {
					file.getParentFile().mkdirs();
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						// read returns -1 at the end of the current entry, so this loop copies
						// exactly one entry through the shared 1 MB buffer.
						while ((len = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}
					} finally {
						fos.close();
					}
				}
			}
			entry = zis.getNextEntry();
		}
		} finally {
			zis.close();
		}
	}

	public static void unZip(File sourceFile, String destDir, boolean isReWrite) throws IOException {
		// A null or missing source returns quietly without throwing.
		if (sourceFile == null || !sourceFile.exists()) return;
		if (StringUtil.isNull(destDir)) throw new IllegalArgumentException("invalidate dist dir");
		File file = new File(destDir);
		if (!file.exists()) file.mkdirs();
		InputStream inputStream = new FileInputStream(sourceFile);
		unZip(destDir, isReWrite, inputStream);
	}
}
