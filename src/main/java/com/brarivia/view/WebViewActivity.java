/*
 * Shows the page named by the intent's "URL" extra in a WebView that has JavaScript and DOM
 * storage on, and gives pages a "ui" object backed by UIObject. The "TITLE" extra fills the title
 * bar; when StringUtil.isNull reports it empty, each page title the WebView reports is set with
 * setTitle instead. The title-bar left button and the hardware back key both go through
 * onLeftViewClick, which steps back through the page history and finishes the activity only when
 * there is no history left.
 */
package com.brarivia.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brarivia.javascriptinterface.UIObject;
import com.brarivia.owner.base.BaseActivity;
import com.brarivia.util.SPCookieStore;
import com.brarivia.util.StringUtil;
import com.guomao.cwtc.R;

/**
 * 网页页面：打开 extra "URL"，标题为 extra "TITLE"，没有时用网页标题
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private String title;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because both initTiltle and the title callback below read it.
		title = getIntent().getStringExtra("TITLE");
		setContentView(R.layout.ui_web);
		webView = (WebView) findViewById(R.id.ui_web_view);
		SPCookieStore.syncLocalCookie2WebView();
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		// Pages reach this object as the JavaScript name "ui", which works only because JavaScript
		// was enabled above.
		webView.addJavascriptInterface(new UIObject(webView), "ui");
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				// An explicit "TITLE" extra always wins over the page's own title.
				if (StringUtil.isNull(title)) {
					setTitle(pageTitle);
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	public void initTiltle(TextView left, TextView titleView, TextView right) {
		super.initTiltle(left, titleView, right);
		titleView.setText(title);
	}

	@Override
	protected void onLeftViewClick(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onLeftViewClick(null);
			// Returning true consumes the key, so the Activity's default back handling does not
			// also finish the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
