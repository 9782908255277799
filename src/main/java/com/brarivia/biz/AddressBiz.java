/*
 * Handles a user's saved addresses: listing them, setting one as default or deleting it, reading
 * one address's details, and creating or editing an address. The constructor takes two
 * collaborators from the shared CsqManger once, and every method hands its arguments straight to
 * one of them, so any CsqException reaches the caller unchanged.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.address.Address;
import com.brarivia.model.personalcenter.address.AddressCom;
import com.brarivia.model.personalcenter.address.AddressDetails;
import com.brarivia.model.personalcenter.address.AddressDetailsCom;

import java.util.List;

/**
 * 个人地址
 * */
public class AddressBiz {
	private AddressCom addressCom;
	private AddressDetailsCom addressDetailsCom;

	public AddressBiz() {
		CsqManger manger = CsqManger.getInstance();
		// The casts expect the manager to return these exact types for these keys; any other
		// object fails here with a ClassCastException when the biz is built.
		addressCom = (AddressCom)manger.get(CsqManger.Type.ADDRESSCOM);
		addressDetailsCom = (AddressDetailsCom)manger.get(CsqManger.Type.ADDRESSDETAILSCOM);
	}

	/**
	 * 获得个人地址列表
	 * */
	public List<Address> getAddressList(String User_id) throws CsqException{
		return addressCom.getAddressList(User_id);
	}

	/**
	 * 设置为默认地址/删除地址
	 * */
	public String setDefaultOrDel(String User_id,String Operation,String Address_id) throws CsqException{
		// Operation picks between the two actions; addressCom decides which values it accepts and
		// what the returned string means.
		return addressCom.setDefaultOrDel(User_id,Operation,Address_id);
	}

	/**
	 * 个人地址——获得地址详情列表
	 * */
	public AddressDetails getAddressDetails(String User_id,String Address_id) throws CsqException{
		return addressDetailsCom.getAddressDetails(User_id,Address_id);
	}

	/**
	 * 个人地址——新建地址
	 * */
	public String subAddress(String User_id,AddressDetails mAddressDetails) throws CsqException{
		return addressDetailsCom.subAddress(User_id,mAddressDetails);
	}

	/**
	 * 个人地址——编辑地址
	 * */
	public String updateAddress(String User_id,AddressDetails mAddressDetails) throws CsqException{
		return addressDetailsCom.updateAddress(User_id,mAddressDetails);
	}
}
