package com.android.internal.http.multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Stand-in for the platform's hidden multipart Part (not served): one part of a multipart/form-data
 * body; the body itself is written by httpmime.
 */
public abstract class Part {

	abstract void addTo(MultipartEntityBuilder builder);
}
