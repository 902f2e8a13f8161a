/*
 * Runs the game service SDK flow for the CJFX activity: fetch a signing key, initialize, log in,
 * register player info, check for updates and pay. init fetches the key with a ReqTask; its
 * callback stores the key and calls HWinit, whose success handler logs in and then checks for
 * updates. When the SDK asks for a game sign, createGameSign answers it with that key.
 * Authenticated logins are verified by checkSign. The static flags isinit and islogin decide
 * whether huaweipay pays or first falls back to init or login. payHandler verifies each payment
 * result and reports it through BMgr.callBack.
 */
package com.vellalia.cjfx2;

import android.content.Context;
import android.util.Log;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gb.huawei.GameBoxUtil;
import com.huawei.gb.huawei.GlobalParam;
import com.huawei.gb.huawei.RSAUtil;
import com.huawei.gb.huawei.net.ReqTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OtherClass {
	private static OtherClass instance = null;
	private static final String TAG = OtherClass.class.getSimpleName();
	/**
	 * Static and set only by init(CJFX). The no-argument init reuses whatever activity was stored
	 * before.
	 */
	private static CJFX mActivity;
	private static Context mContext;
	/**
	 * Null until the key request returns. A sign created before then is built with a null key.
	 */
	private String buoyPrivateKey = null;
	public static boolean islogin = false;
	public static boolean isinit = false;

	/**
	 * Creates the instance lazily on the first call and returns the same one afterwards.
	 */
	public static OtherClass getInstance() {
		if (instance == null) {
			synchronized (OtherClass.class) {
				instance = new OtherClass();
			}
		}
		return instance;
	}

	public void init(CJFX activity) {
		mActivity = activity;
		init();
	}

	public void init() {
		// The key fetch is asynchronous, so SDK initialization starts only inside this callback,
		// after the key is stored.
		ReqTask getBuoyPrivate = new ReqTask(new ReqTask.Delegate() {
			@Override
			public void execute(String result) {
				GlobalParam.BUOY_SECRET = result;
				buoyPrivateKey = GlobalParam.BUOY_SECRET;
				HWinit();
			}
		}, null, "https://game.example/gm/callback/hw//getBuoyPrivate");

		getBuoyPrivate.execute();
	}

	private void HWinit() {
		GameServiceSDK.init(mActivity, "YOUR_APP_ID", "YOUR_CP_ID",
				"com.vellalia.cjfx2.huawei.installnewtype.provider",
				new GameEventHandler() {
					@Override
					public void onResult(Result result) {
						// An rtnCode of 0 means success; any other value leaves isinit false and
						// stops the flow.
						if (result.rtnCode != 0) {
							// 游戏服务SDK初始化失败
							isinit = false;
							System.out.println("init the game service SDK failed:"
									+ result.rtnCode);
						} else {
							isinit = true;
							// 游戏服务SDK初始化成功
							// 初始化成功以后进行登录
							login(1);
							checkUpdate();
						}
					}

					@Override
					public String getGameSign(String appId, String cpId, String ts) {
						// The signed data is the plain concatenation of the three values, so "A",
						// "C" and "123" become "AC123".
						return createGameSign(appId + cpId + ts);
					}

				});
	}

	private void login(int authType) {
		GameServiceSDK.login(mActivity, new GameEventHandler() {

			@Override
			public void onResult(Result result) {
				if (result.rtnCode != 0) {
					// 登录失败
					islogin = false;
					System.out.println("login failed:" + result.toString());
				} else {
					// 登录成功
					UserResult userResult = (UserResult) result;
					// isAuth == 1 requires the signature check. isChange == 1 means the account
					// changed and login is started again. Any other result is accepted without a
					// signature check.
					if (userResult.isAuth != null && userResult.isAuth == 1) {
						// 校验登录鉴权签名
						boolean checkResult = checkSign("YOUR_APP_ID"
								+ userResult.ts + userResult.playerId,
								userResult.gameAuthSign);
						if (checkResult) {
							islogin = true;
							System.out.println("login auth success:"
									+ userResult.toString());
							addPlayerInfo();
						} else {
							islogin = false;
							System.out
									.println("login auth failed check game auth sign error");
						}
					} else if (userResult.isChange != null
							&& userResult.isChange == 1) {
						// 帐号切换，重新登录
						login(1);
					} else {
						islogin = true;
						addPlayerInfo();
						System.out
								.println("login success:" + userResult.toString());
					}
				}

			}

			@Override
			public String getGameSign(String appId, String cpId, String ts) {
				return createGameSign(appId + cpId + ts);
			}

		}, authType);
	}

	private void addPlayerInfo() {
		HashMap<String, String> playerInfo = new HashMap<String, String>();
		playerInfo.put("gameRank", "1");
		playerInfo.put("gameRole", "cjfx2");
		playerInfo.put("gameArea", "1");
		playerInfo.put("gameSociaty", "cjfx2");

		GameServiceSDK.addPlayerInfo(mActivity, playerInfo,
				new GameEventHandler() {

					@Override
					public void onResult(Result result) {
						if (result.rtnCode != 0) {
							System.out.println("add player info failed:"
									+ result.rtnCode);
						}
					}

					@Override
					public String getGameSign(String appId, String cpId,
							String ts) {

						return null;
					}
				});
	}

	/**
	 * 验证
	 * 
	 * @param data
	 * @param gameAuthSign
	 * @return
	 */

	protected boolean checkSign(String data, String gameAuthSign) {
		// Stays false if encoding or verification throws, so any error counts as a failed check.
		boolean result = false;
		try {
			result = RSAUtil
					.verify(data.getBytes("UTF-8"),
							"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmKLBMs2vXosqSR2rojMzioTRVt8oc1ox2uKjyZt6bHUK0u+OpantyFYwF3w1d0U3mCF6rGUnEADzXiX/2/RgLQDEXRD22er31ep3yevtL/r0qcO8GMDzy3RJexdLB6z20voNM551yhKhB18qyFesiPhcPKBQM5dnAOdZLSaLYHzQkQKANy9fYFJlLDo11I3AxefCBuoG+g7ilti5qgpbkm6rK2lLGWOeJMrF+Hu+cxd9H2y3cXWXxkwWM1OZZTgTq3Frlsv1fgkrByJotDpRe8SwkiVuRycR0AHsFfIsuZCFwZML16EGnHqm2jLJXMKIBgkZTzL8Z+201RmOheV4AQIDAQAB",
									gameAuthSign);
		} catch (Exception ex) {
			LogUtil.e(TAG, "check the game auth sign exception", ex);
		}
		return result;
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		GameServiceSDK.checkUpdate(mActivity, new GameEventHandler() {

			@Override
			public void onResult(Result result) {
				if (result.rtnCode != 0) {
					System.out.println("check update failed:" + result.rtnCode);
				}
			}

			@Override
			public String getGameSign(String appId, String cpId, String ts) {

				return createGameSign(appId + cpId + ts);
			}
		});
	}

	private String createGameSign(String data) {
		// Returns null if signing throws.
		String gameSign = null;
		try {
			gameSign = RSAUtil.sha256WithRsa(data.getBytes("UTF-8"),
					buoyPrivateKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameSign;
	}

	public void otherExit() {

	}

	private GameEventHandler payHandler = new GameEventHandler() {
		@Override
		public String getGameSign(String appId, String cpId, String ts) {
			return null;
		}

		@Override
		public void onResult(Result result) {
			Map<String, String> payResp = ((PayResult) result).getResultMap();
			LogUtil.d(TAG, "支付结束：payResp= " + payResp);
			String pay = "支付未成功！";

			LogUtil.d(TAG, "支付结束，返回码 returnCode=" + payResp.get("returnCode"));

			// With returnCode "0" but an errMsg other than "success", nothing is reported to BMgr.
			if ("0".equals(payResp.get("returnCode"))) {

				if ("success".equals(payResp.get("errMsg"))) {
					// 验证支付结果
					if (payResp.containsKey("isCheckReturnCode") && "yes".equals(payResp.get("isCheckReturnCode"))) {

						payResp.remove("isCheckReturnCode");
					} else {

						payResp.remove("isCheckReturnCode");
						payResp.remove("returnCode");
					}
					// The signature is taken out of the map so it is not part of the data it
					// signs.
					String sign = payResp.remove("sign");

					String unsignedData = GameBoxUtil.getSignData(payResp);
					boolean signOk = RSAUtil.doCheck(unsignedData, sign, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhB5jE0UORKtKDHqokN6tN/qd6A/nZZQBr7uSct48eXfwQk8RFETGEDqa1h0Tu8S+7aD3J4upxm6g876nSMmNsWoZSO2lDSotbehgUwv3ceK30S1CidBLQX0pLlUftK8c9qZvuVd6OAft9cKVJ2g2ICuGA1mM1wQpKkqwSCEwRkrRR8hN4KXCyc8cHOEoH0PfDjMjUKjY+xeVswF4pahbsasBkCgUWDrJ7hpm3mcU+ozF3bQ2HBtQ2XSTWplM4SniYeWza96zs8UGER4SWyN43YPgZDiXIsZ4ZeUnX6H5qCPAfIpcufhz7qQZqvP3XV/FiqtO7UHYGooOmPVmjvRd7QIDAQAB");

					if (signOk) {
						pay = "支付成功";
						// BMgr.callBack receives 0 only for a verified payment and 1 for every
						// reported failure.
						BMgr.callBack(0);
					} else {
						pay = "支付成功，但验签失败";
						BMgr.callBack(1);
					}
					LogUtil.d(TAG, "支付结束：sign= " + sign + "，待验证字段" + unsignedData + "，Rsa.doChec = " + signOk);
				}
			} else if ("200102".equals(payResp.get("returnCode"))) {
				login(1);
			} else if ("30002".equals(payResp.get("returnCode"))) {
				pay = "支付结果查询超时";
				BMgr.callBack(1);
				System.out.println(pay);
			} else if ("30008".equals(payResp.get("returnCode"))) {
				pay = "用户要重新登录！";
				login(1);
			} else {
				BMgr.callBack(1);
			}
			LogUtil.d(TAG, " 支付结果 result = " + pay);
		}
	};

	public void pay(String productName, String price) {

		Log.i("OtherClass", "productName:" + productName + ",price:" + price);
		// The arguments are passed in the order (price, productName) that huaweipay expects.
		huaweipay(price, productName);
	}

	/** 发起华为支付，未初始化或未登录时先初始化或登录 */
	public void huaweipay(String price, String productName) {
		// When the SDK is not initialized or the user is not logged in, only that step starts and
		// no payment is made. The caller has to call pay again later.
		if (!isinit) {
			init();
		} else if (!islogin) {
			login(1);
		} else {
			// 1、获取当前日期,生成请求流水号
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SSS", Locale.US);
			// The request id is the current local time down to milliseconds, formatted with the US
			// locale.
			String requestId = dateFormat.format(new Date());

			// 2、调用支付
			GameBoxUtil.startPay(mActivity, price, productName, productName, requestId, payHandler);
		}
	}
}
