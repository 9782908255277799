/*
 * Collects a courier or logistics order: the user's name, phone and address, plus a building,
 * floor, express type, transport and destination, each picked from a popup list, and submits it.
 * Two fetches start in onCreate, one for buildings and one for the other option lists. A
 * successful building fetch chains a floor fetch for the selected building, and each result is
 * turned into a popup list by handleResult. Selections are read as the first element of the static
 * ListUtil index lists, which onCreate seeds with 0 and onDestroy clears. Submitting validates
 * every field, sends an OrderEvent and opens a success screen whose result code can close this
 * screen too.
 */
package com.brarivia.view.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.adapter.express.LogiticsBuilldAdapter;
import com.brarivia.adapter.express.LogiticsDesAdapter;
import com.brarivia.adapter.express.LogiticsFloorAdapter;
import com.brarivia.adapter.express.LogiticsTransportAdapter;
import com.brarivia.adapter.express.LogiticsTypeAdapter;
import com.brarivia.biz.LogiticsBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.logitics.BuildInfo;
import com.brarivia.model.logitics.FloorInfo;
import com.brarivia.model.logitics.LogiticsOtherInfo;
import com.brarivia.model.logitics.OrderEvent;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.CsqToast;
import com.brarivia.util.ListUtil;
import com.brarivia.util.StringUtil;
import com.guomao.cwtc.R;

import java.util.List;

/**
 * All five popups register this activity as their dismiss listener, so any dismissal restores the
 * window brightness.
 */
