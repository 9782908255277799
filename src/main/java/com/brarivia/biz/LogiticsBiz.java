/*
 * Serves the lookups a logistics screen needs: a community's buildings, the floors under a space,
 * other community-level logistics data, and placing an order. Four collaborators come from the
 * shared CsqManger, and each method forwards to one of them.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.logitics.BuildCom;
import com.brarivia.model.logitics.BuildInfo;
import com.brarivia.model.logitics.FloorCom;
import com.brarivia.model.logitics.FloorInfo;
import com.brarivia.model.logitics.LogiticsOtherCom;
import com.brarivia.model.logitics.LogiticsOtherInfo;
import com.brarivia.model.logitics.Order;
import com.brarivia.model.logitics.OrderCom;
import com.brarivia.model.logitics.OrderEvent;

import java.util.List;

/**
 * 物流
 */
public class LogiticsBiz {
	private BuildCom bCom;
	private FloorCom fCom;
	private LogiticsOtherCom oCom;
	private OrderCom odCom;

	/**
	 * 构造方法
	 */
	public LogiticsBiz() {
		CsqManger manger = CsqManger.getInstance();
		bCom = (BuildCom) manger.get(CsqManger.Type.BUILDCOM);
		fCom = (FloorCom) manger.get(CsqManger.Type.FLOORCOM);
		// This collaborator is registered under the key LOGITICSOTHERINFO rather than a COM-style
		// key, yet the cast still expects a LogiticsOtherCom.
		oCom = (LogiticsOtherCom) manger.get(CsqManger.Type.LOGITICSOTHERINFO);
		odCom = (OrderCom) manger.get(CsqManger.Type.ORDERCOM);
	}

	/**
	 * 获取楼
	 */
	public List<BuildInfo> getBuildInfo(String communityid) throws CsqException {
		return bCom.getBuildInfo(communityid);
	}
	
	/**
	 * 获取楼层
	 */

	public List<FloorInfo>getFloorInfo(String space_id)throws CsqException{
		return fCom.getFloorInfo(space_id);
	}

	
	/**
	 * 获取物流其他信息
	 */
	public LogiticsOtherInfo getLogiticsOtherInfo(String Community_id) throws CsqException {
		return oCom.getLogiticsOtherInfo(Community_id);
	}
	
	public Order getOrderInfo(String User_id, OrderEvent mContent)
			throws CsqException {
		// The order is built from the user id and the OrderEvent content, and any failure surfaces
		// as CsqException.
		return odCom.getOrderInfo(User_id, mContent);
	}

}
