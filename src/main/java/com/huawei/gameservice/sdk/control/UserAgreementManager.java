/*
 * Gates the service connection on the user agreement. Once the agreement has been accepted in this
 * process, check connects straight away; before that it starts DummyActivity with the agreement
 * action. The outcome returns through onAgreementResult: RESULT_OK marks it accepted and connects,
 * and anything else shows ERR_USER_AGREEMENT_CANCEL and ends initialization with that code.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Intent;

import com.huawei.gameservice.sdk.control.exception.ErrorMsg;
import com.huawei.gameservice.sdk.manager.SdkStateManager;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * 用户协议：首次由游戏中心询问，同意后才连接服务
 */
public class UserAgreementManager {

    private static final String TAG = UserAgreementManager.class.getSimpleName();

    private static UserAgreementManager instance;

    /** 本次进程内是否已同意 */
    private boolean accepted = false;

    public static synchronized UserAgreementManager getInstance() {
        if (instance == null) {
            instance = new UserAgreementManager();
        }
        return instance;
    }

    public void check(Activity activity) {
        // accepted is private and only ever set to true, so after a refusal the next check asks
        // again.
        if (accepted) {
            SdkStateManager.getInstance().connectService();
        } else {
            Intent intent = new Intent(activity, DummyActivity.class);
            intent.setAction("com.huawei.gamebox.ACTION_CHECK_USER_AGREEMENT");
            activity.startActivity(intent);
        }
    }

    public void onAgreementResult(int result) {
        LogUtil.i(TAG, "user agreement result:" + result);
        if (result == Activity.RESULT_OK) {
            accepted = true;
            SdkStateManager.getInstance().connectService();
        } else {
            ErrorMsg.show(null, ErrorMsg.ERR_USER_AGREEMENT_CANCEL);
            SdkStateManager.getInstance().onInitResult(ErrorMsg.ERR_USER_AGREEMENT_CANCEL);
        }
    }
}
