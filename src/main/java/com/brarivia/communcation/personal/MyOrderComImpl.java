/*
 * Lists the user's orders and sends refund requests. The list call is synchronous and unwraps the
 * reply into MyOrder items through getListFromData, with this class as the parser. refundMoney
 * posts on a new thread, stores the raw reply in data and signals the handler. The handler runs on
 * the looper of the thread that created this object, reads Status, shows a toast and closes the
 * Activity on success.
 */
package com.brarivia.communcation.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.personalcenter.order.MyOrder;
import com.brarivia.model.personalcenter.order.MyOrderCom;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderComImpl extends AbstractCom implements MyOrderCom, JSON2Object<MyOrder> {
	/**
	 * Set by refundMoney and used by the handler for toasts and finish(); the success path casts
	 * it to Activity.
	 */
	private Context context;
	/**
	 * data is written by the worker thread before it posts message 1, and the handler reads it
	 * only after receiving that message.
	 */
	public String data;
	public String status;

	@Override
	public List<MyOrder> getMyOrderList(String User_id, String Page)
			throws CsqException {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		JSONObject object = new JSONObject();
		try {
			object.put("User_id", User_id);
			object.put("Page", Page);
		} catch (JSONException e) {
		}
		list.add(new BasicNameValuePair("A", "Get_Order_List"));
		list.add(new BasicNameValuePair("P", object.toString()));
		// this is passed as the JSON2Object parser, so json2Object is what turns the unwrapped
		// data into MyOrder values.
		return getListFromData(
				GetResultFromJsonRespons(webClient.doPost("http://api.server.example/app/index/",
						list)), this);
	}

	@Override
	public MyOrder json2Object(String data) throws CsqException {
		return StringUtil.isNull(data) ? null : gson.fromJson(data,
				MyOrder.class);
	}

	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 1, sent by refundMoney's thread, is handled, and the comparison of
			// status with "success" is case-sensitive.
			if (msg.what == 1) {
				try {
					// data is null when the request itself failed, and that shows as a failure
					status = data == null ? null : new JSONObject(data).getString("Status");
					if (!TextUtils.isEmpty(status) && status.equals("success")) {
						Toast.makeText(context, "我们已收到您的退款请求！", Toast.LENGTH_SHORT)
								.show();
						((Activity) context).finish();
					} else {
						Toast.makeText(context, "退款失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	// 退款
	public void refundMoney(Context context, String User_id, String money,
			String order_id, String reason) throws CsqException {
		// Stores the caller's context for the later handler callback, which runs after this method
		// has returned.
		this.context = context;
		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		JSONObject object = new JSONObject();
		try {
			object.put("User_id", User_id);
			object.put("order_id", order_id);
			object.put("tui_money", money);
			object.put("reason", reason);
		} catch (JSONException e) {
		}
		list.add(new BasicNameValuePair("A", "TuiFee"));
		list.add(new BasicNameValuePair("P", object.toString()));

		// The post runs off the calling thread. A CsqException sets data to null, and the message
		// is sent in both cases so the handler reports an outcome every time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					data = webClient.doPost("https://api.server.example/app/index/", list);
				} catch (CsqException e) {
					e.printStackTrace();
					data = null;
				}
				handle.sendEmptyMessage(1);
			}
		}).start();
	}
}
