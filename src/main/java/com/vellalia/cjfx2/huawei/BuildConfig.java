package com.vellalia.cjfx2.huawei;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
