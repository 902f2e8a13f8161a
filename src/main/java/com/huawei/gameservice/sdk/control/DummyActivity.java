/*
 * An invisible full-screen activity that does one of three jobs, named by its intent action. It
 * can ask another app to check the user agreement, ask the market app to download missing
 * companion packages, or launch the system installer for an APK file. Each job starts another
 * activity for a result, and onActivityResult passes the outcome to UserAgreementManager or
 * HmsStateManager. For the download job it then listens to the market's download, progress and
 * install broadcasts. It keeps one done-flag per pending package, drives a progress dialog, and
 * restarts a TimeoutRunnable on each matching broadcast until endDownload closes it.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.gameservice.sdk.support.AppInstallManager;
import com.huawei.gameservice.sdk.support.EventReporter;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DummyActivity extends Activity
{

    static final String TAG = DummyActivity.class.getSimpleName();
    private BroadcastReceiver downloadReceiver;
    private Handler handler;
    /**
     * Delay in milliseconds for the watchdog posted by nextDownloadTimer. It starts at 20000,
     * becomes 60000 after a status-4 broadcast, and stays there for the rest of the download.
     */
    long timeout;
    /**
     * Created lazily on the first progress broadcast for a tracked package and null until then,
     * which is why every user checks it.
     */
    ProgressDialogHelper progressDialog;
    /**
     * Package whose progress the dialog shows. A progress broadcast for another tracked package is
     * parked in nextPackage and numberDownloaded until getResultFinal switches to it.
     */
    String curPackage;
    String nextPackage;
    /**
     * Last progress of nextPackage, capped at 99, shown when the dialog switches to that package.
     */
    int numberDownloaded;
    /**
     * Tracked packages mapped to whether they are done. The map is filled only in onActivityResult
     * for request 2000, so every broadcast before that is ignored.
     */
    Map<String, Boolean> packages;


    public DummyActivity()
    {
        handler = new Handler();
        packages = new HashMap<>();
        timeout = 20000L;
        curPackage = null;
        nextPackage = null;
        numberDownloaded = 0;
    }

    // Handles a download status broadcast from the app market.
    static void onDownloadStatus(DummyActivity activity, Intent intent)
    {
        // A missing status extra reads as 0, which matches no case and only restarts the timer.
        int status = intent.getIntExtra("downloadtask.status", 0);
        String packageName = intent.getStringExtra("UpgradePkgName");
        LogUtil.d(TAG, "hiapp download status:" + status + ", packageName:" + packageName);
        // Broadcasts for untracked names, including a null name, are logged and dropped without
        // touching the timer.
        if(!activity.packages.containsKey(packageName))
        {
            LogUtil.e(TAG, "ignore download status:" + packageName);
        } else
        {
            activity.nextDownloadTimer();
            // Statuses 3, 5, 6 and 8 all count the package as finished. Status 4 lengthens the
            // timeout and restarts the timer a second time, because the first restart above still
            // used the old 20 s delay. Other statuses only keep the timer alive.
            switch(status)
            {
            case 3:
            case 5:
            case 6:
            case 8:
                activity.getResultFinal(packageName);
                break;

            case 4:
                activity.timeout = 60000L;
                activity.nextDownloadTimer();
                break;

            default:
                break;
            }
        }
    }

    // Marks the package as done; finishes once every package is done, otherwise switches the dialog to the next one.
    final void getResultFinal(String packageName)
    {
        // Only a tracked name is marked; an untracked one just rechecks the existing flags.
        if(packages.containsKey(packageName))
        {
            packages.put(packageName, true);
        }
        boolean allDone = true;
        // Example: with two packages both false, finishing the first leaves one false, so allDone
        // stays false. The dialog then switches to the second package only if a progress broadcast
        // for it has already set nextPackage.
        for(Map.Entry<String, Boolean> entry : packages.entrySet())
        {
            if(!entry.getValue())
            {
                allDone = false;
                break;
            }
        }

        if(allDone)
        {
            endDownload(0);
        } else
        if(nextPackage != null)
        {
            curPackage = nextPackage;
            if(progressDialog != null)
            {
                progressDialog.setMessage(ResourceUtil.getFormattedString(this, "buoy_download_notification_tips", getAppName(nextPackage)));
                progressDialog.setProgress(numberDownloaded);
                return;
            }
        }
    }

    // Closes the progress dialog, hands the download result on and finishes.
    final void endDownload(int code)
    {
        if(progressDialog != null)
        {
            // The dismiss listener is cleared first so the one set in onDownloadProgress does not
            // run for this programmatic close.
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
        }
        // Callers in this class pass 0 when every package is done and 3 when an install fails.
        HmsStateManager.getInstance().onDownloadResult(code);
        finish();
    }

    final long getMinVersionCode()
    {
        Intent intent = getIntent();
        if(intent != null)
        {
            // Falls back to HmsStateManager.MIN_GAMEBOX_VERSION when the intent or the extra is
            // missing; the value also picks the dialog mode, since 70203000 enables cancel.
            return intent.getLongExtra("minHiGameVersionCode", HmsStateManager.MIN_GAMEBOX_VERSION);
        } else
        {
            return HmsStateManager.MIN_GAMEBOX_VERSION;
        }
    }

    final String getAppName(String packageName)
    {
        // Only the two companion package names map to a label; any other name puts an empty string
        // into the dialog message.
        if("com.huawei.hwid".equals(packageName))
        {
            return ResourceUtil.getString(this, "buoy_hms_appname");
        }
        if("com.huawei.gamebox".equals(packageName))
        {
            return ResourceUtil.getString(this, "buoy_gamebox_appname");
        } else
        {
            return "";
        }
    }

    // Handles a download progress broadcast from the app market.
    static void onDownloadProgress(DummyActivity activity, Intent intent)
    {
        // Download progress never shows above 99, and only install status 2 sets 100. Example: a
        // progress extra of 100 is shown as 99.
        int maxProgress = 99;
        int progress = intent.getIntExtra("UpgradeDownloadProgress", 0);
        String packageName = intent.getStringExtra("UpgradePkgName");
        LogUtil.d(TAG, "hiapp download progress, progress:" + progress + ", packageName:" + packageName);
        if(packageName != null && activity.packages.containsKey(packageName))
        {
            activity.nextDownloadTimer();
            // A second package reporting while another is current is not displayed. Its name and
            // capped progress are stored for getResultFinal to pick up.
            if(activity.curPackage != null && !packageName.equals(activity.curPackage))
            {
                activity.nextPackage = packageName;
                activity.numberDownloaded = progress < maxProgress ? progress : maxProgress;
            } else
            {
                activity.curPackage = packageName;
                // The dialog is built on the first matching progress broadcast. With minimum
                // version code 70203000 the user may cancel it and SilentDownloadDismissListener
                // handles the dismissal; otherwise cancel and Back are disabled.
                if(activity.progressDialog == null)
                {
                    activity.progressDialog = ProgressDialogHelper.create(activity);
                    activity.progressDialog.show();
                    if(activity.getMinVersionCode() == 70203000L)
                    {
                        activity.progressDialog.setCancelEnabled(true);
                        activity.progressDialog.setBackEnabled(true);
                        activity.progressDialog.setOnDismissListener(new SilentDownloadDismissListener(activity));
                    } else
                    {
                        activity.progressDialog.setCancelEnabled(false);
                        activity.progressDialog.setBackEnabled(false);
                    }
                }
                int shownProgress = progress < maxProgress ? progress : maxProgress;
                activity.progressDialog.setMessage(ResourceUtil.getFormattedString(activity, "buoy_download_notification_tips", activity.getAppName(packageName)));
                activity.progressDialog.setProgress(shownProgress);
            }
        } else
        {
            LogUtil.e(TAG, "ignore download progress:" + packageName);
        }
    }

    final void nextDownloadTimer()
    {
        // Clearing every pending message first leaves exactly one TimeoutRunnable pending. Each
        // matching broadcast therefore pushes the deadline back by the current timeout.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new TimeoutRunnable(this), timeout);
    }

    // Handles an install status broadcast from the app market.
    static void onInstallStatus(DummyActivity activity, Intent intent)
    {
        String packageName = intent.getStringExtra("packagename");
        // A missing status extra defaults to 100, which matches no case.
        int status = intent.getIntExtra("status", 100);
        LogUtil.i(TAG, "hiapp install status:" + status + ", packageName:" + packageName);
        if(!activity.packages.containsKey(packageName))
        {
            LogUtil.e(TAG, "ignore install:" + packageName);
        } else
        {
            activity.nextDownloadTimer();
            switch(status)
            {
            // Statuses -1 and -2 end the whole download with code 3 after reporting the package
            // and status, even if other packages are still pending.
            case -2:
            case -1:
                EventReporter.getInstance().report(activity, "15140302", "01", ResourceUtil.getReportPrefix(activity) + "|0|" + packageName + "|" + status);
                activity.endDownload(3);
                break;

            case 2:
                // Status 2 fills the dialog to 100 and reports status 0 for this package before
                // marking it done.
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.setMessage(ResourceUtil.getFormattedString(activity, "buoy_download_notification_tips", activity.getAppName(packageName)));
                    activity.progressDialog.setProgress(100);
                }
                EventReporter.getInstance().report(activity, "15140302", "01", ResourceUtil.getReportPrefix(activity) + "|0|" + packageName + "|0");
                activity.getResultFinal(packageName);
                break;

            default:
                break;
            }
        }
    }

    public void onActivityResult(int requestCode, int result, Intent intent)
    {
        // Only request 2000 breaks out of the switch to reach the download handling below it.
        // Requests 1000 and 3000 finish and return inside the switch, and unknown codes return
        // without finishing.
        switch(requestCode)
        {
        case 1000:
            LogUtil.d(TAG, "check user agreement onActivityResult:" + result);
            // The raw activity result code is handed on unchanged.
            UserAgreementManager.getInstance().onAgreementResult(result);
            finish();
            return;

        case 2000:
            break;

        case 3000:
            // finish only schedules the close, so the check below still runs. Success is judged by
            // whether the package is now installed at the minimum version, not by the installer's
            // result code, and gives onInstallResult 0 or 3.
            finish();
            if(ResourceUtil.isPackageInstalled(this, "com.huawei.gamebox", HmsStateManager.getInstance().getMinGameBoxVersion()))
            {
                EventReporter.getInstance().report(this, "15140302", "01", ResourceUtil.getReportPrefix(this) + "|1|com.huawei.gamebox|0");
                HmsStateManager.getInstance().onInstallResult(0);
            } else
            {
                EventReporter.getInstance().report(this, "15140302", "01", ResourceUtil.getReportPrefix(this) + "|1|com.huawei.gamebox|-2");
                HmsStateManager.getInstance().onInstallResult(3);
            }
            return;

        default:
            return;
        }
        LogUtil.i(TAG, "silent download onActivityResult:" + result);
        // The set of missing packages is recomputed after the market returns, and each missing one
        // enters the map as not done. The reported string joins the names with '+', so with both
        // missing it holds the two names separated by one plus sign.
        StringBuilder missing = new StringBuilder();
        if(!ResourceUtil.isPackageInstalled(this, "com.huawei.gamebox", HmsStateManager.getInstance().getMinGameBoxVersion()))
        {
            missing.append("com.huawei.gamebox");
            packages.put("com.huawei.gamebox", false);
        }
        if(!ResourceUtil.isPackageInstalled(this, "com.huawei.hwid", HmsStateManager.MIN_HMS_VERSION))
        {
            if(missing.length() == 0)
            {
                missing.append("com.huawei.hwid");
            } else
            {
                missing.append("+com.huawei.hwid");
            }
            packages.put("com.huawei.hwid", false);
        }
        String missingPackages = missing.toString();
        SdkSession.reportDownloadResult(this, result, 0, missingPackages);
        // On result 0 the receiver starts listening for download, progress and install broadcasts,
        // and a 20 s timeout is posted. Result 4 maps to download result 7 and any other result to
        // 3, and both finish at once.
        if(result == 0)
        {
            EventReporter.getInstance().report(this, "15140301", "01", ResourceUtil.getReportPrefix(this) + "|0|" + missingPackages + "|0");
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.appmarket.service.downloadservice.Receiver");
            filter.addAction("com.huawei.appmarket.service.downloadservice.progress.Receiver");
            filter.addAction("com.huawei.appmarket.service.installerservice.Receiver");
            downloadReceiver = new DownloadStatusReceiver(this);
            registerReceiver(downloadReceiver, filter);
            // This first timeout is posted directly; any later matching broadcast replaces it
            // through nextDownloadTimer.
            handler.postDelayed(new TimeoutRunnable(this), 20000L);
            return;
        }
        if(result == 4)
        {
            HmsStateManager.getInstance().onDownloadResult(7);
            finish();
            return;
        } else
        {
            HmsStateManager.getInstance().onDownloadResult(3);
            finish();
            return;
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // Without an action there is no job to pick, so the activity closes at once.
        if(intent == null || intent.getAction() == null)
        {
            LogUtil.e(TAG, "intent or action is null");
            finish();
            return;
        }
        String action = intent.getAction();
        LogUtil.d(TAG, "action:" + action);
        if("com.huawei.gamebox.ACTION_CHECK_USER_AGREEMENT".equals(action))
        {
            try
            {
                // The transfer intent is bound to one package, and its result arrives as request
                // 1000. If it cannot be started, the agreement manager gets RESULT_CANCELED and
                // the activity finishes.
                Intent transferIntent = new Intent("com.huawei.gamebox.transferactivity");
                transferIntent.setPackage("com.huawei.gamebox");
                transferIntent.setAction("com.huawei.gamebox.ACTION_INIT_GAME_SERVICE");
                transferIntent.putExtra("isFirst", "0");
                startActivityForResult(transferIntent, 1000);
                return;
            }
            catch(Exception exception)
            {
                LogUtil.e(TAG, "start transfer activity exception", exception);
                UserAgreementManager.getInstance().onAgreementResult(RESULT_CANCELED);
                finish();
            }
            return;
        }
        if("com.huawei.gamebox.ACTION_SILENT_DOWNLOAD".equals(action))
        {
            try
            {
                Intent upgradeIntent = new Intent("com.huawei.appmarket.intent.action.ThirdUpdateAction");
                upgradeIntent.setPackage("com.huawei.appmarket");
                long minVersionCode = getMinVersionCode();
                // Each package below its minimum version adds one object holding pkgName and
                // versioncode. The array travels as a JSON string in the params extra, and if
                // nothing is missing it is sent as an empty array.
                JSONArray params = new JSONArray();
                if(!ResourceUtil.isPackageInstalled(this, "com.huawei.gamebox", minVersionCode))
                {
                    JSONObject gameBoxObject = new JSONObject();
                    gameBoxObject.put("pkgName", "com.huawei.gamebox");
                    gameBoxObject.put("versioncode", minVersionCode);
                    params.put(gameBoxObject);
                }
                if(!ResourceUtil.isPackageInstalled(this, "com.huawei.hwid", HmsStateManager.MIN_HMS_VERSION))
                {
                    JSONObject hmsObject = new JSONObject();
                    hmsObject.put("pkgName", "com.huawei.hwid");
                    hmsObject.put("versioncode", HmsStateManager.MIN_HMS_VERSION);
                    params.put(hmsObject);
                }
                upgradeIntent.putExtra("params", params.toString());
                upgradeIntent.putExtra("isHmsOrApkUpgrade", true);
                upgradeIntent.putExtra("buttonDlgY", ResourceUtil.getString(this, "buoy_start"));
                upgradeIntent.putExtra("buttonDlgN", ResourceUtil.getString(this, "buoy_cancel"));
                // Only the dialog text depends on the minimum version code; in both branches "%P"
                // is passed as the format argument of the string resource.
                if(minVersionCode == 70203000L)
                {
                    upgradeIntent.putExtra("upgradeDlgContent", getString(ResourceUtil.getStringId(this, "buoy_dialog_openbuoy_install_gamebox_hms_msg"), "%P"));
                } else
                {
                    upgradeIntent.putExtra("upgradeDlgContent", getString(ResourceUtil.getStringId(this, "buoy_dialog_install_gamebox_hms_msg"), "%P"));
                }
                startActivityForResult(upgradeIntent, 2000);
                return;
            }
            catch(Exception exception)
            {
                LogUtil.e(TAG, "start silent download activity exception", exception);
                // Any failure while building the JSON or starting the market activity reports
                // download result 3 and closes.
                HmsStateManager.getInstance().onDownloadResult(3);
                finish();
            }
            return;
        }
        if("com.huawei.gamebox.INSTALL_PACKAGE".equals(action))
        {
            String filePath = intent.getStringExtra("filePath");
            if(!TextUtils.isEmpty(filePath))
            {
                // Without host info there is no FileProvider authority, so the activity finishes
                // without installing.
                if(AppInstallManager.getInstance().getHostInfo() != null)
                {
                    String authority = AppInstallManager.getInstance().getHostInfo().getFileProviderAuthority();
                    File file = new File(filePath);
                    try
                    {
                        // Permission failures are only logged, and the install is still attempted.
                        if(!file.setExecutable(true, true))
                        {
                            LogUtil.e(TAG, "setExecutable failed");
                        }
                        if(!file.setReadable(true, false))
                        {
                            LogUtil.e(TAG, "setReadable failed");
                        }
                        if(!file.setWritable(true, true))
                        {
                            LogUtil.e(TAG, "setWritable failed");
                        }
                    }
                    catch(Exception exception)
                    {
                        LogUtil.e(TAG, "set the install APK executable exception");
                    }
                    if(Build.VERSION.SDK_INT >= 24 && DeviceUtil.getTargetSdkVersion() >= 24)
                    {
                        Uri uri = FileProvider.getUriForFile(this, authority, file);
                        if(uri == null)
                        {
                            LogUtil.e(TAG, "install the package exception, the install uri is null:" + authority);
                        } else
                        {
                            Intent installIntent = (new Intent("android.intent.action.INSTALL_PACKAGE")).setData(uri);
                            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(installIntent, 3000);
                        }
                        return;
                    } else
                    {
                        Intent installIntent = new Intent();
                        installIntent.setAction("android.intent.action.INSTALL_PACKAGE");
                        installIntent.setData(Uri.fromFile(file));
                        startActivityForResult(installIntent, 3000);
                        return;
                    }
                } else
                {
                    finish();
                }
                return;
            }
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        LogUtil.d(TAG, "unRegistReceiver");
        // The receiver exists only after the download request returned result 0, so it is
        // unregistered only then. Clearing the handler keeps any pending TimeoutRunnable from
        // firing after destroy.
        if(downloadReceiver != null)
        {
            unregisterReceiver(downloadReceiver);
        }
        handler.removeCallbacksAndMessages(null);
    }

}
