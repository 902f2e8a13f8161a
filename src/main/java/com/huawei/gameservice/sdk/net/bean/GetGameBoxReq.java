/*
 * Builds the form-style request body that asks the server for game box details of one game. The
 * constructor records the caller's package name and version code and also reads two values from
 * DeviceUtil. genBody then joins all five values into one key=value string. reqTime is public and
 * is never set in this class.
 */
package com.huawei.gameservice.sdk.net.bean;

import android.content.Context;

import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * 游戏盒查询请求信息类
 *
 */
public class GetGameBoxReq {

    /**
     * 向服务器端请求的接口
     */
    public static final String API = "sslapi/thirdApi";
    /**
     * 请求游戏盒 的方法
     */
    public String method_ = "client.gs.getGameBox";
    /**
     * 游戏的包名
     */
    private String packageName_;
    /**
     * 游戏的版本号
     */
    private long versionCode_;
    private String package_;
    private String version_;

    /**
     * 请求时间
     */
    public long reqTime;

    /**
     * 游戏盒 请求信息的构造方法
     * 
     * @param packageName 游戏包名
     * @param versionCode 游戏版本号
     */
    public GetGameBoxReq(String packageName, long versionCode) {
        this.packageName_ = packageName;
        this.versionCode_ = versionCode;
        // package_ and version_ come from DeviceUtil once, at construction, so a later change in
        // DeviceUtil does not reach an existing request.
        this.package_ = DeviceUtil.getPackageName();
        this.version_ = DeviceUtil.getVersion();
    }

    /**
     * 将请求 封装成字符串
     * 
     * @param context 上下文
     * @return 封装后的请求字符串
     */
    public String genBody(Context context) {
        StringBuilder builder = new StringBuilder();
        // Only method_ and packageName_ pass through StringUtil.encode2utf8. versionCode_ is a
        // number and package_ and version_ are appended as stored, giving for example
        // "method=client.gs.getGameBox&packageName=...&versionCode=3&package=...&version=...".
        builder.append("method=").append(StringUtil.encode2utf8(method_));
        builder.append("&packageName=").append(StringUtil.encode2utf8(packageName_));
        builder.append("&versionCode=").append(versionCode_);
        builder.append("&package=").append(package_);
        builder.append("&version=").append(version_);

        return builder.toString();
    }

    @Override
    public String toString() {
        return "method:" + method_ + ",packageName:" + packageName_ + ",versionCode:" + versionCode_ + ",package:"
            + package_ + ",version:" + version_;
    }
}
