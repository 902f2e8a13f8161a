/*
 * JSON bean with a single name. RED_NAME_MY holds the value "my", and clear() sets the name to an
 * empty string.
 */
package com.huawei.gameservice.sdk.model;

import com.huawei.gameservice.sdk.net.bean.JsonBean;

public class RedInfo extends JsonBean {

	public static final String RED_NAME_MY = "my";

	public String redName_;


	public void clear() {
		redName_ = "";
	}

	@Override
	public String toString() {
		return "RedInfo [redName_=" + redName_ + "]";
	}

}
