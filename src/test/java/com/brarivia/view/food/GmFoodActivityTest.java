package com.brarivia.view.food;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.guomao.cwtc.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The food web page: it loads the food site, and the page's "openLink" call is shown to the user. */
@RunWith(RobolectricTestRunner.class)
public class GmFoodActivityTest {

	@Test
	public void theFoodPageLoadsAndItsOpenLinkCallIsShown() throws Exception {
		GmFoodActivity activity = Robolectric.buildActivity(GmFoodActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		assertEquals("http://h5.food.example", shadowOf(webView).getLastLoadedUrl());

		Object bridge = shadowOf(webView).getJavascriptInterface("bridge");
		Method callHandler = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
		callHandler.setAccessible(true); // as the page's script calls it
		callHandler.invoke(bridge, "openLink", "http://h5.food.example/shop/8", null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://h5.food.example/shop/8", ShadowToast.getTextOfLatestToast());
	}
}
