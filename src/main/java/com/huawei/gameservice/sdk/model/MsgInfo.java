/*
 * JSON bean for one message: its text, a numeric type and a time string. clear() resets them to
 * empty strings and 0.
 */
package com.huawei.gameservice.sdk.model;

import com.huawei.gameservice.sdk.net.bean.JsonBean;

public class MsgInfo extends JsonBean {
	public String msg_;

	public int msgType_;

	public String msgTime_;

	public void clear() {
		msg_ = "";
		msgType_ = 0;
		msgTime_ = "";
	}

	@Override
	public String toString() {
		return "MsgInfo [msg_=" + msg_ + ", msgType_=" + msgType_
				+ ", msgTime_=" + msgTime_ + "]";
	}

}
