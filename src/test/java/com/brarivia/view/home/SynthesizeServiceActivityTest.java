/*
 * Checks the integrated services grid for a signed-in user whose space, community status and
 * address status are set in setUp. The first test reads each entry's target through open and
 * opened. The second test changes one user field at a time and clicks again, so each outcome shows
 * which gate fires: a re-verification screen, a toast with no screen, a closed-community result,
 * the address screen, and a toast when no user is current.
 */
package com.brarivia.view.home;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.view.home.FoodGoHomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.service.ServiceType;
import com.brarivia.model.user.User;
import com.brarivia.view.WebViewActivity;
import com.brarivia.view.center.AddressAdminiActivity;
import com.brarivia.view.food.GoodFoodActivity;
import com.brarivia.view.service.RepairActivity;
import com.brarivia.view.service.RepairAndReportActivity;
import com.brarivia.view.service.ResultActivity;
import com.guomao.cwtc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Integrated services: an owner reaches reporting and the shops; the gates before reporting. */
@RunWith(RobolectricTestRunner.class)
public class SynthesizeServiceActivityTest {

	/**
	 * The object signIn returns. Tests change it after the activity is built and the clicks react,
	 * so the activity reads these fields at click time.
	 */
	private User user;
	private SynthesizeServiceActivity activity;

	@Before
	public void setUp() {
		StandInServer.start();
		user = signIn("900", "1");
		// Space 101, community status "1" and address status "1" together make the user pass every
		// gate in the first test.
		user.setSpace_id("101");
		user.setSpace_name("1号楼1单元101室");
		user.setCommunity_status("1");
		user.setAddress_valid_status("1");
		// The activity is built only after the user's fields are set.
		activity = Robolectric.buildActivity(SynthesizeServiceActivity.class).setup().get();
	}

	private String opened(String shopName) {
		// Only the class name of the started intent is kept; an entry that starts nothing would
		// fail here on null.
		return open(activity, R.id.synthesize_gv, shopName).getComponent().getClassName();
	}

	@Test
	public void anOwnerReachesReportingAndTheServices() {
		Intent check = open(activity, R.id.synthesize_gv, "闭店检查");
		assertEquals(RepairActivity.class.getName(), check.getComponent().getClassName());
		// The check entry sends a ServiceType as the SERVICETYPE extra, and its service id must be
		// 51.
		assertEquals("51", ((ServiceType) check.getSerializableExtra("SERVICETYPE")).getService_id());
		assertEquals(RepairAndReportActivity.class.getName(), opened("报事"));
		assertEquals(WaterActivity.class.getName(), opened("送水上门"));
		assertEquals(GoodFoodActivity.class.getName(), opened("家政保洁"));
		Intent web = open(activity, R.id.synthesize_gv, "维修预约");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("维修预约", web.getStringExtra("TITLE"));
	}

	@Test
	public void reportingIsGatedByUserSpaceCommunityAndOwnerStatus() {
		// An address status of "-1" sends the user to re-verify. The result screen carries the
		// action string and the user's space as PersonnalSpace, with space id 101.
		user.setAddress_valid_status("-1");
		Intent verify = open(activity, R.id.synthesize_gv, "报事");
		assertEquals(ResultActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals("com.brarivia.action.ACTION_OWNER_RE_VERIFICATION", verify.getStringExtra("rightAction"));
		assertEquals("101", ((PersonnalSpace) verify.getSerializableExtra("rightData")).getSpace_id());

		// Status "3" starts no screen and only shows the review toast.
		user.setAddress_valid_status("3");
		assertNull(open(activity, R.id.synthesize_gv, "报事"));
		assertEquals("您提交的资料正在审核中，暂不能使用该功能，请您耐心等待。", ShadowToast.getTextOfLatestToast());

		user.setCommunity_status("0");
		Intent closed = open(activity, R.id.synthesize_gv, "闭店检查");
		assertEquals(ResultActivity.class.getName(), closed.getComponent().getClassName());
		// Status 257 and the message go to the result screen as "status" and "result" extras; 0 is
		// only the default if the extra were missing.
		assertEquals(257, closed.getIntExtra("status", 0));
		assertEquals("本小区暂未开通，您还不能使用该功能", closed.getStringExtra("result"));

		// The address status is still "3", yet an empty space id now leads to the address screen
		// with type 1 instead of the review toast, so the space is checked before the address
		// status.
		user.setSpace_id("");
		Intent address = open(activity, R.id.synthesize_gv, "报事");
		assertEquals(AddressAdminiActivity.class.getName(), address.getComponent().getClassName());
		assertEquals(1, address.getIntExtra("type", 0));

		((UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ)).setCurrentUser(null);
		// The space, community and address values are all still failing, yet this toast wins, so a
		// missing current user is checked before the rest.
		assertNull(open(activity, R.id.synthesize_gv, "报事"));
		assertEquals("当前用户信息为空！", ShadowToast.getTextOfLatestToast());
	}
}
