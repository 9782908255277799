package com.android.internal.http.multipart;

import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Stand-in for the platform's hidden multipart StringPart: a text form field, handed on to
 * httpmime's StringBody.
 */
public class StringPart extends Part {

	private final String name;
	private final String value;
	private final String charset;

	public StringPart(String name, String value, String charset) {
		this.name = name;
		this.value = value;
		this.charset = charset;
	}

	@Override
	void addTo(MultipartEntityBuilder builder) {
		builder.addTextBody(name, value == null ? "" : value,
				ContentType.create("text/plain", Charset.forName(charset == null ? "US-ASCII" : charset)));
	}
}
