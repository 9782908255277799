/*
 * Shows a food page in a BridgeWebView under a fixed title, with a default bridge handler and one
 * named handler, "openLink", that shows whatever data the page sends as a long toast.
 */
package com.brarivia.view.food;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.bridgewebview.BridgeHandler;
import com.brarivia.bridgewebview.BridgeWebView;
import com.brarivia.bridgewebview.CallBackFunction;
import com.brarivia.bridgewebview.DefaultHandler;
import com.brarivia.owner.base.BaseActivity;
import com.guomao.cwtc.R;

public class GmFoodActivity extends BaseActivity {

	private BridgeWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_gm_food);
		initwebView();
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		title.setText("国贸美食");
	}

	@Override
	protected void onLeftViewClick(View v) {
		// The left title button steps back through the web view's history first and closes the
		// screen only when no history is left.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}

	}

	private void initwebView() {
		webView = (BridgeWebView) findViewById(R.id.webView);

		webView.setDefaultHandler(new DefaultHandler());

		webView.loadUrl("http://h5.food.example");

		webView.registerHandler("openLink", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				Toast.makeText(GmFoodActivity.this, data, Toast.LENGTH_LONG).show();

			}
		});

	}

}
