/*
 * Lets a user register an address inside the community passed in the launching intent, then opens
 * RegistrationAreaActivity. For a standard community it walks the space hierarchy one level at a
 * time. Each GET_SPACES load fetches the children of the current space and appends a tap-to-pick
 * row for them, and picking a value in the wheel dialog trims deeper rows and loads the next
 * level. When a load returns no children, the current space is a leaf and submission is enabled.
 * For any other community a free-text field replaces the hierarchy, and any non-empty text enables
 * submission.
 */
package com.brarivia.view.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarivia.biz.PersonalBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.user.User;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.DensityUtil;
import com.brarivia.util.L;
import com.brarivia.util.StringUtil;
import com.brarivia.util.Util;
import com.brarivia.view.business.ChooseCommunityActivity;
import com.brarivia.view.business.RegistrationAreaActivity;
import com.brarivia.widget.MyDialog;
import com.brarivia.widget.MyProgress;
import com.brarivia.widget.wheel.AddressSelectWheelView;
import com.guomao.cwtc.R;

import java.util.ArrayList;
import java.util.List;

public class RegistrationAddressActivity extends BaseThreadActivity implements OnClickListener{
	/**
	 * Request codes that select the branch taken in both doInBackground and handleResult.
	 */
	private static final int GET_SPACES=510;
	private static final int SUBMIT_SPACE=511;
	private TextView commitTextView;
	private LinearLayout.LayoutParams parms;
	private OnClickListener onSpaceTVClickListener;
	private PersonalBiz pBiz;
	private String userId;
	/**
	 * Space whose children GET_SPACES loads and whose id a standard submission sends. It starts as
	 * the intent's space and is replaced by each space picked in the dialog.
	 */
	private PersonnalSpace space;
	/**
	 * Stays null until the first GET_SPACES load, which sets it to "community". Later loads take
	 * the current space's own type.
	 */
	private String spaceType;
	private String spaceId;
	private String communtityId;
	/**
	 * True when the intent says it came from the community chooser; changes what the
	 * community-change tap does.
	 */
	private boolean finishAfterChooseCommunityClick=false;

	/**
	 * Stays true while the current space may still have children. A standard submission is refused
	 * until a load comes back empty and clears it.
	 */
	private boolean isParent = true;
	private boolean isFirst = true;
	/**
	 * Tag and depth given to the next appended row. After a re-pick it is reset to the row below
	 * the changed one.
	 */
	private int currentIndex = 0;
	/**
	 * One picked space per level; its list index equals the tag of the row it was picked in.
	 */
	private ArrayList<PersonnalSpace> selectedSpaces = new ArrayList<PersonnalSpace>();
	private Button submitBtn;
	private String communityName;
	private LinearLayout selectedContainer;
	private Handler handler;
	private ScrollView svContainer;
	private EditText etAddressNotStandard;
	/**
	 * True only when the intent's space has is_standard_community equal to 1. It chooses between
	 * hierarchy and free text, and sets the submit type to 1 or 2.
	 */
	private boolean isStander=false;
	@Override
	protected void initActionBar() {
		try {
			// Any exception here is swallowed, so a missing action bar does not stop the screen.
			getSupportActionBar().hide();
		} catch (Exception e) {
		}
	}

