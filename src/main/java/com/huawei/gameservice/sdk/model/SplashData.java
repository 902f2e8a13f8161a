/*
 * Describes a splash image with two image variants, each with a URL, size, hash and local path,
 * plus a display window, a stop duration and a link. checkValid decides whether the downloaded
 * copies may be used. copy takes over only the timing and the link from another instance.
 */
package com.huawei.gameservice.sdk.model;

import com.huawei.gameservice.sdk.net.bean.JsonBean;
import com.huawei.gameservice.sdk.util.FileUtil;

import java.io.Serializable;

public class SplashData extends JsonBean implements Serializable {

  private static final long serialVersionUID = 1L;

  private String url_ = null;

  private long size_ = 0L;

  private String hash_ = null;

  private long startTime_ = 0L;

  private long endTime_ = 0L;

  private long stopSec_ = 0L;

  private String hImgUrl_ = null;

  private long hSize_ = 0L;

  private String hHash_ = null;
  private String linkUrl_ = null;
  private String localPath_ = null;

  private String localHPath_ = null;

  /**
   * True only when all of these hold: the current time in milliseconds is not past endTime_, both
   * local files match their SHA-256 hashes, and stopSec_ is positive. The conditions are checked
   * in order and stop at the first false one, so files are not hashed once the image has expired.
   * startTime_ is not checked. With the default endTime_ of 0 the result is always false.
   */
  public boolean checkValid() {
    long curtime = System.currentTimeMillis();

    return (curtime <= getEndTime_())
            && (FileUtil.checkHash(getLocalPath_(), getHash_(), FileUtil.HASH_SHA256))
            && (FileUtil.checkHash(getLocalHPath_(), gethHash_(), FileUtil.HASH_SHA256))
            && (getStopSec_() > 0L);
  }

  /**
   * Copies four fields. URLs, sizes, hashes and local paths keep their current values, so this
   * instance keeps its own files. other must be non-null.
   */
  public void copy(SplashData other) {
    setStartTime_(other.getStartTime_());
    setEndTime_(other.getEndTime_());
    setStopSec_(other.getStopSec_());
    setLinkUrl_(other.getLinkUrl_());
  }

  public long getEndTime_() {
    return endTime_;
  }

  public String getHash_() {
    return hash_;
  }

  public String getLinkUrl_() {
    return linkUrl_;
  }

  public String getLocalHPath_() {
    return localHPath_;
  }

  public String getLocalPath_() {
    return localPath_;
  }

  public long getSize_() {
    return size_;
  }

  public long getStartTime_() {
    return startTime_;
  }

  public long getStopSec_() {
    return stopSec_;
  }

  public String getUrl_() {
    return url_;
  }

  public String gethHash_() {
    return hHash_;
  }

  public String gethImgUrl_() {
    return hImgUrl_;
  }

  public long gethSize_() {
    return hSize_;
  }

  public void setEndTime_(long endTime_) {
    this.endTime_ = endTime_;
  }

  public void setHash_(String hash_) {
    this.hash_ = hash_;
  }

  public void setLinkUrl_(String linkUrl_) {
    this.linkUrl_ = linkUrl_;
  }

  public void setLocalHPath_(String localHPath_) {
    this.localHPath_ = localHPath_;
  }

  public void setLocalPath_(String localPath_) {
    this.localPath_ = localPath_;
  }

  public void setSize_(long size_) {
    this.size_ = size_;
  }

  public void setStartTime_(long startTime_) {
    this.startTime_ = startTime_;
  }

  public void setStopSec_(long stopSec_) {
    this.stopSec_ = stopSec_;
  }

  public void setUrl_(String url_) {
    this.url_ = url_;
  }

  public void sethHash_(String hHash_) {
    this.hHash_ = hHash_;
  }

  public void sethImgUrl_(String hImgUrl_) {
    this.hImgUrl_ = hImgUrl_;
  }

  public void sethSize_(long hSize_) {
    this.hSize_ = hSize_;
  }

}
