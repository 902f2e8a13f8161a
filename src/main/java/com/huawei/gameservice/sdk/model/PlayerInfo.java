/*
 * Holds a player's role data and converts it between two key schemes. init reads game-side keys
 * (gameArea, gameRole, gameRank, gameSociaty), the same names as the RoleInfo column constants.
 * jsonToMap writes the values under different keys such as zone and roleName, so the input and
 * output maps are not interchangeable.
 */
package com.huawei.gameservice.sdk.model;

import com.huawei.gameservice.sdk.net.bean.JsonBean;
import com.huawei.gameservice.sdk.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class PlayerInfo extends JsonBean {

  /**
   * Output keys for jsonToMap. They differ from the input keys read by init.
   */
  private static final String ZONE = "zone";
  private static final String ROLE_NAME = "roleName";
  private static final String SOCIATY_NAME = "sociatyName";
  private static final String ROLE_LEVEL = "roleLevel";
  private static final String LAST_LOGIN_TIME = "loginTime";
  private static final String ACCOUNT_ID = "accountId";
  private static final String SUBACCOUNT_ID = "subAccountId";
  private static final String PACKAGE_NAME = "packageName";
  private String accountId_;
  private String subAccountId_;

  private String zone_;
  private String roleName_;
  private String loginTime_;

  private String roleLevel_;

  private String sociatyName_;

  private String packageName_;

  public String getAccountId_() {
    return accountId_;
  }

  public String getLoginTime_() {
    return loginTime_;
  }

  public String getPackageName_() {
    return packageName_;
  }

  public String getRoleLevel_() {
    return roleLevel_;
  }

  public String getRoleName_() {
    return roleName_;
  }

  public String getSociatyName_() {
    return sociatyName_;
  }

  public String getSubAccountId_() {
    return subAccountId_;
  }

  public String getZone_() {
    return zone_;
  }

  /**
   * A null map leaves every field as it was. With a non-null map, a missing key sets its field to
   * null. Account IDs and login time are cleared to empty strings, and the package name comes from
   * DeviceUtil, whatever the map holds.
   */
  public void init(HashMap<String, String> playerMap) {

    if (playerMap != null) {
      setZone_(playerMap.get("gameArea"));
      setRoleName_(playerMap.get("gameRole"));
      setRoleLevel_(playerMap.get("gameRank"));
      setSociatyName_(playerMap.get("gameSociaty"));
      setPackageName_(DeviceUtil.getPackageName());
      setAccountId_("");
      setSubAccountId_("");
      setLoginTime_("");
    }
  }

  /**
   * Builds a fresh map on each call, and null fields are kept as null values. For example, a
   * gameRole value passed to init comes back under roleName.
   */
  public Map<String, Object> jsonToMap() {
    Map<String, Object> playerMap = new HashMap<String, Object>();
    playerMap.put(ACCOUNT_ID, accountId_);
    playerMap.put(SUBACCOUNT_ID, subAccountId_);
    playerMap.put(ZONE, zone_);
    playerMap.put(ROLE_NAME, roleName_);
    playerMap.put(ROLE_LEVEL, roleLevel_);
    playerMap.put(SOCIATY_NAME, sociatyName_);
    playerMap.put(PACKAGE_NAME, packageName_);
    playerMap.put(LAST_LOGIN_TIME, loginTime_);
    return playerMap;
  }

  public void setAccountId_(String accountId_) {
    this.accountId_ = accountId_;
  }

  public void setLoginTime_(String loginTime_) {
    this.loginTime_ = loginTime_;
  }

  public void setPackageName_(String packageName_) {
    this.packageName_ = packageName_;
  }

  public void setRoleLevel_(String roleLevel_) {
    this.roleLevel_ = roleLevel_;
  }

  public void setRoleName_(String roleName_) {
    this.roleName_ = roleName_;
  }

  public void setSociatyName_(String sociatyName_) {
    this.sociatyName_ = sociatyName_;
  }

  public void setSubAccountId_(String subAccountId_) {
    this.subAccountId_ = subAccountId_;
  }

  public void setZone_(String zone_) {
    this.zone_ = zone_;
  }
}
