/*
 * Collects a repair or incident report, with a description, up to maxPicCount pictures, a space as
 * the address, and a start and end time, and sends it as an Event. Clicks and text edits update
 * the fields. checkInputNoToast turns the submit label green when all three checks pass, and grey
 * when any fails. Fetching spaces and sending the event go through CsqRunnable with the codes
 * GET_SPACES and SEND_EVENT. The same codes are matched in doInBackground and again in
 * handleResult. attachList is shared by the grid adapter, the picture picker result and the delete
 * callback.
 */
package com.brarivia.view.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.biz.EventBiz;
import com.brarivia.biz.SpaceBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.event.Event;
import com.brarivia.model.service.ServiceType;
import com.brarivia.model.space.Space;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.imageselect.SelectPicActivity;
import com.brarivia.owner.imageselect.SelectedPicAdapter;
import com.brarivia.util.CsqToast;
import com.brarivia.util.StringUtil;
import com.brarivia.util.Util;
import com.brarivia.widget.MyDialog;
import com.brarivia.widget.MyProgress;
import com.brarivia.widget.wheel.AddressSelectWheelView;
import com.brarivia.widget.wheel.TimeSelectWheelView;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements ONItemDeleteListener, so the picture adapter, which receives this activity as its
 * listener, can ask onDelete to drop an entry from attachList.
 */
