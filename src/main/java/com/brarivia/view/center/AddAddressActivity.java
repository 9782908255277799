/*
 * Lets the user add a delivery address or, when an "addressId" extra is given, edit an existing
 * one, choosing a building and a floor from two popup lists. Each background request starts as a
 * CsqRunnable with an operation code, and its result comes back to handleResult by that code.
 * handleResult chains the loads: the saved address (edit only), then the community's buildings,
 * then the selected building's floors. The selected building and floor indices live in element 0
 * of the shared ListUtil.listbuild and ListUtil.floorbuild lists, which the floor request and the
 * commit both read. Submitting sends the form as an AddressDetails; on "success" it broadcasts a
 * refresh and closes.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.adapter.express.LogiticsBuilldAdapter;
import com.brarivia.adapter.express.LogiticsFloorAdapter;
import com.brarivia.biz.AddressBiz;
import com.brarivia.biz.LogiticsBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.logitics.BuildInfo;
import com.brarivia.model.logitics.FloorInfo;
import com.brarivia.model.personalcenter.address.AddressDetails;
import com.brarivia.model.space.Space;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.CsqToast;
import com.brarivia.util.ListUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.widget.MyDialog;
import com.brarivia.widget.MyProgress;
import com.guomao.cwtc.R;

import java.util.List;

/**
 * desc：添加收获地址界面
 */
