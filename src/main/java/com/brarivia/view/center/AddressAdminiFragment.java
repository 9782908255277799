/*
 * Shows the current user's spaces as a list, fetched through personalBiz with an empty community
 * id and sorted by their is_default_space flag. A "type" argument of 1 uses ChangeAddressAdapter
 * for the rows. Otherwise AddressAdminiAdapter is used, whose callbacks set a default space or
 * delete one after a confirmation dialog. Both actions run as CsqRunnable operations. A
 * set-default result moves the chosen space to the top and copies its community and space onto the
 * current User. A delete result removes the row at the position carried through the request.
 */
package com.brarivia.view.center;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.brarivia.adapter.address.AddressAdminiAdapter;
import com.brarivia.adapter.address.ChangeAddressAdapter;
import com.brarivia.biz.PersonalBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.user.User;
import com.brarivia.owner.base.BaseListFragment;
import com.brarivia.util.CsqToast;
import com.brarivia.util.StringUtil;
import com.brarivia.widget.MyDialog;
import com.guomao.cwtc.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * desc：收货地址管理界面的片段，可以用来设置默认小区、设置默认收获地址、删除收获地址
 */
public class AddressAdminiFragment extends BaseListFragment<PersonnalSpace> implements AddressAdminiAdapter.OnDefaultCommunitySetListener {

    /**
     * Operation codes for this fragment's own requests; other codes go to the base class.
     */
    private static final int SET_DEFAULT_COMMUMNITY = 0x1FF;

    private static final int DELETE_ADDRESS = 0x2FF;

    private int page = 0;

    private PersonalBiz personalBiz;

    private PersonnalSpace personnalSpace;

    private List<PersonnalSpace> spaces;

