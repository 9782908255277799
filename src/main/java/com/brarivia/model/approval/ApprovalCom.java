/*
 * Declares the visitor-approval operations: listing a user's requests in a community, reading one
 * visit's details, changing approval status, and submitting a visitor permission. Every call can
 * throw CsqException.
 */
package com.brarivia.model.approval;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface ApprovalCom {
	List<ApprovalAskListItemObj> getApprovalAskList(String user_id, String communityid) throws CsqException;
	
	VisitorPermissionObj getApprovalDetail(String visit_id) throws CsqException;
	
	UpdateStatusObj upDateStatus(UpdateStatusObj update, String communityid) throws CsqException;
	
	VisitorPermissionObj getVisitorPermissionDetail(String id) throws CsqException;
	
	boolean submitVisitorPermission(String user_id, VisitorPermissionObj visitorPermmission, String callback) throws CsqException;
	
	
}