public class AddAddressActivity extends BaseThreadActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Operation code that loads the saved address being edited; its result leads on to the
     * building load.
     */
    public static final int ADDRESS_DATA = 0x703;

    /**
     * Operation code that loads the current community's buildings; its result builds the building
     * popup and starts the floor load.
     */
    public static final int BUILD = 0x704;

    /**
     * Operation code that loads the floors of the building at index ListUtil.listbuild.get(0) in
     * buildList.
     */
    public static final int FLOOR = 0x705;

    /**
     * Operation code that submits the form; doInBackground adds a new address when addressId is
     * null and updates the existing one otherwise.
     */
    public static final int COMMIT_ADDRESS = 0x706;

    private ListView floor_lv, build_lv;

    private PopupWindow floorPop;

    private PopupWindow buildPop;

    private TextView subtitle, chooseBuild, chooseFloor, areacontent;

    private EditText userName, userPhone, detailAddress;

    private Button commit;

    private LogiticsBiz lBiz;

    private LogiticsFloorAdapter floorAdapter;

    private List<BuildInfo> buildList;

    private List<FloorInfo> floorList;

    private AddressBiz addressBiz;

    /**
     * When true, the next floor popup built in initFloorPop stays closed. It is set before the
     * floor loads started by the building result or a building pick, left false when the user taps
     * the floor label, and reset after every popup build.
     */
    private boolean isBuildOpenFloor = false;

    /**
     * Set in initData when addressId is given and cleared after the first floor result, so only
     * the first building and floor results restore the saved selection; later reloads behave as in
     * add mode.
     */
    private boolean isEdit = false;

    /**
     * Null in add mode; the commit branch tests this rather than isEdit, because isEdit is already
     * cleared once the floors first load.
     */
    private String addressId;

    /** The address being edited: its building and floor are the pickers' first selection. */
    private AddressDetails editAddress;

    /**
     * Shows the back view and the title and hides the right-hand title view.
     */
    @Override
    public void initTiltle(TextView left, TextView title, TextView right) {
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        title.setText("我的地址");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        addressId = getIntent().getStringExtra("addressId");
        addressBiz = (AddressBiz) CsqManger.getInstance().get(CsqManger.Type.ADDRESSBIZ);
        lBiz = (LogiticsBiz) CsqManger.getInstance().get(CsqManger.Type.LOGITICSBIZ);
        initView();
        initData();
        // Puts index 0 at the head of both shared selection lists, so the first building and floor
        // count as selected until a saved address or a pick changes element 0.
        ListUtil.listbuild.add(0, 0);
        ListUtil.floorbuild.add(0, 0);
        // Edit mode loads the address first and starts BUILD from its result, so editAddress is
        // set before buildings are matched against it.
        if (isEdit) {
            MyProgress.show("加载中", this);
            new CsqRunnable(ADDRESS_DATA, addressId).start();
        } else {
            MyProgress.show("加载中", this);
            new CsqRunnable(BUILD).start();
        }
    }

    private void initView() {
        subtitle = (TextView) findViewById(R.id.tv_subtitle);
        chooseBuild = (TextView) findViewById(R.id.choose_build);
        chooseFloor = (TextView) findViewById(R.id.choose_floor);
        areacontent = (TextView) findViewById(R.id.areacontent);
        userName = (EditText) findViewById(R.id.et_user_name);
        userPhone = (EditText) findViewById(R.id.et_user_phone);
        detailAddress = (EditText) findViewById(R.id.et_detail_address);
        commit = (Button) findViewById(R.id.commit);
    }

    private void initData() {
        // A non-null addressId switches to edit mode; initData must run before onCreate's branch,
        // which reads isEdit.
        if (addressId != null) {
            subtitle.setText("编辑地址");
            isEdit = true;
        }else {
            subtitle.setText("添加地址");
        }
        commit.setOnClickListener(this);
        chooseBuild.setOnClickListener(this);
        chooseFloor.setOnClickListener(this);
    }

    /**
     * Runs off the UI thread and picks the request by operation code: the address details for the
     * current user, the current community's buildings, the floors of the selected building, or the
     * submit of objs[0] through subAddress or updateAddress. Any other code gives null.
     */
    @Override
    protected Object doInBackground(int operate, Object... objs) throws CsqException {
        return operate == ADDRESS_DATA ? addressBiz.getAddressDetails(userBiz.getCurrentUserId(), addressId) : operate == BUILD ? lBiz
                .getBuildInfo(userBiz.getCurrentCommunityId()) : operate == FLOOR ? lBiz.getFloorInfo(buildList.get(ListUtil.listbuild.get(0))
                .getSpace_id()) : operate == COMMIT_ADDRESS ? addressId == null ? addressBiz.subAddress(userBiz.getCurrentUserId(),
                (AddressDetails) objs[0]) : addressBiz.updateAddress(userBiz.getCurrentUserId(), (AddressDetails) objs[0]) : null;
    }

    @Override
    protected boolean handleResult(boolean result, int operate, Object obj) {
        if (result && operate == ADDRESS_DATA) {
            AddressDetails addressDetails = (AddressDetails) obj;
            // Kept so the later building and floor results can look up the saved building and
            // floor ids in their lists.
            editAddress = addressDetails;
            initEditAddressData(addressDetails);

            MyProgress.show("加载中", this);
            new CsqRunnable(BUILD).start();
        } else if (result && operate == BUILD) {
            buildList = (List<BuildInfo>) obj;
            if (buildList != null) {
                // In add mode the label shows the first building. In edit mode the label already
                // holds the saved building name, and only the selection index moves to the saved
                // building, or to 0 when indexOf finds no match.
                if (!isEdit) {
                    chooseBuild.setText(buildList.get(0).getSpace_name());
                } else {
                    ListUtil.listbuild.set(0, indexOf(buildList, editAddress.getUser_bulid()));
                }
                LogiticsBuilldAdapter buildAdapter = new LogiticsBuilldAdapter(this, buildList);
                initBuildPop(buildAdapter);
                // Keeps the floor popup built by this automatic load from opening on its own.
                isBuildOpenFloor = true;
                new CsqRunnable(FLOOR).start();
            }

        } else if (result && operate == FLOOR) {
            floorList = (List<FloorInfo>) obj;

            if (floorList != null) {
                if (isEdit) {
                    // Selects the saved floor, or index 0 when it is not in the list.
                    ListUtil.floorbuild.set(0, indexOf(floorList, editAddress.getUser_floor()));
                }
                floorAdapter = new LogiticsFloorAdapter(this, floorList);
                initFloorPop();
            } else {
                // With a null floor list no popup is built and floorList stays null, so commit is
                // refused until a later load returns floors.
                chooseFloor.setText("无法找到对应楼层");
            }
            // Clearing here ends the restore of the saved selection; building picks after this
            // reload floors as in add mode.
            if (isEdit) {
                isEdit = false;
            }
        } else if (result && operate == COMMIT_ADDRESS) {
            // Only the exact string "success" counts; any other result, including null, shows the
            // retry toast.
            if ("success".equals(obj)) {
                MyDialog.show(this, "提醒", "地址添加成功", null, "确定", null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The local broadcast with this action is sent only after the user
                        // confirms the dialog, and the activity finishes right after it.
                        Intent intent = new Intent("com.brarivia.action.data.ADD_ADDRESS_REFRESH");
                        LocalBroadcastManager.getInstance(AddAddressActivity.this).sendBroadcast(intent);
                        AddAddressActivity.this.finish();
                    }
                });
            } else {
                CsqToast.show("提交失败，请重试", this);
            }
        }
        return false;
    }

    /**
     * Checks the fields in order: name not blank after trimming, phone accepted by
     * StringUtil.isMobileNO, detailed address not blank. Shows a toast for the first failure and
     * returns false; an empty name with a bad phone shows only the name message.
     */
    private boolean checkCommit() {
        boolean b = false;
        if (StringUtil.isNull(userName.getText().toString().trim())) {
            CsqToast.show("请填写收货人姓名", this);
        } else if (!StringUtil.isMobileNO(userPhone.getText().toString().trim())) {
            CsqToast.show("请填写正确的收货人联系电话", this);
        } else if (StringUtil.isNull(detailAddress.getText().toString().trim())) {
            CsqToast.show("请填写详细的收货地址", this);
        } else {
            b = true;
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_build:
                // The building popup exists only once the building list has loaded, so a tap
                // before that does nothing.
                if (buildList != null) {
                    setBackgroundAlpha();
                    buildPop.showAtLocation(subtitle, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.choose_floor:
                if (buildList != null && buildList.size() > 0) {
                    if (buildList.get(ListUtil.listbuild.get(0)).getSpace_id() != null && !buildList.get(0).getSpace_id().equals("")) {

                        // Each tap reloads the floors of the selected building; isBuildOpenFloor
                        // is false here, so initFloorPop opens the popup when they arrive.
                        new CsqRunnable(FLOOR).start();
                    } else {
                        Toast.makeText(this, "请先选择楼宇", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.commit:
                if (checkCommit()) {
                    // Both lists must hold entries, since the building and floor ids are read from
                    // them at the indices stored in ListUtil.
                    if (buildList == null || buildList.isEmpty() || floorList == null || floorList.isEmpty()) {
                        CsqToast.show("请先选择楼宇和楼层", this);
                        break;
                    }
                    AddressDetails addressDetails = new AddressDetails();
                    // The id is null for a new address; the area comes from the areacontent label
                    // as displayed.
                    addressDetails.setId(addressId);
                    addressDetails.setUser_name(userName.getText().toString().trim());
                    addressDetails.setUser_mobile(userPhone.getText().toString().trim());
                    addressDetails.setUser_area(areacontent.getText().toString().trim());
                    addressDetails.setUser_bulid(buildList.get(ListUtil.listbuild.get(0)).getSpace_id());
                    addressDetails.setUser_floor(floorList.get(ListUtil.floorbuild.get(0)).getSpace_id());
                    addressDetails.setUser_address(detailAddress.getText().toString().trim());
                    MyProgress.show("提交中", this);
                    new CsqRunnable(COMMIT_ADDRESS, addressDetails).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called on every floor result, so each time a new popup replaces the previous one and gets
     * the same dismiss handler that restores window brightness.
     */
    private void initFloorPop() {
        View floorView = View.inflate(this, R.layout.pop_logitics_build, null);

        floor_lv = (ListView) floorView.findViewById(R.id.logitics_buildpop_lv);
        floor_lv.setAdapter(floorAdapter);
        floor_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                floorPop.dismiss();
                // Tapping the row already selected only closes the popup; another row checks its
                // radio button, refreshes the list and shows that floor's name.
                if (ListUtil.floorbuild.get(0) != position) {
                    RadioButton rb = (RadioButton) view.findViewById(R.id.logitics_rb);
                    rb.setChecked(true);
                    floorAdapter.notifyDataSetChanged();
                    chooseFloor.setText(floorList.get(position).getSpace_name());
                }
            }
        });

        // In edit mode the label keeps the saved floor name set by initEditAddressData instead of
        // the list entry.
        if (floorList != null && floorList.size() > 0 && !isEdit) {
            chooseFloor.setText(floorList.get(ListUtil.floorbuild.get(0)).getSpace_name());
        }

        floorPop = new PopupWindow(floorView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        floorPop.setOutsideTouchable(true);
        floorPop.setFocusable(true);
        floorPop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        floorPop.setOnDismissListener(this);
        // Opens the popup at once, with the window dimmed, only when the user asked for floors;
        // automatic loads leave it closed.
        if (!isBuildOpenFloor) {
            setBackgroundAlpha();
            floorPop.showAtLocation(subtitle, Gravity.CENTER, 0, 0);
        }
        isBuildOpenFloor = false;
    }

    /**
     * Built once per building result; the adapter is passed in so the click handler can refresh it
     * after a pick.
     */
    private void initBuildPop(final BaseAdapter adapter) {
        View buildView = View.inflate(this, R.layout.pop_logitics_build, null);
        build_lv = (ListView) buildView.findViewById(R.id.logitics_buildpop_lv);
        build_lv.setAdapter(adapter);
        build_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A different building resets the floor selection to index 0, reloads floors with
                // the popup kept closed and shows the new building name; picking the current
                // building only closes the popup.
                if (ListUtil.listbuild.get(0) != position) {
                    RadioButton rb = (RadioButton) view.findViewById(R.id.logitics_rb);
                    ListUtil.floorbuild.clear();
                    ListUtil.floorbuild.add(0, 0);
                    chooseBuild.setText("请选择");
                    isBuildOpenFloor = true;
                    rb.setChecked(true);
                    new CsqRunnable(FLOOR).start();
                    adapter.notifyDataSetChanged();
                    chooseBuild.setText(buildList.get(position).getSpace_name());
                }
                buildPop.dismiss();
            }
        });

        buildPop = new PopupWindow(buildView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        buildPop.setOutsideTouchable(true);
        buildPop.setFocusable(true);
        buildPop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        buildPop.setOnDismissListener(this);
    }

    /**
     * Fills the form from the saved address and puts the name cursor at its end; the building and
     * floor labels use the saved names because the lists are not loaded yet.
     */
    private void initEditAddressData(AddressDetails addressDetails) {

        userName.setText(addressDetails.getUser_name());
        userName.setSelection(addressDetails.getUser_name().length());
        userPhone.setText(addressDetails.getUser_mobile());
        detailAddress.setText(addressDetails.getUser_address());
        chooseBuild.setText(addressDetails.getBuild_name());
        chooseFloor.setText(addressDetails.getFloor_name());
    }

    /** The position of the space with this id, or 0 when the list lacks it. */
    private static int indexOf(List<? extends Space> list, String spaceId) {
        // For ids a, b and spaceId b the loop returns 1; an unknown id falls back to 0, which
        // selects the first entry.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSpace_id().equals(spaceId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Both popups use this activity as dismiss listener, so closing either one restores the
     * opacity lowered by setBackgroundAlpha.
     */
    @Override
    public void onDismiss() {
        setBackgroundLight();
    }

    private void setBackgroundLight() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    /**
     * 添加半透明背景
     */
    private void setBackgroundAlpha() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 0.7 dims the whole activity window while a popup is open; onDismiss sets it back to 1.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
    }

}
