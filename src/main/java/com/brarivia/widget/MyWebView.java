/*
 * A plain WebView subclass with only the layout-inflation constructor, so it can only be created
 * from XML.
 */
package com.brarivia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The home page's web view.
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
