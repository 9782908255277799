package com.android.internal.http.multipart;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Stand-in for the platform's hidden multipart FilePart: a file sent under a form name with its own
 * file name, handed on to httpmime's FileBody.
 */
public class FilePart extends Part {

	private final String name;
	private final File file;

	public FilePart(String name, File file) throws FileNotFoundException {
		if (file == null || !file.isFile() || !file.canRead()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		this.name = name;
		this.file = file;
	}

	@Override
	void addTo(MultipartEntityBuilder builder) {
		builder.addBinaryBody(name, file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
	}
}
