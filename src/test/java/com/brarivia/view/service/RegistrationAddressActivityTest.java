/*
 * Drives adding a space, starting from the community search. chosen builds the search screen,
 * types a keyword, completes its only match and checks the community carried on the started
 * intent. It then builds the unit screen from that intent. shownPicker waits for a dialog newer
 * than the one given that is not a progress dialog. The tests cover narrowing a search, choosing
 * units level by level for one community, and typing a free address for another. The last two
 * check the space id or community id passed on and the current user's new space name.
 */
package com.brarivia.view.service;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.view.business.ChooseCommunityActivity;
import com.brarivia.view.business.RegistrationAreaActivity;
import com.brarivia.view.center.AddressAdminiActivity;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Adding a space: the community found by name, then its units chosen level by level, or the address typed. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationAddressActivityTest {

	private static AlertDialog shownPicker(AlertDialog before) {
		// ProgressDialog is an AlertDialog, so without the second check a loading dialog could be
		// taken for the picker. Comparing by identity with the previous dialog keeps the last
		// level's picker from matching again.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types in the community search, picks the one result, and opens the unit screen it starts. */
	private static RegistrationAddressActivity chosen(Intent choose, String keyword, String community) {
		ChooseCommunityActivity chooser = Robolectric.buildActivity(ChooseCommunityActivity.class, choose).setup().get();
		AutoCompleteTextView search = chooser.findViewById(R.id.actv_community_search);
		search.setText(keyword);
		// The wait requires exactly one match, so selecting position 0 always picks the community
		// being tested.
		waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() == 1);
		search.setListSelection(0);
		search.performCompletion();
		// performCompletion chooses the selected row, and the chooser reacts by starting the unit
		// screen, whose intent is taken here.
		Intent next = shadowOf(chooser).getNextStartedActivity();
		assertEquals(community, ((PersonnalSpace) next.getSerializableExtra("com.brarivia.key4selected_space")).getCommunity_name());
		return Robolectric.buildActivity(RegistrationAddressActivity.class, next).setup().get();
	}

	@Test
	public void typingOnNarrowsTheCommunitiesAlreadyFound() {
		logIn("13900139047");
		AutoCompleteTextView search = Robolectric.buildActivity(ChooseCommunityActivity.class).setup().get()
				.findViewById(R.id.actv_community_search);
		search.setText("国贸");
		waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() == 2);
		// The adapter is kept before typing more. After one more character the same adapter drops
		// from 2 to 1 match, so narrowing filters what was already found instead of replacing the
		// adapter.
		ListAdapter found = search.getAdapter();
		search.append("公");
		waitFor(() -> found.getCount() == 1);
		assertEquals("国贸公寓", ((PersonnalSpace) found.getItem(0)).getCommunity_name());
	}

	@Test
	public void aCommunityFoundByNameAndAUnitChosenLevelByLevelAreAdded() {
		logIn("13900139045");
		AddressAdminiActivity spaces = Robolectric.buildActivity(AddressAdminiActivity.class).setup().get();
		spaces.findViewById(R.id.add_address).performClick();
		RegistrationAddressActivity address = chosen(shadowOf(spaces).getNextStartedActivity(), "花园", "国贸花园");
		LinearLayout levels = address.findViewById(R.id.selectedContainerLinearLayout);
		// Starts as null so the first shownPicker accepts any non-progress dialog.
		AlertDialog picker = null;
		for (int level = 0; level < 3; level++) {
			final int shown = level + 1;
			// Before each pick, level n shows n + 1 rows, from one row up to three. Submit stays
			// disabled until the third choice is confirmed.
			waitFor(() -> levels.getChildCount() == shown);
			assertFalse(address.findViewById(R.id.submitButton).isEnabled());
			levels.getChildAt(level).performClick();
			picker = shownPicker(picker);
			// The positive button confirms the current choice. Idling the main looper then runs
			// posted work so the next level's row can be added.
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitFor(() -> address.findViewById(R.id.submitButton).isEnabled());
		address.findViewById(R.id.submitButton).performClick();
		waitFor(() -> shadowOf(address).peekNextStartedActivity() != null);
		Intent area = shadowOf(address).getNextStartedActivity();
		assertEquals(RegistrationAreaActivity.class.getName(), area.getComponent().getClassName());
		// The area screen gets the chosen unit's space id, 101, and the current user's space name
		// becomes the community name followed by the unit path.
		assertEquals("101", area.getStringExtra("com.brarivia.key4space_id"));
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		assertEquals("国贸花园1号楼1单元101室", userBiz.getCurrentUser().getSpace_name());
	}

	@Test
	public void anAddressInAnOtherCommunityIsTypedAndSubmitWaitsForIt() {
		logIn("13900139046");
		// An empty intent is enough for the search screen, and the community then comes from the
		// typed keyword.
		RegistrationAddressActivity address = chosen(new Intent(), "公寓", "国贸公寓");
		EditText text = address.findViewById(R.id.etAddressNotStandard);
		assertFalse(address.findViewById(R.id.submitButton).isEnabled());
		text.setText("C座0101");
		// Typing the address enables submit straight away, with no wait, unlike the level pickers
		// above.
		assertTrue(address.findViewById(R.id.submitButton).isEnabled());
		address.findViewById(R.id.submitButton).performClick();
		waitFor(() -> shadowOf(address).peekNextStartedActivity() != null);
		// For a typed address the next screen gets the community id, "2", and the user's space
		// name is the community name followed by the typed text.
		assertEquals("2", shadowOf(address).getNextStartedActivity().getStringExtra("com.brarivia.key4community_id"));
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		assertEquals("国贸公寓C座0101", userBiz.getCurrentUser().getSpace_name());
	}
}
