/*
 * Shows one visitor permission request and lets the user agree to it, refuse it or withdraw it.
 * onCreate reads the list item passed under the "obj" extra and starts the detail load. When that
 * load succeeds, handleResult stores the VisitorPermissionObj in vObj, fills the views and builds
 * the duration picker from the detail's hour list. The buttons start status updates that read
 * vObj, and agreeing also sends the duration picked in the popup; once any update returns, the
 * screen closes. The operation codes passed to CsqRunnable choose the branch in doInBackground and
 * in handleResult.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.adapter.TimeLongSelectAdapter;
import com.brarivia.biz.ApprovalBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.approval.ApprovalAskListItemObj;
import com.brarivia.model.approval.UpdateStatusObj;
import com.brarivia.model.approval.VisitorPermissionObj;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.DensityUtil;
import com.brarivia.widget.MyProgress;
import com.brarivia.widget.wheel.TosAdapterView;
import com.brarivia.widget.wheel.WheelView;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ApprovalActivity extends BaseThreadActivity implements View.OnClickListener {
	
	private TextView goTime, name, workUnit, idCard, phoneNum, meetPersonPhone,
			openTime;
	private Button agree, noAgree, backPermisson;
	
	/**
	 * Operation code for loading the request detail; the other codes below each select one kind of
	 * status update.
	 */
	private final int GETAPPROVALDETAIL = 1284;
	
	private ApprovalBiz aBiz;
	private VisitorPermissionObj vObj;
	private ApprovalAskListItemObj aObj;
	
	private ImageView pic;
	
	private ImageLoader imageLoader;
	/**
	 * Options for the visitor photo: scaled to fit the view exactly, decoded as RGB_565 to use
	 * less memory, and cached on disk.
	 */
	DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
	
	private RelativeLayout timeLong;
	private TextView selectTimeTv;
	private PopupWindow pop;
	
	private final int UPDATEREFUSEDETAIL = 1288;
	private final int UPDATESUCCESSDETAIL = 1289;
	
	private LinearLayout backPermissionLl, agreeAndPermissionLl;
	
	private final int UPDATEBACKDETAIL = 1296;
	
	/**
	 * Value of the duration picked in the popup; it stays null until the user picks one, and
	 * agreeing is blocked while it is null.
	 */
	private String selectTimeLong = null;
	
	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		// Every update branch reads vObj, which is set only after the detail load succeeds. Each
		// one sends the current user id with a fixed audit status code: 2 for refuse, 3 for agree
		// and 5 for withdraw.
		Object result = null;
		if (operate == GETAPPROVALDETAIL) {
			result = aBiz.getApprovalDetail(aObj.getId());
		} else if (operate == UPDATEREFUSEDETAIL) {
			UpdateStatusObj uObj = new UpdateStatusObj();
			uObj.setId(vObj.getId());
			uObj.setAudit_status("2");
			uObj.setUser_id(userBiz.getCurrentUserId());
			// Refuse and withdraw send an empty duration; only agree passes the value picked in
			// the popup.
			result = aBiz.updatePermissionStatus(uObj, "");
		} else if (operate == UPDATESUCCESSDETAIL) {
			UpdateStatusObj uObj = new UpdateStatusObj();
			uObj.setId(vObj.getId());
			uObj.setAudit_status("3");
			uObj.setUser_id(userBiz.getCurrentUserId());
			result = aBiz.updatePermissionStatus(uObj, selectTimeLong);
		} else if (operate == UPDATEBACKDETAIL) {
			UpdateStatusObj uObj = new UpdateStatusObj();
			uObj.setId(vObj.getId());
			uObj.setAudit_status("5");
			uObj.setUser_id(userBiz.getCurrentUserId());
			result = aBiz.updatePermissionStatus(uObj, "");
		}
		return result;
	}

	@Override
	protected boolean handleResult(boolean suc, int operate, Object result) {
		// A failed detail load leaves vObj null and the views empty, and the picker popup is never
		// built, so tapping the duration row does nothing.
		if (suc && operate == GETAPPROVALDETAIL) {
			vObj = (VisitorPermissionObj)result;
			initData();
			initPop(vObj.getHour_long());
		}
		// Update operations close the screen whether or not they succeeded;
		// ApprovalAskListActivity reloads its list in onResume when it returns to the front.
		if (operate == UPDATESUCCESSDETAIL 
				|| operate == UPDATEREFUSEDETAIL
				|| operate == UPDATEBACKDETAIL) {
			finish();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval);
		
		Intent i = getIntent();
		
		imageLoader = ImageLoader.getInstance();
		
		// The extra name matches the one ApprovalAskListActivity uses when it opens this screen;
		// only the item's id is used, for the detail request.
		aObj = (ApprovalAskListItemObj)i.getParcelableExtra("obj");
		
		MyProgress.show("", this);
		// aBiz must be set and the views found before the load starts, because doInBackground
		// calls aBiz and handleResult writes into the views.
		aBiz = (ApprovalBiz) CsqManger.getInstance().get(CsqManger.Type.APPROVALBIZ);
		
		initView();
		
		new CsqRunnable(GETAPPROVALDETAIL).start();
		
		initListener();
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		title.setText(getResources().getString(R.string.approvaltitle));
		title.setTextColor(getResources().getColor(R.color.white));
		
		right.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
	}

	private void initView() {
		goTime = (TextView) findViewById(R.id.goTime_approval);
		name = (TextView) findViewById(R.id.name_approval);
		workUnit = (TextView) findViewById(R.id.workUnit_approval);
		idCard = (TextView) findViewById(R.id.idCard_approval);
		phoneNum = (TextView) findViewById(R.id.phoneNamber_approval);
		meetPersonPhone = (TextView) findViewById(R.id.meetPersonPhone_approval);
		pic = (ImageView) findViewById(R.id.pic_approval);
		openTime = (TextView) findViewById(R.id.openTime_approval);

		timeLong = (RelativeLayout) findViewById(R.id.timeLong_approval);

		agree = (Button) findViewById(R.id.agree_approval);
		noAgree = (Button) findViewById(R.id.noAgree_approval);
		backPermisson = (Button) findViewById(R.id.back_approval);
		
		selectTimeTv = (TextView) findViewById(R.id.selectTime_permission);
		
		backPermissionLl = (LinearLayout) findViewById(R.id.llbackpermission);
		agreeAndPermissionLl = (LinearLayout) findViewById(R.id.agreeandrefusll);
	}
	
	private void initListener() {
		timeLong.setOnClickListener(this);
		agree.setOnClickListener(this);
		noAgree.setOnClickListener(this);
		backPermisson.setOnClickListener(this);
	}

	/**
	 * Builds the duration picker from the time list in the detail. The wheel's adapter supplies
	 * TimeListObj items, and each one has a display name and a value to send.
	 */
	private void initPop(List<VisitorPermissionObj.TimeListObj> mList) {
		View view = View.inflate(this, R.layout.timelong_listview, null);
		
		final WheelView lvTimeLong = (WheelView) view.findViewById(R.id.wheel_only);

		TimeLongSelectAdapter adapter = new TimeLongSelectAdapter(this, mList);
		lvTimeLong.setAdapter(adapter);
		lvTimeLong.setOnItemClickListener(new TosAdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(TosAdapterView<?> parent, View view,
					int position, long id) {
				// Picking an entry shows its name in the duration row, keeps its value for the
				// agree request and closes the popup.
				VisitorPermissionObj.TimeListObj tObj = (VisitorPermissionObj.TimeListObj) lvTimeLong
						.getItemAtPosition(position);
				selectTimeTv.setText(tObj.getTimename());
				selectTimeLong = tObj.getTimevalue();
				if (pop != null)
					pop.dismiss();
			}

		});

		// The popup spans the full display width and sizes its height to the wheel. It is
		// focusable and outside-touchable so that tapping elsewhere closes it, and that needs the
		// background drawable set below.
		pop = new PopupWindow(view, DensityUtil.getDisplayWidth(this),
				ViewGroup.LayoutParams.WRAP_CONTENT);

		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}
	
	private void initData() {
		if (vObj != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The start time arrives as a string of seconds since the epoch, so it is multiplied
			// by 1000 for Date; for example "1500000000" becomes 1500000000000 ms. A non-numeric
			// value makes parseLong throw. The time is formatted in the device's default time
			// zone.
			String gotime = dateFormat.format(new Date(Long.parseLong(vObj.getStart_time()) * 1000L));
			goTime.setText(gotime);
			name.setText(vObj.getName());
			workUnit.setText(vObj.getWork_unit());
			idCard.setText(vObj.getID_number());
			phoneNum.setText(vObj.getPhone());
			// The meet-person phone field shows the authorized_card value.
			meetPersonPhone.setText(vObj.getAuthorized_card());
			SimpleDateFormat v_time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String opentime = v_time.format(new Date(Long.parseLong(vObj.getVisiting_time()) * 1000L));
			openTime.setText(opentime);
			// The photo path from the detail is appended to a fixed server prefix.
			imageLoader.displayImage("http://owner.app.example/" + vObj.getPic_img(), pic, opts);
			// The audit status chooses the action panel. Status 0 or 1 shows agree and refuse, and
			// 3 or 4 shows the withdraw button. Status 2 or 5 hides both panels and stops the
			// duration row from opening the picker. Any other value leaves the layout as it was
			// inflated.
			if ("0".equals(vObj.getAudit_status()) || "1".equals(vObj.getAudit_status())) {
				backPermissionLl.setVisibility(View.GONE);
				agreeAndPermissionLl.setVisibility(View.VISIBLE);
			} else if ("3".equals(vObj.getAudit_status()) || "4".equals(vObj.getAudit_status())) {
				backPermissionLl.setVisibility(View.VISIBLE);
				agreeAndPermissionLl.setVisibility(View.GONE);
			} else if ("2".equals(vObj.getAudit_status()) || "5".equals(vObj.getAudit_status())) {
				timeLong.setClickable(false);
				backPermissionLl.setVisibility(View.GONE);
				agreeAndPermissionLl.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.timeLong_approval:
				// pop stays null until the detail load succeeds, so this row does nothing before
				// then.
				if (pop != null) {
					pop.showAsDropDown(timeLong);
				}
				break;
			case R.id.back_approval:
				new CsqRunnable(UPDATEBACKDETAIL).start();
				break;
			case R.id.agree_approval:
				// Agreeing needs a duration. If none has been picked, a toast asks for one and no
				// request is sent.
				if (selectTimeLong == null) {
					Toast.makeText(this, getResources().getString(R.string.pleaseselecttimelong), Toast.LENGTH_SHORT).show();
				} else {
					new CsqRunnable(UPDATESUCCESSDETAIL).start();
				}
				break;
			case R.id.noAgree_approval:
				new CsqRunnable(UPDATEREFUSEDETAIL).start();
				break;
			default:
				break;
		}
	}

}
