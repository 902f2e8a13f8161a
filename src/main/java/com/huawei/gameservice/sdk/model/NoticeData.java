/*
 * JSON bean for notice settings: an interval, a control time, login image data as SplashData, a
 * string-keyed notice map and a return code, each with a plain getter and setter.
 */
package com.huawei.gameservice.sdk.model;

import com.huawei.gameservice.sdk.net.bean.JsonBean;

import java.util.Map;

public class NoticeData extends JsonBean {

	private int gameInterval_;

	/**
	 * Defaults to 2 when never set. The other int fields default to 0 and the references to null.
	 */
	private int controlTime_ = 2;

	private SplashData loginImageInfo_;

	private Map<String, String> noticeMap_;

	private int rtnCode_;

	public int getControlTime_() {
		return controlTime_;
	}

	public int getGameInterval_() {
		return gameInterval_;
	}

	public SplashData getLoginImageInfo_() {
		return loginImageInfo_;
	}

	public Map<String, String> getNoticeMap_() {
		return noticeMap_;
	}

	public int getRtnCode_() {
		return rtnCode_;
	}

	public void setControlTime_(int controlTime_) {
		this.controlTime_ = controlTime_;
	}

	public void setGameInterval_(int gameInterval_) {
		this.gameInterval_ = gameInterval_;
	}

	public void setLoginImageInfo_(SplashData loginImageInfo_) {
		this.loginImageInfo_ = loginImageInfo_;
	}

	public void setNoticeMap_(Map<String, String> noticeMap_) {
		this.noticeMap_ = noticeMap_;
	}

	public void setRtnCode_(int rtnCode_) {
		this.rtnCode_ = rtnCode_;
	}

}
