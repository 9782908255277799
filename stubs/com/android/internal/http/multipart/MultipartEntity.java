/*
 * Builds one multipart body from the parts in array order, using httpmime in browser-compatible
 * mode with UTF-8, and passes every HttpEntity call on to that body.
 */
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Stand-in for the platform's hidden MultipartEntity: a multipart/form-data request body made of
 * the given parts, built by httpmime's MultipartEntityBuilder.
 */
public class MultipartEntity implements HttpEntity {

	private final HttpEntity entity;

	public MultipartEntity(Part[] parts) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Charset.forName("UTF-8"));
		for (Part part : parts) {
			part.addTo(builder);
		}
		entity = builder.build();
	}

	@Override
	public boolean isRepeatable() {
		return entity.isRepeatable();
	}

	@Override
	public boolean isChunked() {
		return entity.isChunked();
	}

	@Override
	public long getContentLength() {
		return entity.getContentLength();
	}

	@Override
	public Header getContentType() {
		return entity.getContentType();
	}

	@Override
	public Header getContentEncoding() {
		return entity.getContentEncoding();
	}

	@Override
	public InputStream getContent() throws IOException {
		return entity.getContent();
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		entity.writeTo(out);
	}

	@Override
	public boolean isStreaming() {
		return entity.isStreaming();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void consumeContent() throws IOException {
		entity.consumeContent();
	}
}
