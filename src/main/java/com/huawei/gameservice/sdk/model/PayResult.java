/*
 * A Result that also carries a string map of payment result fields. Both constructors pass the
 * code, and the description if given, to Result and store the map reference as passed.
 */
package com.huawei.gameservice.sdk.model;

import java.util.Map;

public class PayResult extends Result {

	private Map<String, String> resultMap;

	public PayResult(int rtnCode, String desc, Map<String, String> resultMap) {
		super(rtnCode, desc);
		this.resultMap = resultMap;
	}

	public PayResult(int rtnCode, Map<String, String> resultMap) {
		super(rtnCode);
		this.resultMap = resultMap;
	}

	public Map<String, String> getResultMap() {
		return resultMap;
	}

	public void setResultMap(Map<String, String> resultMap) {
		this.resultMap = resultMap;
	}

}
