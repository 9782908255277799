package com.brarivia.model.approval;

/**
 * 审批状态修改（UpdateAuditStatus）的请求与应答：用到 VisitorPermissionObj 的 id、audit_status、user_id
 */
public class UpdateStatusObj extends VisitorPermissionObj {
}