public class RepairActivity extends BaseThreadActivity implements
		SelectedPicAdapter.ONItemDeleteListener {

	/** 返回按钮 */
	private TextView repairCancel;
	/**确定按钮*/
	private TextView repairSure;
	/** 服务项目名称*/
	private TextView repairTitle;
	/** 服务项目图标*/
	private ImageView repairIcon;
	/**报修保障等相关描述*/
	private EditText eventDesc;
	/**图片列表*/
	private GridView picGrid;
	/** service type*/
	private ServiceType type;
	/**addressBtn*/
	private View addressBtn;
	
	/**aboutBtn*/
	private View aboutBtn;
	
	/**end time btn*/
	private View endTimeBtn;
	
	/**address*/
	private TextView address;
	/**event time */
	private TextView eventTime;
	/**end time*/
	private TextView endTimeText;
	
	private ListView lv;
	private SelectedPicAdapter adapter;
	

	private EventBiz eBiz;
	private SpaceBiz sBiz;
	/**
	 * Holds the chosen picture paths. While fewer than maxPicCount entries are held,
	 * "baoshi_image" sits at the end as the add-picture placeholder.
	 */
	private ArrayList<String> attachList;
	// 发送报事
	private final int SEND_EVENT = 0x222;
	// 获取小区空间列表
	private final int GET_SPACES = 0x333;
	private Dialog addressDialog;
	private Dialog timeDialog;
	private Dialog endTimeDialog;

	private ImageLoader imageLoader;
	private String spaceId;
	private boolean isAddressDialogInit = false;
	/**
	 * Defaults to 9 pictures. initData lowers it to 3 for service id "51".
	 */
	private int maxPicCount = 9;
	private SimpleDateFormat formator = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	
	/**
	 * Both are milliseconds. Zero means not chosen yet, which makes checkedTimeNoToast fail.
	 */
	private long startTime;
	private long endTime;
	
	
	@Override
	protected void initActionBar() {
		getSupportActionBar().hide();
	}

	/**
	 * initData must run before initView, because initView reads type and the max picture count.
	 * imageLoader must also be set before initView uses it. initListener comes last, since it
	 * attaches to views that initView has found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_layout);
		initData();
		imageLoader = ImageLoader.getInstance();
		initView();
		initListener();
		showHierarchyView(this);
	}

	private void initListener() {
		repairCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLeftViewClick(v);
			}
		});

		repairSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					Event e = new Event();
					// 去掉"添加图片"占位项
					ArrayList<String> pics = attachList;
					if (attachList != null && !attachList.isEmpty() && attachList.contains("baoshi_image")) {
						// Copies the list so the grid keeps its placeholder if sending fails and
						// the user stays on the form.
						pics = new ArrayList<String>(attachList);
						pics.remove("baoshi_image");
					}
					e.setEvent_pic(StringUtil
							.convertList2String(pics));
					e.setCreat_time(System.currentTimeMillis());
					e.setDesc(eventDesc.getText().toString());
					//end time
					e.setEnd_time(endTime / 1000);
					// The server gets seconds, so 7,200,000 ms becomes 7,200.
					e.setStart_time(startTime / 1000);
					e.setType_id(type.getService_id());
					e.setType_name(type.getService_name());
					MyProgress.show(R.string.prg_sending, RepairActivity.this);
					// The event travels as objs[0] to doInBackground under SEND_EVENT.
					new CsqRunnable(SEND_EVENT, e).start();
				}
			}
		});
		addressBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The address dialog is built only in handleResult after the first successful
				// fetch of spaces. Until then, each tap starts a new fetch.
				if(addressDialog == null){
					MyProgress.show(R.string.prg_loading, RepairActivity.this);
					new CsqRunnable(GET_SPACES).start();
				}else{
					addressDialog.show();
				}
			}
		});
		aboutBtn.setOnClickListener(new View.OnClickListener() {
			// Kept on the listener instance, so the wheel created on the first click is reused
			// when the dialog is opened again.
			private TimeSelectWheelView timeSelectWheelView;

			@Override
			public void onClick(View v) {
				if (timeDialog == null) {
					timeSelectWheelView = new TimeSelectWheelView(RepairActivity.this,
							true);
					timeSelectWheelView
							.setOnTimeSelectedListener(new TimeSelectWheelView.onTimeSelectedListener() {

								@Override
								public void onTimeSelected(long Time) {
									startTime = Time;
									eventTime.setText(formator
											.format(new Date(startTime)));
									// 结束时间至少为开始时间整点后两小时
									Calendar c = Calendar.getInstance();
									c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
									c.setTime(new Date(startTime));
									c.set(Calendar.SECOND, 0);
									c.set(Calendar.MINUTE, 0);

									// Example: a start of 14:35 is cut to 14:00 in GMT+8, then
									// moved to 16:00.
									c.add(Calendar.HOUR_OF_DAY, 2);
									// The end time only moves later. An end already past the
									// computed floor is left as it is.
									if(endTime < c.getTimeInMillis()){
										endTime = c.getTimeInMillis();
										endTimeText.setText(formator
												.format(new Date(endTime)));
									}
								}
							});

					timeDialog = MyDialog
							.show(RepairActivity.this, "预约开始时间",
									timeSelectWheelView.initView(), "取消", "确定",
									null, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											timeSelectWheelView.getTime();
										}
									}, new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(
												DialogInterface arg0) {
											// Dismissing the dialog, whether confirmed or
											// cancelled, re-colors the submit label from the
											// current values.
											checkInputNoToast();
										}
									});
				} else {
					// On reuse, a show listener is set again so the wheel refreshes its data each
					// time the dialog opens.
					timeDialog
							.setOnShowListener(new DialogInterface.OnShowListener() {

								@Override
								public void onShow(DialogInterface arg0) {
									timeSelectWheelView.prepareData();
								}
							});
					timeDialog.show();
				}
			}
		});
		endTimeBtn.setOnClickListener(new View.OnClickListener() {
			private TimeSelectWheelView timeSelectWheelView;

			@Override
			public void onClick(View v) {
				if (endTimeDialog == null) {
					timeSelectWheelView = new TimeSelectWheelView(RepairActivity.this,
							false);
					// An unset start (0) or a start already in the past is replaced by the current
					// time and labelled as immediate. The wheel is then given that start via
					// setStartTime.
					if(System.currentTimeMillis() > startTime){
						startTime = System.currentTimeMillis();
						eventTime.setText("即刻");
					}
					timeSelectWheelView.setStartTime(startTime);
					timeSelectWheelView
							.setOnTimeSelectedListener(new TimeSelectWheelView.onTimeSelectedListener() {

								@Override
								public void onTimeSelected(long Time) {
									endTime = Time;
									endTimeText.setText(formator
											.format(new Date(endTime)));
								}
							});
					endTimeDialog = MyDialog
							.show(RepairActivity.this, "预约结束时间",
									timeSelectWheelView.initView(), "取消", "确定",
									null, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											timeSelectWheelView.getTime();
										}
									}, new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(
												DialogInterface arg0) {
											checkInputNoToast();
										}
									});
				} else {
					endTimeDialog
							.setOnShowListener(new DialogInterface.OnShowListener() {

								@Override
								public void onShow(DialogInterface arg0) {
									// Repeats the first-open step, since time has passed between
									// openings and the start may have fallen behind.
									if(System.currentTimeMillis() > startTime){
										startTime = System.currentTimeMillis();
										eventTime.setText("即刻");
									}
									timeSelectWheelView.setStartTime(startTime);
									timeSelectWheelView.prepareData();
								}
							});
					endTimeDialog.show();
				}
			}
		});
		picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view,
					int position, long id) {
				// Drops the placeholder so the picker receives only real paths. Any grid cell
				// opens the picker, not only the placeholder.
				if("baoshi_image".equals(attachList.get(attachList.size()-1))){
					attachList.remove(attachList.size()-1);
				}
				Intent intent = new Intent();
				intent.setClass(RepairActivity.this, SelectPicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("dataList", attachList);

				bundle.putInt("SEL_CAPACITY", maxPicCount);
				intent.putExtras(bundle);
				// The request code is not checked in onActivityResult. It branches on the returned
				// "type" extra instead.
				startActivityForResult(intent, 101);
			}
		});
		attachList = new ArrayList<String>();
		attachList.add("baoshi_image");
		adapter = new SelectedPicAdapter(this, attachList, this, maxPicCount);
		picGrid.setAdapter(adapter);
		
		eventDesc.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkInputNoToast();
			}
		});
	}

	private boolean checkedDesNoToast() {
		if (StringUtil.isNull(eventDesc.getText().toString())) {
			return false;
		}
		return true;
	}
	
	private boolean checkedAddrNoToast(){
		if(StringUtil.isNull(spaceId)){
			return false;
		}
		return true;
	}
	private boolean checkedTimeNoToast(){
		if(startTime > 0 && endTime > 0){
			return true;
		}
		return  false;
	}
	/**
	 * Also greys the submit label, unlike the address and time checks.
	 */
	private boolean checkedDes() {
		if (!checkedDesNoToast()) {
			repairSure.setTextColor(getResources().getColor(R.color.text_hint));
			CsqToast.customer(Util.getString(R.string.dialog_verify_title),
					Util.getString(R.string.dialog_verify_des), 2000, this);
			return false;
		}
		return true;
	}
	private boolean checkedAddr(){
		if(!checkedAddrNoToast()){
			CsqToast.customer(Util.getString(R.string.dialog_verify_title),
					Util.getString(R.string.dialog_verify_address), 2000, this);
			return false;
		}
		return true;
	}
	private boolean checkedTime(){
		if(!checkedTimeNoToast()){
			CsqToast.customer(Util.getString(R.string.dialog_verify_title),
					Util.getString(R.string.dialog_verify_time), 2000, this);
			return false;
		}
		return true;
	}

	

	/**
	 * Short-circuits in this order, so only the first failing field shows a toast. For example, a
	 * missing address hides a missing description.
	 */
	private boolean checkInput() {
		return checkedAddr() && checkedDes() && checkedTime();
	}
	private void checkInputNoToast(){
		if (checkedAddrNoToast() && checkedDesNoToast() && checkedTimeNoToast()) {
			repairSure.setTextColor(getResources()
					.getColor(R.color.text_green));
		} else {
			repairSure.setTextColor(getResources().getColor(R.color.text_hint));
		}
	}
	private void initView() {
		repairCancel = (TextView) findViewById(R.id.repai_cancel);
		repairSure = (TextView) findViewById(R.id.repair_sure);
		eventDesc = (EditText) findViewById(R.id.event_desc);
		addressBtn = findViewById(R.id.event_address);
		address = (TextView)findViewById(R.id.address);
		// Defaults to the current user's own space. The label is filled only when that id is
		// non-null.
		spaceId = userBiz.getCurrentUser().getSpace_id();
		if(spaceId != null){
			address.setText(userBiz.getCurrentUser().getSpace_name());
		}
		aboutBtn = findViewById(R.id.Strat_time);
		eventTime = (TextView) findViewById(R.id.sTime);
		endTimeBtn = findViewById(R.id.end_time);
		endTimeText = (TextView) findViewById(R.id.eTime); 
		repairTitle = (TextView) findViewById(R.id.repair_title);
		repairIcon = (ImageView) findViewById(R.id.repair_icon);
		if(type != null){
			repairTitle.setText(type.getService_name());
			imageLoader.displayImage(StringUtil.checkAndFillUrl(type.getService_pic()), repairIcon);
			// Service id "51" also gets a different center heading, matching its lower picture
			// limit set in initData.
			if("51".equals(type.getService_id())){
				TextView center = (TextView) findViewById(R.id.repair_center);
				center.setText("闭店/报事");
			}
		}
		picGrid = (GridView) findViewById(R.id.gvEventPic);
		
	}

	private void initData() {
		type = (ServiceType) getIntent().getSerializableExtra(
				"SERVICETYPE");
		if(type != null && "51".equals(type.getService_id())){
			maxPicCount = 3;
		}
		eBiz = (EventBiz) CsqManger.getInstance().get(
				CsqManger.Type.EVENTBIZ);
		sBiz = (SpaceBiz) CsqManger.getInstance().get(
				CsqManger.Type.SPACEBIZ);
	}

	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}

	@Override
	public void initTiltle(TextView left, TextView title,
			TextView right) {

	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// Any non-OK result takes the last branch, which only restores the placeholder that was
		// removed before the picker opened.
		if (resultCode == RESULT_OK) {
			// A "type" of 101 means the picker returned a full list that replaces attachList. A
			// missing extra defaults to 102 and is treated as a single new photo in
			// SelectPicActivity.mPhotoPath.
			if(data.getIntExtra("type", 102)==101){
			attachList = (ArrayList<String>) data.getExtras().getSerializable(
					"dataList");
			if(attachList.size()<maxPicCount)
				attachList.add("baoshi_image");
			adapter = new SelectedPicAdapter(RepairActivity.this, attachList, RepairActivity.this, maxPicCount);
			picGrid.setAdapter(adapter);
			// The adapter is rebuilt on the new list, and a refresh is also posted 1500 ms later.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			}, 1500);
			}else{
				// With max 9 and 8 real paths, the photo makes 9 and no placeholder is added back.
				// With 4, the photo makes 5, then the placeholder makes 6. A full list has its
				// last entry overwritten instead.
				if(attachList.size()<maxPicCount){
					attachList.add(SelectPicActivity.mPhotoPath);
					if(attachList.size()<maxPicCount)
						attachList.add("baoshi_image");
				}
				else
					attachList.set(attachList.size()-1, SelectPicActivity.mPhotoPath);
				adapter = new SelectedPicAdapter(RepairActivity.this, attachList, RepairActivity.this, maxPicCount);
				picGrid.setAdapter(adapter);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				}, 1500);
			}
		}
		else{
			// A cancelled pick puts the placeholder back only while the list is under the limit.
			if(attachList.size()<maxPicCount)
				attachList.add("baoshi_image");
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeHierarchyView(this);
	}


	@Override
	public void onDelete(int index) {
		// Any exception from the removal, such as an out-of-range index, is caught and ignored.
		try{
			attachList.remove(index);
		}catch(Exception ex){
			
		}
		
	}

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		Object result = null;
		// The flag limits the space fetch to one request until handleResult clears it after a
		// failure. A repeated GET_SPACES while it is set returns null.
		if(operate == GET_SPACES && !isAddressDialogInit){
			isAddressDialogInit = true;
			result = sBiz.getSpacesByUserIdAndCommunityId(
					userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId());
		}else if(operate == SEND_EVENT){
			result = eBiz.sendEvent2Server(userBiz.getCurrentUserId(),
					userBiz.getCurrentCommunityId(), spaceId,
					(Event) objs[0]);
		}
		return result;
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		if(operate == GET_SPACES){
			if(!result){
				// Clearing the flag lets the next address tap retry. No dialog is built, so
				// addressDialog stays null.
				isAddressDialogInit = false;
				return true;
			}
			final AddressSelectWheelView addressSelectWheelView = new AddressSelectWheelView(
					this);
			List<Space> addSpaces = (List<Space>) obj;
			// The dialog is still built for an empty or null list, after a toast. Its confirm
			// button then finds no selected space.
			if(addSpaces == null || addSpaces.size() < 1){
				CsqToast.customer(Util.getString(R.string.dialog_verify_title),
						Util.getString(R.string.no_address_data), 2000, this);
			}
			addressDialog = MyDialog
					.show(this, Util
							.getString(R.string.choice_address_title),
							addressSelectWheelView.initView(addSpaces), "取消",
							"确定", null, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Space space = addressSelectWheelView.getSelectedSpace();
									// an empty list has nothing to choose
									if (space == null) {
										return;
									}
									spaceId = space.getSpace_id();
									address.setText(space.getSpace_name());
								}
							}, new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									checkInputNoToast();
								}
							});
		}else if (result && operate == SEND_EVENT) {
				CsqToast.show(Util.getString(R.string.post_event_success),
						this);
				Intent intent = new Intent();
				// Sends a result back to the caller with EVENT_LIST_SELECT set to 1, then closes
				// the form.
				intent.putExtra("EVENT_LIST_SELECT", 1);
				this.setResult(RESULT_OK, intent);
				finish();
		}
		return false;
	}

}
