/*
 * Hosts a shop page in a WebView and checks that the shop session is valid before loading the
 * cart. onCreate starts a background IF_INVALID check. doInBackground makes the network call for
 * each operation code, and handleResult chains the next step. A code 400 answer starts
 * REFRESH_TOKEN when a user id is stored, a successful refresh starts AFRESH_LOGIN, and a failed
 * refresh logs out and restarts at LoginActivity. Cart loads always sync stored cookies into the
 * WebView first, and back navigation walks the WebView history before leaving.
 */
package com.brarivia.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brarivia.biz.UserBiz;
import com.brarivia.communcation.WebClient;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.base.BaseTreadFragment;
import com.brarivia.util.SPCookieStore;
import com.brarivia.util.StringUtil;
import com.brarivia.util.Util;
import com.brarivia.widget.ProgressWebView;
import com.guomao.cwtc.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseTreadFragment{
 
	 /**
	  * Operation codes are passed to CsqRunnable and come back as the operate argument of
	  * doInBackground and handleResult, so all three must stay distinct.
	  */
	 private static final int IF_INVALID=2305;
	 private static final int AFRESH_LOGIN=2306;
	 private UserBiz userBiz;
	 private WebClient webClient;
	 private ProgressWebView webView;
	 private static final  int REFRESH_TOKEN=263;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        userBiz=(UserBiz)CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
	        webClient=WebClient.getInstance();
	        // Because the check starts here, no page is loaded until handleResult chooses to load
	        // the cart.
	        CsqRunnable csqRun=new CsqRunnable(IF_INVALID);
	        csqRun.start();
	    }
	    @Override
	  protected View initView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.shopfragment_main_new,
					container, false);
			setTitle(Util.getString(R.string.business));
			setTitleBackground(Util.getColor(R.color.text_green));
			setTitleTextColor(Util.getColor(R.color.white));
			webView=(ProgressWebView)rootView.findViewById(R.id.webView);
			showLeftView();
			hideRightView();
			this.setTitleImage(-1, -1, -1, -1);
			initWebView();
			
			return rootView;
		}
	    
		@SuppressLint("SetJavaScriptEnabled")
		private void initWebView(){
			// Copies stored cookies into the WebView before any page loads, and handleResult
			// repeats this before every cart load.
			SPCookieStore.syncLocalCookie2WebView();
			// Exposes this fragment to page scripts under the name "gmq". Only methods marked
			// @JavascriptInterface, here gmqTohome, can be called from JavaScript.
			webView.addJavascriptInterface(this,"gmq");
			WebSettings ws= webView.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setBuiltInZoomControls(true);
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			ws.setUseWideViewPort(true);
			ws.setLoadWithOverviewMode(true);
			ws.setSaveFormData(true);
			ws.setDomStorageEnabled(true);
			ws.setJavaScriptCanOpenWindowsAutomatically(true);
			// The toolbar title follows each loaded page's document title, replacing the
			// "business" string set in initView.
			WebChromeClient webChromeClient = new WebChromeClient() {
		       	@Override
		    	public void onReceivedTitle(WebView view, String title) {
		    		super.onReceivedTitle(view, title);
		    		setTitle(title);
		    	}		
		       };
			webView.setWebChromeClient(webChromeClient);
		}
		/**
		 * Consumes the back key only when the WebView has history, and returns false otherwise so
		 * the caller can handle it.
		 */
		public boolean onKeyDown(int keyCoder,KeyEvent event){
			boolean isDone=false;
			if (webView != null && webView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
				webView.goBack();
				isDone = true;
			} 
			return isDone;
		}
		
		@Override
		public boolean keyBackPressed() {
			boolean isDone=false;
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				isDone = true;
			} 
			return isDone;
		}
		
		/**
		 * Lets page JavaScript send the user to MainActivity.
		 */
		@JavascriptInterface
		public void gmqTohome(){
			Intent intent = new Intent(getActivity(), MainActivity.class);
			startActivity(intent);
		}

	   class ShopInterface{
	   }
	    
		@Override
		protected void onLeftClick(View v) {
			super.onLeftClick(v);
			if (webView != null && webView.canGoBack() ) {
				webView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
			}
		}


		@Override
		protected Object doInBackground(int operate, Object... objs)
				throws CsqException {
			// Returns null for an unknown code. IF_INVALID and AFRESH_LOGIN return doMyPost's
			// result, which handleResult casts to String for IF_INVALID, and REFRESH_TOKEN returns
			// a Boolean.
			Object outObj=null;
			if(operate==IF_INVALID){
				ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("platform","app"));
				outObj=webClient.doMyPost("http://web.shop.example/yiishop/Site/UserGetSession", params);
			}else if(operate==REFRESH_TOKEN){
				outObj=userBiz.refreshToken();
			}else if(operate==AFRESH_LOGIN){
				ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("user_id",userBiz.getCurrentUserId()));
				params.add(new BasicNameValuePair("token",userBiz.getCurrentUserToken()));
				params.add(new BasicNameValuePair("app_name","gmq"));
				params.add(new BasicNameValuePair("community_id",userBiz.getCurrentCommunityId()));
				outObj=webClient.doMyPost("https://web.shop.example/yiishop/Site/UserLogin", params);
			}
			return outObj;
		}

		@Override
		protected boolean handleResult(boolean isToast, int operate, Object obj) {
			// Each branch acts only when isToast is true, and the method returns false in every
			// case.
			if(isToast&&operate==IF_INVALID){
				String resultObj=(String)obj;
					   JSONObject json;
					try {
						json = new JSONObject(resultObj);
						// A response without "code" loads nothing, and neither does code 400 with
						// no stored user id. For example, {"code":400} with a stored user id
						// starts REFRESH_TOKEN, while {"code":200} loads the cart.
						if(json.has("code")){
							int code=json.getInt("code");
						   if(code==400){
							    if(!StringUtil.isNull(userBiz.getCurrentUserId())){
							    	CsqRunnable csqRun=new CsqRunnable(REFRESH_TOKEN);
									csqRun.start();
							    }
					   }else{
						   SPCookieStore.syncLocalCookie2WebView();
						   webView.loadUrl("http://web.shop.example/yiishop/cart/index");
					   }
						}
					} catch (JSONException e) {
						// A response that is not valid JSON still falls through to loading the
						// cart.
						e.printStackTrace();
						SPCookieStore.syncLocalCookie2WebView();
						webView.loadUrl("http://web.shop.example/yiishop/cart/index");
					}
			}else if(isToast&&operate==REFRESH_TOKEN){
				 // Unboxing means a null result here would throw NullPointerException.
				 boolean refresh=(Boolean)obj;
				   if(refresh){
						  CsqRunnable csqRun=new CsqRunnable(AFRESH_LOGIN);
						  csqRun.start();
					   }else{
						   try {
							userBiz.logout();
						} catch (CsqException e) {
							e.printStackTrace();
						}
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							// NEW_TASK together with CLEAR_TASK removes the existing activities,
							// so back cannot return to the shop after logout.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
			            }
				   }else if(isToast&&operate==AFRESH_LOGIN){
					   SPCookieStore.syncLocalCookie2WebView();
					   webView.loadUrl("http://web.shop.example/yiishop/cart/index");
				   }
			return false;
		}
		 
}
