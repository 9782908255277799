/*
 * Carries an error code with a user-facing message. Constructors use the server text when it is
 * not blank and the fixed text for the code otherwise, and wrapped exceptions take the UNKNOWN
 * code.
 */
package com.brarivia.exception;

/**
 * 业务异常：code 为 -1（网络）、-2（HTTP 状态非 200）、35（数据解析）或服务器的 ErrorCode。
 * 服务器给了 Message 时 getMessage() 返回它，否则返回 getCsqMessage(code)。
 */
public class CsqException extends Exception {

	private static final long serialVersionUID = 1L;

	/** 其它异常包装后的 code，不与 -1、-2 混淆 */
	public static final int UNKNOWN = -3;

	private int code;

	public CsqException(int code) {
		this(code, null);
	}

	public CsqException(int code, String message) {
		// trim() makes a whitespace-only message count as missing. For example, code 35 with "  "
		// gives the parse error text.
		super(message == null || message.trim().length() == 0 ? getCsqMessage(code) : message);
		this.code = code;
	}

	public CsqException(Exception cause) {
		super(getCsqMessage(UNKNOWN), cause);
		this.code = UNKNOWN;
	}

	public int getCode() {
		return code;
	}

	public static String getCsqMessage(int code) {
		switch (code) {
		case -1:
			return "网络连接失败，请检查网络";
		case -2:
			return "服务器繁忙，请稍后重试";
		case 35:
			return "数据解析错误";
		default:
			return "操作失败，请稍后重试";
		}
	}
}