	@Override
	public void initTiltle(TextView leftViewTextView,
			TextView centerViewTextView, TextView rightViewTextView) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registeration_address);
		handler=new Handler();
		// initData must run first because initView reads space and may start GET_SPACES, which
		// uses pBiz and communtityId. initListener must come after initView, which looks up the
		// views it attaches to.
		initData();
		initView();
		initListener();
		showHierarchyView(this);
	}
	
	private void initData(){
		userId=userBiz.getCurrentUserId();
		pBiz=(PersonalBiz) CsqManger.getInstance().get(Type.PERSONALSPACEBIZ);
		// May be null; then communtityId and communityName stay unset and the free-text field is
		// shown.
		space=(PersonnalSpace) getIntent().getSerializableExtra("com.brarivia.key4selected_space");
		if(space!=null){			
			communtityId=space.getCommunity_id();
			communityName=space.getCommunity_name();
		}
		
		finishAfterChooseCommunityClick=getIntent().getBooleanExtra("IS_FROM_CHOOSE_COMMUNITY", false);

	}
	
	private void initListener(){
		findViewById(R.id.leftView).setOnClickListener(this);
		findViewById(R.id.communityChangeView).setOnClickListener(this);
		commitTextView.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}
	
	
	private void initView(){
		commitTextView=(TextView) findViewById(R.id.commitTextView);
		submitBtn=(Button) findViewById(R.id.submitButton);
		// Both submit controls start disabled. Typed text or reaching a leaf space enables them.
		submitBtn.setEnabled(false);
		commitTextView.setEnabled(false);
		etAddressNotStandard=(EditText) findViewById(R.id.etAddressNotStandard);
		selectedContainer=(LinearLayout) findViewById(R.id.selectedContainerLinearLayout);
		svContainer=(ScrollView) findViewById(R.id.svContainer);
		if(space!=null){
			((TextView)findViewById(R.id.communityNameTextView)).setText(space.getCommunity_name());
		}
		etAddressNotStandard.setVisibility(View.GONE);
		if(space!=null&&space.getIs_standard_community()==1){
			isStander=true;
			etAddressNotStandard.setVisibility(View.GONE);
			// Starts the load of the first level, with the community as parent.
			new CsqRunnable(GET_SPACES).start();
		}else{
			etAddressNotStandard.setVisibility(View.VISIBLE);
			etAddressNotStandard.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Both controls track whether the field is empty, so clearing the text
					// disables submission again.
					if(TextUtils.isEmpty(s)){
						submitBtn.setEnabled(false);
						commitTextView.setEnabled(false);
					}else{
						submitBtn.setEnabled(true);
						commitTextView.setEnabled(true);
					}
				}
			});
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.leftView:
			onLeftViewClick(v);
			break;
			// Both submit controls share one handler. Nothing is sent while checkInput refuses.
			case R.id.submitButton:
		case R.id.commitTextView:
			if(checkInput()){
				MyProgress.show(R.string.prg_sending, this);
				new CsqRunnable(SUBMIT_SPACE).start();
			}
			break;
			case R.id.communityChangeView:
				// When opened from the community chooser, finishing alone goes back to it.
				// Otherwise a new chooser is started before finishing.
				if(finishAfterChooseCommunityClick==false){
					Intent intent=new Intent(this, ChooseCommunityActivity.class);
					startActivity(intent);
				}
				finish();
				
				
				break;

		default:
			break;
		}
	}
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes the back key through onLeftViewClick so the BACK_TO_MAIN extra is honoured, then
		// falls through to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onLeftViewClick(null);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.removeHierarchyView(this);
	}
	
	
	/**
	 * Standard community: allowed only once a leaf is reached. Other communities: allowed for any
	 * non-empty text. Always refused when no space came in.
	 */
	private boolean checkInput(){
		if(space!=null){
			if(isStander){
				if(isParent){
					return false;
				}else{
					return true;
				}
			}else{
				if(!StringUtil.isNull(etAddressNotStandard.getText().toString())){
					return true;
				}else {
					return false;
				}
			}
			
		}
		return false;
	}
	
	
	@Override
	protected boolean handleResult(boolean result, int what, Object values) {
	
		 if(what==SUBMIT_SPACE){
			if(result){

				// The in-memory user always gets the community fields and the state values here.
				User u = userBiz.getCurrentUser();
				u.setCommunity_id(communtityId);
				u.setCommunity_name(communityName);
				u.setUser_space_state("2");
				u.setAddress_valid_status("-1");

				// The space fields are set and updateUser persists only when the server result
				// carries a non-empty space id.
				if(!StringUtil.isNull((((PersonnalSpace)values).getSpace_id()))){

					String space_id = (((PersonnalSpace)values).getSpace_id());
					String space_name=(((PersonnalSpace)values).getSpace_name());
					u.setSpace_id(space_id);
					u.setSpace_name(space_name);

					userBiz.updateUser(u);

				}
				
				Intent intent = new Intent();
				intent.putExtra("com.brarivia.key4community_id", u.getCommunity_id());
				intent.putExtra("com.brarivia.key4space_id", u.getSpace_id());
				intent.setClass(getApplication(), RegistrationAreaActivity.class);
				startActivity(intent);
			}
		}else if(what==GET_SPACES){

			List<PersonnalSpace> spaces=(List<PersonnalSpace>) values;
			// On the first load, a single returned space builds a row even when result is false.
			if(isFirst && spaces != null && spaces.size() == 1){
				isFirst = false;
				initSpaceSelectView(spaces);
			}else if(result){
				// Non-empty children add a new row. Otherwise the branch below marks the current
				// space as a leaf.
				if(spaces!=null&&!spaces.isEmpty()){
					if(isFirst){
						isFirst=false;
					}
					initSpaceSelectView(spaces);
					
				}else{
					// no child spaces left: the selected space is a leaf and can be submitted
					isParent = false;
					submitBtn.setEnabled(true);
					commitTextView.setEnabled(true);
				}
				
			} 
		}
		return false;
	}
	
	private void initSpaceSelectView(List<PersonnalSpace> ps){
		TextView tv=new TextView(this);
		tv.setHint("请选择");
		tv.setHintTextColor(Util.getColor(R.color.text_hint));
		tv.setBackgroundColor(Util.getColor(R.color.edit_text_background));
		tv.setTextColor(Util.getColor(R.color.login_text_grey));
		tv.setTextSize(18);
		tv.setPadding(DensityUtil.dip2px(this,12), 0, 0, 0);
		// The plain tag is the row's depth, used by findViewWithTag and the click listener. The
		// keyed tag holds that row's option list.
		tv.setTag(currentIndex);
		tv.setTag(R.id.key4SpaceData, ps);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		currentIndex++;
		tv.setOnClickListener(getOnSpaceClickListner());
		selectedContainer.addView(tv, getLayoutParams());
		// Posted so the scroll runs after the new row has been laid out and the view can reach the
		// bottom.
		handler.post(new Runnable() {

			@Override
			public void run() {
				svContainer.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		
	}
	
	private LayoutParams getLayoutParams() {
		// Built once and shared by every appended row.
		if (parms == null) {
			parms = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(this, 34)
					);
			parms.topMargin = DensityUtil.dip2px(this, 12);
		}
		return parms;
	}

	private OnClickListener getOnSpaceClickListner() {
		if (onSpaceTVClickListener == null) {
			onSpaceTVClickListener = new OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(final View view) {
					final List<PersonnalSpace> spaces = (List<PersonnalSpace>) view
							.getTag(R.id.key4SpaceData);
					// Depth of the tapped row, captured before the dialog opens.
					final int  curPosition=(Integer) view.getTag();
					if (spaces != null && !spaces.isEmpty()) {



						final AddressSelectWheelView addressSelectWheelView=new AddressSelectWheelView(RegistrationAddressActivity.this);
						MyDialog.show(RegistrationAddressActivity.this, Util.getString(R.string.choice_address_title), addressSelectWheelView.initView(spaces),
								"取消", "确定", null, new OnClickListener() {
									@Override
									public void onClick(View v) {
										PersonnalSpace space=(PersonnalSpace) addressSelectWheelView.getSelectedSpace();
										spaceId=space.getSpace_id();
										int index=(Integer) view.getTag();

										L.w("SPACE_NAME", space.getSpace_name());
										// Picking the same id and type already chosen at this
										// depth returns without reloading.
										if(!selectedSpaces.isEmpty()&&index<selectedSpaces.size()){
											PersonnalSpace selectSpace=selectedSpaces.get(index);
											if(space!=null&&space.getSpace_id().equals(selectSpace.getSpace_id())&&space.getSpace_type().equals(selectSpace.getSpace_type())){
												return;
											}

										}

										// drop the selectors of deeper levels below the changed one
										int count=selectedContainer.getChildCount();
										// Example: rows tagged 0, 1 and 2 exist and row 0 is
										// re-picked. count is 3 and curPosition is 0, so rows 1
										// and 2 are removed, and currentIndex becomes 1.
										if(count>curPosition+1){
											for(int i=curPosition+1;i<count;i++){
												View view1=selectedContainer.findViewWithTag(i);
												if(view1!=null){
													selectedContainer.removeView(view1);
												}
											}
										}
										currentIndex=curPosition+1;
										// Keeps picks above this depth in a fresh list rather than
										// a view of the old one. In the example above, sublist(0,
										// 0) is empty before the new pick is added.
										selectedSpaces=new ArrayList<PersonnalSpace>(selectedSpaces.subList(0, curPosition));
										RegistrationAddressActivity.this.space=space;
										selectedSpaces.add(space);
										if(view instanceof TextView){
											((TextView)view).setText(space.getSpace_name());
										}

										submitBtn.setEnabled(false);
										commitTextView.setEnabled(false);
										isParent = true;
										RegistrationAddressActivity.this.space=space;
										// Loads the children of the picked space. A non-empty
										// result appends a row tagged currentIndex.
										new CsqRunnable(GET_SPACES).start();

									}
								}, null);
					}

				}
			};
		}
		return onSpaceTVClickListener;
	}
	
	@Override
	protected void onLeftViewClick(View view) {
		// Set by the caller to reopen MainActivity before the default back handling.
		if (getIntent().getBooleanExtra("BACK_TO_MAIN", false)) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		super.onLeftViewClick(view);
	}
	
	
	@Override
	protected Object doInBackground(int what, Object... values) throws CsqException {
		Object object=null;
		if(what==SUBMIT_SPACE){
			// Standard communities send type 1 with the leaf space id. Others send type 2 with the
			// typed text as the address.
			object=pBiz.sendSpace2Server(userId,communtityId,isStander?1:2,isStander?space.getSpace_id():etAddressNotStandard.getText().toString());

		}else if(what==GET_SPACES){
			String pId =space.getSpace_id();
			// Fills in the community id when the current space has none, so the query always
			// carries one.
			if(StringUtil.isNull(space.getCommunity_id())){
				space.setCommunity_id(communtityId);
			}
			// the first level is loaded with the community as parent
			if(StringUtil.isNull(spaceType)){
				spaceType = "community";
				pId=space.getCommunity_id();
			}else{
				// After the first level, the parent id is the current space's id and its own type
				// is sent.
				spaceType = space.getSpace_type();
			}

			object=pBiz.getChildSpaceIdByParentId(userId, space.getCommunity_id(), spaceType, pId);

		}

		return object;
	}
	
	
	
	
}
