/*
 * Tests the order list, an order's details and the refund form. open starts the server, signs in
 * as "900" and waits for exactly two orders, which both tests depend on. row finds an order's view
 * by id, reusing list and rows from MyAddressActivityTest to skip headers. In the refund test, the
 * paid amount travels by Intent extra from the list to RefundActivity. The test then drops the
 * active network to force a failure, restores it to succeed, and refreshes the list to see the
 * refund button hidden.
 */
package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static com.brarivia.view.center.MyAddressActivityTest.list;
import static com.brarivia.view.center.MyAddressActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.model.personalcenter.order.MyOrder;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** My orders: the list, an order's details, and a refund that is checked against the amount paid and
 * shown as failed when it cannot be sent. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	private static MyOrderActivity open() {
		StandInServer.start();
		signIn("900", "1");
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		waitFor(() -> rows(activity) == 2);
		return activity;
	}

	/**
	 * Scans adapter positions from the first data row to the last and draws the matching view. An
	 * unknown id fails the test with that id as its message instead of returning null.
	 */
	private static View row(MyOrderActivity activity, String orderId) {
		ListView list = list(activity);
		for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + rows(activity); i++) {
			if (((MyOrder) list.getAdapter().getItem(i)).getOrder_id().equals(orderId)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError(orderId);
	}

	@Test
	public void anOrderOpensItsDetails() {
		MyOrderActivity activity = open();
		ListView list = list(activity);
		// Adapter positions include headers, so the first order sits at getHeaderViewsCount().
		// That same value is passed as both position and id.
		int first = list.getHeaderViewsCount();
		String orderId = ((MyOrder) list.getAdapter().getItem(first)).getOrder_id();
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(orderId, started.getStringExtra("orderid"));

		// Details load asynchronously; the adapter stays null until they arrive, and its first
		// shop row holds one product.
		MyOrderDetailsActivity details = Robolectric.buildActivity(MyOrderDetailsActivity.class, started).setup().get();
		ListView shops = (ListView) details.findViewById(R.id.ui_order_details_list);
		waitFor(() -> shops.getAdapter() != null);
		View shop = shops.getAdapter().getView(0, null, shops);
		assertEquals("国贸生鲜", ((TextView) shop.findViewById(R.id.tv_goods_type)).getText().toString());
		assertEquals(1, ((ListView) shop.findViewById(R.id.lv_goods_details)).getAdapter().getCount());
	}

	@Test
	public void aRefundAboveThePaidAmountIsRefusedAndAnotherIsAskedFor() {
		MyOrderActivity activity = open();
		// Only S20261201001 shows a refund button here; S20261205002's is GONE.
		assertEquals(View.GONE, row(activity, "S20261205002").findViewById(R.id.btn_repay).getVisibility());
		View paid = row(activity, "S20261201001").findViewById(R.id.btn_repay);
		assertEquals(View.VISIBLE, paid.getVisibility());
		paid.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The amount paid arrives as the money extra with two decimals. 58.01 is one cent above it
		// and is refused, while "." is refused with a different message, as no amount.
		assertEquals("58.00", started.getStringExtra("money"));
		RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, started).setup().get();

		((EditText) refund.findViewById(R.id.etn_money)).setText("58.01");
		((EditText) refund.findViewById(R.id.etn_money_reason)).setText("不想要了");
		refund.findViewById(R.id.btn_confirm).performClick();
		assertEquals("输入的金额不能大于实际支付金额", ShadowToast.getTextOfLatestToast());
		((EditText) refund.findViewById(R.id.etn_money)).setText(".");
		refund.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入退款金额", ShadowToast.getTextOfLatestToast());

		((EditText) refund.findViewById(R.id.etn_money)).setText("58");
		// The current NetworkInfo is kept so it can be restored. With a null active network the
		// request cannot go out and the screen toasts a failure, and the same form is then
		// confirmed again.
		ConnectivityManager network = (ConnectivityManager) refund.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		refund.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "退款失败".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(network).setActiveNetworkInfo(online);
		refund.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "我们已收到您的退款请求！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(refund.isFinishing());
		// The server records the scheme per request name; the refund request is expected under
		// TuiFee with https.
		assertEquals("https", StandInServer.start().schemes.get("TuiFee"));

		// onRefresh reloads the list; once the refund is recorded, the paid order's button turns
		// GONE.
		activity.onRefresh();
		waitFor(() -> row(activity, "S20261201001").findViewById(R.id.btn_repay).getVisibility() == View.GONE);
	}
}
