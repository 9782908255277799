/*
 * Adds nothing to BaseResponse; only returnCode and message are read from the reply.
 */
package com.qualatra.net.module;

public class LocRecordResponse extends BaseResponse {
}
