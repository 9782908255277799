/*
 * Shows and edits the current user's single visitor-access application. On first start it fetches
 * the stored record on a background thread, then either locks the form and shows the record's
 * audit status, or leaves the form open for a new application. Network work runs through
 * CsqRunnable request codes: doInBackground calls ApprovalBiz, and handleResult updates the views.
 * The photo comes from the camera or the gallery through a bottom dialog, and onActivityResult
 * stores its path in savePath, which checkVisitor requires and the submit call uploads. Form text,
 * the chosen time and both photo paths go through onSaveInstanceState, so a recreated activity
 * restores them instead of fetching again.
 */
package com.brarivia.view.center;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.biz.ApprovalBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.approval.VisitorPermissionObj;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.DensityUtil;
import com.brarivia.util.SDCardImageLoader;
import com.brarivia.util.StringUtil;
import com.brarivia.widget.MyProgress;
import com.dms.TimeSelector;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class VisitorPermissionActivity extends BaseThreadActivity implements View.OnClickListener {

	private EditText name;
	private EditText workUnit;
	private EditText idCardNum;
	private EditText phoneNum;
	private EditText meetPersonPhone;
	private RelativeLayout meetTime;
	private TextView selectTime;
	private LinearLayout noPicLl;
	private ImageView picPermission;
	private LinearLayout havePicLl;
	private ImageView showPic;
	private TextView statusPermisson;
	private Button btSubmit;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
	 * gallery pick from a camera capture.
	 */
	private final int PHOTOALBUM = 0x301;
	private final int PHOTOCAMERA = 0x302;
	private TimeSelector timeSelector;
	private Dialog dialog;
	/**
	 * Local path of the photo to upload. Only onActivityResult or restored state sets it, and
	 * checkVisitor refuses to build a request while it is empty.
	 */
	private String savePath;
	private String cameraPath;
	private String parentPath;
	/**
	 * Text of the chosen visit time. It is set by the time picker, by initData or by restored
	 * state, and checkVisitor parses it with the "yyyy-MM-dd HH:mm" pattern.
	 */
	private String visitTime = null;
	/**
	 * Request codes for CsqRunnable; doInBackground dispatches on them and handleResult checks
	 * them again.
	 */
	private final int GETVISITORPERMISSIONDETAIL = 0x501;
	private final int SUBMITPERMISSION = 0x502;
	private ApprovalBiz aBiz;
	/**
	 * Record fetched from the server, or null when the user has none or the activity was restored
	 * from saved state; onClick uses it to decide between submitting and reopening the form.
	 */
	private VisitorPermissionObj visitor;
	private SDCardImageLoader loader;
	private ImageView dowmPci;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/**
	 * Used only for the server photo in initData: the image is scaled exactly to the view, uses
	 * RGB_565 at 2 bytes per pixel instead of 4, and is cached on disk.
	 */
	DisplayImageOptions opts = new DisplayImageOptions.Builder()
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.cacheOnDisk(true).build();

	@Override
	protected Object doInBackground(int requestCode, Object... params) throws CsqException {
		if(GETVISITORPERMISSIONDETAIL == requestCode)
			return aBiz.getVisitorPermissionDetail(userBiz.getCurrentUserId());
		else if(SUBMITPERMISSION == requestCode)
			return aBiz.submitVistorPermission(userBiz.getCurrentCommunityId(), (VisitorPermissionObj)params[0], savePath);
		return null;
	}

	@Override
	protected boolean handleResult(boolean success, int requestCode, Object result) {
		if(success && GETVISITORPERMISSIONDETAIL == requestCode) {
			visitor = (VisitorPermissionObj)result;
			if(visitor != null && visitor.getFlag() != null &&visitor.getFlag().equals("close")) {
				Toast.makeText(this, getResources().getString(R.string.visitorclose), Toast.LENGTH_SHORT).show();
				finish();
			} else  {
				initData(visitor);
			}
		}
		if(success && SUBMITPERMISSION == requestCode) {
			// The submit result is unboxed as a Boolean. On true the form is locked and shows the
			// same "approvaling" state that initData shows for status "1".
			boolean b = (Boolean)result;
			if(b) {
				dowmPci.setVisibility(View.GONE);
				showPic.setClickable(false);
				name.setFocusable(false);
				workUnit.setFocusable(false);
				idCardNum.setFocusable(false);
				phoneNum.setFocusable(false);
				meetPersonPhone.setFocusable(false);
				meetTime.setClickable(false);
				btSubmit.setVisibility(View.GONE);
				statusPermisson.setText(getResources().getString(R.string.approvaling));
				statusPermisson.setTextColor(getResources().getColor(R.color.waitstatus));
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set and initView must run before the listener, dialog and restore
		// steps, because all of them use the view fields.
		setContentView(R.layout.activity_visitorpermission);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		aBiz = (ApprovalBiz)CsqManger.getInstance().get(CsqManger.Type.APPROVALBIZ);
		loader = new SDCardImageLoader(DensityUtil.getDisplayWidth(this), DensityUtil.getDisplayHeight(this));
		initView();
		initListener();
		initDialog();
		// A restored activity skips the server fetch, so visitor stays null and the submit button
		// treats the form as a new application.
		if(savedInstanceState != null) {
			String nameS = savedInstanceState.getString("name");
			String workUnitS = savedInstanceState.getString("workUnit");
			String idCardNumS = savedInstanceState.getString("idCardNum");
			String phoneNumS = savedInstanceState.getString("phoneNum");
			String meetPersonPhoneS = savedInstanceState.getString("meetPersonPhone");
			String selectTimeS = savedInstanceState.getString("selectTime");
			String btSubmitS = savedInstanceState.getString("btSubmit");
			String statusS = savedInstanceState.getString("status");
			savePath = savedInstanceState.getString("picturePath");
			cameraPath = savedInstanceState.getString("cameraPath");
			
			name.setText(nameS);
			workUnit.setText(workUnitS);
			idCardNum.setText(idCardNumS);
			phoneNum.setText(phoneNumS);
			meetPersonPhone.setText(meetPersonPhoneS);
			selectTime.setText(selectTimeS);
			// The restored text is copied into visitTime so that checkVisitor sees the same time
			// the label shows.
			visitTime = selectTimeS;
			btSubmit.setText(btSubmitS);
			statusPermisson.setText(statusS);
			// The preview reloads only when a photo path was saved; the tag marks which path the
			// image view expects.
			if(!StringUtil.isNull(savePath)) {
				showPic.setTag(savePath);
				loader.loadImage(2, savePath, showPic);
			}
		} else {
			MyProgress.show("", this);
			// The progress view is shown before the fetch thread starts.
			new CsqRunnable(GETVISITORPERMISSIONDETAIL).start();
		}
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		title.setText(getResources().getString(R.string.visitortitle));
		title.setTextColor(getResources().getColor(R.color.white));
		right.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
	}

	private void initView() {
		name = (EditText)findViewById(R.id.name_permission);
		workUnit = (EditText)findViewById(R.id.workUnit_permission);
		idCardNum = (EditText)findViewById(R.id.idCard_permission);
		phoneNum = (EditText)findViewById(R.id.phoneNamber_permission);
		meetPersonPhone = (EditText)findViewById(R.id.meetPersonPhone_permission);
		meetTime = (RelativeLayout)findViewById(R.id.meetTime_permission);
		selectTime = (TextView)findViewById(R.id.selectTime_permission);
		noPicLl = (LinearLayout)findViewById(R.id.noPic_ll);
		picPermission = (ImageView)findViewById(R.id.pic_permission);
		havePicLl = (LinearLayout)findViewById(R.id.havePic_ll);
		showPic = (ImageView)findViewById(R.id.pic1_permission);
		statusPermisson = (TextView)findViewById(R.id.status_permission);
		btSubmit = (Button)findViewById(R.id.btSubmit_permission);
		dowmPci = (ImageView)findViewById(R.id.downPic_permission);
	}

	private void initListener() {
		meetTime.setOnClickListener(this);
		picPermission.setOnClickListener(this);
		btSubmit.setOnClickListener(this);
		showPic.setOnClickListener(this);
	}
	
	private void initDialog() {
		// Builds a bottom-anchored dialog with camera, album and cancel buttons; all three are
		// routed to this activity's onClick.
		View view = View.inflate(this, R.layout.dialog_message, null);
		Button takePic = (Button)view.findViewById(R.id.btn_open_camera);
		Button phoneAlbum = (Button)view.findViewById(R.id.btn_choose_img);
		Button cancle = (Button)view.findViewById(R.id.btn_cancel);
		takePic.setOnClickListener(this);
		phoneAlbum.setOnClickListener(this);
		cancle.setOnClickListener(this);
		dialog = new Dialog(this, R.style.picselect_dialog);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogfrombottom);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Measuring with 0, 0 (unspecified) gives the content's natural height, which becomes the
		// window height so the dialog wraps its buttons.
		view.measure(0, 0);
		lp.height = view.getMeasuredHeight();
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * 初始化数据
	 * @param visitor　如果为null 则申请审批　
	 * 下面的状态为 0：待审批，1：审批中，2:审批不通过，3：审批通过 4：授权过期
	 */
	private void initData(VisitorPermissionObj visitor) {
		// No record: the form stays editable and the button offers a first application.
		if(visitor == null) {
			btSubmit.setVisibility(View.VISIBLE);
			btSubmit.setText(getResources().getString(R.string.approvalvisitorpermission));
			statusPermisson.setText(getResources().getString(R.string.waitapproval));
			statusPermisson.setTextColor(getResources().getColor(R.color.waitstatus));
		} else {
			// An existing record locks every input before the status is applied. Statuses "0", "2"
			// and "4" keep the button visible ("2" and "4" offer to apply again), while "1" and
			// "3" hide it, and "3" alone uses the success color. An unknown status leaves the
			// button and the status text unchanged.
			String status = visitor.getAudit_status();
			showPic.setClickable(false);
			name.setFocusable(false);
			workUnit.setFocusable(false);
			idCardNum.setFocusable(false);
			phoneNum.setFocusable(false);
			meetPersonPhone.setFocusable(false);
			meetTime.setClickable(false);
			havePicLl.setVisibility(View.VISIBLE);
			noPicLl.setVisibility(View.GONE);
			if("0".equals(status)) {
				btSubmit.setVisibility(View.VISIBLE);
				btSubmit.setText(getResources().getString(R.string.approvalvisitorpermission));
				statusPermisson.setText(getResources().getString(R.string.waitapproval));
				statusPermisson.setTextColor(getResources().getColor(R.color.waitstatus));
			} else if("1".equals(status)) {
				btSubmit.setVisibility(View.GONE);
				statusPermisson.setText(getResources().getString(R.string.approvaling));
				statusPermisson.setTextColor(getResources().getColor(R.color.waitstatus));
			} else if("2".equals(status)) {
				btSubmit.setVisibility(View.VISIBLE);
				btSubmit.setText(getResources().getString(R.string.aginapproval));
				statusPermisson.setText(getResources().getString(R.string.refusapproval));
				statusPermisson.setTextColor(getResources().getColor(R.color.waitstatus));
			} else if("3".equals(status)) {
				btSubmit.setVisibility(View.GONE);
				statusPermisson.setText(getResources().getString(R.string.openapproval));
				statusPermisson.setTextColor(getResources().getColor(R.color.successstatus));
			} else if("4".equals(status)){
				btSubmit.setVisibility(View.VISIBLE);
				btSubmit.setText(getResources().getString(R.string.aginapproval));
				statusPermisson.setText(getResources().getString(R.string.expireapproval));
				statusPermisson.setTextColor(getResources().getColor(R.color.waitstatus));
			}
			name.setText(visitor.getName());
			workUnit.setText(visitor.getWork_unit());
			idCardNum.setText(visitor.getID_number());
			phoneNum.setText(visitor.getPhone());
			meetPersonPhone.setText(visitor.getAuthorized_card());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// The server stores the visit time in epoch seconds, so it is multiplied by 1000
				// for Date; for example "1700000000" becomes 1700000000000 ms. A null or
				// non-numeric value is caught, leaving the label and visitTime as they were.
				Date date = new Date(Long.parseLong(visitor.getVisiting_time()) * 1000);
				String time = format.format(date);
				visitTime = time;
				selectTime.setText(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dowmPci.setVisibility(View.GONE);
			// The stored photo is loaded from the server by appending the record's image name to a
			// fixed base address.
			imageLoader.displayImage("http://owner.example/"
						+ visitor.getPic_img(), showPic, opts);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_cancel:
			if(dialog != null) {
				dialog.dismiss();
			}
			break;
		case R.id.meetTime_permission:
            // A new picker is built on every tap, limited to the range from the current minute to
            // the same minute one year later (getTime(0) to getTime(1)). Its callback updates both
            // the label and visitTime.
            if(timeSelector != null) {
                timeSelector = null;
            }
            timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {

                @Override
                public void handle(String time) {
                    selectTime.setText(time);
                    visitTime = time;
                }
            }, getTime(0), getTime(1));
            timeSelector.show();
			break;
		// Both the empty-photo button and the preview open the same dialog. If the dialog is
		// missing, this tap only builds it, and a second tap shows it.
		case R.id.pic_permission:
			if(dialog != null) {
				dialog.show();
			} else {
				initDialog();
			}
			break;
		case R.id.pic1_permission:
			if(dialog != null) {
				dialog.show();
			} else {
				initDialog();
			}
			break;
		case R.id.btSubmit_permission:
			// Without a record the form is validated first; the progress view and the submit
			// thread start only when checkVisitor returns an object.
			if(visitor == null) {
				VisitorPermissionObj vObj = checkVisitor();
				if(vObj != null) {
					MyProgress.show("", this);
					new CsqRunnable(SUBMITPERMISSION, vObj).start();
				}
			} else {
				// Status "0" means the form is already open for editing, so this tap validates and
				// submits.
				if("0".equals(visitor.getAudit_status())) {
					VisitorPermissionObj vObj = checkVisitor();
					if(vObj != null) {
						new CsqRunnable(SUBMITPERMISSION, vObj).start();
					}
				} else if("2".equals(visitor.getAudit_status()) || "4".equals(visitor.getAudit_status())) {
					btSubmit.setText(getResources().getString(R.string.approvalvisitorpermission));
					btSubmit.setVisibility(View.VISIBLE);
					noPicLl.setVisibility(View.VISIBLE);
					havePicLl.setVisibility(View.GONE);
					showPic.setClickable(true);
					// Each field becomes focusable again after a 500 ms delay, posted through the
					// view's own queue.
					name.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							name.setFocusable(true);
							name.setFocusableInTouchMode(true);
							name.requestFocus();
							name.requestFocusFromTouch();
						}
					}, 500);
					workUnit.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							workUnit.setFocusable(true);
							workUnit.setFocusableInTouchMode(true);
							workUnit.requestFocus();
							workUnit.requestFocusFromTouch();
						}
					}, 500);
					idCardNum.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							idCardNum.setFocusable(true);
							idCardNum.setFocusableInTouchMode(true);
							idCardNum.requestFocus();
							idCardNum.requestFocusFromTouch();
						}
					}, 500);
					phoneNum.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							phoneNum.setFocusable(true);
							phoneNum.setFocusableInTouchMode(true);
							phoneNum.requestFocus();
							phoneNum.requestFocusFromTouch();
						}
					}, 500);
					meetPersonPhone.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							meetPersonPhone.setFocusable(true);
							meetPersonPhone.setFocusableInTouchMode(true);
							meetPersonPhone.requestFocus();
							meetPersonPhone.requestFocusFromTouch();
						}
					}, 500);
					meetTime.setClickable(true);
					dowmPci.setVisibility(View.VISIBLE);
					visitor.setAudit_status("0");
					statusPermisson.setText(getResources().getString(R.string.waitapproval));
					statusPermisson.setTextColor(getResources().getColor(R.color.waitstatus));
				}
			}
			
			break;
		case R.id.btn_open_camera:
			if(dialog != null) {
				dialog.dismiss();
			}
			Intent intentCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// cameraPath points at the new file before the camera returns, and savePath takes it
			// only when the capture succeeds. The name is the current time in milliseconds under
			// the "cwtc" folder.
			parentPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath().toString() + File.separator + "cwtc";
			File fileParent = new File(parentPath);
			// The folder is created on first use; mkdirs also creates any missing parents.
			if(!fileParent.exists())
				fileParent.mkdirs();
			cameraPath = parentPath + File.separator
						+ (new Date().getTime()) + ".jpg";
			File file = new File(cameraPath);
			// The empty target file is created before the camera starts. A failure is only logged,
			// and the capture is still launched with that path.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Uri imageUri = Uri.fromFile(file);
			// The file Uri is passed as EXTRA_OUTPUT so the camera writes the full image to
			// cameraPath; the returned intent is not read for this request.
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intentCamera, PHOTOCAMERA);
			break;
		case R.id.btn_choose_img:
			if(dialog != null) {
				dialog.dismiss();
			}
			// Any image type is offered; the result arrives as a content Uri handled in
			// onActivityResult.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTOALBUM);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a gallery pick, the MediaStore DATA column is queried to turn the returned Uri into
		// a file path that the loader and the upload can read.
		if (resultCode == RESULT_OK && requestCode == PHOTOALBUM) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// With no cursor the Uri's own path is used as the file path, which suits a file Uri.
			if (cursor == null) {
				Uri uri = data.getData();
				savePath = uri.getPath().toString();
				havePicLl.setVisibility(View.VISIBLE);
				noPicLl.setVisibility(View.GONE);
				if(havePicLl.getVisibility() == View.VISIBLE) {
					showPic.setTag(savePath);
					loader.loadImage(2, savePath, showPic);
				}
				return;
			}
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// With no row or no DATA column, savePath and the preview are left unchanged.
			if (!cursor.moveToFirst() || columnIndex < 0) {
				cursor.close();
				return;
			}
			savePath = cursor.getString(columnIndex);
			cursor.close();
			havePicLl.setVisibility(View.VISIBLE);
			noPicLl.setVisibility(View.GONE);
			if(havePicLl.getVisibility() == View.VISIBLE) {
				showPic.setTag(savePath);
				loader.loadImage(2, savePath, showPic);
			}
		}

		if (resultCode == RESULT_OK && requestCode == PHOTOCAMERA) {
			// The capture is read from cameraPath. Because that path is saved and restored, this
			// still works when the activity was recreated while the camera was open.
			savePath = cameraPath;
			havePicLl.setVisibility(View.VISIBLE);
			noPicLl.setVisibility(View.GONE);
			if(havePicLl.getVisibility() == View.VISIBLE && !StringUtil.isNull(savePath)) {
				showPic.setTag(savePath);
				loader.loadImage(2, savePath, showPic);
			}
		}
	}
	
	private void clearImageView(ImageView imageView) {
        if (imageView != null) {  
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
		        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		        Bitmap bitmap = bitmapDrawable.getBitmap();
		        if (bitmap != null && !bitmap.isRecycled()) {
		            
		        }
		    }
        }
    }
	
	/**
	 * Fields are checked in a fixed order, and only the first problem is shown as a toast, with
	 * null returned. Trimmed text is checked, but the untrimmed text is stored.
	 */
	private VisitorPermissionObj checkVisitor() {
		VisitorPermissionObj vObj = null;
		if(StringUtil.isNull(name.getText().toString().trim())) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if(StringUtil.isNull(workUnit.getText().toString().trim())) {
			Toast.makeText(this, "请输入工作单位", Toast.LENGTH_SHORT).show();
		} else if(StringUtil.isNull(idCardNum.getText().toString().trim())) {
			Toast.makeText(this, "请输入证件号", Toast.LENGTH_SHORT).show();
		} else if(!isIDCard(idCardNum.getText().toString().trim())) {
			Toast.makeText(this, "请输入正确的证件号", Toast.LENGTH_SHORT).show();
		} else if(StringUtil.isNull(phoneNum.getText().toString().trim())) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if(StringUtil.isNull(meetPersonPhone.getText().toString().trim())) {
			Toast.makeText(this, "请输入受访人手机号", Toast.LENGTH_SHORT).show();
		} else if(StringUtil.isNull(visitTime)) {
			Toast.makeText(this, "请选择拜访时间", Toast.LENGTH_SHORT).show();
		} else if(StringUtil.isNull(savePath)) {
			Toast.makeText(this, "请选择证件照", Toast.LENGTH_SHORT).show();
		} else {
			// The object carries no photo; the photo goes to the submit call separately as
			// savePath.
			vObj = new VisitorPermissionObj();
			vObj.setUser_id(userBiz.getCurrentUserId());
			vObj.setName(name.getText().toString());
			vObj.setWork_unit(workUnit.getText().toString());
			vObj.setID_number(idCardNum.getText().toString());
			vObj.setPhone(phoneNum.getText().toString());
			vObj.setAuthorized_card(meetPersonPhone.getText().toString());
			// The time is turned back into epoch seconds; for example 1700000000123 ms / 1000
			// gives "1700000000". On a ParseException the object is still returned, without a
			// visiting time.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date date = format.parse(visitTime);
				vObj.setVisiting_time(String.valueOf(date.getTime()/1000));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return vObj;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Empty fields are not saved, so on restore those keys come back null.
		if(name != null && !StringUtil.isNull(name.getText().toString())) {
			outState.putString("name", name.getText().toString());
		}
		if(workUnit != null && !StringUtil.isNull(workUnit.getText().toString())) {
			outState.putString("workUnit", workUnit.getText().toString());
		}
		if(idCardNum != null && !StringUtil.isNull(idCardNum.getText().toString())) {
			outState.putString("idCardNum", idCardNum.getText().toString());
		}
		if(phoneNum != null && !StringUtil.isNull(phoneNum.getText().toString())) {
			outState.putString("phoneNum", phoneNum.getText().toString());
		}
		if(meetPersonPhone != null && !StringUtil.isNull(meetPersonPhone.getText().toString())) {
			outState.putString("meetPersonPhone", meetPersonPhone.getText().toString());
		}
		if(selectTime != null && !StringUtil.isNull(selectTime.getText().toString())) {
			outState.putString("selectTime", selectTime.getText().toString());
		}
		// Both paths are kept: savePath for the chosen photo, and cameraPath for a capture still
		// in progress.
		if(savePath != null) {
			outState.putString("picturePath", savePath);
		}
		if(cameraPath != null) {
			outState.putString("cameraPath", cameraPath);
		}
		if(btSubmit != null) {
			outState.putString("btSubmit", btSubmit.getText().toString());
		}
		if(statusPermisson != null) {
			outState.putString("status", statusPermisson.getText().toString());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(showPic != null && havePicLl.getVisibility() == View.VISIBLE) {
			clearImageView(showPic);
		}
	}
	
	/**
	 * @param later: 0今年；1 明年；-1去年
	 */
	private String getTime(int later) {
		 Calendar calendar = Calendar.getInstance();
		 // later shifts only the year. Calendar.MONTH is zero-based, hence the +1.
		 int year = calendar.get(Calendar.YEAR) + later;
		 int month = calendar.get(Calendar.MONTH) + 1;
		 int day = calendar.get(Calendar.DAY_OF_MONTH);
		 int hour = calendar.get(Calendar.HOUR_OF_DAY);
		 int min = calendar.get(Calendar.MINUTE);
		 // Parts are not zero-padded; for example month index 2, day 5, 9:07 gives "...-3-5 9:7".
		 return year + "-" + month + "-" + day + " " + hour + ":" + min;
	}

	/**
	  * 验证身份证号码
	  * @param idCard 居民身份证号码15位或18位，最后一位可能是数字或字母
	  * @return 验证成功返回true，验证失败返回false
	  */
	 public static boolean isIDCard(String idCard) {
	     // Accepts exactly 15 digits, or 17 digits followed by a digit or uppercase X. A lowercase
	     // x fails, and no check digit is verified.
	     String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
	     return Pattern.matches(regex,idCard);
	 }
}
