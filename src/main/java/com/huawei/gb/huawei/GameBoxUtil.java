/*
 * Payment helpers for the game: startPay packs the price and product details into a parameter map
 * for GameServiceSDK.startPay, and getSignData builds the canonical string whose signature is
 * checked.
 */
package com.huawei.gb.huawei;

import android.app.Activity;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameEventHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 游戏侧支付工具类
 */
public class GameBoxUtil {

    /**
     * 发起支付
     */
    public static void startPay(Activity activity, String price, String productName, String productDesc,
                                String requestId, GameEventHandler handler) {
        HashMap<String, Object> offer = new HashMap<String, Object>();
        // The price is passed under "amount", unchanged.
        offer.put("amount", price);
        offer.put("productName", productName);
        offer.put("productDesc", productDesc);
        offer.put("requestId", requestId);
        GameServiceSDK.startPay(activity, offer, handler);
    }

    /**
     * 待验签内容：值不为空的参数按键排序，以 k=v 用 & 连接
     */
    public static String getSignData(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy sorts keys in String order, so {b=2, a=1, c=null} gives "a=1&b=2"; only
        // null values are skipped, while an empty value still adds "key=".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
