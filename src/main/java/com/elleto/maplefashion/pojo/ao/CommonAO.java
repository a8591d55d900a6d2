package com.elleto.maplefashion.pojo.ao;

import java.io.Serializable;

/**
 * Base of every response: the status ("0" is success) and msg that MapleBaseParser reads itself.
 * Serializable so responses can be put into a Bundle.
 */
public class CommonAO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "CommonAO [status=" + status + ", msg=" + msg + "]";
	}
}
