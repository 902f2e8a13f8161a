/*
 * JSON bean pairing one MsgInfo with a list of RedInfo entries. Both are null until set.
 */
package com.huawei.gameservice.sdk.model;

import com.huawei.gameservice.sdk.net.bean.JsonBean;

import java.util.List;

public class UserMsg extends JsonBean {
	private MsgInfo msgInfo_;
	
	private List<RedInfo> red_;

	public MsgInfo getMsgInfo_() {
		return msgInfo_;
	}

	public List<RedInfo> getRed_() {
		return red_;
	}

	public void setMsgInfo_(MsgInfo msgInfo_) {
		this.msgInfo_ = msgInfo_;
	}

	public void setRed_(List<RedInfo> red_) {
		this.red_ = red_;
	}

}
