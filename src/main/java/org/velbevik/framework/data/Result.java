/*
 * Carries the outcome of a data request: a success flag, the payload, a code and message, and an
 * optional meta map. Every constructor routes through setValues. The two-argument form defaults
 * the code to "0", the message to "" and meta to null.
 */
package org.velbevik.framework.data;

import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

public class Result<T> {
	private boolean success;
	private T data;
	// error code and message describing the result
	private String code;
	private String message;
	// extra meta data attached to the result
	private HashMap<String, Object> meta;
	/**
	 * Stays at -1 unless changed inside this class, and is only read by toString.
	 */
	private int expire = -1;
	
	public Result(boolean success, T data) {
		setValues(success, data, "0", "", null);
	}
	
	public Result(boolean success, T data, String code, String message) {
		setValues(success, data, code, message, null);
	}
	
	public Result(boolean success, T data, String code, String message, HashMap<String, Object> meta) {
		setValues(success, data, code, message, meta);
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	private void setValues(boolean success, T data, String code, String message, HashMap<String, Object> meta) {
		this.success = success;		
		this.data = data;
		this.code = code;
		this.message = message;
		this.meta = meta;
	}
	
	public void setData(T data) {
		this.data = data;
	}
	
	public boolean getSuccess() {
		return this.success;
	}
	
	public T getData() {
		return this.data;
	}
	
	public String getCode() {
		return this.code;
	}
	
	/**
	 * A null message is returned as "", so callers can use the result without a null check.
	 */
	public String getMessage() {
		return this.message == null ? "" : this.message;
	}
	
	public boolean hasMessage() {
		// Reads the raw field, so a null message counts as having no message.
		return !StringUtils.isEmptyData(message);
	}
	
	public HashMap<String, Object> getMeta() {
		return this.meta;
	}
	
	@Override
	public String toString() {
		// Null data prints as an empty string, while a null message prints as "null" through
		// String.format.
		return String.format("%s expire: %d code: %s message: %s data: %s",
			this.success ? "true" : "false",
			this.expire,
			this.code,
			this.message,
			this.data != null ? this.data.toString() : "");
	}

	/**
	 * Stricter than getSuccess because the data must also be non-null. For example, a result built
	 * as (true, null) returns false here but true from getSuccess.
	 */
	public boolean isSuccess() {
		return this.getData() != null && this.getSuccess();
	}
}
