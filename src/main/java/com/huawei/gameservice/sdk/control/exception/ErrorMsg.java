/*
 * Turns numeric error codes into messages for the user. Each code is looked up in three tables in
 * a fixed order: toast, then retry dialog, then error dialog. The first table that holds the code
 * decides both how it is shown and which string resource is used. getMsg formats that resource
 * with the code. show picks the activity and routes to showToast or showDialog. showDialog
 * launches BaseDialogActivity with the texts as intent extras and hands the callback over through
 * a static setter.
 */
package com.huawei.gameservice.sdk.control.exception;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.huawei.gameservice.sdk.core.SdkManager;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.view.dialog.BaseDialogActivity;
import com.huawei.gameservice.sdk.view.dialog.DialogCallback;

import java.util.Map;

public class ErrorMsg {
	/**
	 * Codes run in sequence from 110000 to 110011. How each one is presented depends only on which
	 * of the three tables below holds it, not on its value.
	 */
	public static final int ERR_TIMEOUT_GET_GAME_CENTER_URL = 110000;// 获取Url超时
	public static final int ERR_NO_NETWORK_GET_GAME_CENTER_URL = 110001;// 获取Url无网络
	public static final int ERR_RESPONSE_GET_GAME_CENTER_URL = 110002;// 获取Url服务端错误
	public static final int ERR_FAIL_GET_GAME_CENTER_URL = 110003;// 获取Url失败
	public static final int ERR_TIMEOUT_DOWNLOAD_GAME_CENTER = 110004;// 下载超时
	public static final int ERR_NO_NETWORK_DOWNLOAD_GAME_CENTER = 110005;// 下载无网络
	public static final int ERR_STORAGE_NOT_ENOUGH_DOWNLOAD_GAME_CENTER = 110006;// 存储空间不足
	public static final int ERR_HASH_DOWNLOAD_GAME_CENTER = 110007;// hash校验失败
	public static final int ERR_INSTALL_HIGAME_FAILED = 110008;// 在线安装应用失败
	public static final int ERR_INSTALL_HIGAME_CANCEL = 110009;// 安装应用用户取消
	public static final int ERR_USER_AGREEMENT_CANCEL = 110010;// 用户协议界面取消
	public static final int ERR_INSTALL_HIGAME_CANCEL_UPDATE = 110011;// 安装更新用户取消
	private static final String TAG = ErrorMsg.class.getSimpleName();
	/**
	 * These tables map a code to a string-resource name and are filled by their own classes. The
	 * lint suppression keeps Integer-keyed maps instead of SparseArray.
	 */
	@SuppressLint("UseSparseArrays")
	private static final Map<Integer, String> TOAST_MSG_MAP = new ToastMsgTable();
	@SuppressLint("UseSparseArrays")
	private static final Map<Integer, String> DIALOG_RETRY_MSG_MAP = new DialogRetryMsgTable();
	@SuppressLint("UseSparseArrays")
	private static final Map<Integer, String> DIALOG_ERROR_MSG_MAP = new DialogErrorMsgTable();

	/**
	 * Resolves the table's resource name to text through ResourceUtil, then formats it with the
	 * code as a string argument, so a %s in the text receives for example "110004". Tables are
	 * checked in the same order as in show. An unknown code gives an empty string, which both
	 * callers check before showing anything.
	 */
	private static String getMsg(Activity activity, int what) {
		String msg = "";
		if (TOAST_MSG_MAP.containsKey(what)) {
			msg = String.format(
					ResourceUtil.getString(activity, TOAST_MSG_MAP.get(what)),
					String.valueOf(what));
		} else if (DIALOG_RETRY_MSG_MAP.containsKey(what)) {
			msg = String.format(
					ResourceUtil.getString(activity, DIALOG_RETRY_MSG_MAP
							.get(what)), String.valueOf(what));
		} else if (DIALOG_ERROR_MSG_MAP.containsKey(what)) {
			msg = String.format(
					ResourceUtil.getString(activity, DIALOG_ERROR_MSG_MAP
							.get(what)), String.valueOf(what));
		}
		return msg;
	}

