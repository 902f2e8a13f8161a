/*
 * Holds the game box query answer: a transport result code, the server's own result code, and the
 * download URL, size, hash and package name of the game box, plus a response time. Every field is
 * reached through a plain getter and setter pair, with no checks or conversion. responseCode
 * starts at 1, equal to ERROR, so a response whose code is never set reads as failed. rtnCode_ is
 * kept apart from responseCode and starts at 0.
 */
package com.huawei.gameservice.sdk.net.bean;

/**
 * 游戏盒 查询 的响应信息类
 *
 */
public class GetGameBoxResp extends JsonBean {

    /**
     * 底层网络返回来得正确码
     */
    public static final int OK = 0;
    /**
     * 底层网络返回来得错误码
     */
    public static final int ERROR = 1;
    /**
     * 底层网络返回来得错误码
     */
    public static final int TIMEOUT = 2;
    /**
     * 底层网络返回来得错误码
     */
    public static final int NETWORK_ERROR = 3;
    /**
     * 底层网络返回来得错误码
     */
    public static final int PARSE_ERROR = 4;
    /**
     * 底层网络返回来得错误码
     */
    public static final int REQ_PARAM_ERROR = 5;
    /**
     * 底层网络返回来得错误码
     */
    public static final int DISCARD_ERROR = 6;

    /**
     * 应答码
     */
    private int responseCode = ERROR;

    /**
     * 查询返回的结果码
     */
    private int rtnCode_;

    /**
     * 游戏盒的下载地址
     */
    private String downurl_;

    /**
     * 游戏盒的大小
     */
    private long size_;

    /**
     * 游戏盒的hash
     */
    private String hash_;

    /**
     * 游戏盒的包名
     */
    private String package_;

    /**
     * 返回时间
     */
    private long resTime;

    /**
     * 获取下载地址
     * 
     * @return 获取下载地址
     */
    public String getDownurl_() {
        // Stays null until setDownurl_ is called.
        return downurl_;
    }

    /**
     * 获取hash值
     * 
     * @return hash值
     */
    public String getHash_() {
        return hash_;
    }

    /**
     * 获取包名
     * 
     * @return 包名
     */
    public String getPackage_() {
        return package_;
    }

    /**
     * 获取返回时间
     * 
     * @return 返回时间
     */
    public long getResTime() {
        return resTime;
    }

    /**
     * 获取返回码
     * 
     * @return 返回码
     */
    public int getResponseCode() {
        // Returns ERROR (1) until setResponseCode stores another value, so a caller checking for
        // OK sees failure by default.
        return responseCode;
    }

    /**
     * 获取返回码
     * 
     * @return 返回码
     */
    public int getRtnCode_() {
        // The server's result code, separate from responseCode, which carries the transport
        // outcome.
        return rtnCode_;
    }

    /**
     * 获取大小
     * 
     * @return 大小
     */
    public long getSize_() {
        return size_;
    }

    /**
     * 设置下载地址
     * 
     * @param downurl_ 下载地址
     */
    public void setDownurl_(String downurl_) {
        this.downurl_ = downurl_;
    }

    /**
     * 设置hash值
     * 
     * @param hash_ hash值
     */
    public void setHash_(String hash_) {
        // The hash is stored as given; nothing here compares it with downloaded data.
        this.hash_ = hash_;
    }

    /**
     * 设置包名
     * 
     * @param package_ 包名
     */
    public void setPackage_(String package_) {
        this.package_ = package_;
    }

    /**
     * 设置返回时间
     * 
     * @param resTime 返回时间
     */
    public void setResTime(long resTime) {
        this.resTime = resTime;
    }

    /**
     * 设置返回码
     * 
     * @param responseCode 返回码
     */
    public void setResponseCode(int responseCode) {
        // The constants OK (0) to DISCARD_ERROR (6) name the values this field holds.
        this.responseCode = responseCode;
    }

    /**
     * 设置返回码
     * @param rtnCode_ 返回码
     */
    public void setRtnCode_(int rtnCode_) {
        this.rtnCode_ = rtnCode_;
    }

    /**
     * 设置大小
     * @param size_ 大小
     */
    public void setSize_(long size_) {
        this.size_ = size_;
    }

    @Override
    public String toString() {
        // Leaves out responseCode and resTime, so a logged response does not show the transport
        // result.
        return "rtnCode:" + rtnCode_ + ",downurl:" + downurl_ + ",size:" + size_ + ",hash:" + hash_ + ",package:"
            + package_;
    }
}
