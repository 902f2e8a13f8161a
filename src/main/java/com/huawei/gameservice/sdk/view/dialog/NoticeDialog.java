/*
 * Builds a notice AlertDialog whose message is the full text of a file, read synchronously in the
 * constructor, with one confirm button wired to a NoticeDialogListener.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 公告对话框：标题、公告文件的文本和一个关闭按钮
 */
public class NoticeDialog extends AlertDialog {

    private static final String TAG = NoticeDialog.class.getSimpleName();

    public NoticeDialog(Activity activity, NoticeDialogListener listener, int theme, String title, String filePath) {
        super(activity, theme);
        setTitle(title);
        setMessage(readText(filePath));
        setButton(BUTTON_POSITIVE, ResourceUtil.getString(activity, "buoy_confirm"), listener);
    }

    // the UTF-8 text of the notice file (empty when it cannot be read)
    private static String readText(String filePath) {
        StringBuilder text = new StringBuilder();
        // try-with-resources closes the reader, and the FileInputStream under it, even when
        // reading fails.
        try (Reader reader = new InputStreamReader(new FileInputStream(filePath), "UTF-8")) {
            char[] buffer = new char[1024];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                text.append(buffer, 0, len);
            }
        } catch (IOException e) {
            // Text appended before a mid-read failure is kept, so a partly read file shows a
            // truncated notice rather than an empty one.
            LogUtil.e(TAG, "read notice file exception", e);
        }
        return text.toString();
    }
}
