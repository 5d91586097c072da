package com.belnoro.android.support.http.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The server's answer as the API sends it: success flag, code, message, data and meta.
 */
public class Result<T> implements Serializable {

	/** 登录异常，常见1005：token过期，需重新登录 */
	public static final String CODE_LOGIN_OVERDUE = "1005";

	private boolean success;

	private String code;

	private String message;

	private T data;

	private HashMap<String, Object> meta;

	public Result() {
	}

	public Result(T data) {
		this.data = data;
	}

	/**
	 * An error result with the given code and message.
	 */
	public Result(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Never null; a missing message reads as "".
	 */
	public String getMessage() {
		return message == null ? "" : message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public HashMap<String, Object> getMeta() {
		return meta;
	}

	public void setMeta(HashMap<String, Object> meta) {
		this.meta = meta;
	}

	/**
	 * meta.hasMore is 1 when more pages exist; it may arrive as a number or a string.
	 */
	public boolean hasMore() {
		if (meta == null || meta.get("hasMore") == null) {
			return false;
		}
		try {
			return Double.parseDouble(String.valueOf(meta.get("hasMore"))) == 1;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 登录状态过期 (code 1005).
	 */
	public boolean isSessionOverdue() {
		return CODE_LOGIN_OVERDUE.equals(code);
	}

	/**
	 * token过期 (code 1005).
	 */
	public boolean isTokenOverdue() {
		return CODE_LOGIN_OVERDUE.equals(code);
	}

	@Override
	public String toString() {
		return "success: " + success + " code: " + code + " message: " + message + " data: " + data;
	}
}