	/**
	 * 显示相应的错误提示
	 * 
	 * @param activity
	 *            上下文，该参数可以为空，为空时将使用引擎Activity
	 * @param what
	 *            错误代码
	 */
	public static void show(final Activity activity, int what) {
		show(activity, what, null);
	}

	/**
	 * 显示相应的错误提示，并设置重试弹框的回调接口
	 * 
	 * @param activity
	 *            上下文，该参数可以为空，为空时将使用引擎Activity
	 * @param what
	 *            错误代码
	 * @param listener
	 *            重试弹框的回调方法
	 */
	public static void show(Activity activity, int what, DialogCallback listener) {
		// A null activity falls back to the current activity from SdkManager. If that is also
		// null, the chosen show method logs and returns.
		Activity context = (activity != null) ? activity : SdkManager.getInstance().getCurrentActivity();
		// A code found in more than one table is shown as a toast, because the toast table is
		// checked first. The listener is used only on the two dialog paths.
		if (TOAST_MSG_MAP.containsKey(what)) {
			LogUtil.d(TAG, "[ErrorMsg]show toast");
			showToast(context, what);
		} else if (DIALOG_RETRY_MSG_MAP.containsKey(what)) {
			LogUtil.d(TAG, "[ErrorMsg]show retry dialog");
			showDialog(context, what, true, listener);
		} else if (DIALOG_ERROR_MSG_MAP.containsKey(what)) {
			LogUtil.d(TAG, "[ErrorMsg]show error dialog");
			showDialog(context, what, false, listener);
		} else {
			LogUtil.e(TAG, "[ErrorMsg]not found the error ID");
		}
	}

	/**
	 * 弹出错误提示框
	 * 
	 * @param activity
	 * @param what
	 * @param isRetry
	 * @param listener
	 */
	public static void showDialog(Activity activity, int what, boolean isRetry,
			DialogCallback listener) {
		// Checked before getMsg, because resources and strings are resolved through the activity.
		if (activity == null) {
			LogUtil.e(TAG, "[ErrorMsg]showDialog activity is null");
			return;
		}
		String msg = getMsg(activity, what);
		if (StringUtil.isNull(msg)) {
			LogUtil.e(TAG, "[showDialog]the msg is null");
			return;
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, BaseDialogActivity.class);
			// Title, content and button labels travel as intent extras. The title is the same
			// resource for every code.
			intent.putExtra(
					"title",
					activity.getString(ResourceUtil
							.getStringId(activity, "buoy_dialog_download_gamebox_title")));
			intent.putExtra("content", msg);
			intent.putExtra(
					"ok",
					activity.getString(ResourceUtil.getStringId(activity,
							"buoy_retry")));
			// A retry dialog labels its buttons retry and cancel. An error dialog also sets showOK
			// and puts the confirm label in the cancel slot.
			if (isRetry) {
				intent.putExtra(
						"cancel",
						activity.getString(ResourceUtil.getStringId(activity,
								"buoy_cancel")));
			} else {
				intent.putExtra("showOK", true);
				intent.putExtra(
						"cancel",
						activity.getString(ResourceUtil.getStringId(activity,
								"buoy_confirm")));
			}
			// The callback goes through a static setter rather than the intent, and it is set
			// before the launch. A null listener is passed on unchanged.
			BaseDialogActivity.setCallback(listener);
			activity.startActivity(intent);
			return;
		}
	}

	/**
	 * 弹出错误提示文本
	 * 
	 * @param activity
	 * @param what
	 */
	public static void showToast(Activity activity, int what) {
		if (activity == null) {
			LogUtil.e(TAG, "[ErrorMsg]showToast activity is null");
			return;
		}
		String msg = getMsg(activity, what);
		if (!StringUtil.isNull(msg)) {
			// Posting through runOnUiThread lets callers on any thread request a toast.
			activity.runOnUiThread(new ToastRunnable(activity, msg));
		}
	}

}
