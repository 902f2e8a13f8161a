package com.huawei.gb.huawei;

/**
 * 游戏侧全局参数
 */
public class GlobalParam {
    /**
     * 浮标私钥（base64 PKCS#8），由游戏服务器下发
     */
    public static String BUOY_SECRET;
}
