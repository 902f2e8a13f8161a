/*
 * Receives a download's progress counts, its finished file path, or a failure code.
 */
package com.huawei.gameservice.sdk.control.ota.service;

/**
 * 文件下载的进度与结果回调
 */
public interface DownloadListener {

    void onProgress(int current, int total);

    void onDownloadFinish(String path);

    void onDownloadFailed(int code);
}
