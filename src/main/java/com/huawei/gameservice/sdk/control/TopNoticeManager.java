/*
 * Handles login content from the game box service. Notice bodies are written to files and queued,
 * and the queue is shown one NoticeActivity at a time, with each close starting the next. Splash
 * images are downloaded on a background thread and, if the data then checks valid, shown on the
 * main thread through SplashManager. The queue lives in the singleton and clear empties it.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.gameservice.sdk.control.ota.service.DownloadHttpAgent;
import com.huawei.gameservice.sdk.control.ota.service.DownloadListener;
import com.huawei.gameservice.sdk.model.NoticeData;
import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.view.dialog.NoticeActivity;
import com.huawei.gameservice.sdk.view.dialog.NoticeCallback;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.Map;

/**
 * 登录时的公告与闪屏
 */
public class TopNoticeManager {

    private static final String TAG = TopNoticeManager.class.getSimpleName();

    private static TopNoticeManager instance;

    /** 待显示的公告：{标题, 文件路径} */
    private final LinkedList<String[]> notices = new LinkedList<String[]>();

    public static synchronized TopNoticeManager getInstance() {
        if (instance == null) {
            instance = new TopNoticeManager();
        }
        return instance;
    }

    public void show(Activity activity) {
        NoticeData data = new NoticeData();
        try {
            data.fromJson(new JSONObject(ServiceManager.getInstance().getService().getNoticeData()));
        } catch (Exception e) {
            LogUtil.e(TAG, "parse the notice data exception", e);
            // Any exception, whether from fetching the data or from parsing it, is logged, and
            // neither notices nor splash are shown.
            return;
        }

        // 公告：写入文件后依次显示
        Map<String, String> noticeMap = data.getNoticeMap_();
        if (noticeMap != null) {
            // Files go in a notice folder under the app's files directory, named notice_0.txt,
            // notice_1.txt and so on; the same names are used on every call.
            String path = activity.getFilesDir().getPath() + "/notice";
            int i = 0;
            for (Map.Entry<String, String> entry : noticeMap.entrySet()) {
                String fileName = "notice_" + i + ".txt";
                // A notice whose write fails is skipped, but i still advances, so each file name
                // stays tied to the entry's position in map order.
                if (FileUtil.writeFile(path, fileName, entry.getValue())) {
                    notices.add(new String[] {entry.getKey(), path + "/" + fileName});
                }
                i++;
            }
            showNext(activity);
        }

        // 闪屏：后台下载图片，校验通过后显示
        if (data.getLoginImageInfo_() != null) {
            downloadSplash(activity, data.getLoginImageInfo_());
        }
    }

    void showNext(final Activity activity) {
        // poll removes the head, so each notice is shown only once; an empty queue ends the chain.
        String[] notice = notices.poll();
        if (notice == null) {
            return;
        }
        // The callback is registered before the activity starts, so closing the notice calls
        // showNext again with the activity the chain began on.
        NoticeActivity.setCallback(new NoticeCallback() {
            @Override
            public void onClosed() {
                showNext(activity);
            }
        });
        Intent intent = new Intent(activity, NoticeActivity.class);
        intent.putExtra("notice_title", notice[0]);
        intent.putExtra("notice_file_path", notice[1]);
        activity.startActivity(intent);
    }

    private void downloadSplash(final Activity activity, final SplashData splashData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both images are saved in the files directory. The local paths returned by
                // downloadFile are stored on splashData, and checkValid decides from them whether
                // to show.
                String path = activity.getFilesDir().getPath();
                DownloadHttpAgent agent = new DownloadHttpAgent(activity);
                DownloadListener listener = new SplashDownloadListener();
                splashData.setLocalPath_(agent.downloadFile(splashData.getUrl_(), path, "splash_image", listener));
                splashData.setLocalHPath_(agent.downloadFile(splashData.gethImgUrl_(), path, "splash_himage", listener));
                if (splashData.checkValid()) {
                    // This runs on the background thread, so the show call that starts an activity
                    // is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SplashManager.getInstance().show(activity, splashData);
                        }
                    });
                } else {
                    LogUtil.w(TAG, "the splash data is invalid");
                }
            }
        }).start();
    }

    public void clear() {
        notices.clear();
    }

    /**
     * 闪屏图片下载监听，只记录日志
     */
    static class SplashDownloadListener implements DownloadListener {
        @Override
        public void onProgress(int current, int total) {
        }

        @Override
        public void onDownloadFinish(String path) {
            LogUtil.d(TAG, "splash image downloaded:" + path);
        }

        @Override
        public void onDownloadFailed(int code) {
            LogUtil.e(TAG, "splash image download failed:" + code);
        }
    }
}
