/*
 * Runs the profile flow from the personal tab: log in by phone, open the tab, tap its my-data
 * entry and open MyDataActivity. The form first refuses a ten-digit phone, then saves name,
 * nickname, interest and sex. After the success dialog is confirmed, the test checks that
 * StandInServer saw the Sub_User_detail request over https, and it reads the stored profile back
 * through MyDataBiz.
 */
package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.open;
import static com.brarivia.view.center.MyAddressActivityTest.dialog;
import static com.brarivia.view.center.PersonalCenterFragmentTest.personalTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarivia.biz.MyDataBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.mydata.MyData;
import com.brarivia.owner.MainActivity;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** My profile, from the personal tab: the form checks the phone, saves over https, and the profile then
 * reads back what it saved. */
@RunWith(RobolectricTestRunner.class)
public class MyDataActivityTest {

	@Test
	public void aSavedProfileIsReadBack() throws Exception {
		String userId = logIn("13600136001").getUser_id();
		MainActivity main = personalTab();
		// Drops any started Intents still queued, so an earlier launch cannot be mistaken for the
		// screen this click opens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.tv_my_data).performClick();
		MyDataActivity activity = open(MyDataActivity.class);
		// The form starts with the phone number used to log in.
		assertEquals("13600136001", ((EditText) activity.findViewById(R.id.et_user_phone)).getText().toString());

		((EditText) activity.findViewById(R.id.et_user_phone)).setText("1360013600");
		activity.findViewById(R.id.commit).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.et_user_phone)).setText("13600136001");
		((EditText) activity.findViewById(R.id.et_user_name)).setText("陈静");
		((EditText) activity.findViewById(R.id.et_nick_name)).setText("静静");
		((EditText) activity.findViewById(R.id.et_description)).setText("游泳");
		// Sex is chosen in a popup. Its rl_girl row sets the label, and that choice is stored as
		// gender "1" below.
		activity.findViewById(R.id.tv_sex).performClick();
		PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sex.getContentView().findViewById(R.id.rl_girl).performClick();
		assertEquals("女", ((TextView) activity.findViewById(R.id.tv_sex)).getText().toString());

		activity.findViewById(R.id.commit).performClick();
		android.app.AlertDialog done = dialog();
		assertEquals("资料修改成功", shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Through start(), the test reaches the server's schemes map, keyed by request name, to
		// see which scheme the save request used.
		assertEquals("https", StandInServer.start().schemes.get("Sub_User_detail"));

		// Reads the profile for the logged-in user id through the biz layer, so the check covers
		// what was stored, not just what the form displays.
		MyData saved = ((MyDataBiz) CsqManger.getInstance().get(CsqManger.Type.MYDATABIZ)).getMyData(userId);
		assertEquals("陈静", saved.getUser_name());
		assertEquals("静静", saved.getUser_nickname());
		assertEquals("1", saved.getUser_gender());
		assertEquals("游泳", saved.getUser_interest());
	}
}
