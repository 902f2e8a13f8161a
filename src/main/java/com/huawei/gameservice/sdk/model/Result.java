/*
 * Result code plus optional description returned to the game's handler. The one-argument
 * constructor leaves description null, which toString prints as "null".
 */
package com.huawei.gameservice.sdk.model;

/**
 * 处理结果：结果码与描述
 */
public class Result {
    public int rtnCode;

    public String description;

    public Result(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    public Result(int rtnCode, String description) {
        this.rtnCode = rtnCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return "Result [rtnCode=" + rtnCode + ", description=" + description + "]";
    }
}
