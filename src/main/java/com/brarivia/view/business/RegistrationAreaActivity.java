/*
 * Collects two photo paths for resident identity authentication: an id-card image and an
 * other-info image, each chosen through SelectPicActivity with room for one picture.
 * onActivityResult stores the returned path in idCard or otherInfo, then refreshes the matching
 * thumbnail and the commit button color. Pressing commit sends both paths through a CsqRunnable to
 * residentIdentityAuthentication. The request also carries the user id from userBiz and the
 * community and space ids that initData reads from the launching intent. A successful result, like
 * the back view, goes to MainActivity through onLeftViewClick.
 */
package com.brarivia.view.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.exception.CsqException;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.imageselect.SelectPicActivity;
import com.brarivia.util.CsqToast;
import com.brarivia.util.StringUtil;
import com.brarivia.util.Util;
import com.brarivia.widget.MyProgress;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RegistrationAreaActivity extends BaseThreadActivity {

	private TextView commitTextView;
	private View leftView;
	private ImageView idCardImageView;
	private ImageView otherInfoImageView;

	private ImageLoader imageLoader;

	/**
	 * Request codes are the low 16 bits of the view ids, because support-library activities reject
	 * larger request codes; e.g. an id of 0x7f0a0012 gives 0x0012, that is 18.
	 */
	private int REQ_CODE_ID_CARD = Math.abs(R.id.idCardImageView) & 0xffff;

	private int REQ_CODE_OTHER_INFO = Math.abs(R.id.otherInfoImageView) & 0xffff;

	/**
	 * Local path of the chosen id-card picture; it is null until one is picked and again after it
	 * is removed.
	 */
	private String idCard;

	/**
	 * Path of the other-info picture; whether it is set alone decides if submitting is allowed.
	 */
	private String otherInfo;

	private String communtityId;

	private String spaceId;

	private String userId;

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		// objs holds the id-card path and then the other-info path, in the order the commit
		// listener passes them.
		return userBiz.residentIdentityAuthentication(userId,
				(String) objs[0], (String) objs[1], communtityId, spaceId);
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		// On success this leaves for MainActivity the same way the back view does.
		if (result) {
			onLeftViewClick(null);
		}

		return false;
	}

	@Override
	protected void initActionBar() {
		// Any exception from hiding the support action bar is swallowed, so the screen still opens
		// if hiding fails.
		try {
			getSupportActionBar().hide();
		} catch (Exception e) {
		}
	}

	@Override
	public void initTiltle(TextView mTitleLeftNextBtn, TextView mTitleText,
			TextView mTitleRightNextBtn) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registeration_area);
		imageLoader = ImageLoader.getInstance();
		// initView must come before initListener, since the listeners are attached to the views it
		// looks up.
		initData();
		initView();
		initListener();
	}

	private void initData() {
		userId = userBiz.getCurrentUserId();
		Intent intent = this.getIntent();
		communtityId = intent.getStringExtra("com.brarivia.key4community_id");
		spaceId = intent.getStringExtra("com.brarivia.key4space_id");
	}

	private void initListener() {
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftViewClick(v);
			}
		});

		idCardImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.setClass(RegistrationAreaActivity.this,
						SelectPicActivity.class);
				Bundle data = new Bundle();
				// A capacity of 1 limits the picker to one image, and the current path, if any,
				// goes in dataList so the picker starts with it.
				data.putInt("SEL_CAPACITY", 1);
				ArrayList<String> dataList = new ArrayList<String>();
				if (!StringUtil.isNull(idCard)) {
					dataList.add(idCard);
				}
				dataList.trimToSize();
				data.putStringArrayList("dataList", dataList);
				intent.putExtras(data);
				RegistrationAreaActivity.this.startActivityForResult(intent,
						REQ_CODE_ID_CARD);
			}
		});

		otherInfoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.setClass(RegistrationAreaActivity.this,
						SelectPicActivity.class);
				Bundle data = new Bundle();
				data.putInt("SEL_CAPACITY", 1);
				ArrayList<String> dataList = new ArrayList<String>();
				if (!StringUtil.isNull(otherInfo)) {
					dataList.add(otherInfo);
				}
				dataList.trimToSize();
				data.putStringArrayList("dataList", dataList);
				intent.putExtras(data);
				RegistrationAreaActivity.this.startActivityForResult(intent,
						REQ_CODE_OTHER_INFO);
			}
		});

		commitTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only otherInfo is checked here, so idCard may still be null when the request is
				// sent.
				if (checkOtherInfo()) {
					MyProgress.show(R.string.prg_sending,
							RegistrationAreaActivity.this);
					new CsqRunnable(-1, idCard, otherInfo).start();
				} else {

					CsqToast.customer(Util
							.getString(R.string.dialog_verify_title), Util
							.getString(R.string.registeration_other_info_prompt),
							2000, RegistrationAreaActivity.this);
				}
			}
		});

	}

	private void initView() {
		commitTextView = (TextView) findViewById(R.id.commitTextView);
		leftView = findViewById(R.id.leftView);
		idCardImageView = (ImageView) findViewById(R.id.idCardImageView);
		otherInfoImageView = (ImageView) findViewById(R.id.otherInfoImageView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Cancelled picks and results without data leave both paths and views unchanged.
		if (RESULT_OK == resultCode) {
			if (null == intent) {
				return;
			}
			boolean isIdCardChanged = false; // 页面图片路径变换标志
			boolean isIdCard = false;
			// 解析返回的图片列表
			ArrayList<String> dataList = intent
					.getStringArrayListExtra("dataList");

			String prePicStrPath = null; // 以前表单里的图片路径
			String picStrPath = null; // 表单里图片路径
			if (REQ_CODE_ID_CARD == requestCode
					|| REQ_CODE_OTHER_INFO == requestCode) {
				if (null == dataList || dataList.size() <= 0) { // 删除所有图片
					// Clearing the id card always counts as a change, since idCard is already null
					// when it is tested; clearing other info counts only if a path existed before.
					if (REQ_CODE_ID_CARD == requestCode) {
						prePicStrPath = idCard;
						idCard = null;
						isIdCard = true;
						if (null == idCard) {
							isIdCardChanged = true;
						} else if (!idCard.equals(prePicStrPath)) {
							isIdCardChanged = true;
						}
					} else {
						prePicStrPath = otherInfo;
						otherInfo = null;
						if (null != prePicStrPath) {
							isIdCardChanged = true;
						}
					}
				} else { // 设置图片路径
					if (REQ_CODE_ID_CARD == requestCode) {
						isIdCard = true;
						prePicStrPath = idCard;
						// Only the first returned path is kept, matching the picker capacity of
						// one.
						idCard = dataList.get(0);
						picStrPath = idCard;
						if (null == picStrPath) {
							isIdCardChanged = true;
						} else if (!picStrPath.equals(prePicStrPath)) {
							isIdCardChanged = true;
						}
					} else {
						// isIdCard stays false on this branch, so the refresh targets the
						// other-info view.
						prePicStrPath = otherInfo;
						otherInfo = dataList.get(0);
						picStrPath = otherInfo;
						if (null == picStrPath) {
							isIdCardChanged = true;
						} else if (!picStrPath.equals(prePicStrPath)) {
							isIdCardChanged = true;
						}
					}
				}
			}

			if (isIdCardChanged) { // 页面图片路径变换了就刷新界面显示
				afterIdCardAndOtherInfoChange(isIdCard);
			}
		}
	}

	/**
	 * Refreshes only the view whose path changed: a set path is loaded through imageLoader, and a
	 * cleared one falls back to a white background with the green_circle drawable.
	 */
	private void afterIdCardAndOtherInfoChange(boolean isIdCard) {
		if (isIdCard) {
			if (checkIdCard()) {
				com.brarivia.owner.imageselect.Util.diaplayImage(imageLoader,
						idCard, idCardImageView, 100f);
			} else {
				idCardImageView
						.setBackgroundColor(Util.getColor(R.color.white_background));
				idCardImageView.setImageResource(R.drawable.green_circle);
			}
		} else {
			if (checkOtherInfo()) {
				com.brarivia.owner.imageselect.Util.diaplayImage(imageLoader,
						otherInfo, otherInfoImageView, 100f);
			} else {
				otherInfoImageView
						.setBackgroundColor(Util.getColor(R.color.white_background));
				otherInfoImageView.setImageResource(R.drawable.green_circle);
			}
		}
		// The commit text turns green once otherInfo is set; nothing in this method changes it
		// back when otherInfo is cleared.
		if (checkOtherInfo()) {
			commitTextView.setTextColor(Util.getColor(R.color.text_green));
		}
	}

	private boolean checkIdCard() {
		return !StringUtil.isNull(idCard);
	}

	private boolean checkOtherInfo() {
		return !StringUtil.isNull(otherInfo);
	}

	/**
	 * Both the back view and a successful submit end here, and MainActivity is started before the
	 * base class handles the click.
	 */
	@Override
	protected void onLeftViewClick(View v) {
		Intent intent = new Intent(RegistrationAreaActivity.this,
				MainActivity.class);
		startActivity(intent);
		super.onLeftViewClick(v);
	}
}