    private UserBiz userBiz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personalBiz = (PersonalBiz) CsqManger.getInstance().get(CsqManger.Type.PERSONALSPACEBIZ);
        userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);

    }

    @Override
    protected void onListItemClick(PersonnalSpace item) {
    }

    /**
     * page is never changed, so this always returns 1.
     */
    @Override
    protected int getPage() {
        return page + 1;
    }

    /**
     * Returns null, so no cached list is offered.
     */
    @Override
    protected List<PersonnalSpace> getDataListFromCache(String userId, String cid) {
        return null;
    }

    @Override
    protected void setEventOption() {
        setEventOption(BaseListFragment.PullType.REFRESH, BaseListFragment.DeleteType.NONE);
    }

    /**
     * Ignores cid, page and pageSize, so each load fetches all of the user's spaces in one
     * request.
     */
    @Override
    protected List<PersonnalSpace> getDataList(String userId, String cid, int page, int pageSize) throws CsqException {
        return sortData(personalBiz.getSpacesByUserIdAndCommunityId(userId, ""));
    }

    /**
     * Sorts in place, ascending by is_default_space, so with flags 2, 1, 2 the flag-1 space comes
     * first; handleResult relies on this order. A null list is returned unchanged.
     */
    private List<PersonnalSpace> sortData(List<PersonnalSpace> data) {
        if (data != null) {
            Collections.sort(data, new Comparator<PersonnalSpace>() {

                @Override
                public int compare(PersonnalSpace lhs, PersonnalSpace rhs) {
                    return lhs.getIs_default_space() - rhs.getIs_default_space();
                }
            });
        }
        return data;
    }

    @Override
    protected BaseAdapter getListAdapter(List<PersonnalSpace> data) {
        // Kept as the list that handleResult later reorders and reads the new default from.
        spaces = data;
        BaseAdapter adapter;
        if (getArguments() != null && getArguments().getInt("type") == 1) {
            adapter = new ChangeAddressAdapter(context, data);
        } else {

            AddressAdminiAdapter adapter1 = new AddressAdminiAdapter(context, data, this);
            adapter = adapter1;
            adapter1.setDeleteAddressListener(new AddressAdminiAdapter.DeleteAddressListener() {

                @Override
                public void deleteAddress(final String Space_id, final int position) {
                    MyDialog.show(context, "确定删除吗？", "", "取消", "确定", null, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The position travels as a string and is parsed back in
                            // doInBackground, so it returns with the delete result.
                            new CsqRunnable(DELETE_ADDRESS, Space_id, position + "").start();
                        }
                    });

                }
            });
        }
        return adapter;
    }

    @Override
    protected int getNoDateTipsRId() {
        return R.string.address_not_data_tip;
    }

    @Override
    public void onDefaultCommunitySet(PersonnalSpace personnalSpace) {
        // Remembered so handleResult can move this same object once the request succeeds.
        this.personnalSpace = personnalSpace;
        new CsqRunnable(SET_DEFAULT_COMMUMNITY, personnalSpace).start();
    }

    @Override
    protected Object doInBackground(int operate, Object... objs) throws CsqException {
        if (operate == SET_DEFAULT_COMMUMNITY) {
            if (objs != null && objs.length > 0) {
                PersonnalSpace space = (PersonnalSpace) objs[0];
                return personalBiz.defaultAddressSet(usBiz.getCurrentUserId(), space.getSpace_id());
            }
        } else if (operate == DELETE_ADDRESS) {
            if (objs != null && objs.length > 0) {

                int position = Integer.parseInt(objs[1].toString());
                // Pairs the delete result with the position, as result then position, so
                // handleResult knows which row to remove.
                return new Object[]{personalBiz.UserDelAddress(usBiz.getCurrentUserId(), objs[0].toString()), position};
            }

        }

        // Other operation codes, and calls without arguments, are left to the base class.
        return super.doInBackground(operate, objs);
    }

    @Override
    protected boolean handleResult(boolean result, int operate, Object obj) {
        if (operate == SET_DEFAULT_COMMUMNITY) {
            if (result) {
                // With A(1), B(2), C(2) and C chosen, C is removed and flagged 1, A at the head
                // drops to 2, and C is inserted at index 0, giving C, A, B.
                spaces.remove(personnalSpace);
                personnalSpace.setIs_default_space(1);
                // the list is sorted with the default space first
                Iterator<PersonnalSpace> iterator = spaces.iterator();
                if (iterator.hasNext()) {
                    PersonnalSpace ps = iterator.next();
                    if (ps != null && ps.getIs_default_space() == 1) {
                        ps.setIs_default_space(2);
                    }
                }
                spaces.add(0, personnalSpace);
                // Only AddressAdminiAdapter is refreshed with the reordered list here.
                if (listAdapter instanceof AddressAdminiAdapter) {
                    ((AddressAdminiAdapter) listAdapter).updateView(spaces);
                }
                listView.setSelection(0);
                // The list head is now the chosen space, so its community becomes the current
                // user's; its space id and name are copied, and updateUser is called, only when
                // the space id is not empty.
                User u = userBiz.getCurrentUser();
                u.setCommunity_id(spaces.get(0).getCommunity_id());
                u.setCommunity_name(spaces.get(0).getCommunity_name());
                u.setUser_space_state("2");
                u.setAddress_valid_status("-1");
                if (!StringUtil.isNull(spaces.get(0).getSpace_id())) {
                    String space_id = spaces.get(0).getSpace_id();
                    String space_name = spaces.get(0).getSpace_name();
                    u.setSpace_id(space_id);
                    u.setSpace_name(space_name);
                    userBiz.updateUser(u);
                }
                CsqToast.show("默认地址设置成功", context);

            }
        } else if (operate == DELETE_ADDRESS) {

            // obj holds the delete result and the list position; the result is null when the delete failed.
            Object[] deleted = obj instanceof Object[] ? (Object[]) obj : null;
            if (deleted != null) {
                // The base handler receives the unwrapped delete result instead of the pair.
                obj = deleted[0];
            }
            // Only a Boolean TRUE counts as success; a missing or any other result shows the
            // failure toast.
            boolean status = deleted != null && Boolean.TRUE.equals(deleted[0]);
            if (result && status) {
                if (status) {
                    deleteItem((Integer) deleted[1]);
                    CsqToast.show("删除成功", context);
                }
            } else {
                CsqToast.show("删除失败", context);
            }

        }
        return super.handleResult(result, operate, obj);
    }

}
