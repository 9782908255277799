/*
 * Provides two parking lists for a community, service entries and parking information. Each comes
 * through its own collaborator taken from CsqManger, and both calls just forward their two string
 * arguments.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.parkservice.ParkInfo;
import com.brarivia.model.parkservice.ParkInfoCom;
import com.brarivia.model.parkservice.ParkServiceCom;
import com.brarivia.model.parkservice.ParkSevceInfo;

import java.util.List;

/**
 * 
 * 停车
 */
public class ParkBiz {
	private ParkServiceCom pCom;

	private ParkInfoCom piCom;

	/**
	 * 构造方法
	 */
	public ParkBiz() {
		CsqManger manger = CsqManger.getInstance();
		pCom = (ParkServiceCom) manger.get(CsqManger.Type.PARKSERVICECOM);
		piCom = (ParkInfoCom) manger.get(CsqManger.Type.PARKINFOCOM);
	}

	/**
	 * 停车服务的列表
	 */

	public List<ParkSevceInfo> getParkServiceInfo(String Community_id,
			String i_id) throws CsqException {

		// The two lists use separate collaborators, so one call can fail while the other succeeds.
		return pCom.getParkServiceInfo(Community_id, i_id);
	}

	/**
	 * 停车信息的列表
	 */

	public List<ParkInfo> getParkInfo(String communityid, String cat_id)
			throws CsqException {

		return piCom.getParkInfo(communityid, cat_id);
	}

}
