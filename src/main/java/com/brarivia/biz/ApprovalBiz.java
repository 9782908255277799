package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.approval.ApprovalAskListItemObj;
import com.brarivia.model.approval.ApprovalCom;
import com.brarivia.model.approval.UpdateStatusObj;
import com.brarivia.model.approval.VisitorPermissionObj;

import java.util.List;

/**
 * Visitor requests and approvals all go through the single com registered as
 * VISITORANDAPPROVALCOM.
 */
public class ApprovalBiz {
	private ApprovalCom aCom;

	public ApprovalBiz() {
		CsqManger manger = CsqManger.getInstance();
		aCom = (ApprovalCom) manger.get(CsqManger.Type.VISITORANDAPPROVALCOM);
	}

	/**
	 * 临时申请访客—获取访客数据
	 * 
	 * @param userId
	 * @return
	 * @throws CsqException
	 */
	public VisitorPermissionObj getVisitorPermissionDetail(String userId)
			throws CsqException {
		return aCom.getVisitorPermissionDetail(userId);
	}

	/**
	 * 临时申请访客
	 * 
	 * @param Community_id
	 * @param permission
	 * @param picPath
	 */
	public boolean submitVistorPermission(String Community_id,
			VisitorPermissionObj permission, String picPath)
			throws CsqException {
		// A false result is returned as is and does not throw; only CsqException signals a failed
		// call.
		boolean b = aCom.submitVisitorPermission(Community_id, permission,
				picPath);
		return b;
	}

	/**
	 * 申请访客审批列表
	 * 
	 * @param cid
	 * @param userId
	 * @return
	 * @throws CsqException
	 */
	public List<ApprovalAskListItemObj> getApprovalAskList(String cid,
			String userId) throws CsqException {

		return aCom.getApprovalAskList(cid, userId);

	}

	/**
	 * 申请访客审批—获取访客数据
	 * 
	 * @param seqId
	 * @return
	 * @throws CsqException
	 */
	public VisitorPermissionObj getApprovalDetail(String seqId)
			throws CsqException {
		return aCom.getApprovalDetail(seqId);
	}

	/**
	 * 更新访客授权状态
	 * 
	 * @param obj
	 * @param hourLong
	 * @return
	 * @throws CsqException
	 */
	public UpdateStatusObj updatePermissionStatus(UpdateStatusObj obj,
			String hourLong) throws CsqException {
		// hourLong is passed through as a string; this layer does not parse or check it.
		return aCom.upDateStatus(obj, hourLong);
	}
}
