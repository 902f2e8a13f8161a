/*
 * JSON bean describing an available package version: package name, version code and name, size,
 * feature text, release date and an int update flag.
 */
package com.huawei.gameservice.sdk.model;

import com.huawei.gameservice.sdk.net.bean.JsonBean;

public class UpdateInfo extends JsonBean {
  /**
   * 待安装或更新的包名
   */
  private String packageName_;
  /**
   * 新版本号
   */
  private long versionCode_;
  /**
   * 新版本包大小
   */
  private int apkSize_;
  /**
   * 新版本新功能介绍
   */
  private String newFeatures_;

  /**
   * Stored as an int; this class gives its values no meaning.
   */
  private int isForceUpdate_;
  /**
   * 版本发布日期
   */
  private String releaseDate_;
  /**
   * 新版本名
   */
  private String versionName_;

  /**
   * These two accessors drop the trailing underscore that the other getters and setters keep in
   * their names.
   */
  public String getPackageName() {
    return packageName_;
  }

  public long getVersionCode() {
    return versionCode_;
  }

  public void setPackageName(String packageName) {
    this.packageName_ = packageName;
  }

  public void setVersionCode(long versionCode) {
    this.versionCode_ = versionCode;
  }

  public int getApkSize_() {
    return apkSize_;
  }

  public int getIsForceUpdate_() {
    return isForceUpdate_;
  }

  public String getNewFeatures_() {
    return newFeatures_;
  }

  public String getReleaseDate_() {
    return releaseDate_;
  }

  public String getVersionName_() {
    return versionName_;
  }

  public void setApkSize_(int apkSize_) {
    this.apkSize_ = apkSize_;
  }

  public void setIsForceUpdate_(int isForceUpdate_) {
    this.isForceUpdate_ = isForceUpdate_;
  }

  public void setNewFeatures_(String newFeatures_) {
    this.newFeatures_ = newFeatures_;
  }

  public void setReleaseDate_(String releaseDate_) {
    this.releaseDate_ = releaseDate_;
  }

  public void setVersionName_(String versionName_) {
    this.versionName_ = versionName_;
  }

  /**
   * Covers only size, features, release date and version name. Package name, version code and the
   * update flag are left out.
   */
  @Override
  public String toString() {
    return "UpdateInfo [apkSize="
            + apkSize_
            + ", newFeatures="
            + newFeatures_
            + ", releaseDate="
            + releaseDate_
            + ", versionName="
            + versionName_
            + "]";
  }

}
