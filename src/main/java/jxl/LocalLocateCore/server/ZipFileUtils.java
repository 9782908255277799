/*
 * Wraps zip4j to extract and build archives. Extraction decodes entry names as GBK, applies the
 * password only to encrypted archives, and returns the extracted files without directory entries.
 * Compression uses DEFLATE at normal level, adds ZIP_STANDARD encryption for a non-empty password,
 * and derives the output path from the source or a given destination.
 */
package jxl.LocalLocateCore.server;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZipFileUtils {

	/**
	 * 字符为空验证
	 */
	private static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 解压文件zipFile到指定目录
	 * 
	 * @param zipFile
	 *            zip文件
	 * @param unZipDir
	 *            解压目录
	 * @param password
	 *            密码
	 * @return 解压后的目标文件列表
	 * @throws ZipException
	 */
	public static File[] unzip(File zipFile, String unZipDir, String password)
			throws ZipException {
		ZipFile zFile = new ZipFile(zipFile);
		// Entry names are decoded as GBK, so archives whose file names were stored in that charset
		// extract with readable names.
		zFile.setCharset(Charset.forName("GBK"));// 支持GBK
		if (!zFile.isValidZipFile()) {
			throw new ZipException("压缩文件不合法,可能被损坏.");
		}
		File destDir = new File(unZipDir);
		if (!destDir.exists()) {
			destDir.mkdir();
		}
		// The password is used only when the archive reports encryption; for an unencrypted
		// archive it is ignored and may be null.
		if (zFile.isEncrypted()) {
			zFile.setPassword(password.toCharArray());
		}
		zFile.extractAll(unZipDir);

		List<FileHeader> fileHeaderList = zFile.getFileHeaders();
		List<File> extractedFileList = new ArrayList<File>();
		// The result is built from the archive's headers rather than by scanning the directory, so
		// entry a/b.txt yields destDir/a/b.txt, and folder entries are skipped.
		for (FileHeader fileHeader : fileHeaderList) {
			if (!fileHeader.isDirectory()) {
				extractedFileList.add(new File(destDir, fileHeader.getFileName()));
			}
		}

		File[] extractedFiles = new File[extractedFileList.size()];
		extractedFileList.toArray(extractedFiles);
		return extractedFiles;
	}

	public static File[] unzip(String zipFilePath, String password)
			throws ZipException {
		File zipFile = new File(zipFilePath);
		// Extracts into the directory that holds the archive.
		return unzip(zipFile, zipFile.getParentFile().getAbsolutePath(),
				password);
	}

	public static File[] unzip(String zipFilePath, String unZipDir,
			String password) throws ZipException {
		File zipFile = new File(zipFilePath);
		return unzip(zipFile, unZipDir, password);
	}

	public static String zip(String src) {
		return zip(src, null);
	}

	public static String zip(String src, String password) {
		return zip(src, null, password);
	}

	public static String zip(String src, String dest, String password) {
		return zip(src, dest, true, password);
	}

	/**
	 * Returns the archive path, or null when ZipException is thrown. Shorter overloads pass no dest, no
	 * password and childDirectory true.
	 */
	public static String zip(String src, String dest, boolean childDirectory,
			String password) {
		File srcFile = new File(src);
		dest = buildDestinationZipFilePath(srcFile, dest);
		ZipParameters parameters = new ZipParameters();
		parameters.setCompressionMethod(CompressionMethod.DEFLATE);// 压缩方式
		parameters.setCompressionLevel(CompressionLevel.NORMAL);// 压缩级别
		if (!isEmpty(password)) {
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		}
		try {
			// A null password array gives an unencrypted archive handle; the same emptiness check
			// as above keeps the handle and the parameters consistent.
			ZipFile zipFile = new ZipFile(dest, isEmpty(password) ? null : password.toCharArray());
			if (srcFile.isDirectory()) {
				// 如果不需要包含子目录
				if (!childDirectory) {
					// When childDirectory is false, the folder's direct entries go to addFiles
					// instead of addFolder, and dest is returned from here.
					File[] subFiles = srcFile.listFiles();
					ArrayList<File> temp = new ArrayList<File>();
					Collections.addAll(temp, subFiles);
					zipFile.addFiles(temp, parameters);
					return dest;
				}
				zipFile.addFolder(srcFile, parameters);
			} else {
				zipFile.addFile(srcFile, parameters);
			}
		} catch (ZipException e) {
			// Any zip4j failure reaches callers as a null return instead of an exception.
			dest = null;
		}
		return dest;
	}

	/**
	 * 创建压缩文件路径
	 */
	private static String buildDestinationZipFilePath(File srcFile,
			String destParam) {
		String dest = null;
		// With no destination the archive goes beside the source: folder /data/maps gives
		// /data/maps.zip, and file /data/maps/a.db gives /data/maps/a.zip, dropping the text after
		// the last dot.
		if (isEmpty(destParam)) {
			if (srcFile.isDirectory()) {
				dest = new StringBuilder(String.valueOf(srcFile.getParent()))
						.append(File.separator).append(srcFile.getName())
						.append(".zip").toString();
			} else {
				String fileName = srcFile.getName().substring(0,
						srcFile.getName().lastIndexOf("."));
				dest = new StringBuilder(String.valueOf(srcFile.getParent()))
						.append(File.separator).append(fileName).append(".zip")
						.toString();
			}
		} else {
			File destDir = null;
			// A destination ending in the separator names a directory; otherwise it is the full
			// archive path, and its parent directory is created.
			if (destParam.endsWith(File.separator)) {
				destDir = new File(destParam);
			} else {
				destDir = new File(destParam).getAbsoluteFile().getParentFile();
			}
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			if (destParam.endsWith(File.separator)) {
				String fileName = "";
				if (srcFile.isDirectory()) {
					fileName = srcFile.getName();
				} else {
					fileName = srcFile.getName().substring(0,
							srcFile.getName().lastIndexOf("."));
				}
				// For example, destParam /out/ and source file b.txt give /out/b.zip.
				dest = destParam + fileName + ".zip";
			} else {
				dest = destParam;
			}
		}
		return dest;
	}

}
