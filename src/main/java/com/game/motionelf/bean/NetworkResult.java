/*
 * Result holder set field by field. isSuccess looks at the error code alone, so code, cached and
 * the message do not affect it.
 */
package com.game.motionelf.bean;

import com.game.motionelf.model.PageInfo;

/**
 * The outcome of one server answer, handed to ActivityMotionelf.onNetworkResult. The error code
 * is 0 when the answer parsed, 1 when it could not be parsed, 3 on an exception, else the
 * server's err. The code is 0 for every answer that came back and -1 when the server could not
 * be reached.
 */
public class NetworkResult {
	private int code;
	private int errorCode;
	private String action;
	/**
	 * Starts empty, not null.
	 */
	private String message = "";
	private boolean cached;
	private PageInfo pageInfo;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * True only for error code 0. For example, a server err of 5, or 3 after an exception, gives
	 * false.
	 */
	public boolean isSuccess() {
		return errorCode == 0;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/** The action of the request that was answered. */
	public String getMethod() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isCached() {
		return cached;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