public class LogiticsActivity extends BaseThreadActivity implements
		OnClickListener, OnDismissListener {
	private RelativeLayout logitics_nameclear;
	private RelativeLayout logitics_phoneclear;
	private RelativeLayout logitics_addressclear;
	private EditText logitics_name_et;
	private EditText logitics_phone_et;
	private TextView logitics_buildcontent;
	private TextView logitics_buildfloorcontent;
	private EditText logitics_address_et;
	private TextView logitics_categorycontent;
	private TextView logitics_waycontent;
	private TextView logitics_arrivecontent;
	private EditText logitics_extra_et;
	private TextView logitics_pressnote;
	private Button logitics_order;
	/**
	 * Each popup is built only once its list has loaded, so the click handlers check the list
	 * before calling showAtLocation.
	 */
	private PopupWindow buildPop;
	private PopupWindow transPop;
	private PopupWindow desPop;
	private PopupWindow floorPop;
	private PopupWindow typePop;
	private ListView build_lv;
	private ListView floor_lv;
	/**
	 * Operation codes passed to CsqRunnable; the same code comes back as operate in doInBackground
	 * and handleResult.
	 */
	private static final int GET_LOGITICS_BUILD = 0x801;
	private static final int GET_LOGITICS_FLOOR = 0x802;
	private static final int GET_LOGITICS_OTHER = 0x803;
	private static final int SEND_ORDER = 0x804;
	/**
	 * Request code for the success screen, matched in onActivityResult.
	 */
	private static final int REQUESTCODELOGITICS = 0x805;
	/**
	 * Null until the building fetch returns; the selected entry is
	 * buildList.get(ListUtil.listbuild.get(0)).
	 */
	private List<BuildInfo> buildList;
	/**
	 * Replaced on every floor fetch, so it always belongs to the building selected when that fetch
	 * started.
	 */
	private List<FloorInfo> floorList;
	private LogiticsBuilldAdapter buildAdapter;
	private LogiticsFloorAdapter floorAdapter;
	private LogiticsBiz lBiz;
	private List<LogiticsOtherInfo.DesInfo> desList;
	private LogiticsOtherInfo otherInfo;
	private List<LogiticsOtherInfo.TransPortInfo> transList;
	private List<LogiticsOtherInfo.TypeInfo> typeList;
	private TextView logitics_areacontent;

	/**
	 * Dispatches on operate with a nested conditional expression; an unknown code yields null. The
	 * floor branch reads the currently selected building index from ListUtil.listbuild, so that
	 * list must hold at least one element before GET_LOGITICS_FLOOR runs. The order branch expects
	 * an OrderEvent as objs[0].
	 */
	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		return operate == GET_LOGITICS_BUILD ? lBiz
				.getBuildInfo(userBiz.getCurrentCommunityId()) : operate == GET_LOGITICS_FLOOR ? lBiz
				.getFloorInfo(buildList.get(ListUtil.listbuild.get(0))
						.getSpace_id())
				: operate == GET_LOGITICS_OTHER ? lBiz.getLogiticsOtherInfo(userBiz.getCurrentCommunityId()) : operate == SEND_ORDER ? lBiz
						.getOrderInfo(userBiz.getCurrentUserId(),
								((OrderEvent) objs[0])) : null;
	}

	/**
	 * Each block runs only when result is true, so a failed fetch leaves the fields and popups
	 * untouched. The method always returns false.
	 */
	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		// On a non-empty building list, the first building is shown as the default (index 0 from
		// onCreate). The flag is set before the floor fetch so that initFloorPop fills in the
		// floor without popping the list open.
		if (result && operate == GET_LOGITICS_BUILD) {
			buildList = (List<BuildInfo>) obj;
			if (buildList != null && buildList.size() > 0) {
				logitics_buildcontent.setText(buildList.get(0).getSpace_name());
				buildAdapter = new LogiticsBuilldAdapter(
						LogiticsActivity.this, buildList);
				initBuildPop();
				isBuildOpenFloor = true;
				new CsqRunnable(GET_LOGITICS_FLOOR).start();
			}
		}
		if (result && operate == GET_LOGITICS_FLOOR) {
			floorList = (List<FloorInfo>) obj;
			// A null floor list skips building the floor popup; floorPop then stays null or keeps
			// the previous building's popup.
			if (floorList != null) {
				floorAdapter = new LogiticsFloorAdapter(LogiticsActivity.this,
						floorList);
				initFloorPop();
			} else
				logitics_buildfloorcontent.setText("无法找到对应楼层");
		}
		// Each of the three option lists is handled on its own: an empty or null list leaves its
		// field blank and its popup unbuilt, and the click handler then ignores taps on that
		// field.
		if (result && operate == GET_LOGITICS_OTHER) {
			otherInfo = (LogiticsOtherInfo) obj;
			if (otherInfo != null) {
				typeList = otherInfo.getType();
				if (typeList != null && typeList.size() > 0) {
					logitics_categorycontent.setText(typeList.get(0).getName());
					initTypePop(typeList);
				}
				desList = otherInfo.getDestination();
				if (desList != null && desList.size() > 0) {
					logitics_arrivecontent.setText(desList.get(0).getName());
					initDesPop(desList);
				}
				transList = otherInfo.getTransport();
				if (transList != null && transList.size() > 0) {
					logitics_waycontent.setText(transList.get(0).getName());
					initTransPop(transList);
				}
				logitics_areacontent.setText(otherInfo.getArea());
				logitics_pressnote.setText(otherInfo.getPressNote());
			}
		}
		// The success screen is opened for a result so onActivityResult can close this form when
		// the user chooses to leave from there.
		if (result && operate == SEND_ORDER) {
			CsqToast.show("下单成功", LogiticsActivity.this);
			Intent intent = new Intent(LogiticsActivity.this,
					OrderSuccessActicity.class);
			startActivityForResult(intent, REQUESTCODELOGITICS);
		}
		return false;
	}

	/**
	 * Builds the transport popup from the shared pop_logitics_build layout; initDesPop and
	 * initTypePop follow the same steps for their lists.
	 */
	private void initTransPop(final List<LogiticsOtherInfo.TransPortInfo> list) {
		View desView = View.inflate(LogiticsActivity.this,
				R.layout.pop_logitics_build, null);
		ListView des_lv = (ListView) desView
				.findViewById(R.id.logitics_buildpop_lv);
		final LogiticsTransportAdapter transAdapter = new LogiticsTransportAdapter(
				LogiticsActivity.this, list);
		des_lv.setAdapter(transAdapter);
		des_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Work happens only when the tapped row differs from the stored index; tapping the
				// current row just dismisses the popup.
				if (ListUtil.listtransport.get(0) != position) {
					RadioButton rb = (RadioButton) view
							.findViewById(R.id.logitics_rb);
					ListUtil.listtransport.clear();
					ListUtil.listtransport.add(0, 0);
					rb.setChecked(true);
					transAdapter.notifyDataSetChanged();
					logitics_waycontent.setText(list.get(position).getName());
				}
				transPop.dismiss();
			}
		});
		// Focusable plus outside-touchable with a background drawable lets a tap outside the popup
		// dismiss it, which then fires onDismiss.
		transPop = new PopupWindow(desView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		transPop.setOutsideTouchable(true);
		transPop.setFocusable(true);
		transPop.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));
		transPop.setOnDismissListener(this);
	}

	private void initDesPop(final List<LogiticsOtherInfo.DesInfo> list) {
		View desView = View.inflate(LogiticsActivity.this,
				R.layout.pop_logitics_build, null);
		ListView des_lv = (ListView) desView
				.findViewById(R.id.logitics_buildpop_lv);
		final LogiticsDesAdapter desAdapter = new LogiticsDesAdapter(
				LogiticsActivity.this, list);
		des_lv.setAdapter(desAdapter);
		des_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				if (ListUtil.listdes.get(0) != position) {
					RadioButton rb = (RadioButton) view
							.findViewById(R.id.logitics_rb);
					ListUtil.listdes.clear();
					ListUtil.listdes.add(0, 0);
					rb.setChecked(true);
					desAdapter.notifyDataSetChanged();
					logitics_arrivecontent.setText(list.get(position).getName());
				}
				desPop.dismiss();
			}
		});
		desPop = new PopupWindow(desView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		desPop.setOutsideTouchable(true);
		desPop.setFocusable(true);
		desPop.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));
		desPop.setOnDismissListener(this);
	}

	private void initTypePop(final List<LogiticsOtherInfo.TypeInfo> list) {
		View desView = View.inflate(LogiticsActivity.this,
				R.layout.pop_logitics_build, null);
		ListView des_lv = (ListView) desView
				.findViewById(R.id.logitics_buildpop_lv);
		final LogiticsTypeAdapter typeAdapter = new LogiticsTypeAdapter(
				LogiticsActivity.this, list);
		des_lv.setAdapter(typeAdapter);
		des_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				if (ListUtil.listtype.get(0) != position) {
					RadioButton rb = (RadioButton) view
							.findViewById(R.id.logitics_rb);
					ListUtil.listtype.clear();
					ListUtil.listtype.add(0, 0);
					rb.setChecked(true);
					typeAdapter.notifyDataSetChanged();
					logitics_categorycontent.setText(list.get(position)
							.getName());
				}
				typePop.dismiss();
			}
		});
		typePop = new PopupWindow(desView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		typePop.setOutsideTouchable(true);
		typePop.setFocusable(true);
		typePop.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));
		typePop.setOnDismissListener(this);
	}

	/**
	 * Called after every successful floor fetch, so it rebuilds the popup each time.
	 */
	private void initFloorPop() {
		View floorView = View.inflate(LogiticsActivity.this,
				R.layout.pop_logitics_build, null);
		floor_lv = (ListView) floorView.findViewById(R.id.logitics_buildpop_lv);
		floor_lv.setAdapter(floorAdapter);
		floor_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Dismissed first, so the window is restored even when the tapped row is already
				// selected.
				floorPop.dismiss();
				if (ListUtil.floorbuild.get(0) != position) {
					RadioButton rb = (RadioButton) view
							.findViewById(R.id.logitics_rb);
					rb.setChecked(true);
					floorAdapter.notifyDataSetChanged();
					logitics_buildfloorcontent.setText(floorList.get(position)
							.getSpace_name());
				}
			}
		});
		// Shows the floor at the stored index, normally 0 after a building change resets
		// ListUtil.floorbuild.
		if (floorList != null && floorList.size() > 0) {
			logitics_buildfloorcontent.setText(floorList.get(
					ListUtil.floorbuild.get(0)).getSpace_name());
		}
		floorPop = new PopupWindow(floorView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		floorPop.setOutsideTouchable(true);
		floorPop.setFocusable(true);
		floorPop.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));
		floorPop.setOnDismissListener(this);
		// The flag is false only when the fetch came from tapping the floor field, so that tap
		// opens the list once the data arrives. After a building load or change it is true and the
		// popup stays hidden; resetting it afterwards makes the next floor tap show the list.
		if (!isBuildOpenFloor) {
			setBackgroundAlpha();
			floorPop.showAtLocation(logitics_nameclear, Gravity.CENTER, 0, 0);
		}
		isBuildOpenFloor = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The static index lists are seeded with 0 after the views are set up and before the
		// fetches start, because doInBackground and handleResult read element 0 of them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logitics);
		lBiz = (LogiticsBiz) CsqManger.getInstance().get(CsqManger.Type.LOGITICSBIZ);
		initView();
		initListener();
		ListUtil.listbuild.add(0, 0);
		ListUtil.floorbuild.add(0, 0);
		ListUtil.listdes.add(0, 0);
		ListUtil.listtransport.add(0, 0);
		ListUtil.listtype.add(0, 0);
		// Both fetches run independently; neither waits for the other.
		new CsqRunnable(GET_LOGITICS_BUILD).start();
		new CsqRunnable(GET_LOGITICS_OTHER).start();
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		super.initTiltle(left, title, right);
		title.setText("物流快递");
	}

	private void initBuildPop() {
		View buildView = View.inflate(LogiticsActivity.this,
				R.layout.pop_logitics_build, null);
		build_lv = (ListView) buildView.findViewById(R.id.logitics_buildpop_lv);
		build_lv.setAdapter(buildAdapter);
		build_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// A different building invalidates the floor choice: the floor index goes back to
				// 0, the flag keeps the new floor list from popping up, and the floors are fetched
				// again.
				if (ListUtil.listbuild.get(0) != position) {
					RadioButton rb = (RadioButton) view
							.findViewById(R.id.logitics_rb);
					ListUtil.floorbuild.clear();
					ListUtil.floorbuild.add(0, 0);
					isBuildOpenFloor = true;
					rb.setChecked(true); // writes the building's index, which the floor fetch reads
					new CsqRunnable(GET_LOGITICS_FLOOR).start();
					buildAdapter.notifyDataSetChanged();
					logitics_buildcontent.setText(buildList.get(position)
							.getSpace_name());
				}
				buildPop.dismiss();
			}
		});
		buildPop = new PopupWindow(buildView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		buildPop.setOutsideTouchable(true);
		buildPop.setFocusable(true);
		buildPop.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));
		buildPop.setOnDismissListener(this);
	}

	private void initListener() {
		logitics_nameclear.setOnClickListener(this);
		logitics_phoneclear.setOnClickListener(this);
		logitics_addressclear.setOnClickListener(this);
		logitics_buildcontent.setOnClickListener(this);
		logitics_buildfloorcontent.setOnClickListener(this);
		logitics_categorycontent.setOnClickListener(this);
		logitics_waycontent.setOnClickListener(this);
		logitics_arrivecontent.setOnClickListener(this);
		logitics_order.setOnClickListener(this);
	}

	/**
	 * Views are looked up once here; every field used later in this class depends on these IDs
	 * existing in activity_logitics.
	 */
	private void initView() {
		logitics_areacontent = (TextView) findViewById(R.id.logitics_areacontent);
		logitics_nameclear = (RelativeLayout) findViewById(R.id.logitics_nameclear);
		logitics_phoneclear = (RelativeLayout) findViewById(R.id.logitics_phoneclear);
		logitics_addressclear = (RelativeLayout) findViewById(R.id.logitics_addressclear);
		logitics_name_et = (EditText) findViewById(R.id.logitics_name_et);
		logitics_phone_et = (EditText) findViewById(R.id.logitics_phone_et);
		logitics_buildcontent = (TextView) findViewById(R.id.logitics_buildcontent);
		logitics_buildfloorcontent = (TextView) findViewById(R.id.logitics_buildfloorcontent);
		logitics_address_et = (EditText) findViewById(R.id.logitics_address_et);
		logitics_categorycontent = (TextView) findViewById(R.id.logitics_categorycontent);
		logitics_waycontent = (TextView) findViewById(R.id.logitics_waycontent);
		logitics_arrivecontent = (TextView) findViewById(R.id.logitics_arrivecontent);
		logitics_extra_et = (EditText) findViewById(R.id.logitics_extra_et);
		logitics_pressnote = (TextView) findViewById(R.id.logitics_pressnote);
		logitics_order = (Button) findViewById(R.id.logitics_order);
	}

	/**
	 * Taps on a list field show its popup only when that list is non-empty, dimming the window
	 * first.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.logitics_nameclear:
			logitics_name_et.setText("");
			break;
		case R.id.logitics_phoneclear:
			logitics_phone_et.setText("");
			break;
		case R.id.logitics_buildcontent:
			if (buildList != null && buildList.size() > 0) {
				setBackgroundAlpha();
				buildPop.showAtLocation(logitics_nameclear, Gravity.CENTER, 0,
						0);
			}
			break;
		// A floor tap does not open a popup directly; it refetches floors for the selected
		// building, and initFloorPop shows the result. A building with a null or empty space_id
		// gets a toast instead.
		case R.id.logitics_buildfloorcontent:
			if (buildList != null && buildList.size() > 0) {
				if (buildList.get(ListUtil.listbuild.get(0)).getSpace_id() != null
						&& !buildList.get(ListUtil.listbuild.get(0)).getSpace_id().equals("")) {
					new CsqRunnable(GET_LOGITICS_FLOOR).start();
				} else
					Toast.makeText(LogiticsActivity.this, "请先选择楼宇",
							Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.logitics_addressclear:
			logitics_address_et.setText("");
			break;
		case R.id.logitics_categorycontent:
			if (typeList != null && typeList.size() > 0) {
				setBackgroundAlpha();
				typePop.showAtLocation(logitics_nameclear, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.logitics_waycontent:
			if (transList != null && transList.size() > 0) {
				setBackgroundAlpha();
				transPop.showAtLocation(logitics_nameclear, Gravity.CENTER, 0,
						0);
			}
			break;
		case R.id.logitics_arrivecontent:
			if (desList != null && desList.size() > 0) {
				setBackgroundAlpha();
				desPop.showAtLocation(logitics_nameclear, Gravity.CENTER, 0, 0);
			}
			break;
		// Fields are copied only after canOrder passes; each list selection is read through its
		// ListUtil index, so every list must be loaded by then.
		case R.id.logitics_order:
			boolean b = canOrder();
			if (b) {
				OrderEvent order = new OrderEvent();
				order.setName(logitics_name_et.getText().toString());
				order.setPhone(logitics_phone_et.getText().toString());
				order.setBuild(buildList.get(ListUtil.listbuild.get(0))
						.getSpace_id());
				order.setArea(logitics_areacontent.getText().toString());
				order.setFloor(floorList.get(ListUtil.floorbuild.get(0))
						.getSpace_id());
				order.setAddress(logitics_address_et.getText().toString());
				order.setType(typeList.get(ListUtil.listtype.get(0)).getID());
				order.setTransport(transList.get(ListUtil.listtransport.get(0))
						.getID());
				order.setDes(desList.get(ListUtil.listdes.get(0)).getID());
				order.setNode(logitics_extra_et.getText().toString());
				// The order travels to doInBackground as objs[0].
				new CsqRunnable(SEND_ORDER, order).start();
			}
			break;
		}
	}

	/**
	 * 判断是否为手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		// For example, 13812345678 matches, while 12812345678 (second digit 2) or a ten-digit
		// number does not; matches() requires the whole string to fit.
		String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * Dims the whole activity window to 70% while a popup is open; onDismiss undoes it.
	 */
	private void setBackgroundAlpha() {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.7f;
		this.getWindow().setAttributes(lp);
	}

	private void setBackgroundLight() {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 1f;
		this.getWindow().setAttributes(lp);
	}

	@Override
	public void onDismiss() {
		setBackgroundLight();
	}

	/**
	 * Tells initFloorPop whether to suppress showing the floor popup; set true before floor
	 * fetches caused by a building load or change.
	 */
	private boolean isBuildOpenFloor = false;

	/**
	 * The ListUtil lists are static, so clearing them here keeps the next opening of this screen
	 * from reading stale indices.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ListUtil.listbuild.clear();
		ListUtil.floorbuild.clear();
		ListUtil.listdes.clear();
		ListUtil.listtransport.clear();
		ListUtil.listtype.clear();
	}

	/**
	 * The checks short-circuit, so only the first failing field shows its toast. hasAddress runs
	 * first, so a missing address is reported before a missing name.
	 */
	public boolean canOrder() {
		return hasAddress() && hasName() && hasPhone() && hasArea() && hasBuild()
				&& hasFloor() && hasArea() && hasType() && hasTransport()
				&& hasDes();
	}

	public boolean hasName() {
		boolean b = true;
		if (StringUtil.isNull(logitics_name_et.getText().toString().trim())) {
			CsqToast.show("姓名不能为空", LogiticsActivity.this);
			b = false;
		}
		return b;
	}

	/**
	 * Trims the input, so leading or trailing spaces do not fail the format check.
	 */
	public boolean hasPhone() {
		boolean b = true;
		if (StringUtil.isNull(logitics_phone_et.getText().toString().trim())) {
			CsqToast.show("电话不能为空", LogiticsActivity.this);
			b = false;
		} else if (!isMobileNO(logitics_phone_et.getText().toString().trim())) {
			CsqToast.show("请输入正确的电话", LogiticsActivity.this);
			b = false;
		}
		return b;
	}

	public boolean hasArea() {
		boolean b = true;
		if (StringUtil.isNull(logitics_areacontent.getText().toString().trim())) {
			CsqToast.show("所属区域为空", LogiticsActivity.this);
			b = false;
		}
		return b;
	}

	/**
	 * Reads the space_id of the selected building; a null list fails with a toast.
	 */
	public boolean hasBuild() {
		boolean b = true;
		if (buildList == null
				|| StringUtil.isNull(buildList.get(ListUtil.listbuild.get(0))
						.getSpace_id())) {
			CsqToast.show("请选择所属楼宇", LogiticsActivity.this);
			b = false;
		}
		return b;
	}

	public boolean hasFloor() {
		boolean b = true;
		if (floorList == null
				|| StringUtil.isNull(floorList.get(ListUtil.floorbuild.get(0))
						.getSpace_id())) {
			CsqToast.show("请选择所属楼层", LogiticsActivity.this);
			b = false;
		}
		return b;
	}

	public boolean hasAddress() {
		boolean b = true;
		if (StringUtil.isNull(logitics_address_et.getText().toString().trim())) {
			CsqToast.show("请填写详细地址", LogiticsActivity.this);
			b = false;
		}
		return b;
	}

	public boolean hasType() {
		boolean b = true;
		if (typeList == null
				|| StringUtil.isNull(typeList.get(ListUtil.listtype.get(0))
						.getID())) {
			CsqToast.show("请选择快递类型", LogiticsActivity.this);
			b = false;
		}
		return b;
	}

	public boolean hasTransport() {
		boolean b = true;
		if (transList == null
				|| StringUtil.isNull(transList.get(ListUtil.listtransport
						.get(0)).getID())) {
			CsqToast.show("请选择快递方式", LogiticsActivity.this);
			b = false;
		}
		return b;
	}

	public boolean hasDes() {
		boolean b = true;
		if (desList == null
				|| StringUtil.isNull(desList.get(ListUtil.listdes.get(0))
						.getID())) {
			CsqToast.show("请选择目的地", LogiticsActivity.this);
			b = false;
		}
		return b;
	}

	/**
	 * Result code 2 comes from the success screen's button; any other result leaves the form open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODELOGITICS && resultCode == 2)
			finish();
	}
}
