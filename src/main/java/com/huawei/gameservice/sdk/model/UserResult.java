/*
 * A Result that carries a player's identity and sign-in fields as public members, alongside the
 * inherited code and description.
 */
package com.huawei.gameservice.sdk.model;

import android.text.TextUtils;

public class UserResult extends Result {
	public String playerId;

	public String displayName;

	/**
	 * isAuth and isChange start at 0, while playerLevel stays null until set.
	 */
	public Integer isAuth = 0;

	public String gameAuthSign;

	public Integer isChange = 0;

	public String ts;
	
	public Integer playerLevel;

	public UserResult(int rtnCode) {
		super(rtnCode);
	}

	public UserResult(int rtnCode, String desc) {
		super(rtnCode, desc);
	}
	
	/**
	 * playerId is masked: "***" when non-empty, an empty string when null or empty. The other
	 * fields print as stored, and rtnCode and description are read from Result.
	 */
	@Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UserResult [playerId=").append(TextUtils.isEmpty(playerId) ? "" : "***")
                .append(", displayName=").append(displayName).append(", isAuth=").append(isAuth)
                .append(", gameAuthSign=").append(gameAuthSign).append(", isChange=")
                .append(isChange).append(", ts=").append(ts).append(", rtnCode=").append(rtnCode)
                .append(", description=").append(description).append(", playerLevel=").append(playerLevel)
                .append("]");
        return builder.toString();
    }

}
